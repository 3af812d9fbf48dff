/*
 * Hosts a two-page ViewPager2 screen, a StyleFragment page and a SettingFragment page, with a tab
 * bar and a side menu, and turns incoming intents into upsell, gift and promotion dialogs.
 * onCreate fills tabManager's parallel fragments and types lists before building the pager adapter
 * from them. pageChangeListener then keeps tabManager.currentPosition and the tab icons in step
 * with the visible page, and onResume reads that position to pick the title. handleIntent runs on
 * first creation and again from onNewIntent, storing the intent's extras in fields before choosing
 * a dialog. onMessage toggles the VIP badge from SessionManager's best session, and an expired
 * subscription time triggers a renewal dialog and a system notification once per stored flag.
 */
package fonts.instagram.followers.main

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import androidx.viewpager2.widget.ViewPager2

import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import com.google.android.material.tabs.TabLayoutMediator

import app.stats.FontClassManager
import app.stats.SessionManager
import app.stats.StatsBridge
import app.stats.StoreUtils
import app.config2.MainConfig
import app.config.model.DialogText
import app.gift.dialog.BuyDialog
import app.gift.dialog.GiftDialog
import app.gift.dialog.GiftRateDialog
import app.gift.dialog.GiftShareDialog
import app.gift.dialog.PopupDialog
import app.gift.dialog.PromotionDialog
import app.sidebar.MainTabManager
import app.sidebar.RenewDialogHandler
import app.sidebar.SidebarMenu
import app.sidebar.TabSetupListener
import app.font.adapter.FragmentsPagerAdapter
import app.data.callback.OnMessageListener
import app.emoji.decoration.ui.StyleFragment
import app.keyboard.model.FontListManager
import app.ellefen.RecommendHelper
import app.log.DbLogger2

import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ActivityMainBinding
import fonts.instagram.followers.main.fragment.SettingFragment
import fonts.instagram.followers.main.presenter.MainPresenter
import fonts.instagram.followers.purchase.PurchaseActivity

import org.jetbrains.anko.startActivity
import unnamed.MainMenuClickListener

/**
 * Implements OnMessageListener so that onMessage can be called from outside to refresh the VIP
 * badge and the side menu's purchase state.
 */
class MainActivity :
    SyretorVBMVPAppCompatActivity<ActivityMainBinding, MainPresenter>(),
    OnMessageListener {

    /**
     * Assigned in onCreate before the first onMessage call; onMessage calls refreshPurchaseState
     * on it, so reaching it earlier would throw UninitializedPropertyAccessException.
     */
    lateinit var mSlideMenu: SidebarMenu
    /**
     * Built in onCreate only after tabManager.fragments holds both pages.
     */
    lateinit var pagerAdapter: FragmentsPagerAdapter
    /**
     * Its fragments and types lists are parallel, with index i in both describing the same page,
     * and its currentPosition is what onResume reads.
     */
    var tabManager: MainTabManager = MainTabManager()
    /**
     * These four fields default to -1 and empty and are overwritten on every handleIntent call;
     * promoteType comes from the "type" extra and itemType from the "promoteType" extra.
     */
    var promoteType = -1
    var itemType = -1
    var itemId = -1
    var itemName = ""

    /**
     * Registered on the pager in onCreate; since swiping is disabled, the page changes only
     * through a tab tap or a setCurrentItem call.
     */
    val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            tabManager.currentPosition = position

            // Page 1 is the SettingFragment page, so selecting it records the
            // keyboard_setting_show session id.
            if (position == 1) {
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("keyboard_setting_show")
            }

            // Every tab is repainted on each selection: the chosen one gets its selected icon and
            // the rest get their normal one. For example, selecting position 1 sets tab 1 from
            // tabSelectedIcons["Setting"] and resets tab 0 to getTabIcon(0).
            for (i in (tabManager.fragments.indices)) {
                val fragment = tabManager.fragments[i]

                if (i == position) {
                    // A tab that is absent, or whose view has no R.id.icon child, is skipped by
                    // the safe calls.
                    mViewContainer.tabLayout.getTabAt(i)?.view
                        ?.findViewById<ImageView>(R.id.icon)
                        ?.let {
                            val type = tabManager.types[i]
                            // A type with no entry in tabSelectedIcons falls back to
                            // bth_fonts_selected.
                            it.setImageResource(tabManager.tabSelectedIcons[type] ?: R.mipmap.bth_fonts_selected)
                        }
                } else {
                    mViewContainer.tabLayout.getTabAt(i)?.view
                        ?.findViewById<ImageView>(R.id.icon)
                        ?.setImageResource(tabManager.getTabIcon(i))
                }
            }
        }
    }

    /**
     * Compares the system default_input_method secure setting with this app's fixed IME component
     * string; a null setting or any exception yields false.
     */
    fun isImeDefault(): Boolean {
        try {
            if ("fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS" == Settings.Secure.getString(
                    contentResolver,
                    "default_input_method"
                )
            ) {
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    // 判断应用是否已安装（API 30 及以上要求有安装来源）
    private fun isAppInstalled(context: Context, packageName: String): Boolean {
        // From API 30 a package counts only when getInstallSourceInfo succeeds and names a
        // non-empty installer, so an app with no recorded installer gives false. Below API 30 any
        // successful getPackageInfo gives true, and a lookup of a missing package throws and ends
        // in false on both paths.
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = context.packageManager.getInstallSourceInfo(packageName)
                !installSourceInfo.installingPackageName.isNullOrEmpty()
            } else {
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Called from onCreate on a fresh start and from onNewIntent; the extras are stored in fields
     * first because the dialogs below receive them.
     */
    fun handleIntent(intent: Intent) {
        promoteType = intent.getIntExtra("type", -1)
        itemType = intent.getIntExtra("promoteType", -1)
        itemId = intent.getIntExtra("itemID", -1)
        // A missing name extra becomes an empty itemName.
        val stringExtra = intent.getStringExtra("name")
        var dialogText: DialogText?
        itemName = stringExtra ?: ""
        // 3 opens page 1 and hides the keyboard. 4 shows a popup only when currentSession exists. Any
        // other value branches on itemType: 1 is the gift flow, 2 is the promotion flow, and
        // anything else does nothing.
        when (promoteType) {
            3 -> {
                // smoothScroll false jumps straight to the setting page, which also fires
                // pageChangeListener.
                mViewContainer.viewpager.setCurrentItem(1, false)
                hideKeyboard()
            }

            4 -> {
                val currentSession = SessionManager.currentSession
                if (currentSession != null) {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("keyboard_bar_recommend_popup")
                    PopupDialog(this, currentSession, 3).show()
                }
            }

            else -> {
                if (itemType != 1) {
                    if (itemType == 2) {
                        // A null pendingSessions, or a null result from pickInstalled, opens
                        // PurchaseActivity instead of a dialog.
                        val pendingSessions = SessionManager.pendingSessions
                        if (pendingSessions != null) {
                            val pickInstalled =
                                RecommendHelper.pickInstalled(pendingSessions)

                            if (pickInstalled != null) {
                                if (pickInstalled.dialogTexts.isNotEmpty()) {
                                    // Treats each dialog text's message as a package name and
                                    // stops at the first one that is not installed; if every
                                    // listed package is installed, the loop ends with dialogText
                                    // null and nothing is scheduled. For example, with messages
                                    // [a, b] where only a is installed, b is scheduled.
                                    val iterator3 = pickInstalled.dialogTexts.iterator()
                                    while (true) {
                                        if (!iterator3.hasNext()) {
                                            dialogText = null
                                            break
                                        }

                                        dialogText = iterator3.next()
                                        if (!isAppInstalled(this, dialogText.message)) {
                                            break
                                        }
                                    }
                                    val dialogText2 = dialogText
                                    if (dialogText2 != null) {
                                        FontClassManager.scheduleByType(
                                            promoteType,
                                            itemId,
                                            dialogText2.message,
                                            true,
                                            false
                                        )
                                    }
                                }

                                // The promotion dialog is shown whether or not a text was
                                // scheduled, including when dialogTexts is empty.
                                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_lock_show")
                                PromotionDialog(this, promoteType, itemId, itemName, pickInstalled).show()
                            } else {
                                startActivity<PurchaseActivity>()
                            }
                        } else {
                            startActivity<PurchaseActivity>()
                        }
                    }
                } else if (MainConfig.getInstance().praiseDialogClicked) {
                    val completedSessions = SessionManager.completedSessions
                    if (completedSessions != null) {
                        val pickInstalled2 =
                            RecommendHelper.pickInstalled(completedSessions)
                        if (pickInstalled2 != null) {
                            if (pickInstalled2.dialogTexts.isNotEmpty()) {
                                val iterator4 = pickInstalled2.dialogTexts.iterator()
                                while (true) {
                                    if (!iterator4.hasNext()) {
                                        dialogText = null
                                        break
                                    }

                                    dialogText = iterator4.next()
                                    // Uses the same first-not-installed search as the promotion
                                    // flow, this time over the pick from completedSessions.
                                    if (!isAppInstalled(this, dialogText!!.message)) {
                                        break
                                    }
                                }
                                val dialogText3 = dialogText
                                if (dialogText3 != null) {
                                    FontClassManager.scheduleByType(
                                        promoteType,
                                        itemId,
                                        dialogText3.message,
                                        true,
                                        false
                                    )
                                }
                            }

                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_recommend_show")
                            GiftDialog(this, itemName, promoteType, itemId, pickInstalled2).show()
                        } else {
                            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_gift_share_show")
                            GiftShareDialog(this, promoteType, itemId, itemName).show()
                        }
                    } else {
                        // With no completedSessions list, the share dialog opens without recording
                        // a session id.
                        GiftShareDialog(this, promoteType, itemId, itemName).show()
                    }
                } else {
                    GiftRateDialog(this, promoteType, itemId, itemName).show()
                }
            }
        }
    }

    /**
     * currentFocus may be null, giving a null window token, and any exception from the lookup or
     * the hide call is swallowed, so no exception escapes to the lifecycle callbacks that call
     * this.
     */
    fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService("input_method")
                    as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * The badge is shown unless the best session's type is 2 or 4, and getBestSession is looked up
     * separately for each comparison. The side menu is refreshed in both branches.
     */
    override fun onMessage() {
        if (SessionManager.getSessionType(
                SessionManager.getBestSession()
            ) != 2 && SessionManager.getSessionType(
                SessionManager.getBestSession()
            ) != 4
        ) {
            mViewContainer.imMainVip.visibility = View.VISIBLE
            mSlideMenu.refreshPurchaseState()
        } else {
            mViewContainer.imMainVip.visibility = View.GONE
            mSlideMenu.refreshPurchaseState()
        }
        // The result of findViewById is forced non-null, so the layout must contain tv_main_vip,
        // which is given the same visibility as the badge.
        findViewById<View>(R.id.tv_main_vip)!!.visibility = mViewContainer.imMainVip.visibility
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ALWAYS_HIDDEN keeps the soft keyboard closed when the screen opens, and ADJUST_PAN pans
        // the window rather than resizing it when the keyboard does appear.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )

        // 使用独立的Tab管理器管理Tabs
        val fm = supportFragmentManager
        // findFragment is called twice with fresh instances. Its result is used only when it has
        // the expected type; otherwise a new fragment takes the slot.
        tabManager.styleFragment = if (tabManager.findFragment(0, StyleFragment(), fm) is StyleFragment) {
            tabManager.findFragment(0, StyleFragment(), fm) as StyleFragment
        } else {
            StyleFragment()
        }
        tabManager.settingFragment = if (tabManager.findFragment(1, SettingFragment(), fm) is SettingFragment) {
            tabManager.findFragment(1, SettingFragment(), fm) as SettingFragment
        } else {
            SettingFragment()
        }
        // The lists are cleared before adding, so they end up with exactly two entries, with index
        // 0 as Style and index 1 as Setting, matching the page numbers used elsewhere in this
        // class.
        tabManager.currentPosition = 0
        tabManager.fragments.clear()
        tabManager.types.clear()
        tabManager.fragments.add(tabManager.styleFragment!!)
        tabManager.types.add("Style")
        tabManager.fragments.add(tabManager.settingFragment!!)
        tabManager.types.add("Setting")

        StoreUtils.setTransparentStatusBar(this)

        // 初始化侧边栏菜单
        mSlideMenu = SidebarMenu(this)

        mViewContainer.imMainMenu.setOnClickListener(
            MainMenuClickListener(0, this)
        )
        mViewContainer.imMainVip.setOnClickListener(
            MainMenuClickListener(1, this)
        )
        // Runs only after mSlideMenu is assigned, because onMessage calls refreshPurchaseState on
        // it.
        onMessage()

        DbLogger2.logger.error("1111" + MainConfig.getInstance().getBoolean("expiration_dialog_show_hide", false))
        DbLogger2.logger.error("2222" + MainConfig.getInstance().expirationTime)
        DbLogger2.logger.error("3333" + MainConfig.getInstance().expirationTime)
        // The renewal prompt needs the stored flag false, a non-zero expirationTime and that time
        // already past. For example, an expirationTime one hour before now shows the dialog and
        // the notification, then sets the flag so that later launches skip this block.
        if (!MainConfig.getInstance().getBoolean("expiration_dialog_show_hide", false)) {
            if (MainConfig.getInstance().expirationTime != 0L) {
                if (MainConfig.getInstance().expirationTime < System.currentTimeMillis()) {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("renew_popup_show")
                    BuyDialog(this).apply {
                        closeVisible = true
                        setTitleText(R.string.vip_expired)
                        setImageResId(R.mipmap.icon_vip_expired)
                        setContentText(R.string.vip_expired_tips)
                        setCancelAction(R.string.renew_now, RenewDialogHandler(this@MainActivity))
                    }.show()
                    val systemService = this.getSystemService(Context.NOTIFICATION_SERVICE)
                    val notificationManager =
                        systemService as NotificationManager

                    // Tapping the notification reopens MainActivity. FLAG_IMMUTABLE is required
                    // for PendingIntents from Android 12, and FLAG_UPDATE_CURRENT with request
                    // code 1 updates the one matching PendingIntent instead of creating another.
                    val notificationIntent = Intent(this, MainActivity::class.java)
                    val pendingIntent =
                        PendingIntent.getActivity(
                            this, 0x01, notificationIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    // Notification channels exist only from API 26; below that the builder is
                    // created without a channel. Creating a channel whose id is already registered
                    // keeps the settings the user has already chosen for it.
                    val builder1 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val notificationChannel =
                            NotificationChannel(
                                "vpnDisconnect_channelId",
                                "notification_vpnDisconnect",
                                NotificationManager.IMPORTANCE_HIGH
                            )
                        // 设置显示模式
                        notificationChannel.enableLights(true)
                        notificationChannel.lightColor = Color.RED
                        // 设置震动模式
                        notificationChannel.enableVibration(true)
                        notificationChannel.vibrationPattern =
                            longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                        notificationManager.createNotificationChannel(notificationChannel)
                        Notification.Builder(this, "vpnDisconnect_channelId")
                            .apply {
                                setSmallIcon(R.mipmap.start_logo)
                                setContentTitle(getString(R.string.app_name))
                                setContentText(getString(R.string.vip_expired_tips))
                                setContentIntent(pendingIntent)
                                setAutoCancel(true)
                            }
                    } else {
                        Notification.Builder(this.applicationContext)
                            .apply {
                                setContentTitle(getString(R.string.app_name))
                                setContentText(getString(R.string.vip_expired_tips))
                                setSmallIcon(R.mipmap.start_logo)
                                setContentIntent(pendingIntent)
                                setAutoCancel(true)
                            }
                    }
                    val build = builder1.build()
                    build.flags = build.flags or Notification.FLAG_AUTO_CANCEL
                    // A fixed notification id means a repeated notify replaces the earlier
                    // notification instead of adding a second one.
                    notificationManager.notify(0x3039, build)
                    // Stored only after both prompts are posted, which limits the prompt to one
                    // showing per flag.
                    MainConfig.getInstance().putBoolean("expiration_dialog_show_hide", true)
                }
            }
        }

        // Built after tabManager.fragments holds both pages, because the adapter is created from
        // that list.
        pagerAdapter = FragmentsPagerAdapter(
            supportFragmentManager, lifecycle, tabManager.fragments
        )
        mViewContainer.viewpager.adapter = pagerAdapter
        // With two pages this is 1, so the neighbouring page stays created rather than being
        // rebuilt on each switch.
        mViewContainer.viewpager.offscreenPageLimit = tabManager.fragments.size - 1
        mViewContainer.viewpager.registerOnPageChangeCallback(pageChangeListener)
        // Swiping is off, so pages change only through the tab bar or setCurrentItem.
        mViewContainer.viewpager.isUserInputEnabled = false

        // A zero indicator height hides the underline, leaving the icons swapped by
        // pageChangeListener as the only sign of selection.
        mViewContainer.tabLayout.setSelectedTabIndicatorHeight(0)
        TabLayoutMediator(
            mViewContainer.tabLayout, mViewContainer.viewpager,
            TabSetupListener(this)
        ).attach()

        val intent = intent
        // Intents are acted on only on a fresh start, so a recreated activity does not replay
        // dialogs; later intents arrive through onNewIntent.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        // The "data" entry written in onSaveInstanceState is read back here only for logging.
        if (savedInstanceState != null) {
            val data = savedInstanceState.getString("data")
            if (data != null) {
                DbLogger2.logger.error("savedInstanceState$data")
            }
        }

        if (!SessionManager.isPaying()) {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("right_vip_show")
        }

        // When this app's keyboard is not the default input method, the setting page opens instead
        // of the style page.
        if (!isImeDefault()) {
            mViewContainer.viewpager.setCurrentItem(1, false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }

    /**
     * Each new intent goes straight to handleIntent, so dialogs can appear while the activity is
     * already open.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        DbLogger2.logger.error("onNewIntent11111111111111")
        handleIntent(intent)
    }

    /**
     * The keyboard is hidden on pause, stop and destroy.
     */
    override fun onPause() {
        super.onPause()
        hideKeyboard()
    }

    @SuppressLint("SetTextI18n")
    override fun onResume() {
        super.onResume()

        // On the style page, a font whose character is Normal gives "Fonts", any other font gives
        // the stored main_title, and no current font leaves the title unchanged. The setting page
        // shows the keyboard string.
        if (tabManager.currentPosition == 0) {
            val currentFont = FontListManager.currentFont
            if (currentFont != null) {
                if (currentFont.character == "Normal") {
                    mViewContainer.tvMainTitle.text = "Fonts"
                } else {
                    mViewContainer.tvMainTitle.text = MainConfig.getInstance().getString("main_title")
                }
            }
        } else {
            mViewContainer.tvMainTitle.text = getString(R.string.keyboard)
        }
    }

    /**
     * Writes a "data" entry, and onCreate logs it when the activity is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        DbLogger2.logger.error("savedInstanceState")
        outState.putString("data", "data")
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }
}
