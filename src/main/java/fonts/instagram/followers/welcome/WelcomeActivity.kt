/*
 * Splash screen that spins a loading image, picks a keyboard language index from the system locale
 * when none is set, and then hands off to MainActivity. onCreate copies the launch extras type,
 * promoteType, itemID and name into fields, and onComplete forwards them unchanged to
 * MainActivity. Without a network, onComplete runs at once. Otherwise WelcomeActivityCoroutine is
 * launched with this activity as its PurchaseCallback. The rotation animator started in onCreate
 * repeats forever and is cancelled only in onDestroy.
 */
package fonts.instagram.followers.welcome

import android.animation.ValueAnimator
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.view.animation.LinearInterpolator
import app.config2.MainConfig
import app.stats.StoreUtils
import app.anim.RotationEvaluator
import app.welcome.coroutines.PurchaseCallback
import app.welcome.coroutines.WelcomeActivityCoroutine
import app.log.DbLogger2
import com.syretor.android.framework.SyretorApplication
import com.syretor.android.framework.uix.activity.SyretorVBMVPAppCompatActivity
import fonts.instagram.followers.Fonts
import fonts.instagram.followers.databinding.ActivityWelcomeBinding
import fonts.instagram.followers.main.MainActivity
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoInternals
import java.util.Locale

class WelcomeActivity :
    SyretorVBMVPAppCompatActivity<ActivityWelcomeBinding, WelcomePresenter>(), PurchaseCallback {

    /**
     * Each field defaults to -1 (name to empty) when the starting intent lacks the extra. A type
     * of -1 changes how onComplete treats an existing MainActivity.
     */
    var type = -1
    var promoteType = -1
    var itemId = -1
    var name = ""
    lateinit var mRotateAnim: ValueAnimator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StoreUtils.setTransparentStatusBar(this)
        type = intent.getIntExtra("type", -1)
        promoteType = intent.getIntExtra("promoteType", -1)
        itemId = intent.getIntExtra("itemID", -1)
        name = intent.getStringExtra("name") ?: ""
        // Turns the loading image from 0 to 360 degrees every 1200 ms at constant speed, repeating
        // until cancelled.
        mRotateAnim =
            ValueAnimator.ofObject(RotationEvaluator(), 0, 360).setDuration(1200).apply {
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
                addUpdateListener {
                    mViewContainer.imLoading.rotation = (it.animatedValue as Int).toFloat()
                }
            }
        mRotateAnim.start()

        // keyboard language not chosen yet: derive it from the system locale
        if (MainConfig.getInstance().keyboardType == -1) {
            val resources = Fonts.context.resources
            val configuration = resources.configuration
            var locale: Locale
            val locales = mutableListOf<Locale>()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = configuration.locales
                for (i in 0 until localeList.size()) {
                    locale = localeList[i]
                    locales.add(locale)
                }
            } else {
                locale = configuration.locale
                locales.add(locale)
            }
            // Only the first locale in the configuration list is used. For a "pt" system language
            // the stored index is 5, and any language not listed falls back to 0, like English.
            val language = locales[0].language
            DbLogger2.infoTagged("zx-WelcomeActivity", "LanguageManager.getLan():$language")
            when {
                language.contains("en") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
                }
                language.contains("de") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 1)
                }
                language.contains("fr") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 2)
                }
                language.contains("it") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 3)
                }
                language.contains("nl") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 4)
                }
                language.contains("pt") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 5)
                }
                language.contains("es") -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 6)
                }
                else -> {
                    MainConfig.getInstance().putInt("get_key_board_lan_type", 0)
                }
            }
        }

        val connectivityManager =
            SyretorApplication.appContext().getSystemService(ConnectivityManager::class.java)
        // Counts as connected when an active network exists and reports capabilities; the
        // capabilities themselves are not inspected.
        var isConnected = false
        if (connectivityManager != null) {
            val network = connectivityManager.activeNetwork
            if (network != null) {
                val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                if (networkCapabilities != null) {
                    isConnected = true
                }
            }
        }
        if (!isConnected) {
            onComplete()
        } else {
            launch(block = WelcomeActivityCoroutine(this))
        }
    }

    override fun onComplete() {
        // If a MainActivity already exists, it is brought back with CLEAR_TOP and the extras only
        // when a type was passed. Either way, this screen finishes.
        if (Fonts.instance.hasActivityOfClass(MainActivity::class.java)) {
            if (type != -1) {
                val intent = AnkoInternals.createIntent(
                    this,
                    MainActivity::class.java,
                    arrayOf(
                        "type" to type,
                        "name" to name,
                        "itemID" to itemId,
                        "promoteType" to promoteType
                    )
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            finish()
        } else {
            // No MainActivity yet: start a fresh one, forwarding the extras even when they still
            // hold their -1 defaults.
            val intent = Intent(this, MainActivity::class.java).apply {
                // Qualified because inside apply, a bare type would resolve to the Intent's own
                // type property.
                putExtra("type", this@WelcomeActivity.type)
                putExtra("name", name)
                putExtra("itemID", itemId)
                putExtra("promoteType", promoteType)
            }
            DbLogger2.info("start main--->type=${type},promoteType=$promoteType,name=$name,itemId=$itemId")
            startActivity(intent)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The animator repeats without end, so without this cancel it would keep running and
        // setting the rotation of the destroyed screen's image.
        mRotateAnim.cancel()
    }

    companion object {
        const val DEFAULT_TYPE = 0
    }
}
