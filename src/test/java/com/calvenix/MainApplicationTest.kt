/*
 * Checks the app's startup wiring. The reactHost holds the core, cookie and document viewer
 * packages in that order, and the app's modules resolve by name to their classes. nativeModules
 * skips BaseReactPackage instances, so the map holds only these two.
 */
package com.calvenix

import com.facebook.react.shell.MainReactPackage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
    @Test
    fun startsReactNativeWithBothNativeModules() {
        assertEquals(
            listOf(MainReactPackage::class, CookieManagerPackage::class, DocViewerPackage::class),
            reactPackages().map { it::class })
        assertEquals(
            mapOf("CookieManager" to CookieManagerModule::class, "DocViewer" to DocViewerModule::class),
            nativeModules().mapValues { it.value::class })
    }
}
