/*
 * Shows a list of ModelApiCatalog items through the base GenericRecyclerAdapter, inflating
 * list_catalog_item for each row. A caller sets selectedId before rows are created, and sets
 * itemClickListener to hear which item and position were tapped.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.holders.CatalogViewHolder

class CatalogAdapter(var catalogList: MutableList<ModelApiCatalog> = arrayListOf()) : GenericRecyclerAdapter<ModelApiCatalog, CatalogViewHolder>(catalogList) {

    var selectedId:Int? = null
    var itemClickListener: ((ModelApiCatalog, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_catalog_item, parent, false)

        // The holder gets selectedId only here, so a value set later reaches only holders created
        // after that.
        return CatalogViewHolder(view,selectedId)
    }

    override fun onBindViewHolder(holder: CatalogViewHolder, position: Int) {
        holder.bindItems(catalogList[position])
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(catalogList[position], position)
        }

    }

    override fun getItemCount(): Int {
        return catalogList.size
    }
}
