/*
 * Fills a RecyclerView with one placeholder row from empty_view and reveals the image and text
 * pair chosen by emptyStateNumber. The choice is made once, when the holder is built, because the
 * number is fixed for the adapter, so binding has nothing to do.
 */
package lt.aldeto.apps.bbch_tracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import lt.aldeto.apps.bbch_tracking.R

class EmptyRecyclerViewAdapter(val emptyStateNumber: Int): RecyclerView.Adapter<EmptyRecyclerViewAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.empty_view, parent, false)

        return ViewHolder(view)
    }

    /**
     * There is always one row, whatever the data, so the placeholder is shown on its own.
     */
    override fun getItemCount() = 1


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    }

    inner class ViewHolder(mView: View): RecyclerView.ViewHolder(mView){
        init {
            // 0 reveals the fieldEmptyState pair, 1 the growingEmptyState pair and 2 the
            // chemicalsEmptyState pair. Any other value changes no visibility and leaves the
            // layout's own defaults.
            when(emptyStateNumber){
                0 -> {
                    mView.findViewById<ImageView>(R.id.fieldEmptyState).visibility = View.VISIBLE
                    mView.findViewById<TextView>(R.id.fieldTextView).visibility = View.VISIBLE
                }
                1 -> {
                    mView.findViewById<ImageView>(R.id.growingEmptyState).visibility = View.VISIBLE
                    mView.findViewById<TextView>(R.id.growingTextView).visibility = View.VISIBLE
                }
                2 -> {
                    mView.findViewById<ImageView>(R.id.chemicalsEmptyState).visibility = View.VISIBLE
                    mView.findViewById<TextView>(R.id.chemicalsTextView).visibility = View.VISIBLE
                }
            }
        }
    }

}
