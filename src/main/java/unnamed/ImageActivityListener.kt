/*
 * Labels ImageActivity tabs: position 0 gets the image title and every other position gets the
 * album title. target must be an ImageActivity, or the cast throws.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dorvetor.filemanager.R
import com.dorvetor.filemanager.screen.media.photo.view.ImageActivity

class ImageActivityListener(
private val target:Any
) :  TabLayoutMediator.TabConfigurationStrategy {


  override fun onConfigureTab(tab:TabLayout.Tab,position:Int) {
    (target as ImageActivity).run { tab.setText(if (position == 0) getString(R.string.txt_image) else getString(R.string.txt_album)) }
  }
}
