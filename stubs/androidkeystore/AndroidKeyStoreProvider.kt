// Stand-in for the device's AndroidKeyStore: a JCA provider named "AndroidKeyStore" whose KeyStore
// of that type keeps secret keys in this process's memory. Keys get in by setKeyEntry, as the
// earlier app left its key on the device; the cipher work stays with the platform's own AES/GCM.
package androidkeystore

import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.cert.Certificate
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory stand-in for the device keystore") {
    init {
        put("KeyStore.AndroidKeyStore", AndroidKeyStoreSpi::class.java.name)
    }
}

class AndroidKeyStoreSpi : KeyStoreSpi() {
    companion object {
        /** One store for the process, as the device has one. */
        private val keys = ConcurrentHashMap<String, Key>()
    }

    override fun engineLoad(stream: InputStream?, password: CharArray?) {}

    override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]

    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
        keys[alias] = key
    }

    override fun engineDeleteEntry(alias: String) {
        keys.remove(alias)
    }

    override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)

    override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)

    override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)

    override fun engineSize(): Int = keys.size

    // Secret keys only: no certificates are kept.
    override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null

    override fun engineGetCertificate(alias: String): Certificate? = null

    override fun engineGetCreationDate(alias: String): Date? = null

    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) {
        throw KeyStoreException("encoded keys are not supported")
    }

    override fun engineSetCertificateEntry(alias: String, cert: Certificate) {
        throw KeyStoreException("certificates are not supported")
    }

    override fun engineIsCertificateEntry(alias: String): Boolean = false

    override fun engineGetCertificateAlias(cert: Certificate): String? = null

    override fun engineStore(stream: OutputStream?, password: CharArray?) {
        throw UnsupportedOperationException("the device keystore is not stored to a stream")
    }
}
