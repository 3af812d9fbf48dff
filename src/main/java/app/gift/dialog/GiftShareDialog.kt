/*
 * Shows a gift dialog that invites the user to share the app as plain text, using the same
 * dialog_get_gift layout as GiftRateDialog. onCreate fills in the gift name and a reminder built
 * from DataProviders.primary, then hooks the button to ShareClickListener. On click, it schedules
 * work by mode, opens a share chooser, shows FreeThreeDayDialog and an unlock notification, and
 * dismisses.
 */
package app.gift.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.stats.FontClassManager
import app.stats.StatsBridge
import app.config.DataProviders
import app.ellefen.RecommendHelper
import app.log.DbLogger2
import fonts.instagram.follower.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

//* 分享对话框
class GiftShareDialog(context: Context, private val mode: Int, private val giftId: Int, private val giftName: String?) : BaseDialog(
        context, R.style.default_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_gift)
        findViewById<ImageView>(R.id.im_gift_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_gift_font).text = giftName
        MainScope().launch(Dispatchers.Main) {
            DbLogger2.info("ApiManager.Config.getStyleUnlockTime()" + DataProviders.primary.getLastSyncTime())
            findViewById<TextView>(R.id.tv_gift_context).text = context.getString(R.string.share_reminder, (DataProviders.primary.getLastSyncTime() / 24).toString())
        }
        findViewById<TextView>(R.id.tv_share).text = context.getString(R.string.share_now)
        // Apart from the texts, hiding the star image is the only change this dialog makes to the
        // shared layout.
        findViewById<ImageView>(R.id.im_five_stars).visibility = View.GONE
        findViewById<TextView>(R.id.tv_share).setOnClickListener(ShareClickListener())
    }

    inner class ShareClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // This uses the same mode table as the rating dialog but with share session ids; an
            // unmatched mode skips straight to sharing.
            when (mode) {
                0 -> {
                    FontClassManager.scheduleType0(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_share_click")
                }
                1 -> {
                    FontClassManager.scheduleType1(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_share_click")
                }
                2 -> {
                    FontClassManager.scheduleType2(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_share_click")
                }
            }
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.type = "text/plain"
            shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_desc,
                    ":https://share.example/app"))
            // startActivity returns at once, so FreeThreeDayDialog and the notification appear
            // whether or not the user actually shares; giftName must be non-null by then for the
            // !! below.
            context.startActivity(Intent.createChooser(shareIntent, "分享"))
            FreeThreeDayDialog(context, giftName!!).show()
            MainScope().launch(Dispatchers.Main) {
                RecommendHelper.showUnlockNotification(context, (DataProviders.primary.getLastSyncTime() / 24).toString())
            }
            dismiss()
        }
    }
}
