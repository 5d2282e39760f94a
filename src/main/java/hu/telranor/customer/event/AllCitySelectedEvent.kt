/*
 * Event payload telling listeners whether the all-cities option is now selected.
 */
package hu.telranor.customer.event

class AllCitySelectedEvent(val selected: Boolean)
