/*
 * Tests ybz-ocr: method 0 opens a session from four model and key files, 1 returns an image's text
 * boxes as JSON, 2 closes the session and 3 reports the last error. An empty string means failure
 * in each call.
 */
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OcrTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun ocr(methodId: Int, vararg args: Any?): Any? = Host.call("ybz-ocr", methodId, *args)

    private fun load(): String = ocr(0, *listOf("det.onnx", "rec.onnx", "cls.onnx", "keys.txt").map { tmp.newFile(it).path }.toTypedArray()) as String

    @Test
    fun twoDarkBarsGiveTwoBoxesTopToBottom() {
        val bmp = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        canvas.drawColor(Color.WHITE)
        val ink = Paint()
        ink.color = Color.BLACK
        canvas.drawRect(10f, 10f, 150f, 30f, ink)
        canvas.drawRect(40f, 70f, 190f, 85f, ink)
        val image = tmp.newFile("receipt.png")
        image.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val session = load()
        assertNotEquals("", session)
        // drawRect fills up to but not including its right and bottom edges, so the bar from 10 to
        // 150 ends at pixel 149. The boxes give inclusive corners, top bar first.
        assertEquals("""[{"box":[10,10,149,29]},{"box":[40,70,189,84]}]""", ocr(1, session, image.path))
        assertEquals("", ocr(1, session, tmp.root.path + "/missing.png"))
    }

    @Test
    fun unknownSessionsAndMissingFilesFail() {
        assertEquals("", ocr(0, "a", "b", "c", "d"))
        assertTrue((ocr(3) as String).contains("det model"))
        val session = load()
        ocr(2, session)
        val image = tmp.newFile("blank.png")
        image.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The image is a valid PNG, so the failure comes from the closed session.
        assertEquals("", ocr(1, session, image.path))
        assertTrue((ocr(3) as String).contains("unknown session"))
    }
}
