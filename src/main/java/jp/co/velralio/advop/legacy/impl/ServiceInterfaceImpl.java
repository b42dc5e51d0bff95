/*
 * Exposes a service-side binder endpoint, held as a single process-wide instance, that passes key,
 * touch and state calls to the JNIWrapper singleton and pushes notifications back to one
 * registered ActivityInterface. The callbacks live in callbacklist, which registerCallback
 * replaces, and which unregisterCallback and destroy clear to null. Every notifier checks that
 * list while holding registerLock as a "user", and the methods that swap the list hold it as an
 * "updater". So a broadcast never sees the list change halfway through. LED, soft keyboard and
 * factory-mode updates are first cached in fields and then sent later by Handler subclasses, which
 * read those cached fields when their message runs.
 */
package jp.co.velralio.advop.legacy.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.SysServiceInterface;
import jp.co.velralio.advop.legacy.act.ActivityInterface;
import jp.co.velralio.advop.legacy.data.ShowState;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;
import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.utool.UtoolPointTouch;

/**
 * Callers must get the object through getInstance, because the constructor is private and the only
 * creation path also applies any key-reject setting reserved earlier.
 */
public class ServiceInterfaceImpl extends SysServiceInterface.Stub {

    /**
     * Stays null until the first getInstance, and destroyInstance sets it back to null; the static
     * lock guards its handover together with isKeyRejected.
     */
    private static ServiceInterfaceImpl instance;
    /**
     * When null there is no receiver, and every notifier returns early. It is rebuilt only by
     * registerCallback and set to null by unregisterCallback and destroy.
     */
    private RemoteCallbackList<ActivityInterface> callbacklist = null;
    private LEDCallBackHandler ledCallBackHandler;
    private SoftKeyBoardHandler softKeyBoardHandler;
    private NotifyFactoryModeHandler notifyFactoryModeHandler;
    /**
     * Counter written into Bundles by setPollingState; it starts at 0 and wraps to 1, not 0.
     */
    private int pollingValue = 0;
    private final String LOG_TAG = "LegacyUI";
    /**
     * Holds the array reference as notifyUpdateLed received it; the LED handler sends whatever it
     * holds when the message is handled.
     */
    private int[] preLedstatus;
    /**
     * Both cached values are stored before any receiver check, so the getLatest getters report
     * them even when nothing is registered.
     */
    private SoftKeyBoardKind preSoftKeyBoardKind = null;
    private ShowState preUpState = null;
    /**
     * Only ever set to true, by notifyFactoryMode; nothing shown resets it.
     */
    private boolean factoryMode = false;
    private boolean isLuiActive = false;
    private int displayHome = 0;
    /**
     * Static monitor that makes reserveKeyRejectEnabled and the creation step in getInstance
     * exclude each other, so a reserved value is either applied by getInstance or passed to the
     * live instance.
     */
    private static Object lock = new Object();
    /**
     * Readers-writer lock that separates broadcasts (beginUse) from changes to callbacklist
     * (beginUpdate).
     */
    private UpdateUseLock registerLock;
    /**
     * Key-reject value stored before an instance exists. It is not cleared after use, so a later
     * getInstance following destroyInstance applies it again when it is true.
     */
    private static boolean isKeyRejected = false;
    /**
     * Makes notifyFontHazard act only once for the life of this instance.
     */
    private boolean isFontHazardNotified = false;

    /**
     * Each instance builds its own registerLock, so a lock held against a destroyed instance never
     * blocks a new one.
     */
    private ServiceInterfaceImpl() {
        registerLock = new UpdateUseLock();
    }

    /**
     * The method is synchronized on the class, so two callers never create two instances; the
     * inner lock block orders creation with reserveKeyRejectEnabled.
     */
    public static synchronized ServiceInterfaceImpl getInstance() {
        if (instance == null) {
            ServiceInterfaceImpl sii = new ServiceInterfaceImpl();
            sii.pollingValue = 0;
            synchronized(lock) {
                // Only a reserved true is pushed to native code; a reserved false is left as the
                // native default and is not sent.
                if (true == isKeyRejected) {
                    // 仮登録されている設定をここで反映する.
                    sii.setKeyRejectEnabled(isKeyRejected);
                }
                instance = sii;
            }
        }
        return instance;
    }

    /**
     * Unlike getInstance this never creates an object, so it returns null before the first
     * getInstance and after destroyInstance.
     */
    public static ServiceInterfaceImpl getCreatedInstance() {
        return instance;
    }

    /**
     * Only drops the static reference; it does not call destroy, so callbacks registered on the
     * old object stay in its list.
     */
    public static void destroyInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * Example: called with true before the service starts, so isKeyRejected becomes true, and the
     * next getInstance calls setKeyRejectEnabled(true); called afterwards, it goes straight to the
     * live instance.
     */
    public static void reserveKeyRejectEnabled(boolean isReject) {
        synchronized(lock) {
            if (null == instance) {
                // インスタンス生成前の時=サービス側未起動のときは変数に格納しておく.
                isKeyRejected = isReject;
            }
            else {
                instance.setKeyRejectEnabled(isReject);
            }
        }
    }

    /**
     * Runs as an updater, so it waits until every broadcast in progress has ended and keeps new
     * ones from starting. A null cb is only logged.
     */
    @Override
    public void registerCallback(ActivityInterface cb) throws RemoteException {
        if (cb != null) {
            registerLock.beginUpdate();
            try {
                Log.i(LOG_TAG, "regist actI/F");
                if (callbacklist != null) {
                    synchronized (callbacklist) {
                        int n = callbacklist.beginBroadcast();
                        for (int i = 0; i < n; i++) {
                            ActivityInterface activityInterface = callbacklist.getBroadcastItem(i);
                            callbacklist.unregister(activityInterface);
                            callbacklist = null;
                        }
                    }
                }
                // The list always ends up holding only cb, so any receiver registered before it is
                // dropped and at most one receiver is active.
                callbacklist = new RemoteCallbackList<ActivityInterface>();
                callbacklist.register(cb);

                // Handlers are built only on the first registration and then reused. The
                // no-argument Handler constructor binds each one to the Looper of the thread that
                // makes this first call.
                if (ledCallBackHandler == null) {
                    ledCallBackHandler = new LEDCallBackHandler();
                }
                if (softKeyBoardHandler == null) {
                    softKeyBoardHandler = new SoftKeyBoardHandler();
                }
                if (notifyFactoryModeHandler == null) {
                    notifyFactoryModeHandler = new NotifyFactoryModeHandler();
                }
            } finally {
                registerLock.endUpdate();
            }
        } else {
            Log.e(LOG_TAG, "can't regist actI/F");
        }
    }

    /**
     * Also runs as an updater, and a null cb is only logged.
     */
    @Override
    public void unregisterCallback(ActivityInterface cb) throws RemoteException {
        if (cb != null) {
            registerLock.beginUpdate();
            try {
                Log.i(LOG_TAG, "Unregister Callback");
                if (callbacklist != null) {
                    synchronized (callbacklist) {
                        callbacklist.unregister(cb);
                        // The list becomes null whichever receiver was passed, so all
                        // notifications stop until registerCallback runs again.
                        callbacklist = null;
                    }
                }
            } finally {
                registerLock.endUpdate();
            }
        } else {
            Log.e(LOG_TAG, "Unregister Callback FAILED");
        }
    }

    /**
     * The key event reaches native code first; the restart request for the release of keys 38 and
     * 93 comes only after it.
     */
    @Override
    public void onHardKeyEvent(int keyid, int event) throws RemoteException {
        JNIWrapper.getInstance().sendHardKeyEvent(keyid, event);

        // キーが離されたとき、電源キー(38)と省エネキー(93)で再起動する.
        if (event == 0) {
            if (keyid == 38) {
                Log.i(LOG_TAG, "HardKeyView.BTN_POWER "  + keyid);
                JNIWrapper.getInstance().restart();
            }

            if (keyid == 93) {
                Log.i(LOG_TAG, "HardKeyView.BTN_ECO "  + keyid);
                JNIWrapper.getInstance().restart();
            }
        }
    }

    public void setIsNotifyKeyOfController(boolean enabled) throws RemoteException {
        JNIWrapper.getInstance().setIsNotifyKeyOfController(enabled);
    }

    public void onAndroidSoftKeyEvent(int keyid, int event) throws RemoteException {
        JNIWrapper.getInstance().sendAndroidSoftKeyEvent(keyid, event);
    }

    @Override
    public void onTouchKeyEvent(int touchsx, int touchsy, int event)
            throws RemoteException {
        JNIWrapper.getInstance().sendTouchKeyEvent(touchsx, touchsy, event);
    }

    /**
     * Returns null before the first notifyUpdateLed.
     */
    @Override
    public int[] getLatestLedstatus() throws RemoteException {
        return preLedstatus;
    }

    /**
     * Returns -1 when no kind has been cached, including after notifySoftKeyBoardKind was called
     * with a null kind.
     */
    @Override
    public int getLatestSoftKeyBoardKind() {
        if (preSoftKeyBoardKind != null) {
            return preSoftKeyBoardKind.getValue();
        } else {
            return -1;
        }
    }

    /**
     * Returns false when no up state has been cached.
     */
    @Override
    public boolean getLatestUpState() {
        if (preUpState != null) {
            return preUpState.getBooleanValue();
        } else {
            return false;
        }
    }

    @Override
    public void onTouchKeyEventCode(int owner, int keyCode, int event)
            throws RemoteException {
        JNIWrapper.getInstance().sendTouchKeyEventCode(owner, keyCode, event);

    }

    @Override
    public boolean isFactoryMode() {
        return factoryMode;
    }

    /**
     * Broadcasts directly on the caller's thread. The result is false when the list is null or
     * empty. Otherwise each item overwrites it in turn, and an item whose pile throws
     * RemoteException leaves it as it was.
     */
    public boolean notifyPile() {
        boolean notifyResult = false;
        registerLock.beginUse();
        try {
            if (callbacklist != null) {
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.pile();
                                // Because registerCallback keeps only one receiver, the result in
                                // practice tells whether that receiver's pile() returned without a
                                // RemoteException.
                                notifyResult = true;
                            } else {
                                notifyResult = false;
                            }
                        } catch (RemoteException e) {
                            Log.w(LOG_TAG, "[service impl]pile receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                }
            }
            return notifyResult;
        }
        finally {
            registerLock.endUse();
        }
    }

    /**
     * Broadcasts synchronously inside a use section, so a register or unregister call waits until
     * every receiver has returned.
     */
    public void notifyDisplayHome(int state) {
        displayHome = state;
        registerLock.beginUse();
        try {
            if (callbacklist != null) {
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.notifyDisplayHome(state);
                            }
                        } catch (RemoteException e) {
                            Log.w(LOG_TAG, "[service impl]disphome receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                }
            }
        } finally {
            registerLock.endUse();
        }
    }

    /** LCDのタッチオフを通知する */
    public void notifyLcdTouchOff() {
        registerLock.beginUse();
        try {
            if (callbacklist != null) {
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.notifyLcdTouchOff();
                            }
                        } catch (RemoteException e) {
                            Log.w(LOG_TAG, "[service impl]touchoff receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                }
            }
        } finally {
            registerLock.endUse();
        }
    }

    /**
     * The array is cached before the lock is taken, so getLatestLedstatus reflects it even when
     * nothing is registered.
     */
    public void notifyUpdateLed(int[] ledstatus) {
        preLedstatus = ledstatus;
        registerLock.beginUse();
        try {
            if (callbacklist == null) {
                return;
            }

            if (ledCallBackHandler == null) {
                Log.e(LOG_TAG, "notifyUpdateLed() ledCallBackHandler is null !!");
                return;
            }

            // The message carries no data, and the handler reads preLedstatus when it runs.
            // Example: two quick updates A then B queue two messages, and both send B.
            Message message = ledCallBackHandler.obtainMessage();
            message.sendToTarget();
        } finally {
            registerLock.endUse();
        }
    }

    /**
     * Both values are cached before any check, even when keyBoardKind is null.
     */
    public void notifySoftKeyBoardKind(ShowState upstate,
            SoftKeyBoardKind keyBoardKind) {
        preSoftKeyBoardKind = keyBoardKind;
        preUpState = upstate;
        registerLock.beginUse();
        try {

            // A null kind sends nothing. The handler also checks the cached kind when it runs,
            // because a later null call may have replaced it.
            if (callbacklist == null || keyBoardKind == null) {
                return;
            }

            if (softKeyBoardHandler == null) {
                Log.e(LOG_TAG, "notifySoftKeyBoardKind() softKeyBoardHandler is null.");
                return;
            }

            Message message = softKeyBoardHandler.obtainMessage();
            message.sendToTarget();
        } finally {
            registerLock.endUse();
        }
    }

    /**
     * Handlers created by registerCallback are kept, so a later registration reuses them.
     */
    public void destroy() {
        registerLock.beginUpdate();
        try {
            if (callbacklist != null) {
                synchronized (callbacklist) {
                    // Every registered callback is released. callbacklist becomes null here, so
                    // all later notifications return early until registerCallback builds a new list.
                    callbacklist.kill();
                    callbacklist = null;
                }
            }
        } finally {
            registerLock.endUpdate();
        }
    }

    @Override
    public boolean isServiceInitialized() throws RemoteException {
        return JNIWrapper.getInstance().isInitialize();
    }

    /**
     * The flag is also kept locally so that isLegacyUiActive can answer without a native call.
     */
    @Override
    public void setIsLegacyUiActive(boolean enabled) throws RemoteException {
        isLuiActive = enabled;
        JNIWrapper.getInstance().setCopyActDisplayStatus(enabled);
    }

    public boolean isLegacyUiActive() {
        return isLuiActive;
    }

    public void setExitState(boolean ex) {
        JNIWrapper.getInstance().setExitState(ex);
    }

    public void setSleepReady() {
        JNIWrapper.getInstance().setSleepReady();
    }

    public void setNetworkDisconnect() {
        JNIWrapper.getInstance().setNetworkDisconnect();
    }

    public void setPanelWakeupInfo(int panel_mode) {
        JNIWrapper.getInstance().setPanelWakeupInfo(panel_mode);
    }

    public void disconnectUSB0Info() {
        JNIWrapper.getInstance().disconnectUSB0Info();
    }

    /**
     * SYSTEM_STATE_REQUESTEDが来たタイミングでコールする.
     */
    public void setSystemStateRequested() {
        JNIWrapper.getInstance().setSystemStateRequested();
    }

    public void setSendKeycodeSetting(int is_send_keycode) {
        JNIWrapper.getInstance().setSendKeycodeSetting(is_send_keycode);
    }

    public void setQuickBootInfo(int is_quick_boot) {
        JNIWrapper.getInstance().setQuickBootInfo(is_quick_boot);
    }

    public void setShutdownModeInfo(int shutdown_mode) {
        JNIWrapper.getInstance().setShutdownModeInfo(shutdown_mode);
    }

    public void setDrawingSCInfo(int drawing_sc) {
        JNIWrapper.getInstance().setDrawingSCInfo(drawing_sc);
    }

    public void setReConnectErrorOccurred() {
        JNIWrapper.getInstance().setReConnectErrorOccurred();
    }

    /**
     * ポンオペN数報告時にコールする. 引数でポンオペN数を渡す.
     */
    public void setPonOpeNChanged(int ponope_n) {
        JNIWrapper.getInstance().setPonOpeNChanged(ponope_n);
    }

    /**
     * SPモードコードセット時にコールする. 引数でデザイナ用とサービス用のByteの配列を渡す.
     */
    public void setSpModeCode(byte[] designercode, byte[] servicecode) {
        JNIWrapper.getInstance().setSpModeCode(designercode, servicecode);
    }

    /**
     * タッチ操作無効の設定を連動させる.
     */
    public void setKeyRejectEnabled(boolean enabled) {
        JNIWrapper.getInstance().setKeyRejectEnabled(enabled);
    }

    /**
     * 強制遷移の設定を連動させる.
     */
    public void setForceTransitionEnabled(boolean enabled) {
        JNIWrapper.getInstance().setForceTransitionEnabled(enabled);
    }

    /**
     * ユーザツールを表示させたい際に呼ぶ.
     */
    public int displayUserTool() {
        return JNIWrapper.getInstance().displayUserTool();
    }

    /**
     * ユーザツールを閉じさせたい際に呼ぶ.
     */
    public int closeUserTool() {
        return JNIWrapper.getInstance().closeUserTool();
    }

    public void setOriginalSc() {
        JNIWrapper.getInstance().setOriginalSc();
    }

    public void setFlairErrorReceived() {
        JNIWrapper.getInstance().setFlairErrorReceived();
    }

    public void setSuppressScEnabled(int isSuppressEnabled) {
        JNIWrapper.getInstance().setSuppressScEnabled(isSuppressEnabled);
    }

	@Override
	public boolean isDisplayHome() {
		return JNIWrapper.getInstance().isDispHome();
	}

	@Override
	public void ClearDuringHome() {
		JNIWrapper.getInstance().set_duringHome();
	}

    @Override
    public boolean isShutdownState() {
        return JNIWrapper.getInstance().isShutdown();
    }

    @Override
    public void issetLCDCallState(boolean iscall) {
        JNIWrapper.getInstance().issetLCDCallStatus(iscall);
    }

    @Override
    public boolean isgetLCDCallState() {
        return JNIWrapper.getInstance().isgetLCDCallStatus();
    }

    @Override
    public void issetOnResumeCall() throws RemoteException {
        JNIWrapper.getInstance().issetOnResumeCalled();
    }

    @Override
    public void issetOnPauseCall() throws RemoteException {
        JNIWrapper.getInstance().issetOnPauseCalled();
    }

    @Override
    public boolean isRestartByState() {
        return JNIWrapper.getInstance().isRestartByState();
    }

    @Override
    public boolean isDisplayWarn() {
        return JNIWrapper.getInstance().isDisplayWarn();
    }

    @Override
    public boolean isForceTransitionMode() {
        return JNIWrapper.getInstance().isForceTransitionMode();
    }

    @Override
    public void sendUtoolAreaPressed() {
        // uTool領域touchイベント受信完了を通知.
        UtoolPointTouch.getInstance().receiveUtoolPointTouchEvent();

    }

    /**
     * The flag is set before any check, so isFactoryMode reports true even when no handler exists
     * yet. When no registration has ever happened, the notice is dropped and not queued.
     */
    public void notifyFactoryMode() {
        factoryMode = true;
        registerLock.beginUse();
        try {
            if (notifyFactoryModeHandler == null) {
                return;
            }

            Message message = notifyFactoryModeHandler.obtainMessage();
            message.sendToTarget();
        } finally {
            registerLock.endUse();
        }
    }

    /**
     * Writes the current counter under "modified" and then advances it. Example: the first call
     * writes 0 and leaves 1, and a call made at Integer.MAX_VALUE writes that value and leaves 1.
     */
    public Bundle setPollingState(Bundle b) {
        b.putInt("modified", pollingValue);
        if (pollingValue == Integer.MAX_VALUE) {
            pollingValue = 1;
        } else {
            pollingValue++;
        }
        return b;
    }

    /**
     * LUIの起動要求通知.
     * フォントの状態を引数modeに持つ.
     */
    public void notifyLuiBoot(int mode) {
        Log.i(LOG_TAG, "[service impl] load fonts m:" + mode);

        // フォントのロードを開始する.
        boolean isLoadMode = false;
        if (1 == mode) { // 1の場合以外は更新状態と判断.
            isLoadMode = true;
        }
        Notification.getInstance().loadFontFromFile( isLoadMode );

    }

    /**
     * The method is synchronized and the flag is never reset, so concurrent or repeated calls
     * prepare the font update and show the dialog only once.
     */
    public synchronized void notifyFontHazard() {
        if (isFontHazardNotified == false) {
            isFontHazardNotified = true;

            Notification.getInstance().prepareFontUpdate();

            // ダイアログ表示.
            Notification.getInstance().displayUpdatePreparedDialog();

            Log.i(LOG_TAG, "[service impl]ready for upd");
        }
    }

    /**
     * Unlike the Handler-based notifications, this one and notifyDisplayStatusExCng call receivers
     * directly on the caller's thread while holding both locks.
     */
    public void notifyDisplayStatus(int upstate, int renderer) {
        registerLock.beginUse();
        try {
            if (callbacklist == null) {
                return;
            }
            synchronized (callbacklist) {
                int n = callbacklist.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        ActivityInterface aif = callbacklist.getBroadcastItem(i);
                        aif.notifyDisplayStatus(upstate, renderer);
                    } catch (RemoteException e) {
                        Log.w(LOG_TAG, "[service impl]notifyDisplayStatus receiveMessage error!!");
                        e.printStackTrace();
                    }
                }
                callbacklist.finishBroadcast();
            }
        } finally {
            registerLock.endUse();
        }
    }

    public void notifyDisplayStatusExCng(int upstate, int renderer, int dis_home) {
        registerLock.beginUse();
        try {
            if (callbacklist == null) {
                return;
            }
            synchronized (callbacklist) {
                int n = callbacklist.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        ActivityInterface aif = callbacklist.getBroadcastItem(i);
                        aif.notifyDisplayStatusExCng(upstate, renderer, dis_home);
                    } catch (RemoteException e) {
                        Log.w(LOG_TAG, "[service impl]notifyDisplayStatusExCng receiveMessage error!!");
                        e.printStackTrace();
                    }
                }
                callbacklist.finishBroadcast();
            }
        } finally {
            registerLock.endUse();
        }
    }

    /**
     * Runs on the Looper thread this handler was bound to. It turns a message with no data into a
     * call that carries the cached up state and keyboard kind, converted to boolean and int.
     */
    class SoftKeyBoardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The cached kind may have become null between posting and handling, in which case
            // nothing is sent.
            if (preSoftKeyBoardKind == null) {
                return;
            }

            registerLock.beginUse();
            try {
                if (callbacklist == null) {
                    Log.i(LOG_TAG, "[service impl]unregistered! skb");
                    return;
                }
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.notifySoftKeyBoardKind(preUpState.getBooleanValue(),
                                        preSoftKeyBoardKind.getValue());
                            }
                        } catch (RemoteException e) {
                            Log.i(LOG_TAG, "[service impl]skb receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                    // Zero items means the list exists but holds no live receiver, for example
                    // after the receiver's process has died.
                    if (n == 0) {
                        Log.i(LOG_TAG, "[service impl]can't send skb");
                    }
                }
            } finally {
                registerLock.endUse();
            }
        }
    }

    /**
     * Sends the cached LED array, which may be newer than the array passed with the call that
     * posted this message.
     */
    class LEDCallBackHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            registerLock.beginUse();
            try {
                if (callbacklist == null) {
                    Log.i(LOG_TAG, "[service impl]unregistered! led");
                    return;
                }
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.changeLed(preLedstatus);
                            }
                        } catch (RemoteException e) {
                            Log.i(LOG_TAG, "[service impl]led receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                    if (n == 0) {
                        Log.i(LOG_TAG, "[service impl]can't send led");
                    }
                }
            } finally {
                registerLock.endUse();
            }
        }
    }

    /**
     * Posted only by notifyFactoryMode, and it re-checks callbacklist because the list may have
     * been cleared after posting.
     */
    class NotifyFactoryModeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            registerLock.beginUse();
            try {
                if (callbacklist == null) {
                    Log.i(LOG_TAG, "[service impl]unregistered! factory");
                    return;
                }
                synchronized (callbacklist) {
                    int n = callbacklist.beginBroadcast();
                    for (int i = 0; i < n; i++) {
                        try {
                            ActivityInterface aif = callbacklist.getBroadcastItem(i);
                            if (aif != null) {
                                aif.notifyFactoryMode();
                            }
                        } catch (RemoteException e) {
                            Log.i(LOG_TAG, "[service impl]factory receiveMessage error!!");
                            e.printStackTrace();
                        }
                    }
                    callbacklist.finishBroadcast();
                    if (n == 0) {
                        Log.i(LOG_TAG, "[service impl]can't send factory");
                    }
                }
            } finally {
                registerLock.endUse();
            }
        }
    }

    /**
     * Lets broadcasts run in parallel while list changes run alone, and gives waiting updaters
     * priority. Example: with one broadcast in use, beginUpdate raises waitingUpdaters to 1 and
     * waits; any new beginUse then waits too; the broadcast's endUse wakes the updater.
     */
    class UpdateUseLock {
        /** 使用者数 */
        int usingUsers = 0;
        /** 更新待ち */
        int waitingUpdaters = 0;
        /** 更新中 */
        boolean updating = false;

        /** 使用する前に呼び出します */
        public synchronized void beginUse() {
            // New users wait while an update runs and also while one is only queued, so a steady
            // flow of broadcasts cannot hold off registration forever.
            while (updating || waitingUpdaters > 0) {
                try {
                    // An interrupt is swallowed and the loop re-checks its condition, so this call
                    // returns only once the lock is actually free.
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
            usingUsers++;
        }

        /** 使用が終ったら呼び出します */
        public synchronized void endUse() {
            usingUsers--;
            // notifyAll is needed because updaters and users wait on the same monitor for
            // different conditions.
            notifyAll();
        }

        /** 更新する前に呼び出します */
        public synchronized void beginUpdate() {
            // Counting the waiter before the loop is what stops new users from entering while this
            // updater waits.
            waitingUpdaters++;
            while (updating || usingUsers > 0) {
                try {
                    this.wait();
                } catch (InterruptedException e) {
                }
            }
            waitingUpdaters--;
            updating = true;
        }

        /** 更新が終ったら呼び出します */
        public synchronized void endUpdate() {
            // Wakes both the waiting updaters and the waiting users. Users still defer to any
            // updater that remains queued.
            updating = false;
            notifyAll();
        }
    }
}
