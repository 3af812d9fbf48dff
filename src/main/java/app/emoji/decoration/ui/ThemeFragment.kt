/*
 * Shows a skin name that follows the system night mode: the black name in dark mode and the
 * default name otherwise. The label is set when the view is bound, again on every resume, and
 * again whenever the configuration changes.
 */
package app.emoji.decoration.ui

import android.content.Context
import android.content.res.Configuration
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.FragmentThemesBinding
import fonts.instagram.followers.main.presenter.ThemesFragmentPresenter
import app.log.DbLogger2
import app.ui.PresenterCallback
import app.ui.fragment.BaseViewBindingFragment

class ThemeFragment: BaseViewBindingFragment<FragmentThemesBinding, ThemesFragmentPresenter>(), PresenterCallback {
    override fun onViewBound(viewContainer: FragmentThemesBinding) {
        updateSkinName()
    }
    fun updateSkinName() {
        // Masking uiMode keeps only the night bits. Any result other than UI_MODE_NIGHT_YES,
        // including undefined, shows the default name.
        val night = Fonts.context.getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (night == Configuration.UI_MODE_NIGHT_YES) {
            DbLogger2.logger.error("暗黑")
            binding!!.tvSkinName.setText(getString(R.string.black))
        } else {
            DbLogger2.logger.error("白昼")
            binding!!.tvSkinName.setText(getString(R.string.default_name))
        }
    }
    /**
     * Adds nothing beyond the superclass call.
     */
    public override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    /**
     * 系统深色模式切换时, 更新皮肤名
     */
    public override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reads the mode from newConfig rather than from Fonts.context. An undefined mode leaves
        // the current label unchanged, whereas updateSkinName would show the default name.
        when (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_NO -> binding!!.tvSkinName.setText(
                getString(
                    R.string.default_name
                )
            )

            Configuration.UI_MODE_NIGHT_YES -> binding!!.tvSkinName.setText(getString(R.string.black))
            else -> {}
        }
    }

    public override fun onResume() {
        super.onResume()
        updateSkinName()
    }
}
