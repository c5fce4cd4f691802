/*
 * Tests the cookie module through the registry the app builds. Cookies are put into Android's
 * shared CookieManager, the module is fetched by its name, and each test then reads the store.
 * clearCookies settles its promise through Outcome, whose await idles the main looper until
 * resolve or reject has been recorded.
 */
package com.calvenix

import android.webkit.CookieManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CookieManagerModuleTest {
    private val url = "https://campus.example.org/campus/portal"
    private val cookies = CookieManager.getInstance()
    /**
     * This is a getter, so each use builds the modules afresh from the app's packages.
     */
    private val module get() = nativeModules()["CookieManager"] as CookieManagerModule

    private fun clear() = Outcome().also { module.clearCookies(url, it.promise) }.await()

    @Test
    fun flushCookiesLeavesTheStoredCookies() {
        cookies.setCookie(url, "JSESSIONID=abc")
        module.flushCookies()
        assertEquals("JSESSIONID=abc", cookies.getCookie(url))
    }

    @Test
    fun clearCookiesKeepsOnlyDeviceAndCampusCookies() {
        // A value that holds '=' must come back whole, as the kept set below expects.
        listOf("_didToken=a=b", "appName=parent", "portalLang=en", "JSESSIONID=abc", "apps=1").forEach { cookies.setCookie(url, it) }
        cookies.setCookie("https://other.example.org/", "other=1")
        assertEquals(listOf("resolve", null), clear())
        assertEquals(setOf("_didToken=a=b", "appName=parent", "portalLang=en"), cookies.getCookie(url).split("; ").toSet())
        // Cookies of another host are removed too, not only those stored for url.
        assertNull(cookies.getCookie("https://other.example.org/"))
    }

    @Test
    fun clearCookiesWithNoCookieStillResolves() {
        assertEquals(listOf("resolve", null), clear())
        assertNull(cookies.getCookie(url))
    }
}
