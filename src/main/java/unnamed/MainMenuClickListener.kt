/*
 * Handles main-screen menu clicks on a MainActivity held in object. Type 0 opens the slide-menu
 * drawer, and type 1 records a stats session id and starts PurchaseActivity with addLockDialog set
 * to 3. Both types then hide the keyboard, and any other type does nothing.
 */
package unnamed

import android.view.View
import app.stats.StatsBridge
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.purchase.PurchaseActivity
import org.jetbrains.anko.startActivity

class MainMenuClickListener(val type: Int, val `object`: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when(type) {
            0 -> {
                (`object` as MainActivity).mSlideMenu.drawerLayout.apply {
                    openDrawer((`object` as MainActivity).mSlideMenu.navigationView, true)
                }
                (`object` as MainActivity).hideKeyboard()
            }
            1 -> {
                // The session id is set before PurchaseActivity starts.
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("right_vip_click")
                (`object` as MainActivity).startActivity<PurchaseActivity>("addLockDialog" to 3)
                (`object` as MainActivity).hideKeyboard()
            }
        }
    }
}
