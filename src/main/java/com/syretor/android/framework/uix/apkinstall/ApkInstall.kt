/*
 * Hands an APK file to the system package installer and reports through a BooleanCallback whether
 * the install took effect. start parks the callback in a companion slot, and the new activity
 * takes it and clears it when constructed. onCreate reads the archive's package name and version
 * code and records when that package was last updated on the device. onResume then steps a state
 * machine: IDLE checks the unknown-sources permission on API 26 and up, CHECK_PERMISSION checks it
 * again after settings, and INSTALLING compares the installed package with the archive.
 */
package com.syretor.android.framework.uix.apkinstall

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.provider.Settings
import androidx.core.content.FileProvider
import com.syretor.android.framework.uix.activity.SyretorAppCompatActivity
import org.jetbrains.anko.AnkoInternals
import app.log.DbLogger2
import app.logging.LogDispatcher
import app.apkinstall.BooleanCallback
import app.permission2.PermissionRequest
import java.io.File

class ApkInstall : SyretorAppCompatActivity() {
    companion object {
        /**
         * The callback is parked before startActivity because the instance reads it in a field
         * initializer; if the launch throws, the slot is cleared and false is reported at once.
         */
        fun start(context: Context, apkPath: String, callback: BooleanCallback?) {
            installCallback = callback
            try {
                val intent = AnkoInternals.createIntent(context, ApkInstall::class.java, arrayOf("apk_path" to apkPath))
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                installCallback = null
                callback?.onResult(false)
            }
        }

        private var installCallback: BooleanCallback? = null

        private const val TAG = "ApkInstall"
    }

    private var apkPath = ""
    private var packageName = ""
    private var installTime = 0L
    private var versionCode = 0L
    /**
     * Runs at construction: it takes the parked callback and empties the slot, so a given callback
     * reaches one instance and a recreated instance gets none.
     */
    private var callback: BooleanCallback? = installCallback.also { installCallback = null }
    private var state = InstallState.IDLE

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        apkPath = intent.getStringExtra("apk_path")!!

        // An unparseable archive gives null here or throws, so the caller gets false before any
        // state is set.
        val packageInfo = try {
            packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        } catch (e: Exception) {
            null
        }
        if (packageInfo == null) {
            callback?.onResult(false)
            finish()
            return
        }
        packageName = packageInfo.packageName
        // Kept as a Long on every API so it compares directly with the installed code in onResume.
        versionCode = if (Build.VERSION.SDK_INT >= 28) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        val install = try {
            packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            null
        }
        // installTime stays 0 when the package is not installed yet, so any later update time
        // counts as newer.
        if (install != null) {
            installTime = install.lastUpdateTime
            if (installTime == 0L) {
                installTime = install.firstInstallTime
            }
        }
        DbLogger2.infoTagged(TAG, "onCreate")
    }

    override fun onDestroy() {
        DbLogger2.infoTagged(TAG, "onDestroy")
        callback = null
        super.onDestroy()
    }

    /**
     * Only the state code is saved; the other fields are recomputed in onCreate from the retained
     * intent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("state", state.code)
        super.onSaveInstanceState(outState)
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        outPersistentState.putInt("state", state.code)
        DbLogger2.infoTagged(TAG, "onSaveInstanceState($state)")
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // A missing key reads as 0, which is IDLE; any unmatched code becomes UNKNOWN, and
        // onResume treats that as failure.
        val stateCode = savedInstanceState.getInt("state")
        state = when (stateCode) {
            InstallState.CHECK_PERMISSION.code -> InstallState.CHECK_PERMISSION
            InstallState.IDLE.code -> InstallState.IDLE
            InstallState.INSTALLING.code -> InstallState.INSTALLING
            else -> InstallState.UNKNOWN
        }
        DbLogger2.infoTagged(TAG, "onRestoreInstanceState($state)")
        super.onRestoreInstanceState(savedInstanceState)
    }

    @SuppressLint("NewApi")
    override fun onResume() {
        super.onResume()
        DbLogger2.infoTagged(TAG, "onResume($state)")
        // onResume runs on first display and again after returning from settings or the installer,
        // so this method drives the flow instead of activity results.
        when (state) {
            InstallState.IDLE -> {
                // Below API 26 there is no per-app install permission to check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (packageManager.canRequestPackageInstalls()) {
                        installApk(apkPath)
                    } else {
                        try {
                            startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${getPackageName()}")), 100)
                        } catch (t: Throwable) {
                            t.printStackTrace()
                            // Settings screen unavailable: request the permission directly (request code 200, no rationale)
                            val activity = this
                            if (activity != null) {
                                LogDispatcher.post(
                                    PermissionRequest(
                                        arrayOf(Manifest.permission.REQUEST_INSTALL_PACKAGES),
                                        activity,
                                        activityHelper.permissionCallback,
                                        200,
                                        ""
                                    )
                                )
                            }
                        }
                        // Set whichever way the request went, so the next resume checks the
                        // permission instead of opening settings again.
                        state = InstallState.CHECK_PERMISSION
                    }
                } else {
                    installApk(apkPath)
                }
            }
            InstallState.CHECK_PERMISSION -> {
                // This state is set only inside the API 26 branch, so canRequestPackageInstalls is
                // available here.
                if (packageManager.canRequestPackageInstalls()) {
                    installApk(apkPath)
                } else {
                    callback?.onResult(false)
                    finish()
                }
            }
            InstallState.INSTALLING -> {
                val packageInfo = try {
                    packageManager.getPackageInfo(
                        packageName,
                        0
                    )
                } catch (t: Throwable) {
                    null
                }
                if (packageInfo != null) {
                    val lastVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
                    // Example: archive code 10; installed 11 gives true and 9 gives false; 10
                    // gives true only if lastUpdateTime moved past the recorded installTime.
                    if (lastVersionCode > versionCode) {
                        callback?.onResult(true)
                    } else if (lastVersionCode == versionCode) {
                        callback?.onResult(installTime < packageInfo.lastUpdateTime)
                    } else {
                        callback?.onResult(false)
                    }
                } else {
                    callback?.onResult(false)
                }
                finish()
            }
            else -> {
                callback?.onResult(false)
                finish()
            }
        }
    }

    private fun installApk(apkPath: String) {
        DbLogger2.infoTagged(TAG, "installApk: $apkPath")
        // Set before launching so that the resume after the installer closes judges the outcome.
        state = InstallState.INSTALLING
        val apkFile = File(apkPath)
        val intent = Intent(Intent.ACTION_VIEW)
        // From API 24 a file URI cannot be shared with another app, so a FileProvider content URI
        // is used; its authority must match a declared provider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setDataAndType(
                FileProvider.getUriForFile(
                    this,
                    "${getPackageName()}.apkinstall.ApkInstallFileProvider",
                    apkFile
                ),
                "application/vnd.android.package-archive"
            )
        } else {
            intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive"
            )
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (t: Exception) {
            callback?.onResult(false)
            finish()
        }
    }

    /**
     * code is the value written to and read back from the saved-state bundles.
     */
    enum class InstallState(val code :Int) {
        UNKNOWN(-1),
        IDLE(0),
        CHECK_PERMISSION(1),
        INSTALLING(2);
        companion object
    }
}
