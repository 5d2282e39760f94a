/*
 * Checks the Rx operators that turn a parsed BaseApiResponse into a value or an error. A response
 * with return true passes through as the same object. One with return false fails with a
 * GostoreApiError that holds its error codes and a message resource chosen from them.
 * handleGostoreApiErrorEmpty turns a no_entry failure into a null item, and a login_required
 * failure also posts a LoginRequiredEvent on the component's event bus.
 */
package hu.telranor.customer.api

import com.google.gson.Gson

import hu.telranor.customer.di.GostoreComponentInjector
import hu.telranor.customer.event.LoginRequiredEvent

import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.renralor.android.gostore.R

import rx.Observable
import rx.observers.TestSubscriber

import testsupport.GostoreTestRunner

@RunWith(GostoreTestRunner::class)
class ErrorHandlingTest {

    private fun response(json: String) = Gson().fromJson(json, BaseApiResponse::class.java)

    /**
     * Subscribes a TestSubscriber and returns its error; single fails the test if the stream ends
     * with no error or with more than one.
     */
    private fun failure(observable: Observable<BaseApiResponse>) =
            TestSubscriber<BaseApiResponse>().also { observable.subscribe(it) }.onErrorEvents.single()

    @Test
    fun successPassesAndFailuresBecomeApiErrors() {
        val ok = response("""{"return":true}""")
        assertSame(ok, Observable.just(ok).handleGostoreApiError().toBlocking().single())

        // With the codes wrong_pin and an unknown x, the message is still the wrong PIN one, so
        // the extra code changes nothing.
        val wrongPin = failure(Observable.just(response("""{"return":false,"errors":["wrong_pin","x"]}""")).handleGostoreApiError())
        assertEquals(R.string.error_wrong_pin, (wrongPin as GostoreApiError).errorMessageResId)

        // A failure without an errors array still carries one code, unknownError, with the unknown
        // error message.
        val noCodes = failure(Observable.just(response("""{"return":false}""")).handleGostoreApiError()) as GostoreApiError
        assertEquals(listOf(ApiError.unknownError), noCodes.errorCodes.toList())
        assertEquals(R.string.error_unknown, noCodes.errorMessageResId)
    }

    @Test
    fun noEntryIsEmptyOnlyWhereEmptyIsAllowed() {
        val noEntry = response("""{"return":false,"errors":["no_entry"]}""")

        // The empty variant yields one null item for no_entry, while the plain variant reports it
        // as an error.
        assertNull(Observable.just(noEntry).handleGostoreApiErrorEmpty().toBlocking().single())
        assertEquals(R.string.error_no_entry, (failure(Observable.just(noEntry).handleGostoreApiError()) as GostoreApiError).errorMessageResId)
    }

    @Test
    fun loginRequiredPostsTheEvent() {
        val events = mutableListOf<LoginRequiredEvent>()
        val subscriber = object {
            @Subscribe
            fun on(event: LoginRequiredEvent) {
                events.add(event)
            }
        }
        // The operator posts to the application component's bus, so the subscriber is registered
        // there and removed at the end.
        val bus = GostoreComponentInjector.instance.eventBus()
        bus.register(subscriber)

        val error = failure(Observable.just(response("""{"return":false,"errors":["login_required"]}""")).handleGostoreApiError())

        // The error's message is the login_required code itself, and exactly one event reaches the
        // subscriber.
        assertEquals(ApiError.loginRequired, error.message)
        assertEquals(1, events.size)
        bus.unregister(subscriber)
    }
}
