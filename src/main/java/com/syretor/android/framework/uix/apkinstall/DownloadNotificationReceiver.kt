/*
 * Relays a DOWNLOAD_APK broadcast to the local message channel. It does so only when the
 * broadcast's tag extra equals notification.mConfig.tag. The type extra picks the action for the
 * intent built by notification.createIntent: 1 is download, 2 is install and 3 is clear. A missing
 * type reads as 0, and 0 or any other value sends nothing.
 */
package com.syretor.android.framework.uix.apkinstall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.syretor.android.framework.message.SyretorMessageManager
import app.apkinstall.IntentLauncher

class DownloadNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK") {
            val tag = intent.getStringExtra("tag")
            if (tag == notification.mConfig.tag) {
                when (intent.getIntExtra("type", 0)) {
                    1 -> {
                        SyretorMessageManager.sendLocal(notification.createIntent("com.syretor.android.framework.uix.apkinstall.DOWNLOAD_APK"))
                    }
                    2 -> {
                        SyretorMessageManager.sendLocal(notification.createIntent("com.syretor.android.framework.uix.apkinstall.APK_INSTALL"))
                    }
                    3 -> {
                        SyretorMessageManager.sendLocal(notification.createIntent("com.syretor.android.framework.uix.apkinstall.NOTIFICATION_CLEAR"))
                    }
                }
            }
        }
    }

    /**
     * Must be assigned before a matching broadcast arrives; unmatched intents never touch it.
     */
    lateinit var notification: IntentLauncher
}
