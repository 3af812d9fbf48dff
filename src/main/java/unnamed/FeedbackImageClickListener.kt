/*
 * Handles clicks on a feedback thumbnail, choosing the action by type. Type 0 removes the
 * thumbnail at index and refreshes the adapter. Type 1 opens the document picker for an image.
 * Both types need object to be a FeedbackActivity.ThumbnailAdapter, and any other type does
 * nothing.
 */
package unnamed

import android.content.Intent
import android.view.View
import fonts.instagram.followers.feedback.FeedbackActivity

class FeedbackImageClickListener(val type: Int, val index: Int, val `object`: Any?) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (`object` as FeedbackActivity.ThumbnailAdapter).apply {
                    // An index at or past the list's end, for example after an earlier removal, is
                    // ignored.
                    if (index < thumbnails.size) {
                        thumbnails.removeAt(index)
                        notifyDataSetChanged()
                    }
                }
            }

            1 -> {
                (`object` as FeedbackActivity.ThumbnailAdapter).apply {
                    // The request code carries the image slot: 500 + index.
                    activity.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        // The openable category limits the picker to documents whose content can
                        // be opened as a stream.
                        addCategory(Intent.CATEGORY_OPENABLE)
                        setType("image/*")
                    }, (index + 500))
                }
            }
        }
    }
}
