/*
 * A category filter that may point to a main filter by id.
 */
package hu.telranor.customer.model

class CategoryFilter(id: String, name: String, selected: Boolean = false, all: Boolean = false, val mainFilterId: String? = null)
    : GostoreFilter(id, name, selected, all)
