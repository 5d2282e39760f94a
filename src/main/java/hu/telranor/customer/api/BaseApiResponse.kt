/*
 * Base for Gson-parsed responses carrying a success flag and error codes.
 */
package hu.telranor.customer.api

import com.google.gson.annotations.SerializedName

open class BaseApiResponse {

    @SerializedName("return") var success: Boolean? = null

    var errors: Array<String>? = null
        private set
}
