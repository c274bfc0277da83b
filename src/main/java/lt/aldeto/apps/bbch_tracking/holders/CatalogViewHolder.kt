/*
 * Binds a catalog item into a list row and marks it selected when its id matches the holder's
 * selectedId.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog

class CatalogViewHolder(itemView: View, val selectedId: Int?): BaseHolder<ModelApiCatalog>(itemView) {

    fun bindItems(items: ModelApiCatalog) {

        itemView.findViewById<TextView>(R.id.displayName).text = items.displayName
        itemView.findViewById<TextView>(R.id.name).text = items.name

        itemView.findViewById<RadioButton>(R.id.selected).apply {
            // Set on every bind so recycled rows drop stale checks; a null selectedId leaves all
            // rows unchecked.
            isChecked = selectedId != null && items.id == selectedId
        }
    }
}
