/*
 * Holds a product manufacturer from the API and copies it into a ProductManufacturerDataObject for
 * storage. It also writes itself to a Parcel and reads itself back, in id-then-name order.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.products

import android.os.Parcel
import android.os.Parcelable
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductManufacturerDataObject

class ModelApiManufacturer(
    val id: Int,
    val name: String
) : Parcelable {

    /**
     * A null name in the parcel is read back as an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    /**
     * Each call returns a new object with id and name copied over.
     */
    fun toDataObject(): ProductManufacturerDataObject {
        val dataObject = ProductManufacturerDataObject()
        dataObject.id = this.id
        dataObject.name = this.name
        return dataObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiManufacturer> {
        override fun createFromParcel(parcel: Parcel): ModelApiManufacturer {
            return ModelApiManufacturer(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiManufacturer?> {
            return arrayOfNulls(size)
        }
    }
}
