/*
 * Base API response extended with the array of stores from the store list call.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Store

internal class StoresApiResponse(val stores: Array<Store>) : BaseApiResponse() {

}
