/*
 * Lists CultureDataObject rows in a caller-chosen layout and narrows them by name through
 * Android's Filter. originalList holds the full set, while culturesList holds whatever is shown.
 * Filtering swaps culturesList for a new list of matches, and refreshData points it back at
 * originalList and refills it. A tap reports only the tapped culture's id.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import lt.aldeto.apps.bbch_tracking.holders.CulturesViewHolder

class CulturesAdapter(var culturesList: MutableList<CultureDataObject>, val layout:Int): RecyclerView.Adapter<CulturesViewHolder>(),
    Filterable {


    val originalList: MutableList<CultureDataObject>
    var itemClickListener: ((Int) -> Unit)? = null

    init {
        // This keeps the same list object, not a copy; refreshData shows originalList again
        // after publishResults swapped in another list.
        originalList = culturesList
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CulturesViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        return CulturesViewHolder(view)
    }

    override fun onBindViewHolder(holder: CulturesViewHolder, position: Int) {
        holder.bindItems(culturesList[position])
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(culturesList[position].id)
        }

    }

    override fun getItemCount(): Int {
        return culturesList.size
    }

    /**
     * Reassigning before clear drops any filtered view, so new data fills the full list that later
     * filtering searches.
     */
    fun refreshData(list:List<CultureDataObject>){
        culturesList = originalList
        culturesList.clear()
        culturesList.addAll(list)
        notifyDataSetChanged()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                // An empty constraint returns originalList itself, so the unfiltered view shares
                // that list object. Otherwise matching ignores case: "WH" becomes "wh" and keeps a
                // culture named "Wheat".
                val list = when {
                    constraint?.length == 0 -> originalList
                    else -> getFilteredResults(constraint.toString().toLowerCase())
                }
                results.values = list
                return results
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // After this, culturesList may be a separate filtered list, until refreshData
                // refills originalList and shows it.
                culturesList = results?.values as MutableList<CultureDataObject>
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Builds a new list, in originalList order, of each culture whose lowercased name contains the
     * constraint, which the caller has already lowercased. No matches gives an empty list.
     */
    fun getFilteredResults(constraint: String):List<CultureDataObject>  {
        val results: MutableList<CultureDataObject> = mutableListOf()
        for(j in originalList){
            if(j.name.toLowerCase().contains(constraint)){
                results.add(j)
            }
        }
        return results
    }
}
