/*
 * Event payload telling listeners whether the all-categories option is now selected.
 */
package hu.telranor.customer.event

class AllCategoriesSelectedEvent(val selected: Boolean)
