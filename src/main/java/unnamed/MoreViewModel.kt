package unnamed

import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.PassInfo

/**
 * State of the tools screen; the safe-folder tile reads the stored PIN and security question.
 */
class MoreViewModel : BaseViewModel() {
    val app = MainApplication.instance

    fun getPassInfo(): PassInfo? = app?.managerModel?.safeFunction
}
