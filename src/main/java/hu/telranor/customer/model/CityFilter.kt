/*
 * A city filter adding nothing beyond the base filter's fields.
 */
package hu.telranor.customer.model

class CityFilter(id: String, name: String, selected: Boolean = false, all: Boolean = false)
    : GostoreFilter(id, name, selected, all)
