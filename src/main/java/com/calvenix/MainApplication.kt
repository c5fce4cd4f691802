/*
 * Application entry point that builds the React Native host from the autolinked packages plus
 * CookieManagerPackage and DocViewerPackage. onCreate loads React Native once at process start.
 */
package com.calvenix

import android.app.Application
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeApplicationEntryPoint.loadReactNative
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {

  /**
   * by lazy creates the host on first access and reuses that one instance afterwards.
   */
  override val reactHost: ReactHost by lazy {
    getDefaultReactHost(
      context = applicationContext,
      packageList =
            PackageList(this).packages.apply {
              add(CookieManagerPackage())
              add(DocViewerPackage())
            },
    )
  }

  override fun onCreate() {
    super.onCreate()
    loadReactNative(this)
  }
}
