/*
 * Holds helpers for the app store and for window styling. isMarketAvailable first checks that a
 * store details intent resolves, then passes the store package to isInstalledFromStore. The two
 * open methods send the user to a listing: openAppInStore uses the store app for this app's page,
 * and openWebStore uses a web URL for a given package. setTransparentStatusBar makes the status
 * bar transparent with dark icons. It first tries two vendor-only reflection tweaks, ignoring
 * their failures, then applies the platform calls for the running API level.
 */
package app.stats

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import fonts.instagram.followers.Fonts

object StoreUtils {

    val isMarketAvailable: Boolean
        get() {
            // The intent is only resolved, never started, so its flags play no part in the result.
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.data = Uri.parse("market://details?id=" + Fonts.context.packageName)
            intent.setPackage("com.android.vending")
            var isInstalledFromStore = false
            try {
                if (intent.resolveActivity(Fonts.context.packageManager) != null) {
                    // The store package is passed here, so the result concerns the store app
                    // rather than this one. Any exception keeps the result false.
                    isInstalledFromStore = this.isInstalledFromStore(Fonts.context, "com.android.vending")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return isInstalledFromStore
        }

    // 判断应用是否已安装（Android 11 及以上还要求有安装来源）
    fun isInstalledFromStore(context: Context, packageName: String): Boolean {
        // On API 30 and up, getInstallSourceInfo throws for a missing package, and a null or empty
        // installer name gives false. Below 30, getPackageInfo throws for a missing package, so
        // reaching the next line means the package exists.
        var isInstalled = false
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installerPackage = context.packageManager.getInstallSourceInfo(packageName)
                    .installingPackageName
                isInstalled = !(installerPackage.isNullOrEmpty())
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                isInstalled = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return isInstalled
    }

    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        val decorView = window.decorView
        // The decor view is told to fit system windows here, yet on API 30 and up
        // setDecorFitsSystemWindows(false) below lets content run under the bars.
        decorView.fitsSystemWindows = true
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = Color.TRANSPARENT
        val clazz = activity.window.javaClass
        try {
            var darkModeFlag = 0
            // This class exists only on some vendor builds. Elsewhere Class.forName throws and the
            // empty catch skips this step.
            val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
            val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
            darkModeFlag = field.getInt(layoutParams)
            val extraFlagField = clazz.getMethod(
                "setExtraFlags", Integer.TYPE, Integer.TYPE
            )
            extraFlagField.invoke(activity.window, darkModeFlag, darkModeFlag)
        } catch (e1: Exception) {
        }

        // Meizu Flyme Fix
        try {
            val window = activity.window
            val lp = window.attributes
            val darkFlag = WindowManager.LayoutParams::class.java
                .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
            val meizuFlags = WindowManager.LayoutParams::class.java
                .getDeclaredField("meizuFlags")
            darkFlag.isAccessible = true
            meizuFlags.isAccessible = true
            // The flag bit is static and read with a null receiver, while meizuFlags is read from
            // this window's own attributes.
            val bit = darkFlag.getInt(null)
            var value = meizuFlags.getInt(lp)
            value = value or bit
            meizuFlags.setInt(lp, value)
            val window1 = activity.window
            window1.attributes = lp
        } catch (e: Exception) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowInsetsController =
                activity.window.decorView.windowInsetsController
            // The light bar appearances request dark icons. Passing each flag as both value and
            // mask changes just that bit.
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
            )
            windowInsetsController?.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            )
            activity.window.setDecorFitsSystemWindows( false)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val decorView1 = activity.window.decorView
            // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26, which is why this branch
            // starts at O and the next one leaves it out.
            decorView1.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR)
        } else { // 小于Android 8
            val decorView1 = activity.window.decorView
            decorView1.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
    }


    fun openAppInStore(context: Context) {
        val packageName = context.packageName
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        intent.setPackage("com.android.vending")
        // NEW_TASK lets a non-Activity context start this intent. Nothing catches startActivity
        // here, so it throws ActivityNotFoundException when the store app is absent.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(intent)
    }

    /**
     * 打开Google Play对应的应用
     * @param context 上下文信息
     */
    fun openWebStore(context: Context, targetStore: String) {
        // targetStore is appended as the package id without encoding. Whatever app handles the URL
        // opens it, and a failed start is only printed.
        val uri: Uri = Uri.parse("http://play.google.com/store/apps/details?id=" + targetStore)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
