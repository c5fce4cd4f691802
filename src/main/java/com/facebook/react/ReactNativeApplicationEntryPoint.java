/*
 * Prepares React Native before its first use. The native libraries are loaded first, and then the
 * BuildConfig flags decide whether the new-architecture entry point loads and whether edge-to-edge
 * is switched on.
 */
package com.facebook.react;

import android.content.Context;
import com.calvenix.BuildConfig;
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint;
import com.facebook.react.soloader.OpenSourceMergedSoMapping;
import com.facebook.react.views.view.WindowUtilKt;
import com.facebook.soloader.SoLoader;
import java.io.IOException;

/** Loads React Native's native libraries and the features this app's BuildConfig switches on. */
public class ReactNativeApplicationEntryPoint {
  public static void loadReactNative(Context context) {
    try {
      SoLoader.init(context, OpenSourceMergedSoMapping.INSTANCE);
    } catch (IOException e) {
      // The loader's IOException is rethrown unchecked, so this method needs no throws clause.
      throw new RuntimeException(e);
    }
    if (BuildConfig.IS_NEW_ARCHITECTURE_ENABLED) {
      DefaultNewArchitectureEntryPoint.load();
    }
    if (BuildConfig.IS_EDGE_TO_EDGE_ENABLED) {
      WindowUtilKt.setEdgeToEdgeFeatureFlagOn();
    }
  }
}
