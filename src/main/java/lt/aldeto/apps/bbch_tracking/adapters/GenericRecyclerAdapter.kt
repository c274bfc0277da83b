/*
 * Base RecyclerView adapter that keeps the displayed list alongside an unfiltered copy, tracks
 * selected rows in a SparseBooleanArray keyed by position, and filters by rebuilding the displayed
 * list from that copy. Subclasses pass their own mutable list to the constructor, so `list` is
 * that same object and changes made here show up in the subclass's list. refreshData replaces both
 * lists, while filtering only rewrites `list`, so originalList stays the source for later filters.
 * Selection keys are positions in the displayed list, and refreshData and filtering leave them
 * unchanged.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.util.SparseBooleanArray
import android.widget.Filter
import android.widget.Filterable

import androidx.recyclerview.widget.RecyclerView

import java.util.Locale

import lt.aldeto.apps.bbch_tracking.holders.BaseHolder

abstract class GenericRecyclerAdapter<E, H : BaseHolder<E>>(var list: MutableList<E>) :
    RecyclerView.Adapter<H>(), Filterable {
    /**
     * Keys are adapter positions, and a key is present only while its row is selected, so size()
     * gives the selected count.
     */
    val selectedItems: SparseBooleanArray = SparseBooleanArray()
    /**
     * Unfiltered copy of the data; filtering reads from here and writes only to `list`.
     */
    val originalList: MutableList<E> = ArrayList()

    init {
        originalList.addAll(list)
    }

    fun getItemAt(position: Int): E {
        return list[position]
    }

    open fun refreshData(listItem: List<E>) {
        list.clear()
        originalList.clear()
        list.addAll(listItem)
        originalList.addAll(listItem)
        notifyDataSetChanged()
    }

    fun isSelected(item: Int): Boolean {
        // Builds the whole position list on each call just to test one position.
        return getSelectedPositions().contains(item)
    }

    /**
     * Keeps at most one position selected. Tapping the selected row clears it; tapping another row
     * first clears and redraws the old one, then selects the new one.
     */
    fun singleToggleSelection(position: Int) {
        if (selectedItems[position, false]) {
            selectedItems.delete(position)
        } else {
            if (getSelectedItemCount() > 0 ) {
                clearSelection()
                selectedItems.put(position, true)
            } else {
                selectedItems.put(position, true)
            }
        }
        notifyItemChanged(position)
    }

    fun toggleSelection(position: Int) {
        if (selectedItems[position, false]) {
            selectedItems.delete(position)
        } else {
            selectedItems.put(position, true)
        }
        notifyItemChanged(position)
    }

    fun clearSelection() {
        // Positions are captured before clearing so that the previously selected rows can still be
        // redrawn afterwards.
        val selectedItemKeys = getSelectedPositions()
        selectedItems.clear()
        for (item in selectedItemKeys) {
            notifyItemChanged(item)
        }
    }

    fun removeSelected(itemIndex: Int) {
        selectedItems.delete(itemIndex)
        notifyItemChanged(itemIndex)
    }

    fun getSelectedItemCount(): Int {
        return selectedItems.size()
    }

    /**
     * SparseBooleanArray keeps its keys in ascending order, so the result is sorted; for example,
     * selecting 5 and then 2 gives [2, 5].
     */
    fun getSelectedPositions(): MutableList<Int> {
        val items: MutableList<Int> = ArrayList(selectedItems.size())
        for (i in 0 until selectedItems.size()) {
            items.add(selectedItems.keyAt(i))
        }
        return items
    }

    fun getSelectedObjects(): List<E> {
        val items: MutableList<E> = ArrayList()
        for (i in 0 until selectedItems.size()) {
            items.add(getItemAt(selectedItems.keyAt(i)))
        }
        return items
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val results = FilterResults()
                val filteredList: List<E>

                // An empty constraint restores a full copy of originalList. A null constraint does
                // not match here and falls to the other branch.
                if (constraint?.length == 0) {
                    filteredList = ArrayList(originalList)
                } else {
                    val filterPattern = constraint.toString().lowercase(Locale.getDefault())
                    filteredList = getFilteredResults(filterPattern)
                }

                results.values = filteredList
                return results
            }

            /**
             * Runs on the UI thread after performFiltering. It replaces the contents of `list` in
             * place, so the subclass's list changes too.
             */
            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                list.clear()
                list.addAll(results?.values as MutableList<E>)
                notifyDataSetChanged()
            }
        }
    }

    fun getFilteredResults(constraint: String): List<E> {
        val results = ArrayList<E>()
        for (item in originalList) {
            if (item == constraint) {
                results.add(item)
            }
        }
        return results
    }
}
