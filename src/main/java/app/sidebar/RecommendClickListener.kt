/*
 * Turns a tap on a sidebar recommendation into the one action chosen by section.actionType. It
 * shares host's activity, its promoteProgress bar and its pendingUpdate flag. For downloads, the
 * nested DownloadProgressCallback moves promoteProgress from ApkDownloader reports, restores the
 * tapped view on error and passes the finished file to ApkInstaller, whose result is only logged.
 * pendingUpdate is cleared on every click, so the first progress report of a new download sets the
 * bar's maximum again.
 */
package app.sidebar

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import app.apkinstall.ApkInstaller
import app.apkinstall.BooleanCallback
import app.config.model.CommonRecommend
import app.ellefen.ApkDownloader
import app.log.DbLogger
import app.stats.StatsBridge
import app.util.packageInstalled
import fonts.instagram.followers.Fonts

/**
 * Handles a tap on a sidebar recommendation. section.actionType picks the action: 1 opens webUrl, 2
 * downloads and installs an APK, 3 opens install's title as a link, and 4 launches an already
 * installed package.
 */
class RecommendClickListener(
    private val host: SidebarMenu,
    private val section: CommonRecommend
) : View.OnClickListener {
    override fun onClick(view: View) {
        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_recommend_click")
        host.pendingUpdate = false
        // install and jumpTarget split dialogTexts by whether each message names an installed
        // package. Either is null when no entry qualifies, e.g. with every package installed,
        // install is null and jumpTarget is the first entry.
        val install =
            section.dialogTexts.firstOrNull { !packageInstalled(host.activity, it.message) }
        val jumpTarget =
            section.dialogTexts.firstOrNull { packageInstalled(host.activity, it.message) }

        when (section.actionType) {
            1 -> {
                val browser =
                    Intent(Intent.ACTION_VIEW, Uri.parse(section.webUrl)).apply {
                        this.addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }
                // A failure such as no app handling the URL is caught and printed, so the tap then
                // has no visible effect.
                try {
                    host.activity.startActivity(browser)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                // With every listed package already installed there is nothing to download, so the
                // tap is ignored.
                if (install == null) return
                // The tapped view is hidden and the progress bar shown for the whole download.
                // onError reverses both.
                view.visibility = View.GONE
                host.promoteProgress.visibility = View.VISIBLE

                ApkDownloader(
                    host.activity,
                    install.title, install.message
                ).apply {
                    start()
                    // The callback keeps this listener so that it can reach host's progress bar
                    // and flag later.
                    listener = DownloadProgressCallback(
                        view,
                        this@RecommendClickListener
                    )
                }
            }
            // Unlike action 1, the link comes from install.title, and setFlags replaces any
            // existing flags instead of adding to them.
            3 -> {
                val browser =
                    Intent(Intent.ACTION_VIEW, Uri.parse(install!!.title)).apply {
                        this.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    }
                try {
                    host.activity.startActivity(browser)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            4 -> {
                // Returns when no listed package is installed. Otherwise the first installed one
                // is launched.
                val packageName = (jumpTarget ?: return).message
                var launchClassName: String? = null
                try {
                    val launchIntent =
                        Fonts.context.packageManager.getLaunchIntentForPackage(packageName)
                    // The launcher class is read from the package's launch intent. If there is
                    // none, nothing starts and no success event is recorded.
                    launchIntent?.component?.let { component ->
                        launchClassName = component.className
                    }
                    if (!launchClassName.isNullOrEmpty()) {
                        // A fresh MAIN/LAUNCHER intent with NEW_TASK and RESET_TASK_IF_NEEDED
                        // starts the app as a launcher would, bringing an existing task forward.
                        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                                    or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                        )
                        intent.component = ComponentName(packageName, launchClassName!!)
                        Fonts.context.startActivity(intent)
                        // The success event is recorded only when startActivity returns without
                        // throwing.
                        StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_recommend_click_succ")
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Receives download reports for one click. It updates host's progress bar, or puts the tapped
     * view back when the download fails.
     */
    class DownloadProgressCallback(
        private val view: View,
        private val clickListener: RecommendClickListener
    ) : ApkDownloader.DownloadCallback {
        override fun onStart() {
        }

        /**
         * The maximum is set once per download, from the first report's total, and later calls
         * only move progress. E.g. a first call (0, 5000) sets max 5000, and (2500, 5000) then
         * shows half.
         */
        override fun onProgress(count: Long, total: Long) {
            clickListener.host.apply {
                if (!pendingUpdate) {
                    promoteProgress.max = total.toInt()
                    pendingUpdate = true
                }
                promoteProgress.progress = count.toInt()
            }
        }

        override fun onSuccess(path: String) {
            // Success is recorded as soon as the file is downloaded, before installation starts.
            // It is the same event that a successful launch records.
            StatsBridge.StatsBridgeDefaults.IMPL.setSessionId("sidebar_recommend_click_succ")
            val installResultCallback = InstallResultCallback()
            ApkInstaller.installApk(clickListener.host.activity, path, installResultCallback)
        }

        /**
         * Showing the view again and hiding the bar lets the user tap to retry.
         */
        override fun onError(code: Int, errMessage: String) {
            view.visibility = View.VISIBLE
            clickListener.host.promoteProgress.visibility = View.GONE
        }

        /**
         * The install result is only written to DbLogger, whether it is true or false.
         */
        class InstallResultCallback : BooleanCallback {
            override fun onResult(result: Boolean) {
                DbLogger.error("安装成功$result")
            }
        }
    }

}
