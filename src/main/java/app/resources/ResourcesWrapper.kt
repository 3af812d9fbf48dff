/*
 * Non-instantiable holder of a synchronized helper that throws NullPointerException if the
 * application instance is null and otherwise returns the given Resources unchanged.
 */
package app.resources

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import com.syretor.android.framework.SyretorApplication
import java.util.Objects

class ResourcesWrapper private constructor() {
    companion object {
        @SuppressLint("DiscouragedPrivateApi")
        @Synchronized
        fun wrapResources(context: Context, baseResources: Resources): Resources {
            Objects.requireNonNull(SyretorApplication.application())
            return baseResources
        }
    }
}
