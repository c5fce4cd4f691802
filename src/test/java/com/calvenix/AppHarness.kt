@file:OptIn(UnstableReactNativeAPI::class)

package com.calvenix

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import com.facebook.react.BaseReactPackage
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.common.annotations.UnstableReactNativeAPI
import com.facebook.react.runtime.BridgelessReactContext
import com.facebook.react.runtime.ReactHostDelegate
import com.facebook.react.runtime.ReactHostImpl
import java.lang.reflect.Proxy
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app that Robolectric created from the manifest, and the packages it handed to its reactHost. */
fun app(): MainApplication = RuntimeEnvironment.getApplication() as MainApplication

fun reactPackages(): List<ReactPackage> {
    val field = ReactHostImpl::class.java.getDeclaredField("reactHostDelegate").apply { isAccessible = true }
    return (field.get(app().reactHost) as ReactHostDelegate).reactPackages
}

/** The packages' modules by name, made with the context React Native gives them. */
fun nativeModules(): Map<String, NativeModule> {
    val context = BridgelessReactContext(app(), app().reactHost as ReactHostImpl)
    return reactPackages().filterNot { it is BaseReactPackage }
        .flatMap { it.createNativeModules(context) }.associateBy { it.name }
}

/** Installs an app that views every type, as a device has. */
fun installViewer() {
    val viewer = ComponentName("org.example.viewer", "org.example.viewer.ViewerActivity")
    shadowOf(app().packageManager).apply {
        addActivityIfNotPresent(viewer)
        addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataType("*/*")
        })
    }
}

/** Records how a module settles its promise: the method's name, then its arguments. */
class Outcome {
    @Volatile var settled: List<Any?>? = null
    val promise = Proxy.newProxyInstance(Promise::class.java.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        settled = listOf(method.name) + args.orEmpty()
        null
    } as Promise

    /** Idles the main looper, as Android would, until the promise settles. */
    fun await(): List<Any?> {
        val end = System.currentTimeMillis() + 10_000
        while (settled == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return settled ?: error("promise not settled")
    }
}
