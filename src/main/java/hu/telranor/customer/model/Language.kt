/*
 * Pairs a language id with its name, and either may be null.
 */
package hu.telranor.customer.model

data class Language(val id: String?,
                    val name: String?)
