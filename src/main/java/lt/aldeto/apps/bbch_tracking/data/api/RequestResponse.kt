/*
 * Pairs a Retrofit response with an exception; isSuccessful is true only for a non-null response
 * with a status code from 200 to 299.
 */
package lt.aldeto.apps.bbch_tracking.data.api

import retrofit2.Response

class RequestResponse<T : Response<*>>(val response: T?, val exception: Throwable?) {
    fun isSuccessful(): Boolean {
        response?.code()?.let {
            return 200 <= it && 299 >= it
        } ?: run {
            return false
        }
    }
}
