package jp.co.velralio.advop.legacy;

import jp.co.velralio.advop.legacy.act.ActivityInterface;

interface SysServiceInterface {
    void registerCallback(ActivityInterface cb);
    void unregisterCallback(ActivityInterface cb);
    void onHardKeyEvent(int keyid, int event);
    void onTouchKeyEvent(int touchsx, int touchsy, int event);
    int[] getLatestLedstatus();
    int getLatestSoftKeyBoardKind();
    boolean getLatestUpState();
    void onTouchKeyEventCode(int owner, int keyCode, int event);
    boolean isFactoryMode();
    boolean isServiceInitialized();
    void setIsLegacyUiActive(boolean enabled);
    boolean isDisplayHome();
    void ClearDuringHome();
    boolean isShutdownState();
    void issetLCDCallState(boolean iscall);
    boolean isgetLCDCallState();
    void issetOnResumeCall();
    void issetOnPauseCall();
    boolean isRestartByState();
    boolean isDisplayWarn();
    boolean isForceTransitionMode();
    void sendUtoolAreaPressed();
}
