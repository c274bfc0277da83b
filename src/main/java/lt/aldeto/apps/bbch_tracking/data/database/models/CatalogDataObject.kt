/*
 * Realm model for a catalog, stored as one row with an id, names, area unit, language, country,
 * version and slug. Each property takes its constructor argument as its initial value. The
 * defaults on every argument let Realm create empty instances. The companion constants give each
 * field name as a string for building queries. Equality is overridden as a case-insensitive
 * substring test on name, so it compares against any object's text, not just another catalog.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.Locale

/**
 * The id is the primary key, so saving a catalog again replaces the stored one.
 */
@Suppress("PROPERTY_HIDES_JAVA_FIELD", "PropertyName")
open class CatalogDataObject(
    id: Int = 0,
    name: String = "",
    displayName: String = "",
    areaUnit: Int = 0,
    language: String = "",
    country: String = "",
    version: String = "",
    slug: String =""


) : RealmObject() {

    @PrimaryKey
    var id: Int = id
    set(value) {field = value }
        get() = field

    /**
     * Plain backing-field accessors like these add no logic, so every property reads and writes
     * exactly what Realm stores.
     */
    var name: String = name
        set(value) { field = value }
        get() = field

    var displayName: String = displayName
        set(value) {field = value}
        get() = field

    var areaUnit: Int = areaUnit
        set(value) {field = value}
        get() = field

    var language: String = language
        set(value) {field = value}
        get() = field

    var country: String = country
        set(value) {field = value}
        get() = field

    var version: String = version
        set(value) {field = value}
        get() = field

    var slug: String = slug
        set(value) {field = value}
        get() = field

    // Matches when this name contains the other value's text, ignoring case
    override fun equals(other: Any?): Boolean {
        val masterString = this.name.lowercase(Locale.getDefault())
        val comparableString = other.toString().lowercase(Locale.getDefault())
        return masterString.contains(comparableString)
    }

    companion object {
        /**
         * Each string equals its property's name, so renaming a property without updating its
         * constant breaks every query that uses the constant.
         */
        const val FIELD_ID = "id"

        const val FIELD_NAME = "name"

        const val FIELD_DISPLAYNAME= "displayName"

        const val FIELD_AREA_UNIT = "areaUnit"

        const val FIELD_LANGUAGE = "language"

        const val FIELD_COUNTRY = "country"

        const val FIELD_VERSION = "version"

        const val FIELD_SLUG = "slug"

    }
}
