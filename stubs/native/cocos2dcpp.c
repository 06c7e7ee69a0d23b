/*
 * Stand-in for the native game library (libcocos2dcpp.so): one function for each native method of
 * com.mirenia.pvzlegend.pvzsequel. Each hands its call and arguments, as one line such as
 * "native goFastEnter(0)", to org.cocos2dx.lib.NativeCalls, which prints it to stdout.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void report(JNIEnv *env, const char *line) {
    jclass calls = (*env)->FindClass(env, "org/cocos2dx/lib/NativeCalls");
    jmethodID record = (*env)->GetStaticMethodID(env, calls, "record", "(Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, calls, record, (*env)->NewStringUTF(env, line));
}

/* The text of a Java string, "null" for null; release with done(). */
static const char *text(JNIEnv *env, jstring s) {
    return s == NULL ? "null" : (*env)->GetStringUTFChars(env, s, NULL);
}

static void done(JNIEnv *env, jstring s, const char *chars) {
    if (s != NULL) (*env)->ReleaseStringUTFChars(env, s, chars);
}

#define NO_ARGS(name) \
    JNIEXPORT void JNICALL Java_com_mirenia_pvzlegend_pvzsequel_##name(JNIEnv *env, jclass cls) { \
        report(env, "native " #name "()"); \
    }

#define INT_ARG(name) \
    JNIEXPORT void JNICALL Java_com_mirenia_pvzlegend_pvzsequel_##name(JNIEnv *env, jclass cls, jint value) { \
        char line[64]; \
        snprintf(line, sizeof line, "native " #name "(%d)", (int) value); \
        report(env, line); \
    }

NO_ARGS(startShowLogo)
NO_ARGS(CombLogo)
NO_ARGS(videoFinishedCallback)
NO_ARGS(videoSkip)
NO_ARGS(payFailed)
INT_ARG(goFastEnter)
INT_ARG(updateCallback)
INT_ARG(getChanelId)

JNIEXPORT void JNICALL Java_com_mirenia_pvzlegend_pvzsequel_paySucced(JNIEnv *env, jclass cls, jint status, jstring message) {
    const char *m = text(env, message);
    char line[1024];
    snprintf(line, sizeof line, "native paySucced(%d, %s)", (int) status, m);
    done(env, message, m);
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_mirenia_pvzlegend_pvzsequel_loginSucced(JNIEnv *env, jclass cls, jstring sign,
        jstring name, jstring userid, jint cid, jstring gcUserId) {
    const char *s = text(env, sign), *n = text(env, name), *u = text(env, userid), *g = text(env, gcUserId);
    char line[1024];
    snprintf(line, sizeof line, "native loginSucced(%s, %s, %s, %d, %s)", s, n, u, (int) cid, g);
    done(env, sign, s);
    done(env, name, n);
    done(env, userid, u);
    done(env, gcUserId, g);
    report(env, line);
}

JNIEXPORT void JNICALL Java_com_mirenia_pvzlegend_pvzsequel_setUpBreakpad(JNIEnv *env, jobject self, jstring filesPath) {
    const char *p = text(env, filesPath);
    char line[1024];
    snprintf(line, sizeof line, "native setUpBreakpad(%s)", p);
    done(env, filesPath, p);
    report(env, line);
}
