/*
 * Parcelable wrapper around a count and a list of categories. Each category is written and read
 * through ModelApiCategory's own parcel code, so both layouts must stay in step.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.categories

import android.os.Parcel
import android.os.Parcelable

class ModelApiCategories(val count : Int, val items :List<ModelApiCategory> ) : Parcelable {
    /**
     * The list is read with ModelApiCategory.CREATOR right after the count, and !! throws if the
     * parcel yields a null list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(ModelApiCategory.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiCategories> {
        override fun createFromParcel(parcel: Parcel): ModelApiCategories {
            return ModelApiCategories(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiCategories?> {
            return arrayOfNulls(size)
        }
    }
}
