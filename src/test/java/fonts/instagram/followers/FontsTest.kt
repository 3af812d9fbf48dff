/*
 * Exercises the Fonts application object under Robolectric: the wiring it sets up at startup, the
 * channel it reads from its own APK, and its uncaught-exception path. The signedApk helper writes
 * a one-entry zip with an APK Signing Block spliced in front of the central directory, and it
 * patches the end-of-central-directory offset so that a reader can still locate the directory. The
 * channel test points the shared applicationInfo.sourceDir at such a file and runs attach on a new
 * Fonts instance. The crash test swaps defaultExceptionHandler so that it can read the crash log
 * at the moment the exception is handed on.
 */
package fonts.instagram.followers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.config2.MainConfig
import app.log.DbLogger
import app.log.DbLogger2
import app.log.LogDatabase
import app.log.LoggerHasRows
import com.syretor.android.framework.message.SyretorMessageManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class FontsTest {

    @Test
    fun startUpRegistersTheAppActionsOpensTheLogAndReadsPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() is Fonts)

        val received = mutableListOf<String?>()
        // The receiver is registered before the send, and the list is checked only after the main
        // looper has run its queued work.
        SyretorMessageManager.register(Fonts.Actions.ACTION_DATA_TRANSFER) { _: Context, intent: Intent -> received += intent.getStringExtra("text") }
        SyretorMessageManager.sendActionWithExtras(Fonts.Actions.ACTION_DATA_TRANSFER, mapOf("text" to "hello"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("hello"), received)

        DbLogger.saveRecord("started", "test")
        assertTrue(LogDatabase(LoggerHasRows))

        // With no keyboard language chosen yet, keyboardType reads back as -1.
        assertEquals(-1, MainConfig.getInstance().keyboardType)
    }

    /** A zip whose central directory follows an APK Signing Block that holds [pairs] (id to value). */
    private fun signedApk(file: File, vararg pairs: Pair<Int, String>): File {
        // The zip has no archive comment, so its last 22 bytes are the end-of-central-directory
        // record.
        val zip = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("classes.dex")); it.write(1) }
        }.toByteArray()
        val values = pairs.map { it.first to it.second.toByteArray() }
        // Each pair takes 8 length bytes, 4 id bytes and its value, hence 12 plus the value's
        // size; 24 more covers the trailing size field and the 16-byte magic. The leading size
        // field is not counted, so the buffer is size + 8. Example: one pair "signature" (9 bytes)
        // gives 12 + 9 + 24 = 45, in a 53-byte buffer.
        val size = values.sumOf { 12 + it.second.size } + 24
        val block = ByteBuffer.allocate(size + 8).order(ByteOrder.LITTLE_ENDIAN).putLong(size.toLong())
        // A pair's length field covers its 4-byte id plus its value.
        values.forEach { (id, value) -> block.putLong(4L + value.size).putInt(id).put(value) }
        block.putLong(size.toLong()).put("APK Sig Block 42".toByteArray())
        val eocd = ByteBuffer.wrap(zip).order(ByteOrder.LITTLE_ENDIAN)
        // The central directory offset sits 6 bytes before the end of the record. It grows by the
        // block's length because the block is inserted ahead of the directory.
        val directory = eocd.getInt(zip.size - 6)
        eocd.putInt(zip.size - 6, directory + block.capacity())
        // Entry data, then the block, then the original central directory and end record.
        file.writeBytes(zip.copyOfRange(0, directory) + block.array() + zip.copyOfRange(directory, zip.size))
        return file
    }

    @Test
    fun theChannelIsReadFromTheApksSigningBlock() {
        val app = RuntimeEnvironment.getApplication() as Fonts
        fun channel(apk: File): String {
            // sourceDir is changed on the running app's shared ApplicationInfo, so each call
            // points the next attach at a different file.
            app.applicationInfo.sourceDir = apk.path
            val started = Fonts()
            // attach is invoked by reflection so that the new instance runs its startup path with
            // the real base context.
            ReflectionHelpers.callInstanceMethod<Any>(Application::class.java, started, "attach", ClassParameter.from(Context::class.java, app.baseContext))
            return started.channel
        }
        val apk = File(app.cacheDir, "signed.apk")
        assertEquals("partner_store", channel(signedApk(apk, 0x7109871a to "signature", 0x71777777 to """{"channel":"partner_store","campaign":"x"}""")))
        // When the block holds no pair with the JSON value, the channel falls back to
        // getDefaultChannel().
        assertEquals(app.getDefaultChannel(), channel(signedApk(apk, 0x7109871a to "signature")))
    }

    @Test
    fun anUncaughtExceptionIsInCrashLogBeforeTheHandlerHandsItOn() {
        var logged = ""
        (RuntimeEnvironment.getApplication() as Fonts).defaultExceptionHandler =
            Thread.UncaughtExceptionHandler { _, _ -> logged = DbLogger2.getCrashLogFile().readText() }
        // join() makes the test wait until the handler has run; the thread's name must appear in
        // the logged line.
        Thread({ throw IllegalStateException("worker failed") }, "sync-worker").apply { start(); join() }
        assertTrue(logged, logged.contains("sync-worker: java.lang.IllegalStateException: worker failed"))
    }
}
