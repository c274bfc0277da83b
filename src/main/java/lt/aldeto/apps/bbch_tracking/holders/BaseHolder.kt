/*
 * Base ViewHolder carrying an item type parameter E that subclasses fix.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseHolder<E>(itemView: View): RecyclerView.ViewHolder(itemView)
