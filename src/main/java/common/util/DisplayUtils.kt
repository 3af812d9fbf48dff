package common.util

import android.content.Context
import android.graphics.Point
import android.telephony.TelephonyManager
import android.widget.Toast
import androidx.core.content.pm.PackageInfoCompat
import com.syretor.android.framework.SyretorApplication

/**
 * Screen, version, toast and text helpers shared by the whole app.
 */
object DisplayUtils {

    fun getScreenSize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }

    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    fun px2dp(context: Context, px: Int): Int = (px / context.resources.displayMetrics.density + 0.5f).toInt()

    fun showToast(context: Context, resId: Int) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show()
    }

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    fun getVersionCode(context: Context): Long =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0))

    fun getTelephonyManager(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    /**
     * The text a value is logged with.
     */
    fun toDisplayString(value: Any?): String = value.toString()

    /**
     * The main-thread block threshold, in milliseconds, that the application is set up with.
     */
    fun readThreshold(context: Context): Long =
        (context.applicationContext as SyretorApplication).blockMonitorThreshold
}
