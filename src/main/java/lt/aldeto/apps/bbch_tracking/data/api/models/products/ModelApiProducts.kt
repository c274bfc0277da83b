/*
 * Wraps a counted page of products from the API for passing through a Parcel. count is written
 * before the typed list, and both are read back in that order.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.products

import android.os.Parcel
import android.os.Parcelable

class ModelApiProducts(
    val count: Int,
    val items: List<ModelApiProduct>
) : Parcelable {

    /**
     * Each product is rebuilt through ModelApiProduct's CREATOR. items is non-null, so the list is
     * always written and the !! holds.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.createTypedArrayList(ModelApiProduct)!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
        parcel.writeTypedList(items)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiProducts> {
        override fun createFromParcel(parcel: Parcel): ModelApiProducts {
            return ModelApiProducts(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiProducts?> {
            return arrayOfNulls(size)
        }
    }
}
