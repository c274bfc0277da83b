/*
 * Wraps a counted list of cultures from the API so it can cross a Parcel. count is written first
 * and then the list, and the Parcel constructor reads them back in that order.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.cultures

import android.os.Parcel
import android.os.Parcelable

class ModelApiCultures(
    val count: Int,
    val items: List<ModelApiCulture>
) : Parcelable {

    /**
     * items is never null, so writeToParcel always writes a list and the !! holds for parcels this
     * class produced.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(ModelApiCulture)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiCultures> {
        override fun createFromParcel(parcel: Parcel): ModelApiCultures {
            return ModelApiCultures(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiCultures?> {
            return arrayOfNulls(size)
        }
    }
}
