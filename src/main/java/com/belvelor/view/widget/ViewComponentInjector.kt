package com.belvelor.view.widget

import com.belvelor.core.CoreModule

/**
 * Holds one ViewComponent, built with CoreModule.instance when the companion loads and shared by
 * every widget.
 */
class ViewComponentInjector {
    companion object {
        private val instance: ViewComponent = DaggerViewComponent.builder()
            .coreModule(CoreModule.instance)
            .build()

        fun getInstance(): ViewComponent {
            return instance
        }
    }
}
