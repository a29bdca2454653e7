/*
 * Gives an attached deck first claim on every touch. If handleTouch returns true, the event is
 * consumed here and children never see it; with no deck set, dispatch is unchanged.
 */
package uts.sdk.modules.ybzDeck

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

// 自定义根 FrameLayout：在 dispatchTouchEvent 中先交给 deck.handleTouch 处理，
// 已处理则消费该事件，否则走默认分发。
open class DeckRoot(ctx: Context) : FrameLayout(ctx) {

    open var deck: YbzDeck? = null

    open override fun dispatchTouchEvent(ev: MotionEvent) : Boolean {
        if (this.deck?.handleTouch(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
}
