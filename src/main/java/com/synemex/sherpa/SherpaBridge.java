/*
 * Runs offline paraformer speech recognition. init builds a recognizer from model and token paths,
 * stores it in a shared map under a new numeric string id, and returns that id. transcribe looks
 * up the id, reads a 16 kHz mono 16-bit WAV into floats, decodes it through a fresh stream and
 * returns trimmed text. free removes and releases the recognizer. Failures return "" and record a
 * reason that lastError() reads back; this single field is shared by all sessions and threads.
 */
package com.synemex.sherpa;

import com.k2fsa.sherpa.onnx.FeatureConfig;
import com.k2fsa.sherpa.onnx.OfflineModelConfig;
import com.k2fsa.sherpa.onnx.OfflineParaformerModelConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizer;
import com.k2fsa.sherpa.onnx.OfflineRecognizerConfig;
import com.k2fsa.sherpa.onnx.OfflineRecognizerResult;
import com.k2fsa.sherpa.onnx.OfflineStream;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds one OfflineRecognizer per session id; results come back as String text.
 */
public final class SherpaBridge {

    /**
     * init is not synchronized, so this map must be safe for concurrent use.
     */
    private static final ConcurrentHashMap<String, OfflineRecognizer> POOL =
            new ConcurrentHashMap<>();
    /**
     * Ids start at "1" and only grow, so a real id is never "", which is the failure value.
     */
    private static final AtomicLong SEQ = new AtomicLong(0);
    private static volatile String lastError = "";

    private SherpaBridge() {}

    /** Create a recognizer for a paraformer model. */
    public static String init(String paraformerPath, String tokensPath, String numThreads) {
        try {
            // Whitespace is trimmed, so " 4" gives 4; null, "" or "abc" fall back to 2.
            int threads = parseInt(numThreads, 2);
            OfflineParaformerModelConfig paraformer = new OfflineParaformerModelConfig();
            paraformer.setModel(paraformerPath);

            OfflineModelConfig modelConfig = new OfflineModelConfig();
            modelConfig.setParaformer(paraformer);
            modelConfig.setTokens(tokensPath);
            modelConfig.setNumThreads(threads);
            modelConfig.setProvider("cpu");
            modelConfig.setDebug(false);
            modelConfig.setModelType("paraformer");

            OfflineRecognizerConfig config = new OfflineRecognizerConfig();
            // The 16000 Hz rate matches the only rate readWav16kMono accepts.
            config.setFeatConfig(new FeatureConfig(16000, 80, 0.0f));
            config.setModelConfig(modelConfig);
            config.setDecodingMethod("greedy_search");

            OfflineRecognizer rec = new OfflineRecognizer(null, config);
            // The id is taken only after the recognizer is built, so a throwing constructor leaves
            // POOL and SEQ untouched.
            String sessionId = String.valueOf(SEQ.incrementAndGet());
            POOL.put(sessionId, rec);
            lastError = "";
            return sessionId;
        } catch (Throwable t) {
            lastError = "init_failed: " + t;
            return "";
        }
    }

    /** Transcribe a 16 kHz mono PCM_16 wav at wavPath. */
    public static synchronized String transcribe(String sessionId, String wavPath) {
        OfflineRecognizer rec = POOL.get(sessionId);
        if (rec == null) {
            lastError = "no_session";
            return "";
        }
        OfflineStream stream = null;
        try {
            float[] samples = readWav16kMono(wavPath);
            // The data chunk can be empty, or only one byte long.
            if (samples.length == 0) {
                lastError = "empty_wav: " + wavPath;
                return "";
            }
            stream = rec.createStream();
            stream.acceptWaveform(samples, 16000);
            rec.decode(stream);
            OfflineRecognizerResult result = rec.getResult(stream);
            lastError = "";
            // The result can be null; that case returns "" and lastError stays cleared.
            return result == null ? "" : trim(result.getText());
        } catch (Throwable t) {
            lastError = "transcribe_failed: " + t;
            return "";
        } finally {
            if (stream != null) {
                // A new stream is created for each call and released here, even when decoding
                // throws.
                try { stream.release(); } catch (Throwable ignore) {}
            }
        }
    }

    public static synchronized void free(String sessionId) {
        // An unknown or already-freed id does nothing. Synchronized with transcribe, so a
        // recognizer is never released while it decodes.
        OfflineRecognizer rec = POOL.remove(sessionId);
        if (rec != null) {
            try { rec.release(); } catch (Throwable ignore) {}
        }
    }

    public static String lastError() {
        return lastError;
    }

    private static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s == null ? "" : s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    /**
     * Read a RIFF/WAVE file expected to be 16 kHz mono 16-bit PCM, returning
     * samples normalized to [-1, 1]. The RIFF chunks are scanned manually, so
     * other chunks between fmt and data are skipped.
     */
    private static float[] readWav16kMono(String path) throws IOException {
        DataInputStream in = new DataInputStream(new FileInputStream(path));
        try {
            // The 12 bytes hold the RIFF tag, the file size and the form type; only the tag is
            // checked.
            byte[] head = new byte[12];
            in.readFully(head);
            if (head[0] != 'R' || head[1] != 'I' || head[2] != 'F' || head[3] != 'F') {
                throw new IOException("not_riff");
            }
            int channels = 0;
            int sampleRate = 0;
            int bitsPerSample = 0;
            byte[] data = null;
            while (true) {
                int id;
                try {
                    // readInt reads the four tag bytes high-first, which matches how fourcc packs
                    // the characters. Running out of input here ends the loop; running out inside
                    // a size or a chunk body throws instead.
                    id = in.readInt(); // big-endian tag
                } catch (IOException e) {
                    break; // EOF
                }
                int size = readIntLE(in);
                final int fourccFmt = fourcc("fmt ");
                final int fourccData = fourcc("data");
                if (id == fourccFmt) {
                    byte[] fmt = new byte[size];
                    in.readFully(fmt);
                    // The fmt fields are little-endian: channels at offset 2, rate at 4, bits at
                    // 14. For example, rate bytes 80 3E 00 00 give 0x3E80 = 16000. A fmt chunk
                    // shorter than 16 bytes throws, and transcribe reports it as
                    // transcribe_failed.
                    channels = (fmt[2] & 0xff) | ((fmt[3] & 0xff) << 8);
                    sampleRate = (fmt[4] & 0xff) | ((fmt[5] & 0xff) << 8)
                            | ((fmt[6] & 0xff) << 16) | ((fmt[7] & 0xff) << 24);
                    bitsPerSample = (fmt[14] & 0xff) | ((fmt[15] & 0xff) << 8);
                } else if (id == fourccData) {
                    data = new byte[size];
                    in.readFully(data);
                } else {
                    // skip any other chunk (fact, LIST, etc.)
                    skipFully(in, size);
                }
                // Chunks are padded to an even length, so a 3-byte chunk is followed by one pad
                // byte.
                if (size % 2 == 1) in.readByte(); // word-alignment padding
                // stop once both fmt and data have been read
                if (data != null && channels != 0) break;
            }
            if (data == null || channels != 1 || bitsPerSample != 16 || sampleRate != 16000) {
                throw new IOException("unsupported_wav ch=" + channels + " sr=" + sampleRate + " bits=" + bitsPerSample);
            }
            // A trailing odd byte is dropped.
            int count = data.length / 2;
            float[] out = new float[count];
            for (int i = 0; i < count; i++) {
                int lo = data[2 * i] & 0xff;
                // hi keeps its sign, so bytes 00 80 give -32768 and -1.0, and bytes FF 7F give
                // 32767 and about 0.99997.
                int hi = data[2 * i + 1];
                short s = (short) (lo | (hi << 8));
                out[i] = s / 32768.0f;
            }
            return out;
        } finally {
            try { in.close(); } catch (IOException ignore) {}
        }
    }

    private static int fourcc(String tag) {
        return (tag.charAt(0) << 24) | (tag.charAt(1) << 16) | (tag.charAt(2) << 8) | tag.charAt(3);
    }

    private static int readIntLE(DataInputStream in) throws IOException {
        int a = in.readUnsignedByte();
        int b = in.readUnsignedByte();
        int c = in.readUnsignedByte();
        int d = in.readUnsignedByte();
        // Bytes 10 00 00 00 give 16.
        return a | (b << 8) | (c << 16) | (d << 24);
    }

    private static void skipFully(DataInputStream in, int n) throws IOException {
        int remaining = n;
        while (remaining > 0) {
            // skip may move fewer bytes than asked, or none. The readByte fallback throws
            // EOFException at the end of input, so a truncated chunk fails instead of looping
            // forever.
            long skipped = in.skip(remaining);
            if (skipped <= 0) {
                in.readByte();
                remaining--;
            } else {
                remaining -= (int) skipped;
            }
        }
    }
}
