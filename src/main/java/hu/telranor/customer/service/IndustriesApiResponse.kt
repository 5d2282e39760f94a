/*
 * API response type that exposes the returned industries as an array.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Industry

internal class IndustriesApiResponse(
    val industries: Array<Industry>
): BaseApiResponse()
