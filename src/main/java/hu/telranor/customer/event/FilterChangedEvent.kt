/*
 * Payload-free event whose type alone signals that the filter changed.
 */
package hu.telranor.customer.event

class FilterChangedEvent
