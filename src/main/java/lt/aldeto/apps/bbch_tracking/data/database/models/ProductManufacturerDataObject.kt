/*
 * Realm-stored manufacturer with an id primary key and a display name; ProductDataObject holds one
 * as its manufacturer and reads its name in its text-matching equals.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/**
 * Product manufacturer - the name of product creator
 * Parent entity - [ProductDataObject]
 */
open class ProductManufacturerDataObject(
    @PrimaryKey @JvmField var id: Int = 0,
    @JvmField var name: String = ""
) : RealmObject() {
    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getName() = name

    fun setName(name: String) {
        this.name = name
    }

    companion object {
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
    }
}
