package unnamed

object ActivityResultHelper {

    /** Receives one delivered value (an activity result, a menu event, ...). */
    interface ActivityResultCallback {
        fun invoke(value: Any)
    }
}
