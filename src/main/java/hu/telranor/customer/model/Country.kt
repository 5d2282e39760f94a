package hu.telranor.customer.model

/**
 * Data class for countries
 */
data class Country(
        val code: String?,
        val name: String?
)
