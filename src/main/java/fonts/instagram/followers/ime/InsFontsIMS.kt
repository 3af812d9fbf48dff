/*
 * Runs an Android input method whose panels live in a KeyboardManager, which is created in
 * onCreate and filled in by onCreateInputView with the menu, keyboard, font-style, emoji,
 * decoration, favorites and plan panels. App-wide messages are subscribed in onBindInput and
 * dropped in onUnbindInput, and all of them go to onReceive, which drives those panels. The
 * manager's hasPendingRecommend flag stays false until onCreateInputView has built every panel,
 * and every onReceive branch checks it, so a message that arrives earlier does nothing. Each
 * onStartInputView that is not a restart refreshes the font lists when needed, shows the keyboard
 * and starts a recommendation task on a background dispatcher.
 */
package fonts.instagram.followers.ime

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.inputmethodservice.InputMethodService
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stats.FontClassManager
import app.stats.SessionManager
import app.stats.StatsBridge
import app.config2.MainConfig
import app.keyboard.KeyboardBackListener
import app.keyboard.KeyboardManager
import app.keyboard.font.FontKeyboardView
import app.keyboard.menu.MenuAdapter
import app.keyboard.panel.EmojiPanelState
import app.keyboard.panel.FavoritesContainer
import app.keyboard.panel.FontPanelState
import app.keyboard.panel.FontStylePanel
import app.keyboard.panel.FontsIme
import app.keyboard.panel.PlanListController
import app.keyboard.recommend.KeyboardRecommendTask
import app.keyboard.model.DecoListManager
import app.keyboard.model.EmojiListManager
import app.keyboard.model.FontListManager
import deco.store.DecoRepository
import com.syretor.android.framework.message.SyretorMessageManager
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.LayoutKeyboardBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import app.log.DbLogger2
import common.util.DisplayUtils

class InsFontsIMS : InputMethodService() {

    /**
     * Holds every panel and view reference shared by the callbacks below. It is null until
     * onCreate runs, and each use goes through a safe call, so a null manager makes that callback
     * skip its work instead of throwing.
     */
    var keyboardManager: KeyboardManager? = null

    override fun onBindInput() {
        DbLogger2.logger.errorTagged("zx-InsFontsIMS","onBindInput")
        super.onBindInput()
        // Subscribes the same six actions that onUnbindInput unsubscribes, all routed to
        // onReceive. Any action added here needs a matching unregister and a branch in onReceive.
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_FAVORITES_NOTICE", this::onReceive)
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS", this::onReceive)

        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SHOW_KEYBOARD", this::onReceive)

        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SWITCH_KEYBOARD", this::onReceive)

        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_UPDATE_KEYBOARD_RECOMMEND", this::onReceive)

        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SHOW_FONT", this::onReceive)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Copies the new orientation into the service's own resources configuration, which
        // onCreateInputView reads to pick landscape or portrait heights. Any value other than
        // landscape, including an undefined one, is stored as portrait.
        if(newConfig.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
            resources.configuration.orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE
        }else{
            resources.configuration.orientation = android.content.res.Configuration.ORIENTATION_PORTRAIT
        }
        // Uses the same four refresh calls that onStartInputView runs when reloadFontClasses
        // returns false.
        FontListManager.refreshFontGroups()
        FontListManager.syncFontSelection()
        EmojiListManager.selectFirstEmoji()
        DecoListManager.selectFirst()
    }

    override fun onCreate() {
        super.onCreate()
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onCreate")
        // Loads the font classes before the manager exists, so the panels built later in
        // onCreateInputView can use them.
        FontClassManager.reloadFontClasses()
        keyboardManager = KeyboardManager()
    }

    override fun onCreateCandidatesView(): View {
        // Builds its own copy of the keyboard layout, which is not linked to keyboardManager. The
        // panels only ever control the copy made in onCreateInputView.
        val candidatesViewLayoutBinding = LayoutKeyboardBinding.inflate(layoutInflater)
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onCreateCandidatesView")
        return candidatesViewLayoutBinding.root
    }

    override fun onCreateExtractTextView(): View {
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onCreateExtractTextView")
        return super.onCreateExtractTextView()
    }

    override fun onCreateInputView(): View {
        val inputViewLayoutBinding = LayoutKeyboardBinding.inflate(layoutInflater)
        keyboardManager?.run {
            // Cleared first so that onReceive ignores messages while the panels below are being
            // replaced. It is set again only after every panel has been initialised.
            hasPendingRecommend = false
            context = baseContext
            mInsFontsIME = this@InsFontsIMS
            mContainer = inputViewLayoutBinding
            // The screen width is used as keyboardHeight, and that value is later passed to the
            // keyboard panel as its width argument. screenHeight is the limit for the height caps
            // that follow.
            val screenSize = DisplayUtils.getScreenSize(context)
            val screenHeight = DisplayUtils.getScreenSize(context).y
            keyboardHeight = screenSize.x
            // Landscape gives both containers 205 dp, and portrait gives 251 dp to the menu
            // container and 331 dp to the main one. Each height is then capped at two thirds of
            // the screen height. For example, on a 1200 px tall screen the cap is 800 px, so a 331
            // dp value that converts to 993 px becomes 800, while a 753 px value stays as it is.
            if (context.resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) {
                menuContainerHeight = DisplayUtils.dpToPx(context, 205)
                mainContainerHeight = DisplayUtils.dpToPx(context, 205)
                if (menuContainerHeight.toFloat() > 2.0f * screenHeight.toFloat() / 3.0f) {
                    menuContainerHeight = (screenHeight.toFloat() * 2.0f / 3.0f).toInt()
                }
                if (mainContainerHeight.toFloat() > 2.0f * screenHeight.toFloat() / 3.0f) {
                    mainContainerHeight = (screenHeight.toFloat() * 2.0f / 3.0f).toInt()
                }
            } else {
                menuContainerHeight = DisplayUtils.dpToPx(context, 251)
                mainContainerHeight = DisplayUtils.dpToPx(context, 331)
                if (menuContainerHeight.toFloat() > 2.0f * screenHeight.toFloat() / 3.0f) {
                    menuContainerHeight = (screenHeight.toFloat() * 2.0f / 3.0f).toInt()
                }
                if (mainContainerHeight.toFloat() > 2.0f * screenHeight.toFloat() / 3.0f) {
                    mainContainerHeight = (screenHeight.toFloat() * 2.0f / 3.0f).toInt()
                }
            }
            // The menu adapter gets the manager itself and shows MENU_ITEMS in a horizontal,
            // non-reversed row.
            menuAdapter = MenuAdapter(context, this)
            mContainer.menuList.layoutManager =
                LinearLayoutManager(
                    context,
                    RecyclerView.HORIZONTAL,
                    false
                )
            menuAdapter.setItems(MenuAdapter.MENU_ITEMS)
            mContainer.menuList.adapter = menuAdapter
            keyBoardContainer = FontsIme()
            // The keyboard panel is 40 dp shorter than the menu container height. With an 800 px
            // container and a 40 dp offset of 120 px, the keyboard gets 680 px.
            val keyboardContainerHeight = menuContainerHeight - DisplayUtils.dpToPx(context, 40)
            // Logs the keyboard width and height converted back to dp.
            DbLogger2.logger.infoTagged("zx-KeyBoardManager",
                "initKeyboard w=" + DisplayUtils.px2dp(context, keyboardHeight) +
                        ",h=" + DisplayUtils.px2dp(context, keyboardContainerHeight))
            keyBoardContainer.init(
                mInsFontsIME, mContainer.containerKeyBoard,
                keyboardHeight, keyboardContainerHeight
            )
            // Every panel is created and initialised here, before hasPendingRecommend turns true.
            // Message handlers read these fields without null checks, except for
            // keyboardViewHolder.
            fontContainer = FontStylePanel()
            fontContainer.init(context, mContainer.containerFontStyle)
            mEmotionViewContainer = EmojiPanelState()
            mEmotionViewContainer.onCreateView(mInsFontsIME, mContainer.containerEmotion)
            mDecorationViewContainer = FontPanelState()
            mDecorationViewContainer.onCreateView(mInsFontsIME, mContainer.containerDecoration)
            keyboardViewHolder = FavoritesContainer()
            keyboardViewHolder.init(mInsFontsIME, mContainer.containerFavorites)
            toolbarContainer = PlanListController()
            toolbarContainer.init(mInsFontsIME, mContainer.containerLanguage)

            // Starts the main container at the menu height. ACTION_SHOW_FONT later resizes it to
            // the main height.
            mContainer.fontMainContainer.layoutParams.height = this.menuContainerHeight

            // The initial state shows the first child with the back button and popup hidden.
            // ACTION_SHOW_FONT switches to child 1 and shows the back button, and
            // KeyboardBackListener receives the manager so it can act on these same views.
            mContainer.keyboardBack.visibility = View.GONE
            mContainer.flPopup.visibility = View.GONE
            mContainer.fontMainContainer.displayedChild = 0
            mContainer.keyboardBack.setOnClickListener(KeyboardBackListener(this))
            // From this point on, onReceive handles messages against the newly built panels.
            hasPendingRecommend = true
        }
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onCreateInputView")
        return inputViewLayoutBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onDestroy")
    }

    override fun onFinishCandidatesView(finishingInput: Boolean) {
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onFinishCandidatesView finishingInput："+finishingInput)
        super.onFinishCandidatesView(finishingInput)
    }

    override fun onFinishInput() {
        DbLogger2.logger.debug("zx-InsFontsIMS","onFinishInput")
        super.onFinishInput()
    }

    override fun onFinishInputView(finishingInput: Boolean) {
        DbLogger2.logger.warnTagged("zx-InsFontsIMS","onFinishInputView finishingInput："+finishingInput)
        super.onFinishInputView(finishingInput)
        // When the input view closes, the keyboard container, if present, resets its panel state
        // with false and no argument. This keeps a panel from staying open for the next input
        // session.
        keyboardManager?.run {
            keyboardContainerOrNull()?.run {
                changePanelState(false, null)
            }
        }
    }


    override fun onInitializeInterface() {
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onInitializeInterface")
        super.onInitializeInterface()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Passes every key event straight to the framework's default handling.
        return super.onKeyDown(keyCode, event)
    }

    override fun onStartCandidatesView(info: EditorInfo?, restarting: Boolean) {
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onStartCandidatesView info："+info+",restarting:"+restarting)
        super.onStartCandidatesView(info, restarting)
    }

    override fun onStartInput(attribute: EditorInfo, restarting: Boolean) {
        DbLogger2.logger.debug("zx-InsFontsIMS","onStartInput attribute："+attribute.packageName+",restarting:"+restarting)
        super.onStartInput(attribute, restarting)
    }

    override fun onStartInputView(info: EditorInfo, restarting: Boolean) {
        DbLogger2.logger.warnTagged("zx-InsFontsIMS","onStartInputView info："+info+",restarting:"+restarting)
        super.onStartInputView(info, restarting)
        // A restart of the same editor skips all of this, so the list refresh, the keyboard reset
        // and the recommendation task happen only for a fresh input session.
        if(!restarting) {
            // The four list refreshes run only when reloadFontClasses returns false.
            if(!FontClassManager.reloadFontClasses()) {
                FontListManager.refreshFontGroups()
                FontListManager.syncFontSelection()
                EmojiListManager.selectFirstEmoji()
                DecoListManager.selectFirst()
            }

            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("keyboard_startup")
            keyboardManager?.run {
                // The keyboard counts as visible only when the focused editor belongs to this
                // app's own package, and in that case the menu is hidden. For an editor in any
                // other app, keyboardVisible is false and the menu is shown.
                keyboardVisible = info.packageName == packageName
                keyBoardContainer.keyboardVisible = keyboardVisible
            }
            keyboardManager?.run {
                setMenuVisible(info.packageName != packageName)
            }
            keyboardManager?.keyBoardContainer?.showKeyboard()
            keyboardManager?.run {
                keyboardViewHolder?.updateData()
            }
            // Runs the recommendation task on the IO dispatcher so it does not block the main
            // thread while the input view starts.
            MainScope().launch(Dispatchers.IO) { KeyboardRecommendTask.run() }
        }
    }

    override fun onUnbindInput() {
        DbLogger2.logger.errorTagged("zx-InsFontsIMS","onUnbindInput")
        super.onUnbindInput()
        // Removes the same six action and handler pairs added in onBindInput.
        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_FAVORITES_NOTICE", this::onReceive)
        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS", this::onReceive)

        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_SHOW_KEYBOARD", this::onReceive)

        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_SWITCH_KEYBOARD", this::onReceive)

        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_UPDATE_KEYBOARD_RECOMMEND", this::onReceive)

        SyretorMessageManager.unregister("com.syretor.android.message.event.ACTION_SHOW_FONT", this::onReceive)
    }

    fun onReceive(context: Context, intent: Intent) {
        DbLogger2.logger.infoTagged("zx-InsFontsIMS","onReceive :action:"+intent.action)
        // An intent with no action is ignored, and so is an action that no branch matches.
        intent.action?.let {
            when(it) {
                "com.syretor.android.message.event.ACTION_UPDATE_USER_STATUS" -> {
                    // Each branch does work only while hasPendingRecommend is true, which means
                    // after onCreateInputView has built the panels.
                    keyboardManager?.run {
                            if(hasPendingRecommend) {
                                keyboardContainerOrNull()?.refreshUserStatus(null)
                            }
                    }
                }
                "com.syretor.android.message.event.ACTION_SHOW_KEYBOARD" -> {
                    keyboardManager?.run {
                            if(hasPendingRecommend) {
                                // Shows the menu and brings the keyboard panel back to the front.
                                setMenuVisible(true)
                                keyBoardContainer.showKeyboard()
                            }
                    }
                }

                "com.syretor.android.message.event.ACTION_SHOW_FONT" -> {
                    keyboardManager?.run {
                        // Opens the font view: the keyboard preview is dismissed, the main
                        // container switches to its second child, the first menu item is selected,
                        // and both back controls become visible. The double-bang lookup throws if
                        // the layout has no tv_keyboard_back view.
                        if(hasPendingRecommend) {
                            keyBoardContainer.showKeyboard()
                            fontContainer.refresh()
                            keyBoardContainer.binding.keyboardView.dismissPreview()
                            mContainer.fontMainContainer.setDisplayedChild(1)
                            menuAdapter.selectItem(0)
                            mContainer.keyboardBack.visibility = View.VISIBLE
                            mContainer.root.findViewById<View>(R.id.tv_keyboard_back)!!.visibility = View.VISIBLE
                            updateRecommend()

                            // While SessionManager.lastSession is set, the main container is 52 dp
                            // shorter than mainContainerHeight. For example, 800 px minus a 52 dp
                            // offset of 156 px gives 644 px.
                            if (SessionManager.lastSession != null) {
                                mContainer.fontMainContainer.layoutParams.height =
                                    mainContainerHeight - DisplayUtils.dpToPx(this.context, 52)
                            } else {
                                mContainer.fontMainContainer.layoutParams.height =
                                    mainContainerHeight
                            }
                        }
                    }
                }
                "com.syretor.android.message.event.ACTION_SWITCH_KEYBOARD" -> {
                    keyboardManager?.run {
                        if(hasPendingRecommend) {
                            setMenuVisible(true)
                            keyBoardContainer.run {
                                val keyboardView = binding.keyboardView

                                // Closes any open key preview before the keyboards may be replaced
                                // below.
                                if (keyboardView.previewPopup.isShowing()) {
                                    keyboardView.dismissPreview()
                                }

                                // Reads the saved keyboard type and layout from MainConfig and
                                // compares them with the values cached on the container. The
                                // keyboards are rebuilt only when one of the two differs.
                                val currentKeyboardType = MainConfig.getInstance().keyboardType
                                val currentKeyboardLayout = MainConfig.getInstance().keyboardLayout
                                //更新键盘布局
                                if (currentKeyboardType != keyboardType || currentKeyboardLayout != keyboardLayout) {
                                    // The upper and lower keyboards are rebuilt from widthFor and
                                    // heightFor of the new type. The number and symbol keyboards
                                    // are kept and only receive the font details.
                                    upperKeyboard = FontKeyboardView(
                                        this.context,
                                        widthFor(currentKeyboardType),
                                        keyboardWidth,
                                        keyboardHeight
                                    )
                                    lowerKeyboard = FontKeyboardView(
                                        this.context,
                                        heightFor(currentKeyboardType),
                                        keyboardWidth,
                                        keyboardHeight
                                    )
                                    // When there is no current font, the id -1 is used. If
                                    // fetchFontDetails returns null, the new keyboards keep their
                                    // default look.
                                    val fontId = FontListManager.currentFont?.decoId ?: -1
                                    fontDetails = DecoRepository.fetchFontDetails(fontId)
                                    fontDetails?.let {
                                        upperKeyboard.applyFontDetails(it)
                                        lowerKeyboard.applyFontDetails(it)
                                        numberKeyboard.applyFontDetails(it)
                                        symbolKeyboard.applyFontDetails(it)
                                    }
                                    // Resets to the lower keyboard with no previous keyboard and
                                    // index 0, then redraws.
                                    currentKeyboard = lowerKeyboard
                                    previousKeyboard = null
                                    keyboardIndex = 0
                                    refreshKeyboard()
                                    // Caching the new type and layout makes a repeated message
                                    // with unchanged settings skip the rebuild.
                                    keyboardType = currentKeyboardType
                                    keyboardLayout = currentKeyboardLayout
                                }
                            }
                            // Refreshes the plan list on every switch message, whether or not the
                            // keyboards were rebuilt.
                            toolbarContainer.refreshPlans()
                        }
                    }
                }
                "com.syretor.android.message.event.ACTION_UPDATE_KEYBOARD_RECOMMEND" -> {
                    keyboardManager?.run {
                                if(hasPendingRecommend) {
                                    updateRecommend()
                                }

                    }
                }
                "com.syretor.android.message.event.ACTION_FAVORITES_NOTICE" -> {
                    keyboardManager?.run {
                        if(hasPendingRecommend) {
                            // keyboardViewHolder is still reached through a safe call here, unlike
                            // the other panels.
                            keyboardViewHolder?.updateData()
                        }
                    }
                }

            }
        }
    }
}
