/*
 * Covers compressing from the storage screen: rows are long-clicked to select them, the bar's
 * compress button opens a name dialog, and confirming it starts ZipService. compress() launches
 * StorageActivity on folder, stores the StorageFragment that row() reads, and returns the dialog's
 * error view so a test can check a refused name. Robolectric only records a started service, so
 * the test builds ZipService and runs its command by hand, then reads the zip back with
 * java.util.zip.ZipFile. The card test sets up two storage volumes and blocks writing, so the app
 * must ask for a document tree before the service starts.
 */
package unnamed

import com.dorvetor.filemanager.AppLauncher.Companion.idleUntil
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.Process
import android.os.storage.StorageManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dorvetor.filemanager.AppLauncher
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.FileInfo
import com.dorvetor.filemanager.screen.storage.StorageActivity
import com.dorvetor.filemanager.screen.storage.StorageFragment
import com.dorvetor.filemanager.utils.sdUtils.Operations
import com.dorvetor.filemanager.utils.sdUtils.ZipService
import java.io.File
import java.time.Duration
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.StorageVolumeBuilder

/** Compress: select rows in the storage list, the edit bar's compress, a name, then ZipService. */
@RunWith(RobolectricTestRunner::class)
class CompressNameActionTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A var, because the card test points it at a folder on the second volume before calling
     * compress().
     */
    private var folder = File(Environment.getExternalStorageDirectory(), "Docs")

    /**
     * Set by compress(); row() reads it, so row() must only be called after compress().
     */
    private lateinit var fragment: StorageFragment

    private fun row(name: String): View? {
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.fragment_storage_list)
        // Finds the row by the FileInfo in its tag, among laid-out children only; it returns null
        // while the list has not shown that name yet.
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { (it.tag as? FileInfo)?.fileName == name }
    }

    /** Opens the storage screen on [folder], long-clicks [names] and asks to compress them as [zipName]. */
    private fun compress(zipName: String, vararg names: String): View {
        // The folder to open travels as key_storage_folder inside a bundle extra named key_bundle.
        val intent = Intent(app, StorageActivity::class.java).putExtra("key_bundle", bundleOf("key_storage_folder" to folder.path))
        fragment = (AppLauncher.launch(intent, true) as FragmentActivity).supportFragmentManager.fragments
            .filterIsInstance<StorageFragment>().single()
        names.forEach { name ->
            idleUntil { row(name) != null }
            row(name)!!.performLongClick()
        }
        fragment.requireView().findViewById<View>(R.id.compress).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.renameEdit).setText(zipName)
        dialog.findViewById<View>(R.id.renameOke).performClick()
        // The error view is returned whether or not the name was refused; only
        // aTakenNameIsRefusedInTheDialog reads it.
        return dialog.findViewById(R.id.renameEditError)
    }

    @Test
    fun compressesTheSelectedFilesAndFolderIntoAZipBesideThem() {
        File(folder, "a.txt").apply { parentFile!!.mkdirs(); writeText("alpha") }
        File(folder, "b.txt").writeText("beta")
        File(folder, "Sub/c.txt").apply { parentFile!!.mkdirs(); writeText("gamma") }
        // a.txt and the folder Sub are chosen and b.txt is not, so the zip must hold a.txt and
        // Sub/c.txt and leave out b.txt.
        compress("pack", "a.txt", "Sub")

        idleUntil { shadowOf(app).peekNextStartedService() != null }
        val started = shadowOf(app).nextStartedService
        assertEquals(ZipService::class.java.name, started.component!!.className)
        // startCommand(0, 1) calls onStartCommand with flags 0 and start id 1.
        val service = Robolectric.buildService(ZipService::class.java, started).create().startCommand(0, 1).get()
        // A foreground notification must have been posted once the command runs.
        assertNotNull(shadowOf(service).lastForegroundNotification)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.compressed) && row("pack.zip") != null }

        ZipFile(File(folder, "pack.zip")).use { zip ->
            val entries = zip.entries().toList().associate { it.name to zip.getInputStream(it).reader().readText() }
            // Files inside a chosen folder keep their relative path in the zip, so c.txt appears
            // as Sub/c.txt.
            assertEquals(mapOf("a.txt" to "alpha", "Sub/c.txt" to "gamma"), entries)
        }
    }

    @Test
    fun onAWriteProtectedCardTheCompressRunsOnceAccessIsGranted() {
        // The card's root sits beside the primary storage root, under the same parent.
        val card = File(Environment.getExternalStorageDirectory().parentFile, "card")
        val storage = shadowOf(app.getSystemService(StorageManager::class.java))
        // Index 0 becomes the primary volume and index 1 the removable card; both are mounted.
        listOf(Environment.getExternalStorageDirectory(), card).forEachIndexed { index, root ->
            storage.addStorageVolume(StorageVolumeBuilder("volume$index", root, root.name, Process.myUserHandle(), Environment.MEDIA_MOUNTED)
                .setIsPrimary(index == 0).setIsRemovable(index == 1).build())
        }
        folder = File(card, "Docs")
        File(folder, "a.txt").apply { parentFile!!.mkdirs(); writeText("alpha") }
        // Nothing can be written into Docs, as on a card without access: the app's write probe is taken by a folder.
        val blocked = File(folder, Operations.DUMMY_FILE).apply { mkdirs() }
        compress("pack", "a.txt")

        fun openButton() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE)
        // Waits for the alert whose positive button reads the open string, shown because Docs
        // cannot be written.
        idleUntil { openButton()?.text == app.getString(R.string.open) }
        openButton()!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The app asks for a tree with ACTION_OPEN_DOCUMENT_TREE and starts no service until the
        // result arrives.
        val asked = shadowOf(fragment.requireActivity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, asked.intent.action)
        assertNull(shadowOf(app).peekNextStartedService())

        // The block is removed before access is granted, so writing into Docs works once the
        // compress continues.
        blocked.delete()
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/card%3A")
        // Delivers RESULT_OK with a document tree uri as the picker's answer; the service is
        // awaited only after this.
        shadowOf(fragment.requireActivity()).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(tree))
        idleUntil { shadowOf(app).peekNextStartedService() != null }
        Robolectric.buildService(ZipService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.compressed) }
        ZipFile(File(folder, "pack.zip")).use { assertEquals(listOf("a.txt"), it.entries().toList().map { entry -> entry.name }) }
    }

    @Test
    fun aTakenNameIsRefusedInTheDialog() {
        File(folder, "a.txt").apply { parentFile!!.mkdirs(); writeText("alpha") }
        File(folder, "pack.zip").writeText("old")
        val error = compress("pack", "a.txt") as TextView

        idleUntil { error.isShown }
        assertEquals(app.getString(R.string.file_name_exist), error.text.toString())
        // No service starts for a taken name, and the existing pack.zip keeps its old content.
        assertNull(shadowOf(app).nextStartedService)
        assertEquals("old", File(folder, "pack.zip").readText())
    }
}
