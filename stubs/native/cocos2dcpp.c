/* Stand-in for the game's native library cocos2dcpp: the cocos2d-x engine and the game are not
 * rebuilt. It holds the two natives that Raiden1 declares. */
#include <jni.h>
#include <stdio.h>

/* Raiden1.exitApp(): ends the game by finishing Raiden1.s_instance. */
JNIEXPORT void JNICALL Java_mobile_zendanix_raiden1_Raiden1_exitApp(JNIEnv *env, jclass cls)
{
	jfieldID field = (*env)->GetStaticFieldID(env, cls, "s_instance", "Lmobile/zendanix/raiden1/Raiden1;");
	jobject activity = (*env)->GetStaticObjectField(env, cls, field);
	jclass activityClass = (*env)->GetObjectClass(env, activity);
	jmethodID finish = (*env)->GetMethodID(env, activityClass, "finish", "()V");
	(*env)->CallVoidMethod(env, activity, finish);
}

/* Raiden1.GameContinue(payId, isSuccess): logs both values; the game's own resume is not rebuilt. */
JNIEXPORT void JNICALL Java_mobile_zendanix_raiden1_Raiden1_GameContinue(JNIEnv *env, jclass cls, jint payId, jboolean isSuccess)
{
	char message[64];
	snprintf(message, sizeof message, "GameContinue(%d, %s)", (int) payId, isSuccess ? "true" : "false");
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, message));
}
