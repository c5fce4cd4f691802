package com.calvenix

import android.webkit.CookieManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start, which plain `mvn test` does not run:
 * `mvn -q test -Dtest=AppExample -Durl=URL [-Dcookies="name=value; ..."]`.
 * Robolectric starts MainApplication; its modules are then called by name, as the app's JavaScript calls them.
 */
@RunWith(RobolectricTestRunner::class)
class AppExample {
    @Test
    fun run() {
        val url = System.getProperty("url")
        val cookies = CookieManager.getInstance()
        System.getProperty("cookies")?.split(";")?.forEach { cookies.setCookie(url, it.trim()) }
        installViewer()
        val modules = nativeModules()
        val docViewer = modules["DocViewer"] as DocViewerModule
        val cookieManager = modules["CookieManager"] as CookieManagerModule

        println("viewURL: " + Outcome().also { docViewer.viewURL(url, it.promise) }.await().joinToString(" "))
        shadowOf(app()).nextStartedActivity?.let { println("started: ${it.action} ${it.data} ${it.type} flags=0x${Integer.toHexString(it.flags)}") }
        app().cacheDir.listFiles()?.forEach { println("cached: ${it.name} (${it.length()} bytes)") }
        println("cookies before clear: ${cookies.getCookie(url)}")
        println("clearCookies: " + Outcome().also { cookieManager.clearCookies(url, it.promise) }.await().joinToString(" "))
        cookieManager.flushCookies()
        println("cookies left: ${cookies.getCookie(url)}")
    }
}
