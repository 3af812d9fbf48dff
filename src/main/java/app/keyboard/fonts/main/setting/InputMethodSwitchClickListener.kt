package app.keyboard.fonts.main.setting

import android.view.View
import fonts.instagram.followers.main.fragment.InputMethodPickerTask
import fonts.instagram.followers.main.fragment.SettingFragment

/**
 * "Switch Fonts": shows the input method picker with its hint toast.
 */
class InputMethodSwitchClickListener(private val fragment: SettingFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        InputMethodPickerTask.run()
    }
}
