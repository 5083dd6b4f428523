package unnamed

/**
 * Zero-argument callback that calls setLoadingVisible(true) on the fragment.
 */
class SettingsToggleLambda(private val fragment: VideoAlbumFragment) : Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.setLoadingVisible(true)
    }
}
