/*
 * Loads recommendation records for the best session's type and sorts them by record type. Three
 * groups are kept locally, and types 5 and 6 go into the SessionManager's pending and completed
 * lists, which each call clears and refills. One item is then chosen per local group, and the
 * three choices reach the presenter in a single dispatch.
 */
package app.style.presenter

import app.stats.SessionManager
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.ellefen.RecommendHelper
import fonts.instagram.followers.main.presenter.StyleFragmentPresenter
import app.log.DbLogger2
import common.util.DisplayUtils

suspend fun loadRecommends(presenter: StyleFragmentPresenter) {
    // 加载并处理推荐样式
    val sessionType = if (SessionManager.getSessionType(SessionManager.getBestSession()) == 4) 2
    else SessionManager.getSessionType(SessionManager.getBestSession())

    val dataList = DataProviders.primary.loadRecords(sessionType, false)

    DbLogger2.logger.error("getCommonRecommendList" + DisplayUtils.toDisplayString(dataList))
    DbLogger2.logger.error("getCommonRecommendList" + dataList.size)

    val recommendHeadStyle: MutableList<CommonRecommend> = ArrayList()
    val recommendDoubleA: MutableList<CommonRecommend> = ArrayList()
    val recommendDoubleB: MutableList<CommonRecommend> = ArrayList()

    // The lists are cleared before the loop so repeated loads do not pile up old entries. If a
    // list is null, the safe call skips it.
    SessionManager.pendingSessions?.clear()
    SessionManager.completedSessions?.clear()

    for (dataTemp in dataList) {
        // Records of type 4 or any unlisted type are dropped.
        when (dataTemp.type) {
            1 -> recommendHeadStyle.add(dataTemp)
            2 -> recommendDoubleA.add(dataTemp)
            3 -> recommendDoubleB.add(dataTemp)
            5 -> {
                DbLogger2.logger.error("position====5" + DisplayUtils.toDisplayString(dataTemp))
                SessionManager.pendingSessions?.add(dataTemp)
            }
            6 -> {
                DbLogger2.logger.error("position====6" + DisplayUtils.toDisplayString(dataTemp))
                SessionManager.completedSessions?.add(dataTemp)
            }
            else -> Unit
        }
    }

    DbLogger2.logger.error("111111==" + DisplayUtils.toDisplayString(recommendHeadStyle))
    DbLogger2.logger.error("222222==" + DisplayUtils.toDisplayString(recommendDoubleA))
    DbLogger2.logger.error("333333==" + DisplayUtils.toDisplayString(recommendDoubleB))
    // The presenter chooses the head item, while both double groups go through
    // RecommendHelper.pickInstalled.
    val recommendHead = presenter.selectRecommend(recommendHeadStyle)

    val recommendA = RecommendHelper.pickInstalled(recommendDoubleA)
    val recommendB = RecommendHelper.pickInstalled(recommendDoubleB)

    // All three callbacks run inside one dispatch block, in this order.
    presenter.dispatch {
        onItemChanged(recommendHead)
        onItemRemoved(recommendA)
        onItemAdded(recommendB)
    }
}
