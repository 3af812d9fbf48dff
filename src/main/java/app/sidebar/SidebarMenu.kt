/*
 * Builds and drives the app's side drawer: it looks up the drawer's views, paints the VIP area
 * from the current purchase session and sends taps on menu rows to the feedback, about, share,
 * rating or purchase screens. Everything is wired once in the SidebarMenu constructor, and
 * refreshPurchaseState can be called again later to repaint the VIP area from SessionManager.
 * DrawerToggle and ContentSlideListener are both registered on the same DrawerLayout, so each
 * drawer event reaches both. LaunchOnClick is separate: on a background coroutine it looks up
 * purchases of one product and acknowledges the first.
 */
package app.sidebar

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import app.stats.SessionManager
import app.stats.StatsBridge
import app.stats.StoreUtils
import app.billing.ConfigHolder
import app.config.model.VersionRecord
import app.gift.dialog.TipsDialog
import app.billing.purchase.PurchaseRepository
import app.config2.MainConfig
import app.log.DbLogger2
import app.util2.DateFormatter
import common.util.DisplayUtils
import fonts.instagram.follower.R
import fonts.instagram.followers.about.AboutActivity
import fonts.instagram.followers.feedback.FeedbackActivity
import fonts.instagram.followers.purchase.PurchaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

/**
 * Construct only after the activity's content view holding all these ids is set, because each
 * lookup is forced with !! and any missing view throws NullPointerException during construction.
 */
class SidebarMenu(val activity: Activity) : View.OnClickListener {

    val navigationView: NavigationView = activity.findViewById(R.id.navigation_view)!!
    val drawerLayout: DrawerLayout = activity.findViewById(R.id.drawer_layout)!!
    private val subscribeText: TextView = activity.findViewById(R.id.tv_menu_subscribe)!!
    private val versionText: TextView = activity.findViewById(R.id.tv_version)!!
    private val nowButton: TextView = activity.findViewById(R.id.tv_menu_now)!!
    private val unlockText: TextView = activity.findViewById(R.id.tv_menu_unlock)!!
    private val consumeText: TextView = activity.findViewById(R.id.text_consume)!!

    val promotionTitle: TextView = activity.findViewById(R.id.tv_promotion_title)!!
    val promotionContent: TextView = activity.findViewById(R.id.tv_promotion_context)!!
    val promotionButton: TextView = activity.findViewById(R.id.tv_promotion_bth)!!
    val promoteProgress: ProgressBar = activity.findViewById(R.id.prb_promote)!!
    private val vipBackground: ImageView = activity.findViewById(R.id.im_slide_vip_bg)!!
    val promotionLogo: ImageView = activity.findViewById(R.id.im_promotion_logo)!!
    val promotionBackground: ImageView = activity.findViewById(R.id.im_promotion_bg)!!
    private val contactLayout: LinearLayout = activity.findViewById(R.id.ll_contact_us)!!
    private val aboutLayout: LinearLayout = activity.findViewById(R.id.ll_about)!!
    private val rateLayout: LinearLayout = activity.findViewById(R.id.ll_rate_us)!!
    private val shareLayout: LinearLayout = activity.findViewById(R.id.ll_share)!!
    val popupLayout: FrameLayout = activity.findViewById(R.id.fl_popup)!!

    var pendingUpdate: Boolean = false
    /**
     * Assigned in init rather than here, so it must stay assigned before init finishes.
     */
    val drawerToggle: DrawerToggle

    init {
        navigationView.setBackgroundColor(Color.TRANSPARENT)
        // A transparent scrim and background leave the content undimmed, which suits
        // ContentSlideListener pushing the content aside instead of covering it.
        drawerLayout.setScrimColor(Color.TRANSPARENT)

        drawerToggle = DrawerToggle(
            activity,
            drawerLayout,
            R.string.app_name,
            R.string.app_name
        )
        // Both listeners receive every drawer event; the toggle keeps the action bar in sync, and
        // the slide listener moves the content and records the show event.
        drawerLayout.addDrawerListener(drawerToggle)

        val contentSlideListener = ContentSlideListener(drawerLayout)
        drawerLayout.addDrawerListener(contentSlideListener)

        // The VIP word is wrapped in an HTML font tag so only it is coloured; applyPurchaseState
        // rebuilds the same text in its unpaid branch.
        subscribeText.text = Html.fromHtml(
            activity.getString(
                R.string.menu_subscribe,
                String.format(
                    "<font color='#FFE472'>%s</font>", activity.getString(R.string.vip)
                )
            )
        )

        val version = DisplayUtils.getVersionName(activity)
        versionText.text = activity.getString(R.string.version, version)

        // Vip layout
        refreshPurchaseState()

        contactLayout.setOnClickListener(this)
        aboutLayout.setOnClickListener(this)
        rateLayout.setOnClickListener(this)
        shareLayout.setOnClickListener(this)
        nowButton.setOnClickListener(this)
        // This row uses the shared LaunchOnClick object, so onClick below has no branch for its
        // id.
        consumeText.setOnClickListener(LaunchOnClick)
    }

    /**
     * A session counts as paying when its startTime is later than its endTime, or when its type is
     * 1; for example startTime 200 and endTime 100 gives paying, while 100 and 200 with type 0
     * gives the unpaid look. With no best session the unpaid look is shown.
     */
    fun refreshPurchaseState() {
        if (SessionManager.getBestSession() != null) {
            val session = SessionManager.getBestSession()
            if (session != null) {
                applyPurchaseState(
                    session,
                    session.startTime > session.endTime || session.type == 1
                )
            }
        } else {
            applyPurchaseState(null, false)
        }
    }

    /**
     * Both a true isPaying and a non-null session are needed for the purchased look; any other
     * combination falls to the unpaid branch.
     */
    fun applyPurchaseState(session: VersionRecord?, isPaying: Boolean) {
        if (isPaying && session != null) {
            vipBackground.setImageResource(R.mipmap.sidebar_vpn_ok_bg)
            subscribeText.text = activity.getString(R.string.purchased)
            subscribeText.setTextColor(ContextCompat.getColor(activity, R.color.color_FFE36C))
            unlockText.text = activity.getString(R.string.order_num, session.text)
            // Type 1 shows a never-expire label; otherwise the shown expiry date is the session's
            // startTime formatted as yyyy-MM-dd.
            if (session.type == 1) {
                nowButton.text = activity.getString(R.string.never_expire)
            } else {
                nowButton.text = activity.getString(
                    R.string.expire_on,
                    DateFormatter.formatDate(
                        session.startTime,
                        "yyyy-MM-dd"
                    )
                )
            }
            // A transparent background makes the button read as a plain label while paying; the
            // unpaid branch restores its drawable.
            nowButton.setBackgroundResource(R.color.color_00000000)
            nowButton.setTextColor(ContextCompat.getColor(activity, R.color.white))
        } else {
            vipBackground.setImageResource(R.mipmap.buy_vpn_bg)
            subscribeText.text = Html.fromHtml(
                activity.getString(
                    R.string.menu_subscribe,
                    String.format(
                        "<font color='#FFE472'>%s</font>", activity.getString(R.string.vip)
                    )
                )
            )
            unlockText.text = activity.getString(R.string.menu_unlock)
            nowButton.text = activity.getString(R.string.menu_now)
            nowButton.setBackgroundResource(R.drawable.menu_join_now)
            nowButton.setTextColor(
                ContextCompat.getColor(
                    activity,
                    R.color.color_FFEF2C
                )
            )
        }
    }

    /**
     * Dispatches on the tapped view's id; a null view or an id not listed here does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_contact_us -> activity.startActivity<FeedbackActivity>()
            R.id.ll_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    activity.getString(
                        R.string.share_desc,
                        ":" + "https://link.example/share"
                    )
                )
                // A chooser lets the user pick any app that accepts plain text, with the literal
                // string as its title.
                activity.startActivity(Intent.createChooser(shareIntent, "分享"))
            }
            R.id.ll_rate_us -> {
                val dialog = TipsDialog(activity)
                dialog.contextText = activity.getString(R.string.praise_context)
                dialog.imageResId = R.mipmap.icon_star_rating
                dialog.confirmVisible = false
                dialog.titleVisible = false
                // The visible "rate now" button is the dialog's cancel view, so the rating runs as
                // its listener. The praise flag is stored before any store is opened, even if
                // opening it fails.
                dialog.cancelListener = {
                    MainConfig.getInstance().putBoolean("on_click_praise_dialog", true)
                    if (StoreUtils.isMarketAvailable) {
                        // Opening the store app is tried first; if that throws, the store's web
                        // page is opened in a new task, and a failure there is only printed.
                        try {
                            StoreUtils.openAppInStore(activity)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // Fall back to the Play Store web page
                            val uri = Uri.parse(
                                "http://play.google.com/store/apps/details?id=${activity.packageName}"
                            )
                            val openAnythingIntent = Intent(Intent.ACTION_VIEW, uri)
                            openAnythingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            try {
                                activity.startActivity(openAnythingIntent)
                            } catch (e1: Exception) {
                                e1.printStackTrace()
                            }
                        }
                        // The dialog is dismissed in both branches, after the store attempt,
                        // whatever its outcome.
                        it.dismiss()
                    } else {
                        StoreUtils.openWebStore(activity, activity.packageName)
                        it.dismiss()
                    }
                }
                dialog.cancelText = dialog.context.getString(R.string.rate_now)
                dialog.show()
            }
            R.id.ll_about -> activity.startActivity<AboutActivity>()
            R.id.tv_menu_now -> {
                // Only unpaid users are sent to the purchase screen, with extra addLockDialog set
                // to 4; for paying users the button shows the expiry and a tap does nothing.
                if (!SessionManager.isPaying()) {
                    activity.startActivity<PurchaseActivity>(
                        "addLockDialog" to 4
                    )
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_vip_click")
                }
            }
        }
    }

    /**
     * Invalidates the options menu on open and close so the activity rebuilds it for the new
     * drawer state.
     */
    inner class DrawerToggle(
        activity: Activity,
        drawerLayout: DrawerLayout,
        openRes: Int,
        closeRes: Int
    ) : ActionBarDrawerToggle(
        activity, drawerLayout, openRes, closeRes
    ) {
        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            activity.invalidateOptionsMenu()
        }

        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
            activity.invalidateOptionsMenu()
        }

        /**
         * Overridden with an empty body that does not call super, so the base class's state
         * handling is skipped.
         */
        override fun onDrawerStateChanged(newState: Int) {

        }
    }

    /**
     * Slides the main content by the drawer's width times the slide offset, so content and drawer
     * move together.
     */
    class ContentSlideListener(drawerLayout: DrawerLayout) : DrawerLayout.DrawerListener {
        private var contentView: View? = null

        init {
            // The first child is taken as the content only when at least two children exist;
            // otherwise contentView stays null and sliding moves nothing.
            if (drawerLayout.childCount >= 2) {
                contentView = drawerLayout.getChildAt(0)
            }
        }

        override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
            // For example a 300 px wide drawer at offset 0.5 shifts the content 150 px; at offset
            // 0 it returns to its place.
            contentView?.translationX = drawerView.measuredWidth * slideOffset
        }

        override fun onDrawerOpened(drawerView: View) {
            // The show event is recorded only for unpaid users, on each full opening.
            if (!SessionManager.isPaying()) {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_vip_show")
            }
        }

        override fun onDrawerClosed(drawerView: View) {

        }

        override fun onDrawerStateChanged(newState: Int) {

        }

    }

    /**
     * Shared stateless listener that runs its work on the IO dispatcher so the billing calls stay
     * off the main thread.
     */
    object LaunchOnClick : View.OnClickListener {
        override fun onClick(view: View?) {
            GlobalScope.launch(Dispatchers.IO) {
                // If the billing connection cannot be made, nothing is fetched or acknowledged.
                if (PurchaseRepository.awaitConnection()) {
                    val data = PurchaseRepository.fetchPurchases("en_lifetime1")
                    DbLogger2.info("SlideMenu_ms===data===${DisplayUtils.toDisplayString(data)}")
                    // Only the first returned purchase is acknowledged; an empty result only gets
                    // logged.
                    if (data.isNotEmpty()) {
                        ConfigHolder.config.acknowledgePurchase(data[0])
                    }
                }
            }
        }
    }
}
