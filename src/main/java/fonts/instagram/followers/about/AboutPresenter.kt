/*
 * Presenter for the About screen; it adds nothing to its base class.
 */
package fonts.instagram.followers.about

import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter

class AboutPresenter : SyretorActivityBasePresenter<AboutActivity>() {
}
