/*
 * Builds Handlers for a given Looper and reaches the asynchronous variant by reflection, with a
 * different route per API level. The object's initializer calls createHandler once on the main
 * looper when the object is first used.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor

object HandlerFactory {
    @Volatile
    private var choreographer: Choreographer? = null
    init {
        // Any exception from building the main-looper handler or its wrapper is caught by
        // runCatching, which leaves null.
        val vm = runCatching { HandlerWrapper(HandlerFactory.createHandler(Looper.getMainLooper(), true), null, false) }.getOrNull() as BaseViewModelAbstract?
    }

    /**
     * With async false a plain Handler is returned. With async true the handler's messages are
     * asynchronous, so sync barriers do not hold them back.
     */
    fun createHandler(looper: Looper, async: Boolean): Handler {
        if (!async) {
            return Handler(looper)
        }
        // Handler.createAsync is public from API 28; older versions use the hidden async constructor.
        if (Build.VERSION.SDK_INT >= 28) {
            val methodCreateAsync = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java
            )

            // createAsync is static, so the receiver passed to invoke is null.
            return methodCreateAsync.invoke(null, looper) as Handler
        }
        val constructor: Constructor<Handler> = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            )
        } catch (ignored: NoSuchMethodException) {
            // If the three-argument constructor is not present, this falls back to a plain
            // synchronous Handler instead of failing.
            return Handler(looper)
        }
        // Passes a null Callback and true for the async flag.
        return constructor.newInstance(
            looper,
            null,
            true
        )
    }
}
