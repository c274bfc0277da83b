/*
 * Fills a list row with a culture's name and its product number as text.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject

class CulturesViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)  {

    fun bindItems(items: CultureDataObject) {

        itemView.findViewById<TextView>(R.id.culture_name_text).text = items.name
        // Converted to a string because the text property takes a character sequence.
        itemView.findViewById<TextView>(R.id.product_number).text = items.productNumber.toString()

    }
}
