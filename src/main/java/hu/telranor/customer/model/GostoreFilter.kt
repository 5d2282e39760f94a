package hu.telranor.customer.model

/**
 * Base class for filters
 */
open class GostoreFilter(val id: String, val name: String, var selected: Boolean = false, val all: Boolean = false) {
    /**
     * Returns the filter id.
     */
    override fun toString(): String {
        // String templates and joins of filters therefore yield ids, never names.
        return id
    }
}
