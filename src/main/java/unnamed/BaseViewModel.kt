package unnamed

import androidx.lifecycle.ViewModel

/**
 * Common base of the app's ViewModels; they are created through ViewModelProvider.
 */
abstract class BaseViewModel : ViewModel()
