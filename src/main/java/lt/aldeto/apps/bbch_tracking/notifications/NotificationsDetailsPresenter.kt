/*
 * Binds BaseActivityPresenter to NotificationsDetailsViewInterface and adds no behavior of its
 * own.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import lt.aldeto.apps.bbch_tracking.mvpbase.BaseActivityPresenter

class NotificationsDetailsPresenter(mView: NotificationsDetailsViewInterface) :
    BaseActivityPresenter<NotificationsDetailsViewInterface>(mView)
