package com.syretor.android.framework.uix.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import ext.lib.android.core.base.ClassUtils

open class SyretorVBFragmentActivity<VB : ViewBinding> : SyretorFragmentActivity() {

    /**
     * Set in onCreate by inflateBinding; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: VB

    /**
     * Inflates the [ViewBinding] type argument of this class through its static
     * inflate(LayoutInflater) method and uses its root as content view.
     */
    open fun inflateBinding(): Unit {
        binding = run {
            val clazz = this::class.java
            val method = ClassUtils.findTypeArgument(clazz, ViewBinding::class.java)
                ?.getMethod("inflate", LayoutInflater::class.java)
                ?: throw IllegalArgumentException("Not found ViewBinding class")
            // inflate is static, so there is no receiver.
            method.invoke(null, layoutInflater)
        } as VB
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the inset listener is registered on the content frame.
        inflateBinding()
    }
}
