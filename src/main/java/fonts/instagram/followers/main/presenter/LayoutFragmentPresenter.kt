/*
 * Turns each layout update action into an onRefresh call on the fragment's listener, with no
 * coroutine work and no initial load. The action is subscribed in onCreate and dropped in
 * onDestroy under the same string, so refreshes are delivered only between those two lifecycle
 * callbacks.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.data.callback.OnRefreshListener
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

/**
 * onCreate only registers, so onRefresh fires only when a layout update action arrives.
 */
class LayoutFragmentPresenter: SyretorFragmentBasePresenter<OnRefreshListener>() {

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_UPDATE_LAYOUT")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_UPDATE_LAYOUT")
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_UPDATE_LAYOUT" -> {
                dispatch {
                    onRefresh()
                }
            }
        }
    }
}
