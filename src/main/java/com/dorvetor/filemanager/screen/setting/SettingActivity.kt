/*
 * Builds and runs the settings screen. createBinding resolves each child view of activity_setting
 * by id into an ActivitySettingBinding, and it fails with the missing view's resource name if one
 * is absent. initViews then wires a click listener to each row and fills in the version text. Two
 * hooks share SettingViewModel: initListeners creates it and initData observes its managerModel,
 * so initListeners has to run before initData. The back override sets RESULT_OK before leaving.
 */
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
import unnamed.ClickHandler
import unnamed.ClickActionHandler
import unnamed.ActionClickListener6
import unnamed.OptionClickListener
import unnamed.PolicyClickListener
import unnamed.MultiClickListener
import unnamed.ResultObserver
import unnamed.SettingViewModel
import unnamed.ShareClickListener
import androidx.viewbinding.ViewBindings
import androidx.viewbinding.ViewBinding

class SettingActivity : BaseActivity<ViewBinding>() {
    /**
     * Views are looked up one at a time. A null from any lookup exits the run block through
     * return@run, and control then falls through to the throw after the block.
     */
    override fun createBinding(): ViewBinding {
        val view = layoutInflater.inflate(R.layout.activity_setting, null, false)
        // Id of the view being looked up, reported when it is missing
        var id = R.id.aboutTitle
        run {
            // A missing view gives null, which reaches the elvis return. A view of the wrong type
            // makes the nullable cast throw ClassCastException instead of producing the message
            // below.
            val aboutTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            // The root is cast only after aboutTitle is found. A root that is not a
            // ConstraintLayout throws ClassCastException here.
            val root = view as ConstraintLayout
            id = R.id.imgBack
            val imgBack = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingHeader
            val settingHeader = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHidden
            val settingHidden = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHiddenDes
            val settingHiddenDes = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHiddenNext
            val settingHiddenNext = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingHiddenTitle
            val settingHiddenTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFile
            val settingHideFile = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingHideFileDes
            val settingHideFileDes = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFileTitle
            val settingHideFileTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingHideFileTitleCb
            val settingHideFileTitleCb = ViewBindings.findChildViewById(view, id) as AppCompatCheckBox? ?: return@run
            id = R.id.settingLarge
            val settingLarge = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingLargeDes
            val settingLargeDes = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingLargeTitle
            val settingLargeTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingPolicy
            val settingPolicy = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingPolicyImg
            val settingPolicyImg = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingPolicyTitle
            val settingPolicyTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingRate
            val settingRate = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingRateImg
            val settingRateImg = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingRateTitle
            val settingRateTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingShare
            val settingShare = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingShareImg
            val settingShareImg = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingShareTitle
            val settingShareTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingTitle
            val settingTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.settingVersion
            val settingVersion = ViewBindings.findChildViewById(view, id) as ConstraintLayout? ?: return@run
            id = R.id.settingVersionImg
            val settingVersionImg = ViewBindings.findChildViewById(view, id) as AppCompatImageView? ?: return@run
            id = R.id.settingVersionTitle
            val settingVersionTitle = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            id = R.id.tvScreen
            val tvScreen = ViewBindings.findChildViewById(view, id) as AppCompatTextView? ?: return@run
            // root appears twice, once as the binding root and once as the field after aboutTitle.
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
        // Reached only when a lookup returned null. getResourceName turns the integer id into its
        // resource name for the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    /**
     * Assigned in initListeners. Reading it before that, as initData does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingViewModel: SettingViewModel

    /**
     * Every access casts contentBinding to a nullable ActivitySettingBinding. With a null binding,
     * no listener is set and the version text is left unchanged. A binding of another type throws
     * ClassCastException. The version label is the localized version string with a fixed suffix
     * appended.
     */
    @SuppressLint("SetTextI18n")
    override fun initViews() {
        (contentBinding as ActivitySettingBinding?)?.imgBack?.setOnClickListener(ClickHandler(this, 7))
        (contentBinding as ActivitySettingBinding?)?.settingHidden?.setOnClickListener(ActionClickListener6(this, 1))
        (contentBinding as ActivitySettingBinding?)?.settingLarge?.setOnClickListener(OptionClickListener(this, 5))
        (contentBinding as ActivitySettingBinding?)?.settingPolicy?.setOnClickListener(PolicyClickListener(this))
        (contentBinding as ActivitySettingBinding?)?.settingRate?.setOnClickListener(MultiClickListener(this, 5))
        (contentBinding as ActivitySettingBinding?)?.settingShare?.setOnClickListener(ShareClickListener(this))
        (contentBinding as ActivitySettingBinding?)?.settingHideFile?.setOnClickListener(ClickActionHandler(this, 5))

        (contentBinding as ActivitySettingBinding?)?.settingVersionTitle?.text =
            getString(R.string.version) + " 1.0.8"
    }

    /**
     * Observes managerModel with this activity as the lifecycle owner, through a ResultObserver
     * that holds this activity.
     */
    @SuppressLint("SetTextI18n")
    override fun initData() {
        settingViewModel.managerModel.observe(this, ResultObserver(this, 2))
    }

    override fun initListeners() {
        // create is called on the factory directly, so each call to initListeners builds a new
        // SettingViewModel and replaces the previous one.
        settingViewModel = ViewModelProvider.AndroidViewModelFactory(Application()).create(SettingViewModel::class.java)
    }

    override fun onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives RESULT_OK on a back exit.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
