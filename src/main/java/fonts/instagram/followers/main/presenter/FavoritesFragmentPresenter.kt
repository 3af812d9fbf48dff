/*
 * Forwards favorites notice actions to the fragment's OnUpdateListener as onUpdate calls and loads
 * nothing itself. The subscription starts in onCreate and ends in onDestroy, and both use the same
 * action string. Any other action that reaches onReceive gets only the base handling in
 * super.onReceive.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LifecycleOwner
import app.data.callback.OnUpdateListener
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

/**
 * onCreate only registers, so onUpdate fires only when a favorites notice arrives, never at
 * creation.
 */
class FavoritesFragmentPresenter: SyretorFragmentBasePresenter<OnUpdateListener>(){

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_FAVORITES_NOTICE")
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_FAVORITES_NOTICE")
    }

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
        super.onReceive(context, intent)
        // The when has no else branch, so unmatched actions are ignored here.
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_FAVORITES_NOTICE" -> {
                dispatch {
                    onUpdate()
                }
            }
        }
    }
}
