/*
 * Device and user details nested in each FeedbackModel; ApiClient's bundle overload fills only the
 * device and version fields.
 */
package com.aldeto.feedme.api.models

class UserModel(
        var email:String?,
        val device_id: String,
        val device_language: String?,
        val device_country: String?,
        val device_manufacturer: String?,
        val device_model: String?,
        val device_operating_system: String?,
        val app_version: String?,
        val one_signal_id: String?)
