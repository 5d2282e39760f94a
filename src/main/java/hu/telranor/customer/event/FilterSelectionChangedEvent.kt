/*
 * Event carrying the GostoreFilter whose selection state has just changed.
 */
package hu.telranor.customer.event

import hu.telranor.customer.model.GostoreFilter

class FilterSelectionChangedEvent(val filter: GostoreFilter)
