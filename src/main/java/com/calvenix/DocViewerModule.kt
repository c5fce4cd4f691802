/*
 * Downloads a URL into the app cache and opens it in an external viewer, reporting the outcome
 * through a React Native promise. viewURL starts a DownloadFileTask. Its doInBackground sends the
 * WebView cookies for the URL and takes a file name from Content-Disposition. It takes a MIME type
 * from Content-Type, the file name or the URL, then streams the body into cacheDir. onPostExecute
 * wraps the file in a FileProvider URI and starts an ACTION_VIEW intent with read permission
 * granted. A null result means doInBackground has already rejected the promise, so onPostExecute
 * then does nothing.
 */
package com.calvenix

import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.webkit.CookieManager
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class DocViewerModule(context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    override fun getName(): String {
        return "DocViewer"
    }

    @ReactMethod
    fun viewURL(url: String, promise: Promise) {
        // The context is held weakly; if it is gone when the task runs, get()!! throws and that
        // becomes a DOWNLOAD_FAILED rejection.
        val task = DownloadFileTask(url, promise, WeakReference(reactApplicationContext))
        task.execute()
    }

    /**
     * Carries the cached file and its MIME type, which may be null when no source gave one.
     */
    private class FileData(val file: File, val mimeType: String?)
    private class DownloadFileTask(
        val url: String,
        val promise: Promise,
        val context: WeakReference<ReactApplicationContext>
    ) : AsyncTask<Unit, Unit, FileData?>() {
        /**
         * Set in doInBackground from the resolved content type and used there to build a fallback
         * file name.
         */
        var mimeType: String? = null
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Unit): FileData? {
            try {
                val appContext = context.get()!!.applicationContext
                // The Cookie header must be set before the first getHeaderField call, because that
                // call sends the request.
                val cookie = CookieManager.getInstance().getCookie(url)
                val connection = URL(url).openConnection() as HttpURLConnection
                try {
                    if (cookie != null) {
                        connection.setRequestProperty("Cookie", cookie)
                    }

                    var filename : String? = null
                    //Get file name
                    val disposition = connection.getHeaderField("Content-Disposition")
                    if (disposition != null) {
                        // `attachment; filename="report.pdf"` yields report.pdf, with or without
                        // the quotes; an unquoted name ends at the next `;`.
                        val regex = Regex("(?<=filename=\")[^\"]+|(?<=filename=)[^\";]+")
                        filename = regex.find(disposition)?.value
                    }

                    //Get MIME Type
                    val contentType = connection.getHeaderField("Content-Type")
                    // Drops parameters, so "text/html; charset=UTF-8" becomes "text/html"; split
                    // always yields at least one element, so first() cannot fail.
                    var contentTypeMime: String? = contentType?.split(";")?.first()
                    //The server returned a default octet type. Lets see if we can guess it
                    if (contentTypeMime == null || contentTypeMime == "application/force-download" ||
                        contentTypeMime == "application/octet-stream"
                    ) {
                        contentTypeMime = null
                    }
                    // The extension is looked up in the file name first and in the URL second; for
                    // example, octet-stream with "report.pdf" yields application/pdf.
                    if (contentTypeMime == null) {
                        //Get from file name
                        contentTypeMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                            MimeTypeMap.getFileExtensionFromUrl(filename)
                        )
                        if (contentTypeMime == null) {
                            //Get from URL
                            contentTypeMime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                                MimeTypeMap.getFileExtensionFromUrl(url)
                            )
                        }
                    }
                    mimeType = contentTypeMime
                    //Word mime types
                    if (mimeType == "application/ms-word") {
                        mimeType = "application/msword"
                    }
                    //If filename is null, build new name
                    if (filename == null) {
                        // For example, application/pdf gives "download.pdf", and an unknown or
                        // null type gives plain "download".
                        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                        filename = if (ext != null) "download.$ext" else "download"
                    }
                    //Check name for invalid characters
                    val cacheDir = appContext.cacheDir
                    // Strips slashes and other characters reserved in file names so the name stays
                    // inside cacheDir; "a/b:c d.pdf" becomes "abc_d.pdf" after the space
                    // replacement.
                    var name : String = filename.replace(Regex("[?/\\\\*|<\":>+\\[\\]']"), "")
                    name = name.replace(" ", "_")
                    // A later download with the same name overwrites this file, since
                    // FileOutputStream truncates it.
                    val file = File(cacheDir, name)
                    // This will automatically create a new file
                    FileOutputStream(file).use { output ->
                        connection.inputStream.use { input ->
                            input.copyTo(output)
                        }
                    }
                    return FileData(file, mimeType)
                } finally {
                    // Disconnects after a successful copy and after a failure alike.
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any failure, including a missing context, bad URL or I/O error, rejects the
                // promise here and returns null.
                promise.reject("DOWNLOAD_FAILED", "Failed to download file", e)
            }
            return null
        }

        override fun onPostExecute(fileData: FileData?) {
            if (fileData != null) {
                try {
                    val appContext = context.get()!!.applicationContext
                    // The authority string must match a FileProvider declared for the app, or
                    // getUriForFile throws and the call ends in VIEW_FAILED.
                    val uri: Uri = FileProvider.getUriForFile(appContext, "com.infinitecampus.parent.calvenix.fileprovider", fileData.file)
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.setDataAndType(uri, fileData.mimeType)
                    // NEW_TASK is required because the activity is started from the application
                    // context, not from an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    // A null result means no installed app handles this type, so the promise is
                    // rejected instead of letting startActivity fail.
                    if (intent.resolveActivity(appContext.packageManager) != null) {
                        appContext.startActivity(intent)
                        promise.resolve(true)
                    } else {
                        promise.reject("VIEW_FAILED", "Unable to launch ACTION_VIEW intent")
                    }
                } catch (e: Exception) {
                    promise.reject("VIEW_FAILED", "Failed to share file with ACTION_VIEW intent", e)
                }
            }
        }
    }
}
