/*
 * Inflates the fragment's view by reflectively calling the static inflate method of its
 * ViewBinding type argument. The binding is stored and passed to onViewBound. onDestroyView clears
 * it, so binding is non-null only between view creation and view destruction.
 */
package app.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.syretor.android.framework.uix.fragment.SyretorFragmentBasePresenter
import ext.lib.android.core.base.ClassUtils

abstract class BaseViewBindingFragment<VB : ViewBinding, T : SyretorFragmentBasePresenter<*>> : BasePresenterFragment<T>() {

    var binding: VB? = null

    @CallSuper
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {
        val clz = ClassUtils.findTypeArgument(javaClass, ViewBinding::class.java)
            ?: throw IllegalArgumentException("Not found ViewBinding class")
        // Boolean::class.java is the primitive boolean type, which matches the generated method's
        // parameter.
        val method = clz.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
        @Suppress("UNCHECKED_CAST")
        val viewBinding = method.invoke(null, inflater, container, false) as VB
        this.binding = viewBinding
        onViewBound(viewBinding)
        return viewBinding.root
    }

    /**
     * Subclasses set up their views here; it runs before the root is returned.
     */
    open fun onViewBound(viewContainer: VB) {
    }

    @CallSuper
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding avoids holding destroyed views while the fragment outlives its
        // view.
        binding = null
    }
}
