package unnamed

import androidx.lifecycle.MutableLiveData
import com.dorvetor.filemanager.MainApplication
import com.dorvetor.filemanager.model.ManagerModel

/**
 * State of the settings screen: the app's ManagerModel, set again after each change so the
 * screen redraws.
 */
class SettingViewModel : BaseViewModel() {
    val app = MainApplication.instance
    val managerModel = MutableLiveData<ManagerModel?>(app?.managerModel)
}
