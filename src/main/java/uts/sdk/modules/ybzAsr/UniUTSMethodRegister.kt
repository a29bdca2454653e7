/*
 * Routes calls arriving from the UTS bridge under the module name "ybz-asr" to the four ASR
 * functions by numeric methodId. Ids 0 to 3 map to loadAsr, transcribe, freeAsr and asrLastError,
 * and any other id throws. Each branch checks the argument count before casting the parameters, so
 * a wrong count raises a UTSError, not a cast failure.
 */
package uts.sdk.modules.ybzAsr

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

// UTSBridge 的方法分发：按 methodId 调用 Index.kt 的导出函数，并校验参数个数。
open class UniUTSMethodRegister {
    companion object {
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("ybz-asr") { methodId, params ->
                if (numberEquals(methodId, 0)) {
                    // With two parameters, loadAsr uses its default thread count of 2. A third
                    // parameter must be a Number, or the cast throws.
                    if (params.size == 2) return@registerUTSMethod loadAsr(params[0] as String, params[1] as String)
                    if (params.size == 3) return@registerUTSMethod loadAsr(params[0] as String, params[1] as String, params[2] as Number)
                    throw UTSError("loadAsr parameters length error, got ${params.size} parameters")
                } else if (numberEquals(methodId, 1)) {
                    if (params.size != 2) throw UTSError("transcribe parameters length error, got ${params.size} parameters")
                    return@registerUTSMethod transcribe(params[0] as String, params[1] as String)
                } else if (numberEquals(methodId, 2)) {
                    if (params.size != 1) throw UTSError("freeAsr parameters length error, got ${params.size} parameters")
                    freeAsr(params[0] as String)
                    // freeAsr has no result, so Unit is returned to the bridge.
                    return@registerUTSMethod Unit
                } else if (numberEquals(methodId, 3)) {
                    if (params.size != 0) throw UTSError("asrLastError parameters length error, got ${params.size} parameters")
                    return@registerUTSMethod asrLastError()
                } else {
                    throw UTSError("methodId ${methodId.toString(10)} not found in module ybz-asr")
                }
            }
        }
    }
}
