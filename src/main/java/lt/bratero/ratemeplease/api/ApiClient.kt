/*
 * Sends a user's rating to the review endpoint through Retrofit with Gson. The Bundle overload
 * gathers stars, feedback and email from the bundle, adds device locale and build details, and
 * builds a ReviewModel. It passes that model to the model overload, which enqueues the call
 * asynchronously. The optional res and err callbacks receive the response body or an error
 * message. The overloads without callbacks send the review and ignore the outcome.
 */
package lt.bratero.ratemeplease.api

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.Log

import java.util.Locale

import lt.bratero.ratemeplease.Conf
import lt.bratero.ratemeplease.RateMePls
import lt.bratero.ratemeplease.api.models.ReviewModel
import lt.bratero.ratemeplease.api.models.UserModel
import lt.bratero.ratemeplease.api.services.RatingApi

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {

    val TAG = "ApiClient"

    /**
     * Built once per ApiClient from Conf.ins.apiUrl; Retrofit rejects a base URL that does not end
     * in a slash.
     */
    private val retrofit = Retrofit.Builder()
            .baseUrl(Conf.ins.apiUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    private val reviewApi: RatingApi = retrofit.create(RatingApi::class.java)

    fun postReview(context: Context, bundle: Bundle, appVersion: String) {
        postReview(context, bundle, appVersion, null, null)
    }

    fun postReview(context: Context, bundle: Bundle, appVersion: String, res: ((ResponseBody) -> Unit)?, err: ((String) -> Unit)?) {
        // Android N added the locale list; older versions fall back to the single deprecated
        // locale field.
        val userCountry = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.resources.configuration.locales.get(0).country
        } else {
            context.resources.configuration.locale.country
        }

        val postModel = ReviewModel(
                app_package_name = context.applicationInfo.packageName,
                rating = bundle.getFloat(RateMePls.BUNDLE_RATING_STARS),
                message = bundle.getString(RateMePls.BUNDLE_RATING_FEEDBACK) ?: "",
                user = UserModel(
                        email = bundle.getString(RateMePls.BUNDLE_RATING_EMAIL, ""),
                        device_id = "",
                        device_language = Locale.getDefault().language,
                        device_country = userCountry,
                        device_manufacturer = Build.MANUFACTURER,
                        device_model = Build.MODEL,
                        device_operating_system = Build.VERSION.RELEASE,
                        app_version = appVersion
                )
        )

        postReview(postModel, res, err)
    }

    fun postReview(model: ReviewModel) {
        postReview(model, null, null)
    }

    fun postReview(model: ReviewModel, res: ((ResponseBody) -> Unit)?, err: ((String) -> Unit)?) {
        // On Android, Retrofit delivers these callbacks on the main thread, so res and err may
        // touch views.
        reviewApi.postReview(model).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                // Network and conversion failures arrive here; if the Throwable is null, err
                // receives the text "null".
                err?.invoke(t.toString())
                t?.printStackTrace()
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                Log.d(TAG, response?.code().toString())
                if (response!!.isSuccessful) {
                    res?.invoke(response.body()!!)
                } else {
                    // Non-2xx responses pass the raw error body text to err, and string() reads
                    // that whole body at this point.
                    err?.invoke(response.errorBody()!!.string())
                }
            }
        })
    }
}
