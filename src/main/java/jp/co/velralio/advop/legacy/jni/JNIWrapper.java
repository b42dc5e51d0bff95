/*
 * Loads the native service library and wraps its static native entry points in instance methods on
 * one shared JNIWrapper. createInstance runs once under a class lock. It registers a JNIReceiver
 * for native callbacks, sets the default language from the device locale, publishes the instance,
 * loads the font named by KernelWrapper through Notification, and finally calls start, which runs
 * startOCS and raises initFlag. Callers that do not create the instance use getInstance, which
 * waits in 100 ms steps until createInstance has published it. Several native int results are
 * turned into booleans by comparing with 1. The LCD call flag is kept only on the Java side.
 */
package jp.co.velralio.advop.legacy.jni;

import android.util.Log;

import java.util.Locale;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.data.StringIdResponse;
import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.legacy.util.KernelWrapper;

public class JNIWrapper {

    static {
        // Runs when the class is initialized, so the library is loaded before any native method
        // below can be linked; if it cannot be loaded, System.loadLibrary throws
        // UnsatisfiedLinkError.
        System.loadLibrary(Constant.LEGACY_UI_SERVICE_LIBRARY_NAME);
    }

    /**
     * Set true by start after startOCS returns and false by stop; restart leaves it unchanged.
     */
    private boolean initFlag = false;

    /**
     * Held only in this object and never passed to native code; it is read and written through
     * issetLCDCallStatus and isgetLCDCallStatus.
     */
    private boolean LCDCallStateflg = false;

    static native int startOCS();

    static native int restartOCS();

    /**
     * The receiver passed here is the object whose methods take the native callbacks.
     */
    static native void startProxyLibService(JNIReceiver receiver);

    static native void stopProxyLibService();

    static native void ocsLoadFont(String filePath);

    static native void sendHardKeyEventJNI(int keycode, int on_off_flg);

    static native void setIsNotifyKeyOfControllerJNI(boolean set);

    static native void sendAndroidSoftKeyEventJNI(int keycode, int on_off_flg);

    static native void sendTouchKeyEventJNI(int keycode, int x, int y);

    static native void setCopyActStatus(int active);

    /**
     * Native code fills the response object passed in; getString supplies a new one on each call.
     */
    static native void getStringJNI(int id, StringIdResponse response);

    static native void sendTouchKeyEventCodeJNI(int keycode, int x, int y);

    /**
     * The caller owns and sizes the array, and native code writes pixels into it.
     */
    static native void getLatestTexture32bit(int[] textureArray);

    static native void getLatestTexture(byte[] textureArray);

    static native void setExitStateJNI(boolean state);

    static native void setSleepReadyJNI();

    static native void setNetworkDisconnectJNI();

    static native void setPanelWakeupInfoJNI(int flg);

    static native void disconnectUSB0InfoJNI();

    static native void setSystemStateRequestedJNI();

    static native void setSendKeycodeSettingJNI(int setting);

    static native void setQuickBootInfoJNI(int is_quick_boot);

    static native void setShutdownModeInfoJNI(int shutdown_mode);

    static native void setSystemPowermodeStatusResponseJNI(boolean is_success);

    static native void setDefaultLang(int type);

    static native void setReConnectErrorOccurredJNI();

    static native void setPonOpeNChangedJNI(int is_ponope_n);

    static native void setDrawingSCInfoJNI(int state);

    static native void setBootModeResponseJNI(int boot_mode);
    
    static native void setSpModeCodeJNI(byte[] password, byte[] sdcardpassword);

    static native void setKeyRejectEnabledJNI(boolean flag);

    static native void setForceTransitionEnabledJNI(boolean flag);

    static native void setDisconnectConfirmResponseJNI();
    
    /**
     * This and the other int getters below are only read through wrappers that treat exactly 1 as
     * true.
     */
    static native int getDispHome();

    static native void clearduringHomeJNI();

    static native int getShutState();

    static native int getRestartByState();

    static native int getDisplayWarn();

    static native int getForceTransitionMode();

    static native void setSuppressScEnabledJNI(int flag);

    static native void setOriginalScJNI();

    static native void setFlairErrorReceivedJNI();

    static native int  displayUserToolJNI();
    
    static native int  closeUserToolJNI();

    /**
     * Polling step for getInstance, in milliseconds.
     */
    private static final long TIME_WAIT_CREATE_INSTANCE = 100L;

    /**
     * Volatile so that getInstance, which reads it without the class lock, sees the value assigned
     * inside the synchronized createInstance.
     */
    private static volatile JNIWrapper instance;

    private JNIWrapper() {
    }

    /**
     * Steps run in order: receiver registration, then language, then instance publication, font
     * load and start. Because the instance is assigned before start runs, a concurrent getInstance
     * can return it while isInitialize is still false. Later calls skip everything and return the
     * existing instance.
     */
    public static synchronized JNIWrapper createInstance() {
        if (instance == null) {
            Log.i("LegacyUI", "Exec createInstance");

            Log.i("LegacyUI", "steal system ocs");
            startProxyLibService(new JNIReceiver());

            setDefaultLang(getLang());

            KernelWrapper kernelWrapper = new KernelWrapper();
            instance = new JNIWrapper();
            // Runs through Notification after the instance is set, and before startOCS.
            Notification.getInstance().loadFontFromFile(kernelWrapper.readStandAlone());
            instance.start();
        }
        return instance;
    }

    /**
     * Never creates the instance and never returns null; it returns only after createInstance has
     * assigned it. The log shows the wait so far, e.g. 0, 100, 200 ms on three turns.
     */
    public static JNIWrapper getInstance() {
        if (instance == null) {
            int time = 0;

            while (instance == null) {
                Log.i("LegacyUI", "WAIT JNIWrapper create Instance, TIME:" + time + "[msec]");
                // A fresh object per turn gives sleep a monitor that no other code notifies, so
                // each wait ends on its timeout.
                JNIWrapper wrapper = new JNIWrapper();
                wrapper.sleep(TIME_WAIT_CREATE_INSTANCE);
                time += TIME_WAIT_CREATE_INSTANCE;
            }
        }
        return instance;
    }

    /**
     * Synchronized because Object.wait needs the caller to own this monitor. An interrupt is
     * logged and swallowed, and the loop in getInstance simply goes on.
     */
    private synchronized void sleep(long time) {
        try {
            wait(time);
        } catch (InterruptedException e) {
            Log.w("LegacyUI", "sleep exec InterruptedException");
        }
    }

    public boolean isInitialize() {
        return initFlag;
    }

    public void setCopyActDisplayStatus(boolean display) {
        // true sends 2 to native code and false sends 1.
        if (display) {
            setCopyActStatus(2);
        } else {
            setCopyActStatus(1);
        }
    }

    public void start() {
        // The int result of startOCS is not checked before initFlag is set.
        startOCS();
        initFlag = true;
        Log.i("LegacyUI", "main finished.");
    }

    public void restart() {
        restartOCS();
    }

    public void stop() {
        // Clears initFlag but leaves the static instance in place, so getInstance still returns
        // this object.
        stopProxyLibService();
        initFlag = false;
    }

    public void loadFont(String pathName) {
        ocsLoadFont(pathName);
    }

    public void sendHardKeyEvent(int keycode, int on_off_flg) {
        sendHardKeyEventJNI(keycode, on_off_flg);
    }

    public void setIsNotifyKeyOfController(boolean set) {
        setIsNotifyKeyOfControllerJNI(set);
    }

    public void sendAndroidSoftKeyEvent(int keycode, int on_off_flg) {
        sendAndroidSoftKeyEventJNI(keycode, on_off_flg);
    }

    public void sendTouchKeyEvent(int keycode, int x, int y) {
        sendTouchKeyEventJNI(keycode, x, y);
    }

    public StringIdResponse getString(int id) {
        // Each call builds a new response, so results from separate calls never share an object.
        StringIdResponse response = new StringIdResponse();
        getStringJNI(id, response);
        return response;
    }

    public void sendTouchKeyEventCode(int keycode, int x, int y) {
        sendTouchKeyEventCodeJNI(keycode, x, y);
    }

    public void setExitState(boolean state) {
        setExitStateJNI(state);
    }

    public void setSleepReady() {
        setSleepReadyJNI();
    }

    public void setNetworkDisconnect() {
        setNetworkDisconnectJNI();
    }

    public void setPanelWakeupInfo(int flg) {
        setPanelWakeupInfoJNI(flg);
    }

    public void disconnectUSB0Info() {
        disconnectUSB0InfoJNI();
    }

    public void setSystemStateRequested() {
        setSystemStateRequestedJNI();
    }

    public void setSendKeycodeSetting(int setting) {
        setSendKeycodeSettingJNI(setting);
    }

    public void setQuickBootInfo(int mode) {
        setQuickBootInfoJNI(mode);
    }

    public void setShutdownModeInfo(int mode) {
        setShutdownModeInfoJNI(mode);
    }

    public void setSystemPowermodeStatusResponse(boolean result) {
        setSystemPowermodeStatusResponseJNI(result);
    }

    public void setReConnectErrorOccurred() {
        setReConnectErrorOccurredJNI();
    }

    public void setPonOpeNChanged(int state) {
        setPonOpeNChangedJNI(state);
    }

    public void setDrawingSCInfo(int state) {
        setDrawingSCInfoJNI(state);
    }

    public void setBootModeResponse(int boot_mode) {
        setBootModeResponseJNI(boot_mode);
    }
    
    public void setSpModeCode(byte [] bPassword, byte [] sdcardpassword) {
        setSpModeCodeJNI(bPassword, sdcardpassword);
    }
    
    public void setKeyRejectEnabled(boolean flag) {
        setKeyRejectEnabledJNI(flag);
    }

    public void setForceTransitionEnabled(boolean flag) {
        setForceTransitionEnabledJNI(flag);
    }
    
    public int displayUserTool() {
        return displayUserToolJNI();
    }
    
    public int closeUserTool() {
        return closeUserToolJNI();
    }

    public void setDisconnectConfirmResponse() {
        setDisconnectConfirmResponseJNI();
    }

    public void setOriginalSc(){
        setOriginalScJNI();
    }

    public void setFlairErrorReceived(){
        setFlairErrorReceivedJNI();
    }

    public void setSuppressScEnabled(int flag) {
        setSuppressScEnabledJNI(flag);
    }

    /**
     * Java picks the overload from the array type: byte[] goes to getLatestTexture and int[] to
     * getLatestTexture32bit.
     */
    public void getTexture (byte [] data) {
        getLatestTexture (data);
    }
    public void getTexture (int[] data) {
        getLatestTexture32bit (data);
    }

    public boolean isDispHome() {
        // Only a native result of exactly 1 gives true; 0, 2 or -1 all give false.
        return getDispHome() == 1;
    }

    public void set_duringHome() {
        // The name says set, but the native call it makes is clearduringHomeJNI.
        clearduringHomeJNI();
    }

    public boolean isShutdown() {
        return getShutState() == 1;
    }

    public boolean isRestartByState() {
        return getRestartByState() == 1;
    }

    public boolean isDisplayWarn() {
        return getDisplayWarn() == 1;
    }

    public boolean isForceTransitionMode() {
        return getForceTransitionMode() == 1;
    }

    // Maps the default locale to the OCS language code; unlisted locales use 3
    private static int getLang(){
        int language = 3;
        // Matching is against the language alone, for example "fr" for "fr_FR", except for the
        // three codes listed with their country. Branches that assign nothing keep 3.
        Locale locale = Locale.getDefault();
        // Worked cases: zh_TW keeps "zh_TW" and gives 18; pt_BR gives 27; pt_PT becomes "pt" and
        // gives 13; fr_FR becomes "fr" and gives 4; a locale with no country such as "ja" first
        // forms "ja_", which is then cut back to "ja".
        String lang = locale.getLanguage() + "_" + locale.getCountry();
        if (!"zh_CN".equals(lang) && !"zh_TW".equals(lang) && !"pt_BR".equals(lang)) {
            lang = locale.getLanguage();
        }

        // Logs the key actually used for matching, after any cut to the language alone.
        Log.i("LegacyUI","getLang " + lang);
        if ("ja".equals(lang)) {
            // Japanese
            language = 1;
        } else if ("en-gb".equals(lang)) {

        } else if ("en".equals(lang)) {
            // United States
            language = 3;
        } else if ("fr".equals(lang)) {
            // France
            language = 4;
        } else if ("de".equals(lang)) {
            // Germany
             language = 5;
        } else if ("it".equals(lang)) {
            // Italy
             language = 6;
        } else if ("es".equals(lang)) {
            // Spain
             language = 7;
        } else if ("nl".equals(lang)) {
            // Holland
             language = 8;
        } else if ("nb".equals(lang)) {
            // Norway
            language = 9;
        } else if ("da".equals(lang)) {
            // Denmark
            language = 10;
        } else if ("sv".equals(lang)) {
            // Sweden
            language = 11;
        } else if ("pl".equals(lang)) {
            // Polland
            language = 12;
        } else if ("pt".equals(lang)) {
            // Portugese
            language = 13;
        } else if ("hu".equals(lang)) {
            // Hungary
            language = 14;
        } else if ("cs".equals(lang)) {
            // Czech
            language = 15;
        } else if ("fi".equals(lang)) {
            // Finnish
            language = 16;
        } else if ("zh_CN".equals(lang)) {
            // China
            language = 17;
        } else if ("zh_TW".equals(lang)) {
            // Taiwan
            language = 18;
        } else if ("th".equals(lang)) {
            // Thailand
        } else if ("ru".equals(lang)) {
            // Russian
            language = 20;
        } else if ("iw".equals(lang)) {
            // Israel
        } else if ("ar".equals(lang)) {

        } else if ("el".equals(lang)) {
            // Greece
            language = 23;
        } else if ("ko".equals(lang)) {
            // Korean
            language = 24;
        } else if ("ca".equals(lang)) {
            // Catalan
            language = 25;
        } else if ("tr".equals(lang)) {
            // Turkish
            language = 26;
        } else if ("pt_BR".equals(lang)) {
            // Brazilian
            language = 27;
        }
        return language;
    }

    /**
     * Logs the new value and then the previous one before overwriting; no lock guards the field.
     */
    public void issetLCDCallStatus(boolean state) {
        if (state) {
            Log.i("LegacyUI","LCDCallStatus set true");
        } else {
            Log.i("LegacyUI","LCDCallStatus set false");
        }
        if (LCDCallStateflg) {
            Log.i("LegacyUI","LCDCallStatus before true");
        } else {
            Log.i("LegacyUI","LCDCallStatus before false");
        }
        LCDCallStateflg = state;
    }

    /**
     * Logs the current value on every read and returns it unchanged.
     */
    public boolean isgetLCDCallStatus() {
        if (LCDCallStateflg) {
            Log.i("LegacyUI","LCDCallStatus get true");
        } else {
            Log.i("LegacyUI","LCDCallStatus get false");
        }
        return LCDCallStateflg;
    }

    public void issetOnResumeCalled() {
        // Only relays to Notification; this class keeps no record of resume or pause.
        Notification.getInstance().sendBroadcastOnResumeCalled();
    }

    public void issetOnPauseCalled() {
        Notification.getInstance().sendBroadcastOnPauseCalled();
    }

}
