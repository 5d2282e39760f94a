/*
 * Pairs a nullable id with a nullable name, compared by value.
 */
package hu.telranor.customer.model

data class SubIndustry(val id: String?, val name: String?)
