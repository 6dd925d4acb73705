package com.cyletec.framework.ui.presenters

import com.cyletec.framework.ui.views.BaseView

/**
 * Holds the screen while it is attached. Callbacks that arrive after detachView find view null.
 */
abstract class BasePresenter<V : BaseView> {

    protected var view: V? = null

    fun attachView(view: V) {
        this.view = view
        onViewAttached()
    }

    fun detachView() {
        view = null
    }

    open fun onViewAttached() {}
}
