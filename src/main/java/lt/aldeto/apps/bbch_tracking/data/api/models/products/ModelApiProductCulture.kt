/*
 * Holds a product's rule for one culture and copies it into a ProductCulturesDataObject: rate
 * bounds with a unit, bbch bounds, an optional preharvest interval and the culture id. It also
 * carries the rule across a Parcel, and the reads in the Parcel constructor follow the same order
 * as the writes in writeToParcel.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.products

import android.os.Parcel
import android.os.Parcelable
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductCulturesDataObject

class ModelApiProductCulture(
    var id: Int,
    var rateMin: Double,
    var rateMax: Double,
    var rateUnit: String,
    var bbchMin: Int,
    var bbchMax: Int,
    var preharvestInterval: Int?,
    var culture: Int
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readInt(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt()
    )

    /**
     * Copies all eight fields one to one and keeps a null preharvestInterval as null.
     */
    fun toDataObject(): ProductCulturesDataObject {
        val dataObject = ProductCulturesDataObject()
        dataObject.id = this.id
        dataObject.rateMin = this.rateMin
        dataObject.rateMax = this.rateMax
        dataObject.rateUnit = this.rateUnit
        dataObject.bbchMin = this.bbchMin
        dataObject.bbchMax = this.bbchMax
        dataObject.preharvestInterval = this.preharvestInterval
        dataObject.culture = this.culture
        return dataObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeDouble(rateMin)
        parcel.writeDouble(rateMax)
        parcel.writeString(rateUnit)
        parcel.writeInt(bbchMin)
        parcel.writeInt(bbchMax)
        parcel.writeValue(preharvestInterval)
        parcel.writeInt(culture)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiProductCulture> {
        override fun createFromParcel(parcel: Parcel): ModelApiProductCulture {
            return ModelApiProductCulture(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiProductCulture?> {
            return arrayOfNulls(size)
        }
    }
}
