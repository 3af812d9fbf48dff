/*
 * Decodes a picked image into a rounded-corner thumbnail and puts it into the feedback screen's
 * thumbnail list. Bitmap work runs on the caller's context, while dismissing the loading dialog,
 * the failure toast and the adapter updates run on the main dispatcher.
 */
package app.billing.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.net.Uri
import android.util.TypedValue
import android.widget.Toast
import fonts.instagram.follower.R
import fonts.instagram.followers.feedback.FeedbackActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.util.DisplayUtils

suspend fun FeedbackActivity.loadFeedbackPicture(uri: Uri, index: Int) {
    val resources = getResources()
    val dm = resources.getDisplayMetrics()
    val thumbSize = DisplayUtils.dpToPx(this, 40)
    val thumbRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, dm)
    // Target bounds are 40dp square, converted to pixels; a null result means decoding failed and
    // leads to the toast below.
    val bitmapTMP = presenter.decodeScaledBitmap(this, uri, thumbSize, thumbSize)
    var bitmap: Bitmap? = bitmapTMP
    if (bitmap != null) {
        // Round the thumbnail's corners
        val bitmapConfig = bitmap.getConfig() ?: Bitmap.Config.RGB_565
        val output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmapConfig)
        val canvas = Canvas(output)
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.getWidth(), bitmap.getHeight())
        val rectF = RectF(rect)

        paint.setAntiAlias(true)
        canvas.drawARGB(0, 0, 0, 0)
        paint.setColor(0xFF424242.toInt())
        canvas.drawRoundRect(rectF, thumbRadius, thumbRadius, paint)

        // SRC_IN keeps source pixels only where the rounded rectangle was drawn, so the gray color
        // never shows and the cleared corners stay transparent.
        paint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
        canvas.drawBitmap(bitmap, rect, rect, paint)
        // The unrounded source is freed once it has been copied, so only output is kept.
        bitmap.recycle()

        bitmap = output
    }

    val resultBitmap = bitmap
    withContext(Dispatchers.Main) {
        loadingDialog?.dismiss()
        if (resultBitmap == null) {
            Toast.makeText(this@loadFeedbackPicture, R.string.feedback_picture_load_fail_tip, Toast.LENGTH_SHORT)
                    .show()
        } else {
            val adapter = mThumbnailAdapter
            // An index equal to the size appends, e.g. index 2 with two thumbnails; a smaller
            // index replaces that slot in place.
            if (index == adapter.thumbnails.size) {
                adapter.thumbnails.add(FeedbackActivity.ThumbnailView(uri, resultBitmap))
                adapter.notifyDataSetChanged()
            } else {
                val item = adapter.thumbnails[index]
                item.uri = uri
                adapter.thumbnails[index].bitmap = resultBitmap
                adapter.notifyDataSetChanged()
            }
        }
    }
}
