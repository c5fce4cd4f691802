// Stand-in for the device's native loader: SoLoader.init cannot load Android's .so files on the JVM.
package stubs

import android.content.Context
import com.facebook.soloader.ExternalSoMapping
import com.facebook.soloader.NativeLoaderToSoLoaderDelegate
import com.facebook.soloader.SoLoader
import com.facebook.soloader.nativeloader.NativeLoader
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, mapping: ExternalSoMapping?) {
            SoLoader.setInTestMode()
            NativeLoader.initIfUninitialized(NativeLoaderToSoLoaderDelegate())
        }
    }
}
