/*
 * Realm-stored product record keyed by id, holding scalar fields, a list of per-culture detail
 * objects and a manufacturer link. The growingPlan backlink is filled by Realm from
 * GrowingPlanDataObject.productList, and equals is overridden as a text match rather than an
 * identity check.
 */
package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

/**
 * Product for culture agent application
 * The essential entity of [ProductCulturesDataObject] and [ProductManufacturerDataObject]
 */
open class ProductDataObject(
    // As ID is unique for every entry, we can use it as PrimaryKey
    @PrimaryKey @JvmField var id: Int = 0,
    @JvmField var name: String = "",
    @JvmField var slug: String = "",
    @JvmField var cultures: RealmList<ProductCulturesDataObject> = RealmList(),
    @JvmField var category: Int = 0,
    @JvmField var manufacturer: ProductManufacturerDataObject? = ProductManufacturerDataObject(),
    @LinkingObjects("productList")
    private val growingPlan: RealmResults<GrowingPlanDataObject>? = null
) : RealmObject() {
    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getName() = name

    fun setName(name: String) {
        this.name = name
    }

    fun getSlug() = slug

    fun setSlug(slug: String) {
        this.slug = slug
    }

    fun getCultures() = cultures

    fun setCultures(cultures: RealmList<ProductCulturesDataObject>) {
        this.cultures = cultures
    }

    fun getCategory() = category

    fun setCategory(category: Int) {
        this.category = category
    }

    fun getManufacturer() = manufacturer

    fun setManufacturer(manufacturer: ProductManufacturerDataObject?) {
        this.manufacturer = manufacturer
    }

    fun getGrowingPlan() = growingPlan

    /**
     * True when the lower-cased name or manufacturer name contains other.toString() lower-cased,
     * e.g. other "fung" matches a product named "Fungicide X".
     */
    override fun equals(other: Any?): Boolean {
        return name.toLowerCase().contains(other.toString().toLowerCase()) ||
                getManufacturer()?.getName()!!.toLowerCase().contains(other.toString().toLowerCase())
    }

    /**
     * These strings must match the field names exactly for string-based Realm queries.
     */
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_NAME = "name"
        const val FIELD_CULTURES = "cultures"
        const val FIELD_CATEGORY = "category"
        const val FIELD_MANUFACTURER = "manufacturer"
        const val FIELD_GROWING_PLAN = "growingPlan"
    }
}
