/*
 * Base activity presenter holding the view passed at construction, with no-op lifecycle hooks.
 */
package lt.aldeto.apps.bbch_tracking.ui.base.presenters.activities

import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

abstract class BaseActivityPresenter<T : ViewInterface>(v: T) {

    open var view: T = v

    open fun onViewCreated() {}

    open fun onViewDestroyed() {}

}
