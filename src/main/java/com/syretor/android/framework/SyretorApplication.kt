/*
 * Base application that records the process-wide instance, applies a resolved locale to its base
 * context, wraps its resources, and on creation sets up logging, crash handling, block monitoring,
 * message actions and activity tracking. attachBaseContext runs first and sets the static
 * instance, so application() and appContext() work from then on. onCreate may swap the system
 * IActivityManager for a proxy on SDK 24 to 28, then calls initialize. The activities list and
 * activityStartCount are shared state kept up to date by the lifecycle callbacks registered in
 * initialize; finishActivities, hasActivityOfClass and the language-change branch of onReceive
 * read the list.
 */
package com.syretor.android.framework

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import com.syretor.android.framework.message.SyretorMessageManager
import com.syretor.android.framework.services.SyretorCoreService
import app.common.Active
import app.common.CrashHandler
import app.common.ReflectionHelper
import app.common.cache.Cache
import app.locale.LocaleListener
import app.locale.LocaleUtils
import app.log.DbLogger
import app.log.DbLogger2
import app.log.InitLogDbTask
import app.log.LogDatabase
import app.block.BlockDetector
import app.resources.ResourcesWrapper
import app.util2.ScreenAdaptUtils
import app.core.ApplicationBase
import app.block.BlockMonitorTask
import app.logging.NamedThread
import common.util.DisplayUtils
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.LinkedList
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

abstract class SyretorApplication : Application(), ApplicationBase.ActionHandler {
    /**
     * Activities created and not yet destroyed, in creation order. onActivityCreated adds to it,
     * while onActivityDestroyed or finishActivities removes from it.
     */
    val activities = LinkedList<Activity>()
    /**
     * Filled on the first getResources call, so the resources are wrapped only once per
     * application object.
     */
    private var cachedResources: Resources? = null
    /**
     * Count of activities started and not yet stopped. A change from 0 to 1 means foreground, and
     * a change from 1 to 0 means background.
     */
    private var activityStartCount: Int = 0
    /**
     * Null means channel info has not been read yet. ChannelProperty sets it to a map, which is
     * empty when nothing could be read. If reading throws an Exception it stays null, and the next
     * access to channel tries again.
     */
    private var channelExtras: Map<String, String>? = null
    /**
     * Handler that was the default before initialize ran. It is kept null when that handler is the
     * system kill handler.
     */
    var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
    val debugMode = true
    open val isStrictMode: Boolean get() = false

    /**
     * Observable property starting at 100 that rejects values below 16. Assigning 10 keeps the
     * previous value, while assigning 16 or more stores it.
     */
    @Suppress("unused", "MemberVisibilityCanBePrivate")
    var blockMonitorThreshold: Long by BlockMonitorThresholdProperty(100L, 100L)

    val defaultThreshold = 1000

    private val channelProperty = ChannelProperty()
    /**
     * Read through ChannelProperty. The channel is looked up on first access, not at construction.
     */
    val channel by channelProperty

    /**
     * The instance is set before anything else so that the companion accessors work during setup.
     * With a resolved locale the base context is wrapped so that resources use that locale. A null
     * locale passes the base context through unchanged.
     */
    override fun attachBaseContext(base: Context) {
        instance = this
        val locale = LocaleUtils.resolveLocale(base)
        if (locale == null) {
            super.attachBaseContext(base)
        } else {
            super.attachBaseContext(LocaleUtils.wrapContext(base, locale))
            LocaleUtils.updateLocale(this, locale)
        }
    }

    /**
     * Compares exact classes, so an activity of a subclass of the given class does not count as a
     * match.
     */
    fun <T : Activity> hasActivityOfClass(activity: Class<T>): Boolean {
        for (a in activities) {
            if (a.javaClass == activity) return true
        }
        return false
    }

    /**
     * The list is cleared at once rather than waiting for destroy callbacks, so the later removes
     * in onActivityDestroyed find nothing. exitProcess(0) stops the VM with status 0 after finish
     * has been requested.
     */
    open fun finishActivities(exitProcess: Boolean) {
        for (a in activities) {
            a.finish()
        }
        activities.clear()
        if (exitProcess) {
            kotlin.system.exitProcess(0)
        }
    }

    /**
     * Returns the super object itself after passing it to ResourcesWrapper.wrapResources, and
     * afterwards serves it from the cache.
     */
    override fun getResources(): Resources {
        var resources = cachedResources
        if (resources == null) {
            resources = super.getResources()

            ResourcesWrapper.wrapResources(this, resources)
            cachedResources = resources
        }

        return resources
    }

    open fun getLocaleResolver(): ((context: Context, availableLocales: List<Locale>) -> Locale)? {
        return null
    }

    /**
     * Uses only the first configured locale, taken from the locale list on N and later or from the
     * single deprecated field before that. For example, en-US gives "en_us" and a plain "fr" gives
     * "fr".
     */
    open val locale: String
        get() {
            val configuration = resources.configuration
            val locales = mutableListOf<Locale>()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = configuration.locales
                for (i in 0 until localeList.size()) {
                    locales.add(localeList.get(i))
                }
            } else {
                @Suppress("DEPRECATION")
                locales.add(configuration.locale)
            }

            val locale = locales[0]

            return if (locale.country.isEmpty()) {
                locale.language
            } else {
                "${locale.language}_${locale.country.lowercase(Locale.US)}"
            }
        }

    open fun onAppForeground() {
    }

    open fun onAppBackground() {
    }

    /**
     * Every debug-only branch in this class goes through this method, so an override changes
     * channel logging, the duplicate-action check and whether BlockDetector is stopped in
     * onTerminate.
     */
    open fun isDebug(): Boolean {
        return debugMode
    }

    override fun onStartup() {
    }

    override fun onUpgrade(oldVersion: Long) {
    }

    override fun onShutdown() {
    }

    private class BlockMonitorThresholdProperty(private val defaultValue: Long, initialValue: Long)
        : ObservableProperty<Long>(initialValue) {
        private val minValue = 16L

        /**
         * Returning false vetoes the change, so the stored value never drops below minValue.
         */
        override fun beforeChange(property: KProperty<*>, oldValue: Long, newValue: Long): Boolean {
            return newValue >= minValue
        }
    }

    /**
     * The channel name is cached in the delegate, while the extras are stored on the application
     * in channelExtras.
     */
    private class ChannelProperty : ReadOnlyProperty<SyretorApplication, String>  {
        private var channelName: String? = null

        override fun getValue(thisRef: SyretorApplication, property: KProperty<*>): String {
            // Only the first successful read touches the APK. After that, channelExtras is
            // non-null and the cached name or the default is returned.
            if (thisRef.channelExtras == null) {
                try {
                    val c = readChannelInfo(thisRef)
                    if (c == null) {
                        thisRef.channelExtras = linkedMapOf()
                    } else {
                        thisRef.channelExtras = c.b ?: linkedMapOf()
                        // An empty name leaves channelName null, so getDefaultChannel supplies the
                        // value.
                        if (c.a.isNotEmpty()) {
                            channelName = c.a
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
            return channelName ?: thisRef.getDefaultChannel()
        }

        /**
         * Errors thrown by the reader are saved as a "crash" record through DbLogger2 and give
         * null. Exceptions are not caught here and propagate to getValue.
         */
        private fun readChannelInfo(application: SyretorApplication): e.f.a.a.a? {
            if (application.isDebug()) {
                Log.i("channel_read", "read channel info from apk file ...")
            }

            var channel: e.f.a.a.a? = null
            try {
                channel = e.f.a.a.c.a(application)
            } catch (ignore: Error) {
                val logger = DbLogger2.logger
                logger.saveRecord(logger.stackTraceToString(ignore),
                    "crash", System.currentTimeMillis())
                return null
            }

            if (application.isDebug()) {
                Log.i("channel_read", "channel read success. channel=${channel?.a}, extraInfo=${channel?.b?.map { "${it.key}=${it.value}" }?.joinToString(", ", "")}")
            }

            return channel
        }
    }

    /**
     * Returned by channel whenever no non-empty channel name could be read.
     */
    abstract fun getDefaultChannel(): String

    /**
     * Class whose static String fields declare custom message actions. Null means no custom
     * actions are registered.
     */
    open fun getActionClass(): Class<*>? {
        return null
    }

    open fun initialize() {
        val logger1 = DbLogger
        logger1.enabled = isDebug()
        // Referencing the object forces its initialization on this thread before the log database
        // task starts on its own thread.
        LogDatabase
        NamedThread(InitLogDbTask(defaultThreshold)).start()

        val logger2 = DbLogger2.logger
        logger2.enabled = isDebug()
        var defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The system's kill handler is not kept as the fallback handler
        if (defaultHandler != null) {
            val type = defaultHandler.javaClass
            // Class.toString yields "class " plus the binary name, so endsWith matches the nested
            // class regardless of that prefix.
            if (type.toString().endsWith("RuntimeInit\$KillApplicationHandler")) {
                defaultHandler = null
            }
        }
        defaultExceptionHandler = defaultHandler
        // The previous handler is captured above before being replaced, so it remains reachable
        // through defaultExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler(this))
        if (isDebug()) {
            logger2.info("数据库查看工具：")
            logger2.info("debugImplementation 'com.amitshekhar.android:debug-db:1.0.6'")
            logger2.info("(具体说明请见：https://github.com/amitshekhariitbhu/Android-Debug-Database)")
            // Looks up an optional database-inspection library by reflection. When the library is
            // absent, ClassNotFoundException is thrown and ignored, so only the header lines are
            // logged.
            try {
                val clazz = Class.forName("com.amitshekhar.DebugDB")
                val getAddressLog = clazz.getMethod("getAddressLog")
                logger2.info("数据库查看地址：${getAddressLog.invoke(null) as? String}")
                logger2.info("查看说明：")
                logger2.info("1. 手机和电脑必须处于同一网段(查看本机IP：ipconfig | findstr \"IPv4\")")
                logger2.info("2. 如果使用USB链接，使用\"adb forward tcp:8080 tcp:8080\"命令指定端口")
                logger2.info("3. 如果要自定义端口，请在build.gradle文件的buildTypes节点下加上端口配置：")
                logger2.info("debug {")
                logger2.info("\t\tresValue(\"string\", \"PORT_NUMBER\", \"8081\")")
                logger2.info("}")
            } catch (ignored: Exception) {
            }
        }

        // This local shadows the blockMonitorThreshold property. The monitor task receives the
        // value read by DisplayUtils.
        val blockMonitorThreshold = DisplayUtils.readThreshold(this)
        NamedThread(BlockMonitorTask(blockMonitorThreshold, this)).start()

        val actionClass = getActionClass()
        // Keeps static String fields whose values begin with the framework action prefix.
        // field.get(null) reads a static field without an instance, and null values are skipped.
        val customActions = actionClass?.run {
            val customActionFields = mutableListOf<Field>()
            val fields = declaredFields
            for (field in fields) {
                if (field.type == String::class.java && Modifier.isStatic(field.modifiers)) {
                    customActionFields.add(field)
                }
            }

            val customActions = mutableListOf<String>()
            for (field in customActionFields) {
                val action = field.get(null)?.toString()
                if (action != null && action.startsWith("com.syretor.android.message.event.ACTION_")) {
                    customActions.add(action)
                }
            }

            customActions
        }?.let {
            // In debug builds, duplicated values make error() throw an IllegalStateException
            // listing them. For example, with [A, B, A] the count is 3 and the set size is 2, and
            // at i=0 the loop matches j=2 and records A. Otherwise duplicates are dropped silently
            // by the set.
            val count = it.size
            val set = it.toSet()
            if (isDebug() && count != set.size) {
                val sameValues = mutableListOf<String>()
                for (i in 0 until count - 1) {
                    // The break records each index once. A value appearing three times is added
                    // twice, and toSet in the message removes the repeat.
                    for (j in i + 1 until count) {
                        if (it[i] == it[j]) {
                            sameValues.add(it[i])
                            break
                        }
                    }
                }
                error("The same value exists in different fields(${actionClass}: ${sameValues.toSet().joinToString()}).")
            }
            set
        }

        // System actions go into the filter first, so any custom value equal to one of them is
        // filtered out below.
        SyretorMessageManager.customActionFilter.apply {
            addAction("com.syretor.android.message.event.ACTION_SYS_EXIT")
            addAction("com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT")
            addAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_OFF")
            addAction("com.syretor.android.message.event.ACTION_SYS_SCREEN_ON")
            addAction("com.syretor.android.message.event.ACTION_SYS_APP_REMOVE")
            addAction("com.syretor.android.message.event.ACTION_SYS_APP_INSTALL")
            addAction("com.syretor.android.message.event.ACTION_SYS_APP_REPLACED")
            addAction("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
            addAction("com.syretor.android.message.event.ACTION_SYS_HOME_KEY_CLICK")
        }
        if (customActions != null) {
            // An application created again in the same process finds its actions registered already.
            SyretorMessageManager.addCustomActions(
                *customActions.filterNot { SyretorMessageManager.customActionFilter.hasAction(it) }.toTypedArray()
            )
        }

        // Runs after all actions are in the filter. onReceive is then registered for the exit,
        // activity-exit and language actions.
        SyretorMessageManager.initialize(true)
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SYS_EXIT", this::onReceive)
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT", this::onReceive)
        SyretorMessageManager.register("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED", this::onReceive)

        registerActivityLifecycleCallbacks(object : ActivityLifecycleAdapter() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Activities that implement Active and report that they are inactive get the
                // system density restored, and every other activity is adapted by
                // ScreenAdaptUtils. Both kinds are then tracked.
                if (activity is Active && !activity.isActive()) {
                    val resources = activity.resources
                    // Restore the system density on the activity and the application
                    if (ScreenAdaptUtils.designWidth > 0) {
                        val displayMetrics2 = resources.getDisplayMetrics()
                        val displayMetrics3 = application().getResources().getDisplayMetrics()
                        val displayMetrics = Resources.getSystem().getDisplayMetrics()
                        DbLogger2.logger.debug("ScreenAdapt", "current density: ${displayMetrics2.density}")
                        DbLogger2.logger.debug("ScreenAdapt", "current scaledDensity: ${displayMetrics2.scaledDensity}")
                        DbLogger2.logger.debug("ScreenAdapt", "current densityDpi: ${displayMetrics2.densityDpi}")
                        // All three values are copied into the activity's and the application's
                        // metrics, so dp and sp conversions fall back to system values in both.
                        displayMetrics2.density = displayMetrics.density
                        displayMetrics2.scaledDensity = displayMetrics.scaledDensity
                        displayMetrics2.densityDpi = displayMetrics.densityDpi
                        displayMetrics3.density = displayMetrics.density
                        displayMetrics3.scaledDensity = displayMetrics.scaledDensity
                        displayMetrics3.densityDpi = displayMetrics.densityDpi
                        DbLogger2.logger.debug("ScreenAdapt", "reset density: ${displayMetrics2.density}")
                        DbLogger2.logger.debug("ScreenAdapt", "reset scaledDensity: ${displayMetrics2.scaledDensity}")
                        DbLogger2.logger.debug("ScreenAdapt", "reset densityDpi: ${displayMetrics2.densityDpi}")
                    }
                } else {
                    val resources = activity.resources
                    ScreenAdaptUtils.adaptDensity(resources)
                }

                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) {
                // Post-increment tests the old value, so only the start that leaves zero calls
                // endInactive and then onAppForeground.
                if (activityStartCount++ == 0) {
                    SyretorCoreService.endInactive()
                    onAppForeground()
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Pre-decrement tests the new value. For example, A starts (1), B starts (2), A
                // stops (1), B stops (0), and only the last stop calls onAppBackground.
                if (--activityStartCount == 0) {
                    onAppBackground()
                }
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        // The hook runs before initialize, so it is in place before the message manager and the
        // lifecycle callbacks are set up.
        if (Build.VERSION.SDK_INT in 24..28) {
            val logger2 = DbLogger2.logger
            logger2.debug("IActivityManagerHook", "IActivityManager hook ...")
            // Replace the IActivityManager instance held by its singleton with a proxy
            try {
                val singletonClass = Class.forName("android.util.Singleton")
                var iActivityManagerSingleton: Any? = null
                // Above SDK 25, the first static field of ActivityManager typed Singleton is used;
                // on 24 and 25, ReflectionHelper.singletonInstance supplies the singleton.
                if (Build.VERSION.SDK_INT > 25) {
                    for (field in ActivityManager::class.java.declaredFields) {
                        if (field.type == singletonClass) {
                            field.isAccessible = true
                            iActivityManagerSingleton = field[null]
                            break
                        }
                    }
                    if (iActivityManagerSingleton == null) {
                        logger2.warnTagged("IActivityManagerHook", "Not found IActivityManager singleton field in class ActivityManager.")
                    }
                } else {
                    iActivityManagerSingleton = ReflectionHelper.singletonInstance(singletonClass)
                }
                if (iActivityManagerSingleton != null) {
                    val instanceField = singletonClass.getDeclaredField("mInstance")
                    instanceField.isAccessible = true
                    val iActivityManagerInstance = instanceField[iActivityManagerSingleton]
                    // Null means the singleton has not created its instance yet, so nothing is
                    // replaced.
                    if (iActivityManagerInstance == null) {
                        logger2.warnTagged("IActivityManagerHook", "Not found IActivityManager instance.")
                    } else {
                        val handler = ReflectionHelper.ActivityManagerProxyHandler(iActivityManagerInstance)
                        val iActivityManagerClass = Class.forName("android.app.IActivityManager")
                        // The proxy implements IActivityManager and routes every call to a handler
                        // built around the original instance. Any Throwable from these steps is
                        // logged and startup continues.
                        val proxy = Proxy.newProxyInstance(
                            iActivityManagerClass.classLoader, arrayOf(iActivityManagerClass), handler
                        )
                        instanceField[iActivityManagerSingleton] = proxy
                        logger2.debug("IActivityManagerHook", "IActivityManager hook success.")
                    }
                }
            } catch (ignore: Throwable) {
                logger2.warnTagged("IActivityManagerHook", "IActivityManager hook fail: $ignore")
            }
        }

        initialize()
    }

    /**
     * Releases the message manager, clears cached entries and clears the instance. application()
     * then returns the value app captured on its first evaluation, or throws if app was never
     * evaluated.
     */
    override fun onTerminate() {
        SyretorMessageManager.release(true)
        Cache.entries.clear()
        if (isDebug()) {
            BlockDetector.get().stop()
        }
        instance = null
        super.onTerminate()
    }

    fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            "com.syretor.android.message.event.ACTION_SYS_EXIT" -> finishActivities(true)
            "com.syretor.android.message.event.ACTION_SYS_ACTIVITY_EXIT" -> finishActivities(false)
            "com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED" -> {
                // The locale is re-resolved from the application. Only activities implementing
                // LocaleListener are notified, and a null locale changes nothing.
                val locale = LocaleUtils.resolveLocale(this)
                if (locale != null) {
                    LocaleUtils.updateLocale(this, locale)
                    for (a in activities) {
                        if (a is LocaleListener) {
                            a.onLocaleChanged(locale)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the private detailMessage field by reflection and ignores any failure. It returns the
     * same throwable so the call can be chained.
     */
    open fun Throwable.replaceMessage(newMessage: String): Throwable {
        try {
            val detailMessageField = Throwable::class.java.getDeclaredField("detailMessage")
            detailMessageField.isAccessible = true
            detailMessageField[this] = newMessage
        } catch (ignored: Exception) {
        }

        return this
    }

    /**
     * Empty implementations of all seven callbacks, so that subclasses override only the ones they
     * need.
     */
    open class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        private var instance: SyretorApplication? = null

        /**
         * Evaluated only when appContext is called while instance is null, and then keeps the
         * first context obtained.
         */
        private val ctx by lazy {
            application().applicationContext
        }

        /**
         * Captures the instance at first evaluation and throws NullPointerException if none exists
         * then.
         */
        private val app by lazy {
            instance!!
        }

        @JvmStatic
        fun application(): SyretorApplication {
            return instance ?: app
        }

        @JvmStatic
        fun appContext(): Context {
            return instance?.applicationContext ?: ctx
        }
    }
}
