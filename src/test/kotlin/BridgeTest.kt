/*
 * Checks that registration makes every module answer through UTSBridge. An unknown method id 107
 * is reported for each module by name. A call with the wrong argument count fails with a message
 * naming the method it reached, which shows which method each id maps to.
 */
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @Test
    fun everyModuleIsReachedThroughTheBridgeAfterRegistration() {
        for (module in listOf("ybz-deck", "ybz-migrate", "ybz-ocr", "ybz-llama", "ybz-asr")) {
            assertEquals("methodId 107 not found in module $module", Host.error(module, 107))
        }
        assertEquals("YbzDeck.constructor parameters length error, got 0 parameters", Host.error("ybz-deck", 50))
        assertEquals("dumpAsyncStorage parameters length error, got 1 parameters", Host.error("ybz-migrate", 0, "x"))
        assertEquals("ocrLastError parameters length error, got 1 parameters", Host.error("ybz-ocr", 3, 1))
        assertEquals("loadModel parameters length error, got 4 parameters", Host.error("ybz-llama", 0, "m", 1, 2, 3))
        assertEquals("loadAsr parameters length error, got 1 parameters", Host.error("ybz-asr", 0, "m"))
    }
}
