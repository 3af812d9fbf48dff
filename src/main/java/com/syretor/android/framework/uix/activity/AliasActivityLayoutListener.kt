/*
 * Layout listener that SyretorAliasActivity.onCreate registers on its content frame.
 */
package com.syretor.android.framework.uix.activity

import android.annotation.TargetApi
import android.os.Build
import android.view.View
import android.view.ViewTreeObserver

// 首次全局布局后移除自身，并对内容区处理一次底部内边距
internal class AliasActivityLayoutListener(
    private val view: View,
    private val activity: SyretorAliasActivity
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    override fun onGlobalLayout() {
        val obs = view.viewTreeObserver
        // Must come first: the padding change causes another layout, which would otherwise run
        // this again.
        obs.removeOnGlobalLayoutListener(this)
        val contentLayout = activity.contentLayout!!
        activity.applyBottomInset(contentLayout)
    }
}
