/*
 * AppCompatActivity base that attaches a base context wrapped for the resolved locale, caches its
 * Resources, and hands permission UI and its coroutine context to a PermissionHelper. On Android
 * 11 and later it adds navigation-bar padding to the content frame. onCreate registers a one-shot
 * layout listener and onResume re-checks, both through applyBottomInset, whose two fields keep the
 * added padding reversible.
 */
package com.syretor.android.framework.uix.activity

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.common.Active
import app.locale.LocaleListener
import app.locale.LocaleUtils
import app.resources.ResourcesWrapper
import app.permission.PermissionHelper
import app.permission.CategoryView
import app.ui.permission.NavigationBarUtils
import permission.request.PermissionRequestBuilder
import java.util.Locale
import kotlin.coroutines.CoroutineContext

open class SyretorAppCompatActivity : AppCompatActivity(), CategoryView, LocaleListener,
    Active {

    val activityHelper = PermissionHelper()
    var contentLayout: FrameLayout? = null
    /**
     * Last bar state acted on; only a change from it alters padding.
     */
    var hasBottomPadding = false
    /**
     * The pixels added, subtracted unchanged on removal.
     */
    private var appliedBottomInset = 0

    // 缓存宿主 Activity 自身的 Resources 对象
    var cachedResources: Resources? = null

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        var updatedConfig = false
        // API 25 及以下：当前 uiMode 与 applicationContext 的一致时，清除夜间模式位，且不交给父类处理
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 &&
            resources.configuration.uiMode == applicationContext.resources.configuration.uiMode
        ) {
            updatedConfig = true
            // Clears both night bits to night undefined and keeps the UI_MODE_TYPE bits.
            overrideConfiguration.uiMode =
                overrideConfiguration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
        }
        if (!updatedConfig) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }


    // 首次获取时交给 ResourcesWrapper 处理，之后返回缓存
    override fun getResources(): Resources {
        // Every call after the first returns this cached object; the first caches super's instance
        // after wrapResources has been given it.
        return cachedResources
            ?: super.getResources().also {
                ResourcesWrapper.wrapResources(this, it)
                cachedResources = it
            }
    }


    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
        } else {
            val locale = LocaleUtils.resolveLocale(newBase)
            if (locale != null) {
                LocaleUtils.shouldApplyLocale(newBase, locale)
                val wrapped = LocaleUtils.wrapContext(newBase, locale)
                // Attached before updateLocale, since applicationContext is only reachable once a
                // base context exists.
                super.attachBaseContext(wrapped)
                // 同步更新 this 和 applicationContext 的语言
                LocaleUtils.updateLocale(this, locale)
                LocaleUtils.updateLocale(applicationContext, locale)
            } else {
                // No locale resolved: attached as given.
                super.attachBaseContext(newBase)
            }
        }
        // Runs on every path, a null base included.
        activityHelper.setActivity(this)
    }


    override fun showCategory(requestCode: Int, builder: PermissionRequestBuilder) {
        activityHelper.showCategory(requestCode, builder)
    }

    override fun showSelections(requestCode: Int, result: Map<String?, Boolean>) {
        activityHelper.showSelections(requestCode, result)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Frame around the content view; when not found, nothing is registered and onResume skips
        // the inset.
        contentLayout = findViewById(android.R.id.content)
        (contentLayout)?.viewTreeObserver?.addOnGlobalLayoutListener(
            AppCompatActivityLayoutListener(
                contentLayout!!,
                this
            )
        )
    }

    override fun onResume() {
        super.onResume()
        // Re-checks on each resume; an unchanged bar state leaves padding alone.
        contentLayout?.apply {
            applyBottomInset(this)
        }
    }


    override fun onDestroy() {
        activityHelper.cancelScope()
        super.onDestroy()
    }

    // Android 11 及以上：导航栏状态变化时，为内容区底部补上导航栏高度
    fun applyBottomInset(contentLayout: FrameLayout) {
        // Before API 30 this is a no-op and hasBottomPadding stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return
        }
        val hasBottom = NavigationBarUtils.hasNavigationBar(this)
        // Example: with padding 8 and a 144 px bar, padding becomes 152 with 144 recorded; once
        // the bar is gone, 144 comes off, back to 8.
        if (hasBottom != hasBottomPadding) {
            hasBottomPadding = hasBottom
            if (hasBottom) {
                val height =
                    NavigationBarUtils.getNavigationBarHeight(this)
                // For height 0 the state flips to true with nothing added, so the later removal
                // subtracts 0.
                if (height > 0) {
                    contentLayout.setPadding(
                        contentLayout.paddingLeft,
                        contentLayout.paddingTop,
                        contentLayout.paddingRight,
                        contentLayout.paddingBottom + height
                    )
                    appliedBottomInset = height
                }
            } else {
                contentLayout.setPadding(
                    contentLayout.paddingLeft,
                    contentLayout.paddingTop,
                    contentLayout.paddingRight,
                    contentLayout.paddingBottom - appliedBottomInset
                )
                appliedBottomInset = 0
            }
        }
    }

    override fun isActive(): Boolean {
        return true
    }

    override fun onLocaleChanged(newLocale: Locale) {
    }

    /**
     * Comes from activityHelper, the object onDestroy calls cancelScope on.
     */
    override val coroutineContext: CoroutineContext
        get() = activityHelper.coroutineContext
}
