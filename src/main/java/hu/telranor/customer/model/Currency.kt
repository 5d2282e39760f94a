/*
 * Value type for a currency; equality compares all four nullable fields.
 */
package hu.telranor.customer.model

data class Currency(
        val id: String?,
        val code: String?,
        val sign: String?,
        val name: String?
)
