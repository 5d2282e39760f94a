/*
 * Signs users in or registers them through the auth API, stores the returned token, user id and
 * email in runtimeConfig, then has userService fetch the card number followed by the user details,
 * all as one Single. Sign-out clears that same state along with user data and the push device.
 * Migration can seed the state from an older preferences file.
 */
package hu.telranor.customer.service

import android.content.Context

import hu.telranor.customer.api.handleGostoreApiError

import javax.inject.Inject
import javax.inject.Singleton

import retrofit2.Retrofit

import rx.Observable
import rx.Single

@Singleton
class AuthService @Inject constructor(retrofit: Retrofit,
                                      private val runtimeConfig: RuntimeConfig,
                                      private val context: Context,
                                      private val pushService: PushService,
                                      private val userService: UserService) {

    private val authApi = retrofit.create(AuthApi::class.java)

    /**
     * Nothing runs until the Single is subscribed. The credentials are written before
     * fetchAndStoreCardNumber is called, and user details are fetched only after that step emits.
     * toSingle fails if the chain emits no item or more than one.
     */
    fun signIn(email: String, pin: String) =
        authApi.login(LoginRequest(email, pin).toMap())
            .handleGostoreApiError()
            .flatMap { loginResponse ->
                runtimeConfig.updateToken(loginResponse.auth_code)
                runtimeConfig.updateUserId(loginResponse.user_id)
                runtimeConfig.updateEmail(email)

                userService.fetchAndStoreCardNumber()
            }
            .flatMap { userService.fetchAndStoreUserDetails() }
            .map { Unit }
            .toSingle()

    /**
     * Works like signIn but goes through the register endpoint; a null invitationCode is passed
     * into RegisterRequest as it is.
     */
    fun register(email: String, pin: String, invitationCode: String?): Single<Unit> =
        authApi.register(RegisterRequest(email, pin, invitationCode).toMap())
            .handleGostoreApiError()
            .flatMap { loginResponse ->
                runtimeConfig.updateToken(loginResponse.auth_code)
                runtimeConfig.updateUserId(loginResponse.user_id)
                runtimeConfig.updateEmail(email)

                userService.fetchAndStoreCardNumber()
            }
            .flatMap { userService.fetchAndStoreUserDetails() }
            .map { Unit }
            .toSingle()

    /**
     * Copies the old session only when all three keys are present and not empty (the previous app
     * signs out by storing empty strings), otherwise runtimeConfig is left unchanged. The old
     * preferences are not cleared.
     */
    fun migrateFromPreviousApp() {
        val oldPref = context.getSharedPreferences("saveFile", Context.MODE_PRIVATE)

        val authCodeKey = "auth_code"
        val userIdKey = "user_id"
        val emailKey = "email"

        val authCode = oldPref.getString(authCodeKey, null)
        val userId = oldPref.getString(userIdKey, null)
        val email = oldPref.getString(emailKey, null)

        if (!authCode.isNullOrEmpty() && !userId.isNullOrEmpty() && !email.isNullOrEmpty()) {
            runtimeConfig.updateToken(authCode)
            runtimeConfig.updateUserId(userId)
            runtimeConfig.updateEmail(email)
        }
    }

    /**
     * clearUser runs on subscription, not when signOut is called, and the Single then emits Unit.
     */
    fun signOut() =
        Observable.just(true)
            .map { clearUser() }
            .toSingle()

    /**
     * Runs synchronously when called directly, without the Single wrapper that signOut adds.
     */
    fun clearUser() {
        runtimeConfig.clearToken()
        runtimeConfig.clearUserId()
        runtimeConfig.clearEmail()

        userService.clearUserData()

        pushService.deleteDevice()
    }
}
