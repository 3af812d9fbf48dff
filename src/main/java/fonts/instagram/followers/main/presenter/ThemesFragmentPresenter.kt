/*
 * Presenter for ThemeFragment that adds nothing to its base presenter.
 */
package fonts.instagram.followers.main.presenter

import app.emoji.decoration.ui.ThemeFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class ThemesFragmentPresenter : SyretorFragmentBasePresenter<ThemeFragment>()
