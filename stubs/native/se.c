/* Stands in for the native scan engine library "se": each method hands its work to se.Engine. */
#include <jni.h>

static jclass engine(JNIEnv *env, const char *name, const char *sig, jmethodID *m)
{
	/* Called from a native method of EngineNative, so its class loader finds se.Engine. */
	jclass c = (*env)->FindClass(env, "se/Engine");
	*m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
	return *m ? c : NULL;
}

#define NATIVE(ret, name) JNIEXPORT ret JNICALL Java_com_tencent_qqpimsecure_sc_EngineNative_##name
#define CALL(kind, fail, name, sig, ...) \
	jmethodID m; \
	jclass c = engine(env, #name, sig, &m); \
	return c ? (*env)->CallStatic##kind##Method(env, c, m, ##__VA_ARGS__) : fail

NATIVE(jobjectArray, getDefaultDirs)(JNIEnv *env, jobject self, jstring dbpath)
{
	CALL(Object, NULL, getDefaultDirs, "(Ljava/lang/String;)[Ljava/lang/String;", dbpath);
}

NATIVE(jlong, getLibTime)(JNIEnv *env, jobject self, jstring dbpath)
{
	CALL(Long, 0, getLibTime, "(Ljava/lang/String;)J", dbpath);
}

NATIVE(jlong, initLib)(JNIEnv *env, jobject self, jstring dir)
{
	CALL(Long, 0, initLib, "(Ljava/lang/String;)J", dir);
}

NATIVE(jint, releaseLib)(JNIEnv *env, jobject self)
{
	CALL(Int, 0, releaseLib, "()I");
}

NATIVE(jobjectArray, preScan)(JNIEnv *env, jobject self)
{
	CALL(Object, NULL, preScan, "()[Ljava/lang/String;");
}

NATIVE(jobjectArray, getInitService)(JNIEnv *env, jobject self, jstring rcpath)
{
	CALL(Object, NULL, getInitService, "(Ljava/lang/String;)[Ljava/lang/String;", rcpath);
}

NATIVE(jbyteArray, getFileInfo)(JNIEnv *env, jobject self, jstring path)
{
	CALL(Object, NULL, getFileInfo, "(Ljava/lang/String;)[B", path);
}

/* Called as (path, filesDir + "/", md5, type, size). */
NATIVE(jbyteArray, scanOne)(JNIEnv *env, jobject self, jstring path, jstring dir, jstring md5, jint type, jlong size)
{
	CALL(Object, NULL, scanOne, "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;IJ)[B", path, dir, md5, type, size);
}

/* Called as (filesDir + "/", the "sr" bytes of the hits so far). */
NATIVE(jbyteArray, scanMore)(JNIEnv *env, jobject self, jstring dir, jbyteArray prev)
{
	CALL(Object, NULL, scanMore, "(Ljava/lang/String;[B)[B", dir, prev);
}

/* Called as (1 for Chinese or 2 for another language, virusId). */
NATIVE(jstring, getDescription)(JNIEnv *env, jobject self, jint lang, jint virusId)
{
	CALL(Object, NULL, getDescription, "(II)Ljava/lang/String;", lang, virusId);
}
