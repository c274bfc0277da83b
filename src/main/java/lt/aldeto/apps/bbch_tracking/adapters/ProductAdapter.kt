/*
 * Binds ProductDataObject rows into list_base_item views and passes the current cultureId to each
 * holder. A row is highlighted either when its position is selected or when its product id is in
 * productSelectionList. productList is the same list as the base `list`, so filtering and the
 * two-argument refreshData change it directly. That refreshData also stores a new cultureId, which
 * takes effect on the next bind.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat

import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.holders.ProductViewHolder

class ProductAdapter(
    var productList: MutableList<ProductDataObject>,
    val context: Context
) :
    GenericRecyclerAdapter<ProductDataObject, ProductViewHolder>(productList) {
    var itemClickListener: ((ProductDataObject, Int) -> Unit)? = null
    /**
     * Receives the product id and the position, not the object.
     */
    var itemLongClickListener: ((Int, Int) -> Unit)? = null
    var cultureId: Int = 0
    /**
     * Product ids to highlight, separate from the position-based selection; nothing in this class
     * adds to it.
     */
    val productSelectionList: MutableList<Int> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_base_item, parent, false)
        // cultureId is copied into each holder when it is created, and again at each bind.
        return ProductViewHolder(view, context, cultureId)
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // The product is captured at bind time, so the click callbacks get the object that was
        // shown when the row was bound.
        val product = productList[position]
        holder.cultureId = cultureId
        holder.bindItems(product)
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(product, position)
        }
        holder.itemView.setOnLongClickListener {
            itemLongClickListener?.invoke(product.id, position)
            true
        }
        if (isSelected(position) and (getSelectedItemCount() > 0)) {
            holder.itemView.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.actionModeSelection
                )
            )
        } else {
            holder.itemView.setBackgroundColor(Color.WHITE)
        }
        // Products whose id is in productSelectionList are highlighted as well
        for (item in productSelectionList) {
            if (product.id == item) {
                holder.itemView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.actionModeSelection
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return productList.size
    }

    /**
     * Removes every selected row from both lists, highest position first. With selections [1, 3],
     * index 3 goes before 1; removing 1 first would shift the old index 3 to 2. The selection is
     * cleared afterwards.
     */
    fun deleteSelected() {
        val selectedKeys = getSelectedPositions()
        for (i in selectedKeys.indices.reversed()) {
            originalList.removeAll { it === productList[selectedKeys[i]] }
            productList.removeAt(selectedKeys[i])
        }
        clearSelection()
        notifyDataSetChanged()
    }

    fun refreshData(listItem: List<ProductDataObject>, cultureId: Int) {
        this.cultureId = cultureId
        list.clear()
        originalList.clear()
        list.addAll(listItem)
        originalList.addAll(listItem)
        notifyDataSetChanged()
    }

    /**
     * Empties only productList. originalList keeps its items, so an empty filter constraint would
     * bring them back.
     */
    fun deleteAll() {
        productList.clear()
        notifyDataSetChanged()
    }
}
