/*
 * Returns the keyboard to its main font view when the back control is clicked, clearing the menu
 * selection and hiding both back views and the popup.
 */
package app.keyboard

import android.view.View
import fonts.instagram.follower.R

class KeyboardBackListener(private val keyboardManager: KeyboardManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        keyboardManager.keyBoardContainer.switchMainFont()
        keyboardManager.menuAdapter.selectItem(-1)
        keyboardManager.mContainer.keyboardBack.visibility=View.GONE
        keyboardManager.mContainer.root.findViewById<View>(R.id.tv_keyboard_back)!!.visibility=View.GONE
        keyboardManager.mContainer.flPopup.visibility=View.GONE
        // The main container is reset to the stored menu height and its first child.
        keyboardManager.mContainer.fontMainContainer.layoutParams.height=keyboardManager.menuContainerHeight
        keyboardManager.mContainer.fontMainContainer.displayedChild=0
    }
}
