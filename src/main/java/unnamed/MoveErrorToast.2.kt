package unnamed

import android.widget.Toast
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.model.ItemCopy

class MoveErrorToast(val item: ItemCopy) : () -> Unit{

    override fun invoke(){


           // Item name followed by the move_error text. With no application instance, the text
           // part reads "null".
           val str = item.name +  " " +
                    MainApplication.instance?.applicationContext?.getString(
                        R.string.move_error
                    )

            Toast.makeText(MainApplication.instance?.applicationContext, str, Toast.LENGTH_SHORT)
                .show()
        }

}
