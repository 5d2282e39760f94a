/*
 * Passes id, name and the selected and all flags, both false by default, straight to
 * GostoreFilter.
 */
package hu.telranor.customer.model

class MainCategoryFilter(id: String, name: String, selected: Boolean = false, all: Boolean = false) : GostoreFilter(id, name, selected, all)
