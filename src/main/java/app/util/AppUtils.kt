@file:JvmName("AppUtils")

package app.util

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fonts.instagram.followers.Fonts

/**
 * The app's string [resId]; [expression] names the lookup for the reader.
 */
fun getAppString(resId: Int, expression: String): String = Fonts.context.getString(resId)

fun packageInstalled(context: Context, packageName: String?): Boolean {
    if (packageName.isNullOrEmpty()) return false
    return try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}

val Context.isNetworkConnected: Boolean
    get() {
        val manager = getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

/**
 * The middle of the visible range that starts at [firstVisible]: (first + last visible) / [count].
 */
fun LinearLayoutManager.computePageIndex(firstVisible: Int, count: Int): Int =
    (firstVisible + findLastVisibleItemPosition()) / count

/**
 * Scrolls the list by the left edge of its child at [index].
 */
fun RecyclerView.scrollByChildLeft(index: Int) = scrollBy(getChildAt(index).left, 0)

/**
 * The list's layout manager as [type]; [expression] names the list for the reader.
 */
fun <T : RecyclerView.LayoutManager> RecyclerView.requireLayoutManager(expression: String, type: Class<T>): T =
    type.cast(layoutManager)!!

fun <T : RecyclerView.LayoutManager> RecyclerView.requireViewLayoutManager(type: Class<T>, block: (RecyclerView, T) -> Unit) =
    block(this, type.cast(layoutManager)!!)
