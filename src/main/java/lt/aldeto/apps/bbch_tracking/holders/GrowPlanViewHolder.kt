/*
 * Fills a growing-plan row with the plan name, its culture's name, a fixed products label and the
 * number of products in the plan's product list.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject

class GrowPlanViewHolder(itemView: View, val context: Context) : BaseHolder<GrowingPlanDataObject>(itemView) {

    fun bindItems(items: GrowingPlanDataObject) {
        itemView.findViewById<TextView>(R.id.primary_text).text = items.name
        itemView.findViewById<TextView>(R.id.secondery_text).text = items.culture?.name
        itemView.findViewById<TextView>(R.id.section_name).text = context.getString(R.string.products_text)
        itemView.findViewById<TextView>(R.id.section_numbers).text = items.productList.size.toString()
    }
}
