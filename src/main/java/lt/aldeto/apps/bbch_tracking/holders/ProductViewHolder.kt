/*
 * Binds a product to a list row: its name, its manufacturer's name, a fixed BBCH label and the
 * growth-stage range the product gives for culture cultureId.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.content.Context
import android.view.View
import android.widget.TextView
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject

class ProductViewHolder(itemView: View, private val context: Context, var cultureId: Int) :
    BaseHolder<ProductDataObject>(itemView) {


    fun bindItems(items: ProductDataObject) {

        itemView.findViewById<TextView>(R.id.primary_text).text = items.name
        itemView.findViewById<TextView>(R.id.secondery_text).text = items.manufacturer?.name
        itemView.findViewById<TextView>(R.id.section_name).text = context.getString(R.string.bbch)
        itemView.findViewById<TextView>(R.id.section_numbers).text = getMinMaxBcch(items)

    }

    /**
     * Uses the first culture entry matching cultureId, with the custom bounds if that entry is
     * marked custom; bbchMin 10 and bbchMax 30 give "10 - 30", and no match gives "-".
     */
    private fun getMinMaxBcch(item: ProductDataObject): String {
        for (cult in item.cultures)
            if (cult.culture == cultureId) {
                return if (cult.isCustom) {
                    "${cult.customBcchMin} - ${cult.customBcchMax}"
                } else
                    "${cult.bbchMin} - ${cult.bbchMax}"

            }
        return "-"

    }
}
