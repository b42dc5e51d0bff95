package jp.co.velralio.advop.legacy.proxy;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import jp.co.velralio.advop.legacy.SysServiceInterface;
import jp.co.velralio.advop.legacy.act.LCDActivity;
import jp.co.velralio.advop.legacy.act.impl.ActivityInterfaceImpl;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;

/**
 * Singleton proxy for the bound system service. sif is null until onServiceConnected succeeds and
 * again after a disconnect, so every call checks it first and falls back to a fixed result instead
 * of throwing.
 */
public class OCSXServiceProxy implements ServiceConnection {
    private static OCSXServiceProxy instance = null;
    private SysServiceInterface sif = null;
    private ActivityInterfaceImpl aif = null;
    private LCDActivity act = null;
    private boolean isActive = false;
    private final String LOG_TAG = "LegacyUI";
    
    private OCSXServiceProxy(){}
    
    /**
     * Get an instance of singleton.
     * @return The instance of singleton.
     */
    public static OCSXServiceProxy getInstance(){
        if (instance == null) {
            instance = new OCSXServiceProxy();
        }
        return instance;
    }
    
    /**
     * Set the activity to be controlled.
     * @param act The activity.
     */
    public void setCopyActivity(LCDActivity act){
        // The activity is used by onServiceConnected and by the DispHome, FactoryMode, LatestLed
        // and LatestSoftKeyBoard handlers. It must be set before those handlers run.
        this.act = act;
    }
    
    /**
     * Judge whether legacy mode is active or not.
     * @return legacy mode is active or not. (On:true, OFF:false)
     */
    public boolean isActive(){
        return isActive;
    }
    
    @Override
    public void onServiceConnected(ComponentName comname, IBinder binder) {
        if (binder != null) {
            sif = SysServiceInterface.Stub.asInterface(binder);
            if (sif == null) {
                Log.e(LOG_TAG, "can't get ServiceInterface");
            } else {
                try {
                    aif = ActivityInterfaceImpl.getInstance();
                    if (aif != null){
                        sif.registerCallback (aif);
                    }
                    else {
                        Log.e(LOG_TAG, "can't get ServiceInterface:ActivityInterface is null");
                    }
                    if(act != null){
                        // Asks the view to draw again now that the service is reachable. It is
                        // skipped if no activity has been set yet.
                        act.surfaceView.requestRender();
                    }
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "registerCallback error!");
                    e.printStackTrace();
                }
                Log.i(LOG_TAG, "registerCallback");
                // Pushes the last state stored by sendIsLegacyUiActive, including one recorded
                // while no service was bound. This runs even if registerCallback threw.
                sendIsLegacyUiActive(isActive);
            }
        }else {
            Log.e(LOG_TAG, "binder is null");
        }
    }
    
    @Override
    public void onServiceDisconnected(ComponentName comname) {
        // Only sif is cleared. aif stays set, but unBind does nothing until a new connection sets
        // sif again.
        sif = null;
    }
    
    /**
     * Unregister callback from the service.
     */
    public void unBind(){
        try{
            // Both are needed: aif is what registerCallback was given, and sif is the service to
            // remove it from.
            if (sif != null && aif != null){
                sif.unregisterCallback(aif);
            }
        }catch(RemoteException e){
            Log.e(LOG_TAG, "unregisterCallback error!");
            e.printStackTrace();
        }
    }
    
    /**
     * Send a hard key to controller.
     * @param keyid key id
     * @param state key state
     */
    public void sendHardKeyEvent(int keyid, int state) {
        if (sif == null) {
            Log.e(LOG_TAG, "hardkey I/F null");
        } else {
            try {
                sif.onHardKeyEvent(keyid, state);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "sendHardKeyEvent error!");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Send a touch position of key code to controller.
     * @param x x position of touch
     * @param y y position of touch
     * @param state touch state
     */
    public void sendTouchKeyEvent(int x, int y, int state) {
        if (sif == null) {
            Log.e(LOG_TAG, "touch I/F null");
        } else {
            try {
                sif.onTouchKeyEvent(x, y, state);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "sendTouchKeyEvent error!");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Send a legacy UI active state to controller.
     * @param isActive legacy UI active state
     */
    public void sendIsLegacyUiActive(boolean isActive) {
        // The state is stored before the null check so it survives an unbound period and is
        // re-sent on the next connection.
        this.isActive = isActive;
        if (sif == null) {
            Log.e(LOG_TAG, "uiactive I/F null");
        } else {
            try {
                sif.setIsLegacyUiActive(isActive);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "sendIsLegacyUiActive error!");
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Judge whether the service is initialized.
     * @return initialized (true:initialized, false:not yet)
     */
    public boolean isServiceInitialized() {
        // Returns false both when no service is bound and when the remote call fails.
        if (sif != null){
            try {
                return sif.isServiceInitialized();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.i(LOG_TAG, "srvinit I/F null");
        }
        return false;
    }
    
    /**
     * Judge whether home is displayed or not.
     * @return display home or not.
     */
    public boolean isDispHome() {
        // Defaults differ on purpose: with no service this returns true, and after a
        // RemoteException it returns false.
        boolean displayHome = true;
        if (sif != null) {
            try {
                displayHome = sif.isDisplayHome();
            } catch (RemoteException e) {
                e.printStackTrace();
                displayHome = false;
            }
        } else {
            Log.w(LOG_TAG, "isDispHome service I/F null");
        }
        return displayHome;
    }
    
    /**
     * Clear during home flag of service.
     */
    public void set_duringHome() {
        if (sif != null) {
            try {
                sif.ClearDuringHome();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "set_duringHome service I/F null");
        }
    }
    
    /**
     * Judge service state is under shut-down or not.
     * @return under shut-down or not.
     */
    public boolean isShutdownState() {
        // Returns false when there is no service or the call fails, so callers cannot tell those
        // apart from "not shutting down".
        if (sif != null) {
            try {
                return sif.isShutdownState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "isShutdownState service I/F null");
        }
        return false;
    }
    
    /**
     * Judge whether service is restarted by state transition.
     * @return [-1:error, 0:false, 1:true]
     */
    public int isRestartByState() {
        // Three results: -1 means no service. A RemoteException leaves 0, so it looks the same as
        // a plain false.
        int ret = -1;// エラーを示す
        if (sif != null) {
            ret = 0; // falseを示す
            try {
                if (sif.isRestartByState()) {
                    ret = 1; // trueを示す
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "isRestartByState service I/F null");
        }
        return ret;
    }
    
    /**
     * Judge legacy UI is displayed for indicating an warning display or not.
     * @return The warning display or not
     */
    public boolean isDisplayWarn() {
        if (sif != null) {
            try {
                if (sif.isDisplayWarn()) {
                    return true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "isDisplayWarn service I/F null");
        }
        return false;
    }
    
    /**
     * Judge transition mode is on or not.
     * @return transition mode with force or not
     */
    public boolean isForceTransitionMode() {
        if (sif != null) {
            try {
                if (sif.isForceTransitionMode()) {
                    return true;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "isForceTransitionMode service I/F null");
        }
        return false;
    }
    
    /**
     * Judge status of Call LCD is done or not.
     * @return Done:true, not yet: false
     */
    public boolean getLCDCallStatus() {
        if (sif != null) {
            try {
                return sif.isgetLCDCallState();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "isgetLCDCallState service I/F null");
            // With no service this reports the call as done (true). A RemoteException falls
            // through to false.
            return true;
        }
        return false;
    }
    
    /**
     * Set the status of Call LCD
     * @param state callLCD status
     */
    public void setLCDCallStatus(boolean state) {
        if (sif != null) {
            try {
                sif.issetLCDCallState(state);
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "issetLCDCallState error!");
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "issetLCDCallState service I/F null");
        }
    }
    
    /**
     * Send utool area pressed event.
     */
    public void sendUtoolAreaPressed() {
        if (sif != null) {
            try {
                sif.sendUtoolAreaPressed();
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "sendUtoolAreaPressed error!");
                e.printStackTrace();
            }
        } else {
            Log.w(LOG_TAG, "sendUtoolAreaPressed service I/F null");
        }
    }
    
    /**
     * This class can re-call the issetOnPauseCall of service.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class SetOnPauseCallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // msg.what is the number of retries left. Each retry waits 200 ms while sif is
                // null. For example, what = 5 checks at 0, 200, 400, 600, 800 and 1000 ms, then
                // gives up. Only one remote call is made once the service is there.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[SetOnPauseCall] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                try {
                    Log.i(LOG_TAG, "[SetOnPauseCallHandler] CALL");
                    sif.issetOnPauseCall();
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "SetOnPauseCallHandler error!");
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * This class can re-call the issetOnResumeCall of service.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class SetOnResumeCallHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Same countdown as the pause handler: what = n gives up to n retries, 200 ms
                // apart, before the event is dropped.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[SetOnResumeCall] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                try {
                    Log.i(LOG_TAG, "[SetOnResumeCallHandler] CALL");
                    sif.issetOnResumeCall();
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "SetOnResumeCallHandler error!");
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * This class waits for the service and then lets the activity judge the renderer.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class DispHomeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Same 200 ms countdown on msg.what. The empty retry message keeps only the count.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[DispHome] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                Log.i(LOG_TAG, "DispHomeHandler judgeRenderer CALL");
                // act must have been set through setCopyActivity before this runs, because it is
                // used without a null check.
                act.judgeRenderer(false);
                Log.i(LOG_TAG, "[DispHome] set! " + msg.what);
            }
        }
    }
    
    /**
     * This class can re-call the FactoryMode of service.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class FactoryModeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Same 200 ms countdown on msg.what until the service is bound.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[FactoryMode] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                try {
                    boolean mode = sif.isFactoryMode();
                    // Factory mode is only ever switched on here. A false result leaves the
                    // activity unchanged.
                    if (mode) {
                        act.setFactoryMode(mode);
                    }
                    Log.i(LOG_TAG, "[FactoryMode] set! " + msg.what);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "[FactoryMode] Err:" + e.toString());
                }
            }
        }
    }
    
    /**
     * This class can re-call the touch key event to service.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class RetryTapHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Once msg.what reaches 0 with no service, the tap at arg1,arg2 is dropped and
                // only logged.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[RetryTap] ignored..." +
                    msg.arg1 + "," + msg.arg2);
                } else {
                    // The retry message copies arg1 and arg2, so the x and y of the tap survive
                    // each 200 ms retry. An empty message would lose them.
                    Message next = obtainMessage(msg.what - 1, msg.arg1, msg.arg2);
                    sendMessageDelayed(next, 200);
                }
            } else {
                try {
                    // press then release at the stored position
                    sif.onTouchKeyEvent(msg.arg1, msg.arg2, 1);
                    sif.onTouchKeyEvent(msg.arg1, msg.arg2, 0);
                    Log.i(LOG_TAG, "[RetryTap] sent! " + 
                    msg.what + " " + msg.arg1 + "," + msg.arg2);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "[RetryTap] Err:" + e.toString());
                }
            }
        }
    }
    
    /**
     * This class can get the latest state of LED.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class LatestLedHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Same 200 ms countdown on msg.what until the service is bound.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[LatestLed] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                try {
                    int[] status = sif.getLatestLedstatus();
                    // A null status array is skipped, so the LEDs keep their current state.
                    if (status != null) {
                        act.changeStatefulLed(status);
                    }
                    Log.i(LOG_TAG, "[LatestLed] set! " + msg.what);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "[LatestLed] Err:" + e.toString());
                }
            }
        }
    }
    
    /**
     * This class can get the latest state of softkey.
     * Handler message is related with callback delay count.
     * If this handler use, message must be set.
     */
    public class LatestSoftKeyBoardHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (sif == null) {
                // Same 200 ms countdown on msg.what until the service is bound.
                if (msg.what <= 0) {
                    Log.w(LOG_TAG, "[LatestSoftKey] ignored...");
                } else {
                    sendEmptyMessageDelayed(msg.what - 1, 200);
                }
            } else {
                try {
                    // The kind and the up state come from two separate remote calls. If either
                    // call throws, the keyboard is not changed.
                    SoftKeyBoardKind kind =
                     SoftKeyBoardKind.getEnum(sif.getLatestSoftKeyBoardKind());
                    boolean upshow = sif.getLatestUpState();
                    act.changeSoftKeyBoard(upshow, kind);
                    Log.i(LOG_TAG, "[LatestSoftKey] set! " + msg.what + kind);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "[LatestSoftKey] Err:" + e.toString());
                }
            }
        }
    }
}
