/*
 * Wraps TransferApi so each transfer step returns a Single after the shared API error handling.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.api.handleGostoreApiError
import hu.telranor.customer.model.StartTransferResponse
import retrofit2.Retrofit
import rx.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Service singleton which handles money transfer actions.
 * */
@Singleton
class TransferService @Inject constructor(retrofit: Retrofit) {

    private val transferApi = retrofit.create(TransferApi::class.java)

    /**
     * toSingle expects exactly one emission, which is what a Retrofit call observable gives: one
     * parsed response or one error.
     */
    fun startTransfer(amount: Long, destination: String): Single<StartTransferResponse> =
            transferApi.startTransfer(amount, destination)
                    .handleGostoreApiError().toSingle()

    /**
     * Sends the PIN with the same amount and destination fields as startTransfer.
     */
    fun acceptTransfer(pin: String, amount: Long, destination: String): Single<BaseApiResponse> =
            transferApi.acceptTransfer(pin, amount, destination)
                    .handleGostoreApiError().toSingle()
}
