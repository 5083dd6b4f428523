package com.dorvetor.filemanager.screen.setting

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.ActivitySettingBinding
import unnamed.BackClickListener
import unnamed.HiddenFilesClickListener
import unnamed.HideFileClickListener
import unnamed.LargeFilesClickListener
import unnamed.PolicyClickListener
import unnamed.RateClickListener
import unnamed.ResultObserver
import unnamed.SettingViewModel
import unnamed.ShareClickListener
import unnamed.li2
import unnamed.mi2

class SettingActivity : BaseActivity() {
    override fun createBinding(): li2 {
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // Id of the view being looked up, reported when it is missing
        var id = R.id.aboutTitle
        // Each lookup leaves the block at the first missing view. The id still holds that view's
        // id, so the exception below names it.
        run {
            val aboutTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            // The layout root must be a ConstraintLayout. It fills both root slots of the binding.
            val root = view as ConstraintLayout
            id = R.id.imgBack
            val imgBack = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingHeader
            val settingHeader = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHidden
            val settingHidden = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHiddenDes
            val settingHiddenDes = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHiddenNext
            val settingHiddenNext = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingHiddenTitle
            val settingHiddenTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFile
            val settingHideFile = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHideFileDes
            val settingHideFileDes = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFileTitle
            val settingHideFileTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFileTitleCb
            val settingHideFileTitleCb = mi2.c(view, id) as AppCompatCheckBox? ?: return@run
            id = R.id.settingLarge
            val settingLarge = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingLargeDes
            val settingLargeDes = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingLargeTitle
            val settingLargeTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingPolicy
            val settingPolicy = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingPolicyImg
            val settingPolicyImg = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingPolicyTitle
            val settingPolicyTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingRate
            val settingRate = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingRateImg
            val settingRateImg = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingRateTitle
            val settingRateTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingShare
            val settingShare = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingShareImg
            val settingShareImg = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingShareTitle
            val settingShareTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingTitle
            val settingTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingVersion
            val settingVersion = mi2.c(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingVersionImg
            val settingVersionImg = mi2.c(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingVersionTitle
            val settingVersionTitle = mi2.c(view, id) as AppCompatTextView? ?: return@run
            id = R.id.tvScreen
            val tvScreen = mi2.c(view, id) as AppCompatTextView? ?: return@run
            // Arguments must follow the binding constructor's order. The root is passed first and
            // third.
            return ActivitySettingBinding(
                root, aboutTitle, root, imgBack,
                settingHeader, settingHidden, settingHiddenDes, settingHiddenNext, settingHiddenTitle,
                settingHideFile, settingHideFileDes, settingHideFileTitle, settingHideFileTitleCb, settingLarge,
                settingLargeDes, settingLargeTitle, settingPolicy, settingPolicyImg, settingPolicyTitle,
                settingRate, settingRateImg, settingRateTitle, settingShare,
                settingShareImg, settingShareTitle, settingTitle, settingVersion, settingVersionImg,
                settingVersionTitle, tvScreen
            )
        }
        // This is reached only when a lookup returned null. getResourceName turns the numeric id
        // into its resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    lateinit var settingViewModel: SettingViewModel

    /**
     * A null contentBinding skips every listener and the version text, while a binding of another
     * type throws on the cast. The version line is built by concatenation, hence the lint
     * suppression.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (contentBinding as ActivitySettingBinding?)?.imgBack?.setOnClickListener(BackClickListener(this, 7))
        (contentBinding as ActivitySettingBinding?)?.settingHidden?.setOnClickListener(HiddenFilesClickListener(this, 5))
        (contentBinding as ActivitySettingBinding?)?.settingLarge?.setOnClickListener(LargeFilesClickListener(this, 5))
        (contentBinding as ActivitySettingBinding?)?.settingPolicy?.setOnClickListener(PolicyClickListener(this, 5))
        (contentBinding as ActivitySettingBinding?)?.settingRate?.setOnClickListener(RateClickListener(this, 4))
        (contentBinding as ActivitySettingBinding?)?.settingShare?.setOnClickListener(ShareClickListener(this, 2))
        (contentBinding as ActivitySettingBinding?)?.settingHideFile?.setOnClickListener(HideFileClickListener(this, 1))

        (contentBinding as ActivitySettingBinding?)?.settingVersionTitle?.text =
            getString(R.string.version) + " 1.0.8"
    }

    /**
     * settingViewModel is lateinit and assigned in initListeners. Reading it here throws
     * UninitializedPropertyAccessException unless initListeners has already run.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        // The activity is the lifecycle owner, so state updates reach the observer only while this
        // screen's lifecycle allows it.
        settingViewModel.managerModel.observe(this, ResultObserver(this, 2))
    }

    override fun initListeners() {
        // The factory's create builds a new instance on every call. The model is not taken from a
        // ViewModelStore, so each run of this method replaces it.
        settingViewModel = ViewModelProvider.AndroidViewModelFactory(Application()).create(SettingViewModel::class.java)
    }

    override fun onBackPressed() {
        // The caller receives RESULT_OK on every back press from this screen.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
