/*
 * Plain holder for a dismissed question's number, its text and device id.
 */
package com.aldeto.feedme.api.models

class FeedbackDismissModel(val qestionNumber: String, val feedback_question: String, val device_id: String)
