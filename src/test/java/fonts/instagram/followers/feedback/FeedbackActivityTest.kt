/*
 * Drives FeedbackActivity end to end against StubBackend: choosing pictures through the document
 * picker, the thumbnail list, the form's checks and the upload. StubBackend keeps each upload in a
 * numbered folder under feedback in its store, holding request.json and upload.zip, and send()
 * works out the new folder from the count taken before the tap. setUp writes a log record before
 * each test. The tests check the request_type code sent for each question type, which files go
 * into the zip, and that after a failed upload the built zip is kept and sent as-is on retry.
 */
package fonts.instagram.followers.feedback

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.StubBackend
import app.config2.MainConfig
import app.gift.dialog.BuyDialog
import app.gift.dialog.TipsDialog
import app.log.DbLogger
import app.log.DbLogger2
import fonts.instagram.follower.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipFile

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val message = "The keyboard stops typing in the chosen font after I switch apps twice."

    @Before
    fun setUp() {
        StubBackend.start()
        DbLogger.addRecord("a log line", "test")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 500 polls 20 ms apart (about 10 seconds), idling the main looper before each check,
     * then the test fails.
     */
    private fun waitFor(check: () -> Boolean) {
        repeat(500) {
            idle()
            if (check()) return
            Thread.sleep(20)
        }
        fail("timed out")
    }

    private fun open() = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()

    /**
     * Writes a 200x120 PNG into the cache directory; different names give different URIs, and the
     * repeat check relies on that.
     */
    private fun picture(name: String): Uri {
        val file = File(app.cacheDir, name)
        file.outputStream().use { Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /**
     * Idles first so that pending layout is applied before the lookup; the cast fails if that
     * position does not hold a thumbnail cell.
     */
    private fun FeedbackActivity.cell(i: Int): FeedbackActivity.ThumbnailViewHolder {
        idle()
        return mViewContainer.thumbnailList.findViewHolderForAdapterPosition(i) as FeedbackActivity.ThumbnailViewHolder
    }

    /** Taps the cell, answers the document picker with [uri]. */
    private fun FeedbackActivity.pick(slot: Int, uri: Uri) {
        cell(slot).viewContainer.thumbnail.performClick()
        val request = shadowOf(this).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.intent.action)
        assertEquals("image/*", request.intent.type)
        // The request code is 500 plus the slot, so the result is matched back to the tapped cell.
        assertEquals(500 + slot, request.requestCode)
        // Delivers the URI as a successful picker result.
        shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * position selects the question type; the idle lets listener work posted by these changes run
     * before the caller asserts.
     */
    private fun FeedbackActivity.fill(position: Int, email: String, text: String, privacy: Boolean = true) {
        mViewContainer.questionType.setSelection(position)
        mViewContainer.email.setText(email)
        mViewContainer.content.setText(text)
        mViewContainer.privacySelector.isChecked = privacy
        idle()
    }

    /**
     * Counts the upload folders; list() gives null while the feedback folder does not exist yet,
     * which counts as 0.
     */
    private fun uploads() = File(StubBackend.store, "feedback").list()?.size ?: 0

    /** Sends and returns the stand-in's stored request fields and zip entry names. */
    private fun FeedbackActivity.send(): Pair<JSONObject, List<String>> {
        // The new upload is expected in folder count + 1; with two earlier uploads, that is
        // feedback/3.
        val before = uploads()
        mViewContainer.send.performClick()
        // The activity finishes after a successful upload, and that is the signal used here.
        waitFor { isFinishing }
        val dir = File(StubBackend.store, "feedback/${before + 1}")
        // The names are sorted, so the comparison does not depend on the order of entries in the
        // zip.
        val names = ZipFile(File(dir, "upload.zip")).use { zip -> zip.entries().toList().map { it.name }.sorted() }
        return JSONObject(File(dir, "request.json").readText()) to names
    }

    @Test
    fun picturesAreAddedShownRemovedAndSentZippedWithTheLogsAndFields() {
        // Giving the crash log content makes crash.log one of the expected entries.
        DbLogger2.getCrashLogFile().writeText("java.lang.IllegalStateException")
        val activity = open()
        val first = picture("first.png")
        activity.pick(0, first)
        waitFor { activity.mThumbnailAdapter.thumbnails.size == 1 }
        activity.pick(1, picture("second.png"))
        waitFor { activity.mThumbnailAdapter.thumbnails.size == 2 }
        // Two pictures give three cells; the extra cell is the empty slot that pick(2) taps next.
        assertEquals(3, activity.mThumbnailAdapter.itemCount)
        assertEquals(View.VISIBLE, activity.cell(1).viewContainer.thumbnailClose.visibility)
        assertTrue(activity.cell(1).viewContainer.thumbnail.drawable.intrinsicWidth > 0)
        // Choosing the same URI again is refused with the repeat tip.
        activity.pick(2, first)
        assertEquals(app.getString(R.string.feedback_picture_repeat_select_tip), ShadowToast.getTextOfLatestToast())
        // Removing the second picture leaves only the first, and slot 1 goes back to an empty cell
        // whose close button is INVISIBLE.
        activity.cell(1).viewContainer.thumbnailClose.performClick()
        assertEquals(listOf(first), activity.mThumbnailAdapter.thumbnails.map { it.uri })
        assertEquals(View.INVISIBLE, activity.cell(1).viewContainer.thumbnailClose.visibility)

        activity.fill(2, "user@example.com", message)
        assertTrue(activity.mViewContainer.send.isEnabled)
        val (fields, names) = activity.send()
        assertEquals(app.getString(R.string.feedback_submit_success_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(34, fields.getInt("request_type"))
        assertEquals("user@example.com", fields.getString("email"))
        assertEquals(message, fields.getString("message"))
        // Only thumbnail_0.png remains because the second picture was removed; the logs are
        // included for this question type.
        assertEquals(listOf("crash.log", "device.log", "logger.db", "thumbnail_0.png"), names)
    }

    @Test
    fun theFormsChecksKeepSendOffOrShowTheirMessages() {
        val activity = open()
        val send = activity.mViewContainer.send
        // Position 5 lies outside the types 0 to 4 that the next test sends, and it keeps send
        // disabled, as do an empty email, blank text and an unchecked privacy box.
        activity.fill(5, "user@example.com", message)
        assertFalse(send.isEnabled)
        activity.fill(1, "", message)
        assertFalse(send.isEnabled)
        activity.fill(1, "user@example.com", "   ")
        assertFalse(send.isEnabled)
        activity.fill(1, "user@example.com", message, privacy = false)
        assertFalse(send.isEnabled)
        // These addresses are refused only when send is tapped, with the format tip.
        for (email in listOf("user@example", "user example.com", "user@example.c")) {
            activity.fill(1, email, message)
            send.performClick()
            assertEquals(app.getString(R.string.feedback_email_format_error_tip), ShadowToast.getTextOfLatestToast())
        }
        // 49 characters of the message padded with 10 spaces on each side are refused with the
        // length tip.
        activity.fill(1, "first.last+tag@mail.example.org", " ".repeat(10) + message.take(49) + " ".repeat(10))
        send.performClick()
        assertEquals(app.getString(R.string.feedback_message_length_tip), ShadowToast.getTextOfLatestToast())
        // No loading dialog was created, so no upload began.
        assertEquals(null, activity.loadingDialog)
    }

    @Test
    fun eachQuestionTypeIsSentAsItsCodeAndOnlyProblemTypesCarryTheLogs() {
        // A new activity is opened for each position, and each one finishes on a successful send.
        val sent = (0..4).map { position ->
            val activity = open()
            activity.fill(position, "user@example.com", message)
            if (position == 0) {
                // "I like it" asks for a rating; without a store app, rating opens the web store.
                (ShadowDialog.getLatestDialog() as TipsDialog).findViewById<View>(R.id.tv_cancel)!!.performClick()
                val store = shadowOf(activity).nextStartedActivity.dataString
                assertEquals("http://play.google.com/store/apps/details?id=${app.packageName}", store)
                // Following the rating dialog to the store records on_click_praise_dialog in
                // MainConfig.
                assertTrue(MainConfig.getInstance().getBoolean("on_click_praise_dialog"))
            }
            val (fields, names) = activity.send()
            fields.getInt("request_type") to ("logger.db" in names)
        }
        // Positions 0 to 4 are sent as codes 32 to 36 in order; logger.db goes only with 33, 34
        // and 35.
        assertEquals(listOf(32 to false, 33 to true, 34 to true, 35 to true, 36 to false), sent)
    }

    @Test
    fun aFailedUploadShowsTheErrorAndTheRetrySendsTheSameZip() {
        val activity = open()
        val picture = picture("retry.png")
        activity.pick(0, picture)
        waitFor { activity.mThumbnailAdapter.thumbnails.size == 1 }
        activity.fill(3, "user@example.com", message)
        // The StubBackend address is saved so the finally block can restore it for later tests;
        // loopback port 9 makes the connection fail.
        val stub = System.getProperty("backend.url")
        System.setProperty("backend.url", "http://127.0.0.1:9")
        try {
            activity.mViewContainer.send.performClick()
            assertTrue(activity.loadingDialog!!.isShowing)
            // The failure shows in a BuyDialog while the loading dialog closes and the activity
            // stays open.
            waitFor { ShadowDialog.getLatestDialog() is BuyDialog }
        } finally {
            System.setProperty("backend.url", stub)
        }
        val error = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_buy_context)!!.text.toString()
        assertEquals(app.getString(R.string.no_send_feedback), error)
        assertFalse(activity.loadingDialog!!.isShowing)
        assertFalse(activity.isFinishing)
        // The presenter keeps the path of the zip it built.
        val zip = File(activity.presenter.uploadedFilePath)
        val bytes = zip.readBytes()
        // With the source picture deleted, a byte-equal upload shows that the retry resent the
        // kept zip rather than building a new one.
        File(picture.path!!).delete()
        val before = uploads()
        activity.mViewContainer.send.performClick()
        waitFor { activity.isFinishing }
        assertTrue(bytes.contentEquals(File(StubBackend.store, "feedback/${before + 1}/upload.zip").readBytes()))
        // The kept zip is deleted after the successful retry.
        assertFalse(zip.exists())
    }
}
