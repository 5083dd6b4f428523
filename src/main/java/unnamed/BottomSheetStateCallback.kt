package unnamed

import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Обратный вызов на изменение состояния BottomSheetBehavior в VideoPlaylistSheet.
class BottomSheetStateCallback(
    private val bottomSheetBehavior: BottomSheetBehavior<FrameLayout>, // Поведение листа, через которое лист возвращается в EXPANDED
    private val bottomSheet: VideoPlaylistSheet, // Владелец листа, у которого вызывается close()
) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onStateChanged(v: View, state: Int) {
        // Если лист начали перетаскивать, возвращаем его в EXPANDED.
        if (state == BottomSheetBehavior.STATE_DRAGGING) {
            // Forcing EXPANDED whenever a drag starts keeps the sheet from resting partway down.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
        }
        // Если лист скрыт, закрываем его владельца.
        if (state == BottomSheetBehavior.STATE_HIDDEN) {
            // Both checks run on every state change, but only one of the two states can match.
            bottomSheet.dismiss()
        }
    }

    override fun onSlide(p0: View, p1: Float) {
        // No-op override: required by the callback but not used.
    }
}
