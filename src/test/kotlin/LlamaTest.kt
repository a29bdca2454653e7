/*
 * Runs the ybz-llama module by id: 0 loads a GGUF path, with two optional numbers, and returns a
 * handle or an empty string. 1 frees the handle, 2 generates, 3 chats, 4 generates under a grammar
 * and returns JSON, and 5 reports the last error.
 */
import io.dcloud.uts.JSON
import io.dcloud.uts.UTSJSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LlamaTest {
    @get:Rule
    val tmp = TemporaryFolder()

    private fun llama(methodId: Int, vararg args: Any?): Any? = Host.call("ybz-llama", methodId, *args)

    @Test
    fun aMissingModelGivesNoHandleAndALastError() {
        assertEquals("", llama(0, tmp.root.path + "/missing.gguf"))
        assertTrue((llama(5) as String).contains("missing.gguf"))
    }

    @Test
    fun aLoadedModelGeneratesChatsAndIsFreed() {
        val handle = llama(0, tmp.newFile("model.gguf").path) as String
        assertNotEquals("", handle)
        // The expected texts show the prompt's words in reverse order, cut to the count when one
        // is given. Chat answers from the user text alone.
        assertEquals("on sat cat the", llama(2, handle, "the cat sat on"))
        assertEquals("on sat", llama(2, handle, "the cat sat on", 2))
        val reply = llama(3, handle, "You are terse.", "Sum up my spending") as String
        assertEquals("spending my up Sum", reply)
        val json = JSON.parse<UTSJSONObject>(llama(4, handle, "Extract", "Paid 3200 rent", "root ::= object") as String)!!
        assertEquals("Paid 3200 rent", json.get("text"))
        // Once freed, the handle generates nothing and the last error names it.
        llama(1, handle)
        assertEquals("", llama(2, handle, "the cat"))
        assertTrue((llama(5) as String).contains(handle))
    }

    @Test
    fun loadModelTakesOptionalContextAndThreads() {
        val model = tmp.newFile("model.gguf").path
        assertNotEquals("", llama(0, model, 256, 2))
        assertEquals("chat parameters length error, got 2 parameters", Host.error("ybz-llama", 3, "1", "s"))
    }
}
