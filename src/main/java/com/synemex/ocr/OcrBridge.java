/*
 * Loads the native library the first time the class is used, then passes session setup,
 * recognition, release and error lookup to native code, tied together by the string session id
 * from init. To recognize a file, detect decodes it into packed ARGB pixels and passes them, with
 * the width and height, to nativeDetect. Callers should call init before detect and call free when
 * done.
 */
package com.synemex.ocr;

/**
 * ybzocr 原生库的 Java 桥。
 */
public final class OcrBridge {
    static {
        System.loadLibrary("ybzocr");
    }

    private OcrBridge() {}

    /**
     * 初始化原生 OCR 会话。
     *
     * @return 原生层返回的会话 id
     */
    public static String init(String detModelPath, String recModelPath, String clsModelPath, String dictPath) {
        return nativeInit(detModelPath, recModelPath, clsModelPath, dictPath);
    }

    /**
     * 在 ARGB 像素数据上执行识别。
     */
    private static native String nativeDetect(String sessionId, int[] argb, int w, int h);

    private static native String nativeInit(String detModelPath, String recModelPath, String clsModelPath, String dictPath);

    /**
     * 释放某个会话。
     */
    public static native void free(String sessionId);

    /**
     * 返回最近一次的错误信息。
     */
    public static native String lastError();

    /**
     * 便捷封装：从文件路径解码为 ARGB int[] 后调用 nativeDetect。
     */
    public static String detect(String sessionId, String imagePath) {
        android.graphics.Bitmap bmp = null;
        try {
            bmp = android.graphics.BitmapFactory.decodeFile(imagePath);
            if (bmp == null) {
                return "";
            }
            int w = bmp.getWidth();
            int h = bmp.getHeight();
            // One int per pixel, so a 1920x1080 image needs 2,073,600 ints; getPixels fills it row
            // by row with a stride of w.
            int[] argb = new int[w * h];
            bmp.getPixels(argb, 0, w, 0, 0, w, h);
            return nativeDetect(sessionId, argb, w, h);
        } catch (Throwable t) {
            // Any failure, including running out of memory, gives the same "" as an unreadable
            // file.
            return "";
        } finally {
            if (bmp != null) {
                try { bmp.recycle(); } catch (Throwable ignore) {}
            }
        }
    }
}
