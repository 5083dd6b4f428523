/*
 * Copies two files into a folder that already holds files with the same names, and checks how each
 * ItemCopy mode handles the conflict. CopyItemsCoroutine is invoked inside runBlocking with a busy
 * CopyBottomSheet in COPY mode. The ok value passed when done is true becomes the run's result.
 */
package unnamed

import android.os.Environment
import com.dorvetor.filemanager.model.ItemCopy
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CopyItemsCoroutineTest {

    /** Name conflicts: keep both adds a stamped copy beside the old file, skip leaves it, replace overwrites it. */
    @Test
    fun keepBothSkipAndReplaceOnAnExistingTarget() {
        val root = Environment.getExternalStorageDirectory()
        val source = File(root, "From").apply { mkdirs() }
        val target = File(root, "To").apply { mkdirs() }
        File(source, "x.txt").writeText("new")
        File(source, "y.txt").writeText("new")
        File(target, "x.txt").writeText("old")
        File(target, "y.txt").writeText("old")
        // isBusy and mode are set by hand, because the sheet is never shown in this test.
        val sheet = CopyBottomSheet().apply { isBusy = true; mode = CopyBottomSheet.CopyMode.COPY }
        fun copy(vararg items: ItemCopy): Boolean {
            var success = false
            runBlocking {
                CopyItemsCoroutine(arrayListOf(*items), { _, _ -> }, sheet) { done, _, _, _, ok -> if (done) success = ok }()
            }
            return success
        }
        fun item(name: String, mode: ItemCopy.CopyMode) = ItemCopy(File(target, name).path, name, File(source, name).path, mode)

        assertTrue(copy(item("x.txt", ItemCopy.CopyMode.KEEP_BOOTH), item("y.txt", ItemCopy.CopyMode.SKIP)))
        assertEquals("old", File(target, "x.txt").readText())
        assertEquals("old", File(target, "y.txt").readText())
        // The kept copy gets a stamp after its base name: x_, then four digits and five
        // underscore-led pairs of digits, then .txt.
        val kept = target.listFiles()!!.single { it.name.matches(Regex("x_\\d{4}(_\\d\\d){5}\\.txt")) }
        assertEquals("new", kept.readText())

        assertTrue(copy(item("x.txt", ItemCopy.CopyMode.REPLACE)))
        assertEquals("new", File(target, "x.txt").readText())
        // Copying leaves the source file in place.
        assertEquals("new", File(source, "x.txt").readText())
    }
}
