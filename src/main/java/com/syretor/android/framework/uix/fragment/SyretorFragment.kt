package com.syretor.android.framework.uix.fragment

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base fragment whose coroutines run on the main thread until the fragment is destroyed.
 */
open class SyretorFragment : Fragment(), CoroutineScope {
    private val scope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
