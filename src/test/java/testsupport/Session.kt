package testsupport

import hu.telranor.customer.android.GostoreApplication

import java.util.concurrent.atomic.AtomicInteger

import org.robolectric.RuntimeEnvironment

import stubserver.StubServer

private val accounts = AtomicInteger()

val app: GostoreApplication get() = RuntimeEnvironment.getApplication() as GostoreApplication

val server: StubServer get() = StubServer.shared()

/**
 * Registers a new account on the stand-in backend through the app's own AuthService and leaves it signed in.
 */
fun registerNewUser(pin: String = "1234", inviteCode: String? = null): String {
    val email = "user${System.nanoTime()}-${accounts.incrementAndGet()}@example.com"
    app.authService.register(email, pin, inviteCode).toBlocking().value()
    return email
}

/**
 * Signs in through the app's own AuthService, as LoginView does.
 */
fun signIn(email: String, pin: String) {
    app.authService.signIn(email, pin).toBlocking().value()
}

/**
 * Runs the block while the stand-in backend answers every API call with 503, as in a network outage.
 */
fun <T> whileServerDown(block: () -> T): T {
    server.down = true
    try {
        return block()
    } finally {
        server.down = false
    }
}
