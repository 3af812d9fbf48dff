/*
 * Shows a gift dialog that puts the given content text into one label and, from a coroutine on the
 * main thread, fills a success description with the primary provider's last sync time divided by
 * 24; tapping the share view only dismisses the dialog.
 */
package app.gift.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.config.DataProviders
import fonts.instagram.follower.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class FreeThreeDayDialog(context: Context, val content: String) : BaseDialog(context, R.style.default_dialog) {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, because they look up views
        // inside this content view.
        setContentView(R.layout.dialog_free_three_day)

        findViewById<TextView>(R.id.tv_gift_font).text = content
        MainScope().launch(Dispatchers.Main) {
            if ((DataProviders.primary.getLastSyncTime() / 24).toString().isBlank().not()) {
                findViewById<TextView>(R.id.tv_success_desc).text =
                    context.getString(R.string.free_use_three, (DataProviders.primary.getLastSyncTime() / 24).toString())
            }
        }

        findViewById<View>(R.id.tv_share).setOnClickListener {
            dismiss()
        }
    }
}
