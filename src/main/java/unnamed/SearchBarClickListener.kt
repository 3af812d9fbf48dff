/*
 * Runs the search-bar actions of a StyleFragment held in object, chosen by type. Type 0 shows the
 * recommendation popup, type 1 clears the input, type 2 undoes the last edit, type 3 saves the
 * input as a favorite, and type 4 copies it. Types 1, 3 and 4 do nothing when the input text is
 * null or empty. Any other type is ignored.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import app.data.dao.FavoritesDetails
import app.emoji.decoration.ui.StyleFragment
import app.gift.dialog.PopupDialog
import app.stats.StatsBridge
import com.syretor.android.framework.message.SyretorMessageManager
import common.util.DisplayUtils
import fonts.instagram.follower.R
import fonts.instagram.followers.main.db.DataDBManager

class SearchBarClickListener(val type: Int, val `object`: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (`object` as StyleFragment).commonRecommend?.apply {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("home_bar_recommend_popup")
                    PopupDialog((`object` as StyleFragment).mContext, this, 2).show()
                }
            }
            1 -> {
                (`object` as StyleFragment).mViewContainer.etEnter.text.apply {
                    // Clearing also empties the undo stack, so type 2 cannot bring the deleted
                    // text back, and it hides styleRl.
                    if (!isNullOrEmpty()) {
                        (`object` as StyleFragment).mViewContainer.etEnter.text!!.clear()
                        (`object` as StyleFragment).inputHelper?.undoStack?.clear()
                        (`object` as StyleFragment).mViewContainer.styleRl.visibility = View.GONE
                        DisplayUtils.showToast((`object` as StyleFragment).mContext, R.string.deleted)
                    }
                }
            }
            2 -> {
                (`object` as StyleFragment).inputHelper?.let {
                    // When inputHelper is null, undo is skipped.
                    it.undo()
                }
            }
            3 -> {
                (`object` as StyleFragment).mViewContainer.etEnter.text.apply {
                    if (!isNullOrEmpty()) {
                        // Each click inserts a new FavoritesDetails row; no duplicate check is
                        // made here.
                        DataDBManager.getInstance().settingDao.insert(FavoritesDetails(favoriteName = (`object` as StyleFragment)
                            .mViewContainer.etEnter.text.toString()))
                        // The animation is attached to tab 3's icon only if that tab and view
                        // exist, but start() runs either way.
                        AnimationUtils.loadAnimation((`object` as StyleFragment).mContext, R.anim.anim_small).apply {
                            (`object` as StyleFragment).mViewContainer.selectTab
                                .getTabAt(3)?.view?.findViewById<ImageView>(R.id.style_icon)
                                ?.startAnimation(this)
                            start()
                        }
                        // The favorites action is sent after the row is inserted.
                        SyretorMessageManager.sendAction("com.syretor.android.message.event.ACTION_FAVORITES_NOTICE")
                        DisplayUtils.showToast((`object` as StyleFragment).mContext, R.string.saved)
                    }
                }
            }
            4 -> {
                (`object` as StyleFragment).mViewContainer.etEnter.text.apply {
                    // The clip has an empty label and holds the current input text.
                    if (!isNullOrEmpty()) {
                        ((`object` as StyleFragment).mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("", (`object` as StyleFragment).mViewContainer.etEnter.text))
                        DisplayUtils.showToast((`object` as StyleFragment).mContext, R.string.copied)
                    }
                }
            }
        }
    }
}
