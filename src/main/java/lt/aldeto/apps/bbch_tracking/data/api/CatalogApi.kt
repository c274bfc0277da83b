/*
 * Retrofit interface for the catalog service. Each method is a GET that sends an Accept header for
 * JSON and returns an unexecuted Call. The paths begin with "/", so Retrofit resolves them from
 * the host root of the base URL and ignores any path the base URL carries.
 */
package lt.aldeto.apps.bbch_tracking.data.api

import lt.aldeto.apps.bbch_tracking.data.api.models.bbchTable.ModelApiBbchTableResponse
import lt.aldeto.apps.bbch_tracking.data.api.models.catalogs.ModelApiCatalogs
import lt.aldeto.apps.bbch_tracking.data.api.models.categories.ModelApiCategories
import lt.aldeto.apps.bbch_tracking.data.api.models.cultures.ModelApiCultures
import lt.aldeto.apps.bbch_tracking.data.api.models.products.ModelApiProducts

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

interface CatalogApi {
    @Headers("Accept: application/json")
    @GET("/api/catalog")
    fun getApiCatalogs(): Call<ModelApiCatalogs>

    @Headers("Accept: application/json")
    @GET("/api/culture")
    fun getApiCultures(): Call<ModelApiCultures>


    /**
     * This is a static JSON file at the host root, not under /api.
     */
    @Headers("Accept: application/json")
    @GET("/bbch-tables.json")
    fun getApiBbchTables(): Call<ModelApiBbchTableResponse>

    /**
     * Retrofit substitutes catalogId into {id} and URL-encodes it by default.
     */
    @Headers("Accept: application/json")
    @GET("/api/catalog/{id}/product-bbch")
    fun getApiProduct(@Path("id") catalogId: String): Call<ModelApiProducts>

    @Headers("Accept: application/json")
    @GET("/api/category")
    fun getApiCategories(): Call<ModelApiCategories>

}
