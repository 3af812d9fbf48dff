/*
 * Collects a feedback report, zips it and uploads it, reporting the outcome to a
 * LoadingStateListener. Each chosen image is decoded at reduced size, turned upright and saved as
 * a PNG. The presenter adds the crash log, the log database when it has entries, and a freshly
 * written device-info file, then zips everything into upload.zip in the external cache, or the
 * internal cache when external storage is unusable. The archive path and its image URIs persist
 * between calls, so a retry with the same images resends that archive. Each outcome goes to
 * dispatch as an UploadStateSetter.
 */
package fonts.instagram.followers.feedback

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import app.billing.ui.LoadingStateListener
import app.config.DataProviders
import common.util.DisplayUtils
import app.log.DbLogger
import app.log.DbLogger2
import app.log.LogDatabase
import app.log.LoggerHasRows
import app.util2.ZipUtils
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.uix.activity.SyretorActivityBasePresenter
import com.syretor.android.framework.utils.DeviceUtils
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

class FeedbackPresenter : SyretorActivityBasePresenter<LoadingStateListener>() {
    /**
     * The image URIs that the archive at uploadedFilePath was built from; the next call compares
     * them with its thumbnails to decide whether that archive can be reused.
     */
    val selectedUris: MutableList<Uri> = ArrayList()
    /**
     * Absolute path of the last built archive; an empty value means there is nothing to reuse.
     */
    var uploadedFilePath = ""

    /**
     * Returns the image at uri downsampled to roughly fit maxWidth by maxHeight and turned by its
     * EXIF orientation, or null when the URI cannot be opened or decoding throws. The descriptor
     * is closed on every exit path, including rethrown errors.
     */
    fun decodeScaledBitmap(context: Context, uri: Uri, maxWidth: Int, maxHeight: Int): Bitmap? {
        val descriptor = try {
            @Suppress("BlockingMethodInNonBlockingContext")
            context.contentResolver.openFileDescriptor(uri, "r")!!
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        try {
            val fd = descriptor.fileDescriptor
            val bitmapOptions = BitmapFactory.Options()
            // The first pass reads only the dimensions, so no pixel memory is allocated for the
            // full-size image.
            bitmapOptions.inJustDecodeBounds = true
            BitmapFactory.decodeFileDescriptor(fd, null, bitmapOptions)
            val rawWidth = bitmapOptions.outWidth
            val rawHeight = bitmapOptions.outHeight
            bitmapOptions.inJustDecodeBounds = false
            bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888
            // The sample size is 1 only when both limits exceed the raw size; otherwise it is the
            // larger of the two integer ratios. Example: a 4000x3000 photo with limits 480x800
            // gives max(8, 3) = 8, so about 500x375 pixels are decoded.
            bitmapOptions.inSampleSize = if (maxWidth > rawWidth && maxHeight > rawHeight) 1 else max(rawWidth / maxWidth, rawHeight / maxHeight)
            val bitmap = BitmapFactory.decodeFileDescriptor(fd, null, bitmapOptions)
            var angle = 0
            try {
                // EXIF values 6, 3 and 8 map to 90, 180 and 270 degrees. Any other value,
                // including the default 1 when the tag is missing, and any read error leave the
                // angle at 0.
                val orientation = ExifInterface(fd).getAttributeInt("Orientation", 1)
                if (orientation == 6) {
                    angle = 90
                } else if (orientation == 3) {
                    angle = 180
                } else if (orientation == 8) {
                    angle = 270
                }
            } catch (e: Exception) {
            }

            // Apply the EXIF rotation; keep the unrotated bitmap if rotating fails
            val result = if (angle > 0) {
                var rotated: Bitmap? = null
                try {
                    val matrix = Matrix()
                    matrix.postRotate(angle.toFloat())
                    val rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                    // The source bitmap is recycled only after the rotated copy exists. If
                    // createBitmap throws, rotated stays null and the original is returned.
                    bitmap.recycle()
                    rotated = rotatedBitmap
                } catch (e: Exception) {
                }
                rotated ?: bitmap
            } else {
                bitmap
            }
            kotlin.runCatching { descriptor.close() }
            return result
        } catch (e: Exception) {
            e.printStackTrace()
            kotlin.runCatching { descriptor.close() }
            return null
        } catch (e: Throwable) {
            kotlin.runCatching { descriptor.close() }
            throw e
        }
    }

    /**
     * Builds or reuses the archive and uploads it with the question type, content and email. It
     * dispatches RESET_STATE when there is nothing to send or zipping fails, and SUCCESS_STATE or
     * FAILURE_STATE from the upload response. An exception from the upload call propagates without
     * any dispatch and leaves the stored path set.
     */
    suspend fun submitFeedback(
        context: Context,
        questionType: Int,
        email: String,
        content: String,
        thumbnails: List<Uri>,
        uploadLog: Boolean
    ) {
        val result: String? = run {
            // Reuse the archive already built for the same set of images
            if (uploadedFilePath.isNotEmpty() && selectedUris.size == thumbnails.size &&
                selectedUris.containsAll(thumbnails)) {
                // A reused archive is sent as it was first built, so log entries written since
                // then are not in it.
                uploadedFilePath
            } else {
                val screenSize = DisplayUtils.getScreenSize(context)
                val sourceDirectory = DbLogger2.logger.getFile("feedback")
                sourceDirectory.mkdirs()

                // Images are bounded by the screen size, capped at 480x800. A 1080x1920 screen
                // gives limits of 480 and 800; a 360x640 screen keeps 360 and 640.
                val maxWidth = min(screenSize.x, 480)
                val maxHeight = min(screenSize.y, 800)

                // Each decoded URI is written as a PNG named by its index in thumbnails, so a
                // failed decode leaves a gap in the numbering. Images that cannot be decoded or
                // written are dropped by filterNotNull.
                @Suppress("BlockingMethodInNonBlockingContext")
                val images = thumbnails.mapIndexed { index, uri ->
                    val bitmap = decodeScaledBitmap(context, uri, maxWidth, maxHeight)
                    if (bitmap == null) {
                        null
                    } else {
                        val imageFile = File(sourceDirectory, "thumbnail_${index}.png")
                        imageFile.delete()
                        var os: FileOutputStream? = null
                        try {
                            imageFile.delete()
                            os = FileOutputStream(imageFile, false)
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os)
                            os.flush()
                            imageFile.absolutePath
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        } finally {
                            kotlin.runCatching { os?.close() }
                        }
                    }
                }.filterNotNull()
                val allLos = ArrayList<File>()
                if (uploadLog) {
                    val logger = DbLogger2.logger
                    val crashLogFile = logger.getCrashLogFile()
                    // A crash log that is absent or empty is left out.
                    if (crashLogFile.exists() && crashLogFile.length() > 0L) {
                        allLos.add(crashLogFile)
                    }
                    val logStore = LogDatabase
                    // The file the log database opened, which stays put if the log directory later
                    // resolves elsewhere (external storage mounted or gone).
                    val logDatabaseFile = File(logStore.databaseName)
                    // When the database file exceeds 2 MiB (2,097,152 bytes) and hasTmpLog2
                    // reports true, deleteTmpLog is called before the row check below.
                    if (logDatabaseFile.length() > 2048 * 1024 && DbLogger.hasTmpLog2()) {
                        logStore.deleteTmpLog("")
                    }
                    // The row check runs while holding the lock on LogDatabase. A failure is
                    // logged and counted as no rows, so the file is still added when hasTmpLog2 is
                    // true.
                    if (synchronized(logStore) {
                            try {
                                logStore(LoggerHasRows)
                            } catch (e: Exception) {
                                val log = DbLogger2.logger
                                log.errorTagged("LogDatabase", "hasLog() fail: ${log.stackTraceToString(e)}")
                                false
                            }
                        } || DbLogger.hasTmpLog2()) {
                        allLos.add(logDatabaseFile)
                    }
                }
                val files = ArrayList<File>().apply {
                    images.mapTo(this) { File(it) }
                    if (allLos.isNotEmpty()) {
                        addAll(allLos)
                    }
                    // device.log is rewritten on every build. A failed write is ignored, and the
                    // file is added whenever it is non-empty, so any earlier contents are used if
                    // the write fails.
                    val deviceInfo = DbLogger2.logger.getFile("log", "device.log", true)
                    kotlin.runCatching {
                        deviceInfo.writeText(DeviceUtils.getDeviceInfo(true), Charsets.UTF_8)
                    }
                    if (deviceInfo.length() > 0) {
                        add(deviceInfo)
                    }
                }
                // Nothing to send gives no path, and the state is reset below without an upload.
                if (files.isEmpty()) {
                    null
                } else {
                    val stateLog = DbLogger2.logger
                    val context = SyretorApplication.appContext()

                    @Suppress("BlockingMethodInNonBlockingContext")
                    val internalRecordDirectory = context.cacheDir
                    // The external cache is used only when storage is mounted and the directory
                    // exists or can be created; otherwise the archive goes to the internal cache.
                    val externalRecordDirectory = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                        var externalDir = context.externalCacheDir
                        context.getExternalFilesDir(null)
                        if (externalDir == null) {
                            // Without an external cache directory, a fixed path built from the
                            // package name is tried instead.
                            externalDir = File("/sdcard/Android/data/${context.packageName}" + "/cache")
                        }
                        if (externalDir.exists() || externalDir.mkdirs()) { externalDir } else { null }
                    } else { null }

                    val directory = externalRecordDirectory ?: internalRecordDirectory
                    directory.mkdirs()
                    // The name is fixed, so every build writes to the same upload.zip file.
                    val file = File(directory, "upload.zip")
                    try {
                        ZipUtils.zipFiles(files, file)
                        // Source files are deleted only after the archive was written. On failure
                        // they stay in place and there is no path. The log database stays: its
                        // connection remains open, and a deleted file would fail the next archive.
                        files.filter { it.name != "logger.db" }.forEach { it.delete() }
                        file.absolutePath
                    } catch (e: Exception) {
                        stateLog.errorTagged("FeedbackPresenter", "feedback file compress failed: $e")
                        null
                    }
                }
            }
        }

        val path = result

        if (path == null) {
            dispatch(action = UploadStateSetter.RESET_STATE)
            return
        }

        // The path and its URIs are stored before uploading, so a failed or interrupted upload can
        // be retried with the same archive.
        selectedUris.clear()
        selectedUris.addAll(thumbnails)
        uploadedFilePath = path
        DbLogger2.logger.infoTagged("FeedbackPresenter", "feedback file upload success.[$path]")

        val uploadFile = File(path)
        val response = DataProviders.primary.uploadFile(questionType, content, email, uploadFile)
        when (response.isSuccessful) {
            true -> {
                // The archive is kept after a failed upload, so a retry sends it again.
                uploadFile.delete()
                selectedUris.clear()
                uploadedFilePath = ""
                dispatch(action = UploadStateSetter.SUCCESS_STATE)
            }
            false -> dispatch(action = UploadStateSetter.FAILURE_STATE)
        }
    }
}

/**
 * A function object that dispatch applies to the listener. The private constructor limits
 * instances to the three constants below, so states 0, 1 and 2 are the only ones reached.
 */
private class UploadStateSetter private constructor(private val state: Int) : (LoadingStateListener) -> Unit {
    override fun invoke(listener: LoadingStateListener) {
        when (state) {
            // SUCCESS_STATE (2) turns loading on, while FAILURE_STATE (1) and RESET_STATE (0) turn
            // it off.
            2 -> listener.setLoading(true)
            1 -> listener.setLoading(false)
            0 -> listener.setLoading(false)
            else -> throw NullPointerException()
        }
    }

    companion object {
        val RESET_STATE = UploadStateSetter(0)
        val FAILURE_STATE = UploadStateSetter(1)
        val SUCCESS_STATE = UploadStateSetter(2)
    }
}
