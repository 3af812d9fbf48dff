/*
 * Finds a writable app-specific directory on external storage when it is mounted, otherwise falls
 * back to internal storage. getExternalDir picks the cache or files directory from the context, or
 * builds a fixed sdcard path when the context returns null, and returns null when the directory
 * cannot exist. resolveDir uses the application context and creates the chosen directory.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.os.Environment
import com.syretor.android.framework.SyretorApplication
import java.io.File

object FileDirs {
    @SuppressLint("SdCardPath")
    fun getExternalDir(context: Context, isCacheDir: Boolean): File? {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            val externalCacheDir = context.externalCacheDir
            val externalFilesDir = context.getExternalFilesDir(null)
            var dir: File? = if (isCacheDir) externalCacheDir else externalFilesDir
            // A null platform directory falls back to a path built from the package name, e.g.
            // ".../files".
            if (dir == null) {
                val packageName = context.packageName
                dir =
                    File("/sdcard/Android/data/$packageName/${(if (isCacheDir) "cache" else "files")}")
            }
            // Null is returned only when the directory is missing and mkdirs fails.
            if (dir.exists() || dir.mkdirs()) {
                return dir
            }
        }
        return null
    }

    fun resolveDir(onlyUseInternalFiles: Boolean = false): File {
        val context = SyretorApplication.appContext()
        val filesDir: File = context.filesDir
        val dir = getExternalDir(context, false) ?: context.filesDir
        // Internal files dir on request, otherwise the external files dir (internal as fallback)
        return (if (onlyUseInternalFiles) filesDir else dir).apply { mkdirs() }
    }
}
