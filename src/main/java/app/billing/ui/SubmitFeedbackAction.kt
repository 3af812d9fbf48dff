package app.billing.ui

import fonts.instagram.followers.feedback.FeedbackActivity

suspend fun FeedbackActivity.submitFeedbackAction(feedbackType: Int, title: String, content: String) {
    // Every thumbnail's uri is sent, in adapter order.
    val selectedImages = getThumbnailAdapter().thumbnails.map { it.uri }
    val questionType = mTypeAdapter.getSelectedPosition()

    // Diagnosis opens only for selected positions 1 to 3.
    presenter.submitFeedback(
            activity = this@submitFeedbackAction,
            feedbackType = feedbackType,
            title = title,
            content = content,
            selectedImages = selectedImages,
            shouldOpenDiagnosis = (questionType == 1) || (questionType == 2) || (questionType == 3)
    )
}
