// The host's part, as uni-app x does it: registers the five modules, then runs the calls in the
// file named by -Dcalls, one a line: `<module> <methodId> <JSON array of arguments>`, where "$N"
// stands for the result of the N-th call line and "$element" for the page element. Host lines:
// `touch down|move|up|cancel X Y`, `wait MS` and `snap FILE.png`. With -Drkstorage=FILE the old
// app's AsyncStorage database is copied into place first.
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidkeystore.AndroidKeyStoreProvider
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import java.io.File
import java.io.FileOutputStream
import java.security.KeyStore
import java.security.Security
import java.time.Duration
import javax.crypto.KeyGenerator
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HostExample {
    @Test
    fun run() {
        val calls = System.getProperty("calls") ?: return
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The device as the earlier React Native app left it: its keystore key and, if given, its database.
        Security.addProvider(AndroidKeyStoreProvider())
        val keyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)
        keyStore.setKeyEntry("ybz_store_key_v1", KeyGenerator.getInstance("AES").generateKey(), null, null)
        System.getProperty("rkstorage")?.let { File(it).copyTo(activity.getDatabasePath("RKStorage"), true) }

        uts.sdk.modules.ybzDeck.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzMigrate.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzOcr.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzLlama.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzAsr.UniUTSMethodRegister.registerUTSMethod()
        val element = UniNativeViewElement(
            { view -> activity.setContentView(view, ViewGroup.LayoutParams(-1, -1)) },
            { event -> println("event " + event.type + " " + event.detail) })

        val results = ArrayList<Any?>()
        var downTime = 0L
        for (line in File(calls).readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
            val words = line.split(Regex("\\s+"), 3)
            when (words[0]) {
                "touch" -> {
                    val action = listOf("down", "up", "move", "cancel").indexOf(words[1])
                    val xy = words[2].split(Regex("\\s+"))
                    val now = SystemClock.uptimeMillis()
                    if (action == MotionEvent.ACTION_DOWN) downTime = now
                    val ev = MotionEvent.obtain(downTime, now, action, xy[0].toFloat(), xy[1].toFloat(), 0)
                    activity.dispatchTouchEvent(ev)
                    ev.recycle()
                }
                "wait" -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(words[1].toLong()))
                "snap" -> {
                    val decor = activity.window.decorView
                    val bmp = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
                    decor.draw(Canvas(bmp))
                    FileOutputStream(words[1]).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                }
                else -> {
                    val n = results.size + 1
                    val args = (JSON.parse<UTSArray<Any?>>(words.getOrElse(2) { "[]" }) ?: UTSArray()).map {
                        when {
                            it == "\$element" -> element
                            it is String && it.matches(Regex("\\$\\d+")) -> results[it.substring(1).toInt() - 1]
                            else -> it
                        }
                    }
                    val result = try {
                        UTSBridge.callUTSMethod(words[0], words[1].toInt(), args.toTypedArray())
                    } catch (e: Exception) {
                        println("$n: error: " + e.message)
                        results.add(null)
                        continue
                    }
                    println("$n: " + (if (result == Unit) "undefined" else result))
                    results.add(result)
                }
            }
        }
    }
}
