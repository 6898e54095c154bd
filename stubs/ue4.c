/*
 * Stand-in for an Unreal (UE4) game's native library, libUE4.so: it implements the plug-in's eight
 * nativeon* callbacks, each reporting its value through android.util.Log with the tag UE4.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void report(JNIEnv *env, const char *callback, jstring value)
{
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    size_t size = strlen(callback) + strlen(text) + 3;
    char *line = malloc(size);
    snprintf(line, size, "%s: %s", callback, text);
    (*env)->ReleaseStringUTFChars(env, value, text);

    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "UE4"), (*env)->NewStringUTF(env, line));
    free(line);
}

#define CALLBACK(name) \
    JNIEXPORT void JNICALL Java_com_galnenia_billing_util_GalneniaBillingClient_##name( \
        JNIEnv *env, jobject self, jstring value) { report(env, #name, value); }

CALLBACK(nativeonPurchase)
CALLBACK(nativeonConsume)
CALLBACK(nativeonInit)
CALLBACK(nativeonInitFailure)
CALLBACK(nativeonRefreshFailure)
CALLBACK(nativeonRequestFailure)
CALLBACK(nativeonPurchaseFailure)
CALLBACK(nativeonConsumeFailure)
