/*
 * Forwards each call unchanged to OcrBridge, passing string handles, model and dictionary paths,
 * and returns the bridge's string results, including its last error text.
 */
package uts.sdk.modules.ybzOcr

import com.synemex.ocr.OcrBridge

fun loadOcr(
  detModel: String,
  recModel: String,
  clsModel: String,
  dictPath: String
): String {
  return OcrBridge.init(detModel, recModel, clsModel, dictPath);
}

fun ocrImage(handle: String, imagePath: String): String {
  return OcrBridge.detect(handle, imagePath);
}

fun freeOcr(handle: String): Unit {
  OcrBridge.free(handle);
}

fun ocrLastError(): String {
  return OcrBridge.lastError();
}
