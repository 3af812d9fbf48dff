/*
 * Activity-level presenter that registers for user status updates at creation. It also launches a
 * coroutine that reloads font classes through FontClassManager when FontListManager holds two or
 * fewer groups. Each received status update is logged and then dispatched to the OnMessageListener
 * as onMessage. The status action is unregistered in onDestroy.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.stats.FontClassManager
import app.data.callback.OnMessageListener
import app.keyboard.model.FontListManager
import app.log.DbLogger2
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import kotlinx.coroutines.launch

class MainPresenter: SyretorActivityBasePresenter<OnMessageListener>() {

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        launch {
            // Only a few font groups loaded: reload the font classes
            if (FontListManager.groups.size <= 2) {
                FontClassManager.reloadFontClasses()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when(intent.action) {
            "com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS" -> {
                DbLogger2.info("MainPresenter++UPDATE_USER_STATUS")

                // Unlike creation, this path does no font work; it only notifies the listener.
                dispatch {
                    onMessage()
                }
            }
        }
    }
}
