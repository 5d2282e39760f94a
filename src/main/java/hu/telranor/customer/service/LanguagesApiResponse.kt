/*
 * API response type that exposes the returned languages as an array.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse
import hu.telranor.customer.model.Language

internal class LanguagesApiResponse(
    val languages: Array<Language>
): BaseApiResponse()
