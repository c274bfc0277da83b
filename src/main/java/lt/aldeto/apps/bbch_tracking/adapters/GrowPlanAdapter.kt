/*
 * Binds GrowingPlanDataObject rows to GrowPlanViewHolder using a layout resource chosen by the
 * caller, and reports taps and long presses through optional callbacks. growingPlans is the same
 * list the base class holds as `list`, so the base class's filtering and refreshData change what
 * this adapter shows. Selected positions are drawn in the action-mode color and all other rows in
 * white.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.GrowingPlanDataObject
import lt.aldeto.apps.bbch_tracking.holders.GrowPlanViewHolder

class GrowPlanAdapter(
    var growingPlans: MutableList<GrowingPlanDataObject>,
    private val context: Context,
    private val layout: Int
) :
    GenericRecyclerAdapter<GrowingPlanDataObject, GrowPlanViewHolder>(growingPlans) {
    var itemClickListener: ((GrowingPlanDataObject, Int) -> Unit)? = null
    var itemLongClickListener: ((GrowingPlanDataObject, Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GrowPlanViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return GrowPlanViewHolder(view, context)
    }

    override fun onBindViewHolder(holder: GrowPlanViewHolder, position: Int) {
        holder.bindItems(growingPlans[position])
        // Handlers look up growingPlans at click time using the position captured at bind, so they
        // see the list as it is when tapped.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(growingPlans[position], position)
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.invoke(growingPlans[position], position)
            true
        }
        // The background is set on every bind because holders are recycled; without the else
        // branch, a reused row would keep an old highlight.
        if (isSelected(position) and (getSelectedItemCount() > 0)) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.actionModeSelection))
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int {
        return growingPlans.size
    }

    /**
     * Removes only the selected rows whose item id equals itemId. Each is removed from both the
     * shown list and originalList, and its selection key is dropped.
     */
    fun deleteSelected(itemId: Int) {
        val selectedKeys = getSelectedPositions()
        // Walk backwards so earlier removals don't shift the remaining indices
        for (i in selectedKeys.indices.reversed()) {
            if (getItemAt(selectedKeys[i]).id == itemId) {
                // The identity check removes that exact object from the unfiltered copy, not other
                // items that are merely equal to it.
                originalList.removeAll { it === growingPlans[selectedKeys[i]] }
                growingPlans.removeAt(selectedKeys[i])
                removeSelected(selectedKeys[i])
            }
        }
        notifyDataSetChanged()
    }
}
