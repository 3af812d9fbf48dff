/*
 * Adapts a two-argument function call by passing the stored UpdateDialog, context and intent to
 * UpdateDialog.handleBroadcast.
 */
package app.apkinstall

import android.content.Context
import android.content.Intent

internal class DownloadEventRefA2(private val receiver: UpdateDialog) : Function2<Context, Intent, Unit> {
    override fun invoke(context: Context, intent: Intent) {
        UpdateDialog.handleBroadcast(receiver, context, intent)
    }
}
