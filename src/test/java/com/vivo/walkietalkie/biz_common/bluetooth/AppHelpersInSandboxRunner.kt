package com.vivo.walkietalkie.biz_common.bluetooth

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric's runner, with the app's own helper kotlin.collections.unsigned.DumpText loaded inside the
 * sandbox like the rest of the app. Robolectric leaves every "kotlin." class to the JVM's loader (they
 * are the standard library's), so that helper would link the JVM's android.util.Log, whose native
 * println throws UnsatisfiedLinkError, instead of the sandbox's.
 */
class AppHelpersInSandboxRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {

    /**
     * Starts from the default config, copying each of its lists unchanged.
     */
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        with(InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))) {
            object : InstrumentationConfiguration(
                classNameTranslations, interceptedMethods, instrumentedPackages, instrumentedClasses,
                classesToNotAcquire, packagesToNotAcquire, classesToNotInstrument, packagesToNotInstrument,
                classesToNotInstrumentRegex
            ) {
                /**
                 * Only the helper is added; every other class follows Robolectric's own rule.
                 */
                override fun shouldAcquire(name: String) = name == APP_HELPER || super.shouldAcquire(name)

                // A sandbox of its own: the plain runner's sandboxes (same lists) leave the helper outside.
                override fun equals(other: Any?) = other?.javaClass == javaClass && super.equals(other)

                /**
                 * Kept apart from the plain config's hash. Configs of this class still hash alike,
                 * as equals requires.
                 */
                override fun hashCode() = super.hashCode() + 1
            }
        }

    private companion object {
        /**
         * The binary name, matched exactly by shouldAcquire.
         */
        const val APP_HELPER = "kotlin.collections.unsigned.DumpText"
    }
}
