/*
 * Event carrying a main category id and its new selection state.
 */
package hu.telranor.customer.event

class MainCategorySelectedEvent(val categoryId: String, val selected: Boolean)
