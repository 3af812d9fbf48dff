package fonts.instagram.followers

import android.content.Context
import android.content.Intent
import android.os.Looper
import app.config2.MainConfig
import app.log.DbLogger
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

@RunWith(RobolectricTestRunner::class)
class FontsTest {

    @Test
    fun startUpRegistersTheAppActionsOpensTheLogAndReadsPreferences() {
        assertTrue(RuntimeEnvironment.getApplication() is Fonts)

        val received = mutableListOf<String?>()
        SyretorMessageManager.register(Fonts.Actions.ACTION_DATA_TRANSFER) { _: Context, intent: Intent -> received += intent.getStringExtra("text") }
        SyretorMessageManager.sendActionWithExtras(Fonts.Actions.ACTION_DATA_TRANSFER, mapOf("text" to "hello"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("hello"), received)

        DbLogger.saveRecord("started", "test")
        assertTrue(LogDatabase(LoggerHasRows))

        assertEquals(-1, MainConfig.getInstance().keyboardType)
    }
}
