package com.syretor.android.framework.services

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.core.CoreServiceBase
import com.syretor.android.framework.SyretorApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's background service. It runs while child services (CoreServiceBase) are attached; each child
 * is kept under its canonical class name and detaches itself when its work is done.
 */
class SyretorCoreService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        runningService = this
        for (child in childServices.values) {
            child.service = this
        }
    }

    override fun onDestroy() {
        for (child in childServices.values) {
            child.release()
        }
        childServices.clear()
        runningService = null
        super.onDestroy()
    }

    companion object instance {
        val childServices = ConcurrentHashMap<String, CoreServiceBase>()

        private var runningService: SyretorCoreService? = null

        /**
         * Attaches a child of [clazz] unless one is attached already, starts it on the main thread and
         * keeps the service running.
         */
        fun startService(clazz: Class<out CoreServiceBase>) {
            val key = clazz.canonicalName ?: return
            Handler(Looper.getMainLooper()).post {
                if (!childServices.containsKey(key)) {
                    val child = clazz.getConstructor().newInstance()
                    runningService?.let { child.service = it }
                    childServices[key] = child
                    child.onStart()
                    endInactive()
                }
            }
        }

        /**
         * Called when the app comes to the foreground, where a service may be started: runs the service
         * while children are attached.
         */
        fun endInactive() {
            if (childServices.isEmpty()) return
            val context = SyretorApplication.appContext()
            try {
                context.startService(Intent(context, SyretorCoreService::class.java))
            } catch (ignored: Exception) {
            }
        }
    }
}
