// Stand-in for the Hermes JS engine, whose native half cannot load on the JVM.
package stubs

import com.facebook.jni.HybridData
import com.facebook.react.runtime.hermes.HermesInstance
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(HermesInstance::class)
class ShadowHermesInstance {
    companion object {
        @JvmStatic
        @Implementation
        protected fun initHybrid(allocInOldGenBeforeTTI: Boolean): HybridData = HybridData()
    }
}
