/*
 * Holds the fragment tag string for dialogs.
 */
package hu.telranor.customer

object FragmentTags {
    val dialog = "fragment.dialog"
}
