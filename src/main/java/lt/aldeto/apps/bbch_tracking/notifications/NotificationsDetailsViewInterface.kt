/*
 * Extends BaseActivityViewInterface with no members of its own.
 */
package lt.aldeto.apps.bbch_tracking.notifications

import lt.aldeto.apps.bbch_tracking.mvpbase.BaseActivityViewInterface

interface NotificationsDetailsViewInterface : BaseActivityViewInterface
