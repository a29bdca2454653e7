/*
 * Exercises the ybz-asr module by method id through Host.call: 0 loads a model and a tokens file
 * and returns a handle, 1 transcribes a WAV, 2 frees a handle and 3 reports the last error. The
 * recognizer in com.k2fsa.sherpa.onnx only requires both files to be readable and describes the
 * samples rather than words. So empty temp files load, and each expected text follows from the WAV
 * built here.
 */
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AsrTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun asr(methodId: Int, vararg args: Any?): Any? = Host.call("ybz-asr", methodId, *args)

    private fun load(): String = asr(0, tmp.newFile("paraformer.onnx").path, tmp.newFile("tokens.txt").path) as String

    /** A WAV with a LIST chunk before "data"; one second with a tone in 0.1-0.3 s and 0.5-0.8 s. */
    private fun wav(name: String, rate: Int = 16000, riff: String = "RIFF", seconds: Double = 1.0): String {
        val n = (rate * seconds).toInt()
        // The header takes 54 bytes: RIFF, a fmt chunk for 16-bit mono PCM, a LIST chunk of size 1
        // padded to two bytes, and the data header. Four zero bytes follow the samples, and 50 +
        // 2n is the file length minus 8.
        val b = ByteBuffer.allocate(58 + 2 * n).order(ByteOrder.LITTLE_ENDIAN)
        b.put(riff.toByteArray()).putInt(50 + 2 * n).put("WAVEfmt ".toByteArray()).putInt(16)
        b.putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
        b.put("LIST".toByteArray()).putInt(1).put(0).put(0).put("data".toByteArray()).putInt(2 * n)
        for (i in 0 until n) {
            val t = i.toDouble() / rate
            val on = t in 0.1..0.3 || t in 0.5..0.8
            b.putShort(if (on) (8000 * Math.sin(2 * Math.PI * 220 * t)).toInt().toShort() else 0)
        }
        val file = File(tmp.root, name)
        file.writeBytes(b.array())
        return file.path
    }

    @Test
    fun aWavIsTranscribed() {
        val handle = load()
        assertNotEquals("", handle)
        // 16000 samples at 16000 Hz give 1.00 s, and the silence between the two tone windows
        // makes the 20 ms frame level rise above the threshold twice. After a success the last
        // error is empty.
        assertEquals("2 voiced stretches in 1.00 s", asr(1, handle, wav("hello.wav")))
        assertEquals("", asr(3))
    }

    @Test
    fun wavsOutsideTheRulesGiveTheirErrors() {
        val handle = load()
        // Each rejected file returns an empty text and leaves its reason in the last error. With
        // seconds = 0, n is 0 and the data chunk is empty.
        assertEquals("", asr(1, handle, wav("x.wav", riff = "RIFX")))
        assertTrue((asr(3) as String).contains("not_riff"))
        assertEquals("", asr(1, handle, wav("44k.wav", rate = 44100)))
        assertTrue((asr(3) as String).contains("unsupported_wav ch=1 sr=44100"))
        assertEquals("", asr(1, handle, wav("empty.wav", seconds = 0.0)))
        assertTrue((asr(3) as String).startsWith("empty_wav"))
    }

    @Test
    fun unknownOrFreedHandlesAndUnreadableModelsFail() {
        val handle = asr(0, tmp.newFile("m.onnx").path, tmp.newFile("t.txt").path, 1) as String
        asr(2, handle)
        assertEquals("", asr(1, handle, wav("hello.wav")))
        assertEquals("no_session", asr(3))
        assertEquals("", asr(0, tmp.root.path + "/missing.onnx", tmp.root.path + "/t.txt"))
        assertTrue((asr(3) as String).startsWith("init_failed"))
        assertEquals("transcribe parameters length error, got 1 parameters", Host.error("ybz-asr", 1, handle))
    }
}
