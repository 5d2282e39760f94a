/*
 * Response body for getad, holding the returned ads as an array.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

class AdListResponse(val ad: Array<AdResponse>): BaseApiResponse()
