/*
 * Binds one task row for a field: the product's BBCH window and application rate come from the
 * first culture entry whose culture id matches the field's culture, and the field's current BBCH
 * is computed from the winter start and end dates kept in preferences. bindItems stores the bounds
 * and current value in the holder's fields, then changeTextColor runs expireText. expireText sorts
 * the current value into a phase and sets the status text, colour, days-left text and statusColor.
 * A done task then overwrites the status and hides the days-left text; otherwise statusColor picks
 * the icon.
 */
package lt.aldeto.apps.bbch_tracking.holders

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.Date
import lt.aldeto.apps.bbch_tracking.PreferenceSettings
import lt.aldeto.apps.bbch_tracking.R
import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject
import lt.aldeto.apps.bbch_tracking.data.database.models.TaskDataObject

class FieldProductViewHolder(itemView: View, val context: Context, var field : FieldDataObject) : BaseHolder<TaskDataObject>(itemView) {

    /**
     * Window widths in BBCH units: COMING_DAY is how far below the minimum counts as coming soon,
     * WITHIN_DAY is how near the maximum counts as expiring, and EXPIRED_DAY is how far past the
     * maximum still shows red.
     */
    private val COMING_DAY = 2
    private val WITHIN_DAY = 2
    private val EXPIRED_DAY = 3

    /**
     * Shared between bindItems and changeTextColor, so changeTextColor is only meaningful after
     * bindItems has filled these for the current task.
     */
    private var bbchMin = 0
    private var bbcMax = 0
    private var currentBbch = 0
    private var statusColor = 0

    fun bindItems(items: TaskDataObject) {
        // Besides the bound, this call writes the rate line; the !! throws if the task has no
        // product.
        bbchMin = getMinBbch(items.product!!)
        bbcMax = getMaxBbch(items.product!!)

        // The field's isCustom flag picks which calculation is used; both take the winter dates
        // stored in preferences, converted to Date.
        currentBbch = if(field.isCustom){
            field.getCustomBbchDays(Date(PreferenceSettings.WINTER_START_DATE[context]), Date(PreferenceSettings.WINTER_END_DATE[context]))
        }else {
            field.getBbchDays(Date(PreferenceSettings.WINTER_START_DATE[context]), Date(PreferenceSettings.WINTER_END_DATE[context]))
        }

        itemView.findViewById<TextView>(R.id.product_name_text).text = items.product!!.name
        itemView.findViewById<TextView>(R.id.bbch_name).text = context.getString(R.string.bbch)
        // With no matching culture both bounds are 0, so this reads "0-0".
        itemView.findViewById<TextView>(R.id.bbch_numbers).text =  "" + bbchMin + "-" + bbcMax

        changeTextColor(items.isDone)
    }

    /**
     * Runs expireText first because it sets statusColor, which picks the status icon when the task
     * is not done.
     */
    fun changeTextColor(status:Boolean){
        expireText(bbchMin, bbcMax, currentBbch)

        if (status){
            itemView.findViewById<ImageView>(R.id.status_mark).setImageResource(R.drawable.ic_done_green_24dp)
            itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.done)
            itemView.findViewById<TextView>(R.id.time_left).visibility = View.INVISIBLE
            itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.doneColor))
        }else{
            // statusColor 0 is grey (far off or long expired), 1 is red (expiring or just expired),
            // 2 is green (in use or coming soon).
            when(statusColor){
                0 -> itemView.findViewById<ImageView>(R.id.status_mark).setImageResource(R.drawable.ic_clear_grey_24dp)
                1 -> itemView.findViewById<ImageView>(R.id.status_mark).setImageResource(R.drawable.ic_clear_red_24dp)
                2 -> itemView.findViewById<ImageView>(R.id.status_mark).setImageResource(R.drawable.ic_clear_green_24dp)
            }
        }
    }

    /**
     * Besides returning the lower bound, this writes the rate line for the first culture matching
     * the field's culture; with no match the rate is shown as not available.
     */
    private fun getMinBbch(item: ProductDataObject) : Int{

        for(prod in item.cultures){
            val fieldCulture = prod.culture

            // A field with no growing technology or culture never matches, so the loop falls
            // through to the not-available case.
            if(fieldCulture==field.growingTechnology?.culture?.id){

                // Three rate formats: both zero shows not available; equal values show one number,
                // e.g. 5.0 plus the unit and "/ha"; otherwise a range such as "2.0-5.0".
                if(prod.rateMin == 0.0 && prod.rateMax == 0.0){
                    val rate = context.getString(R.string.rate) + " " + context.getString(R.string.not_available)
                    itemView.findViewById<TextView>(R.id.product_use_info_text).text = rate
                }else if(prod.rateMin==prod.rateMax){
                    val rate = (context.getString(R.string.rate) + " " + prod.rateMax + " " + prod.rateUnit + "/ha")
                    itemView.findViewById<TextView>(R.id.product_use_info_text).text = rate
                }else {
                    val rate = (context.getString(R.string.rate) + " " + prod.rateMin + "-" + prod.rateMax + " " + prod.rateUnit + "/ha")
                    itemView.findViewById<TextView>(R.id.product_use_info_text).text = rate
                }

                return if(prod.isCustom){
                    prod.customBcchMin
                }else{
                    prod.bbchMin
                }
            }
        }
        itemView.findViewById<TextView>(R.id.product_use_info_text).text = context.getString(R.string.rate) + " " + context.getString(R.string.not_available)
        return 0
    }

    /**
     * Uses the same first-match rule as getMinBbch, so both bounds come from the same culture
     * entry; it writes no text.
     */
    private fun getMaxBbch(item: ProductDataObject) : Int{

        for(prod in item.cultures){
            val fieldCulture = prod.culture

            if(fieldCulture==field.growingTechnology?.culture?.id){
                return if(prod.isCustom){
                    prod.customBcchMax
                }else{
                    prod.bbchMax
                }
            }
        }
        return 0
    }

    /**
     * With bbchMin 30 and bbchMax 40: 41–43 is red expired, 44 and above is grey expired, 28–29 is
     * green coming, 27 and below is grey coming, 30–37 is in use, and 38–40 is expiring.
     */
    private fun expireText(bbchMin:Int, bbchMax: Int, currentBbch:Int){
        // A later bind of the same view shows the days-left text again after a done or
        // long-expired state hid it.
        itemView.findViewById<TextView>(R.id.time_left).visibility = View.VISIBLE

        if(currentBbch > bbchMax && (bbchMax+EXPIRED_DAY) >= currentBbch){
            itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.expired)
            itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.stageExpireColor))
            // Current 42 with max 40 shows "2" days past the end.
            val days = "" + (currentBbch-bbchMax) + " " + context.getString(R.string.days)
            itemView.findViewById<TextView>(R.id.time_left).text = days
            statusColor = 1
        }else {

            // Past the red window the row goes grey and the day count is hidden.
            if (currentBbch > bbchMax + EXPIRED_DAY) {
                itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.expired)
                itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.grey))
                itemView.findViewById<TextView>(R.id.time_left).visibility = View.INVISIBLE
                statusColor = 0
            } else if (currentBbch >= bbchMin - COMING_DAY && currentBbch < bbchMin) {
                itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.coming)
                itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.stageComingColor))
                // Current 28 with min 30 shows "in 2" days.
                val days = context.getString(R.string.in_number_days) + " " + (bbchMin - currentBbch) + " " + context.getString(R.string.days)
                itemView.findViewById<TextView>(R.id.time_left).text = days
                statusColor = 2
            } else if (currentBbch < bbchMin - COMING_DAY) {
                itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.coming)
                itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.grey))
                val days = context.getString(R.string.in_number_days) + " " + (bbchMin - currentBbch) + " " + context.getString(R.string.days)
                itemView.findViewById<TextView>(R.id.time_left).text = days
                statusColor = 0
            } else if (currentBbch >= bbchMin && currentBbch < (bbchMax - WITHIN_DAY)) {
                itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.in_use)
                itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.stageComingColor))
                // The +1 counts the last BBCH day itself: current 35 with max 40 gives 6.
                val days = "" + (1 + bbchMax - currentBbch) + " " + context.getString(R.string.days)
                itemView.findViewById<TextView>(R.id.time_left).text = days
                statusColor = 2
            } else if (currentBbch >= (bbchMax - WITHIN_DAY) && currentBbch <= bbchMax) {
                itemView.findViewById<TextView>(R.id.stage_status).text = context.getString(R.string.expires)
                itemView.findViewById<TextView>(R.id.stage_status).setTextColor(ContextCompat.getColor(context, R.color.stageExpireColor))
                // Current 38 with max 40 gives "in 3" days, again counting the maximum day.
                val days = context.getString(R.string.in_number_days) + " " + (bbchMax + 1 - currentBbch) + " " + context.getString(R.string.days)
                itemView.findViewById<TextView>(R.id.time_left).text = days
                statusColor = 1
            }
        }
    }
}
