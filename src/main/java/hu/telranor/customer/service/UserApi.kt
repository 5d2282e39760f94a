/*
 * Declares the customer account calls, all of them form-encoded POSTs that return Observables.
 * They cover read-only queries that need no input, edits of the PIN, profile data and picture, and
 * a forgotten-password request.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Balance
import hu.telranor.customer.model.CardNumber
import hu.telranor.customer.model.UserDetails
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

internal interface UserApi {
    //<editor-fold desc="User api">
    @FormUrlEncoded
    @POST("getcustomerdetails")
    fun getDetails(@Field("empty") empty: String? = null): Observable<UserDetails>

    @FormUrlEncoded
    @POST("editcustomerpin")
    fun editPin(
            @Field("pin")
            oldPin: String,
            @Field("new_pin")
            newPin: String
    ): Observable<BaseApiResponse>

    @FormUrlEncoded
    @POST("editcustomerdetails")
    fun editDetails(@FieldMap userDetails: Map<String, String>): Observable<BaseApiResponse>

    @FormUrlEncoded
    @POST("saveCustomerImage")
    fun saveProfilePicture(
            @Field("img")
            image: String
    ): Observable<BaseApiResponse>

    @FormUrlEncoded
    @POST("getcustomerbalance")
    fun getBalance(@Field("empty") empty: String? = null): Observable<Balance>

    @FormUrlEncoded
    @POST("getcustomercardnumber")
    fun getCardNumber(@Field("empty") empty: String? = null): Observable<CardNumber>

    @FormUrlEncoded
    @POST("getcustomerbalancehistory")
    fun getBalanceHistory(@Field("empty") empty: String? = null): Observable<BalanceHistoryResponse>

    @FormUrlEncoded
    @POST("customerisemployee")
    fun isEmployee(@Field("empty") empty: String? = null): Observable<BaseApiResponse>

    @FormUrlEncoded
    @POST("customerforgottenpassword")
    fun forgottenPasswordCardNumber(@Field("card_number") cardNumber: String): Observable<BaseApiResponse>

    @FormUrlEncoded
    @POST("customerforgottenpassword")
    fun forgottenPasswordEmail(@Field("email") email: String): Observable<BaseApiResponse>
    //</editor-fold>
}
