/*
 * Builds one Retrofit client at construction, using a Moshi JSON converter and a base URL chosen
 * by isAldetoApi. It exposes each CatalogApi endpoint as a method that returns that endpoint's
 * Call. Callers must execute or enqueue the Call themselves; nothing is sent here.
 */
package lt.aldeto.apps.bbch_tracking.data.api

import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.ModelApiBbchTableResponse
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalogs
import lt.aldeto.apps.bbch_tracking.data.api.models.categories.ModelApiCategories
import lt.aldeto.apps.bbch_tracking.data.api.models.cultures.ModelApiCultures
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiProducts

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * isAldetoApi picks the base URL once, at construction. Changing the flag later does not rebuild
 * the client.
 */
class RestAPI(var isAldetoApi: Boolean) {
    private val catalogApi: CatalogApi

    init {
        val retrofit: Retrofit
        if(isAldetoApi){
             retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("bbch.catalogApiUrl", "https://catalog.example"))
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
        } else {
             retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("bbch.dataApiUrl", "http://data.example"))
                .addConverterFactory(MoshiConverterFactory.create())
                .build()
        }
        // Retrofit generates the implementation of the interface as a dynamic proxy, validating
        // its annotations lazily when each method is first called.
        catalogApi = retrofit.create(CatalogApi::class.java)

    }

    fun getCatalog(): Call<ModelApiCatalogs> {
        return catalogApi.getApiCatalogs()
    }

    fun getCultures(): Call<ModelApiCultures> {
        return catalogApi.getApiCultures()
    }

    /**
     * catalogId becomes the {id} path segment of the product-bbch request.
     */
    fun getProducts(catalogId: String): Call<ModelApiProducts> {
        return catalogApi.getApiProduct(catalogId)
    }

    fun getCategories(): Call<ModelApiCategories> {
        return catalogApi.getApiCategories()
    }

    fun getBbchTables(): Call<ModelApiBbchTableResponse> {
        return catalogApi.getApiBbchTables()
    }

}
