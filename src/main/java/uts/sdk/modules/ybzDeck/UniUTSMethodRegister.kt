/*
 * Routes every call that the JavaScript side makes to the "ybz-deck" module through a single
 * handler, which registerUTSMethod registers with UTSBridge. The handler receives a numeric method
 * id and an argument array, and picks the matching branch of one long if/else chain. For instance
 * members, args[0] is the target object and the remaining entries are parameters. Constructors
 * instead take every entry as a parameter and return the new object after registering it with the
 * bridge. Ids 0–49 read and write YbzDeck fields, 50–74 cover YbzDeck's constructor and methods,
 * 75–102 read and write DeckLayer fields, and 103–106 cover DeckLayer's constructor and methods.
 * createUTSSlot is the one helper the chain uses: it turns a plain JSON object into a Slot for
 * moveTo.
 */
package uts.sdk.modules.ybzDeck

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uts.Map
import io.dcloud.uts.numberEquals
import io.dcloud.uts.toString
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSBridge
import io.dcloud.uts.UTSError
import io.dcloud.uts.UTSJSONObject

/**
 * Holds no instance state: everything lives in the companion object, so callers use the class name
 * without creating an instance.
 */
open class UniUTSMethodRegister {
    /**
     * The companion's two functions share no fields, and neither depends on the other having run
     * first. The one exception is that registerUTSMethod's moveTo branch calls createUTSSlot.
     */
    companion object {
        /**
         * Reads the keys "tx", "ty", "sc", "rot" and "al" from the JSON object and casts each to
         * Number. Any value that is not a non-null Number makes its `as Number` cast throw, so no
         * partly filled Slot is ever built. Extra keys in the object are ignored.
         */
        fun createUTSSlot(options: UTSJSONObject): Slot {
            // Named arguments bind each JSON key to the Slot parameter of the same name, so the
            // order of the keys in the object does not matter.
            return Slot(
                tx = options.get("tx") as Number,
                ty = options.get("ty") as Number,
                sc = options.get("sc") as Number,
                rot = options.get("rot") as Number,
                al = options.get("al") as Number
            )
        }

        // Dispatches bridge calls by method id: property getters/setters, constructors and methods of YbzDeck and DeckLayer.
        fun registerUTSMethod() {
        // The handler compares methodId with numberEquals rather than ==. methodId arrives as a
        // boxed Number, and Kotlin's == on a Double 0.0 against the Int literal 0 is false, so a
        // plain equality check could miss ids sent as floating-point values. The chain is tested
        // top to bottom, so a high id such as 106 passes through every earlier comparison first. A
        // call with id 37, for example, falls to the branch that writes args[1] into startTx and
        // returns true.
        UTSBridge.registerUTSMethod("ybz-deck", fun(methodId: Number, args: Array<Any?>): Any? {
            // In the YbzDeck field block, even ids read a field and the odd id just after writes
            // the same field. Getters and setters do not check args.size, so a call with too few
            // entries fails with an array index exception instead of a UTSError.
            if (numberEquals(methodId, 0)) {
                // The cast of args[0] to YbzDeck throws ClassCastException when the caller passes
                // some other object as the target.
                val instance = args[0] as YbzDeck
                return instance.element
            }
            else if (numberEquals(methodId, 1)) {
                val instance = args[0] as YbzDeck
                // Setters return true as a plain acknowledgement. The cast to a non-null type
                // makes a null argument throw here, before the field is touched.
                instance.element = args[1] as UniNativeViewElement
                return true
            }
            else if (numberEquals(methodId, 2)) {
                val instance = args[0] as YbzDeck
                return instance.root
            }
            else if (numberEquals(methodId, 3)) {
                val instance = args[0] as YbzDeck
                instance.root = args[1] as FrameLayout
                return true
            }
            else if (numberEquals(methodId, 4)) {
                val instance = args[0] as YbzDeck
                return instance.ctx
            }
            else if (numberEquals(methodId, 5)) {
                val instance = args[0] as YbzDeck
                instance.ctx = args[1] as Context
                return true
            }
            else if (numberEquals(methodId, 6)) {
                val instance = args[0] as YbzDeck
                return instance.density
            }
            else if (numberEquals(methodId, 7)) {
                val instance = args[0] as YbzDeck
                instance.density = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 8)) {
                val instance = args[0] as YbzDeck
                return instance.layers
            }
            else if (numberEquals(methodId, 9)) {
                val instance = args[0] as YbzDeck
                // The cast to UTSArray<DeckLayer> is unchecked because of type erasure. Only the
                // array type is verified here; an element of the wrong type fails later, at the
                // point where YbzDeck reads it as a DeckLayer.
                instance.layers = args[1] as UTSArray<DeckLayer>
                return true
            }
            else if (numberEquals(methodId, 10)) {
                val instance = args[0] as YbzDeck
                return instance.cards
            }
            else if (numberEquals(methodId, 11)) {
                val instance = args[0] as YbzDeck
                // The UTSArray<UTSJSONObject> cast, like the layers cast above, checks only the
                // array type and not its elements.
                instance.cards = args[1] as UTSArray<UTSJSONObject>
                return true
            }
            else if (numberEquals(methodId, 12)) {
                val instance = args[0] as YbzDeck
                return instance.cur
            }
            else if (numberEquals(methodId, 13)) {
                val instance = args[0] as YbzDeck
                instance.cur = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 14)) {
                val instance = args[0] as YbzDeck
                return instance.rootW
            }
            else if (numberEquals(methodId, 15)) {
                val instance = args[0] as YbzDeck
                instance.rootW = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 16)) {
                val instance = args[0] as YbzDeck
                return instance.rootH
            }
            else if (numberEquals(methodId, 17)) {
                val instance = args[0] as YbzDeck
                instance.rootH = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 18)) {
                val instance = args[0] as YbzDeck
                return instance.cardW
            }
            else if (numberEquals(methodId, 19)) {
                val instance = args[0] as YbzDeck
                instance.cardW = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 20)) {
                val instance = args[0] as YbzDeck
                return instance.cardH
            }
            else if (numberEquals(methodId, 21)) {
                val instance = args[0] as YbzDeck
                instance.cardH = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 22)) {
                val instance = args[0] as YbzDeck
                return instance.pad
            }
            else if (numberEquals(methodId, 23)) {
                val instance = args[0] as YbzDeck
                instance.pad = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 24)) {
                val instance = args[0] as YbzDeck
                return instance.baseX
            }
            else if (numberEquals(methodId, 25)) {
                val instance = args[0] as YbzDeck
                instance.baseX = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 26)) {
                val instance = args[0] as YbzDeck
                return instance.baseY
            }
            else if (numberEquals(methodId, 27)) {
                val instance = args[0] as YbzDeck
                instance.baseY = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 28)) {
                val instance = args[0] as YbzDeck
                return instance.dragging
            }
            else if (numberEquals(methodId, 29)) {
                val instance = args[0] as YbzDeck
                instance.dragging = args[1] as Boolean
                return true
            }
            else if (numberEquals(methodId, 30)) {
                val instance = args[0] as YbzDeck
                return instance.downX
            }
            else if (numberEquals(methodId, 31)) {
                val instance = args[0] as YbzDeck
                instance.downX = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 32)) {
                val instance = args[0] as YbzDeck
                return instance.downY
            }
            else if (numberEquals(methodId, 33)) {
                val instance = args[0] as YbzDeck
                instance.downY = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 34)) {
                val instance = args[0] as YbzDeck
                return instance.downTime
            }
            else if (numberEquals(methodId, 35)) {
                val instance = args[0] as YbzDeck
                instance.downTime = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 36)) {
                val instance = args[0] as YbzDeck
                return instance.startTx
            }
            else if (numberEquals(methodId, 37)) {
                val instance = args[0] as YbzDeck
                instance.startTx = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 38)) {
                val instance = args[0] as YbzDeck
                return instance.startTy
            }
            else if (numberEquals(methodId, 39)) {
                val instance = args[0] as YbzDeck
                instance.startTy = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 40)) {
                val instance = args[0] as YbzDeck
                return instance.tracker
            }
            else if (numberEquals(methodId, 41)) {
                val instance = args[0] as YbzDeck
                // The nullable cast lets the caller store null, which the non-null setters above
                // would reject.
                instance.tracker = args[1] as VelocityTracker?
                return true
            }
            else if (numberEquals(methodId, 42)) {
                val instance = args[0] as YbzDeck
                return instance.buildTry
            }
            else if (numberEquals(methodId, 43)) {
                val instance = args[0] as YbzDeck
                instance.buildTry = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 44)) {
                val instance = args[0] as YbzDeck
                return instance.moveLogged
            }
            else if (numberEquals(methodId, 45)) {
                val instance = args[0] as YbzDeck
                instance.moveLogged = args[1] as Boolean
                return true
            }
            else if (numberEquals(methodId, 46)) {
                val instance = args[0] as YbzDeck
                return instance.faceBmps
            }
            else if (numberEquals(methodId, 47)) {
                val instance = args[0] as YbzDeck
                // Map here is io.dcloud.uts.Map, the import at the top of the file, not Kotlin's
                // Map. Its String and Bitmap type arguments are not checked at runtime.
                instance.faceBmps = args[1] as Map<String, Bitmap>
                return true
            }
            else if (numberEquals(methodId, 48)) {
                val instance = args[0] as YbzDeck
                return instance.backBmps
            }
            else if (numberEquals(methodId, 49)) {
                val instance = args[0] as YbzDeck
                instance.backBmps = args[1] as Map<String, Bitmap>
                return true
            }
            else if (numberEquals(methodId, 50)) {
                // Constructors compare args.size with the full parameter count because no target
                // instance occupies args[0]. That is also why their error message prints args.size
                // unchanged, while method branches print args.size - 1.
                if (args.size != 1) {
                    throw UTSError("YbzDeck.constructor parameters length error, got " + args.size + " parameters")
                }
                // The new YbzDeck is passed through registerJavaScriptClassInstance, and the value
                // returned from that call, not the raw object, goes back to the caller.
                return UTSBridge.registerJavaScriptClassInstance(YbzDeck(args[0] as UniNativeViewElement))
            }
            else if (numberEquals(methodId, 51)) {
                if (args.size != 2) {
                    // The message subtracts the target slot from the count. A JavaScript call to
                    // setBg with no arguments gives an args.size of 1 and the text "got 0
                    // parameters", while a correct call has args.size 2.
                    throw UTSError("YbzDeck.setBg parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.setBg(args[1] as String)
            }
            else if (numberEquals(methodId, 52)) {
                if (args.size != 2) {
                    throw UTSError("YbzDeck.setCards parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.setCards(args[1] as String)
            }
            else if (numberEquals(methodId, 53)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.setFace parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // setFace and setBack each take two String parameters, so a valid call carries 3
                // entries: the target plus two strings.
                return instance.setFace(args[1] as String, args[2] as String)
            }
            else if (numberEquals(methodId, 54)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.setBack parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.setBack(args[1] as String, args[2] as String)
            }
            else if (numberEquals(methodId, 55)) {
                if (args.size != 1) {
                    // Zero-parameter methods such as applyFaces, relayout, tryElevate, destroy and
                    // rebuild need exactly one entry, the target itself.
                    throw UTSError("YbzDeck.applyFaces parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.applyFaces()
            }
            else if (numberEquals(methodId, 56)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.relayout parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.relayout()
            }
            else if (numberEquals(methodId, 57)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.tryElevate parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.tryElevate()
            }
            else if (numberEquals(methodId, 58)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.destroy parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.destroy()
            }
            else if (numberEquals(methodId, 59)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.rebuild parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.rebuild()
            }
            else if (numberEquals(methodId, 60)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.buildLayer parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // buildLayer's DeckLayer result is registered with the bridge before it is
                // returned, the same treatment constructors and topLayer get. Most other methods
                // return their results as they come.
                return UTSBridge.registerJavaScriptClassInstance(instance.buildLayer(args[1] as UTSJSONObject, args[2] as Number))
            }
            else if (numberEquals(methodId, 61)) {
                if (args.size != 5) {
                    throw UTSError("YbzDeck.buildFallback parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // buildFallback needs five entries: the target, a FrameLayout, a UTSJSONObject and
                // two Strings, each cast in that positional order.
                return instance.buildFallback(args[1] as FrameLayout, args[2] as UTSJSONObject, args[3] as String, args[4] as String)
            }
            else if (numberEquals(methodId, 62)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.slotOf parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.slotOf(args[1] as Number, args[2] as Number)
            }
            else if (numberEquals(methodId, 63)) {
                // layoutSlots is the only branch with optional arity, accepting 2 or 3 entries.
                // With args.size 2 the optional DeckLayer becomes null, and with 3 the entry
                // args[2] is cast as a nullable DeckLayer, so an explicit null is also accepted.
                if (args.size < 2 || args.size > 3) {
                    throw UTSError("YbzDeck.layoutSlots parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.layoutSlots(args[1] as Boolean, if (args.size > 2) { args[2] as DeckLayer? } else { null })
            }
            else if (numberEquals(methodId, 64)) {
                if (args.size != 4) {
                    throw UTSError("YbzDeck.moveTo parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // The slot argument arrives as a plain JSON object and is converted by
                // createUTSSlot before moveTo runs. A missing or non-numeric key therefore throws
                // during conversion, and moveTo is never called.
                return instance.moveTo(args[1] as DeckLayer, createUTSSlot(args[2] as UTSJSONObject), args[3] as Boolean)
            }
            else if (numberEquals(methodId, 65)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.topLayer parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // topLayer's result is registered with the bridge just like buildLayer's, so the
                // caller receives the registered handle.
                return UTSBridge.registerJavaScriptClassInstance(instance.topLayer())
            }
            else if (numberEquals(methodId, 66)) {
                if (args.size != 2) {
                    throw UTSError("YbzDeck.handleTouch parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // The MotionEvent is passed straight through, so its coordinates and action reach
                // handleTouch unchanged.
                return instance.handleTouch(args[1] as MotionEvent)
            }
            else if (numberEquals(methodId, 67)) {
                if (args.size != 1) {
                    throw UTSError("YbzDeck.flipTop parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.flipTop()
            }
            else if (numberEquals(methodId, 68)) {
                if (args.size != 4) {
                    throw UTSError("YbzDeck.springBack parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // springBack takes a DeckLayer followed by two Numbers, so the count check expects
                // 4 entries.
                return instance.springBack(args[1] as DeckLayer, args[2] as Number, args[3] as Number)
            }
            else if (numberEquals(methodId, 69)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.throwOut parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // throwOut and onThrowEnd share one shape: a DeckLayer plus one Number, which
                // makes 3 entries with the target included.
                return instance.throwOut(args[1] as DeckLayer, args[2] as Number)
            }
            else if (numberEquals(methodId, 70)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.onThrowEnd parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                return instance.onThrowEnd(args[1] as DeckLayer, args[2] as Number)
            }
            else if (numberEquals(methodId, 71)) {
                if (args.size != 4) {
                    throw UTSError("YbzDeck.sizeView parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // sizeView accepts any View, not only the FrameLayout and ImageView types used
                // elsewhere, followed by two Numbers.
                return instance.sizeView(args[1] as View, args[2] as Number, args[3] as Number)
            }
            else if (numberEquals(methodId, 72)) {
                if (args.size != 7) {
                    throw UTSError("YbzDeck.addBox parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // addBox needs 7 entries: the target, a FrameLayout, four Numbers and a String, in
                // exactly that order.
                return instance.addBox(args[1] as FrameLayout, args[2] as Number, args[3] as Number, args[4] as Number, args[5] as Number, args[6] as String)
            }
            else if (numberEquals(methodId, 73)) {
                if (args.size != 12) {
                    throw UTSError("YbzDeck.addText parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // addText has the longest list, 12 entries: the target, a FrameLayout, a String,
                // five Numbers, a String, a Boolean and two Numbers. Each is cast by position, so
                // one shifted argument breaks every cast after it.
                return instance.addText(args[1] as FrameLayout, args[2] as String, args[3] as Number, args[4] as Number, args[5] as Number, args[6] as Number, args[7] as Number, args[8] as String, args[9] as Boolean, args[10] as Number, args[11] as Number)
            }
            else if (numberEquals(methodId, 74)) {
                if (args.size != 3) {
                    throw UTSError("YbzDeck.notify parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as YbzDeck
                // notify takes two Strings after the target.
                return instance.notify(args[1] as String, args[2] as String)
            }
            else if (numberEquals(methodId, 75)) {
                // The DeckLayer field block runs in the opposite parity to the YbzDeck block: odd
                // ids read and the even id just after writes. For example, 75 reads root and 76
                // writes it.
                val instance = args[0] as DeckLayer
                return instance.root
            }
            else if (numberEquals(methodId, 76)) {
                val instance = args[0] as DeckLayer
                instance.root = args[1] as FrameLayout
                return true
            }
            else if (numberEquals(methodId, 77)) {
                val instance = args[0] as DeckLayer
                return instance.face
            }
            else if (numberEquals(methodId, 78)) {
                val instance = args[0] as DeckLayer
                instance.face = args[1] as ImageView
                return true
            }
            else if (numberEquals(methodId, 79)) {
                val instance = args[0] as DeckLayer
                return instance.back
            }
            else if (numberEquals(methodId, 80)) {
                val instance = args[0] as DeckLayer
                instance.back = args[1] as ImageView
                return true
            }
            else if (numberEquals(methodId, 81)) {
                val instance = args[0] as DeckLayer
                return instance.key
            }
            else if (numberEquals(methodId, 82)) {
                val instance = args[0] as DeckLayer
                instance.key = args[1] as String
                return true
            }
            else if (numberEquals(methodId, 83)) {
                val instance = args[0] as DeckLayer
                return instance.card
            }
            else if (numberEquals(methodId, 84)) {
                val instance = args[0] as DeckLayer
                // card, anim and flipAnim use nullable casts, so null is a valid value to store.
                // The other DeckLayer setters reject null.
                instance.card = args[1] as UTSJSONObject?
                return true
            }
            else if (numberEquals(methodId, 85)) {
                val instance = args[0] as DeckLayer
                return instance.tx
            }
            else if (numberEquals(methodId, 86)) {
                val instance = args[0] as DeckLayer
                instance.tx = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 87)) {
                val instance = args[0] as DeckLayer
                return instance.ty
            }
            else if (numberEquals(methodId, 88)) {
                val instance = args[0] as DeckLayer
                instance.ty = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 89)) {
                val instance = args[0] as DeckLayer
                return instance.sc
            }
            else if (numberEquals(methodId, 90)) {
                val instance = args[0] as DeckLayer
                instance.sc = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 91)) {
                val instance = args[0] as DeckLayer
                return instance.rot
            }
            else if (numberEquals(methodId, 92)) {
                val instance = args[0] as DeckLayer
                instance.rot = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 93)) {
                val instance = args[0] as DeckLayer
                return instance.al
            }
            else if (numberEquals(methodId, 94)) {
                val instance = args[0] as DeckLayer
                // Like every setter here, this one only stores the number. It does not call apply,
                // so any visible effect depends on a later call to apply.
                instance.al = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 95)) {
                val instance = args[0] as DeckLayer
                return instance.flip
            }
            else if (numberEquals(methodId, 96)) {
                val instance = args[0] as DeckLayer
                instance.flip = args[1] as Number
                return true
            }
            else if (numberEquals(methodId, 97)) {
                val instance = args[0] as DeckLayer
                return instance.backOn
            }
            else if (numberEquals(methodId, 98)) {
                val instance = args[0] as DeckLayer
                instance.backOn = args[1] as Boolean
                return true
            }
            else if (numberEquals(methodId, 99)) {
                val instance = args[0] as DeckLayer
                return instance.anim
            }
            else if (numberEquals(methodId, 100)) {
                val instance = args[0] as DeckLayer
                // The ValueAnimator is stored as given. This setter does not cancel an animator
                // that was previously held in the field.
                instance.anim = args[1] as ValueAnimator?
                return true
            }
            else if (numberEquals(methodId, 101)) {
                val instance = args[0] as DeckLayer
                return instance.flipAnim
            }
            else if (numberEquals(methodId, 102)) {
                val instance = args[0] as DeckLayer
                instance.flipAnim = args[1] as ValueAnimator?
                return true
            }
            else if (numberEquals(methodId, 103)) {
                if (args.size != 3) {
                    throw UTSError("DeckLayer.constructor parameters length error, got " + args.size + " parameters")
                }
                // DeckLayer's constructor takes three views in order: a FrameLayout and two
                // ImageViews. The new object is registered with the bridge just like a YbzDeck.
                return UTSBridge.registerJavaScriptClassInstance(DeckLayer(args[0] as FrameLayout, args[1] as ImageView, args[2] as ImageView))
            }
            else if (numberEquals(methodId, 104)) {
                if (args.size != 1) {
                    throw UTSError("DeckLayer.apply parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as DeckLayer
                // This resolves to DeckLayer's own zero-argument apply, because Kotlin's apply
                // scope function needs a block and none is passed here.
                return instance.apply()
            }
            else if (numberEquals(methodId, 105)) {
                if (args.size != 1) {
                    throw UTSError("DeckLayer.applyFlip parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as DeckLayer
                // applyFlip and cancel follow the same pattern: the target alone, with no
                // parameters.
                return instance.applyFlip()
            }
            else if (numberEquals(methodId, 106)) {
                if (args.size != 1) {
                    throw UTSError("DeckLayer.cancel parameters length error, got " + (args.size - 1) + " parameters")
                }
                val instance = args[0] as DeckLayer
                return instance.cancel()
            }
            else {
                // An unknown id reaches this branch, and toString(methodId, 10) formats the id in
                // base 10 for the message. A call with id 107, for example, throws "methodId 107
                // not found in module ybz-deck".
                throw UTSError("methodId " + toString(methodId, 10) + " not found in module ybz-deck")
            }
        })
        }
    }
}
