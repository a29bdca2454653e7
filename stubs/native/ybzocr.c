/*
 * Stand-in for libybzocr.so, the native det/rec/cls OCR engine behind
 * com.synemex.ocr.OcrBridge. No model runs here: a session opens when the four
 * model and dictionary files open, and detection finds the text lines in the
 * pixels themselves: rows holding dark pixels are grouped into runs, and each
 * run becomes one box [x0,y0,x1,y1] (inclusive) from its dark rows and columns.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_SESSIONS 1024

static int live[MAX_SESSIONS];
static int next_id = 1;
static char last_error[512] = "";

static int find_session(const char *session) {
    char *end;
    long id = strtol(session, &end, 10);
    if (*session == '\0' || *end != '\0' || id <= 0 || id >= MAX_SESSIONS || !live[id]) {
        snprintf(last_error, sizeof last_error, "unknown session: %s", session);
        return 0;
    }
    return (int) id;
}

/* Opaque enough to be drawn, and darker than mid grey. */
static int dark(jint argb) {
    int a = (argb >> 24) & 0xff, r = (argb >> 16) & 0xff, g = (argb >> 8) & 0xff, b = argb & 0xff;
    return a >= 128 && r * 299 + g * 587 + b * 114 < 128 * 1000;
}

JNIEXPORT jstring JNICALL Java_com_synemex_ocr_OcrBridge_nativeInit(
        JNIEnv *env, jclass cls, jstring det, jstring rec, jstring clsModel, jstring dict) {
    jstring paths[4] = {det, rec, clsModel, dict};
    const char *names[4] = {"det model", "rec model", "cls model", "dictionary"};
    char session[16] = "";
    last_error[0] = '\0';
    for (int i = 0; i < 4 && !last_error[0]; i++) {
        const char *path = (*env)->GetStringUTFChars(env, paths[i], NULL);
        FILE *f = fopen(path, "rb");
        if (f == NULL) {
            snprintf(last_error, sizeof last_error, "cannot open %s: %s", names[i], path);
        } else {
            fclose(f);
        }
        (*env)->ReleaseStringUTFChars(env, paths[i], path);
    }
    if (!last_error[0]) {
        if (next_id >= MAX_SESSIONS) {
            snprintf(last_error, sizeof last_error, "too many sessions");
        } else {
            live[next_id] = 1;
            snprintf(session, sizeof session, "%d", next_id++);
        }
    }
    return (*env)->NewStringUTF(env, session);
}

JNIEXPORT jstring JNICALL Java_com_synemex_ocr_OcrBridge_nativeDetect(
        JNIEnv *env, jclass cls, jstring sessionId, jintArray argb, jint w, jint h) {
    const char *session = (*env)->GetStringUTFChars(env, sessionId, NULL);
    int id = find_session(session);
    (*env)->ReleaseStringUTFChars(env, sessionId, session);
    if (!id) return (*env)->NewStringUTF(env, "");
    jint *px = (*env)->GetIntArrayElements(env, argb, NULL);
    /* Each line's box takes at most 64 characters. */
    char *out = malloc((size_t) (h / 2 + 1) * 64 + 4);
    char *p = out;
    *p++ = '[';
    int top = -1, left = w, right = -1;
    for (int y = 0; y <= h; y++) {
        int row_left = w, row_right = -1;
        for (int x = 0; y < h && x < w; x++) {
            if (dark(px[y * w + x])) {
                if (x < row_left) row_left = x;
                row_right = x;
            }
        }
        if (row_right >= 0) {
            if (top < 0) top = y;
            if (row_left < left) left = row_left;
            if (row_right > right) right = row_right;
        } else if (top >= 0) {
            p += sprintf(p, "%s{\"box\":[%d,%d,%d,%d]}", p == out + 1 ? "" : ",", left, top, right, y - 1);
            top = -1, left = w, right = -1;
        }
    }
    *p++ = ']';
    *p = '\0';
    (*env)->ReleaseIntArrayElements(env, argb, px, JNI_ABORT);
    jstring result = (*env)->NewStringUTF(env, out);
    free(out);
    return result;
}

JNIEXPORT void JNICALL Java_com_synemex_ocr_OcrBridge_free(JNIEnv *env, jclass cls, jstring sessionId) {
    const char *session = (*env)->GetStringUTFChars(env, sessionId, NULL);
    int id = find_session(session);
    if (id) live[id] = 0;
    (*env)->ReleaseStringUTFChars(env, sessionId, session);
}

JNIEXPORT jstring JNICALL Java_com_synemex_ocr_OcrBridge_lastError(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, last_error);
}
