/*
 * Gives lazy access to the window layout extension component and yields null when the device
 * cannot provide it. The first read runs an SDK check and four reflective checks through
 * runSafely, and only then asks WindowExtensionsProvider for the component. The result, including
 * null, is computed once and reused.
 */
package unnamed

import android.os.Build
import androidx.window.extensions.WindowExtensionsProvider
import androidx.window.extensions.layout.WindowLayoutComponent
import java.lang.reflect.Method
import kotlin.reflect.KClass

object WindowExtensionsHelper {
    private val extensionsLazy: Lazy<WindowLayoutComponent?> = lazy {
        val loader = WindowExtensionsHelper::class.java.classLoader
        // The extensions are only queried when every required class and method is present
        if (loader != null &&
            Build.VERSION.SDK_INT >= 24 &&
            runSafely(ExtensionsProviderCheck(loader)) &&
            runSafely(ExtensionsInterfaceCheck(loader)) &&
            runSafely(LayoutComponentCheck(loader)) &&
            runSafely(LayoutFeatureCheck(loader))
        ) {
            try {
                WindowExtensionsProvider.getWindowExtensions().windowLayoutComponent
            } catch (e: UnsupportedOperationException) {
                null
            }
        } else {
            null
        }
    }

    val windowLayoutComponent: WindowLayoutComponent?
        get() = extensionsLazy.value

    fun returnsClass(method: Method, kClass: KClass<*>): Boolean {
        // Exact match only: a method that returns a subclass or superclass of kClass gives false.
        return method.returnType.equals(kClass.java)
    }

    fun runSafely(block: () -> Boolean): Boolean {
        // Only missing-class and missing-method errors become false; any other exception from the
        // block reaches the caller.
        return try {
            block()
        } catch (e: ClassNotFoundException) {
            false
        } catch (e: NoSuchMethodException) {
            false
        }
    }
}
