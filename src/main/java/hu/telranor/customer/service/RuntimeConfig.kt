/*
 * Keeps the signed-in user's access token, user id and email, plus a few UI flags, in
 * SharedPreferences. The three session values are cached in fields that are filled from
 * preferences on first read. The update and clear methods change both the field and the stored
 * entry. The flag getters read preferences directly on every call.
 */
package hu.telranor.customer.service

import android.content.SharedPreferences

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RuntimeConfig @Inject constructor(private val preferences: SharedPreferences) {
    /**
     * One editor is shared by every write. Each method puts and applies at once, so no edits
     * linger on it.
     */
    private val editor = preferences.edit()

    private val tokenSPKey = "gostore.user.access_token"
    private val userIdSPKey = "gostore.user.user_id"
    private val emailSPKey = "gostore.user.email"
    private val onboardingSPKey = "gostore.onboarding"
    private val loyaltyDialogShow = "gostore.loyalty_dialog"
    private val mainHint = "gostore.main_hint"

    private var tokenField: String? = null
    private var userIdField: String? = null
    private var emailField: String? = null

    var token: String?
        get() {
            // A null cache is re-read on every access, so after a clear the getter finds no key
            // and still returns null.
            if (tokenField == null) {
                tokenField = preferences.getString(tokenSPKey, null)
            }
            return tokenField
        }
        private set(value) {
            tokenField = value
        }

    var userId: String?
        get() {
            if (userIdField == null) {
                userIdField = preferences.getString(userIdSPKey, null)
            }
            return userIdField
        }
        private set(value) {
            userIdField = value
        }

    var email: String?
        get() {
            if (emailField == null) {
                emailField = preferences.getString(emailSPKey, null)
            }
            return emailField
        }
        private set(value) {
            emailField = value
        }

    fun updateToken(token: String) {
        this.token = token
        editor.putString(tokenSPKey, token).apply()
    }

    fun clearToken() {
        // Writing null removes the key, which matches the null cache set next.
        editor.putString(tokenSPKey, null).apply()
        token = null
    }

    fun updateUserId(userId: String) {
        this.userId = userId
        editor.putString(userIdSPKey, userId).apply()
    }

    fun clearUserId() {
        editor.putString(userIdSPKey, null).apply()
        userId = null
    }

    fun updateEmail(email: String) {
        this.email = email
        editor.putString(emailSPKey, email).apply()
    }

    fun clearEmail() {
        editor.putString(emailSPKey, null).apply()
        email = null
    }

    /**
     * Email plays no part here; both the token and the user id must be present.
     */
    fun isLoggedIn() = token != null && userId != null

    fun updateOnboardingWatched(watched: Boolean) {
        editor.putBoolean(onboardingSPKey, watched).apply()
    }

    fun clearOnboardingWatched() {
        editor.putBoolean(onboardingSPKey, false).apply()
    }

    /**
     * A missing key reads as false here but as true for the loyalty dialog and the main hint, so a
     * fresh install shows both.
     */
    fun isOnboardingWatched() = preferences.getBoolean(onboardingSPKey, false)

    fun showLoyaltyDialog(): Boolean {
        return preferences.getBoolean(loyaltyDialogShow, true)
    }

    fun setShowLoyaltyDialog(shouldShow: Boolean) {
        editor.putBoolean(loyaltyDialogShow, shouldShow).apply()
    }

    fun showMainHint(): Boolean {
        return preferences.getBoolean(mainHint, true)
    }

    fun setShowMainHint(shouldShow: Boolean) {
        editor.putBoolean(mainHint, shouldShow).apply()
    }

}
