/*
 * Shows a gift dialog that asks the user to rate the app and then sends them to a store listing.
 * onCreate fills the gift layout with the gift name and a reminder built from
 * DataProviders.primary, and wires the button to RateClickListener. On click, the listener sets a
 * preference flag and schedules work through FontClassManager by mode and giftId. It then opens
 * the store app, falling back to the web listing. When a market app is present, it also shows
 * FreeThreeDayDialog and an unlock notification before dismissing.
 */
package app.gift.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.stats.FontClassManager
import app.stats.StatsBridge
import app.stats.StoreUtils
import app.config.DataProviders
import app.ellefen.RecommendHelper
import app.config2.MainConfig
import app.log.DbLogger2
import fonts.instagram.follower.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

//* 星级评论对话框
class GiftRateDialog(context: Context, private val mode: Int, private val giftId: Int, private val giftName: String?) : BaseDialog(context, R.style.default_dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_gift)
        findViewById<ImageView>(R.id.im_gift_close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_gift_font).text = giftName
        // The reminder text is set inside a main-thread coroutine, so it can appear after the
        // dialog is first drawn; the number shown is getLastSyncTime() divided by 24.
        MainScope().launch(Dispatchers.Main) {
            DbLogger2.info("ApiManager.Config.getStyleUnlockTime()" + DataProviders.primary.getLastSyncTime())
            findViewById<TextView>(R.id.tv_gift_context).text = context.getString(R.string.praise_reminder, (DataProviders.primary.getLastSyncTime() / 24).toString())
        }
        findViewById<TextView>(R.id.tv_share).text = context.getString(R.string.rate_now)
        findViewById<TextView>(R.id.tv_share).setOnClickListener(RateClickListener())
    }

    inner class RateClickListener : View.OnClickListener {

        override fun onClick(v: View?) {
            // The flag is stored before any branching, so it is set even for an unknown mode or
            // when no store opens.
            MainConfig.getInstance().putBoolean("on_click_praise_dialog", true)
            // Modes 0, 1 and 2 each call their own FontClassManager schedule method and set a
            // matching session id; any other value skips both but still goes on to the store step.
            when (mode) {
                0 -> {
                    FontClassManager.scheduleType0(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_rate_click")
                }
                1 -> {
                    FontClassManager.scheduleType1(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_gift_rate_click")
                }
                2 -> {
                    FontClassManager.scheduleType2(giftId, "", false, true)
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_gift_rate_click")
                }
            }
            // Without a market app, only the web store opens. No free-days dialog or unlock
            // notification follows.
            if (!StoreUtils.isMarketAvailable) {
                val appPackageName = context.packageName // getPackageName() from Context or Activity object
                StoreUtils.openWebStore(context, appPackageName)
                dismiss()
            } else {
                try {
                    StoreUtils.openAppInStore(context)
                } catch (e: Exception) {
                    e.printStackTrace()
                    val appPackageName = context.packageName // getPackageName() from Context or Activity object
                    try {
                        context.startActivity(
                                Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=$appPackageName")).addFlags(
                                        Intent.FLAG_ACTIVITY_NEW_TASK
                                )
                        )
                    } catch (anfe: Exception) {
                        anfe.printStackTrace()
                    }
                }
                // This runs whether or not either store launch succeeded; giftName must be
                // non-null here, because !! throws otherwise.
                FreeThreeDayDialog(context, giftName!!).show()
                MainScope().launch(Dispatchers.Main) {
                    RecommendHelper.showUnlockNotification(context, (DataProviders.primary.getLastSyncTime() / 24).toString())
                }
                dismiss()
            }
        }
    }
}
