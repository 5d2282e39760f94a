/*
 * Holds an industry's name with its nullable array of SubIndustry entries.
 */
package hu.telranor.customer.model

data class Industry(val name: String?,
                    val industries: Array<SubIndustry>?)
