package ext.lib.android.core.base

import java.lang.reflect.ParameterizedType

object ClassUtils {

    /**
     * Walks up from [clazz] and returns the first type argument of a generic superclass that is
     * [bound] or a subclass of it.
     */
    fun findTypeArgument(clazz: Class<*>, bound: Class<*>): Class<*>? {
        var current: Class<*>? = clazz
        while (current != null) {
            val superType = current.genericSuperclass
            if (superType is ParameterizedType) {
                for (argument in superType.actualTypeArguments) {
                    val type = when (argument) {
                        is Class<*> -> argument
                        is ParameterizedType -> argument.rawType as Class<*>
                        else -> null
                    }
                    if (type != null && bound.isAssignableFrom(type)) {
                        return type
                    }
                }
            }
            current = current.superclass
        }
        return null
    }
}
