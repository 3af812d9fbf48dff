/*
 * Refreshes the user's purchase state and the keyboard recommendations, and each step ends by
 * broadcasting an action. checkKeyboardOrder loads purchase history into SessionManager and, when
 * the paying state changes, reloads font classes and records the check time. loadKeyboardRecommend
 * reads recommendation records for the best session's type and stores the current and last session
 * picked from them.
 */
package app.keyboard.recommend

import app.stats.FontClassManager
import app.stats.SessionManager
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config2.MainConfig
import app.billing.purchase.PurchaseRepository
import app.ellefen.RecommendHelper
import com.syretor.android.framework.message.SyretorMessageManager
import app.log.DbLogger
import app.log.DbLogger2
import common.util.DisplayUtils

object KeyboardRecommendHelper {
    suspend fun checkKeyboardOrder() {
        // A missing key reads as 0, so the first call always fetches the purchase history.
        val lastCheckStamp = MainConfig.getInstance().getLong("get_key_board_last_check_time", 0L)

        // 6 * 3600 * 1000 = 21,600,000 ms, which is six hours. The early return also needs a
        // loaded sessionList, so a null list forces a fetch even inside the window.
        if (System.currentTimeMillis() - lastCheckStamp < 6 * 3600 * 1000) {
            if (SessionManager.sessionList != null) {
                return
            }
        }

        // The paying state is compared before and after the update, so the follow-up work runs
        // only when it changes.
        val oldType = SessionManager.isPaying()
        val list = PurchaseRepository.fetchPurchaseHistory()
        SessionManager.updateSessions(list)
        val newType = SessionManager.isPaying()

        if (oldType != newType) {
            DbLogger.addRecord(
                "keyboard checkOrder ${DisplayUtils.toDisplayString(list)}", "purchase"
            )
            DbLogger2.logger.debug(
                "zx-RecommendHelper", "keyboard checkOrder ${DisplayUtils.toDisplayString(list)}"
            )
            //刷新字体
            FontClassManager.reloadFontClasses()
            // The stamp is written only on a change, so a check that finds no change leaves the
            // earlier stamp in place.
            MainConfig.getInstance().putLong("get_key_board_last_check_time", System.currentTimeMillis())
            SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS")
        }
    }



    suspend fun loadKeyboardRecommend() {
        // A session type of 4 is requested as 2, and any other type is passed through unchanged.
        val sessionTypek =  if(SessionManager.getSessionType(SessionManager.getBestSession()) == 4 ){
             2
        } else {
            SessionManager.getSessionType(SessionManager.getBestSession())
        }
        val service =DataProviders.primary
        val recommendList = service.loadRecords(sessionTypek, true)
        val activeList = ArrayList<CommonRecommend>()
        val finishedList = ArrayList<CommonRecommend>()
        // Records of type 2 become active candidates and records of type 4 become finished ones;
        // all other types are dropped.
        recommendList.forEach {
            if (it.type == 2) {
                activeList.add(it)
            }

            if (it.type == 4) {
                finishedList.add(it)
            }
        }
        SessionManager.currentSession = RecommendHelper.pickInstalled(activeList)
        SessionManager.lastSession = RecommendHelper.pickInstalled(finishedList)
        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_UPDATE_KEYBOARD_RECOMMEND")
    }
}
