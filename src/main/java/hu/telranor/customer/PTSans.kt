/*
 * String constants naming the regular and bold font variants.
 */
package hu.telranor.customer

@Suppress("unused")
object PTSans {
    const val regular = "regular"
    const val bold = "bold"
}
