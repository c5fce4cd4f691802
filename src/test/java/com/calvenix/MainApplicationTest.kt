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
        assertEquals(setOf("CookieManager", "DocViewer"), nativeModules().keys)
        assertEquals(CookieManagerModule::class, nativeModules()["CookieManager"]!!::class)
        assertEquals(DocViewerModule::class, nativeModules()["DocViewer"]!!::class)
    }
}
