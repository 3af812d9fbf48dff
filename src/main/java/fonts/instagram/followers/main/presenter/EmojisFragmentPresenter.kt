/*
 * Follows the same shape as the decoration presenter, but for emojis. On creation, a coroutine
 * awaits EmojiListManager.selectFirstEmoji and then dispatches onClosed. Each later user status
 * update action dispatches onClosed again without selecting again. The action string is identical
 * in register and unregister, so the subscription spans from onCreate to onDestroy.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.data.callback.OnClosedListener
import app.keyboard.model.EmojiListManager
import app.log.DbLogger2
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import kotlinx.coroutines.launch

class EmojisFragmentPresenter :
    SyretorFragmentBasePresenter<OnClosedListener>() {

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        launch {
            EmojiListManager.selectFirstEmoji()

            // This is dispatched only after selectFirstEmoji has finished, so the listener is
            // notified once a first emoji has been selected.
            dispatch {
                onClosed()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS" -> {
                DbLogger2.info("EmojisFragmentPresenter++UPDATE_USER_STATUS")

                // Unlike the creation path, this path does not call selectFirstEmoji; it only
                // notifies the listener.
                dispatch {
                    onClosed()
                }
            }
        }
    }
}
