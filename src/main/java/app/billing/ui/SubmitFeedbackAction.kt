/*
 * Collects the chosen thumbnail uris and the selected question type, then submits the feedback
 * through the presenter.
 */
package app.billing.ui

import fonts.instagram.followers.feedback.FeedbackActivity

suspend fun FeedbackActivity.submitFeedbackAction(feedbackType: Int, title: String, content: String) {
    val selectedImages = mThumbnailAdapter.thumbnails.map { it.uri }
    // This position only decides whether logs are uploaded; the feedbackType parameter is what is
    // sent as questionType.
    val questionType = mTypeAdapter.getSelectedPosition()

    // The logs are attached only for selected positions 1 to 3.
    presenter.submitFeedback(
            context = this@submitFeedbackAction,
            questionType = feedbackType,
            email = title,
            content = content,
            thumbnails = selectedImages,
            uploadLog = (questionType == 1) || (questionType == 2) || (questionType == 3)
    )
}
