/*
 * Stand-in for the native game engine libezjoygame: only the natives that the Java code calls.
 * It writes to stderr, as stdout is the test runner's channel.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jboolean JNICALL Java_com_valberia_helper_EzAppUtils_onIAPSuccess(JNIEnv *env, jclass cls, jint cost, jint coins)
{
    fprintf(stderr, "ezjoygame: onIAPSuccess cost=%d coins=%d\n", (int) cost, (int) coins);
    return JNI_TRUE;
}
