package unnamed

/**
 * The button of a CustomDialog that was pressed.
 */
enum class DialogButton {
    POSITIVE, NEUTRAL, NEGATIVE
}
