package hu.telranor.customer.analytics

/**
 * Each value is the literal text that gets passed on; changing a string changes every reader,
 * renaming a property does not.
 */
class Actions {
    companion object {
        // Account related actions /////////////
        var signedIn: String = "Signed in"
        var signedUp: String = "Signed up"
        var forgotPassword: String = "Forgot Password"

        // Store detail related actions /////////////
        var call: String = "Call"
        var email: String = "Email"

        // Store detail related actions /////////////
        var direction: String = "Direction"
        var filterStores: String = "Filter Stores"

        // Transfer related actions /////////////
        var chargeBalance: String = "Charge balance"
        var transfer: String = "Transfer"

        // Loyalty related actions /////////////
        var addEdit : String = "Add/Edit"
        var delete: String = "Delete"

        // Profile related actions /////////////
        var editProfile: String = "Edit profile"
        var changePin: String = "Change pin code"
        var changeProfilePicture: String = "Change profile picture"
        /**
         * Same text as Screens.notification.
         */
        var notification: String = "Notification"
    }
}
