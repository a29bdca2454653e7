// Replacement for the uni-app x runtime's console and UTSAndroid (io.dcloud.uts).
package io.dcloud.uts

import android.app.ActivityThread
import android.content.Context

object console {
    fun log(vararg args: Any?) {
        println(args.joinToString(" "))
    }
}

object UTSAndroid {
    /** The running Android application. */
    fun getAppContext(): Context? = ActivityThread.currentApplication()
}
