/*
 * Signals the decoration fragment's listener through onReady at two points. The first is at
 * creation, after DecoListManager.selectFirst completes inside a coroutine started by launch. The
 * second is each time a user status update action is received. Both paths end in the same dispatch
 * of onReady, and register in onCreate and unregister in onDestroy name the same action string.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.data.callback.OnReadyListener
import app.keyboard.model.DecoListManager
import app.log.DbLogger2
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import kotlinx.coroutines.launch

class DecorationFragmentPresenter :
    SyretorFragmentBasePresenter<OnReadyListener>() {

    override fun onCreate(owner: LifecycleOwner) {
        // The action is registered before the coroutine starts, so a status update that arrives
        // while selectFirst is still running also produces an onReady.
        register("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        launch {
            DecoListManager.selectFirst()

            // This runs only after selectFirst returns, so the listener is not told it is ready
            // before a first item has been selected.
            dispatch {
                onReady()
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
                DbLogger2.info("DecorationFragmentPresenter++UPDATE_USER_STATUS")

                dispatch {
                    onReady()
                }
            }
        }
    }
}
