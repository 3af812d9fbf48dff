/*
 * Reads a static field of ActivityManagerNative by reflection, and provides an InvocationHandler
 * that forwards every proxied call to one wrapped target, unchanged.
 */
package app.common

import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object ReflectionHelper {

    /**
     * Before API 26 the IActivityManager singleton is ActivityManagerNative.gDefault.
     */
    fun singletonInstance(singletonClass: Class<*>): Any? {
        // Class.forName or getDeclaredField throws when the platform lacks this class or field,
        // and nothing here catches it.
        val field = Class.forName("android.app.ActivityManagerNative").getDeclaredField("gDefault")
        field.isAccessible = true
        // The field is static, so the receiver is null; a null value, or one that isn't an
        // instance of singletonClass, gives null.
        return field[null]?.takeIf { singletonClass.isInstance(it) }
    }

    /**
     * Hands every IActivityManager call to the original instance.
     */
    class ActivityManagerProxyHandler(private val target: Any) : InvocationHandler {
        override fun invoke(proxy: Any?, method: Method, args: Array<out Any?>?): Any? {
            return try {
                method.invoke(target, *(args ?: emptyArray()))
            } catch (e: InvocationTargetException) {
                // Rethrows the exception the target threw instead of the reflection wrapper, so
                // the proxy's callers see the real failure.
                throw e.targetException
            }
        }
    }
}
