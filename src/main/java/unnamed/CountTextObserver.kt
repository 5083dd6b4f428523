/*
 * Shows each observed value as text in the home screen's count label, doing nothing while the
 * fragment has no binding.
 */
package unnamed

import androidx.lifecycle.Observer

class CountTextObserver(private val mFragment: HomeFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val homeBinding = mFragment.contentBinding as HomeBinding?
        homeBinding?.countText?.text = "$value"
    }
}
