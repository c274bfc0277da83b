/*
 * Represents one product from the API, with its per-culture usage rules and its manufacturer.
 * toDataObject maps it into a ProductDataObject and converts the nested manufacturer through that
 * class's own toDataObject. writeToParcel and the Parcel constructor carry all six fields in one
 * fixed order: id, name, slug, cultures, category, manufacturer.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.products

import android.os.Parcel
import android.os.Parcelable
import io.realm.RealmList
import lt.aldeto.apps.bbch_tracking.data.database.models.ProductDataObject

class ModelApiProduct(
    val id: Int,
    val name: String,
    val slug: String,
    val cultures: List<ModelApiProductCulture>,
    val category: Int,
    val manufacturer: ModelApiManufacturer
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.createTypedArrayList(ModelApiProductCulture)!!,
        parcel.readInt(),
        parcel.readParcelable<ModelApiManufacturer>(ModelApiManufacturer::class.java.classLoader)!!
    )

    /**
     * Each call creates new data objects for both the product and its manufacturer.
     */
    fun toDataObject(): ProductDataObject {
        val dataObject = ProductDataObject()
        dataObject.id = this.id
        dataObject.name = this.name
        dataObject.slug = this.slug
        dataObject.cultures = RealmList()
        dataObject.category = this.category
        dataObject.manufacturer = this.manufacturer.toDataObject()

        return dataObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeTypedList(cultures)
        parcel.writeInt(category)
        parcel.writeParcelable(manufacturer, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiProduct> {
        override fun createFromParcel(parcel: Parcel): ModelApiProduct {
            return ModelApiProduct(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiProduct?> {
            return arrayOfNulls(size)
        }
    }
}
