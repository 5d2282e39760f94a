/*
 * Singleton Dagger component built from CoreModule that fills the @Inject fields of the listed
 * widgets. A widget type needs its own inject overload here.
 */
package com.belvelor.view.widget

import com.belvelor.core.CoreModule

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [CoreModule::class])
interface ViewComponent {
    fun inject(view: MaterialButton)

    fun inject(view: MaterialCheckBox)
    fun inject(view: FlatButton)

    fun inject(view: TypefaceEditText)

    fun inject(view: TypefaceTextView)
}
