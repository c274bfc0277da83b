/*
 * Declares the Retrofit call that posts a FeedbackModel as JSON to /feedbacks; the leading slash
 * resolves against the base URL's host root.
 */
package com.aldeto.feedme.api.services

import com.aldeto.feedme.api.models.FeedbackModel

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface FeedBackApi {
    @POST("/feedbacks")
    fun postFeedback(@Body model: FeedbackModel): Call<ResponseBody>
}
