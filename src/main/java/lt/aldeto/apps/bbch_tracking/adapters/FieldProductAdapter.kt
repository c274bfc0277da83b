/*
 * Lists TaskDataObject rows for one field. A status area toggles a task's isDone, and a second
 * area hands the task to webClickListener. The shared field value goes to each holder when it is
 * built and again on each bind. refreshData replaces the field together with the base class's list
 * and originalList.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject
import lt.aldeto.apps.bbch_tracking.holders.FieldProductViewHolder

class FieldProductAdapter(val productList: MutableList<TaskDataObject>, val context: Context, val layout:Int): GenericRecyclerAdapter<TaskDataObject, FieldProductViewHolder>(productList) {

    var field: FieldDataObject = FieldDataObject()
    var itemClickListener: ((TaskDataObject, Int) -> Unit)? = null
    var webClickListener: ((TaskDataObject) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldProductViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)
        return FieldProductViewHolder(view,context,field)
    }

    override fun onBindViewHolder(holder: FieldProductViewHolder, position: Int) {
        // Reassigned on every bind because holders built before refreshData still hold the old
        // field.
        holder.field = field
        holder.bindItems(productList[position])
        holder.itemView.findViewById<ConstraintLayout>(R.id.statusView)?.setOnClickListener {
            // The listener runs before the toggle, so it sees isDone as it was before the tap. An
            // undone task is passed with false, then becomes true and its text colour is updated.
            itemClickListener?.invoke(productList[position], position)
            productList[position].isDone = !productList[position].isDone
            holder.changeTextColor(productList[position].isDone)
        }

        holder.itemView.findViewById<ConstraintLayout>(R.id.agrobase_click_area).setOnClickListener {
            webClickListener?.invoke(productList[position])
        }

    }


    override fun getItemCount() = productList.size

    fun refreshData(listItem: List<TaskDataObject>, newField:FieldDataObject){
        field = newField
        list.clear()
        originalList.clear()
        list.addAll(listItem)
        originalList.addAll(listItem)
        notifyDataSetChanged()
    }
}
