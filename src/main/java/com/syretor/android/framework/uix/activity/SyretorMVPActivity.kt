/*
 * Activity base that builds a presenter from its class's generic type argument and drives it
 * through a LifecycleRegistry it owns. The presenter is created during construction, gets this
 * activity as callback if the activity implements PresenterCallback, is added as an observer in
 * onCreate and is released in onDestroy. Each lifecycle callback forwards the matching event:
 * create, start and resume after the super call, and pause, stop and destroy before it.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.syretor.android.framework.uix.BasePresenter
import ext.lib.android.core.base.ClassUtils
import app.ui.PresenterCallback
import app.log.DbLogger2

open class SyretorMVPActivity<T : SyretorActivityBasePresenter<*>> : SyretorActivity(),LifecycleOwner {

    /**
     * Own registry returned by getLifecycle; events reach it only through the handleLifecycleEvent
     * calls in the callbacks below.
     */
    val lifecycleRegistry = LifecycleRegistry(this)
    override fun getLifecycle(): Lifecycle = lifecycleRegistry

    // The presenter class is looked up among the type arguments of this class
    val presenter: T = run {
        val clazz = this::class.java
        // Throws IllegalArgumentException while the activity is being constructed if no
        // BasePresenter type argument is found, so subclasses must name a concrete presenter type.
        val baseClazz = ClassUtils.findTypeArgument(clazz, BasePresenter::class.java)
            ?: throw IllegalArgumentException("Not found Presenter")
        // Needs a public no-argument constructor; getConstructor throws NoSuchMethodException
        // otherwise.
        val presenter = baseClazz.getConstructor().newInstance() as BasePresenter<PresenterCallback>
        // Without PresenterCallback the presenter gets no callback, and only a warning is logged.
        if (this is PresenterCallback) {
            presenter.callback = this
        } else {
            DbLogger2.logger.warn("Note: ${this::class.java.simpleName} not implement [${PresenterCallback::class.java.simpleName}] interface.")
        }
        presenter as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is added before ON_CREATE is dispatched, so the presenter receives that
        // event.
        lifecycleRegistry.addObserver(presenter)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)

    }


    override fun onDestroy() {

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        super.onDestroy()
        // Released only after ON_DESTROY has been dispatched and super.onDestroy has run.
        presenter.release()
    }

    override fun onPause() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        super.onStop()
    }

}
