/*
 * Chooses which recommendation to show, based on whether the packages named in its dialog texts
 * are installed, and posts a notification that opens MainActivity. pickInstalled walks the list in
 * order and returns the first entry whose actionType rule matches, reading each package name from
 * a DialogText's message. Type 2 uses packageInstalled from app.util, while types 3 and 4 use the
 * local isPackageInstalled, whose answer on Android 11 and later also depends on an installer
 * being recorded.
 */
package app.ellefen

import android.app.Notification
import app.util.packageInstalled
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.InstallSourceInfo
import android.graphics.Color
import android.os.Build
import app.config.model.CommonRecommend
import app.config.model.DialogText
import app.log.DbLogger2
import fonts.instagram.follower.R
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.main.MainActivity

object RecommendHelper {

    /**
     * 找到第一个可用的recommend
     * @param recommendList 推荐列表
     * @return recommend
     */
    fun pickInstalled(recommendList: List<CommonRecommend>): CommonRecommend? {
        var dialog: DialogText? = null
        var isAppInstalled: Boolean
        for (recommend in recommendList) {
            // The index is reset for every recommendation because each branch scans its own
            // dialogTexts from the start.
            var i = 0
            when (recommend.actionType) {
                // Type 1 needs no check and wins as soon as it is reached, so entries after it are
                // never looked at.
                1 -> {
                    return recommend
                }
                // Type 2 matches when at least one listed package is not installed; with no dialog
                // texts it never matches and the loop moves on.
                2 -> {
                    val dialogTexts2 = recommend.dialogTexts
                    val size2 = dialogTexts2.size
                    while (i < size2) {
                        val dialogText2 = dialogTexts2[i++]
                        // Both log lines go to the error level, and this one queries the install
                        // state once more before the real check.
                        DbLogger2.logger.error("isAppInstalled=====" + packageInstalled(Fonts.context, dialogText2.message))
                        DbLogger2.logger.error("pkg=====" + dialogText2.message)
                        if (!packageInstalled(Fonts.context, dialogText2.message)) {
                            dialog = dialogText2
                            break
                        }
                    }
                    if (dialog != null) {
                        return recommend
                    }
                }
                // Type 3 has the same rule as type 2 but uses isPackageInstalled; an empty list
                // leaves isAppInstalled true, so it does not match. Example: with package A
                // installed and B missing, the scan stops at B and this recommendation is
                // returned.
                3 -> {
                    val dialogTexts3 = recommend.dialogTexts
                    val size3 = dialogTexts3.size
                    while (true) {
                        if (i >= size3) {
                            isAppInstalled = true
                            break
                        }
                        val dialogText3 = dialogTexts3[i]
                        isAppInstalled = isPackageInstalled(Fonts.context, dialogText3.message)
                        if (!isAppInstalled) {
                            break
                        }
                        i++
                    }
                    if (!isAppInstalled) {
                        return recommend
                    }
                }
                // Type 4 is the inverse: it matches once any listed package is installed, and an
                // empty list counts as none installed.
                4 -> {
                    val dialogTexts4 = recommend.dialogTexts
                    val size4 = dialogTexts4.size
                    while (true) {
                        if (i >= size4) {
                            isAppInstalled = false
                            break
                        }
                        val dialogText4 = dialogTexts4[i]
                        isAppInstalled = isPackageInstalled(Fonts.context, dialogText4.message)
                        if (isAppInstalled) {
                            break
                        }
                        i++
                    }
                    if (isAppInstalled) {
                        return recommend
                    }
                }
            }
        }
        // Also reached for an empty list, or when every entry has an action type outside 1 to 4,
        // since those fall through the when.
        return null
    }

    /**
     * On Android 11 and later a package only counts as installed when it reports an installer.
     */
    private fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // API 30 and later ask for install source info; a package with no installing package
            // name counts as not installed even if it is present.
            if (Build.VERSION.SDK_INT >= 30) {
                val installSourceInfo: InstallSourceInfo = context.packageManager.getInstallSourceInfo(packageName)
                val installingPackageName = installSourceInfo.installingPackageName
                !installingPackageName.isNullOrEmpty()
            } else {
                // Below API 30, getPackageInfo throws for an unknown package, which the catch
                // turns into false.
                context.packageManager.getPackageInfo(packageName, 1)
                true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 展示解锁成功通知栏
     * @param context 应用上下文
     */
    fun showUnlockNotification(context: Context, day: String) {
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val intent = Intent(context, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 1, intent, 134217728)
        // On Android O and later a notification must name a channel, so the channel is created
        // first, with lights and vibration on.
        val notification: Notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannelId = "vpnDisconnect_channelId"
            val mChannelName = "notification_vpnDisconnect"
            val notificationChannel = NotificationChannel(mChannelId, mChannelName, NotificationManager.IMPORTANCE_HIGH)
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(true)
            notificationChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            mNotificationManager.createNotificationChannel(notificationChannel)
            val builder = Notification.Builder(context, mChannelId)
            builder.setSmallIcon(R.mipmap.start_logo)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.unlocked_successfully_free_use_three, day))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .build()
        } else {
            // Older versions build without a channel, from the application context.
            val builder2: Notification.Builder = Notification.Builder(context.applicationContext)
            builder2.setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.unlocked_successfully_free_use_three, day))
                    .setSmallIcon(R.mipmap.start_logo)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .build()
        }
        // Auto-cancel is set on the flags as well as through the builder; notify uses a fixed id,
        // so a later call replaces the earlier notification rather than adding another.
        notification.flags = notification.flags or Notification.FLAG_AUTO_CANCEL
        mNotificationManager.notify(12234, notification)
    }
}
