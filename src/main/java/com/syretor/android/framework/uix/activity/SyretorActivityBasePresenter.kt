package com.syretor.android.framework.uix.activity

import app.ui.PresenterCallback
import com.syretor.android.framework.uix.BasePresenter

/**
 * Presenter for activities. It adds nothing to BasePresenter beyond the type.
 */
open class SyretorActivityBasePresenter<EventCallback : PresenterCallback> : BasePresenter<EventCallback>() {

}
