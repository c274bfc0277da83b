/*
 * Realm model for a category keyed by id, with a name and a slug. The companion constants hold
 * those field names as strings for queries.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

@Suppress("PROPERTY_HIDES_JAVA_FIELD")
open class CategoryDataObject(
    id: Int = 0,
    name: String = "",
    slug: String = ""
) : RealmObject() {
    @PrimaryKey
    open var id = id
        set(value) { field = value }
        get() = field

    open var name: String = name
        set(value) {field = value}
        get() = field

    open var slug: String = slug
    set(value) {field = value}
    get() = field


    companion object {
        /**
         * Each constant must stay equal to its property name for string-based field lookups to
         * keep working.
         */
        const val FIELD_ID = "id"

        const val FIELD_NAME = "name"

        const val FIELD_SLUG = "slug"
        }

}
