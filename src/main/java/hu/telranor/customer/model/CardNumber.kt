package hu.telranor.customer.model

import hu.telranor.customer.api.BaseApiResponse

/**
 * Response holding the card number and its QR code
 */
class CardNumber(val card_number: String?, val qr_code: String?) : BaseApiResponse()
