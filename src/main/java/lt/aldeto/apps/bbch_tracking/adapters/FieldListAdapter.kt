/*
 * Lists FieldDataWraper rows with tap, long-press and multi-selection support built on
 * GenericRecyclerAdapter. Taps and long presses hand the item and its position to listeners the
 * caller sets. Binding paints selected rows with actionModeSelection. deleteSelected removes every
 * selected item from both fieldList and the base class's originalList, then clears the selection.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper
import lt.aldeto.apps.bbch_tracking.holders.FieldViewHolder

class FieldListAdapter(private val fieldList: MutableList<FieldDataWraper>, private val layout:Int,private val context: Context) :
    GenericRecyclerAdapter<FieldDataWraper, FieldViewHolder>(fieldList){

    var itemClickListener: ((FieldDataWraper, Int) -> Unit)? = null
    var itemLongClickListener: ((FieldDataWraper, Int) -> Unit)? = null



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return FieldViewHolder(view)
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        holder.bindItems(fieldList[position],context)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(fieldList[position], position)
        }
        // Returning true consumes the long press, so Android does not also fire the click listener
        // for it.
        holder.itemView.setOnLongClickListener { view ->
            itemLongClickListener?.invoke(fieldList[position],position)
            true
        }
        // Both branches set a colour because a recycled view keeps the background of the row it
        // showed before.
        if (isSelected(position) && getSelectedItemCount() > 0){
            holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.actionModeSelection))
        } else{
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
    }

    override fun getItemCount(): Int {
        return fieldList.size
    }


    fun deleteSelected(){
        val items: List<Int> = getSelectedPositions()
        var curPosition: Int
        // Remove from the last selected position so earlier indices stay valid
        for (i in items.size - 1 downTo 0) {
            curPosition = items[i]
            // This runs before removeAt, while fieldList[curPosition] still names the item. The
            // identity check removes that exact object, not equal copies.
            originalList.removeAll { it === fieldList[curPosition] }
            fieldList.removeAt(curPosition)
        }
        clearSelection()
        notifyDataSetChanged()
    }

}
