package com.syretor.android.framework.uix.fragment

import com.syretor.android.framework.uix.BasePresenter

/**
 * Presenter for fragments. It adds nothing to BasePresenter beyond the type.
 */
open class SyretorFragmentBasePresenter<EventCallback> : BasePresenter<EventCallback>()
