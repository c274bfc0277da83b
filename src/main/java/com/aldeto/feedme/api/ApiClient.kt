/*
 * Sends user feedback to the configured backend through Retrofit with a Moshi JSON converter. The
 * context-and-bundle overloads build a FeedbackModel from the package name, the configured
 * question, the bundle's feedback text and device details. They then hand it to the model
 * overload, which posts it asynchronously. Callbacks are optional: the overloads without them pass
 * null, so the outcome is only logged or printed.
 */
package com.aldeto.feedme.api

import android.content.Context
import android.os.Bundle
import android.util.Log

import com.aldeto.feedme.Conf
import com.aldeto.feedme.FeedMe
import com.aldeto.feedme.api.models.FeedbackModel
import com.aldeto.feedme.api.models.UserModel
import com.aldeto.feedme.api.services.FeedBackApi
import com.aldeto.feedme.utils.DeviceInfoUtils

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ApiClient {

    val TAG = "ApiClient";
    /**
     * Built once per ApiClient, so the base URL is read from Conf at construction and later
     * changes to it do not reach this instance.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(Conf.ins.apiUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .build()

    private val reviewApi: FeedBackApi = retrofit.create(FeedBackApi::class.java)

    fun postFeedBack(context: Context, bundle: Bundle, appVersion: String){
        this.postFeedBack(context, bundle, appVersion, null, null)
    }

    fun postFeedBack(context: Context, bundle: Bundle, appVersion: String,
                     res: ((responseBody: ResponseBody) -> Unit)?, err: ((error: String)-> Unit)?){
        val app_package_name = context.applicationInfo.packageName
        // A missing feedback entry becomes an empty message rather than null.
        val message = bundle.getString(FeedMe.BUNDLE_FEEDBACK) ?: ""
        val feedback_question = Conf.ins.question
        val device_language = DeviceInfoUtils.deviceLanguage
        val device_country = DeviceInfoUtils.deviceCountry
        val device_manufacturer = DeviceInfoUtils.deviceManufacturer
        val device_model = DeviceInfoUtils.deviceModel
        val device_operating_system = DeviceInfoUtils.deviceOS
        val app_version = appVersion

        // Email, device_id and one_signal_id go out as empty strings; only the locale, device and
        // app version fields are filled.
        val userModel = UserModel("", "", device_language,device_country,
                device_manufacturer, device_model, device_operating_system, app_version, "")


        this.postFeedBack(FeedbackModel(app_package_name,
                feedback_question, message,userModel), res, err)
    }

    fun postFeedBack(model: FeedbackModel){
        this.postFeedBack(model, null, null)
    }

    fun postFeedBack(model: FeedbackModel,
                     res: ((responseBody: ResponseBody) -> Unit)?, err: ((error: String)-> Unit)?){
        // enqueue runs the request off the calling thread, and on Android Retrofit delivers these
        // callbacks on the main thread.
        reviewApi.postFeedback(model).enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>?, t: Throwable?) {
                // Reached on network or conversion failure; err receives the throwable's text.
                err?.invoke(t.toString())
                t?.printStackTrace()
            }

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                // print status code
                Log.d(TAG,response?.code().toString())

                // A non-2xx status sends the raw error body text to err instead of calling res.
                if(response!!.isSuccessful){
                    res?.invoke(response.body()!!)
                }else{
                    err?.invoke(response.errorBody()!!.string())
                }
            }
        })
    }



}
