/*
 * Gives every screen a shared shell. onCreate inflates a common layout with a loading overlay, a
 * main frame and two ad frames, puts the subclass's ViewBinding into the main frame and starts an
 * adaptive banner load. It then calls the subclass hooks initListeners, initData and initViews, in
 * that order. Fragments in the main container are tracked twice: by the FragmentManager back stack
 * and by fragmentStack and currentFragment, which showFragment and onBackPressed keep in step. The
 * file helpers report progress through callbacks and post UI work through FileHelpers.enqueueWork,
 * so results reach the main thread whichever thread does the work.
 */
package com.dorvetor.filemanager.base

import androidx.core.graphics.drawable.toBitmap
import androidx.activity.result.contract.ActivityResultContracts
import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileType
import com.dorvetor.filemanager.model.ItemCopy
import com.dorvetor.filemanager.model.PassInfo
import com.dorvetor.filemanager.screen.secure.password.PasswordActivity
import com.dorvetor.filemanager.utils.Constant
import com.dorvetor.filemanager.utils.DialogUtils
import com.dorvetor.filemanager.utils.UtilsApps
import com.dorvetor.filemanager.utils.sdUtils.DeleteOperation
import com.dorvetor.filemanager.utils.sdUtils.ExternalSdCardOperation
import com.dorvetor.filemanager.utils.sdUtils.FileProperties

import java.io.File
import java.util.ArrayList

import unnamed.ActivityBaseBinding
import unnamed.ActivityLauncher
import androidx.core.content.ContextCompat
import unnamed.CallbackDispatcher
import unnamed.CopyItemsAction
import unnamed.FileHelpers
import unnamed.HideProgressCallback
import unnamed.NeedsAccessDialog
import unnamed.PathUtils
import androidx.viewbinding.ViewBinding

/**
 * V is the subclass's content binding; createBinding makes it once in onCreate and onDestroy
 * clears it.
 */
abstract class BaseActivity<V : ViewBinding> : AppCompatActivity() {

    companion object {
        const val REQUEST_CODE_DEFAULT = 0

        /**
         * Does nothing when path is null; otherwise it queues a NeedsAccessDialog for that path
         * through FileHelpers.enqueueWork rather than showing it at once.
         */
        fun showAccessDialog(activity: BaseActivity<*>, path: String? = null) {
            if (path != null) {
                FileHelpers.enqueueWork(NeedsAccessDialog(activity, path))
            }
        }
    }

    /**
     * Non-null only between onCreate and onDestroy; prepareCopyFiles checks it before showing its
     * dialog, so a destroyed screen gets no dialog.
     */
    internal var contentBinding: V? = null

    /**
     * Built by hand in onCreate from views looked up in activity_base and nulled in onDestroy, so
     * every use goes through safe calls.
     */
    internal var binding: ActivityBaseBinding? = null

    /**
     * Created in onCreate after setupToolbar; calling getAdView before that throws
     * UninitializedPropertyAccessException, and onDestroy checks isInitialized for the same
     * reason.
     */
    private lateinit var adView: AdView

    /**
     * Volatile so a write from one thread is visible to reads on other threads without locking.
     */
    @Volatile
    var isProcessing = false
    /**
     * Wall-clock milliseconds of the last click isClickAllowed accepted; rejected clicks leave it
     * unchanged.
     */
    protected var lastClickTime: Long = 0
    private var fragmentManager: FragmentManager? = null
    /**
     * Fragments that showFragment created, in creation order. showFragment reuses an instance
     * found here instead of adding another, and onBackPressed removes the current one.
     */
    var fragmentStack: ArrayList<Fragment> = arrayListOf()
    var currentFragment: Fragment? = null
    /**
     * Registered in a property initializer, so registration happens before the activity is
     * started, as the result API requires; results go to a CallbackDispatcher built with this
     * activity and 3.
     */
    val activityResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 3))

    /**
     * Clearing the translucent flag and enabling system bar backgrounds lets statusBarColor take
     * effect; the layout then extends behind a transparent status bar, and on API 23 and up the
     * light flag makes the bar icons dark.
     */
    fun Activity.setTransparentStatusBar() {
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                }
            statusBarColor = Color.TRANSPARENT
        }
    }

    /**
     * Called once in onCreate after setContentView; the binding's root replaces whatever
     * frameLayoutMain held.
     */
    protected abstract fun createBinding(): V // Each subclass must provide the specific ViewBinding

    /**
     * initListeners, initData and initViews run in that order at the very end of onCreate, after
     * the banner request is sent.
     */
    protected abstract fun initViews()

    /**
     * Runs right after the AdView is constructed; the ad unit id and size are set after this hook,
     * so any values given here for those two are overwritten.
     */
    open fun configureAdView(adView: AdView) {

    }

    /**
     * Runs after the content view is attached but before fragmentManager is assigned.
     */
    open fun setupToolbar() {

    }

    /**
     * Runs before super.onCreate and before any view is inflated, so a theme set here applies to
     * the whole layout.
     */
    open fun setupTheme() {

    }

    abstract fun initData()

    open fun onReloadData() {

    }

    open fun onPauseHook() {

    }

    abstract fun initListeners()

    /**
     * Builds an intent that opens the file and picks an icon from its type. Before Android O it
     * broadcasts the launcher install action with a 128x128 bitmap; from O on it asks
     * ShortcutManager to pin a shortcut whose id is the path, so pinning the same path twice
     * reuses one id.
     */
    fun createShortcut(
        isDir: Boolean,
        type: FileType,
        path: String,
        nameFile: String,
        mineTypeDoc: String
    ) {
        val intent = FileHelpers.createOpenIntent(this, isDir, type, path)
        val iconID = FileHelpers.getFileIconRes(isDir, type, mineTypeDoc)
        // On these versions the icon is sent as a bitmap extra; if the drawable is missing, the
        // extra is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // launcher does not support pinned app shortcuts
            val shortcut = Intent()
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent)
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameFile)
            // Get icon from resources and convert it to bitmap
            val iconDrawable = ContextCompat.getDrawable(this, iconID)

            // --- Bitmap conversion and explicit null check ---
            var iconBitmap: Bitmap? = null
            if (iconDrawable != null) {
                // Convert the non-null Drawable to Bitmap
                val convertedBitmap = iconDrawable.toBitmap()
                if (convertedBitmap != null) {
                    // Scale the non-null Bitmap
                    iconBitmap = Bitmap.createScaledBitmap(convertedBitmap, 128, 128, true)
                }
            }
            // --- End of Bitmap conversion ---

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, iconBitmap)
            shortcut.action = "com.android.launcher.action.INSTALL_SHORTCUT"
            shortcut.putExtra("duplicate", false) // if true, allows multiple shortcuts pointing on the same target
            sendBroadcast(shortcut)
        } else {
            val shortcutManager: ShortcutManager? =
                getSystemService(ShortcutManager::class.java)
            // If the service is absent or the launcher cannot pin, only the failure toast is
            // shown.
            if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported) {
                // Ask the launcher to pin the shortcut
                val shortcut = ShortcutInfo.Builder(this, path)
                    .setIntent(intent)

                // Icon for the file type
                val iconDrawable = ContextCompat.getDrawable(this, iconID)

                var iconBitmap: Bitmap? = null
                if (iconDrawable != null) {
                    // Convert the non-null Drawable to Bitmap
                    val convertedBitmap = iconDrawable.toBitmap()
                    if (convertedBitmap != null) {
                        // Scale the non-null Bitmap
                        iconBitmap = Bitmap.createScaledBitmap(convertedBitmap, 128, 128, true)
                    }
                }
                val customShortcutIcon = Icon.createWithBitmap(iconBitmap)

                val info = shortcut
                    .setIcon(customShortcutIcon)
                    .setShortLabel(nameFile)
                    .build()

                // When the pin request throws, the same ShortcutInfo is added as a dynamic
                // shortcut and enabled by its id, and then the success toast appears; a request
                // that does not throw shows no toast here.
                try {
                    shortcutManager.requestPinShortcut(info, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val enableShortcuts = arrayListOf<String>()
                    enableShortcuts.add(info.id)

                    shortcutManager.addDynamicShortcuts(arrayListOf(info))
                    shortcutManager.enableShortcuts(enableShortcuts)

                    Toast.makeText(
                        this,
                        getString(R.string.shortcut_message_success_to_add),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            } else {
                Toast.makeText(
                    this,
                    getString(R.string.shortcut_message_failed_to_add),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * color is a color resource id. It is resolved and applied to the status bar, and to the
     * action bar background when there is one.
     */
    fun updateStatusBarColor(color: Int) {
        val window = window

        window.setStatusBarColor(ContextCompat.getColor(applicationContext, color))

        val actionBar = supportActionBar
        actionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(window.context, color)))

    }

    /**
     * Callback arguments are (finished, count so far, path). A null or empty list never calls
     * back. Only the parent folder of the first file is checked, and every path is then deleted
     * even if it lies elsewhere.
     */
    open fun deleteFilesWithCallback(files: ArrayList<String>?, callBack: (Boolean, Int, String) -> Unit) {
        if (files != null) {
            if (files.isNotEmpty()) {
                // The parent folder of the first file is checked for write access
                val path = files[0]
                val f = File(path)
                // A path with no parent gives File(""), which then fails the checks below.
                val folder = File(f.parent ?: "")

                // 0: not writable, 1: writable, 2: waiting for SD card access
                val deleteResult = if (ExternalSdCardOperation.isOnExtSdCard(folder, this)) {
                    if (!folder.exists() || !folder.isDirectory) {
                        0
                    } else if (!FileProperties.isWritableNormalOrSaf(folder, this)) {
                        showAccessDialog(this, folder.getPath())
                        2
                    } else {
                        1
                    }
                } else if (!FileProperties.isWritable(File(folder, ".DummyFile"))) {
                    0
                } else {
                    1
                }

                when (deleteResult) {
                    // Only 1 goes on to delete; 0 and 2 skip deletion.
                    1 -> {
                        var currentIndex = 0
                        // For files a, b, c the calls are (false,1,a), (false,2,b), (false,3,c),
                        // (true,3,c). A failed delete is only logged and still counts toward the
                        // total.
                        for (file in files) {
                            val irel = File(file)
                            val result = DeleteOperation.deleteFile(irel, this)
                            Log.e("tester_delete", "DELETE: ${result} - $file")
                            if (currentIndex == files.size - 1) {
                                callBack.invoke(false, currentIndex + 1, file)
                                callBack.invoke(true, currentIndex + 1, file)
                            } else {
                                callBack.invoke(false, currentIndex + 1, file)
                            }

                            currentIndex += 1
                        }
                    }

                    // The access dialog was already queued by showAccessDialog; the (true,0,"")
                    // call lets the caller end its progress without deleting.
                    2 -> {
                        Log.e("tester_delete", "CAN_CREATE_FILES")
                        callBack.invoke(true, 0, "")
                    }

                    else -> {
                        callBack.invoke(true, 0, "")
                        showMessage(getString(R.string.not_allowed))
                    }
                }
            }
        }
    }

    fun getAdView(): AdView {
        return adView
    }

    /** Shows [mess] as a short toast on the main thread, like BaseEditFragment.showMessage; null shows nothing. */
    fun showMessage(mess: String?) {
        if (mess != null) FileHelpers.enqueueWork { Toast.makeText(this, mess, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Returns null whenever the back stack is empty or fragmentManager is not yet set, even if a
     * fragment with that id is attached.
     */
    fun findFragmentById(id: Int): Fragment? {
        return if (fragmentManager?.backStackEntryCount ?: 0 > 0) {
            fragmentManager?.findFragmentById(id)
        } else {
            null
        }
    }

    /**
     * Rejects clicks within 800 ms of the last accepted one. With an accepted click at 1000, a
     * click at 1500 is rejected and one at 1800 is accepted, since 800 is not below 800.
     */
    internal fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()

        if (currentTime - lastClickTime < 800L) {
            return false
        }


        lastClickTime = currentTime
        return true
    }

    /**
     * Picks the start mode for PasswordActivity: create when there is no usable PIN, login when a
     * PIN, a security question and an answer all exist, and create otherwise. A null activity
     * launches nothing.
     */
    fun openPasswordScreen(
        info: PassInfo?,
        activity: AppCompatActivity?
    ) {
        val mode = PasswordActivity.Mode.ACTIVITY_PIN_MODE_CREATE
        // A null info or a PIN of three or fewer entries counts as no PIN.
        if (info?.passPin == null || info.passPin.isEmpty() || info.passPin.size <= 3) {
            activity?.let {
                ActivityLauncher.launchActivity(
                    it,
                    PasswordActivity(),
                    bundleOf(
                        "key_start_screen_secure" to mode,
                        "key_from" to false
                    )
                )
            }
        } else if (info.securityQuestion != PassInfo.SecurityQuestion.NONE &&
            info.securityAnswer != "" && info.securityAnswer.isNotEmpty()
        ) {
            activity?.let {
                ActivityLauncher.launchActivity(
                    it,
                    PasswordActivity(),
                    bundleOf(
                        "key_start_screen_secure" to PasswordActivity.Mode.ACTIVITY_PIN_MODE_lOGIN,
                        "key_from" to false
                    )
                )
            }
        } else {
            activity?.let {
                ActivityLauncher.launchActivity(
                    it,
                    PasswordActivity(),
                    bundleOf(
                        "key_start_screen_secure" to mode,
                        "key_from" to false
                    )
                )
            }
        }
    }

    /**
     * Shows the loading overlay, builds one ItemCopy per selected path in background work, and
     * then posts the copy dialog to the main thread. Each target sits under Constant.dataSafe
     * followed by the source's parent path.
     */
    fun prepareCopyFiles(
        mListEdit: ArrayList<String>,
        callbackCancel: () -> Unit,
        callBackOke: () -> Unit
    ) {
        val list = arrayListOf<ItemCopy>()
        binding?.baseLoadingView?.visibility = View.VISIBLE

        FileHelpers.enqueueSuspendWork {
            mListEdit.forEach {
                // Despite its name, fileName holds the parent path, so directoryName mirrors the
                // source folder inside the safe area.
                val fileName = PathUtils.getParentPath(it)
                val directoryName = Constant.dataSafe + fileName
                val originalName = PathUtils.getFileName(it)
                val encodePathName = UtilsApps.encodeToBase64(originalName)
                val directorySecretFileMigrate = directoryName + encodePathName
                val photoName = directoryName + PathUtils.getFileName(it)
                // The existence check uses the Base64-encoded name, while photoName keeps the
                // plain name; a hit marks the item KEEP_BOOTH.
                if (PathUtils.exists(directorySecretFileMigrate)) {
                    list.add(
                        ItemCopy(
                            photoName,
                            FileHelpers.getFileName(it), it, ItemCopy.CopyMode.KEEP_BOOTH
                        )
                    )
                    Log.e("tester1312", "isFileExists")
                } else {
                    // other selected files with the same name
                    val file = arrayListOf<String>()
                    mListEdit.forEach { other ->
                        if (FileHelpers.getFileName(other) == FileHelpers.getFileName(it)) {
                            file.add(other)
                        }
                    }

                    // When the same name is selected more than once, an item gets NONE if no entry
                    // already in list has that name, and KEEP_BOOTH otherwise.
                    if (file.size > 1) {
                        val isNotDupFile =
                            list.none { item ->
                                item.name == FileHelpers.getFileName(it)
                            }
                        if (isNotDupFile) {
                            list.add(
                                ItemCopy(
                                    photoName,
                                    FileHelpers.getFileName(it), it, ItemCopy.CopyMode.NONE
                                )
                            )
                        } else {
                            list.add(
                                ItemCopy(
                                    photoName,
                                    FileHelpers.getFileName(it), it, ItemCopy.CopyMode.KEEP_BOOTH
                                )
                            )
                            Log.e("tester1312", "dub file")
                        }
                    } else {
                        list.add(
                            ItemCopy(
                                photoName,
                                FileHelpers.getFileName(it), it, ItemCopy.CopyMode.NONE
                            )
                        )
                    }
                }
            }

            // Back on the main thread. The dismiss callback wraps callbackCancel and the confirm
            // action wraps callBackOke, both with the finished list.
            FileHelpers.enqueueWork {
                if (contentBinding != null) {
                    DialogUtils.showDialogCopyMove(
                        activity = this@BaseActivity,
                        files = list,
                        isCopy = true,
                        dismissCallBack = HideProgressCallback(this@BaseActivity, callbackCancel),
                        callBackOke = CopyItemsAction(this@BaseActivity, list, callBackOke)
                    )
                }
            }
        }
    }

    /**
     * Hides the current fragment, then shows the first fragmentStack entry that is an instance of
     * fragmentClass, subclasses included. If none matches, it creates, adds and back-stacks a new
     * fragment. All steps go into one transaction that is committed at the end.
     */
    fun showFragment(fragmentClass: Class<out Fragment>, idContainer: Int) {
        val fragmentTransaction =
            fragmentManager?.beginTransaction()


        currentFragment?.let {
            fragmentTransaction?.hide(it)
        }
        var isNewFragment = true
        for (i in 0 until fragmentStack.size) {
            val fr = fragmentStack[i]
            if (fragmentClass.isInstance(fr)) {
                isNewFragment = false
                fragmentTransaction?.show(fr)
                currentFragment = fr
                break
            }
        }

        if (isNewFragment) {
            currentFragment = null
            try {
                // Needs a public no-argument constructor. If creation fails, the error is printed,
                // currentFragment stays null and the hide is still committed.
                val fragment = fragmentClass.newInstance()
                currentFragment = fragment
                fragmentTransaction?.add(idContainer, fragment, null)
                fragmentTransaction?.addToBackStack(fragmentClass.name)
                fragmentStack.add(fragment)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fragmentTransaction?.commit()
    }

    /**
     * Reads the current flags and changes only the light-status-bar bit. isLight true clears it
     * and false sets it; onCreate and onDestroy both pass false.
     */
    fun setLightStatusBar(isLight: Boolean) {
        Log.d("reviewer", "updateLightStatusBar: isLight = $isLight")
        var flags = window.decorView.systemUiVisibility
        flags = if (isLight) {
            // Light icons on dark background
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            // Dark icons on light background
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        window.decorView.systemUiVisibility = flags
    }

    /**
     * With more than one back stack entry, the current fragment leaves fragmentStack and the stack
     * pops; with one or none the activity finishes, so the first fragment is never popped alone.
     */
    override fun onBackPressed() {
        if (fragmentManager?.backStackEntryCount ?: 0 > 1) {
            currentFragment?.let {
                fragmentStack.remove(it)
            }
            // The pop reveals the fragment below, so the next showFragment hides that one.
            currentFragment = fragmentStack.lastOrNull()
            fragmentManager?.popBackStack()
        } else {
            if (!isFinishing) {
                finish()
            }
        }
    }

    /**
     * The status bar flag and setupTheme come before super.onCreate so they are in place before
     * anything is drawn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLightStatusBar(false)
        setupTheme()
        super.onCreate(savedInstanceState)
        val baseView = layoutInflater.inflate(R.layout.activity_base, null, false)

        // Throws with the resource name of the missing id, so a layout without one of these views
        // fails at once.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + baseView.resources.getResourceName(id))

        val baseLoadingView = ActivityLauncher.findChildViewById(baseView, R.id.baseLoadingView) as LinearLayout?
            ?: missingView(R.id.baseLoadingView)
        val baseLoadingViewText =
            ActivityLauncher.findChildViewById(baseView, R.id.baseLoadingViewText) as AppCompatTextView?
                ?: missingView(R.id.baseLoadingViewText)
        // The root is passed twice to ActivityBaseBinding, once as the root and once as a view
        // field.
        val rootLayout = baseView as ConstraintLayout
        val frameAdsBottom = ActivityLauncher.findChildViewById(baseView, R.id.frameAdsBottom) as FrameLayout?
            ?: missingView(R.id.frameAdsBottom)
        val frameAdsTop = ActivityLauncher.findChildViewById(baseView, R.id.frameAdsTop) as FrameLayout?
            ?: missingView(R.id.frameAdsTop)
        val frameLayoutMain = ActivityLauncher.findChildViewById(baseView, R.id.frameLayoutMain) as FrameLayout?
            ?: missingView(R.id.frameLayoutMain)
        binding = ActivityBaseBinding(
            rootLayout,
            baseLoadingView,
            baseLoadingViewText,
            rootLayout,
            frameAdsBottom,
            frameAdsTop,
            frameLayoutMain
        )

        setContentView(rootLayout)
        contentBinding = createBinding()
        // Emptying the frame first leaves the content root as its only child.
        binding?.frameLayoutMain?.run {
            removeAllViews()
            addView(contentBinding?.root)
        }

        setupToolbar()
        // Assigned only here, so showFragment and findFragmentById called earlier find no manager.
        fragmentManager = supportFragmentManager


        adView = AdView(this)

        this.configureAdView(getAdView())

        getAdView().adUnitId = getString(R.string.admob_banner_ads)

        // Anchored adaptive banner size for the current orientation
        val display = windowManager.defaultDisplay
        // Adaptive banners take a width in dp: pixels divided by density, so 1080 px at density
        // 2.75 gives 392. The display metrics are used only if the resources report a width of 0.
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels = resources.displayMetrics.widthPixels.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)

        getAdView().setAdSize(adSize)
        getAdView().loadAd(AdRequest.Builder().build())

        initListeners()
        initData()
        initViews()
    }

    /**
     * The AdView check covers an onCreate that threw before the view was created. The bindings are
     * cleared only after super.onDestroy.
     */
    override fun onDestroy() {
        if (::adView.isInitialized) {
            adView.destroy()
        }
        super.onDestroy()
        binding = null
        setLightStatusBar(false)
        contentBinding = null
    }
}
