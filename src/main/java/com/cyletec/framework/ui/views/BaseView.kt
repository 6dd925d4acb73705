package com.cyletec.framework.ui.views

import android.content.Context

/**
 * What a presenter needs of its screen.
 */
interface BaseView {
    fun initUi()
    fun getViewContext(): Context
}
