/*
 * Fills a field row with its name, culture name and a BBCH number, which is the custom value when
 * the field is custom. The alert icon shows a snowflake for winter fields, which takes precedence
 * over any alert. Otherwise it shows a red or green warning for alertType 0 or 1, or is hidden
 * when there is no alert.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.FieldDataWraper

class FieldViewHolder(itemView: View) : BaseHolder<FieldDataWraper>(itemView) {

    fun bindItems(items: FieldDataWraper, context: Context) {
        itemView.findViewById<TextView>(R.id.field_name).text = items.name
        itemView.findViewById<TextView>(R.id.field_seed).text = items.cultureName
        itemView.findViewById<TextView>(R.id.bbch_number).text = if (!items.isCustom) items.currentBbch.toString() else items.customBbch.toString()
        if (items.isWinter){
            itemView.findViewById<ImageView>(R.id.alert_img).visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.alert_img).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_snowflake))
        }else{
            if(items.isAlert){
                itemView.findViewById<ImageView>(R.id.alert_img).visibility = View.VISIBLE
                // Any alertType other than 0 or 1 leaves the icon visible with whatever drawable
                // it already held.
                when(items.alertType){
                    0 -> itemView.findViewById<ImageView>(R.id.alert_img).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_warning_red_24dp))
                    1 -> itemView.findViewById<ImageView>(R.id.alert_img).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_warning_green_24dp))
                }
            }else{
                itemView.findViewById<ImageView>(R.id.alert_img).visibility = View.INVISIBLE
            }
        }
    }
}
