package unnamed

/**
 * Banner size arithmetic for the adaptive banner.
 */
object AdSizeMath {
    /**
     * Height that keeps the reference banner's aspect ratio at width dp, rounded: 728x90 at 700 dp
     * gives 87.
     */
    fun scaledHeight(width: Int, refWidth: Float, refHeight: Float): Int {
        return Math.round(width / refWidth * refHeight)
    }
}
