/*
 * Handles clicks from the font keyboard panel, casting target to FontsIme in both modes. The
 * toggle mode hides the input window or resets the panel, then broadcasts the matching event
 * action. The open mode needs a selected font. It launches either MainActivity or WelcomeActivity
 * with that font's details as extras, then closes the panel.
 */
package unnamed

import android.content.Intent
import android.view.View
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.welcome.WelcomeActivity
import app.keyboard.panel.FontsIme

public class FontClickListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    // kind 0 toggles the keyboard panel, kind 1 opens the selected font in the app
    public override fun onClick(view: View?) {
        if (kind != 0) {
            if (kind != 1) {
                // Any kind other than 0 or 1 throws NullPointerException.
                throw NullPointerException()
            }
            val fontItem = (target as FontsIme).selectedFont
            // Without a selected font the click does nothing, and the panel state stays unchanged.
            if (fontItem != null) {
                val context = FontsIme.contextOf(target)
                val instanceLazy = Fonts.instance
                val intent: Intent
                if (Fonts.instance.hasActivityOfClass(MainActivity::class.java)) {
                    intent = Intent(context, MainActivity::class.java)
                } else {
                    intent = Intent(context, WelcomeActivity::class.java)
                }
                // NEW_TASK lets the activity start from a non-activity context. CLEAR_TOP clears
                // activities above an existing instance of the target.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("type", 0)
                intent.putExtra("name", fontItem.font.character)
                intent.putExtra("promoteType", fontItem.font.state)
                intent.putExtra("itemID", fontItem.font.decoId)
                context.startActivity(intent)
                target.changePanelState(false)
            }
        } else {
            val fontsIme = target as FontsIme
            // When visible, the window is hidden and the service is also asked to hide itself
            // before the close event is sent.
            if (fontsIme.keyboardVisible) {
                fontsIme.inputService.hideWindow()
                fontsIme.inputService.requestHideSelf(0)
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD")
            } else {
                fontsIme.changePanelState(false, null)
                SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_SHOW_FONT")
            }
        }
    }
}
