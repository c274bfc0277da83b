/*
 * Review request body; Gson uses these property names as JSON keys.
 */
package lt.bratero.ratemeplease.api.models

class ReviewModel(
        val app_package_name: String,
        val message: String,
        val rating: Float,
        val user: UserModel
) {
}
