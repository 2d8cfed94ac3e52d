/*
 * Stand-in for the native library "qdenc" that the build lost (System.loadLibrary("qdenc") in
 * com.lorrora.android.encrypt.SeedFactory). It answers AES seeds of its own for the four methods;
 * the stand-in server (stubs/server) reads the same seeds through SeedFactory.
 */
#include <jni.h>

#define SEED(name, value) \
    JNIEXPORT jstring JNICALL Java_com_lorrora_android_encrypt_SeedFactory_##name(JNIEnv *env, jclass cls) { \
        return (*env)->NewStringUTF(env, value); \
    }

SEED(nativeGetPk, "stubPrimarySeedA")
SEED(nativeGetPk2, "stubPrimarySeedB")
SEED(nativeGetLfqPk, "stubSecondSeedA1")
SEED(nativeGetLfqPk2, "stubSecondSeedB2")
