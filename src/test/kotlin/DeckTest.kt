/*
 * Tests YbzDeck through the bridge inside a Robolectric activity. Method 50 builds it from a
 * UniNativeViewElement whose mount callback sets the content view and whose event callback is
 * logged here. Cards go in as JSON with 52 and images with 53 and 54, and the deck reports ready
 * once it is laid out. Touches dispatched to the activity flip or throw the top card. The main
 * looper runs only when idle is called, so layout, image loading and animations advance only
 * there.
 */
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.UTSArray
import io.dcloud.uts._uO
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import uts.sdk.modules.ybzDeck.DeckLayer
import uts.sdk.modules.ybzDeck.Slot
import uts.sdk.modules.ybzDeck.YbzDeck

@RunWith(RobolectricTestRunner::class)
class DeckTest {
    @get:Rule
    val tmp = TemporaryFolder()

    /**
     * Each entry joins the event type, the detail's type and the detail's key with spaces, so a
     * missing key leaves a trailing space, as in "deckEvent ready ".
     */
    private val events = ArrayList<String>()
    private lateinit var activity: Activity
    private lateinit var deck: YbzDeck
    private var downTime = 0L

    private val threeCards = """[{"key":"a","tab":"RENT","serial":"01","headline":"March rent","amount":"¥3,200"},{"key":"b"},{}]"""

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val element = UniNativeViewElement(
            { activity.setContentView(it, ViewGroup.LayoutParams(-1, -1)) },
            { events.add(it.type + " " + it.detail.getString("type", "") + " " + it.detail.getString("key", "")) })
        deck = Host.call("ybz-deck", 50, element) as YbzDeck
    }

    private fun deck(methodId: Int, vararg args: Any?): Any? = Host.call("ybz-deck", methodId, deck, *args)

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Every touch is at y = 900. downTime is kept from the last DOWN, so MOVE and UP events carry
     * the same gesture start.
     */
    private fun touch(action: Int, x: Float) {
        val now = SystemClock.uptimeMillis()
        if (action == MotionEvent.ACTION_DOWN) downTime = now
        activity.dispatchTouchEvent(MotionEvent.obtain(downTime, now, action, x, 900f, 0))
    }

    private fun loadThreeCards() {
        deck(52, threeCards)
        // 200 ms lets the root be measured, so the layers get built and ready is sent.
        idle(200)
    }

    private fun layer(i: Int): DeckLayer = deck.layers.get(i)

    private fun png(): String {
        val file = tmp.newFile("face.png")
        val bmp = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)
        bmp.eraseColor(0xFF3366CC.toInt())
        file.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else listOfNotNull((v as? TextView)?.text?.toString())

    @Test
    fun cardsAreBuiltOnceTheRootIsMeasuredAndLaidIntoTheirSlots() {
        assertSame(activity.findViewById<ViewGroup>(android.R.id.content), deck.root.parent)
        deck(52, threeCards)
        // Nothing is built or reported before the looper runs, because the cards wait for the
        // root's measurement.
        assertEquals(listOf<String>(), events)
        idle(200)
        assertEquals(listOf("deckEvent ready "), events)
        assertEquals(3, deck.root.childCount)
        val dp = deck.density.toDouble()
        assertTrue(dp > 1)
        val slots = (0..2).map { deck.slotOf(it, 3) }
        // Slot 0 is centred, and slots 1 and 2 sit 99 dp to the right and to the left; at a
        // density of 2.0 that would be 198 and -198 px.
        assertEquals(listOf(0.0, 99 * dp, -99 * dp), slots.map { it.tx.toDouble() })
        for (i in 0..2) {
            assertEquals(slots[i].tx.toFloat(), layer(i).root.translationX)
            assertEquals(slots[i].sc.toFloat(), layer(i).root.scaleX)
            assertEquals(slots[i].rot.toFloat(), layer(i).root.rotation)
        }
        // A card with no key gets k plus its index, and a card with no serial shows No.00.
        assertEquals(listOf("a", "b", "k2"), (0..2).map { layer(it).key })
        val face = texts(layer(0).root)
        assertTrue(face.containsAll(listOf("RENT", "No.01", "March rent", "¥3,200")))
        assertTrue(texts(layer(1).root).contains("No.00"))
    }

    @Test
    fun unparseableCardsLeaveAnEmptyDeck() {
        loadThreeCards()
        // Bad JSON clears every layer and view, and no second ready event is sent.
        deck(52, "{not json")
        idle(200)
        assertEquals(0, deck.layers.size)
        assertEquals(0, deck.root.childCount)
        assertEquals(listOf("deckEvent ready "), events)
    }

    @Test
    fun backgroundTakesAColourOrTransparent() {
        deck(51, "#112233")
        assertEquals(0xFF112233.toInt(), (deck.root.background as ColorDrawable).color)
        deck(51, "transparent")
        assertEquals(0, (deck.root.background as ColorDrawable).color)
    }

    @Test
    fun faceAndBackImagesAreAppliedByKey() {
        val png = png()
        deck(53, "a", png)
        loadThreeCards()
        assertEquals(View.VISIBLE, layer(0).face.visibility)
        assertNotNull(layer(0).face.drawable)
        deck(53, "b", "file://" + png)
        deck(53, "k2", File(tmp.root, "missing.png").path)
        deck(54, "b", png)
        deck(54, "zz", png)
        deck(54, "k2", File(tmp.root, "missing.png").path)
        assertEquals(listOf("face-wait a", "ready ", "face-ok b", "face-fail k2", "back-ok b", "back-wait zz", "back-fail k2"),
            events.map { it.removePrefix("deckEvent ") })
        assertEquals(View.VISIBLE, layer(1).face.visibility)
        assertNotNull(layer(1).back.drawable)
        assertEquals(View.GONE, layer(2).face.visibility)
    }

    @Test
    fun aTapFlipsTheTopCard() {
        loadThreeCards()
        touch(MotionEvent.ACTION_DOWN, 540f)
        // DOWN and UP at the same x count as a tap. The flip is reported at UP, and after 600 ms
        // the card stands at 180 degrees with its back showing.
        touch(MotionEvent.ACTION_UP, 540f)
        assertEquals("deckEvent flip a", events.last())
        idle(600)
        assertEquals(180.0, layer(0).flip.toDouble(), 0.001)
        assertEquals(View.VISIBLE, layer(0).back.visibility)
        assertEquals(View.INVISIBLE, layer(0).face.visibility)
    }

    @Test
    fun aLongDragThrowsTheTopCardAndAShortSlowOneSpringsBack() {
        loadThreeCards()
        touch(MotionEvent.ACTION_DOWN, 540f)
        touch(MotionEvent.ACTION_MOVE, 700f)
        touch(MotionEvent.ACTION_MOVE, 900f)
        // A quick 360 px drag throws card a: cur advances to 1 and a settles at the translation of
        // slotOf(2, 3).
        touch(MotionEvent.ACTION_UP, 900f)
        idle(600)
        assertEquals("deckEvent throw a", events.last())
        assertEquals(1, deck.cur.toInt())
        assertEquals(deck.slotOf(2, 3).tx.toFloat(), layer(0).root.translationX)

        touch(MotionEvent.ACTION_DOWN, 540f)
        idle(100)
        touch(MotionEvent.ACTION_MOVE, 570f)
        idle(100)
        touch(MotionEvent.ACTION_MOVE, 600f)
        idle(200)
        touch(MotionEvent.ACTION_UP, 600f)
        // A drag of 60 px over about 400 ms is too slow to throw. At UP the card still sits at tx
        // 60 under the finger. It then springs back to within 2 px of centre, with no new event.
        assertEquals(60.0, layer(1).tx.toDouble(), 0.001)
        idle(600)
        assertEquals(0.0, layer(1).tx.toDouble(), 2.0)
        assertEquals(1, deck.cur.toInt())
        assertEquals("deckEvent throw a", events.last())
    }

    @Test
    fun aTouchDuringTheThrowFinishesItAndPicksUpTheNextCard() {
        // With the Choreographer paused, the throw is still running when the next DOWN arrives.
        // That DOWN finishes the throw and leaves b centred, so the following tap flips b.
        ShadowChoreographer.setPaused(true)
        loadThreeCards()
        touch(MotionEvent.ACTION_DOWN, 540f)
        idle(16)
        touch(MotionEvent.ACTION_MOVE, 900f)
        touch(MotionEvent.ACTION_UP, 900f)
        idle(100)
        touch(MotionEvent.ACTION_DOWN, 540f)
        assertEquals(1, deck.cur.toInt())
        assertEquals(deck.slotOf(2, 3).tx.toFloat(), layer(0).root.translationX)
        assertEquals(0f, layer(1).root.translationX)
        touch(MotionEvent.ACTION_UP, 540f)
        assertEquals("deckEvent flip b", events.last())
    }

    @Test
    fun aModerateFlingBelowTheThrowSpeedSpringsBackToCentre() {
        ShadowChoreographer.setPaused(true)
        loadThreeCards()
        touch(MotionEvent.ACTION_DOWN, 540f)
        idle(16)
        touch(MotionEvent.ACTION_MOVE, 560f)
        idle(16)
        touch(MotionEvent.ACTION_MOVE, 580f)
        touch(MotionEvent.ACTION_UP, 580f)
        // A speed of 20 px per 16 ms stays below the throw speed. Sampled every 20 ms for 620 ms,
        // the card never strays 100 px and ends exactly at 0, and no event follows ready.
        val path = (0..30).map { idle(20); layer(0).tx.toDouble() }
        assertTrue(path.all { Math.abs(it) < 100.0 })
        assertEquals(0.0, layer(0).tx.toDouble(), 0.0)
        assertEquals("deckEvent ready ", events.last())
    }

    @Test
    fun elevateBringsTheRootToFrontAndDestroyRemovesEverything() {
        loadThreeCards()
        val content = deck.root.parent as ViewGroup
        // A view added after the root covers it until method 57 moves the root back to the last
        // child and makes it clickable; 58 then empties both the layers and the root.
        content.addView(View(activity))
        deck(57)
        assertSame(deck.root, content.getChildAt(content.childCount - 1))
        assertTrue(deck.root.isClickable)
        deck(58)
        assertEquals(0, deck.layers.size)
        assertEquals(0, deck.root.childCount)
    }

    @Test
    fun theRegisterReadsWritesAndCallsByMethodId() {
        loadThreeCards()
        // Values written through one id are read back through its partner: 13 and 12 on the deck,
        // 86 and 85 on a DeckLayer. Method 65 returns the layer at index 2.
        assertEquals(true, deck(13, 2))
        assertEquals(2, deck(12))
        val top = deck(65) as DeckLayer
        assertSame(layer(2), top)
        assertEquals(true, Host.call("ybz-deck", 86, top, 12.5))
        assertEquals(12.5, Host.call("ybz-deck", 85, top))
        val slot = deck(62, 1, 3) as Slot
        assertEquals(99 * deck.density.toDouble(), slot.tx.toDouble(), 0.0)
        deck(64, top, _uO("tx" to 5, "ty" to 6, "sc" to 0.5, "rot" to 0, "al" to 1), false)
        assertEquals(5f, top.root.translationX)
        assertEquals(0.5f, top.root.scaleX)
        // A slot object missing fields fails with NullPointerException rather than taking
        // defaults. layoutSlots (63) then returns the layer moved by 64 to tx 0.
        assertThrows(NullPointerException::class.java) { deck(64, top, _uO("tx" to 5), false) }
        deck(63, false)
        assertEquals(0f, top.root.translationX)
        // Method 60 builds a layer from a card object and an index, and adds its view to the root
        // as a fourth child.
        val holder = deck(60, _uO("key" to "n"), 3) as DeckLayer
        assertEquals("n", holder.key)
        assertEquals(4, deck.root.childCount)
        // A wrong argument count names the class and the method reached, including the DeckLayer
        // constructor at 103.
        assertEquals("YbzDeck.layoutSlots parameters length error, got 3 parameters", Host.error("ybz-deck", 63, deck, false, null, 1))
        assertEquals("YbzDeck.setFace parameters length error, got 1 parameters", Host.error("ybz-deck", 53, deck, "a"))
        assertEquals("DeckLayer.constructor parameters length error, got 2 parameters",
            Host.error("ybz-deck", 103, FrameLayout(activity), null))
        assertEquals(UTSArray::class.java, deck(8)!!::class.java)
    }
}
