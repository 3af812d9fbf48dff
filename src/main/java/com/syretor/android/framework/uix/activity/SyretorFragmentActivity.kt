/*
 * Base FragmentActivity that pads the content frame by the navigation bar height on API 30 and
 * above, applies a resolved locale when attaching its base context, caches its Resources, and
 * hands its coroutine context and permission-view calls to a PermissionHelper. onCreate finds the
 * android.R.id.content frame and registers a one-shot GlobalLayoutListener. That listener and each
 * onResume call applyBottomInset, which records in bottomInsetApplied and appliedInsetHeight what
 * padding it added so the padding can be undone. The helper receives the activity in
 * attachBaseContext, and its scope is cancelled in onDestroy before super runs.
 */
package com.syretor.android.framework.uix.activity

import android.annotation.TargetApi
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.common.Active
import app.permission.CategoryView
import app.ui.permission.NavigationBarUtils
import app.permission.PermissionHelper
import app.locale.LocaleListener
import app.locale.LocaleUtils
import app.resources.ResourcesWrapper
import permission.request.PermissionRequestBuilder
import java.util.Locale
import kotlin.coroutines.CoroutineContext

/**
 * FragmentActivity that adds the bottom inset to the content padding on API>=30
 */
open class SyretorFragmentActivity : FragmentActivity(),
    CategoryView, LocaleListener, Active {

    /**
     * True while the navigation bar was last seen as visible; applyBottomInset compares against it
     * so padding changes only when visibility flips.
     */
    var bottomInsetApplied = false
    /**
     * Exact amount added to the bottom padding, kept so that hiding the bar subtracts the same
     * value; it stays 0 when the reported height was not positive.
     */
    private var appliedInsetHeight = 0
    val scopeHelper = PermissionHelper()

    var cachedResources:Resources?=null;
    var contentLayout: FrameLayout? = null


    /**
     * Coroutines launched through this activity run in the helper's scope, which onDestroy
     * cancels.
     */
    override val coroutineContext: CoroutineContext get() = scopeHelper.coroutineContext

    /**
     * Changes padding only when visibility differs from the stored flag, so repeated calls from
     * onResume and the layout listener do not stack padding. Example: bottom padding 16 and a 126
     * px bar appears, so padding becomes 142 and 126 is remembered; when the bar goes away, 142 -
     * 126 restores 16.
     */
    fun applyBottomInset(content: FrameLayout) {
        if (Build.VERSION.SDK_INT < 30) return
        val visible = NavigationBarUtils.hasNavigationBar(this)
        if (visible != bottomInsetApplied) {
            bottomInsetApplied = visible
            if (visible) {
                val insetHeight = NavigationBarUtils.getNavigationBarHeight(this)
                appliedInsetHeight = if (insetHeight > 0) insetHeight else 0
                if (insetHeight > 0) content.setPadding(
                    content.paddingLeft,
                    content.paddingTop,
                    content.paddingRight,
                    content.paddingBottom + insetHeight
                )
            } else content.setPadding(
                content.paddingLeft,
                content.paddingTop,
                content.paddingRight,
                content.paddingBottom - appliedInsetHeight
            )
        }
    }


    /**
     * Applies the bottom inset once, after the first layout pass of the content frame, then
     * unregisters itself so later layouts do not trigger it again.
     */
    class GlobalLayoutListener(
        private val view: View,
        private val activity: SyretorFragmentActivity
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        @TargetApi(16)
        override fun onGlobalLayout() {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            // contentLayout is non-null here because onCreate registers this listener only inside
            // contentLayout?.let.
            activity.applyBottomInset(activity.contentLayout!!)
        }
    }

    override fun isActive() = true

    /**
     * Passes super.getResources() to ResourcesWrapper.wrapResources once and caches it; every
     * later call returns that same object.
     */
    override fun getResources(): Resources {
        if (this.cachedResources == null)
        {
            val resources = super.getResources()
            ResourcesWrapper.wrapResources(this, resources)
            this.cachedResources = resources
        }
        return this.cachedResources as Resources
    }


    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // On API 25 and below, when the activity's uiMode equals the application's, the night bits
        // are cleared from the given configuration and super is skipped; in every other case the
        // configuration goes to super as passed.
        val needInvokeSuper = if (Build.VERSION.SDK_INT <= 25) {
            val currentUiMode = resources.configuration.uiMode
            val appUiMode = applicationContext.resources.configuration.uiMode
            if (currentUiMode == appUiMode) {
                val uiMode = overrideConfiguration.uiMode
                // UI_MODE_NIGHT_MASK is 0x30, so for example 0x21 (night yes, normal type) becomes
                // 0x01.
                overrideConfiguration.uiMode = uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()
                false
            } else {
                true
            }
        } else {
            true
        }

        if (needInvokeSuper) {
            super.applyOverrideConfiguration(overrideConfiguration)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Kept for applyBottomInset; the listener below is added only when the content frame
        // exists.
        contentLayout = findViewById(android.R.id.content)
        contentLayout?.let {
            val vto = it.viewTreeObserver
            vto.addOnGlobalLayoutListener(GlobalLayoutListener(it, this))
        }

    }

    /**
     * A null base goes straight to super. When LocaleUtils resolves a locale, the activity
     * attaches a context wrapped with it, and then this activity and the application context are
     * both updated; without a locale the base is attached unchanged.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
        } else {
            val newLocale = LocaleUtils.resolveLocale(newBase)
            if (newLocale != null) {
                LocaleUtils.shouldApplyLocale(newBase, newLocale)
                val newContext = LocaleUtils.wrapContext(newBase, newLocale)
                super.attachBaseContext(newContext)
                // Must follow super.attachBaseContext, because applicationContext is reachable
                // only once a base context is attached.
                LocaleUtils.updateLocale(this, newLocale)
                LocaleUtils.updateLocale(applicationContext, newLocale)
            } else {
                super.attachBaseContext(newBase)
            }
        }
        // Reached on every branch, so the helper has the activity before onCreate runs.
        scopeHelper.setActivity(this)
    }

    override fun onLocaleChanged(newLocale: Locale) {
    }

    override fun onDestroy() {
        // Coroutines in the helper's scope are cancelled before the framework's own teardown in
        // super.onDestroy.
        scopeHelper.cancelScope()
        super.onDestroy()
    }


    override fun onResume() {
        super.onResume()
        val content = contentLayout
        // Re-checks navigation bar visibility on each resume.
        content?.let { applyBottomInset(content) }
    }

    /**
     * Both CategoryView calls are forwarded unchanged to the PermissionHelper.
     */
    override fun showSelections(requestCode: Int, result: Map<String?, Boolean>) {
        scopeHelper.showSelections(requestCode, result)
    }

    override fun showCategory(requestCode: Int, builder: PermissionRequestBuilder) {
        scopeHelper.showCategory(requestCode, builder)
    }
}
