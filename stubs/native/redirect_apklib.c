// Stand-in for the app's native library "redirect_apklib" (libredirect_apklib.so, not served): the
// native side of daydream/RedirectActivity. It keeps the application's class loader and context,
// makes the native VR app holding the "args" it is handed, and follows the activity's pause and
// resume. Each function carries the JNI name of the Java class that declares it.
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
  char *args;   /* copy of the "args" extra, or NULL */
  int resumed;  /* 1 between nativeOnResume and nativeOnPause */
} VrApp;

static jobject g_class_loader = NULL;
static jobject g_context = NULL;
static VrApp *g_app = NULL;

JNIEXPORT void JNICALL
Java_com_google_android_apps_cyclops_daydream_RedirectBaseActivity_nativeSetApplicationState(
    JNIEnv *env, jclass clazz, jobject class_loader, jobject context) {
  if (g_class_loader != NULL) {
    (*env)->DeleteGlobalRef(env, g_class_loader);
  }
  if (g_context != NULL) {
    (*env)->DeleteGlobalRef(env, g_context);
  }
  g_class_loader = class_loader == NULL ? NULL : (*env)->NewGlobalRef(env, class_loader);
  g_context = context == NULL ? NULL : (*env)->NewGlobalRef(env, context);
}

JNIEXPORT jlong JNICALL
Java_com_google_android_apps_cyclops_daydream_RedirectActivity_nativeCreateVrApp(
    JNIEnv *env, jclass clazz, jstring args) {
  VrApp *app = calloc(1, sizeof(VrApp));
  if (app == NULL) {
    return 0;
  }
  if (args != NULL) {
    const char *chars = (*env)->GetStringUTFChars(env, args, NULL);
    if (chars != NULL) {
      app->args = strdup(chars);
      (*env)->ReleaseStringUTFChars(env, args, chars);
    }
  }
  g_app = app;
  return (jlong) (intptr_t) app;
}

JNIEXPORT void JNICALL
Java_com_google_android_apps_cyclops_daydream_RedirectBaseActivity_nativeOnPause(
    JNIEnv *env, jobject thiz) {
  if (g_app != NULL) {
    g_app->resumed = 0;
  }
}

JNIEXPORT void JNICALL
Java_com_google_android_apps_cyclops_daydream_RedirectBaseActivity_nativeOnResume(
    JNIEnv *env, jobject thiz) {
  if (g_app != NULL) {
    g_app->resumed = 1;
  }
}
