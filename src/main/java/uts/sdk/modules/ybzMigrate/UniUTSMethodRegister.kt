/*
 * Registers the "ybz-migrate" dispatcher, mapping method ids 0 to 3 onto dumpAsyncStorage,
 * secureGet, secureSet and secureRemove. Each id requires an exact argument count because none of
 * these functions has optional parameters, and arguments are cast positionally to String.
 */
package uts.sdk.modules.ybzMigrate

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

/** 向 UTSBridge 注册本模块的方法，按 methodId 分发 */
open class UniUTSMethodRegister {
    companion object {
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("ybz-migrate", { methodId, args ->
            if (numberEquals(methodId, 0)) { // dumpAsyncStorage
                if (args.size != 0) {
                    throw UTSError("dumpAsyncStorage parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod dumpAsyncStorage()
            }
            if (numberEquals(methodId, 1)) { // secureGet
                if (args.size != 1) {
                    throw UTSError("secureGet parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod secureGet(args[0] as String)
            }
            if (numberEquals(methodId, 2)) { // secureSet
                if (args.size != 2) {
                    throw UTSError("secureSet parameters length error, got " + args.size + " parameters")
                }
                // Argument order is key then value, matching secureSet's signature.
                return@registerUTSMethod secureSet(args[0] as String, args[1] as String)
            }
            if (numberEquals(methodId, 3)) { // secureRemove
                if (args.size != 1) {
                    throw UTSError("secureRemove parameters length error, got " + args.size + " parameters")
                }
                return@registerUTSMethod secureRemove(args[0] as String)
            }
                // This line runs only when no branch matched; the id is printed in base 10, so id
                // 7 gives "methodId 7 not found in module ybz-migrate".
                throw UTSError("methodId " + methodId.toString(10) + " not found in module ybz-migrate")
            })
        }
    }
}
