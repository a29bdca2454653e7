/*
 * Registers one dispatcher under the module name "ybz-ocr" that maps numeric method ids 0 to 3
 * onto loadOcr, ocrImage, freeOcr and ocrLastError. Each branch checks the argument count first,
 * then casts arguments to String and returns the wrapper's result.
 */
package uts.sdk.modules.ybzOcr

import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString

open class UniUTSMethodRegister {
    companion object {
        fun registerUTSMethod() {
            UTSBridge.registerUTSMethod("ybz-ocr") { methodId: Number, args: Array<Any?> ->
                if (numberEquals(methodId, 0)) {
                    if (args.size != 4) {
                        throw UTSError("loadOcr parameters length error, got " + args.size + " parameters");
                    }
                    // The count check does not check types; a null or non-string argument makes
                    // the cast throw ClassCastException rather than UTSError.
                    return@registerUTSMethod loadOcr(args[0] as String, args[1] as String, args[2] as String, args[3] as String)
                }
                if (numberEquals(methodId, 1)) {
                    if (args.size != 2) {
                        throw UTSError("ocrImage parameters length error, got " + args.size + " parameters");
                    }
                    return@registerUTSMethod ocrImage(args[0] as String, args[1] as String)
                }
                if (numberEquals(methodId, 2)) {
                    if (args.size != 1) {
                        throw UTSError("freeOcr parameters length error, got " + args.size + " parameters");
                    }
                    freeOcr(args[0] as String)
                    // freeOcr has no result, so Unit is returned to keep every branch yielding a
                    // value.
                    return@registerUTSMethod Unit
                }
                if (numberEquals(methodId, 3)) {
                    if (args.size != 0) {
                        throw UTSError("ocrLastError parameters length error, got " + args.size + " parameters");
                    }
                    return@registerUTSMethod ocrLastError()
                }
                // An id such as 4 matches no branch and ends here, printed in base 10.
                throw UTSError("methodId " + methodId.toString(10) + " not found in module ybz-ocr")
            }
        }
    }
}
