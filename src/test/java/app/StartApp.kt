package app

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The start command (README): runs the app in its host, Robolectric, from its manifest. It starts the backend
 * stand-in, lets Robolectric create the Application, creates the manifest's startup provider, starts the
 * LAUNCHER activity (or the component named by -Dstart=<class>), follows the activities the app starts while
 * the main looper runs, then prints the foreground activity with its visible texts and writes the screen to
 * target/start.png. The default test run leaves it out (pom.xml); -Dtest=StartApp runs it by name.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {

    @Test
    fun start() {
        StubBackend.start()
        val app = RuntimeEnvironment.getApplication()
        // The host's part: a device runs the manifest's providers at start, so WorkManager's initializer runs.
        Robolectric.buildContentProvider(InitializationProvider::class.java).create("${app.packageName}.androidx-startup")
        val name = System.getProperty("start").orEmpty()
        var intent = if (name.isEmpty()) {
            app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        } else {
            Intent().setClassName(app, name)
        }
        val service = app.packageManager.resolveService(intent, 0)
        if (service != null) {
            startService(Class.forName(service.serviceInfo.name))
            return
        }
        var activity: Activity? = null
        while (true) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            runLooper()
            intent = shadowOf(app).nextStartedActivity ?: break
            if (intent.component?.packageName != app.packageName) break
        }
        report(activity!!.javaClass.name, activity.window.decorView)
    }

    private fun startService(cls: Class<*>) {
        @Suppress("UNCHECKED_CAST")
        val service = Robolectric.setupService(cls as Class<android.app.Service>)
        val view = service.javaClass.getMethod("onCreateInputView").invoke(service) as View
        runLooper()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        report(cls.name, view)
    }

    private fun runLooper() {
        // Lets the background work the screen started (config sync, database) finish and post its results.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun report(name: String, root: View) {
        println("foreground: $name")
        texts(root).forEach { println("  text: $it") }
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(android.graphics.Canvas(bitmap))
            val file = File(System.getProperty("project.root", "."), "target/start.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen: $file")
        }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
