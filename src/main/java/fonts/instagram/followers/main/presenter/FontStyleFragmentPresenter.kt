/*
 * On creation, a coroutine refreshes font groups and syncs the font selection through
 * FontListManager, then dispatches onError to the listener. Each later user status update action
 * dispatches onError again without touching the font data. The action is registered in onCreate
 * and unregistered in onDestroy under the same string.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.data.callback.OnErrorListener
import app.keyboard.model.FontListManager
import app.log.DbLogger2
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import kotlinx.coroutines.launch

class FontStyleFragmentPresenter :
    SyretorFragmentBasePresenter<OnErrorListener>() {

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        launch {
            // run makes FontListManager the receiver, so the two calls run in this order: group
            // refresh first, then selection sync.
            FontListManager.run {
                refreshFontGroups()
                syncFontSelection()

                // This is reached only after both FontListManager calls have returned.
                dispatch {
                    onError()
                }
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
                DbLogger2.info("FontStyleFragmentPresenter++UPDATE_USER_STATUS")

                dispatch {
                    onError()
                }
            }
        }
    }
}
