/*
 * Gives a SyretorMVPFragmentActivity a view binding. It resolves the class with
 * ClassUtils.findTypeArgument and throws if none is found, then calls its static inflate method
 * and sets the root as content. This happens once super.onCreate has returned.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import ext.lib.android.core.base.ClassUtils

open class SyretorVBMVPFragmentActivity<VB : ViewBinding, T : SyretorActivityBasePresenter<*>> : SyretorMVPFragmentActivity<T>() {

    lateinit var viewBinding: VB

    open fun inflateViewBinding() {
        val layoutInflater = layoutInflater
        val viewBindingClass = ClassUtils.findTypeArgument(javaClass, ViewBinding::class.java) ?: throw IllegalArgumentException("Not found ViewBinding class")
        // Overriding inflateViewBinding without assigning viewBinding leaves the lateinit property
        // unset.
        @Suppress("UNCHECKED_CAST")
        viewBinding = viewBindingClass.getMethod(
            "inflate",
            LayoutInflater::class.java
        ).invoke(null, layoutInflater) as VB
        setContentView(viewBinding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateViewBinding()
    }
}
