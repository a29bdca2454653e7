// Stand-in for the sherpa-onnx speech engine's offline recognizer API (com.k2fsa.sherpa.onnx),
// which is not served with a native library that loads on this host. It runs no model: it
// refuses to build, as the engine does, when the model or tokens file can't be read, and its
// result text is computed from the samples it was given (voiced stretches and duration).
package com.k2fsa.sherpa.onnx

import android.content.res.AssetManager
import java.io.File
import java.util.Locale

class FeatureConfig(val sampleRate: Int, val featureDim: Int, val dither: Float)

class OfflineParaformerModelConfig(var model: String = "")

class OfflineModelConfig(
    var paraformer: OfflineParaformerModelConfig = OfflineParaformerModelConfig(),
    var tokens: String = "",
    var numThreads: Int = 1,
    var provider: String = "cpu",
    var debug: Boolean = false,
    var modelType: String = ""
)

class OfflineRecognizerConfig(
    var featConfig: FeatureConfig = FeatureConfig(16000, 80, 0.0f),
    var modelConfig: OfflineModelConfig = OfflineModelConfig(),
    var decodingMethod: String = "greedy_search"
)

class OfflineRecognizerResult(val text: String)

class OfflineStream {
    internal var samples = FloatArray(0)
    internal var sampleRate = 0
    internal var result = OfflineRecognizerResult("")

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        this.samples += samples
        this.sampleRate = sampleRate
    }

    fun release() {}
}

class OfflineRecognizer(assetManager: AssetManager?, val config: OfflineRecognizerConfig) {
    init {
        for (path in listOf(config.modelConfig.paraformer.model, config.modelConfig.tokens)) {
            require(File(path).canRead()) { "cannot read $path" }
        }
    }

    fun createStream(): OfflineStream = OfflineStream()

    /** Counts the stretches of 20 ms frames whose RMS level is above 0.02. */
    fun decode(stream: OfflineStream) {
        val frame = maxOf(1, stream.sampleRate / 50)
        var stretches = 0
        var voicedBefore = false
        var start = 0
        while (start < stream.samples.size) {
            val end = minOf(start + frame, stream.samples.size)
            var sum = 0.0
            for (i in start until end) {
                sum += stream.samples[i] * stream.samples[i]
            }
            val voiced = Math.sqrt(sum / (end - start)) > 0.02
            if (voiced && !voicedBefore) {
                stretches++
            }
            voicedBefore = voiced
            start = end
        }
        val seconds = stream.samples.size.toDouble() / maxOf(1, stream.sampleRate)
        stream.result = OfflineRecognizerResult(String.format(Locale.ROOT, "%d voiced stretches in %.2f s", stretches, seconds))
    }

    fun getResult(stream: OfflineStream): OfflineRecognizerResult = stream.result

    fun release() {}
}
