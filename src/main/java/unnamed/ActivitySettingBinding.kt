/*
 * Holds every view of the settings screen: the header with its back button, and the rows for
 * hidden files, the hide-file toggle, large files, policy, rate, share and version. It also fills
 * in SettingBinding by handing the three members that interface names to the matching views. Code
 * written against that interface therefore reaches the same view objects as code that uses this
 * class.
 */
package unnamed

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** View binding of `activity_setting.xml`. */
class ActivitySettingBinding(
    private val rootView: ConstraintLayout,
    val aboutTitle: AppCompatTextView,
    val rootLayout: ConstraintLayout,
    val imgBack: AppCompatImageView,
    val settingHeader: ConstraintLayout,
    val settingHidden: ConstraintLayout,
    val settingHiddenDes: AppCompatTextView,
    val settingHiddenNext: AppCompatImageView,
    val settingHiddenTitle: AppCompatTextView,
    val settingHideFile: ConstraintLayout,
    val settingHideFileDes: AppCompatTextView,
    val settingHideFileTitle: AppCompatTextView,
    val settingHideFileTitleCb: AppCompatCheckBox,
    val settingLarge: ConstraintLayout,
    val settingLargeDes: AppCompatTextView,
    val settingLargeTitle: AppCompatTextView,
    val settingPolicy: ConstraintLayout,
    val settingPolicyImg: AppCompatImageView,
    val settingPolicyTitle: AppCompatTextView,
    val settingRate: ConstraintLayout,
    val settingRateImg: AppCompatImageView,
    val settingRateTitle: AppCompatTextView,
    val settingShare: ConstraintLayout,
    val settingShareImg: AppCompatImageView,
    val settingShareTitle: AppCompatTextView,
    val settingTitle: AppCompatTextView,
    val settingVersion: ConstraintLayout,
    val settingVersionImg: AppCompatImageView,
    val settingVersionTitle: AppCompatTextView,
    val tvScreen: AppCompatTextView
) : SettingBinding {
    override fun getRoot(): ConstraintLayout = rootView
    /**
     * The hide-file checkbox, returned as the same settingHideFileTitleCb instance on every read.
     */
    override val checkHidden get() = settingHideFileTitleCb
    /**
     * The hidden-files row, settingHidden.
     */
    override val layoutHidden get() = settingHidden
    /**
     * The large-files row's description view, settingLargeDes, not its title.
     */
    override val tvLargeFile get() = settingLargeDes
}
