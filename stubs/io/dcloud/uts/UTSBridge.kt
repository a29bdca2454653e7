// Replacement for the uni-app x runtime's UTSBridge (io.dcloud.uts), which no registry serves:
// it keeps each module's method handler and lets the host call one by module name and method id.
package io.dcloud.uts

object UTSBridge {
    private val modules = HashMap<String, (Number, Array<Any?>) -> Any?>()

    fun registerUTSMethod(moduleName: String, method: (Number, Array<Any?>) -> Any?) {
        modules[moduleName] = method
    }

    /** The instance goes back to the host as it is, so it can be passed into later calls. */
    fun registerJavaScriptClassInstance(instance: Any?): Any? {
        return instance
    }

    /** The host's call: the registered handler of moduleName runs methodId with args. */
    fun callUTSMethod(moduleName: String, methodId: Number, args: Array<Any?>): Any? {
        val method = modules[moduleName] ?: throw UTSError("module " + moduleName + " not registered")
        return method(methodId, args)
    }
}

open class UTSError(message: String) : Exception(message)

open class UTSObject

@Target(AnnotationTarget.PROPERTY, AnnotationTarget.FIELD)
annotation class JsonNotNull
