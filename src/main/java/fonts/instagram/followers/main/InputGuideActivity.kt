/*
 * Shows a guide popup over a transparent status bar, which the close button dismisses by finishing
 * the activity.
 */
package fonts.instagram.followers.main

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import app.stats.StoreUtils
import com.syretor.android.framework.uix.activity.SyretorVBAppCompatActivity
import fonts.instagram.followers.databinding.GuidePopupLayoutBinding

open class InputGuideActivity: SyretorVBAppCompatActivity<GuidePopupLayoutBinding>() {

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        // Portrait is locked on every API level except 26 and 27, where it is skipped. The lock is
        // set before super.onCreate runs.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O
            || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        super.onCreate(savedInstanceState)

        StoreUtils.setTransparentStatusBar(this)

        mViewContainer.viewClose.setOnClickListener {
            finish()
        }
    }
}
