/*
 * Builds the one app-wide CoreComponent from CoreModule's shared instance when first used.
 */
package com.belvelor.core

class CoreComponentInjector {

  companion object {
    val instance: CoreComponent = DaggerCoreComponent.builder()
        .coreModule(CoreModule.instance)
        .build()
  }

}
