/*
 * Leaves search mode: resets list padding and action mode, collapses the search item, then reloads
 * all audio.
 */
package unnamed

class CloseSearchAction(val host: AllSongsFragment) : () -> Unit {
    override fun invoke() {
        host.setListPadding(false)
        host.finishActionMode()

        host.mAudioActivity.searchMenuItem?.collapseActionView()

        host.mAudioActivity.viewModel.reloadAudio()
    }
}
