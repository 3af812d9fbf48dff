/*
 * Gives a fragment a presenter built from its generic type argument. At construction, the
 * BasePresenter class is found by reflection, created through its no-argument constructor and
 * added as a lifecycle observer. onDestroy calls cancel, then releases the presenter.
 */
package app.ui.fragment

import androidx.annotation.CallSuper
import com.syretor.android.framework.uix.BasePresenter
import com.syretor.android.framework.uix.fragment.SyretorFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import app.log.DbLogger2
import app.ui.PresenterCallback
import ext.lib.android.core.base.ClassUtils
import kotlinx.coroutines.cancel

/**
 * 自动创建Presenter的基础Fragment
 */
open class BasePresenterFragment<T : SyretorFragmentBasePresenter<*>> : SyretorFragment() {

    /** @see SyretorFragmentBasePresenter */
    val presenter: T

    init {
        // Throws when no BasePresenter subclass appears in the type arguments, so a subclass must
        // name T concretely.
        val presenterCls = ClassUtils.findTypeArgument(javaClass, BasePresenter::class.java)
            ?: throw IllegalArgumentException("Not found Presenter")
        presenter = getSupportPresenter(presenterCls)
        lifecycle.addObserver(presenter)
    }

    private fun getSupportPresenter(cls: Class<*>): T {
        @Suppress("UNCHECKED_CAST")
        val create = cls.getConstructor().newInstance() as T
        // Only fragments that implement PresenterCallback become the presenter's callback. Others
        // just log a warning.
        if(this is PresenterCallback) {
            (create as BasePresenter<Any>).callback = this
        }else {
            DbLogger2.logger.warn("Note: ${javaClass.simpleName} not implement [${PresenterCallback::class.java.simpleName}] interface.")
        }
        return create
    }

    @CallSuper
    override fun onDestroy() {
        try {
            cancel()
        } catch (ignore: IllegalStateException) {
        }
        super.onDestroy()
		// The release happens after super.onDestroy returns, so the superclass's destroy handling
		// runs while the presenter is still live.
		presenter.release();
    }
}
