/*
 * Receives status callbacks and passes each one on to the Notification or ServiceInterfaceImpl
 * singleton, fetching that singleton fresh on every call. JNIWrapper.createInstance hands a new
 * instance of this class to the native startProxyLibService, and that instance is what native code
 * reaches. Most methods log their arguments under LOG_TAG and forward them unchanged. A few first
 * turn raw int codes into enums with getEnum and drop the call when a code has no match. Only the
 * buzzer path takes a lock, and only readIsRebootForQboot returns a value to its caller.
 */
package jp.co.velralio.advop.legacy.jni;

import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.data.AnnounceAplKind;
import jp.co.velralio.advop.legacy.data.LedControlType;
import jp.co.velralio.advop.legacy.data.LedKind;
import jp.co.velralio.advop.legacy.data.ShowState;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;
import jp.co.velralio.advop.legacy.data.StateInfoAplKind;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

public class JNIReceiver {

    /**
     * Same tag text that JNIWrapper writes as a literal, so log lines from both classes can be
     * filtered together.
     */
    private final String LOG_TAG = "LegacyUI";

    /**
     * Per-instance monitor used only by notifySettingBuzzer, so two buzzer settings on the same
     * receiver reach Notification one after another and never interleave.
     */
    private Object bzLock = new Object();

    /**
     * Forwards to notifyPile with no arguments and writes no log line, unlike most methods here.
     */
    public void notifyWindowPaint() {
        ServiceInterfaceImpl.getInstance().notifyPile();
    }

    /**
     * The cnt and ptn arguments are only used on the setBuzzerAny path; every other type goes
     * through setBuzzer and drops them.
     */
    public void notifySettingBuzzer(int type, int cnt, int bz_level, int req_level, int[] ptn) {
        synchronized(bzLock) {
            // Type 0x6A takes the path that carries count and pattern, for example (0x6A, 3, …,
            // ptn) calls setBuzzerAny; type 0x10 would call setBuzzer(0x10, bz_level, req_level).
            if (type == 0x6A) {
                Notification.getInstance().setBuzzerAny(type, cnt, bz_level, req_level, ptn);
            } else {
                Notification.getInstance().setBuzzer(type, bz_level, req_level);
            }
        }
    }

    public void notifyChangeLed(int[] status) {
        // The status array reference is passed straight through; this method neither reads nor
        // checks it, so a null array reaches notifyUpdateLed as null.
        ServiceInterfaceImpl.getInstance().notifyUpdateLed(status);
    }

    public void notifyChangeLCDStatus(int flg) {
        Log.i(LOG_TAG, "send notifyChangeLCDStatus " + flg);
        Notification.getInstance().sendBroadcastLcdState(flg);
    }

    public void notifySystemPowermodeStatus(int type) {
        Log.i(LOG_TAG, "send notifySystemPowermodeStatus " + type);
        Notification.getInstance().sendBroadcastSystemPowermodeStatus(type);
    }

    public void notifySendKeycodeStatus(int request, int ret, int sc_flg) {
        Log.i(LOG_TAG, "send notifySendKeycodeStatus " + request + " " + ret + " " + sc_flg);
        Notification.getInstance().sendBroadcastSendKeycodeStatus(request, ret, sc_flg);
    }

    public void NotifyDrawingShutdown() {
        Log.i(LOG_TAG, "send notifyDrawingShutdown ");
        Notification.getInstance().sendBroadcastDrawingShutdown();
    }

    public void NotifyGoToSleepReady() {
        Log.i(LOG_TAG, "send notifyGoToSleepReady ");
        Notification.getInstance().sendBroadcastGoToSleepReady();
    }

    public void NotifySendOCSReady() {
        Log.i(LOG_TAG, "send notifySendOCSReady ");
        Notification.getInstance().sendBroadcastSendOCSReady();
    }

    public void notifyBroadcastEmergencyWindowPaint(int status) {
        Log.i(LOG_TAG, "send notifyBroadcastEmergencyWindowPaint " + status);
        Notification.getInstance().sendBroadcastEmergencyWindowPaint(status);
    }

    public void notifyBroadcastHardkeyInfo(int type, int flg) {
        Log.i(LOG_TAG, "send notifyBroadcastHardkeyInfo " + type + " " + flg);
        Notification.getInstance().sendBroadcastHardkeyInfo(type, flg);
    }

    public void notifySaveFontInformation() {
        Log.i(LOG_TAG, "notifySaveFontInfomation");
        Notification.getInstance().saveFontInformation();
    }

    /**
     * The flag is handed unchanged to Notification.gotoShutdown.
     */
    public void notifySystemShutdown(int flg) {
        Log.i(LOG_TAG, "send notifySystemShutdown " + flg);
        Notification.getInstance().gotoShutdown(flg);
    }

    public void notifySystemSleep(int flg) {
        Log.i(LOG_TAG, "send notifySystemSleep " + flg);

    }

    public void notifyWakeupActivity(int flg) {
        Log.i(LOG_TAG, "notifyWakeupActivity " + flg);
        Notification.getInstance().wakeup_copyAct(flg);
    }

    public void notifyBroadcastLedState(int led, int type) {
        Log.i(LOG_TAG, "notifyBroadcastLedState " + led + " " + type);

        // Both codes are looked up before either is checked, so an unknown led and an unknown type
        // both give null here.
        LedKind ledEnum = LedKind.getEnum(led);
        LedControlType typeEnum = LedControlType.getEnum(type);
        // The LED kind is checked first, so when both codes are unknown only the ledKind error is
        // logged. The broadcast is sent only when both lookups succeed.
        if (ledEnum == null) {
            Log.e(LOG_TAG, "notifyBroadcastLedState() ledKind is null.");
        } else if (typeEnum == null) {
            Log.e(LOG_TAG, "notifyBroadcastLedState() controlType is null.");
        } else {
            Notification.getInstance().sendBroadcastLedState(ledEnum, typeEnum);
        }
    }

    public void notifyBroadcastWakeupInfo(int flg) {
        Log.i(LOG_TAG, "notifyBroadcastWakeupInfo " + flg);
        Notification.getInstance().sendBroadcastWakeupInfo(flg);
    }

    public void notifyBroadcastForceTransition() {
        Log.i(LOG_TAG, "notifyBroadcastForceTransition");
        Notification.getInstance().sendBroadcastForceTransition();
    }

    public void notifyBroadcastCancelForceTransition() {
        Log.i(LOG_TAG, "notifyBroadcastCancelForceTransition");
        Notification.getInstance().sendBroadcastCancelForceTransition();
    }

    public void notifyBroadcastSpModeAction(int spmode) {
        Log.i(LOG_TAG, "notifyBroadcastSpModeAction " + spmode);
        Notification.getInstance().sendBroadcastSpModeAction(spmode);
    }

    public void notifyBroadcastDisplayHome(int is_displayed) {
        Log.i(LOG_TAG, "notifyBroadcastDisplayHome " + is_displayed);
        Notification.getInstance().sendBroadcastDisplayHome(is_displayed);
    }

    public void notifyBroadcastDisplayStop(int is_displayed) {
        Log.i(LOG_TAG, "notifyBroadcastDisplayStop " + is_displayed);
        Notification.getInstance().sendBroadcastDisplayStop(is_displayed);
    }

    public void notifyBroadcastDisplayUserTool(int is_displayed) {
        Log.i(LOG_TAG, "notifyBroadcastDisplayUserTool " + is_displayed);
        Notification.getInstance().sendBroadcastDisplayUserTool(is_displayed);
    }

    public void notifyBroadcastDisplaySp(int is_displayed) {
        Log.i(LOG_TAG, "notifyBroadcastDisplaySp " + is_displayed);
        Notification.getInstance().sendBroadcastDisplaySp(is_displayed);
    }

    public void notifyBroadcastSystemSuppress() {
        Log.i(LOG_TAG, "notifyBroadcastSystemSuppress");
        Notification.getInstance().sendBroadcastSystemSuppress();
    }

    public void notifyBroadcastHomeKey(boolean is_long) {
        Log.i(LOG_TAG, "notifyBroadcastHomeKey " + is_long);
        Notification.getInstance().sendBroadcastHomeKey(is_long);
    }

    public void notifyBroadcastLedWrite(int led, int flg) {
        Log.i(LOG_TAG, "notifyBroadcastLedWrite " + led + " " + flg);
        // Unlike notifyBroadcastLedState, the raw led and flg ints are forwarded without
        // converting them to enums.
        Notification.getInstance().sendBroadcastLedWrite(led, flg);
    }

    public void notifyBroadcastStopKeyAcceptAsk() {
        Log.i(LOG_TAG, "notifyBroadcastStopKeyAcceptAsk");
        Notification.getInstance().sendBroadcastStopKeyAcceptAsk();
    }

    public void notifyBroadcastOwnerAplChanged(int state) {
        Log.i(LOG_TAG, "notifyBroadcastOwnerAplChanged");
        // The state argument is forwarded unchanged to Notification.
        Notification.getInstance().sendBroadcastOwnerAplChanged(state);
    }

    public void notifyStatusInfo(int status, int kind) {
        Log.i(LOG_TAG, "notifyStatusInfo " + status + " " + kind);

        // The native call gives status before kind, and the Notification call below keeps that
        // order as (statusEnum, kindEnum).
        StateInfoAplKind kindEnum = StateInfoAplKind.getEnum(kind);
        ShowState statusEnum = ShowState.getEnum(status);
        // An unknown kind or status drops the notification without any error log, unlike the LED
        // path above.
        if (kindEnum != null && statusEnum != null) {
            Notification.getInstance().notifyStateInfoApl(statusEnum, kindEnum);
        }
    }

    public void notifyAnnounceApl(int status, int kind) {
        Log.i(LOG_TAG, "notifyInfoApl " + status + " " + kind);

        // Same filter as notifyStatusInfo, using the announce kind table instead of the state-info
        // kind table.
        AnnounceAplKind kindEnum = AnnounceAplKind.getEnum(kind);
        ShowState statusEnum = ShowState.getEnum(status);
        if (kindEnum != null && statusEnum != null) {
            Notification.getInstance().notifyAnnounceApl(statusEnum, kindEnum);
        }
    }

    public void notifySoftKeyBoard(int status, int kind) {
        Log.i(LOG_TAG, "notifySoftKeyBoard " + status + " " + kind);

        SoftKeyBoardKind kindEnum = SoftKeyBoardKind.getEnum(kind);
        ShowState statusEnum = ShowState.getEnum(status);
        // This one goes to ServiceInterfaceImpl rather than Notification, and is likewise dropped
        // silently when either lookup returns null.
        if (kindEnum != null && statusEnum != null) {
            ServiceInterfaceImpl.getInstance().notifySoftKeyBoardKind(statusEnum, kindEnum);
        }
    }

    public void notifyFactoryMode() {
        Log.i(LOG_TAG, "notifyFactoryMode");
        ServiceInterfaceImpl.getInstance().notifyFactoryMode();
    }

    public void notifyDisplayHomeState(int state) {
        ServiceInterfaceImpl.getInstance().notifyDisplayHome(state);
    }

    public void startGetBootMode() {
        Log.i(LOG_TAG, "getBootMode");
        // Returns nothing; all it does is ask Notification to send the boot-mode broadcast.
        Notification.getInstance().sendBroadcastBootMode();
    }

    public void notifyLcdTouchOff() {
        ServiceInterfaceImpl.getInstance().notifyLcdTouchOff();
    }

    public void notifyDisplayStatus(int statusInt, int isReset) {
        // Both ints are passed unchanged to ServiceInterfaceImpl, and nothing is logged.
        ServiceInterfaceImpl.getInstance().notifyDisplayStatus(statusInt, isReset);
    }

    public void notifyDisplayStatusExCng(int statusInt, int isReset, int duringHome) {
        // Three-argument form of notifyDisplayStatus that also forwards duringHome unchanged.
        ServiceInterfaceImpl.getInstance().notifyDisplayStatusExCng(statusInt, isReset, duringHome);
    }

    public boolean readIsRebootForQboot() {
        // The boolean comes straight from Notification and goes back to the native caller.
        return Notification.getInstance().getIsRebootForQboot();
    }

    public void writeIsRebootForQboot(boolean isReboot) {
        // Write half of the pair with readIsRebootForQboot; it stores the flag through
        // Notification.
        Notification.getInstance().writeIsRebootForQboot(isReboot);
    }

    public void notifyLuiBoot(int status) {
        ServiceInterfaceImpl.getInstance().notifyLuiBoot(status);
    }

    public void notifyFontHazard() {
        ServiceInterfaceImpl.getInstance().notifyFontHazard();
    }

    public void notifyBroadcastUnitBootShutDown() {
    	Log.i(LOG_TAG, "notifyBroadcastUnitBootShutDown");
    	// Takes no arguments and only triggers the broadcast.
    	Notification.getInstance().sendBroadcastUnitBootShutDown();
    }

}
