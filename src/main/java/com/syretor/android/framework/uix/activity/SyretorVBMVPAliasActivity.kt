/*
 * Inflates a view binding by reflection in onCreate and sets its root as the content of a
 * SyretorMVPAliasActivity. The binding class comes from ClassUtils.findTypeArgument, and a null
 * result throws. Reading viewBinding before onCreate reaches inflateViewBinding throws, since the
 * property is lateinit.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import ext.lib.android.core.base.ClassUtils

@Deprecated("Use <activity-alias> or subclass Activity directly.")
open class SyretorVBMVPAliasActivity<VB : ViewBinding, T : SyretorActivityBasePresenter<*>> : SyretorMVPAliasActivity<T>() {

    lateinit var viewBinding: VB

    open fun inflateViewBinding() {
        val layoutInflater = layoutInflater
        val viewBindingClazz = ClassUtils.findTypeArgument(javaClass, ViewBinding::class.java) ?: throw IllegalArgumentException("Not found ViewBinding class")
        @Suppress("UNCHECKED_CAST")
        viewBinding = viewBindingClazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(viewBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateViewBinding()
    }
}
