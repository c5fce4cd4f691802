/*
 * Exposes WebView cookie-store operations to React Native under the name "CookieManager": flushing
 * the store to disk, and clearing every cookie while keeping selected ones for one URL.
 * clearCookies reads the cookie string for that URL and picks the cookies to keep. It gives each
 * one a Path attribute and passes the list to saveCookies, which wipes the store and writes them
 * back. The promise is resolved with null in a finally block, so it still resolves when the save
 * step throws.
 */
package com.calvenix

import android.util.Log
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import kotlinx.coroutines.runBlocking
import java.net.URI
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class CookieManagerModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String {
        return "CookieManager"
    }

    @ReactMethod
    fun flushCookies(){
        android.webkit.CookieManager.getInstance().flush()
    }

    @ReactMethod
    fun clearCookies(campusUrl: String, promise: Promise) {
        // Load saved cookies and replace after all cookies cleared
        val uri = URI(campusUrl)
        // getCookie returns one "a=1; b=2" style string covering every cookie sent to this URL, or
        // null when there are none.
        val currentCookies = android.webkit.CookieManager.getInstance().getCookie(uri.toString())
        val cookiesToKeep = mutableMapOf<String, String>()
        if (currentCookies != null) {
            // Splitting on ";" leaves leading spaces on each pair, which the trims below remove.
            val cookies = currentCookies.split(";")
            for (c in cookies) {
                val nameValue = c.split("=", limit = 2)
                if (nameValue.isNotEmpty()) {
                    val key = nameValue[0].trim()
                    // Kept names are any starting with "_did" plus the four exact names in
                    // campusCookies; a name repeated in the string keeps its last value.
                    if (key.startsWith(IDENTIFIER) || campusCookies.contains(key) ) {
                        cookiesToKeep[key] = nameValue[1].trim()
                    }
                }
            }
        }
        // portalLang and appName get Path=/ and every other kept cookie gets Path=/campus, so
        // "appName=x" becomes "appName=x; Path=/".
        val cookiesStrings: List<String> = cookiesToKeep.map {
            "${it.key}=${it.value}${
                if (it.key == PORTALLANG || it.key == APPNAME) {
                    "; Path=/"
                } else {
                    "; Path=/campus"
                }
            }"
        }
        try {
            // runBlocking holds the calling bridge thread until saveCookies resumes its
            // continuation.
            runBlocking {
                saveCookies(uri, cookiesStrings)
            }
        } catch (e: Exception) {
            Log.e(name, "Failed to replace cookie after clearing", e)
            return
        } finally {
            promise.resolve(null)
        }
    }

    /**
     * Removing and flushing first persists the empty store; the kept cookies are then set against
     * the same URL string and flushed again. The continuation resumes straight away and does not
     * wait for removeAllCookies, whose callback is null.
     */
    suspend fun saveCookies(uri: URI, cookies: List<String>) = suspendCoroutine<Unit> { continuation ->
        val cookieManager = android.webkit.CookieManager.getInstance()
        cookieManager.removeAllCookies(null)
        cookieManager.flush()
        for (c in cookies) {
            cookieManager.setCookie(uri.toString(), c)
        }
        cookieManager.flush()
        continuation.resume(Unit)
    }

    companion object {
        val campusCookies = setOf(APPNAME, "campus_hybrid_app", PORTALLANG, "portalApp")
        const val IDENTIFIER = "_did"
        const val PORTALLANG = "portalLang"
        const val APPNAME = "appName"
    }

}
