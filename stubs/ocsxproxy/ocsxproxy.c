/*
 * Stand-in for libocsxproxy, the copier controller's proxy library, which can't be had here.
 * It is no controller and draws nothing: it holds the natives that legacy.jni.JNIWrapper and
 * legacy.act.jni.JNIWrapper declare, reports each call through android.util.Log with the tag
 * "ocsxproxy" (one line per call, with its values), keeps what later queries read, and answers
 * those queries from it. It calls no JNIReceiver method on its own: a run plays the controller by
 * calling the JNIReceiver handed to startProxyLibService itself.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static jobject receiver;          /* the JNIReceiver, held while the proxy service runs */
static int ocs_started;
static int lang;
static int exit_state;
static int force_transition;
static int user_tool_open;

static void report(JNIEnv *env, const char *fmt, ...)
{
    char line[512];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(line, sizeof line, fmt, ap);
    va_end(ap);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "ocsxproxy");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, log);
}

/* byte[] as text for the log; null as "null" */
static void bytes_text(JNIEnv *env, jbyteArray array, char *text, int size)
{
    if (array == NULL) {
        snprintf(text, size, "null");
        return;
    }
    jsize n = (*env)->GetArrayLength(env, array);
    if (n >= size) n = size - 1;
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *)text);
    text[n] = 0;
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_startProxyLibService(JNIEnv *env, jclass cls, jobject rcv)
{
    if (receiver != NULL) (*env)->DeleteGlobalRef(env, receiver);
    receiver = (*env)->NewGlobalRef(env, rcv);
    report(env, "startProxyLibService");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_stopProxyLibService(JNIEnv *env, jclass cls)
{
    if (receiver != NULL) (*env)->DeleteGlobalRef(env, receiver);
    receiver = NULL;
    ocs_started = 0;
    report(env, "stopProxyLibService");
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_startOCS(JNIEnv *env, jclass cls)
{
    ocs_started = 1;
    report(env, "startOCS");
    return 0;
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_restartOCS(JNIEnv *env, jclass cls)
{
    ocs_started = 1;
    report(env, "restartOCS");
    return 0;
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setDefaultLang(JNIEnv *env, jclass cls, jint type)
{
    lang = type;
    report(env, "setDefaultLang %d", type);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_ocsLoadFont(JNIEnv *env, jclass cls, jstring path)
{
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    report(env, "ocsLoadFont %s", p);
    (*env)->ReleaseStringUTFChars(env, path, p);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_sendHardKeyEventJNI(JNIEnv *env, jclass cls, jint keycode, jint on_off_flg)
{
    report(env, "sendHardKeyEventJNI %d %d", (int)keycode, (int)on_off_flg);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setIsNotifyKeyOfControllerJNI(JNIEnv *env, jclass cls, jboolean set)
{
    report(env, "setIsNotifyKeyOfControllerJNI %d", (int)set);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_sendAndroidSoftKeyEventJNI(JNIEnv *env, jclass cls, jint keycode, jint on_off_flg)
{
    report(env, "sendAndroidSoftKeyEventJNI %d %d", (int)keycode, (int)on_off_flg);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_sendTouchKeyEventJNI(JNIEnv *env, jclass cls, jint keycode, jint x, jint y)
{
    report(env, "sendTouchKeyEventJNI %d %d %d", (int)keycode, (int)x, (int)y);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setCopyActStatus(JNIEnv *env, jclass cls, jint active)
{
    report(env, "setCopyActStatus %d", (int)active);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_sendTouchKeyEventCodeJNI(JNIEnv *env, jclass cls, jint keycode, jint x, jint y)
{
    report(env, "sendTouchKeyEventCodeJNI %d %d %d", (int)keycode, (int)x, (int)y);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSleepReadyJNI(JNIEnv *env, jclass cls)
{
    report(env, "setSleepReadyJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setNetworkDisconnectJNI(JNIEnv *env, jclass cls)
{
    report(env, "setNetworkDisconnectJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setPanelWakeupInfoJNI(JNIEnv *env, jclass cls, jint flg)
{
    report(env, "setPanelWakeupInfoJNI %d", (int)flg);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_disconnectUSB0InfoJNI(JNIEnv *env, jclass cls)
{
    report(env, "disconnectUSB0InfoJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSystemStateRequestedJNI(JNIEnv *env, jclass cls)
{
    report(env, "setSystemStateRequestedJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSendKeycodeSettingJNI(JNIEnv *env, jclass cls, jint setting)
{
    report(env, "setSendKeycodeSettingJNI %d", (int)setting);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setQuickBootInfoJNI(JNIEnv *env, jclass cls, jint is_quick_boot)
{
    report(env, "setQuickBootInfoJNI %d", (int)is_quick_boot);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setShutdownModeInfoJNI(JNIEnv *env, jclass cls, jint shutdown_mode)
{
    report(env, "setShutdownModeInfoJNI %d", (int)shutdown_mode);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSystemPowermodeStatusResponseJNI(JNIEnv *env, jclass cls, jboolean is_success)
{
    report(env, "setSystemPowermodeStatusResponseJNI %d", (int)is_success);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setReConnectErrorOccurredJNI(JNIEnv *env, jclass cls)
{
    report(env, "setReConnectErrorOccurredJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setPonOpeNChangedJNI(JNIEnv *env, jclass cls, jint is_ponope_n)
{
    report(env, "setPonOpeNChangedJNI %d", (int)is_ponope_n);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setDrawingSCInfoJNI(JNIEnv *env, jclass cls, jint state)
{
    report(env, "setDrawingSCInfoJNI %d", (int)state);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setBootModeResponseJNI(JNIEnv *env, jclass cls, jint boot_mode)
{
    report(env, "setBootModeResponseJNI %d", (int)boot_mode);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setKeyRejectEnabledJNI(JNIEnv *env, jclass cls, jboolean flag)
{
    report(env, "setKeyRejectEnabledJNI %d", (int)flag);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setDisconnectConfirmResponseJNI(JNIEnv *env, jclass cls)
{
    report(env, "setDisconnectConfirmResponseJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_clearduringHomeJNI(JNIEnv *env, jclass cls)
{
    report(env, "clearduringHomeJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSuppressScEnabledJNI(JNIEnv *env, jclass cls, jint flag)
{
    report(env, "setSuppressScEnabledJNI %d", (int)flag);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setOriginalScJNI(JNIEnv *env, jclass cls)
{
    report(env, "setOriginalScJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setFlairErrorReceivedJNI(JNIEnv *env, jclass cls)
{
    report(env, "setFlairErrorReceivedJNI");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setExitStateJNI(JNIEnv *env, jclass cls, jboolean state)
{
    exit_state = state;
    report(env, "setExitStateJNI %d", state);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setForceTransitionEnabledJNI(JNIEnv *env, jclass cls, jboolean flag)
{
    force_transition = flag;
    report(env, "setForceTransitionEnabledJNI %d", flag);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_setSpModeCodeJNI(JNIEnv *env, jclass cls, jbyteArray password, jbyteArray sdcardpassword)
{
    char p[64], s[64];
    bytes_text(env, password, p, sizeof p);
    bytes_text(env, sdcardpassword, s, sizeof s);
    report(env, "setSpModeCodeJNI %s %s", p, s);
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_displayUserToolJNI(JNIEnv *env, jclass cls)
{
    /* 0 when the user tool opens, -1 when it is open already */
    int ret = user_tool_open ? -1 : 0;
    user_tool_open = 1;
    report(env, "displayUserToolJNI %d", ret);
    return ret;
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_closeUserToolJNI(JNIEnv *env, jclass cls)
{
    /* 0 when the user tool closes, -1 when it is not open */
    int ret = user_tool_open ? 0 : -1;
    user_tool_open = 0;
    report(env, "closeUserToolJNI %d", ret);
    return ret;
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getShutState(JNIEnv *env, jclass cls)
{
    return exit_state ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getForceTransitionMode(JNIEnv *env, jclass cls)
{
    return force_transition ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getDispHome(JNIEnv *env, jclass cls)
{
    return 0;   /* nothing sets it */
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getRestartByState(JNIEnv *env, jclass cls)
{
    return 0;   /* nothing sets it */
}

JNIEXPORT jint JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getDisplayWarn(JNIEnv *env, jclass cls)
{
    return 0;   /* nothing sets it */
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getStringJNI(JNIEnv *env, jclass cls, jint id, jobject response)
{
    /* the text names the id and the language last set; the code id says it is UTF-8 (1) */
    char text[64];
    int n = snprintf(text, sizeof text, "string %d lang %d", id, lang);
    jbyteArray data = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *)text);
    jclass c = (*env)->GetObjectClass(env, response);
    (*env)->SetObjectField(env, response, (*env)->GetFieldID(env, c, "stringData", "[B"), data);
    (*env)->SetIntField(env, response, (*env)->GetFieldID(env, c, "langId", "I"), lang);
    (*env)->SetIntField(env, response, (*env)->GetFieldID(env, c, "codeId", "I"), 1);
    report(env, "getStringJNI %d", id);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getLatestTexture(JNIEnv *env, jclass cls, jbyteArray texture)
{
    /* a plain gradient, no picture */
    jsize n = (*env)->GetArrayLength(env, texture);
    jbyte *p = (*env)->GetByteArrayElements(env, texture, NULL);
    for (jsize i = 0; i < n; i++) p[i] = (jbyte)(i & 0xff);
    (*env)->ReleaseByteArrayElements(env, texture, p, 0);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_jni_JNIWrapper_getLatestTexture32bit(JNIEnv *env, jclass cls, jintArray texture)
{
    jsize n = (*env)->GetArrayLength(env, texture);
    jint *p = (*env)->GetIntArrayElements(env, texture, NULL);
    for (jsize i = 0; i < n; i++) p[i] = (jint)(0xff000000u | (unsigned)(i & 0xff) * 0x010101u);
    (*env)->ReleaseIntArrayElements(env, texture, p, 0);
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_act_jni_JNIWrapper_startProxyLibClient(JNIEnv *env, jclass cls)
{
    report(env, "startProxyLibClient");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_act_jni_JNIWrapper_stopProxyLibClient(JNIEnv *env, jclass cls)
{
    report(env, "stopProxyLibClient");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_act_jni_JNIWrapper_draw(JNIEnv *env, jclass cls)
{
    report(env, "draw");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_act_jni_JNIWrapper_drawWithoutLoadTex(JNIEnv *env, jclass cls)
{
    report(env, "drawWithoutLoadTex");
}

JNIEXPORT void JNICALL Java_jp_co_velralio_advop_legacy_act_jni_JNIWrapper_drawBlackWindow(JNIEnv *env, jclass cls)
{
    report(env, "drawBlackWindow");
}
