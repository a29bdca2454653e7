/*
 * A pose record for a layer with the same tx, ty, sc, rot and al fields that DeckLayer applies;
 * every field is marked JsonNotNull.
 */
package uts.sdk.modules.ybzDeck

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSObject

// 一层的位姿：平移、缩放、旋转、透明度。
open class Slot(tx: Number, ty: Number, sc: Number, rot: Number, al: Number) : UTSObject() {
    @JsonNotNull
    open var tx: Number = tx
    @JsonNotNull
    open var ty: Number = ty
    @JsonNotNull
    open var sc: Number = sc
    @JsonNotNull
    open var rot: Number = rot // 度
    @JsonNotNull
    open var al: Number = al
}
