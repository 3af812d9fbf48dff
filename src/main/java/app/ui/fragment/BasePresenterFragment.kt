package app.ui.fragment

import androidx.annotation.CallSuper
import com.syretor.android.framework.uix.BasePresenter
import com.syretor.android.framework.uix.fragment.SyretorFragment
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import app.base.ClassUtils
import app.base.EventCallback
import app.log.DbLogger2
import o.y.s_2

/**
 * 自动创建Presenter的基础Fragment
 */
open class BasePresenterFragment<T : SyretorFragmentBasePresenter<*>> : SyretorFragment() {

    /** @see SyretorFragmentBasePresenter */
    val presenter: T

    init {
        // The presenter is built while the fragment is constructed. If no presenter class is
        // found, this throws IllegalArgumentException. getConstructor() needs a public no-arg
        // constructor.
        val presenterCls = ClassUtils.findSubclass(javaClass, BasePresenter::class.java)
            ?: throw IllegalArgumentException("Not found Presenter")
        presenter = getSupportPresenter(presenterCls)
        b0.a(presenter)
    }

    private fun getSupportPresenter(cls: Class<*>): T {
        @Suppress("UNCHECKED_CAST")
        val create = cls.getConstructor().newInstance() as T
        // Only fragments that implement EventCallback become the presenter's callback. Others just
        // log a warning.
        if(this is EventCallback) {
            create.callback = this
        }else {
            DbLogger2.logger.warn("Note: ${javaClass.simpleName} not implement [${EventCallback::class.java.simpleName}] interface.")
        }
        return create
    }

    @CallSuper
    override fun n0() {
        g0.l("com.syretor.android.message.event.ACTION_SYS_LANGUAGE_CHANGED")
        g0.h()
        // An IllegalStateException here is swallowed so teardown still reaches
        // presenter.release().
        try {
            s_2.n(this, null, 1)
        } catch (ignore: IllegalStateException) {
        }
		Q = true
		presenter.release();
    }

    @CallSuper
    override fun o0() {
        Q = true
        V0()
        V0()
    }

    override fun V0() {
    }
}
