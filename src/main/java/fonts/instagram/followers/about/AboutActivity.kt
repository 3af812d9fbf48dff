/*
 * Builds the About screen: it makes the status bar transparent, shows the version name and
 * attaches a listener to each row. ButtonClickListener picks its action from an integer index
 * fixed when it is created. The indexes passed in onCreate must therefore match its when branches:
 * 0 goes back, 1 opens the contributors list, and 2 and 3 open web pages. UpdatesClickListener
 * launches a coroutine on the activity and stores a loading dialog in updateDialog. It then either
 * hands the check to UpdateManager or, when offline, swaps that dialog for a failure dialog.
 * onDestroy reads the same field to dismiss a loader that is still showing.
 */
package fonts.instagram.followers.about

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.text.HtmlCompat
import app.about.DismissDialogAction
import app.about.ResetDialogAction
import app.about.UpdateCheckResultHandler
import app.ui.PresenterCallback
import app.gift.dialog.BuyDialog
import app.gift.dialog.LoadingDialog
import app.stats.StatsBridge
import app.stats.StoreUtils
import app.update.UpdateManager
import app.util.isNetworkConnected
import common.util.DisplayUtils
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import fonts.instagram.follower.R
import fonts.instagram.followers.databinding.ActivityAboutBinding
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class AboutActivity : SyretorVBMVPAppCompatActivity<ActivityAboutBinding, AboutPresenter>(),
    PresenterCallback {

    /**
     * Null until the first update check; each tap on the updates row replaces it with a new
     * dialog.
     */
    var updateDialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StoreUtils.setTransparentStatusBar(this)
        // Fills the version format string with the version name, for example "1.2.0".
        mViewContainer.tvAppVersion.text = getString(R.string.version, DisplayUtils.getVersionName(this))
        // The second argument selects the branch in ButtonClickListener.onClick, so 0 here means
        // go back.
        mViewContainer.imAboutBack.setOnClickListener(ButtonClickListener(this, 0))
        mViewContainer.llUpdates.setOnClickListener(UpdatesClickListener(this))
        mViewContainer.llAcknowledgements.setOnClickListener(ButtonClickListener(this, 1))

        // Parsing the string as legacy HTML lets markup in it render as styled text; the tap
        // itself is handled by the listener.
        mViewContainer.tvTermsOfService.text = HtmlCompat.fromHtml(getString(R.string.terms_of_service), HtmlCompat.FROM_HTML_MODE_LEGACY)
        mViewContainer.tvTermsOfService.setOnClickListener(ButtonClickListener(this, 2))
        mViewContainer.tvPrivacyPolicy.text = HtmlCompat.fromHtml(getString(R.string.privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY)
        mViewContainer.tvPrivacyPolicy.setOnClickListener(ButtonClickListener(this, 3))

    }

    override fun onDestroy() {
        super.onDestroy()
        // Uses a null-safe call because no update check may have run.
        updateDialog?.dismiss()
    }

    /**
     * An index outside 0 to 3 matches no branch, so the click does nothing.
     */
    class ButtonClickListener(private val activity: AboutActivity, private val index: Int): View.OnClickListener {
        override fun onClick(v: View) {
            when(index) {
                0 -> activity.onBackPressedDispatcher.onBackPressed()
                1 -> activity.startActivity<ContributorsActivity>()
                2 -> {
                    try {
                        // For a plain web address, parseUri returns a view intent for it. The
                        // catch below turns a bad address, or no app able to open it, into a toast
                        // instead of a crash.
                        val intent = Intent.parseUri("https://www.legal-pages.example/eula", Intent.URI_INTENT_SCHEME).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DisplayUtils.showToast(activity, R.string.unknown_error)
                    }
                }
                3 -> {
                    try {
                        val intent = Intent.parseUri("https://www.app-site.example/privacy", Intent.URI_INTENT_SCHEME).apply {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                        activity.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        DisplayUtils.showToast(activity, R.string.unknown_error)
                    }
                }
            }
        }
    }

    class UpdatesClickListener(private val activity: AboutActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.launch {
                // Sets the session id before the dialog is shown and before the network is
                // checked.
                StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("check_for_update")
                // The dialog is saved in the field so that both the offline branch and onDestroy
                // can dismiss it; its back press goes to ResetDialogAction.
                activity.updateDialog = LoadingDialog(activity).apply {
                    message = context.getString(R.string.check_update_tip)
                    backPressListener = ResetDialogAction(activity)
                }.apply {
                    show()
                }
                // Connectivity is checked only after the loader is visible, so the user sees it in
                // both branches.
                if(SyretorApplication.appContext().isNetworkConnected) {
                    UpdateManager.instance
                        .checkUpdate(activity, false, UpdateCheckResultHandler(activity))
                } else {
                    // The loader is closed first so that only the failure dialog, with its close
                    // button and OK action, stays on screen.
                    activity.updateDialog?.dismiss()
                    BuyDialog(activity).apply {
                        closeVisible = true
                        setTitleText(R.string.failed)
                        setImageResId(R.mipmap.win_taskfailed_wrong_icon)
                        setContentText(R.string.network_failure)
                        setCancelAction(R.string.ok, DismissDialogAction)
                    }.show()
                }
            }
        }
    }
}
