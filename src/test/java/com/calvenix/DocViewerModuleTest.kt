/*
 * Tests the document viewer module against a real HTTP server on the loopback address. Each test
 * serves a body with chosen headers and calls viewURL. It then checks the file saved in the app's
 * cache, the cookie the server received and the view intent Robolectric recorded. installViewer
 * adds a handler for every type; the test that skips it expects VIEW_FAILED.
 */
package com.calvenix

import android.content.Intent
import android.webkit.CookieManager
import androidx.core.content.FileProvider
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DocViewerModuleTest {
    /**
     * Port 0 lets the system pick a free port; server.address.port gives the real one later.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { start() }
    /**
     * The handler thread sets this to the Cookie header of the last request, or to null when none
     * was sent.
     */
    private var requestCookie: String? = null

    /** Robolectric gives each test a cache directory of its own; FileProvider keeps the first one it saw. */
    @Before
    fun forgetFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    @After
    fun stop() = server.stop(0)

    /** Serves [body] at [path] with the given headers and returns its URL; other paths answer 404. */
    private fun serve(path: String, body: String, vararg headers: Pair<String, String>): String {
        // Each path gets its own context, so a path that was never served answers 404, which
        // failedDownloadsReject relies on.
        server.createContext(path) { exchange ->
            requestCookie = exchange.requestHeaders.getFirst("Cookie")
            headers.forEach { (name, value) -> exchange.responseHeaders.add(name, value) }
            val bytes = body.toByteArray()
            // The length is the byte count, so the response is framed by bytes rather than by
            // characters.
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        return "http://127.0.0.1:${server.address.port}$path"
    }

    /** Held for the whole test, as React Native holds its modules: the task keeps only a weak reference. */
    private val docViewer by lazy { nativeModules()["DocViewer"] as DocViewerModule }

    private fun view(url: String) = Outcome().also { docViewer.viewURL(url, it.promise) }.await()

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next one, or null
     * when none is left.
     */
    private fun started() = shadowOf(app()).nextStartedActivity

    @Test
    fun viewURLOpensTheDownloadThroughTheFileProvider() {
        installViewer()
        val url = serve("/files/7", "report body",
            "Content-Disposition" to "attachment; filename=\"my report?.pdf\"",
            "Content-Type" to "application/pdf; charset=UTF-8")
        CookieManager.getInstance().setCookie(url, "JSESSIONID=abc")
        assertEquals(listOf("resolve", true), view(url))
        assertEquals("JSESSIONID=abc", requestCookie)
        // The quotes drop away and both the space and the '?' become underscores, so "my
        // report?.pdf" is stored as my_report.pdf.
        assertEquals("report body", File(app().cacheDir, "my_report.pdf").readText())
        val intent = started()
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content://com.infinitecampus.parent.calvenix.fileprovider/cache/my_report.pdf", intent.data.toString())
        // The charset parameter is dropped before the Content-Type becomes the intent's type.
        assertEquals("application/pdf", intent.type)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.flags)
    }

    @Test
    fun untypedOrWordAnswersGetTheirTypeAndName() {
        installViewer()
        // octet-stream names no type, so the type comes from the .txt in the path, and the file is
        // named download with that extension.
        view(serve("/files/notes.txt", "notes", "Content-Type" to "application/octet-stream"))
        assertEquals("text/plain", started().type)
        assertEquals("notes", File(app().cacheDir, "download.txt").readText())
        // This path has no extension, and application/ms-word is mapped to application/msword with
        // the .doc extension.
        view(serve("/files/letter", "letter", "Content-Type" to "application/ms-word"))
        assertEquals("application/msword", started().type)
        assertEquals("letter", File(app().cacheDir, "download.doc").readText())
    }

    @Test
    fun failedDownloadsReject() {
        // The socket is closed when use ends, so its port refuses connections, giving a connection
        // failure beside the 404 of the missing path.
        val closedPort = ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { it.localPort }
        for (url in listOf("http://127.0.0.1:${server.address.port}/missing", "http://127.0.0.1:$closedPort/file")) {
            assertEquals(listOf("reject", "DOWNLOAD_FAILED"), view(url).take(2))
        }
    }

    @Test
    fun fileThatNoAppViewsRejectsAndStartsNothing() {
        // No viewer is installed here, so no activity matches the intent.
        assertEquals(listOf("reject", "VIEW_FAILED"), view(serve("/files/a.pdf", "pdf")).take(2))
        assertNull(started())
    }
}
