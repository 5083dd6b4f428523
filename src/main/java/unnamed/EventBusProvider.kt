package unnamed

import org.greenrobot.eventbus.EventBus

/** Gives the app-wide event bus. */
object EventBusProvider {

    @JvmStatic
    fun getDefault(): EventBus = EventBus.getDefault()
}
