/*
 * Shows a screen whose text field takes keyboard input. It closes on a tap on clBlur or when the
 * close-keyboard message arrives. onCreate registers onReceive with SyretorMessageManager and
 * focuses the field. onResume asks for the soft keyboard after a delay. onDestroy hides the
 * keyboard and then unregisters the same action and callback.
 */
package fonts.instagram.followers.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.inputmethod.InputMethodManager
import app.stats.StoreUtils
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import fonts.instagram.followers.databinding.ActivityKeyboardBinding

class KeyboardActivity: SyretorVBAppCompatActivity<ActivityKeyboardBinding>() {

    /**
     * Only the close-keyboard action finishes the activity; any other action is ignored.
     */
    fun onReceive(context: Context, intent: Intent) {
        when(intent.action) {
            "com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD" -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD",
            this::onReceive)

        StoreUtils.setTransparentStatusBar(this)

        mViewContainer.clBlur.setOnClickListener {
            finish()
        }

        // The field takes focus so the keyboard shown in onResume types into it.
        with(mViewContainer.keyboardEd) {
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Hiding the keyboard is best effort. Any exception is swallowed so that the message
        // listener below is still unregistered.
        try {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
        catch (e: Exception) {
        }

        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD",
            this::onReceive)
    }

    override fun onResume() {
        super.onResume()

        // This shows the keyboard for the focused field 300 ms after each resume.
        Handler().postDelayed(object: Runnable {
            override fun run() {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(mViewContainer.keyboardEd, 0)
            }
        }, 300)
    }
}
