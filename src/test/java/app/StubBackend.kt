package app

import java.io.File

/**
 * Starts the backend stand-in (stubs/server, built into target/server-classes) once per test JVM on a free
 * port of this machine and points the app's endpoints at it through the `backend.url` system property.
 */
object StubBackend {
    private val root = File(System.getProperty("project.root", "."))
    val store = File(root, "target/server-store")

    val url: String by lazy {
        val process = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path, "-cp", File(root, "target/server-classes").path,
            "server.BackendServer", "0", File(root, "stubs/server/data").path, store.path
        ).redirectError(ProcessBuilder.Redirect.INHERIT).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val line = process.inputStream.bufferedReader().readLine() ?: error("backend stand-in did not start")
        "http://" + line.substringAfter("listening ").trim()
    }

    fun start(): String = url.also { System.setProperty("backend.url", it) }
}
