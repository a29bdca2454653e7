/*
 * Registers one dispatcher under the module name "ybz-llama" that maps method ids 0 to 5 onto the
 * functions in Index.kt. Each branch checks the argument count against that function's required
 * and optional parameters, casts the positional arguments, and fills omitted trailing numbers with
 * the same defaults the Kotlin functions declare. An id that matches no branch throws a UTSError
 * naming the id.
 */
package uts.sdk.modules.ybzLlama

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/** 向 UTSBridge 注册本模块的方法，按 methodId 分发 */
open class UniUTSMethodRegister {
    companion object {
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("ybz-llama", { methodId, args ->
            if (numberEquals(methodId, 0)) { // loadModel
                // loadModel needs the path and accepts up to two optional numbers, so one to three
                // arguments are allowed; for example two arguments give nCtx from args[1] and
                // nThreads 4.
                if (args.size < 1 || args.size > 3) {
                    throw UTSError("loadModel parameters length error, got " + args.size + " parameters")
                }
                // These casts are checked only at run time, so an argument of another type throws
                // ClassCastException instead of being converted.
                return@registerUTSMethod loadModel(args[0] as String, if (args.size > 1) args[1] as Number else 512, if (args.size > 2) args[2] as Number else 4)
            }
            if (numberEquals(methodId, 1)) { // freeModel
                if (args.size != 1) {
                    throw UTSError("freeModel parameters length error, got " + args.size + " parameters")
                }
                // freeModel returns Unit, so Unit is what the bridge receives as the result.
                return@registerUTSMethod freeModel(args[0] as String)
            }
            if (numberEquals(methodId, 2)) { // generate
                if (args.size < 2 || args.size > 3) {
                    throw UTSError("generate parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod generate(args[0] as String, args[1] as String, if (args.size > 2) args[2] as Number else 64)
            }
            if (numberEquals(methodId, 3)) { // chat
                if (args.size < 3 || args.size > 4) {
                    throw UTSError("chat parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod chat(args[0] as String, args[1] as String, args[2] as String, if (args.size > 3) args[3] as Number else 128)
            }
            if (numberEquals(methodId, 4)) { // chatJson
                if (args.size < 4 || args.size > 5) {
                    throw UTSError("chatJson parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod chatJson(args[0] as String, args[1] as String, args[2] as String, args[3] as String, if (args.size > 4) args[4] as Number else 192)
            }
            if (numberEquals(methodId, 5)) { // lastError
                if (args.size != 0) {
                    throw UTSError("lastError parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod lastError()
            }
                throw UTSError("methodId " + methodId.toString(10) + " not found in module ybz-llama")
            })
        }
    }
}
