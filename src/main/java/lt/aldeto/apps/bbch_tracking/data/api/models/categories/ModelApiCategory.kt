/*
 * Carries one category from the API and passes it through a Parcel as id, name and slug, in that
 * order. It can also be copied into a CategoryDataObject.
 */
package lt.aldeto.apps.bbch_tracking.data.api.models.categories

import android.os.Parcel
import android.os.Parcelable
import lt.aldeto.apps.bbch_tracking.data.database.models.CategoryDataObject

class ModelApiCategory(val id : Int, val name : String, val slug : String) : Parcelable {
    /**
     * Null strings read from the parcel become empty strings, so name and slug are never null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(slug)
    }

    /**
     * Copies all three fields into a fresh CategoryDataObject. The qualified this selects this
     * model's values over the target's same-named properties.
     */
    fun toDataObject() : CategoryDataObject {
        return CategoryDataObject().apply {
            id = this@ModelApiCategory.id
            name = this@ModelApiCategory.name
            slug = this@ModelApiCategory.slug
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModelApiCategory> {
        override fun createFromParcel(parcel: Parcel): ModelApiCategory {
            return ModelApiCategory(parcel)
        }

        override fun newArray(size: Int): Array<ModelApiCategory?> {
            return arrayOfNulls(size)
        }
    }
}
