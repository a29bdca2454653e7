/*
 * Tests ybz-migrate against the state the earlier app leaves on the device. Method 0 reads its
 * RKStorage database into a JSON dump. Methods 1, 2 and 3 get, set and remove encrypted values in
 * the ybz_secure preferences, using the keystore key under the alias ybz_store_key_v1.
 */
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidkeystore.AndroidKeyStoreProvider
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import java.security.KeyStore
import java.security.Security
import javax.crypto.KeyGenerator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MigrateTest {
    private val app: Context = RuntimeEnvironment.getApplication()
    /**
     * The KeyStore is lazy so it is looked up only after device() has added the provider that
     * serves the AndroidKeyStore type.
     */
    private val keyStore: KeyStore by lazy { KeyStore.getInstance("AndroidKeyStore").also { it.load(null) } }

    @Before
    fun device() {
        Security.addProvider(AndroidKeyStoreProvider())
        // The provider keeps one key map for the whole process, so each test puts a fresh key
        // under the alias, replacing any key an earlier test deleted.
        keyStore.setKeyEntry("ybz_store_key_v1", KeyGenerator.getInstance("AES").generateKey(), null, null)
    }

    private fun dump(): UTSJSONObject = JSON.parse<UTSJSONObject>(Host.call("ybz-migrate", 0) as String)!!

    private fun oldDatabase(vararg sql: String) {
        val file = app.getDatabasePath("RKStorage")
        file.parentFile!!.mkdirs()
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        sql.forEach { db.execSQL(it) }
        db.close()
    }

    @Test
    fun dumpGivesTheRowsAsJson() {
        oldDatabase("CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT)",
            "INSERT INTO catalystLocalStorage VALUES ('user', '{\"name\":\"Li\"}'), ('gone', NULL), ('say \"hi\"', 'line\nbreak')")
        // Of the three rows, the one with a NULL value is left out, so count is 2. The second item
        // is the quoted key, and its quotes and newline come back unchanged.
        val result = dump()
        assertEquals(true, result.get("ok"))
        assertEquals(2, result.get("count"))
        val items = result.get("items") as UTSArray<*>
        assertEquals("{\"name\":\"Li\"}", (items[0] as UTSJSONObject).get("v"))
        assertEquals("say \"hi\"", (items[1] as UTSJSONObject).get("k"))
        assertEquals("line\nbreak", (items[1] as UTSJSONObject).get("v"))
    }

    @Test
    fun dumpWithoutTheDatabaseOrItsTableSaysWhy() {
        val none = dump()
        assertEquals("no-db", none.get("reason"))
        // With no file, the error carries the absolute path that was checked.
        assertEquals(app.getDatabasePath("RKStorage").absolutePath, none.get("error"))
        oldDatabase("CREATE TABLE other (a TEXT)")
        val broken = dump()
        assertEquals("db-error", broken.get("reason"))
        assertTrue(broken.getString("error", "").contains("catalystLocalStorage"))
    }

    @Test
    fun secureStoreKeepsValuesEncryptedWithTheKeystoreKey() {
        assertEquals(true, Host.call("ybz-migrate", 2, "token", "s3cr3t"))
        assertEquals("s3cr3t", Host.call("ybz-migrate", 1, "token"))
        assertEquals("", Host.call("ybz-migrate", 1, "unknown"))
        val prefs = app.getSharedPreferences("ybz_secure", 0)
        val stored = prefs.getString("token", "")!!
        // The stored text hides the value and has a dot after its first character.
        assertTrue(!stored.contains("s3cr3t") && stored.indexOf(".") > 0)
        // The second-to-last character swaps between A and B, so it always changes. The altered
        // entry then reads back as empty rather than as wrong plaintext.
        val tampered = stored.dropLast(2) + (if (stored[stored.length - 2] == 'A') "B" else "A") + stored.last()
        prefs.edit().putString("token", tampered).commit()
        assertEquals("", Host.call("ybz-migrate", 1, "token"))
        assertEquals(true, Host.call("ybz-migrate", 2, "token", "again"))
        assertEquals(true, Host.call("ybz-migrate", 3, "token"))
        assertEquals("", Host.call("ybz-migrate", 1, "token"))
    }

    @Test
    fun secureSetWithoutTheKeyWritesNothing() {
        keyStore.deleteEntry("ybz_store_key_v1")
        // Without the key, set reports false and writes no entry.
        assertEquals(false, Host.call("ybz-migrate", 2, "token", "s3cr3t"))
        assertEquals(false, app.getSharedPreferences("ybz_secure", 0).contains("token"))
    }
}
