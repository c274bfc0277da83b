/*
 * Calls FieldPresenter makes on its fragment: replacing the list, controlling the contextual
 * action mode, setting the title and opening a field.
 */
package lt.aldeto.apps.bbch_tracking.ui.fragments

import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.ui.base.views.ViewInterface

interface FieldViewInterface : ViewInterface {


    fun refreshAdapterList(list: List<FieldDataWraper>)

    fun finishActionMode()

    fun invalidateActionMode()

    fun setActionModeTitle(text: String)

    fun setToolbarTitle(name: String)

    fun startActivity(fieldId: Int, fieldbbch: Int, fieldCustomBbch: Int)


}
