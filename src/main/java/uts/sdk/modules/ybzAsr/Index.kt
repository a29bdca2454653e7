package uts.sdk.modules.ybzAsr

import com.synemex.sherpa.SherpaBridge
import io.dcloud.uts.toString

// 离线 ASR，底层为 com.synemex.sherpa.SherpaBridge。
// 四个导出函数：
//   loadAsr(modelPath, tokensPath, numThreads?) -> handle   建识别器（可选线程数，默认 2）
//   transcribe(handle, wavPath) -> string                   识别一个 wav 文件
//   freeAsr(handle)                                         释放识别器
//   asrLastError() -> string                                最近一次错误

fun loadAsr(
  modelPath : String,
  tokensPath : String,
  numThreads : Number = 2 // 可选：识别解码线程数，默认 2
) : String {
  // 线程数以十进制字符串传给桥
  return SherpaBridge.init(modelPath, tokensPath, numThreads.toString(10))
}

/**
 * handle is the string SherpaBridge.init returned from loadAsr, passed through unchanged.
 */
fun transcribe(handle : String, wavPath : String) : String {
  return SherpaBridge.transcribe(handle, wavPath)
}

fun freeAsr(handle : String) {
  SherpaBridge.free(handle)
}

/**
 * Only reads the bridge's last error text; nothing here clears or checks it.
 */
fun asrLastError() : String {
  return SherpaBridge.lastError()
}
