package lt.aldeto.apps.bbch_tracking.data.database.models

import io.realm.RealmObject
import io.realm.RealmResults
import io.realm.annotations.LinkingObjects
import io.realm.annotations.PrimaryKey

/**
 * Product-specific culture details for individual productions
 * Parent entity - [ProductDataObject]
 */
open class ProductCulturesDataObject(
    @PrimaryKey @JvmField var id: Int = 0,

    /**
     * Culture doing rate - minimal unit
     * If there are two values (minimum and maximum), its minimum value
     * for example in <2, a 2 will be saved here
     */
    @JvmField var rateMin: Double = 0.0,
    /**
     * Culture doing rate - maximum unit
     * If there are two values (minimum and maximum), its maximum value
     * for example in 2–4, a 4 will be saved here
     */
    @JvmField var rateMax: Double = 0.0,

    /**
     * Units shown next to the doing rate (l, kg, ...)
     */
    @JvmField var rateUnit: String = "",
    /**
     * BBCH stage - minimal unit
     * If there are two stages (range), using minimum as a starting point
     * for example in 30–33, a 30 will be saved here
     */
    @JvmField var bbchMin: Int = 0,
    /**
     * BBCH stage - maximum unit
     * If there are two stages (range), using maximum as an ending point
     * for example in 30–33, a 33 will be saved here
     */
    @JvmField var bbchMax: Int = 0,

    /**
     * Days spent from last doing to harvest
     */
    @JvmField var preharvestInterval: Int? = 0,
    /**
     * Culture for which a product is applicable
     */
    @JvmField var culture: Int = 0,
    @LinkingObjects("cultures")
    private val product: RealmResults<ProductDataObject>? = null,

    /**
     * If this is custom disease or culture agent
     */
    @JvmField var isCustom: Boolean = false,
    /**
     * If custom culture agent, user can add own BBCH stage range that will be
     * used in data retrieving processes for user's view. If this value is zero
     * and [isCustom] is true, default ranges will be used.
     */
    @JvmField var customBcchMin: Int = 0,
    /**
     * If custom culture agent, user can add own BBCH stage range that will be
     * used in data retrieving processes for user's view. If this value is zero
     * and [isCustom] is true, default ranges will be used.
     */
    @JvmField var customBcchMax: Int = 0
) : RealmObject() {
    /**
     * Realm entity; the fields are public JVM fields beside the explicit getters and setters,
     * and the names in the companion object must match the field names for string-based queries.
     */
    fun getId() = id

    fun setId(id: Int) {
        this.id = id
    }

    fun getRateMin() = rateMin

    fun setRateMin(rateMin: Double) {
        this.rateMin = rateMin
    }

    fun getRateMax() = rateMax

    fun setRateMax(rateMax: Double) {
        this.rateMax = rateMax
    }

    fun getRateUnit() = rateUnit

    fun setRateUnit(rateUnit: String) {
        this.rateUnit = rateUnit
    }

    fun getBbchMin() = bbchMin

    fun setBbchMin(bbchMin: Int) {
        this.bbchMin = bbchMin
    }

    fun getBbchMax() = bbchMax

    fun setBbchMax(bbchMax: Int) {
        this.bbchMax = bbchMax
    }

    /**
     * Nullable unlike the other numeric fields, so callers must handle null separately from the
     * default of zero.
     */
    fun getPreharvestInterval() = preharvestInterval

    fun setPreharvestInterval(preharvestInterval: Int?) {
        this.preharvestInterval = preharvestInterval
    }

    fun getCulture() = culture

    fun setCulture(culture: Int) {
        this.culture = culture
    }

    /**
     * Filled by Realm from ProductDataObject.cultures; it has no setter, so the link is changed
     * only by editing that list.
     */
    fun getProduct() = product

    fun isCustom() = isCustom

    fun setCustom(isCustom: Boolean) {
        this.isCustom = isCustom
    }

    /**
     * A zero here with isCustom true means the default bbchMin is used instead.
     */
    fun getCustomBcchMin() = customBcchMin

    fun setCustomBcchMin(customBcchMin: Int) {
        this.customBcchMin = customBcchMin
    }

    fun getCustomBcchMax() = customBcchMax

    fun setCustomBcchMax(customBcchMax: Int) {
        this.customBcchMax = customBcchMax
    }

    /**
     * Compares the culture ID against the argument, not one object against another, so a list's
     * contains(cultureId) or indexOf(cultureId) matches any entry for that culture. Two instances
     * with equal fields are equal only if other is their culture ID, and hashCode is not
     * overridden to match.
     */
    override fun equals(other: Any?): Boolean {
        return other == getCulture()
    }

    /**
     * Query field names; renaming a property without updating these breaks string-based queries at
     * runtime.
     */
    companion object {
        const val FIELD_ID = "id"
        const val FIELD_RATE_MIN = "rateMin"
        const val FIELD_RATE_MAX = "rateMax"
        const val FIELD_RATE_UNIT = "rateUnit"
        const val FIELD_BBCH_MIN = "bbchMin"
        const val FIELD_BBCH_MAX = "bbchMax"
        const val FIELD_PREHARVEST_INTERVAL = "preharvestInterval"
        const val FIELD_CULTURE = "culture"
        const val FIELD_PRODUCT = "product"
        const val FIELD_IS_CUSTOM = "isCustom"
        const val FIELD_CUSTOM_BCCH_MIN = "customBcchMin"
        const val FIELD_CUSTOM_BCCH_MAX = "customBcchMax"
    }
}
