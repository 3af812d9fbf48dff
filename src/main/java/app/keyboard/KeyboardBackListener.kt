package app.keyboard

import android.view.View

/**
 * Returns the keyboard panel to its main state after a sub-panel: clears the menu selection, hides
 * back and popup, shows the first page.
 */
class KeyboardBackListener(private val keyboardManager: KeyboardManager) : View.OnClickListener {
    override fun onClick(v: View?) {
        keyboardManager.keyBoardContainer.switchMainFont()
        keyboardManager.mKMenuAdapter.selectItem(-1)
        keyboardManager.getLayoutBinding().keyboardBack.visibility=View.GONE
        keyboardManager.getLayoutBinding().flPopup.visibility=View.GONE
        keyboardManager.getLayoutBinding().fontMainContainer.layoutParams.height=keyboardManager.menuContainerHeight
        keyboardManager.getLayoutBinding().fontMainContainer.displayedChild=0
    }
}
