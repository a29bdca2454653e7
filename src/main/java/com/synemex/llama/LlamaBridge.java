/*
 * Wraps a native library in static calls that take numeric settings as strings, parse them with
 * defaults, and pass them to native methods; the library loads when the class initializes.
 */
package com.synemex.llama;

public final class LlamaBridge {
    static {
        System.loadLibrary("ybzllama");
    }

    private LlamaBridge() {
    }

    public static String init(String modelPath, String contextSize, String threads) {
        // A missing or non-numeric context size becomes 512 and thread count becomes 4.
        return nativeInit(modelPath, parseInt(contextSize, 512), parseInt(threads, 4));
    }

    public static native void free(String model);

    public static String generate(String model, String prompt, String responseTokens) {
        // The token count defaults to 64 here, but chat defaults to 128.
        return nativeGenerate(model, prompt, parseInt(responseTokens, 64));
    }

    public static String chat(
            String model,
            String systemPrompt,
            String prompt,
            String grammar,
            String responseTokens) {
        // A null grammar is sent as an empty string.
        return nativeChat(
                model,
                systemPrompt,
                prompt,
                grammar == null ? "" : grammar,
                parseInt(responseTokens, 128));
    }

    public static native String lastError();

    private static native String nativeInit(String modelPath, int contextSize, int threads);

    private static native String nativeGenerate(String model, String prompt, int responseTokens);

    private static native String nativeChat(
            String model,
            String systemPrompt,
            String prompt,
            String grammar,
            int responseTokens);

    /**
     * Null becomes an empty string, which fails to parse and returns the fallback; " 256 " trims
     * to 256, while "abc" gives the fallback.
     */
    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value == null ? "" : value.trim());
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
