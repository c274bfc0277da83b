/*
 * Saves a fixed catalog into a new MainLocalDb through the same calls the download uses, and adds
 * helpers for past dates, growing plans and the local API server. saveCatalog first saves
 * cultures, categories, products and the BBCH table, then counts products per culture, then saves
 * the catalog list. Tests reach the rows by the id constants.
 */
package lt.aldeto.apps.bbch_tracking

import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.ModelApiBbchTable
import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.ModelApiGrowthStageElement
import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.TableData
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalog
import lt.aldeto.apps.bbch_tracking.data.api.models.categories.ModelApiCategory
import lt.aldeto.apps.bbch_tracking.data.api.models.cultures.ModelApiCulture
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiManufacturer
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiProduct
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiProductCulture
import lt.aldeto.apps.bbch_tracking.data.database.MainLocalDb
import java.util.Calendar
import java.util.Date
import localapi.LocalApiServer
import org.robolectric.RuntimeEnvironment

/**
 * A small downloaded catalog, saved as the download saves it: wheat (1) and barley (2) with products
 * and one BBCH table, rapeseed (3) with neither.
 */
object TestData {
    /**
     * Ids that tests look rows up by; rapeseed (3) and the categories have none.
     */
    const val WHEAT = 1
    const val BARLEY = 2
    const val ALPHA = 10
    const val BETA = 11
    const val GAMMA = 12

    fun db() = MainLocalDb()

    fun saveCatalog(): MainLocalDb {
        val db = db()
        val maker = ModelApiManufacturer(5, "AgroChem")
        // Wheat gets Alpha and Beta, barley gets Alpha and Gamma, and rapeseed gets no product.
        // Table 7 covers wheat and barley with stages 0, 9 and 21, and every product has
        // manufacturer 5.
        db.query.saveDataFromApi(
            RuntimeEnvironment.getApplication(),
            listOf(ModelApiCulture(WHEAT, "Wheat", "wheat"), ModelApiCulture(BARLEY, "Barley", "barley"), ModelApiCulture(3, "Rapeseed", "rapeseed")),
            listOf(ModelApiCategory(1, "Fungicides", "fungicides"), ModelApiCategory(2, "Herbicides", "herbicides")),
            listOf(
                ModelApiProduct(ALPHA, "Alpha", "alpha", listOf(
                    ModelApiProductCulture(100, 1.0, 2.0, "l", 20, 30, 35, WHEAT),
                    ModelApiProductCulture(101, 1.5, 1.5, "l", 25, 39, null, BARLEY)), 1, maker),
                ModelApiProduct(BETA, "Beta", "beta", listOf(ModelApiProductCulture(102, 0.5, 1.0, "kg", 10, 15, 20, WHEAT)), 2, maker),
                ModelApiProduct(GAMMA, "Gamma", "gamma", listOf(ModelApiProductCulture(103, 2.0, 3.0, "l", 40, 50, 10, BARLEY)), 1, maker)
            ),
            listOf(ModelApiBbchTable(7, "Cereals", listOf(WHEAT, BARLEY), listOf(
                TableData(0, "Germination", listOf(ModelApiGrowthStageElement(0, "Dry seed"), ModelApiGrowthStageElement(9, "Emergence"))),
                TableData(2, "Tillering", listOf(ModelApiGrowthStageElement(21, "First tiller"))))))
        )
        // Product counts per culture are computed in a step separate from saving. With this data,
        // wheat and barley each get two products and rapeseed none.
        db.query.countCultureProducts(db.query.getCultureList())
        // Catalog id 1 matches the SELECTED_CATALOG value that the screen tests set.
        db.query.saveCatalogsFromApi(listOf(ModelApiCatalog(1, "lithuania", "Lithuania", 1, "lt", "LT", "2024.1", "lithuania")))
        return db
    }
}

/**
 * Moves back from now by calendar days in the default time zone, keeping the time of day.
 * daysAgo(1) is this time yesterday, and a negative count gives a future date.
 */
fun daysAgo(days: Int): Date = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -days) }.time

/** Stores growing plan id, named "Plan id", for a culture with the given products. */
fun MainLocalDb.plan(id: Int, culture: Int, vararg products: Int) =
    query.createGrowingPlan(id, "Plan $id", query.getCultureById(culture)!!, products.map { query.getProductById(it)!! })

/** Starts the local API server and points the given URL settings at it. */
fun serve(vararg settings: String): LocalApiServer =
    LocalApiServer(0).start().also { server -> settings.forEach { System.setProperty(it, server.url()) } }

/**
 * Stops the server, then clears the properties that serve pointed at it, so later code no longer
 * finds its URL.
 */
fun LocalApiServer.stopServing(vararg settings: String) {
    stop()
    settings.forEach { System.clearProperty(it) }
}
