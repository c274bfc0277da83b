/*
 * Retrofit interface whose postReview sends a ReviewModel as the body of POST /ratings.
 */
package lt.bratero.ratemeplease.api.services

import lt.bratero.ratemeplease.api.models.ReviewModel
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface RatingApi {

    @POST("/ratings")
    fun postReview(@Body model: ReviewModel): Call<ResponseBody>

}
