/*
 * Builds a parcelable summary of one field for a list display. The init block runs loadData on
 * every construction. loadData copies the id, name, custom flag and culture name from the
 * FieldDataObject and sets isWinter when the current time lies strictly between winterStart and
 * winterEnd. It then gets the standard and custom BBCH stages and scans the field's tasks for a
 * product whose culture matches the field's, to set isAlert and alertType. The parcel constructor
 * first runs loadData on an empty FieldDataObject and then overwrites six values read from the
 * parcel; alertType, isCustom and customBbch are not parceled.
 */
package lt.aldeto.apps.bbch_tracking.data

import android.os.Parcel
import android.os.Parcelable

import java.util.Calendar
import java.util.Date

import lt.aldeto.apps.bbch_tracking.data.database.models.FieldDataObject

class FieldDataWraper(val field: FieldDataObject, val winterStart: Date, val winterEnd: Date) : Parcelable {

    var fieldId: Int = 0
    var name: String = ""
    var cultureName: String = ""
    var currentBbch: Int = 0
    var alertType: Int = 0
    var isAlert: Boolean = false
    var isWinter: Boolean = false
    var isCustom: Boolean = false
    var customBbch: Int = 0

    init {
        name = ""
        cultureName = ""

        loadData()
    }

    fun loadData() {
        fieldId = field.id
        isCustom = field.isCustom
        name = field.name
        var cal: Calendar = Calendar.getInstance()
        // Both comparisons are strict, so a current time exactly equal to winterStart or winterEnd
        // leaves isWinter false.
        if (cal.time.after(winterStart)) {
            cal = Calendar.getInstance()
            if (cal.time.before(winterEnd)) {
                isWinter = true
            }
        }
        // The !! operators require growingTechnology and its culture to be non-null; otherwise
        // Kotlin throws a NullPointerException here.
        cultureName = field.growingTechnology!!.culture!!.name
        currentBbch = field.getBbchDays(winterStart, winterEnd)
        customBbch = field.getCustomBbchDays(winterStart, winterEnd)

        // After isAlert becomes true, the guard below skips every later task, so the first
        // alerting pair fixes alertType. Pairs checked before it may still call setAlertType
        // without alerting.
        for (fieldTask in field.fieldTasks) {
            for (productCulture in fieldTask.product!!.cultures) {
                if (productCulture.culture == field.growingTechnology?.culture?.id) {
                    if (!isAlert) {
                        // A custom product uses its customBcch bounds and a custom field uses
                        // customBbch, giving four combinations. Each alerts from min to max+2
                        // while the task is not done. Example: bbchMin 30, bbchMax 39, currentBbch
                        // 40 gives 30<=40 and 41>=40, so it alerts.
                        if (productCulture.isCustom) {
                            if (field.isCustom) {
                                isAlert =
                                    (productCulture.customBcchMin <= customBbch && productCulture.customBcchMax + 2 >= customBbch && !fieldTask.isDone)
                                setAlertType(
                                    customBbch,
                                    productCulture.customBcchMin,
                                    productCulture.customBcchMax
                                )
                            } else {
                                isAlert =
                                    (productCulture.customBcchMin <= currentBbch && productCulture.customBcchMax + 2 >= currentBbch && !fieldTask.isDone)
                                setAlertType(
                                    currentBbch,
                                    productCulture.customBcchMin,
                                    productCulture.customBcchMax
                                )
                            }

                        } else {
                            if (field.isCustom) {
                                isAlert =
                                    (productCulture.bbchMin <= customBbch && productCulture.bbchMax + 2 >= customBbch&& !fieldTask.isDone)
                                setAlertType(
                                    customBbch,
                                    productCulture.bbchMin,
                                    productCulture.bbchMax
                                )
                            } else {
                                isAlert =
                                    (productCulture.bbchMin <= currentBbch && productCulture.bbchMax + 2 >= currentBbch && !fieldTask.isDone)
                                setAlertType(
                                    currentBbch,
                                    productCulture.bbchMin,
                                    productCulture.bbchMax
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // 0 when the field is near the end of the product's BBCH range, 1 when earlier in the range
    private fun setAlertType(fieldBbch: Int, proMinBbch: Int, proMaxBbch: Int) {
        // Example with max 39: a stage of 36 to 41 gives 0; with min 30, a stage of 30 to 35 gives
        // 1. Any other stage leaves alertType unchanged.
        if ((proMaxBbch - 3 <= fieldBbch) && (proMaxBbch + 2 >= fieldBbch)) {
            alertType = 0
        } else {
            if ((proMinBbch <= fieldBbch) && (proMaxBbch - 4 >= fieldBbch)) {
                alertType = 1
            }
        }
    }

    /**
     * The read order must match writeToParcel exactly: int, string, string, int, byte, byte.
     */
    constructor(parcel: Parcel) : this(FieldDataObject(), Date(), Date()) {
        fieldId = parcel.readInt()
        name = parcel.readString() ?: ""
        cultureName = parcel.readString() ?: ""
        currentBbch = parcel.readInt()
        isAlert = parcel.readByte() != 0.toByte()
        isWinter = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(fieldId)
        parcel.writeString(name)
        parcel.writeString(cultureName)
        parcel.writeInt(currentBbch)
        parcel.writeByte(if (isAlert) 1 else 0)
        parcel.writeByte(if (isWinter) 1 else 0)
    }

    // Another wrapper matches by field id; any other value matches when the field name or culture
    // name contains its text
    override fun equals(other: Any?): Boolean {
        if (other is FieldDataWraper) return fieldId == other.fieldId
        return name.toLowerCase().contains(other.toString().toLowerCase()) || cultureName.toLowerCase().contains(other.toString().toLowerCase())
    }

    /**
     * Hashing by fieldId matches wrapper-to-wrapper equality, so equal wrappers hash alike.
     */
    override fun hashCode(): Int = fieldId

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds this CREATOR by name to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<FieldDataWraper> {
        override fun createFromParcel(parcel: Parcel): FieldDataWraper {
            return FieldDataWraper(parcel)
        }

        override fun newArray(size: Int): Array<FieldDataWraper?> {
            return arrayOfNulls(size)
        }
    }
}
