/*
 * Shows the policy page in the binding's web view with images and JavaScript enabled, and its back
 * icon finishes the activity.
 */
package com.dorvetor.filemanager.screen.policy

import android.annotation.SuppressLint
import com.dorvetor.filemanager.base.BaseActivity
import unnamed.PolicyBinding
import androidx.viewbinding.ViewBinding

class PolicyActivity : BaseActivity<ViewBinding>() {

    companion object {
        const val DEFAULT_MODE = 0
    }

    override fun createBinding(): ViewBinding = PolicyBinding.inflate(layoutInflater)

    override fun initViews() {
        (contentBinding as PolicyBinding?)?.imgBack?.setOnClickListener {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        (contentBinding as PolicyBinding?)?.policyDetail?.apply {
            settings?.loadsImagesAutomatically = true
            settings?.javaScriptEnabled = true
            // DEFAULT_MODE is 0, which Android's View defines as SCROLLBARS_INSIDE_OVERLAY, so the
            // scroll bars are drawn over the page content.
            scrollBarStyle = DEFAULT_MODE
            loadUrl("http://policy-site.example/policy")
        }
    }

    override fun initListeners() {

    }
}
