/*
 * Shows the album fragment's loading view when invoked.
 */
package unnamed

internal class ReloadLambda(private val owner: PhotoAlbumFragment) : () -> Unit {
    override fun invoke() {
        owner.setLoadingVisible(true)
    }
}
