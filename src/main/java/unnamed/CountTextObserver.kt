package unnamed

class CountTextObserver(private val mFragment: HomeFragment) : ResultCallback2 {
    override fun onChanged(value: Any?) {
        // The binding is null once the view is gone, and the update is then dropped.
        val homeBinding = mFragment.contentBinding as HomeBinding?
        homeBinding?.countText?.text = "$value"
    }
}
