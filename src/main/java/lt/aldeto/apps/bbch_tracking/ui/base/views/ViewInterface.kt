/*
 * Empty marker type that bounds the view parameter of both presenter bases.
 */
package lt.aldeto.apps.bbch_tracking.ui.base.views

interface ViewInterface {
}
