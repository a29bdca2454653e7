/*
 * Stand-in for libybzllama.so, the native llama.cpp text generator behind
 * com.synemex.llama.LlamaBridge. No model runs here: a model is any file that
 * opens, and every answer is computed from the request's own text.
 *   generate: the prompt's words, last first, at most responseTokens of them.
 *   chat:     a <think> block about the request, then the user's words the
 *             same way; with a grammar the reply is a JSON object
 *             built from the user text.
 */
#include <jni.h>
#include <ctype.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_MODELS 1024

static int live[MAX_MODELS];
static int next_id = 1;
static char last_error[512] = "";

/* The handle's id when it names a loaded model, else 0 with lastError set. */
static int find_model(const char *handle) {
    char *end;
    long id = strtol(handle, &end, 10);
    if (*handle == '\0' || *end != '\0' || id <= 0 || id >= MAX_MODELS || !live[id]) {
        snprintf(last_error, sizeof last_error, "unknown model handle: %s", handle);
        return 0;
    }
    return (int) id;
}

static int count_words(const char *s) {
    int n = 0;
    for (int in = 0; *s; s++) {
        int space = isspace((unsigned char) *s);
        if (!space && !in) n++;
        in = !space;
    }
    return n;
}

/* Appends the words of text to out, last word first, at most max of them. */
static char *words_backwards(char *out, const char *text, int max) {
    const char *end = text + strlen(text);
    int written = 0;
    while (end > text && written < max) {
        while (end > text && isspace((unsigned char) end[-1])) end--;
        const char *start = end;
        while (start > text && !isspace((unsigned char) start[-1])) start--;
        if (start == end) break;
        if (written++) *out++ = ' ';
        memcpy(out, start, (size_t) (end - start));
        out += end - start;
        end = start;
    }
    *out = '\0';
    return out;
}

/* Appends s to out as a JSON string. */
static char *json_string(char *out, const char *s) {
    *out++ = '"';
    for (; *s; s++) {
        unsigned char c = (unsigned char) *s;
        if (c == '"' || c == '\\') {
            *out++ = '\\';
            *out++ = (char) c;
        } else if (c < 0x20) {
            out += sprintf(out, "\\u%04x", c);
        } else {
            *out++ = (char) c;
        }
    }
    *out++ = '"';
    *out = '\0';
    return out;
}

/* Appends {"text":...,"words":N,"numbers":[...]} for the user text. */
static char *json_reply(char *out, const char *user) {
    out += sprintf(out, "{\"text\":");
    out = json_string(out, user);
    out += sprintf(out, ",\"words\":%d,\"numbers\":[", count_words(user));
    int first = 1;
    for (const char *p = user; *p;) {
        if (isdigit((unsigned char) *p)) {
            const char *start = p;
            while (isdigit((unsigned char) *p)) p++;
            out += sprintf(out, "%s%.*s", first ? "" : ",", (int) (p - start), start);
            first = 0;
        } else {
            p++;
        }
    }
    out += sprintf(out, "]}");
    return out;
}

JNIEXPORT jstring JNICALL Java_com_synemex_llama_LlamaBridge_nativeInit(
        JNIEnv *env, jclass cls, jstring modelPath, jint contextSize, jint threads) {
    const char *path = (*env)->GetStringUTFChars(env, modelPath, NULL);
    FILE *f = fopen(path, "rb");
    char handle[16] = "";
    if (f == NULL) {
        snprintf(last_error, sizeof last_error, "cannot open model: %s", path);
    } else if (next_id >= MAX_MODELS) {
        fclose(f);
        snprintf(last_error, sizeof last_error, "too many models loaded");
    } else {
        fclose(f);
        live[next_id] = 1;
        snprintf(handle, sizeof handle, "%d", next_id++);
        last_error[0] = '\0';
    }
    (*env)->ReleaseStringUTFChars(env, modelPath, path);
    return (*env)->NewStringUTF(env, handle);
}

JNIEXPORT void JNICALL Java_com_synemex_llama_LlamaBridge_free(JNIEnv *env, jclass cls, jstring model) {
    const char *handle = (*env)->GetStringUTFChars(env, model, NULL);
    int id = find_model(handle);
    if (id) live[id] = 0;
    (*env)->ReleaseStringUTFChars(env, model, handle);
}

JNIEXPORT jstring JNICALL Java_com_synemex_llama_LlamaBridge_lastError(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, last_error);
}

JNIEXPORT jstring JNICALL Java_com_synemex_llama_LlamaBridge_nativeGenerate(
        JNIEnv *env, jclass cls, jstring model, jstring prompt, jint responseTokens) {
    const char *handle = (*env)->GetStringUTFChars(env, model, NULL);
    const char *text = (*env)->GetStringUTFChars(env, prompt, NULL);
    char *out = malloc(strlen(text) + 1);
    out[0] = '\0';
    if (find_model(handle)) words_backwards(out, text, responseTokens);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, prompt, text);
    (*env)->ReleaseStringUTFChars(env, model, handle);
    return result;
}

JNIEXPORT jstring JNICALL Java_com_synemex_llama_LlamaBridge_nativeChat(
        JNIEnv *env, jclass cls, jstring model, jstring systemPrompt, jstring prompt,
        jstring grammar, jint responseTokens) {
    const char *handle = (*env)->GetStringUTFChars(env, model, NULL);
    const char *system = (*env)->GetStringUTFChars(env, systemPrompt, NULL);
    const char *user = (*env)->GetStringUTFChars(env, prompt, NULL);
    const char *rules = (*env)->GetStringUTFChars(env, grammar, NULL);
    char *out = malloc(strlen(user) * 6 + 256);
    char *p = out;
    *p = '\0';
    if (find_model(handle)) {
        p += sprintf(p, "<think>%d words of system, %d of user</think>\n",
                     count_words(system), count_words(user));
        if (*rules) {
            json_reply(p, user);
        } else {
            words_backwards(p, user, responseTokens);
        }
    }
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    (*env)->ReleaseStringUTFChars(env, grammar, rules);
    (*env)->ReleaseStringUTFChars(env, prompt, user);
    (*env)->ReleaseStringUTFChars(env, systemPrompt, system);
    (*env)->ReleaseStringUTFChars(env, model, handle);
    return result;
}
