/*
 * Hosts a swipeable card deck as a native view and reports what happens through "deckEvent"
 * events. setCards stores card JSON and calls rebuild, which waits until the root is measured and
 * then makes one DeckLayer per card, each with a drawn fallback face plus face and back image
 * views. layoutSlots places each layer by its circular distance from the top index cur, and
 * handleTouch drives the top layer. On release, the top layer flips on a short tap, is thrown
 * off-screen past a distance or speed threshold, or otherwise springs back. After a throw,
 * onThrowEnd advances cur and re-slots the deck. Decoded face and back bitmaps are cached by card
 * key, so they are reapplied to every rebuilt layer.
 */
package uts.sdk.modules.ybzDeck

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import io.dcloud.uniappxv.runtime.UniNativeViewElement
import io.dcloud.uniappxv.runtime.UniNativeViewEvent
import io.dcloud.uts.JSON
import io.dcloud.uts.Map
import io.dcloud.uts.Math
import io.dcloud.uts.UTSAndroid
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSJSONObject
import io.dcloud.uts.console
import io.dcloud.uts.compareTo
import io.dcloud.uts.div
import io.dcloud.uts.inc
import io.dcloud.uts.minus
import io.dcloud.uts.numberEquals
import io.dcloud.uts.plus
import io.dcloud.uts.rem
import io.dcloud.uts.times
import io.dcloud.uts.unaryMinus
import io.dcloud.uts.toString
import io.dcloud.uts.substring
import io.dcloud.uts._uO

open class YbzDeck constructor(element: UniNativeViewElement) {
	open lateinit var element: UniNativeViewElement
	open lateinit var ctx: Context
	open lateinit var root: FrameLayout
	open lateinit var density: Number
	// 每层持有自己的全部视图
	open var layers: UTSArray<DeckLayer> = UTSArray()
	open var cards: UTSArray<UTSJSONObject> = UTSArray()
	/**
	 * Index into layers of the card on top; onThrowEnd keeps it in 0..n-1 by wrapping modulo the
	 * layer count.
	 */
	open var cur: Number = 0
	open var rootW: Number = 0
	open var rootH: Number = 0
	open var cardW: Number = 0
	open var cardH: Number = 0
	open var pad: Number = 0
	/**
	 * Top-left corner every holder starts at; slot offsets and drag positions are applied relative
	 * to it.
	 */
	open var baseX: Number = 0
	open var baseY: Number = 0
	// 拖拽状态
	open var dragging: Boolean = false
	open var moveLogged: Boolean = false
	open var downX: Number = 0
	open var downY: Number = 0
	open var downTime: Number = 0
	open var startTx: Number = 0
	open var startTy: Number = 0
	open var tracker: VelocityTracker? = null
	open var throwAnim: ValueAnimator? = null
	/**
	 * Counts measurement retries in rebuild. At 20, a call made while the root is unmeasured
	 * returns without scheduling another try, until a measured call resets it.
	 */
	open var buildTry: Number = 0
	/**
	 * Caches decoded bitmaps by card key across rebuilds, so images set before cards exist are
	 * applied later by applyFaces.
	 */
	open var faceBmps: Map<String, Bitmap> = Map()
	open var backBmps: Map<String, Bitmap> = Map()
	init {
		this.element = element
		ctx = UTSAndroid.getAppContext()!!
		density = ctx.getResources().getDisplayMetrics().density.toDouble()
		val r = DeckRoot(ctx)
		r.setClipChildren(false)
		r.setClipToPadding(false)
		root = r
		r.deck = this
		// The DeckRoot gets a reference back to this deck before the view is bound.
		element.bindAndroidView(r)
	}
	open fun setBg(color: String): Unit {
		// "transparent" maps to Color.TRANSPARENT; other strings go to Color.parseColor.
		if (color == "transparent") {
			root.setBackgroundColor(Color.TRANSPARENT)
		} else {
			// Color.parseColor throws IllegalArgumentException for strings it cannot parse, and
			// nothing here catches it.
			root.setBackgroundColor(Color.parseColor(color))
		}
	}
	open fun setCards(json: String): Unit {
		var parsed: UTSArray<UTSJSONObject>? = JSON.parse(json)
		if (parsed == null) {
			cards = UTSArray()
		} else {
			cards = parsed
		}
		// A new card list always starts again from the first card on top.
		cur = 0
		this.rebuild()
	}
	// 为某张卡设置正面（key 与 deckCards 中一致）
	open fun setFace(key: String, path: String): Unit {
		var p = path
		if (p.startsWith("file://")) {
			p = p.substring(7)
		}
		// A later call with a key that is already cached reuses that bitmap and ignores the new
		// path.
		var bmp: Bitmap? = faceBmps.get(key)
		if (bmp == null) {
			bmp = try { BitmapFactory.decodeFile(p) } catch (e: Throwable) { null }
			if (bmp != null) {
				faceBmps.set(key, bmp)
			}
		}
		if (bmp == null) {
			this.notify("face-fail", key)
			return
		}
		var matched = false
		var i: Number = 0
		while (i < layers.length) {
			val l = layers.get(i)
			if (l.key == key) {
				l.face.setImageBitmap(bmp)
				l.face.setVisibility(View.VISIBLE)
				matched = true
			}
			i++
		}
		// "face-wait" means the bitmap was decoded and cached, but no current layer has this key
		// yet; rebuild applies it through applyFaces.
		this.notify(if (matched) { "face-ok" } else { "face-wait" }, key)
	}
	// 为某张卡设置背面
	open fun setBack(key: String, path: String): Unit {
		var p = path
		if (p.startsWith("file://")) {
			p = p.substring(7)
		}
		var bmp: Bitmap? = backBmps.get(key)
		if (bmp == null) {
			bmp = try { BitmapFactory.decodeFile(p) } catch (e: Throwable) { null }
			if (bmp != null) {
				backBmps.set(key, bmp)
			}
		}
		if (bmp == null) {
			this.notify("back-fail", key)
			return
		}
		var matched = false
		var i: Number = 0
		while (i < layers.length) {
			val l = layers.get(i)
			if (l.key == key) {
				// Unlike setFace, this does not change the visibility of the back view; it stays
				// GONE until something else shows it.
				l.back.setImageBitmap(bmp)
				matched = true
			}
			i++
		}
		this.notify(if (matched) { "back-ok" } else { "back-wait" }, key)
	}
	/**
	 * Copies the cached bitmaps onto the matching layers. Layers with no cached face keep their
	 * face view GONE, so the drawn fallback shows.
	 */
	open fun applyFaces(): Unit {
		var i: Number = 0
		while (i < layers.length) {
			val fb = faceBmps.get(layers.get(i).key)
			if (fb != null) {
				layers.get(i).face.setImageBitmap(fb)
				layers.get(i).face.setVisibility(View.VISIBLE)
			}
			val bb = backBmps.get(layers.get(i).key)
			if (bb != null) {
				layers.get(i).back.setImageBitmap(bb)
			}
			i++
		}
	}
	open fun relayout(): Unit {
		this.rebuild()
	}
	open fun tryElevate(): Unit {
		try {
			// Raises the root above its siblings when the parent is a ViewGroup; a failed cast is
			// swallowed, but clickable and focusable are still set.
			val p: android.view.ViewParent? = root.getParent()
			if (p != null) {
				(p as ViewGroup).bringChildToFront(root)
			}
		} catch (e: Throwable) {
		}
		root.setClickable(true)
		root.setFocusable(true)
	}
	open fun destroy(): Unit {
		// Stops every layer's animations and drops the views. The cards and bitmap caches are
		// kept, so a later rebuild can restore them.
		var i: Number = 0
		while (i < layers.length) {
			layers.get(i).cancel()
			i++
		}
		layers = UTSArray()
		root.removeAllViews()
	}
	// 测量就绪后构建全部层，未就绪时延迟重试
	open fun rebuild(): Unit {
		val w = root.getWidth()
		val h = root.getHeight()
		// Before layout the size is 0, so the build is retried every 60 ms, up to 20 times.
		if (w <= 0 || h <= 0) {
			if (buildTry < 20) {
				buildTry++
				root.postDelayed(Runnable() {
					this.rebuild()
				}, 60)
			}
			return
		}
		buildTry = 0
		rootW = w.toDouble()
		rootH = h.toDouble()
		cardW = CARD_W_DP * density
		cardH = CARD_H_DP * density
		pad = SHADOW_PAD_DP * density
		// Centres the padded holder horizontally. For example, rootW 1080 with a 900 px padded
		// width gives baseX 90.
		baseX = (rootW - (cardW + pad * 2)) / 2.0
		// Subtracting pad puts the visible card edge, not the padding edge, at the stage-top
		// offset.
		baseY = STAGE_TOP_DP * density - pad
		if (baseY < 0.0) {
			baseY = 0.0
		}
		var i: Number = 0
		while (i < layers.length) {
			// Old animators are cancelled before their views are removed, so they stop updating
			// discarded layers.
			layers.get(i).cancel()
			i++
		}
		root.removeAllViews()
		layers = UTSArray()
		if (numberEquals(cards.length, 0)) {
			return
		}
		var j: Number = 0
		while (j < cards.length) {
			layers.push(this.buildLayer(cards.get(j), j))
			j++
		}
		this.applyFaces()
		// Snaps every layer into its slot without animation, then raises the current top layer.
		this.layoutSlots(false, null)
		// 提升层序
		this.tryElevate()
		this.notify("ready", "")
	}
	// 构建单层：静态壳 + 壳内无边框 ImageView
	open fun buildLayer(card: UTSJSONObject, index: Number): DeckLayer {
		val c = ctx
		val dp = density
		val paper = card.getString("paper", "#FDF9F0")
		val accent = card.getString("accent", "#B5453A")
		val edge = card.getString("edge", "#D9A29B")

		// 卡片整体壳（只管整体位移/缩放/透明）
		val holder = FrameLayout(c)
		holder.setClipChildren(false)
		holder.setClipToPadding(false)
		root.addView(holder)
		// The holder is larger than the card by pad on every side, and with clipping off this
		// leaves room for the paper's elevation shadow.
		sizeView(holder, (cardW + pad * 2).toInt(), (cardH + pad * 2).toInt())
		holder.setX(baseX.toFloat())
		holder.setY(baseY.toFloat())
		holder.setPivotX((pad + cardW / 2.0).toFloat())
		// The pivot sits at the card's horizontal centre and 90% of the way down it, so scaling
		// and rotation swing around a point near the bottom.
		holder.setPivotY((pad + cardH * 0.9).toFloat())

		// 纸面 kraft-card（凸起阴影托于此）
		val paperFace = FrameLayout(c)
		paperFace.setClipChildren(false)
		paperFace.setClipToPadding(false)
		val bgDrawable = GradientDrawable().apply {
			setColor(Color.parseColor(paper))
			setCornerRadius((10.0 * dp).toFloat())
		}
		paperFace.setBackground(bgDrawable)
		paperFace.setElevation((16.0 * dp).toFloat())
		paperFace.setX(pad.toFloat())
		// The paper begins PAPER_TOP_DP below the card top, leaving a strip above it for the tape
		// label.
		paperFace.setY((pad + PAPER_TOP_DP * dp).toFloat())
		holder.addView(paperFace)
		sizeView(paperFace, cardW.toInt(), (cardH - PAPER_TOP_DP * dp).toInt())

		// 展示层：容纳占位层 + 两个无边框图片层
		val fb = FrameLayout(c)
		fb.setClipChildren(false)
		fb.setX(0.0f)
		// Shifting fb back up by the same amount makes it cover the full card area, with its top
		// strip hanging above the paper.
		fb.setY((-PAPER_TOP_DP * dp).toFloat())
		paperFace.addView(fb)
		sizeView(fb, cardW.toInt(), cardH.toInt())
		this.buildFallback(fb, card, accent, edge)

		// 正面无边框图：铺满卡片
		val face = ImageView(c)
		face.setX(0.0f)
		face.setY(0.0f)
		// Face and back are added after the fallback, so they are drawn over it when visible.
		fb.addView(face)
		sizeView(face, cardW.toInt(), cardH.toInt())
		face.setVisibility(View.GONE)
		// 背面无边框图：仅翻转时显示
		val back = ImageView(c)
		back.setX(0.0f)
		back.setY(0.0f)
		fb.addView(back)
		sizeView(back, cardW.toInt(), cardH.toInt())
		back.setVisibility(View.GONE)
		// A camera distance of six card widths sets the perspective for the 3D flip of the face
		// and back views.
		val camDist = (cardW * 6.0).toFloat()
		face.setCameraDistance(camDist)
		back.setCameraDistance(camDist)

		val layer = DeckLayer(holder, face, back)
		// Cards without a "key" get "k" plus their index, such as "k0"; setFace and setBack must
		// use that same key.
		layer.key = card.getString("key", "k" + index.toString(10))
		layer.card = card
		return layer
	}

	// 占位层（kraft-card 风格）：仅无图时可见，有图即被覆盖
	open fun buildFallback(fb: FrameLayout, card: UTSJSONObject, accent: String, edge: String): Unit {
		val dp = density
		val w = cardW
		val h = cardH
		val pt = PAPER_TOP_DP * dp
		// 左右细边
		this.addBox(fb, 0.0, pt, 3.0 * dp, h - pt, edge)
		this.addBox(fb, w - 3.0 * dp, pt, 3.0 * dp, h - pt, edge)
		// 顶部胶带标签
		this.addBox(fb, 16.0 * dp, 0.0, 76.0 * dp, 22.0 * dp, accent)
		this.addText(fb, card.getString("tab", ""), 16.0 * dp, 0.0, 76.0 * dp, 22.0 * dp, 9.0, "#FFF8EA", false, Gravity.CENTER, 0.16)
		// 右上角序号
		this.addText(fb, "No." + card.getString("serial", "00"), w - 100.0 * dp, pt + 12.0 * dp, 84.0 * dp, 14.0 * dp, 8.5, INK_MUTED, false, Gravity.RIGHT, 0.0)
		// 标题
		this.addText(fb, card.getString("headline", ""), 18.0 * dp, pt + 70.0 * dp, w - 36.0 * dp, 76.0 * dp, 21.0, INK, true, Gravity.TOP, 0.0)
		// 金额
		this.addText(fb, card.getString("amount", ""), 18.0 * dp, pt + 154.0 * dp, w - 36.0 * dp, 42.0 * dp, 26.0, accent, true, Gravity.TOP, 0.0)
		// 底部占位提示
		this.addText(fb, "原生占位 · 等卡面截图", 18.0 * dp, h - 44.0 * dp, w - 36.0 * dp, 16.0 * dp, 9.5, INK_MUTED, false, Gravity.LEFT, 0.0)
	}
	// d：相对当前顶层的距离，n：总层数
	open fun slotOf(d: Number, n: Number): Slot {
		val dp = density
		// d 0 is the top card, and d 1 and d n-1 are its right and left neighbours with mirrored
		// values. The n-1 test comes before the d 2 test, so with n 3 the card at d 2 takes the
		// left-neighbour slot. With n 2, d 1 matches the first neighbour case.
		if (numberEquals(d, 0)) {
			return Slot(0.0, 0.0, 1.0, 0.0, 1.0)
		}
		if (numberEquals(d, 1)) {
			return Slot(99.0 * dp, 10.0 * dp, 0.86, 7.0, 1.0)
		}
		if (numberEquals(d, n - 1)) {
			return Slot(-99.0 * dp, 10.0 * dp, 0.86, -7.0, 1.0)
		}
		if (numberEquals(d, 2)) {
			return Slot(158.0 * dp, 24.0 * dp, 0.74, 13.0, 0.58)
		}
		if (numberEquals(d, n - 2)) {
			return Slot(-158.0 * dp, 24.0 * dp, 0.74, -13.0, 0.58)
		}
		// Every distance beyond the second ring, which exists only when n is 6 or more, shares
		// this centred slot with a last value of 0.
		return Slot(0.0, 34.0 * dp, 0.68, 0.0, 0.0)
	}
	open fun layoutSlots(animate: Boolean, skip: DeckLayer?): Unit {
		val n = layers.length
		if (numberEquals(n, 0)) {
			return
		}
		var i: Number = 0
		while (i < n) {
			val l = layers.get(i)
			if (skip != null && l === skip) {
				i++
				continue
			}
			// Adding n keeps the dividend non-negative. For example, n 5, cur 3 and i 1 give d 3,
			// which is n-2, the left second-ring slot.
			val d = (i - cur + n) % n
			this.moveTo(l, this.slotOf(d, n), animate)
			i++
		}
		// 新顶层提前
		root.bringChildToFront(layers.get(cur).root)
	}
	open fun moveTo(layer: DeckLayer, slot: Slot, animate: Boolean): Unit {
		// Cancelling first stops any earlier animator from competing with this one over the same
		// fields.
		layer.cancel()
		if (!animate) {
			layer.tx = slot.tx
			layer.ty = slot.ty
			layer.sc = slot.sc
			layer.rot = slot.rot
			layer.al = slot.al
			layer.apply()
			return
		}
		val tx0 = layer.tx
		val ty0 = layer.ty
		val sc0 = layer.sc
		val rot0 = layer.rot
		val al0 = layer.al
		// Only the animated fraction is read; the 0..1000 integer values are never used.
		val a = ValueAnimator.ofInt(0, 1000)
		a.setDuration(320)
		a.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
			val t = it.getAnimatedFraction().toDouble()
			// Ease-out curve: at t 0.5, k is about 0.78, so most of the movement happens early.
			val k = 1.0 - Math.pow(1.0 - t, 2.2)
			layer.tx = tx0 + (slot.tx - tx0) * k
			layer.ty = ty0 + (slot.ty - ty0) * k
			layer.sc = sc0 + (slot.sc - sc0) * k
			layer.rot = rot0 + (slot.rot - rot0) * k
			layer.al = al0 + (slot.al - al0) * k
			layer.apply()
		})
		layer.anim = a
		a.start()
	}

	open fun topLayer(): DeckLayer? {
		if (numberEquals(layers.length, 0)) {
			return null
		}
		return layers.get(cur)
	}
	open fun handleTouch(ev: MotionEvent): Boolean {
		when (ev.getActionMasked()) {
		MotionEvent.ACTION_DOWN -> {
			// A throw still in flight is finished first and the deck set in its slots, so the
			// touch picks up the next card.
			if (throwAnim != null && throwAnim!!.isRunning()) {
				// end() runs the update listener at its final fraction, which calls onThrowEnd and
				// advances cur before the layers are snapped.
				throwAnim!!.end()
				this.layoutSlots(false, null)
			}
			val top = this.topLayer()
			if (top == null) {
				return false
			}
			// Stops parent views from taking the gesture over as a scroll.
			root.requestDisallowInterceptTouchEvent(true)
			var i: Number = 0
			while (i < layers.length) {
				// Stops every running animation so the drag starts from where the top card
				// currently is.
				layers.get(i).cancel()
				i++
			}
			dragging = true
			downX = ev.getX().toDouble()
			downY = ev.getY().toDouble()
			downTime = ev.getEventTime()
			startTx = top.tx
			startTy = top.ty
			if (tracker != null) {
				// Any tracker left from an earlier gesture is released before a new one is
				// obtained.
				tracker!!.recycle()
			}
			tracker = VelocityTracker.obtain()
			if (tracker != null) {
				tracker!!.addMovement(ev)
			}
			root.bringChildToFront(top.root)
			moveLogged = false
			console.log("[ybz-deck] down " + top.key)
			return true
		}
		MotionEvent.ACTION_MOVE -> {
			if (!dragging) {
				console.log("[ybz-deck] move-ignored")
				return false
			}
			val top = this.topLayer()
			if (top == null) {
				return false
			}
			if (tracker != null) {
				tracker!!.addMovement(ev)
			}
			root.requestDisallowInterceptTouchEvent(true)
			// tx and ty are offsets from the slot origin, so moving the finger moves the card by
			// exactly the same distance.
			top.tx = startTx + (ev.getX().toDouble() - downX)
			top.ty = startTy + (ev.getY().toDouble() - downY)
			top.apply()
			if (!moveLogged) {
				moveLogged = true
				console.log("[ybz-deck] move tx" + top.tx.toInt())
			}
			return true
		}
		MotionEvent.ACTION_CANCEL -> console.log("[ybz-deck] cancel")
		MotionEvent.ACTION_UP -> { }
		else -> { }
		}
		// CANCEL and UP both end the drag, but only UP can flip or throw, and CANCEL always springs
		// back.
		if (ev.getActionMasked() == MotionEvent.ACTION_CANCEL || ev.getActionMasked() == MotionEvent.ACTION_UP) {
			if (!dragging) {
				return false
			}
			dragging = false
			val top = this.topLayer()
			var vx = 0.0
			var vy = 0.0
			if (tracker != null) {
				tracker!!.addMovement(ev)
				// Units of 1000 give velocities in pixels per second.
				tracker!!.computeCurrentVelocity(1000)
				vx = tracker!!.getXVelocity().toDouble()
				vy = tracker!!.getYVelocity().toDouble()
				tracker!!.recycle()
			}
			tracker = null
			if (top == null) {
				return true
			}
			console.log("[ybz-deck] up tx" + top.tx.toInt() + " vx" + vx.toInt())
			val mdx = Math.abs(top.tx - startTx)
			val mdy = Math.abs(top.ty - startTy)
			val heldMs = ev.getEventTime() - downTime
			// A tap is movement under 10 dp on both axes within 420 ms. With density 2, that means
			// under 20 px each way.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && mdx < 10.0 * density && mdy < 10.0 * density && heldMs < 420) {
				this.flipTop()
				return true
			}
			val cross = cardW * 0.3
			val swipeV = 900.0 * density
			// Throws when the card has moved more than 30% of its width or the horizontal speed is
			// over 900 dp/s. The direction follows the sign of tx, not of vx.
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && (Math.abs(top.tx) > cross || Math.abs(vx) > swipeV)) {
				this.throwOut(top, (if ((top.tx >= 0.0)) {
					1
				} else {
					-1
				}))
			} else {
				this.springBack(top, vx, vy)
			}
			return true
		}
		return false
	}
	open fun flipTop(): Unit {
		val top = this.topLayer()
		if (top == null) {
			return
		}
		val f0 = top.flip
		// Flips toward whichever side is farther away: 0 goes to 180, and 180 goes back to 0.
		val to = if (f0 < 90.0) 180.0 else 0.0
		top.cancel()
		val a = ValueAnimator.ofInt(0, 1000)
		a.setDuration(420)
		a.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
			val t = it.getAnimatedFraction().toDouble()
			// Ease-in-out: k is 0.5 at t 0.5 and is symmetric around that point.
			val k = if (t < 0.5) {
				2 * t * t
			} else {
				1 - 2 * (1 - t) * (1 - t)
			}
			top.flip = f0 + (to - f0) * k
			top.applyFlip()
		})
		top.flipAnim = a
		a.start()
		this.notify("flip", top.key)
	}
	open fun springBack(layer: DeckLayer, vx: Number, vy: Number): Unit {
		layer.cancel()
		val tx0 = layer.tx
		val ty0 = layer.ty
		val a = ValueAnimator.ofInt(0, 1000)
		a.setDuration(520)
		a.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
			val t = it.getAnimatedFraction().toDouble() * 15.0
			// Critically damped spring with rate 0.52 over a 0..15 time scale, one unit being
			// 520 ms / 15, so px/s velocities are scaled by 0.52 / 15. At the end e would be
			// exp(-7.8), about 0.0004, so the last frame sets it to 0 and the card rests at centre.
			val e = if (t >= 15.0) 0.0 else Math.exp(-0.52 * t)
			// At t 0 this gives tx0, and it decays toward 0, the top slot's offset; scale and
			// rotation are left as they are.
			layer.tx = (tx0 + (vx * 0.52 / 15.0 + 0.52 * tx0) * t) * e
			layer.ty = (ty0 + (vy * 0.52 / 15.0 + 0.52 * ty0) * t) * e
			layer.apply()
		})
		layer.anim = a
		a.start()
	}
	open fun throwOut(layer: DeckLayer, dir: Number): Unit {
		layer.cancel()
		val tx0 = layer.tx
		val ty0 = layer.ty
		val sc0 = layer.sc
		val rot0 = layer.rot
		// rootW plus cardW as the target distance carries the card fully past either edge,
		// whichever side it started from.
		val endX = dir * (rootW + cardW)
		val endY = ty0 + 26.0 * density
		var done = false
		val a = ValueAnimator.ofInt(0, 1000)
		a.setDuration(300)
		a.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
			val t = it.getAnimatedFraction().toDouble()
			val k = 1.0 - Math.pow(1.0 - t, 2.2)
			layer.tx = tx0 + (endX - tx0) * k
			layer.ty = ty0 + (endY - ty0) * k
			layer.sc = sc0 + (0.92 - sc0) * k
			layer.rot = rot0 + (dir * 12.0 - rot0) * k
			layer.apply()
			// The done flag makes sure onThrowEnd runs only once, even if several final frames
			// reach this threshold.
			if (t >= 0.999 && !done) {
				done = true
				this.onThrowEnd(layer, dir)
			}
		})
		layer.anim = a
		throwAnim = a
		a.start()
	}
	open fun onThrowEnd(layer: DeckLayer, dir: Number): Unit {
		val n = layers.length
		if (numberEquals(n, 0)) {
			return
		}
		// A rightward throw moves cur forward by one, and a leftward throw moves it back by one.
		// For example, n 4, cur 0 and dir -1 give cur 3.
		cur = (cur + (if (dir > 0) {
			1
		} else {
			n - 1
		})) % n
		var ri: Number = 0
		var i: Number = 0
		while (i < n) {
			// The layer is found by identity, so its index is known even though cur has already
			// changed.
			if (layers.get(i) === layer) {
				ri = i
			}
			i++
		}
		// For a thrown top card this is d n-1 after a rightward throw and d 1 after a leftward
		// one.
		val rs = this.slotOf((ri - cur + n) % n, n)
		layer.cancel()
		layer.tx = rs.tx
		layer.ty = rs.ty
		layer.sc = rs.sc
		layer.rot = rs.rot
		// The thrown card jumps to its new slot invisible and fades in over 220 ms to that slot's
		// alpha, while layoutSlots animates the other layers.
		layer.al = 0.0
		layer.apply()
		this.layoutSlots(true, layer)
		val a = ValueAnimator.ofInt(0, 1000)
		a.setDuration(220)
		val rsAl = rs.al
		a.addUpdateListener(ValueAnimator.AnimatorUpdateListener {
			val t = it.getAnimatedFraction().toDouble()
			layer.al = rsAl * t
			layer.apply()
		})
		layer.anim = a
		a.start()
		this.notify("throw", layer.key)
	}

	// —— 小工具 —— //
	open fun sizeView(v: View, w: Number, h: Number): Unit {
		// addView must come first, because a view without layout params is left unsized; every
		// caller here adds the view before sizing it.
		val lp = v.getLayoutParams()
		if (lp != null) {
			lp.width = w.toInt()
			lp.height = h.toInt()
			v.setLayoutParams(lp)
		}
	}
	open fun addBox(parent: FrameLayout, x: Number, y: Number, w: Number, h: Number, color: String): View {
		val v = View(ctx)
		v.setBackgroundColor(Color.parseColor(color))
		parent.addView(v)
		sizeView(v, w.toInt(), h.toInt())
		v.setX(x.toFloat())
		v.setY(y.toFloat())
		return v
	}
	open fun addText(parent: FrameLayout, text: String, x: Number, y: Number, w: Number, h: Number, sizeSp: Number, color: String, serif: Boolean, gravity: Number, letter: Number): TextView {
		val t = TextView(ctx)
		t.setText(text)
		t.setTextSize(sizeSp.toFloat())
		t.setTextColor(Color.parseColor(color))
		t.setIncludeFontPadding(false)
		t.setGravity(gravity.toInt())
		// Letter spacing is in ems, so 0.16 adds 16% of the text size between characters.
		t.setLetterSpacing(letter.toFloat())
		if (serif) {
			t.setTypeface(Typeface.create("serif", Typeface.NORMAL))
		}
		parent.addView(t)
		sizeView(t, w.toInt(), h.toInt())
		t.setX(x.toFloat())
		t.setY(y.toFloat())
		return t
	}
	open fun notify(type: String, key: String): Unit {
		// Every event uses the same name, "deckEvent", and carries a type string and a card key,
		// which is empty for "ready".
		element.dispatchEvent(UniNativeViewEvent("deckEvent", _uO("type" to type, "key" to key)))
	}
}
