// Stand-in for the uni-app x page element (io.dcloud.uniappxv.runtime): the host that makes the
// element decides what becomes of the view bound to it and of each event dispatched on it.
package io.dcloud.uniappxv.runtime

import android.view.View
import io.dcloud.uts.UTSJSONObject

open class UniNativeViewElement(
    private val onBind: (View) -> Unit,
    private val onEvent: (UniNativeViewEvent) -> Unit
) {
    open fun bindAndroidView(view: View) {
        onBind(view)
    }

    open fun dispatchEvent(event: UniNativeViewEvent) {
        onEvent(event)
    }
}

open class UniNativeViewEvent(val type: String, val detail: UTSJSONObject)
