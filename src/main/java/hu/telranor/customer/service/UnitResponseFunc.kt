/*
 * Maps any registration response, even null, to Unit, dropping its contents.
 */
package hu.telranor.customer.service

import hu.telranor.customer.api.BaseApiResponse

import rx.functions.Func1

internal object UnitResponseFunc : Func1<BaseApiResponse, Unit> {
    override fun call(response: BaseApiResponse?) = Unit
}
