/*
 * Reads every key/value row of the AsyncStorage SQLite table read-only and returns them as one
 * hand-built JSON string, and stores strings in private SharedPreferences encrypted with an
 * AES-GCM key looked up in the Android Keystore. secureSet and secureGet share the Base64
 * "iv.cipher" packing, and neither creates the key, so both fail until a key exists under
 * KEY_ALIAS. dumpAsyncStorage and the secure functions catch every Throwable and report failure
 * only through their return value.
 */
package uts.sdk.modules.ybzMigrate

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.util.Base64
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.toString
import java.io.File
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import kotlin.text.Charsets
import org.json.JSONObject

/**
 * 旧 RN 数据迁移：读出 AsyncStorage (RKStorage) 数据库中的键值，
 * 并提供基于 AndroidKeyStore 密钥的安全存储读写。
 */

val DB_NAME: String = "RKStorage"
val SECURE_PREFS: String = "ybz_secure"
val KEY_ALIAS: String = "ybz_store_key_v1"
val TRANSFORM: String = "AES/GCM/NoPadding"

/**
 * JSONObject.quote adds the surrounding double quotes and escapes, so the result is a complete
 * JSON string literal ready to splice.
 */
fun qs(s: String): String {
	return JSONObject.quote(s)
}

/**
 * items must already be comma-joined JSON objects; result(true, "ok", 2, "{..},{..}", "") yields
 * {"ok":true,"reason":"ok","count":2,"items":[{..},{..}],"error":""}.
 */
fun result(ok: Boolean, reason: String, count: Number, items: String, error: String): String {
	val o = "{\"ok\":" + (if (ok) "true" else "false") + ",\"reason\":" + qs(reason)
	return o + ",\"count\":" + count.toString(10) + ",\"items\":[" + items + "],\"error\":" + qs(error) + "}"
}

fun dumpAsyncStorage(): String {
	var db: SQLiteDatabase? = null
	var cursor: Cursor? = null
	try {
		val ctx = UTSAndroid.getAppContext()
		if (ctx == null) {
			return result(false, "no-context", 0, "", "")
		}
		val path = ctx.getDatabasePath(DB_NAME).absolutePath
		val file = File(path)
		if (!file.exists()) {
			return result(false, "no-db", 0, "", path)
		}
		db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY)
		val arr = UTSArray<String>()
		cursor = db.rawQuery("SELECT key, value FROM catalystLocalStorage", null)
		while (cursor.moveToNext()) {
			val k = cursor.getString(0)
			val v = cursor.getString(1)
			// Rows with a null key or value are skipped, so count can be lower than the table's
			// row count.
			if (k != null && v != null) {
				arr.push("{\"k\":" + qs(k) + ",\"v\":" + qs(v) + "}")
			}
		}
		cursor.close()
		db.close()
		return result(true, "ok", arr.length, arr.join(","), "")
	} catch (e: Throwable) {
		cursor?.close()
		db?.close()
		// The exception's string form goes into error, while the "no-db" case puts the database
		// path there instead.
		return result(false, "db-error", 0, "", "" + e)
	}
}

/** 读取：SECURE_PREFS 中的值（格式：b64iv "." b64cipher）用 KEY_ALIAS 密钥解密；失败时返回空串 */
fun secureGet(key: String): String {
	try {
		val ctx = UTSAndroid.getAppContext()
		if (ctx == null) {
			return ""
		}
		val sp = ctx.getSharedPreferences(SECURE_PREFS, Context.MODE_PRIVATE)
		val stored = sp.getString(key, "")
		if (stored == null || stored.length == 0) {
			return ""
		}
		val dot = stored.indexOf(".")
		// dot <= 0 also rejects a stored value that starts with ".", since its IV part would be
		// empty.
		if (dot <= 0) {
			return ""
		}
		val iv = Base64.decode(stored.substring(0, dot), Base64.NO_WRAP)
		val cipherBytes = Base64.decode(stored.substring(dot + 1), Base64.NO_WRAP)
		val keyStore = KeyStore.getInstance("AndroidKeyStore")
		keyStore.load(null)
		val secretKey = keyStore.getKey(KEY_ALIAS, null)
		if (secretKey == null) {
			return ""
		}
		val cipher = Cipher.getInstance(TRANSFORM)
		// 128 is the GCM tag length in bits; doFinal throws on altered data or a different key,
		// and the catch turns that into "".
		cipher.init(Cipher.DECRYPT_MODE, secretKey, GCMParameterSpec(128, iv))
		val plain = cipher.doFinal(cipherBytes)
		return String(plain, Charsets.UTF_8)
	} catch (e: Throwable) {
		return ""
	}
}

/** 写入：用 KEY_ALIAS 密钥加密后存入 SECURE_PREFS；密钥不存在时返回 false */
fun secureSet(key: String, value: String): Boolean {
	try {
		val ctx = UTSAndroid.getAppContext()
		if (ctx == null) {
			return false
		}
		val keyStore = KeyStore.getInstance("AndroidKeyStore")
		keyStore.load(null)
		var secretKey = keyStore.getKey(KEY_ALIAS, null)
		if (secretKey == null) {
			return false
		}
		val cipher = Cipher.getInstance(TRANSFORM)
		// Initialising without an IV lets the cipher pick a fresh one, which is read back and
		// stored beside the ciphertext for decryption.
		cipher.init(Cipher.ENCRYPT_MODE, secretKey)
		val iv = cipher.iv
		val cipherBytes = cipher.doFinal(value.toByteArray(Charsets.UTF_8))
		val packed = Base64.encodeToString(iv, Base64.NO_WRAP) + "." + Base64.encodeToString(cipherBytes, Base64.NO_WRAP)
		val sp = ctx.getSharedPreferences(SECURE_PREFS, Context.MODE_PRIVATE)
		// apply writes asynchronously, so true means the edit was queued, not that it reached
		// disk.
		sp.edit().putString(key, packed).apply()
		return true
	} catch (e: Throwable) {
		return false
	}
}

fun secureRemove(key: String): Boolean {
	try {
		val ctx = UTSAndroid.getAppContext()
		if (ctx == null) {
			return false
		}
		ctx.getSharedPreferences(SECURE_PREFS, Context.MODE_PRIVATE).edit().remove(key).apply()
		return true
	} catch (e: Throwable) {
		return false
	}
}
