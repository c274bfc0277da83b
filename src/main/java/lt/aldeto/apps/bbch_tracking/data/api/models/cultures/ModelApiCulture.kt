/*
 * Carries one culture as received from the API, turns it into a CultureDataObject for the
 * database, and flattens it into a Parcel and back. The Parcel constructor must read id, name and
 * slug in the same order that writeToParcel writes them.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.cultures

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import lt.aldeto.apps.bbch_tracking.data.database.models.CultureDataObject
import java.util.Locale

class ModelApiCulture(
    val id: Int,
    val name: String,
    val slug: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes an empty string, so name and slug are never null
     * after unparcelling.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    fun toDataObject(context: Context): CultureDataObject {
        val dataObject = CultureDataObject()
        dataObject.id = this.id
        // Prefer a localized string resource named after the culture, if one exists
        val resID = context.resources.getIdentifier(this.name.lowercase(Locale.getDefault()).replace(",", "").replace(" ", "_"), "string", context.packageName)
        // getIdentifier returns 0 when no resource matches. The key is the lowercased name with
        // commas removed and spaces turned into underscores, so "Winter wheat, early" looks up
        // winter_wheat_early.
        if(resID != 0) {
            dataObject.name = context.getString(resID)
        } else {
            dataObject.name = this.name
        }

        dataObject.slug = this.slug
        return dataObject
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(slug)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiCulture> {
        override fun createFromParcel(parcel: Parcel): ModelApiCulture {
            return ModelApiCulture(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiCulture?> {
            return arrayOfNulls(size)
        }
    }
}
