/*
 * Holds mutable screen name strings in one companion object, so every caller reads the same shared
 * value for each screen. Because each is a var, assigning a new value changes it for every later
 * reader.
 */
package hu.telranor.customer.analytics

class Screens {
    companion object {
        var signIn: String = "Sign in"
        var signUp: String = "Sign up"
        var readQrCode: String = "Read QR Code"
        var forgotPassword: String = "Forgot password"

        var main: String = "Main"
        var qrCode: String = "QR code"
        var stores: String = "Stores"
        var map: String = "Map"
        var monthlyBalance: String = "Balance monthly"
        var balance: String = "Balance"
        var storeDetails: String = "Store detail"
        var transfer: String = "Transfer"
        var loyaltyCards: String = "Loyalty cards"
        /**
         * This single name covers adding, editing and deleting predefined cards, while
         * addLoyaltyCard names only adding.
         */
        var predefinedLoyaltyCards: String = "Add/Edit/Delete predefined loyalty card"
        var addLoyaltyCard: String = "Add new loyalty card"
        var profile: String = "Profile"
        var pinCode: String = "Pin code"
        var profilePicture: String = "Profile picture"
        var notification: String = "Notification"
        var information: String = "Information"
        var logout: String = "Logout"
        var onboarding: String = "Onboarding"
    }
}
