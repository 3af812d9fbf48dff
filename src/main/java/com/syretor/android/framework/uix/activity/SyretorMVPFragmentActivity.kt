/*
 * Reflectively builds the presenter named by the class's BasePresenter type argument when the
 * activity is constructed. It registers that presenter on the inherited lifecycle after
 * SyretorFragmentActivity.onCreate and releases it after super.onDestroy.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import com.syretor.android.framework.uix.BasePresenter
import ext.lib.android.core.base.ClassUtils
import app.ui.PresenterCallback
import app.log.DbLogger2

open class SyretorMVPFragmentActivity<T : SyretorActivityBasePresenter<*>> : SyretorFragmentActivity() {

    // The presenter class is looked up among the type arguments of this class
    val presenter: T = run {
        val clazz = this::class.java
        val baseClazz = ClassUtils.findTypeArgument(clazz, BasePresenter::class.java)
            ?: throw IllegalArgumentException("Not found Presenter")
        // Requires a public no-argument constructor on the presenter class.
        val presenter = baseClazz.getConstructor().newInstance() as BasePresenter<PresenterCallback>
        if (this is PresenterCallback) {
            presenter.callback = this
        } else {
            DbLogger2.logger.warn("Note: ${this::class.java.simpleName} not implement [${PresenterCallback::class.java.simpleName}] interface.")
        }
        presenter as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the parent has found the content frame and registered its inset listener.
        lifecycle.addObserver(presenter)
    }


    override fun onDestroy() {
        super.onDestroy()
        presenter.release()
    }
}
