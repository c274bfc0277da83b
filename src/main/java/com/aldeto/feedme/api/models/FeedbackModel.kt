/*
 * Request body for the feedback endpoint; Moshi uses these property names as JSON keys.
 */
package com.aldeto.feedme.api.models

class FeedbackModel(
    val app_package_name: String,
    val feedback_question: String,
    val message: String,
    var user: UserModel
)
