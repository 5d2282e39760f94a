package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

/**
 * Response type with an ad_interval integer and an array of industry names.
 */
class CustomerIndustriesResponse(
    val ad_interval: Int,
    val industries: Array<String>
) : BaseApiResponse()
