/*
 * Payload-free marker event; its type alone carries the signal.
 */
package hu.telranor.customer.event

class LoginRequiredEvent
