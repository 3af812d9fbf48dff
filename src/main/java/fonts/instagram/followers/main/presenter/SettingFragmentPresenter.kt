/*
 * Adds nothing to the base fragment presenter; its listener type is Any.
 */
package fonts.instagram.followers.main.presenter

import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter

class SettingFragmentPresenter: SyretorFragmentBasePresenter<Any>() {
}
