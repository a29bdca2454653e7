/*
 * Holds one card layer's views and its current pose, and pushes that pose onto the root view. It
 * also swaps the face and back images as the flip angle crosses 90 degrees. Callers set the pose
 * fields and then call apply, or call applyFlip for the flip alone; cancel stops both animators.
 */
package uts.sdk.modules.ybzDeck

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.compareTo
import io.dcloud.uts.minus

// 单层的当前态 + 正/背面视图 + 翻面可见性切换 + 动画取消。
open class DeckLayer(root: FrameLayout, face: ImageView, back: ImageView) {
    open lateinit var root: FrameLayout
    open lateinit var face: ImageView
    open lateinit var back: ImageView

    open var key: String = ""
    open var card: UTSJSONObject? = null

    open var tx: Number = 0
    open var ty: Number = 0
    /**
     * sc drives both scaleX and scaleY, so scaling is always uniform.
     */
    open var sc: Number = 1
    open var rot: Number = 0
    open var al: Number = 1
    open var flip: Number = 0

    open var backOn: Boolean = false // 背面当前是否可见（避免每帧重复切换可见性）
    open var anim: ValueAnimator? = null
    open var flipAnim: ValueAnimator? = null

    init {
        this.root = root
        this.face = face
        this.back = back
    }

    open fun apply() {
        root.translationX = tx.toFloat()
        root.translationY = ty.toFloat()
        root.scaleX = sc.toFloat()
        root.scaleY = sc.toFloat()
        root.rotation = rot.toFloat()
        root.alpha = al.toFloat()
        applyFlip()
    }

    // 按 flip 角度更新两面的旋转与可见性：超过 90° 时隐藏正面、显示背面。
    open fun applyFlip() {
        face.rotationY = flip.toFloat()
        // The back is offset by 180 degrees: at flip 180 its rotationY is 0, so it faces the
        // viewer.
        back.rotationY = (flip - 180.0).toFloat()
        val bk = flip > 90.0
        // backOn starts false, so no visibility is set until flip first exceeds 90; until then the
        // views keep their initial visibility.
        if (bk != backOn) {
            backOn = bk
            face.visibility = if (bk) View.INVISIBLE else View.VISIBLE
            back.visibility = if (bk) View.VISIBLE else View.INVISIBLE
        }
    }

    open fun cancel() {
        anim?.cancel()
        anim = null
        flipAnim?.cancel()
        flipAnim = null
    }
}
