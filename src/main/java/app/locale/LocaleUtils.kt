/*
 * Applies a chosen Locale to a Context's resources, and asks the application's locale resolver to
 * pick one from the device locales. wrapContext chooses how to apply the locale by API level.
 * Before Android N it falls back to updateLocale, which changes the existing resources in place.
 * resolveLocale reads Resources.getSystem(), so a locale the app has already applied does not
 * change what the resolver sees.
 */
package app.locale

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import com.syretor.android.framework.SyretorApplication
import java.util.ArrayList
import java.util.Locale

object LocaleUtils {

    /**
     * Null contexts pass straight through. The locale is written into the given context's own
     * resources, and that same context object is returned.
     */
    fun updateLocale(context: Context?, newLocale: Locale): Context? {
        if (context != null) {
            shouldApplyLocale(context, newLocale)
            val resources = context.resources
            val config = resources.configuration
            config.setLocale(newLocale)
            val displayMetrics = resources.displayMetrics
            val metrics = DisplayMetrics()
            // 当前密度与系统密度不同时，更新配置后恢复原来的DisplayMetrics
            val densityChanged = Resources.getSystem().displayMetrics.density != resources.displayMetrics.density
            if (densityChanged) {
                metrics.setTo(displayMetrics)
            }
            resources.updateConfiguration(
                config,
                displayMetrics
            ) // 把配置信息设置到resources中
            if (densityChanged) {
                resources.displayMetrics.setTo(metrics)
            }
        }
        return context
    }

    fun shouldApplyLocale(context: Context, locale: Locale): Boolean {
        return false
    }

    /**
     * Callers must use the returned value. From API 24 the locale is carried by the new context
     * from createConfigurationContext. Below that, the given context itself is updated through
     * updateLocale and returned.
     */
    fun wrapContext(context: Context?, newLocale: Locale): Context? {
        var ctx = context;
        if (ctx != null) {
            shouldApplyLocale(ctx, newLocale)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val resources = ctx!!.resources
                val config = resources.configuration
                config.setLocale(newLocale)
                ctx = ctx!!.createConfigurationContext(config)
            } else {
                updateLocale(ctx, newLocale)
            }
        }
        return ctx
    }

    /**
     * Returns null when the context or the application's resolver is null. Otherwise the resolver
     * decides, given the system locales in preference order: every LocaleList entry on N and
     * later, or only the single legacy locale before that.
     */
    fun resolveLocale(context: Context?): Locale? {
        val resolve = context?.let { SyretorApplication.application().getLocaleResolver() }
        if (context != null && resolve != null) {
            val resources = Resources.getSystem()
            val config = resources.configuration
            val systemLocales = ArrayList<Locale>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val size = config.locales.size()
                for (i in 0 until size) {
                    systemLocales.add(config.locales[i])
                }
            } else {
                systemLocales.add(config.locale)
            }
            return resolve(context, systemLocales)
        }
        return null
    }
}
