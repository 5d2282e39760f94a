/*
 * Declares the two form-encoded POST calls of a money transfer. One starts it with an amount and a
 * destination account. The other confirms it by sending a PIN along with that same amount and
 * account.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.StartTransferResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import rx.Observable

internal interface TransferApi {
    //<editor-fold desc="Money transfer">
    @FormUrlEncoded
    @POST("customertransfermoney")
    fun startTransfer(
            @Field("amount")
            amount: Long,
            @Field("destination_account")
            destination: String
    ): Observable<StartTransferResponse>

    @FormUrlEncoded
    @POST("customeraccepttransfermoney")
    fun acceptTransfer(
            @Field("pin")
            pin: String,
            @Field("amount")
            amount: Long,
            @Field("destination_account")
            destination: String
    ): Observable<BaseApiResponse>
    //</editor-fold>
}
