/*
 * Realm model for a culture keyed by id, with a name, a slug, a nullable product number and the
 * haveBbchTabel flag. Companion constants give each field name as a string.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PROPERTY_HIDES_JAVA_FIELD")
open class CultureDataObject(
    id: Int = 0,
    name: String = "",
    slug: String = "",
    productNumber: Int? = 0,
    haveBbchTabel: Boolean = false
) : RealmObject(){

    @PrimaryKey
    open var id: Int = id
    set(value) {field = value }
    get() = field

    open var name: String = name
        set(value) { field = value }
        get() = field

    open var slug: String = slug
        set(value) {field = value}
        get() = field

    /**
     * Nullable but defaulting to 0, so a culture built without this argument stores 0 rather than
     * null.
     */
    open var productNumber: Int? = productNumber
        set(value) {field = value}
        get() = field

    var haveBbchTabel: Boolean = haveBbchTabel
        set(value) {field = value}
        get() = field

    companion object {
        const val FIELD_ID = "id"

        const val FIELD_NAME = "name"

        const val FIELD_SLUG = "slug"

        const val FIELD_PRODUCT_NUMBER = "productNumber"

        /**
         * The string keeps the property's spelling haveBbchTabel, so it resolves against the
         * stored field even though the constant's name differs.
         */
        const val FIELD_HAVE_BBCH_TABLE = "haveBbchTabel"

    }
}
