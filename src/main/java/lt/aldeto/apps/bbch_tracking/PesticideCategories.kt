/*
 * Fixed integer identifiers for the seven pesticide categories, numbered one to seven.
 */
package lt.aldeto.apps.bbch_tracking

object PesticideCategories {
    const val FUNGICIDES : Int = 1
    const val HERBICIDES : Int = 2
    const val INSECTICIDES : Int = 3
    const val OTHER : Int = 4
    const val ADJUVANTS : Int = 5
    const val SEED_TREATMENTS : Int = 6
    const val GROWTH_REGULATORS : Int = 7
}
