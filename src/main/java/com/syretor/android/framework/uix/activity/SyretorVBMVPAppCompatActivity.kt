/*
 * Does the same for a SyretorMVPAppCompatActivity: after super.onCreate, it reflectively inflates
 * the binding class returned by ClassUtils.findTypeArgument and makes its root the content view.
 * Reading mViewContainer before that point throws.
 */
package com.syretor.android.framework.uix.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import ext.lib.android.core.base.ClassUtils

open class SyretorVBMVPAppCompatActivity<VB: ViewBinding, T : SyretorActivityBasePresenter<*>> : SyretorMVPAppCompatActivity<T>() {
    lateinit var mViewContainer: VB

    open fun inflateViewBinding() {
        val layoutInflater = layoutInflater
        val viewBindingClass = ClassUtils.findTypeArgument(javaClass, ViewBinding::class.java) ?: throw IllegalArgumentException("Not found ViewBinding class")
        @Suppress("UNCHECKED_CAST")
        mViewContainer = viewBindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflater) as VB
        setContentView(mViewContainer.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateViewBinding()
    }
}
