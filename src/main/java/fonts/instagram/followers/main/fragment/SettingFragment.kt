/*
 * Hosts the keyboard setup guide and a three-tab settings pager, and keeps the guide in step with
 * whether this app's keyboard is enabled and set as default. Guide state is read again in
 * onResume, on every input-method-changed broadcast (registered between onStart and onStop), and
 * whenever the enabled-input-methods setting changes (observed from onViewBound until
 * onDestroyView). The first time the keyboard is seen as enabled, the shared "KeyBoard" flag in
 * MainConfig is set, MainActivity is brought forward, and the picker opens 500 ms later. The
 * handler and the settings observer both take this path, and the flag lets only the first of them
 * act.
 */
package fonts.instagram.followers.main.fragment

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import app.config2.MainConfig
import app.emoji.decoration.ui.InputMethodSettingsClickListener
import app.keyboard.fonts.main.setting.InputMethodSwitchClickListener
import app.emoji.decoration.ui.LanguageFragment
import app.emoji.decoration.ui.LayoutFragment
import app.emoji.decoration.ui.SettingTabConfigurator
import app.emoji.decoration.ui.ThemeFragment
import app.font.adapter.FragmentsPagerAdapter
import app.log.DbLogger2
import app.stats.StatsBridge
import app.ui.fragment.BaseViewBindingFragment
import com.google.android.material.tabs.TabLayoutMediator
import app.common.Active
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.FragmentSettingBinding
import fonts.instagram.followers.main.presenter.SettingFragmentPresenter
import fonts.instagram.followers.main.MainActivity
import org.jetbrains.anko.intentFor

class SettingFragment : BaseViewBindingFragment<FragmentSettingBinding, SettingFragmentPresenter>(), Active {
    /**
     * Throws if read while the view binding is null, that is before the view is bound or after it
     * is destroyed.
     */
    val mViewContainer: FragmentSettingBinding get() = binding!!
    private val themesPage = ThemeFragment()
    private val languagePage = LanguageFragment()
    private val layoutPage = LayoutFragment()
    private lateinit var pagerAdapter: FragmentsPagerAdapter
    @JvmField
    var countDownTimer: CountDownTimer? = null
    private lateinit var mContext: Context

    /**
     * Kept in the same order as titleResIds: index 0 themes, 1 language, 2 layout.
     */
    private val pages = mutableListOf<Fragment>(themesPage, languagePage, layoutPage)
    val titleResIds = mutableListOf(
        R.string.title_tab_themes,
        R.string.title_tab_language,
        R.string.title_tab_layout
    )

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("ms-SettingFragment", "onActivityResult: ")
    }

    /**
     * Every later method reads mContext, so none of them may run before attach, or the lateinit
     * access throws.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        context.let {
            mContext = it
        }
    }

    /**
     * Refreshes the guide when the user returns, for example from system input-method settings.
     */
    override fun onResume() {
        super.onResume()
        updateGuideViews()
    }

    override fun onStart() {
        super.onStart()
        val intentFilter = IntentFilter().apply {
            addAction(Intent.ACTION_INPUT_METHOD_CHANGED)
        }
        // Unregistered in onStop, so broadcasts arrive only while the fragment is started.
        mContext.registerReceiver(inputMethodChanged, intentFilter)
    }

    /**
     * The content observer registered here is removed in onDestroyView, so it lives as long as the
     * view.
     */
    override fun onViewBound(viewContainer: FragmentSettingBinding) = mViewContainer.run {
        updateGuideViews()
        guideOne.flStartFonts.setOnClickListener(InputMethodSettingsClickListener(this@SettingFragment))
        guideOne.flSwitchFonts.setOnClickListener(InputMethodSwitchClickListener(this@SettingFragment))
        mContext.contentResolver.registerContentObserver(
            Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), false, settingsObserver
        )

        pagerAdapter = FragmentsPagerAdapter(this@SettingFragment, this@SettingFragment.pages)
        viewpager2.adapter = pagerAdapter
        // With three pages the limit is 2, so every page stays alive next to the current one.
        viewpager2.offscreenPageLimit = this@SettingFragment.pages.size - 1
        viewpager2.registerOnPageChangeCallback(pageChangeListener)
        val mediator =
            TabLayoutMediator(
                coinTab,
                viewpager2,
                SettingTabConfigurator(
                    this@SettingFragment
                )
            )
        mediator.attach()
    }

    /**
     * What 1 runs the first-enable path only when the "KeyBoard" flag is still false and the
     * keyboard is enabled, and setting the flag stops repeat runs. Any other what only cancels the
     * countdown timer.
     */
    @JvmField
    val handler: Handler = object : Handler() {
        @SuppressLint("HandlerLeak")
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    if (!MainConfig.getInstance().getBoolean("KeyBoard", false) && isInputMethodEnabled()) {
                        MainConfig.getInstance().putBoolean("KeyBoard", true)
                        activity?.let {
                            val intent = mContext.intentFor<MainActivity>()
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            it.startActivity(intent)
                        }
                        // Open the input method picker after a short delay
                        Handler().postDelayed({
                            // The activity may be gone once 500 ms have passed. The safe cast then
                            // yields null and the callback returns without showing anything.
                            val imm =
                                activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                                    ?: return@postDelayed
                            imm.showInputMethodPicker()
                            Toast.makeText(mContext, R.string.select_an_input_method, Toast.LENGTH_SHORT)
                                .show()
                        }, 500)
                        countDownTimer?.cancel()
                        countDownTimer = null
                    }
                }
                else -> {
                    countDownTimer?.cancel()
                    countDownTimer = null
                }
            }
            super.handleMessage(msg)
        }
    }

    /**
     * Whether this app's keyboard is among the enabled input methods.
     */
    fun isInputMethodEnabled(): Boolean {
        // Compares each enabled input method's id with this app's IME component id. Any exception,
        // for example from an unattached context, is reported as not enabled.
        return try {
            val mInputMethodManager =
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            for (inputMethod in mInputMethodManager.enabledInputMethodList) {
                if (inputMethod.id == "fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS") {
                    return true
                }
            }
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Whether this app's keyboard is the default input method.
     */
    private fun isDefaultInputMethod(): Boolean {
        return try {
            // The setting can be null when no default is stored, and the comparison then gives
            // false.
            val mDefaultInputMethod = Settings.Secure.getString(
                mContext.contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
            "fonts.instagram.follower/fonts.instagram.followers.ime.InsFontsIMS" == mDefaultInputMethod
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Updates the setup guide buttons and panels to the current keyboard state.
     */
    private fun updateGuideViews() {
        // Button "Enable Fonts"
        if (isInputMethodEnabled()) {
            // Once enabled, the "start" button is locked with its done image and the "switch"
            // button becomes clickable. Otherwise the reverse is shown, so the user follows the
            // steps in order.
            mViewContainer.guideOne.run {
                flStartFonts.setBackgroundResource(R.mipmap.bth_press)
                flSwitchFonts.setBackgroundResource(R.drawable.bt_send_bg)
                imStartFonts.setImageResource(R.mipmap.start_instagram_fonts_bth_ok)
                flStartFonts.isEnabled = false
                flSwitchFonts.isEnabled = true
            }
        } else {
            mViewContainer.guideOne.run {
                flStartFonts.setBackgroundResource(R.drawable.bt_send_bg)
                flSwitchFonts.setBackgroundResource(R.mipmap.bth_press)
                imStartFonts.setImageResource(R.mipmap.start_instagram_fonts)
                flStartFonts.isEnabled = true
                flSwitchFonts.isEnabled = false
            }
        }

        // The settings panel replaces the selection header only while this keyboard is the
        // default.
        if (isDefaultInputMethod()) {
            mViewContainer.headSelectView.visibility = View.GONE
            mViewContainer.llSetting.visibility = View.VISIBLE
        } else {
            mViewContainer.headSelectView.visibility = View.VISIBLE
            mViewContainer.llSetting.visibility = View.GONE

        }
    }

    /**
     * Reacts to changes of the current input method.
     */
    private val inputMethodChanged = object : BroadcastReceiver() {
        override fun onReceive(
            context: Context,
            intent: Intent?
        ) {
            if (intent != null && intent.action.equals(
                    Intent.ACTION_INPUT_METHOD_CHANGED,
                    ignoreCase = false
                )
            ) {
                // Only a switch to this keyboard updates the views here. Switching away leaves
                // them as they are until the next onResume.
                if (isDefaultInputMethod()) {
                    StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("keyboard_home_show")
                    mViewContainer.headSelectView.visibility = View.GONE
                    mViewContainer.llSetting.visibility = View.VISIBLE

                    Toast.makeText(mContext, getString(R.string.is_activated), Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        mContext.unregisterReceiver(inputMethodChanged)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mContext.contentResolver.unregisterContentObserver(settingsObserver)
    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {

        }
    }

    /**
     * Runs on the main looper each time the enabled-input-methods setting changes. It checks and
     * sets the same "KeyBoard" flag as the handler.
     */
    private val settingsObserver: ContentObserver =
        object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean) {
                super.onChange(selfChange)
                DbLogger2.info("\u56de\u8c03==============")
                if (!MainConfig.getInstance().getBoolean("KeyBoard", false) && isInputMethodEnabled()) {
                    MainConfig.getInstance().putBoolean("KeyBoard", true)
                    // The intent is started from Fonts.context rather than the fragment's
                    // activity, so NEW_TASK is added. CLEAR_TOP with REORDER_TO_FRONT brings the
                    // existing MainActivity forward.
                    val intent1 = Intent(
                        Fonts.context,
                        MainActivity::class.java
                    )
                    intent1.flags =
                        Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    Fonts.context.startActivity(intent1)

                    // The 500 ms delay lets MainActivity come forward before the picker opens.
                    Handler().postDelayed(
                        InputMethodPickerTask,
                        500
                    )
                }
            }
        }

    override fun isActive(): Boolean {
        // Always reports active, whatever the lifecycle state.
        return true
    }

    companion object {
        private const val initialIndex = 0

        /**
         * Returns the context stored in onAttach, and throws if the fragment has never been
         * attached.
         */
        @JvmStatic
        fun getActivityContext(fragment: SettingFragment): Context = fragment.mContext

    }
}
