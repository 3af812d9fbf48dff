/*
 * Wraps a Kotlin lambda as a Runnable so it can be posted to an Android Handler.
 */
package app.logging

class InvokeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() = action()
}
