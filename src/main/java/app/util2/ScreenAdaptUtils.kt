/*
 * Overrides the density values of the given Resources and of the application's resources, so that
 * designWidth dp spans the screen width in portrait or the height in landscape. It does nothing
 * until designWidth is set to a positive value, so that must be set before adaptDensity is called.
 * Old and new values are logged for checking.
 */
package app.util2

import android.content.res.Configuration
import android.content.res.Resources
import app.log.DbLogger2
import com.syretor.android.framework.SyretorApplication

/**
 * 设置屏幕适配的设计图宽度
 */
object ScreenAdaptUtils {
    @JvmField
    var designWidth: Int = 0

    @JvmStatic
    fun adaptDensity(res: Resources) {
        // This guard also prevents the divisions below by zero.
        if (designWidth <= 0) return

        val dm = res.displayMetrics
        val appDm =
            SyretorApplication.application().resources.displayMetrics
        val systemDm = Resources.getSystem().displayMetrics
        DbLogger2.logger.debug(
            TAG,
            "old density: ${dm.density}"
        )
        DbLogger2.logger.debug(
            TAG,
            "old scaledDensity: ${dm.scaledDensity}"
        )
        DbLogger2.logger.debug(
            TAG,
            "old densityDpi: ${dm.densityDpi}"
        )

        if (res.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // For example, 1080 px wide with designWidth 360 gives density 3.0.
            dm.density = (dm.widthPixels).toFloat() / designWidth
        } else {
            dm.density = (dm.heightPixels).toFloat() / designWidth
        }

        val displayMetrics = dm
        // This keeps the system font scale ratio: a system scaledDensity of 3.3 over a density of
        // 3.0 is 1.1, so a new density of 3.0 gives 3.3.
        displayMetrics.scaledDensity = systemDm.scaledDensity / systemDm.density * displayMetrics.density

        val scaledDensity = dm.scaledDensity
        // 160 dpi is the baseline for density 1.0, so 3.0 becomes 480.
        dm.densityDpi = (160 * dm.density).toInt()

        // This copies the values into the application's resources, so lookups through the
        // application context use the same scale.
        appDm.run {
            density = dm.density
            this.scaledDensity = dm.scaledDensity
            densityDpi = dm.densityDpi
        }

        DbLogger2.logger.debug(
            TAG,
            "new density: ${dm.density}"
        )
        DbLogger2.logger.debug(
            TAG,
            "new scaledDensity: ${dm.scaledDensity}"
        )
        DbLogger2.logger.debug(
            TAG,
            "new densityDpi: ${dm.densityDpi}"
        )
    }

    @Suppress("SpellCheckingInspection")
    private const val TAG = "ScreenAdapt"
}
