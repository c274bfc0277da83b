/*
 * Realm-stored record of a farm field that links a sowing date, an optional growing plan and a
 * task list. The two day-counting methods read the clock and the caller's winter bounds and return
 * growth days with the winter gap removed. equals is replaced by a name substring test, so
 * equality-based lookups act as searches.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import lt.aldeto.apps.bbch_tracking.utils.TimeParse
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Open, and every parameter has a default, so Realm can subclass it and build it with no
 * arguments.
 */
open class FieldDataObject(
    @PrimaryKey var id: Int = 0,
    var name: String = "",
    var sowingDate: Date? = null,
    var growingTechnology: GrowingPlanDataObject? = null,
    var isCustom: Boolean = false,
    var customSowingDateBbch: Date? = null,
    var fieldTasks: RealmList<TaskDataObject> = RealmList(),
) : RealmObject() {

    // Days since sowing up to now, leaving out the winter period
    fun getBbchDays(winterStart: Date, winterEnd: Date): Int {
        // Read once, so every branch compares against the same instant.
        val currentDate = Calendar.getInstance().time
        // Throws if sowingDate is null, so it must be set before calling.
        val daysOfWatch = if (sowingDate!!.before(winterStart) && currentDate.before(winterStart)) {
            TimeParse.getDayNumber(sowingDate!!, currentDate)
        } else if (sowingDate!!.before(winterStart) && currentDate.before(winterEnd)) {
            // Now is inside winter, so the count stops at winterStart.
            TimeParse.getDayNumber(sowingDate!!, winterStart)
        } else if (sowingDate!!.before(winterStart) && currentDate.after(winterEnd)) {
            // For example, sown 10 days before winterStart, a 90-day winter and now 20 days past
            // winterEnd gives 120 - 90 = 30.
            val winterTime = TimeParse.getDayNumber(winterStart, winterEnd).toInt()
            TimeParse.getDayNumber(sowingDate!!, currentDate).toInt() - winterTime
        } else if (sowingDate!!.after(winterEnd) && currentDate.after(winterEnd)) {
            TimeParse.getDayNumber(sowingDate!!, currentDate)
        } else {
            // Reached when sowing falls inside winter or exactly on a bound, or when sowing is
            // after winterEnd but now is not.
            0F
        }
        return daysOfWatch.toInt()
    }

    // Same as getBbchDays, counted from the custom sowing date
    fun getCustomBbchDays(winterStart: Date, winterEnd: Date): Int {
        val currentDate = Calendar.getInstance().time
        // Throws if customSowingDateBbch is null; the branches mirror getBbchDays.
        val daysOfWatch = if (customSowingDateBbch!!.before(winterStart) && currentDate.before(winterStart)) {
            TimeParse.getDayNumber(customSowingDateBbch!!, currentDate)
        } else if (customSowingDateBbch!!.before(winterStart) && currentDate.before(winterEnd)) {
            TimeParse.getDayNumber(customSowingDateBbch!!, winterStart)
        } else if (customSowingDateBbch!!.before(winterStart) && currentDate.after(winterEnd)) {
            val winterTime = TimeParse.getDayNumber(winterStart, winterEnd).toInt()
            TimeParse.getDayNumber(customSowingDateBbch!!, currentDate).toInt() - winterTime
        } else if (customSowingDateBbch!!.after(winterEnd) && currentDate.after(winterEnd)) {
            TimeParse.getDayNumber(customSowingDateBbch!!, currentDate)
        } else {
            0F
        }
        return daysOfWatch.toInt()
    }

    /**
     * Six of these strings equal this class's property names, so they can name fields in Realm
     * queries.
     */
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_SOWING_DATE = "sowingDate"
        const val FIELD_GROWING_TECHNOLOGY = "growingTechnology"
        const val FIELD_CULTURE_ID = "culture"
        const val FIELD_IS_CUSTOM_BBCH = "customBbch"
        const val FIELD_IS_CUSTOM = "isCustom"
        const val FIELD_FIELD_TASKS = "fieldTasks"
    }

    // Used as a search match: true when the name contains the given text, ignoring case
    override fun equals(other: Any?): Boolean {
        // other is turned into text with toString, then both sides are lowercased with the default
        // locale.
        if (name.lowercase(Locale.getDefault()).contains(other.toString().lowercase(Locale.getDefault()))) {
            return true
        }
        return false
    }
}
