/*
 * Presenter for StyleFragment. On create it subscribes to the data-transfer and close-keyboard
 * broadcast actions. Inside launch, it also replays a stored download record to the fragment as a
 * report event. Incoming broadcasts become fragment calls through dispatch: a data-transfer with a
 * non-zero type and a non-empty database string loads a page, and a close-keyboard clears
 * everything. onDestroy drops the subscriptions made in onCreate, so the two lifecycle methods
 * must stay paired.
 */
package fonts.instagram.followers.main.presenter

import android.content.Context
import android.content.Intent
import app.config.model.CommonRecommend
import app.ellefen.RecommendHelper
import app.config2.MainConfig
import app.billing.purchase.PromoteChecker
import app.emoji.decoration.ui.StyleFragment
import app.log.DbLogger2
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import kotlinx.coroutines.launch
import androidx.lifecycle.LifecycleOwner

class StyleFragmentPresenter : SyretorFragmentBasePresenter<StyleFragment>() {

    override fun onCreate(owner: LifecycleOwner) {
        register("com.syretor.android.message.event.ACTION_DATA_TRANSFER")
        register("com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD")
        launch {
            val mString = MainConfig.getInstance().getString("download_info", "")
            if (mString != null && mString.isNotEmpty()) {
                val downloadInfo = MainConfig.getInstance().getString("download_info", "")
                if (downloadInfo != null) {
                    // stored as four comma-separated fields
                    val split = downloadInfo.split(",")
                    // The stored record must split into exactly four fields. For "a,b,3,7", api is
                    // "a", packageName is "b", medium is 3 and campaign is 7, passed to
                    // reportEvent as (b, a, 3, 7). A non-integer medium or campaign makes toInt
                    // throw.
                    if (split.size == 4) {
                        val api = split[0]
                        val packageName = split[1]
                        val medium = split[2]
                        val campaign = split[3]
                        dispatch {
                            reportEvent(packageName, api, medium.toInt(), campaign.toInt())
                        }
                    }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        unregister("com.syretor.android.message.event.ACTION_DATA_TRANSFER")
        unregister("com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD")
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_DATA_TRANSFER" -> {
                // Missing extras default to 0 and null, so a broadcast without a type or a
                // database string is ignored.
                val type = intent.getIntExtra("type", 0)
                val database = intent.getStringExtra("dataBase")
                if (type != 0 && database != null && database.isNotEmpty()) {
                    dispatch {
                        loadPage(type, database)
                    }
                }
            }
            "com.syretor.android.message.event.ACTION_CLOSE_KEYBOARD" -> dispatch {
                clearAll()
            }
        }
    }

    suspend fun selectRecommend(recommendList: List<CommonRecommend>): CommonRecommend? {
        val sortedList = mutableListOf<CommonRecommend>()

        // set recommend app
        RecommendHelper.pickInstalled(recommendList)?.let { recommend ->
            sortedList.add(recommend)
        }
        // sortedList holds at most the one installed pick. This returns that pick when
        // shouldShowPromote accepts it, and null otherwise, including when pickInstalled finds
        // nothing.
        sortedList.forEach {
            DbLogger2.error(
                "MainConfig.getInstance().recommendId" + MainConfig.getInstance().recommendId
            )
            val shouldShowPromote = PromoteChecker.instance.shouldShowPromote(it)
            if (shouldShowPromote) {
                return it
            }
        }
        return null
    }
}
