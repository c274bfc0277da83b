/*
 * Fragment presenter base whose view stays null until setViewInterface is called, so subclasses
 * must null-check it; all lifecycle hooks do nothing by default.
 */
package lt.aldeto.apps.bbch_tracking.ui.base.presenters.fragments

import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

abstract class BaseFragmentPresenter<T : ViewInterface> {

    protected var view: T? = null

    open fun setViewInterface(view: T) {
        this.view = view
    }

    open fun onPreCreateView() {}

    open fun onCreateView() {}

    open fun onResumeView() {}

    open fun onPauseView() {}

    open fun onDestroyView() {}

}
