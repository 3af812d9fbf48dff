/*
 * Runs the purchase-state check first, then loads keyboard recommendations.
 */
package app.keyboard.recommend

object KeyboardRecommendTask {
    suspend fun run(){
        KeyboardRecommendHelper.checkKeyboardOrder()
        KeyboardRecommendHelper.loadKeyboardRecommend()

    }

}
