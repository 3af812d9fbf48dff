/*
 * Hosts a text field (etEnter) above a four-page ViewPager2 and reacts to callbacks that edit that
 * field, fill recommendation views, show dialogs and resize the layout around the soft keyboard.
 * onViewBound builds the page list, the custom tab views and a KeyboardHeightPopup whose
 * onHeightChanged calls move llKeyboard between a weighted and a fixed height and toggle the
 * current tab's highlight. styleTabs.selectContentIndex is shared state: onPageSelected writes it,
 * and onHeightChanged reads it to know which tab to restyle. mContext must be set by onAttach
 * before any other method runs, and the popup's callback points at this fragment only from
 * onViewBound or onResume until onPause or onDestroyView.
 */
package app.emoji.decoration.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.stats.FontClassManager
import app.stats.StatsBridge
import app.config.DataProviders
import app.config.model.CommonRecommend
import app.config.model.VersionUpdate
import app.gift.dialog.FreeThreeDayDialog
import app.gift.dialog.PopupDialog
import app.config2.MainConfig
import app.sidebar.RecommendClickListener
import app.sidebar.TabPagerAdapter
import app.font.adapter.FragmentsPagerAdapter
import app.data.callback.AdEventListener
import app.style.presenter.checkStyleUpdate
import app.style.presenter.loadRecommends
import app.update.UpdateManager
import app.ellefen.HeightCallback
import app.ellefen.KeyboardHeightPopup
import app.ellefen.RecommendHelper
import app.ellefen.TextUndoHelper
import app.log.DbLogger2
import app.ui.fragment.BaseViewBindingFragment
import com.bumptech.glide.Glide
import common.util.DisplayUtils
import com.google.android.material.tabs.TabLayoutMediator
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ActivityMainBinding
import fonts.instagram.followers.databinding.FragmentStyleBinding
import fonts.instagram.followers.main.MainActivity
import fonts.instagram.followers.main.presenter.StyleFragmentPresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.SearchBarClickListener
import java.util.Locale

/**
 * upgradeDialog is given this fragment as its HeightCallback, so onHeightChanged runs only while
 * that popup holds the reference.
 */
class StyleFragment : BaseViewBindingFragment<FragmentStyleBinding, StyleFragmentPresenter>(), AdEventListener,
    HeightCallback {
    lateinit var mContext: Context
    /**
     * Every view access in this class goes through this getter, and the !! throws when binding is
     * null, so it may only be read while a view is bound.
     */
    val mViewContainer: FragmentStyleBinding get() = binding!!
    /**
     * Assigned in onViewBound as a SearchTextWatcher on etEnter; being lateinit, reading it
     * earlier throws.
     */
    lateinit var inputHelper: TextUndoHelper
    lateinit var pagerAdapter: FragmentsPagerAdapter
    /**
     * Created in onViewBound and never reset to null; onPause and onDestroyView clear its
     * callback, and onResume restores it.
     */
    var upgradeDialog: KeyboardHeightPopup? = null
    /**
     * Holds the last non-null item passed to onItemRemoved, including one whose logoUrl is empty.
     */
    var commonRecommend: CommonRecommend? = null

    /**
     * Holds the page fragments, their tab type labels and selectContentIndex, which together tie
     * positions 0 to 3 to pages and icons.
     */
    var styleTabs = TabPagerAdapter()

    /**
     * Type 1 stores dataBase as the main title; any other type edits etEnter at the cursor, with
     * types 2, 3 and 4 handled differently once the field has text.
     */
    @SuppressLint("SetTextI18n")
    override fun loadPage(type: Int, dataBase: String) {
        DbLogger2.error("type====" + type)
        DbLogger2.error("dataBase====" + dataBase)
        var editText = mViewContainer.etEnter
        // Both offsets are read before any edit, so every later insert and selection is computed
        // from the cursor position as it was on entry.
        var selectionStart = editText.selectionStart
        var selectionEnd = editText.selectionEnd
        if (type != 1) {
            // An empty field takes the item as below and the method returns; any other text,
            // with the cursor at 0 too, goes to the when-block.
            if (editText.text!!.isEmpty()) {
                editText.text!!.clear()
                if (type == 3) {
                    if (dataBase.contains("<text>")) {
                        editText.editableText.insert(selectionStart, dataBase)
                        val lastIndex = dataBase.indexOf("<")
                        val lastIndex2 = dataBase.indexOf(">")
                        editText.setSelection(selectionStart + lastIndex, selectionStart + lastIndex2 + 1)
                    } else {
                        editText.editableText.insert(selectionStart, dataBase)
                    }
                } else {
                    // Every type except 3 and 1 lands here on an empty field, replaces the whole
                    // text and puts the cursor at its end.
                    editText.setText(dataBase)
                    editText.setSelection(dataBase.length)
                }
                return
            }
            // Types other than 2, 3 and 4 change nothing once the field has text.
            when (type) {
                2 -> {
                    if (selectionStart != selectionEnd) {
                        // Deleting first keeps selectionStart valid for the insert; for "hello"
                        // with selection 1..3 and dataBase "X" the result is "hXlo".
                        editText.editableText.delete(selectionStart, selectionEnd)
                        editText.editableText.insert(selectionStart, dataBase)
                    } else {
                        editText.editableText.insert(selectionStart, dataBase)
                    }
                }
                4 -> {
                    editText.editableText.insert(selectionStart, dataBase)
                }
                3 -> {
                    // For "a<text>b" inserted at cursor 5, indexOf gives 1 and 6, so the selection
                    // becomes 6..12 and covers the "<text>" placeholder. With no "<text>", the
                    // text is inserted and the selection is left as it is.
                    if (dataBase.contains("<text>")) {
                        editText.editableText.insert(selectionStart, dataBase)
                        val lastIndex = dataBase.indexOf("<")
                        val lastIndex2 = dataBase.indexOf(">")
                        editText.setSelection(selectionStart + lastIndex, selectionStart + lastIndex2 + 1)
                    } else {
                        editText.editableText.insert(selectionStart, dataBase)
                    }
                }
            }
        } else {
            // The host must be a MainActivity and the fragment must be attached, or the cast or
            // the !! throws.
            val mainActivity = (activity!! as MainActivity)
            // The header title is updated only while tab 1 is not current, but "main_title"
            // is saved in both cases. "Normal" is shown and stored as "Fonts".
            if (mainActivity.tabManager.currentPosition != 1) {
                if (dataBase.equals("Normal")) {
                    (mainActivity.mViewContainer as ActivityMainBinding).tvMainTitle.setText("Fonts")
                } else {
                    (mainActivity.mViewContainer as ActivityMainBinding).tvMainTitle.setText(dataBase)
                }
            }
            if (dataBase.equals("Normal")) {
                MainConfig.getInstance().putString("main_title", "Fonts")
            } else {
                MainConfig.getInstance().putString("main_title", dataBase)
            }
        }

    }

    /**
     * Accessors that take the fragment as an argument; the tab configuration lambda reads mContext
     * through contextOf.
     */
    companion object {
        fun contextOf(instance: StyleFragment): Context {
            return instance.mContext
        }

        fun bindingOf(instance: StyleFragment): FragmentStyleBinding {
            return instance.mViewContainer
        }

        /**
         * Any exception is swallowed; with no focused view, a null window token is passed.
         */
        fun hideKeyboard(instance: StyleFragment) {
            try {
                val imm = instance.mContext.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
                val currentFocusView = instance.activity!!.currentFocus
                imm.hideSoftInputFromWindow(currentFocusView?.windowToken, 0)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Requests recommendations again on every resume and reattaches the height callback that
     * onPause removed.
     */
    override fun onResume() {
        super.onResume()
        presenter.launch { loadRecommends(presenter) }
        upgradeDialog?.callback = this
    }

    /**
     * Builds the page list, adapter, tabs and keyboard-height popup; it reads mContext, so
     * onAttach must run first.
     */
    override fun onViewBound(viewContainer: FragmentStyleBinding) {
        presenter.launch { checkStyleUpdate(presenter) }
        val _inputHelper = SearchTextWatcher(this, mContext, mViewContainer.etEnter)
        inputHelper = _inputHelper
        // Leaves inputHelper with an empty undoStack and an empty lastText; suppressRecording is
        // true only while the replace runs.
        inputHelper.undoStack.clear()
        inputHelper.suppressRecording = true
        inputHelper.lastText.replace(0, inputHelper.lastText.length, "")
        inputHelper.suppressRecording = false
        // Each search bar button gets a SearchBarClickListener with its own code: 1 for imDelete,
        // 2 for imRevoke, 3 for imCollect, 4 for imCopy and 0 for imPopup.
        mViewContainer.imDelete.setOnClickListener(SearchBarClickListener(1, this))
        mViewContainer.imRevoke.setOnClickListener(SearchBarClickListener(2, this))
        mViewContainer.imCollect.setOnClickListener(SearchBarClickListener(3, this))
        mViewContainer.imCopy.setOnClickListener(SearchBarClickListener(4, this))
        mViewContainer.imPopup.setOnClickListener(SearchBarClickListener(0, this))
        styleTabs.let {
            val fragmentManager = childFragmentManager
            // findFragment is called with a new instance, and when it returns the right type it is
            // looked up again and kept; only otherwise is a fresh page made.
            it.stylePage = if (it.findFragment(0, FontStyleFragment(), fragmentManager) is FontStyleFragment) {
                it.findFragment(0, FontStyleFragment(), fragmentManager) as FontStyleFragment
            } else {
                FontStyleFragment()
            }
            it.emojiPage = if (it.findFragment(1, EmojiFragment(), fragmentManager) is EmojiFragment) {
                it.findFragment(1, EmojiFragment(), fragmentManager) as EmojiFragment
            } else {
                EmojiFragment()
            }
            it.decorationPage =
                if (it.findFragment(2, DecorationFragment(), fragmentManager) is DecorationFragment) {
                    it.findFragment(2, DecorationFragment(), fragmentManager) as DecorationFragment
                } else {
                    DecorationFragment()
                }
            it.favoritePage = if (it.findFragment(3, FavoritesFragment(), fragmentManager) is FavoritesFragment) {
                it.findFragment(3, FavoritesFragment(), fragmentManager) as FavoritesFragment
            } else {
                FavoritesFragment()
            }
            // The order of these adds fixes positions 0 to 3, and onPageSelected's session ids and
            // the keyboard_menu titles depend on that order.
            it.selectContentIndex = 0
            it.fragments.clear()
            it.tabTypes.clear()
            it.fragments.add(it.stylePage)
            it.tabTypes.add("FontStyle")
            it.fragments.add(it.emojiPage)
            it.tabTypes.add("Emojis")
            it.fragments.add(it.decorationPage)
            it.tabTypes.add("Decoration")
            it.fragments.add(it.favoritePage)
            it.tabTypes.add("Favorites")
        }

        var fragments = styleTabs.fragments
        pagerAdapter = FragmentsPagerAdapter(childFragmentManager, lifecycle, fragments)
        val viewPager = mViewContainer.mainViewpager2
        viewPager.adapter = pagerAdapter
        // With four pages the limit is 3, so ViewPager2 keeps every page alive once it has been
        // created instead of dropping far ones.
        viewPager.offscreenPageLimit = fragments.size - 1
        viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        // Swiping is off; pages change only through tab clicks or setCurrentItem, as in clearAll.
        viewPager.isUserInputEnabled = false

        val tabLayout = mViewContainer.selectTab
        // A zero indicator height hides the default indicator; selection is shown by swapping
        // icons and backgrounds instead.
        tabLayout.setSelectedTabIndicatorHeight(0)
        // Every tab starts with its selected icon and the tab_item_bg background; the next
        // onPageSelected call resets all but the current tab to normal.
        TabLayoutMediator(tabLayout, viewPager, TabLayoutMediator.TabConfigurationStrategy {
            tab, position ->
            val tabView = LayoutInflater.from(StyleFragment.contextOf(this))
                .inflate(R.layout.key_item_tab, null)
            val tabIcon = tabView.findViewById<ImageView>(R.id.style_icon)!!
            tabIcon.setImageResource(styleTabs.getSelectedIcon(position))
            // The keyboard_menu array needs at least as many entries as there are fragments, or
            // indexing by position throws.
            tabView.findViewById<TextView>(R.id.style_name)!!.text = resources.getStringArray(R.array.keyboard_menu)[position]
            tabView.findViewById<FrameLayout>(R.id.fl_tab_item)!!.setBackgroundResource(R.drawable.tab_item_bg)
            tab.setCustomView(tabView)
        }).attach()

        // The focus request and the showSoftInput call with flag 1 (SHOW_IMPLICIT) run 300 ms
        // later, and any exception there is swallowed.
        if ((activity!! as MainActivity).isImeDefault()) {
            mViewContainer.etEnter.postDelayed({
                try {
                    (mViewContainer.etEnter).requestFocus()
                    val inputMethodManager = mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    inputMethodManager?.showSoftInput(mViewContainer.etEnter, 1)
                } catch (e: Exception) {
                }
            }, 300)
        }

        upgradeDialog = KeyboardHeightPopup(activity)
        // View.post runs the popup's init and start only once the root layout is attached, not
        // during view binding.
        mViewContainer.rootLayout.post {
            upgradeDialog?.init(activity)
            upgradeDialog?.callback = this
            upgradeDialog?.start()
        }
    }

    /**
     * A property initializer, so the callback exists from construction and is ready when
     * onViewBound registers it.
     */
    val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            styleTabs.selectContentIndex = position
            DbLogger2.debug("zx-MainActivity", "onPageSelected position=$position")
            // one show event per tab
            when (position) {
                0 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("font_show")
                }
                1 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("emoji_show")
                }
                2 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("decoration_show")
                }
                3 -> {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("save_show")
                }
            }
            // For position 2, tab 2 gets the selected icon and tab_item_bg, while tabs 0, 1 and 3
            // get the normal icon and the transparent color.
            for (i in 0..styleTabs.fragments.size - 1) {
                var fragment = styleTabs.fragments[i]
                if (i == position) {
                    mViewContainer.selectTab.getTabAt(i)?.view?.findViewById<ImageView?>(R.id.style_icon)
                        ?.setImageResource(
                            styleTabs.getSelectedIcon(i)
                        )
                    mViewContainer.selectTab.getTabAt(i)?.view?.findViewById<FrameLayout?>(R.id.fl_tab_item)
                        ?.setBackgroundResource(R.drawable.tab_item_bg)
                } else {
                    mViewContainer.selectTab.getTabAt(i)?.view?.findViewById<ImageView?>(R.id.style_icon)
                        ?.setImageResource(styleTabs.getNormalIcon(i))
                    mViewContainer.selectTab.getTabAt(i)?.view?.findViewById<FrameLayout?>(R.id.fl_tab_item)
                        ?.setBackgroundResource(R.color.color_00000000)
                }
            }
        }
    }

    /**
     * The first lifecycle step that provides a Context; every later use of mContext depends on it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    /**
     * Stops onHeightChanged from being called while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        upgradeDialog?.let {
            it.callback = null
        }
    }

    /**
     * The popup is dismissed along with the view; the next onViewBound creates a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        upgradeDialog?.let {
            it.callback = null
            it.dismiss()
        }
    }

    /**
     * Jumping to page 0 without animation fires onPageSelected when the page actually changes,
     * which restyles the tabs.
     */
    override fun clearAll() {
        mViewContainer.mainViewpager2.setCurrentItem(0, false)
    }

    /**
     * A null item hides the side menu's popupLayout and stops there; otherwise its views are
     * filled from the item.
     */
    override fun onItemAdded(commonRecommend: CommonRecommend?) {
        DbLogger2.error("ms-StyleFragment" + "onSlideMenuSuccess===" + DisplayUtils.toDisplayString(commonRecommend))
        var sliderMenu = (activity!! as MainActivity).mSlideMenu
        if (commonRecommend == null) {
            sliderMenu.popupLayout.visibility = View.GONE
            return
        }
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_recommend_show")
        sliderMenu.popupLayout.visibility = View.VISIBLE
        sliderMenu.promotionButton.visibility = View.VISIBLE
        sliderMenu.promoteProgress.visibility = View.GONE
        // currentIndex stays 0, so the language always comes from the first configured locale.
        var currentIndex = 0
        val locals = ArrayList<Locale>()
        val configuration: Configuration? =
            Fonts.context.resources.configuration
        // From API 24 all locales are read from the LocaleList; below that, only the single
        // configuration locale is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locales = configuration!!.locales
            for (i in 0 until locales.size()) {
                locals.add(locales[i])
            }
        } else {
            locals.add(configuration!!.locale)
        }

        var language = locals[currentIndex].language
        // An empty URL skips loading and leaves whatever the image view already showed.
        if (commonRecommend.backgroundUrl.isNotEmpty()) {
            Glide.with(sliderMenu.activity)
                .load(commonRecommend.backgroundUrl)
                .into(sliderMenu.promotionBackground)
        }
        if (commonRecommend.logoUrl.isNotEmpty()) {
            Glide.with(sliderMenu.activity)
                .load(commonRecommend.logoUrl)
                .into(sliderMenu.promotionLogo)
        }

        if (commonRecommend.titles.isNotEmpty()) {
            // The text is chosen from the device language, then "en", then the map's first value.
            // The isNotEmpty check keeps first() from throwing.
            val title = commonRecommend.titles[language] ?: commonRecommend.titles["en"]
            ?: (commonRecommend.titles.values.first())
            sliderMenu.promotionTitle.text = title
        }
        if (commonRecommend.descriptions.isNotEmpty()) {
            // Uses the same device language, "en", then first-value fallback as the titles,
            // guarded by the same emptiness check.
            val content = commonRecommend.descriptions[language] ?: commonRecommend.descriptions["en"] ?: (commonRecommend.descriptions.values.first())
            sliderMenu.promotionContent.text = content
        }
        if (commonRecommend.buttonTexts.isNotEmpty()) {
            val text = commonRecommend.buttonTexts[language] ?: commonRecommend.buttonTexts["en"] ?: (commonRecommend.buttonTexts.values.first())
            sliderMenu.promotionButton.text = text
        }
        // The click listener is set even when every text map is empty.
        sliderMenu.promotionButton.setOnClickListener(RecommendClickListener(sliderMenu, commonRecommend))
    }

    /**
     * A null item hides imPopup and tv_popup. A non-null item with an empty logoUrl leaves their
     * visibility unchanged but is still stored.
     */
    override fun onItemRemoved(commonRecommend: CommonRecommend?) {
        DbLogger2.error("ms-StyleFragment" + "onMainButtonSuccess===" + DisplayUtils.toDisplayString(commonRecommend))
        if (commonRecommend == null) {
            mViewContainer.imPopup.visibility = View.GONE
            mViewContainer.root.findViewById<View>(R.id.tv_popup)!!.visibility = View.GONE
            return
        }
        if (commonRecommend.logoUrl.isNotEmpty()) {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("home_bar_recommend_show")
            mViewContainer.imPopup.visibility = View.VISIBLE
            mViewContainer.root.findViewById<View>(R.id.tv_popup)!!.visibility = View.VISIBLE
            Glide.with(mContext).load(commonRecommend.logoUrl).into(mViewContainer.imPopup)
        }
        this.commonRecommend = commonRecommend
    }

    /**
     * A null item does nothing. Otherwise a PopupDialog is shown, the time is saved and
     * show_dialog_num goes up by one, for example from 2 to 3.
     */
    override fun onItemChanged(commonRecommend: CommonRecommend?) {
        DbLogger2.error("ms-StyleFragment" + "onMainDialogSuccess===" + DisplayUtils.toDisplayString(commonRecommend))
        commonRecommend?.let {
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("home_popup_show")
            PopupDialog(mContext, commonRecommend, 1).show()
            MainConfig.getInstance().putLong("main_promote_last_dialog_time", System.currentTimeMillis())
            val showNum = MainConfig.getInstance().showDialogNum
            MainConfig.getInstance().putInt("show_dialog_num", showNum + 1)
        }
    }

    /**
     * updateType 1 and 2 differ only in the third argument to showUpdateDialog, false or true; any
     * other value shows nothing.
     */
    override fun onSelect(appUpgradeConfig: VersionUpdate) {
        DbLogger2.info("showAppUpdateDialog--->appUpdateInfo-->$appUpgradeConfig")
        when (appUpgradeConfig.updateType) {
            1 -> {
                UpdateManager.instance.showUpdateDialog(
                    activity!!,
                    appUpgradeConfig,
                    false,
                    false,
                    { DbLogger2.info("showAppUpdateDialog--->it-->${it}") })
            }
            2 -> {
                UpdateManager.instance.showUpdateDialog(
                    activity!!,
                    appUpgradeConfig,
                    true,
                    false,
                    { DbLogger2.info("showAppUpdateDialog--->it-->${it}") })
            }
        }
    }

    /**
     * From API 30 the package counts as installed only when getInstallSourceInfo returns a
     * non-empty installingPackageName. Below that, getPackageInfo returning without throwing is
     * enough. Any exception, such as a missing package, yields false.
     */
    override fun reportEvent(idStr: String, packageName: String, imgId: Int, showType: Int) {
        var isApkInstalled = false
        try {
            isApkInstalled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = mContext.packageManager.getInstallSourceInfo(packageName)
                val initiatingPackageName = installSourceInfo.installingPackageName
                initiatingPackageName != null && initiatingPackageName.isNotEmpty()
            } else {
                mContext.packageManager.getPackageInfo(packageName, 1)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isApkInstalled = false

        }

        if (isApkInstalled) {
            // showType chooses which FontClassManager status is updated; any other value skips the
            // update, but the dialog and notification still follow.
            when (showType) {
                0 -> {
                    FontClassManager.updatePopularStatus(imgId)
                }
                1 -> {
                    FontClassManager.updateRecentStatus(imgId)
                }
                2 -> {
                    FontClassManager.updateEntryStatus(imgId)
                }
            }
            FreeThreeDayDialog(mContext, idStr).show()
            MainScope().launch(Dispatchers.Main) {
                // The notification text is getLastSyncTime() divided by 24, turned into a string.
                RecommendHelper.showUnlockNotification(mContext, "${(DataProviders.primary.getLastSyncTime()) / 24}")
            }
            MainConfig.getInstance().saveDownloadInfo("")
        }
    }

    /**
     * At a density of 3, the 56 dp threshold is 168 px, so a keyboardHeight of 900 px takes the
     * first branch and gives llKeyboard a height of 732 px. A height of 150 px takes the second
     * branch.
     */
    override fun onHeightChanged(keyboardHeight: Int, screenHeight: Int) {
        DbLogger2.error("height$keyboardHeight")
        // The keyboard counts as open only above the 56 dp threshold. While it is
        // open, the current tab is drawn unselected and llKeyboard takes zero weight, with a fixed
        // height of keyboardHeight minus that same threshold.
        if (keyboardHeight > DisplayUtils.dpToPx(mContext, 56)) {
            mViewContainer.selectTab.getTabAt(styleTabs.selectContentIndex)?.view?.findViewById<ImageView?>(R.id.style_icon)
                ?.setImageResource(
                    styleTabs.getNormalIcon(
                        styleTabs.selectContentIndex
                    )
                )
            mViewContainer.selectTab.getTabAt(styleTabs.selectContentIndex)?.view?.findViewById<FrameLayout?>(R.id.fl_tab_item)
                ?.setBackgroundResource(R.color.color_00000000)

            var layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 0
                , 0.0f
            )
            mViewContainer.llKeyboard.setLayoutParams(layoutParams)
            // getLayoutParams returns the object just set, so changing its height changes
            // llKeyboard's own params.
            var layoutParamsTabFlag = mViewContainer.llKeyboard.layoutParams
            layoutParamsTabFlag.height = (keyboardHeight - DisplayUtils.dpToPx(mContext, 56))


            mViewContainer.llKeyboard.requestLayout()
        } else {
            mViewContainer.selectTab.getTabAt(styleTabs.selectContentIndex)?.view?.findViewById<ImageView?>(R.id.style_icon)
                ?.setImageResource(styleTabs.getSelectedIcon(styleTabs.selectContentIndex))
            mViewContainer.selectTab.getTabAt(styleTabs.selectContentIndex)?.view?.findViewById<FrameLayout?>(R.id.fl_tab_item)
                ?.setBackgroundResource(R.drawable.tab_item_bg)

            // With zero height and weight 2, llKeyboard takes its share of the parent's space by
            // weight, next to any weighted siblings.
            var layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT
                , 0
                , 2.0f
            )

            mViewContainer.llKeyboard.setLayoutParams(layoutParams)
            mViewContainer.llKeyboard.requestLayout()
        }
    }

}
