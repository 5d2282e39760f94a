package testsupport

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

import stubserver.StubServer

/**
 * Robolectric runner that starts the stand-in backend first, so the app's base address points at it,
 * and shares that one server with the tests (the stubserver package stays outside the sandbox).
 * Every test gets its own sandbox, so the app's process-wide singletons start afresh, as in a new process.
 */
class GostoreTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        StubServer.shared()
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .doNotAcquirePackage("stubserver")
            .doNotAcquireClass("testsupport.Process." + method.declaringClass.name + "." + method.name)
            .build()
}
