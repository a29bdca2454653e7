import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import org.junit.Assert.assertThrows

/** The host's side of the bridge: the five modules registered once, then called by name and id. */
object Host {
    init {
        uts.sdk.modules.ybzDeck.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzMigrate.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzOcr.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzLlama.UniUTSMethodRegister.registerUTSMethod()
        uts.sdk.modules.ybzAsr.UniUTSMethodRegister.registerUTSMethod()
    }

    fun call(module: String, methodId: Int, vararg args: Any?): Any? = UTSBridge.callUTSMethod(module, methodId, arrayOf(*args))

    /** The message of the UTSError the call throws. */
    fun error(module: String, methodId: Int, vararg args: Any?): String? =
        assertThrows(UTSError::class.java) { call(module, methodId, *args) }.message
}
