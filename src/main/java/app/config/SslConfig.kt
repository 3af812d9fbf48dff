/*
 * Builds one TLS socket factory per process, created on first access of the lazily synchronized
 * instance, whose trust store holds only the X509 certificates that AndroidCAStore lists under
 * aliases starting with system. All setup runs in the constructor, so socketFactory is either set
 * or left null by the time instance returns.
 */
package app.config

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory

class SslConfig private constructor() {
    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SslConfig()
        }
    }

    /**
     * Stays null if setup throws (e.g. where there is no AndroidCAStore); requests then use the
     * client's default TLS settings.
     */
    var socketFactory: SSLSocketFactory? = null

    init {
        try {
            // Trust only the system CA certificates from the Android CA store
            val trustStore = KeyStore.getInstance(KeyStore.getDefaultType()).also { it.load(null, null) }
            val androidCAStore: KeyStore = KeyStore.getInstance("AndroidCAStore").apply { load(null, null) }

            val certAliases = androidCAStore.aliases()
            while (certAliases.hasMoreElements()) {
                val alias = certAliases.nextElement()
                // Aliases without the system prefix are skipped, as are entries that are not X509
                // certificates.
                if (alias.startsWith("system")) {
                    (androidCAStore.getCertificate(alias) as? X509Certificate)?.let {
                        trustStore.setCertificateEntry(alias, it)
                    }
                }
            }

            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply {
                init(trustStore)
            }
            val trustManagers = trustManagerFactory.trustManagers

            val keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply {
                // No key store is given, so no client certificates are offered.
                init(null, null)
            }
            val keyManagers = keyManagerFactory.keyManagers

            val sslContext = SSLContext.getInstance("TLS").apply {
                // A null SecureRandom lets the provider use its default source of randomness.
                init(keyManagers, trustManagers, null)
            }

            socketFactory = sslContext.socketFactory
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
