/*
 * Converts between Date, Calendar and day-based values using the device's default time zone and
 * locale, since every helper starts from Calendar.getInstance(). Callers build midnight dates with
 * getDate, move them by whole days with recalculateDate, count elapsed days with getDayNumber, and
 * compare or split dates through the month and day getters.
 */
package lt.aldeto.apps.bbch_tracking.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object TimeParse {


    /**
     * month is Calendar's zero-based month, so 0 is January and 11 is December. The time fields
     * are cleared to give local midnight.
     */
    fun getDate(year: Int, month: Int, day: Int): Date {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.getTime()
    }

    /**
     * The gap is taken in local time, so a daylight-saving change between the dates does not
     * shift it. The Long division truncates before the conversion, so a 36-hour gap (129600000
     * ms) gives 1.0. A currentDate earlier than setDate gives a negative value.
     */
    fun getDayNumber(setDate: Date, currentDate: Date): Float {
        val zone = TimeZone.getDefault()
        val diffInMillisec = currentDate.time + zone.getOffset(currentDate.time) - setDate.time - zone.getOffset(setDate.time)
        return (diffInMillisec / (24 * 60 * 60 * 1000)).toFloat()
    }

    fun toCalendar(date: Date?): Calendar {
        val calendar = Calendar.getInstance()
        calendar.setTime(date)
        return calendar
    }

    fun getTimeAsString(date: Date) : String {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        return sdf.format(date)
    }

    fun recalculateDate(date: Date, diff: Int) : Date {
        // diff * 1000L promotes the product to Long, so large day counts do not overflow Int. A
        // diff of 2 adds 172800000 ms, and a negative diff moves the date backwards.
        return Date(date.time + diff * 1000L * 60L * 60L * 24L)
    }

    /**
     * Compares only month and day of month, so the year of either date plays no part.
     */
    fun dateBefore(date: Date, setDate: Date) : Boolean {
        return getMonth(date) < getMonth(setDate) || getMonth(date) == getMonth(setDate) && getMonthDay(date) < getMonthDay(setDate)
    }

    fun dateAfter(date: Date, setDate: Date) : Boolean {
        return getMonth(date) > getMonth(setDate) || getMonth(date) == getMonth(setDate) && getMonthDay(date) > getMonthDay(setDate)
    }


    fun getYear(date: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.YEAR)
    }

    fun getMonth(date: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.MONTH)
    }

    fun getMonthDay(date: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = date
        return cal.get(Calendar.DAY_OF_MONTH)
    }


}
