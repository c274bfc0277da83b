/*
 * Carries one catalog from the API so it can be passed between Android components as a Parcelable,
 * copied into a CatalogDataObject, or matched against search text. The parcel constructor reads
 * the fields in exactly the order writeToParcel writes them. CREATOR rebuilds instances from that
 * stream through the parcel constructor.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.catalogs

import android.os.Parcel
import android.os.Parcelable
import lt.aldeto.apps.bbch_tracking.data.database.models.CatalogDataObject

class ModelApiCatalog(val id: Int, val name : String, val displayName : String, val areaUnit : Int, val language : String, val country : String, val version : String, val slug : String) : Parcelable {



    /**
     * Reads the two ints and six strings in the same positions writeToParcel used. A null string
     * read back becomes an empty string, so the non-null properties always hold a value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    /**
     * Field order here defines the parcel layout. Reordering or adding a field without matching
     * the parcel constructor would shift every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(displayName)
        parcel.writeInt(areaUnit)
        parcel.writeString(language)
        parcel.writeString(country)
        parcel.writeString(version)
        parcel.writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Builds a new CatalogDataObject and copies all eight fields. The qualified this is needed
     * because the apply block's receiver has properties with the same names.
     */
    fun toDataObject() : CatalogDataObject {
        return CatalogDataObject().apply {
            id = this@ModelApiCatalog.id
            name = this@ModelApiCatalog.name
            displayName = this@ModelApiCatalog.displayName
            areaUnit = this@ModelApiCatalog.areaUnit
            language = this@ModelApiCatalog.language
            country = this@ModelApiCatalog.country
            version = this@ModelApiCatalog.version
            slug = this@ModelApiCatalog.slug
        }
    }

    // Another catalog matches by id; any other value matches when the name contains its text,
    // ignoring case
    override fun equals(other: Any?): Boolean {
        // Against a search text the equals is a case-insensitive substring test, so it is not
        // symmetric; hashCode follows the id, as catalog to catalog equality does.
        if (other is ModelApiCatalog) return id == other.id
        return name.toLowerCase().contains(other.toString().toLowerCase())
    }

    override fun hashCode(): Int = id

    companion object CREATOR : Parcelable.Creator<ModelApiCatalog> {
        override fun createFromParcel(parcel: Parcel): ModelApiCatalog {
            return ModelApiCatalog(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int): Array<ModelApiCatalog?> {
            return arrayOfNulls(size)
        }
    }
}
