/*
 * Builds an SQL selection of the form "_id in (...)" from the bucket ids the view model returns
 * for parentId. It queries songs with that selection and the first sort clause, and passes the
 * result to sortSongs.
 */
package unnamed

import android.provider.MediaStore
import android.util.Log

class LoadSongsCoroutine(private val viewModel: AudioViewModel, private val parentId: Int) {

    operator fun invoke() {

        var bucketIds = viewModel.queryBucketIds(parentId)

        if (bucketIds.isEmpty())
            bucketIds = arrayListOf()

        val sb = StringBuilder()
        sb.append(MediaStore.Audio.Media._ID).append(" in (")
        // The ids [4, 7, 9] produce "_id in (4,7,9) ": a comma follows each id, and the closing
        // parenthesis follows the last one.
        for (i in bucketIds.indices) {
            sb.append(bucketIds[i]).append(if (i == bucketIds.size - 1) ") " else ",")
        }
        // With no ids the loop adds nothing, so the closing parenthesis is added here, giving "_id
        // in () ".
        if (bucketIds.isEmpty()) sb.append(") ")

        Log.d("TAG", "getSongsByParentId: $sb")

        viewModel.sortSongs(
            viewModel.querySongs(sb.toString(), null, viewModel.sortClauses[0])
        )

    }
}
