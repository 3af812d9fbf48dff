package fonts.instagram.followers.api

import app.config.TwoDigitFormatter
import com.syretor.android.framework.SyretorApplication
import com.getkeepsafe.relinker.ReLinker

object Abc {


    init {
        try {
            System.loadLibrary("abc")
        } catch (e: Throwable) {
            // If loading fails, ReLinker gets the context and "abc"; any Throwable passed to failure()
            // is rethrown.
            val abc = object : ReLinker.LoadListener {
                override fun failure(t: Throwable) {
                    throw t
                }
                override fun success() {
                }
            }
            ReLinker.loadLibrary(SyretorApplication.appContext(), "abc", null, abc)
        }
    }

    /**
     * A native method that is implemented by the 'abc' native library,
     * which is packaged with this application.
     */

    private external fun a() : String
    private external fun b() : String
    private external fun c() : String
    /**
     * Writes the 32-byte signature of [data] into [out].
     */
    private external fun s(data: ByteArray, out: ByteArray) : Int

    /**
     * Returns the hex-encoded native signature of [parameters], followed by a dot and [parameters] itself.
     */
    fun sign(parameters: String): String {
        // Sized to the 32 bytes s writes; the Int it returns is ignored.
        val digest = ByteArray(32)
        val bytes = parameters.toByteArray()
        s(bytes, digest)
        // Masking with 255 stops negative bytes from sign-extending, e.g. -1 gives "ff", not
        // "ffffffff".
        return (digest.map { Integer.toHexString(it.toInt() and 255) }.joinToString("", transform = TwoDigitFormatter)) + ".$parameters"
    }

    val nativeB: String
        get() = b()

    val nativeCBytes: ByteArray
        get() = c().toByteArray()

    val nativeA: String
        get() = a()
}
