package jp.co.velralio.advop.legacy.act;

interface ActivityInterface {
    void pile();
    void changeLed(in int[] statusArray);
    void setLCD(int flag);
    void notifySoftKeyBoardKind(boolean show, int kind);
    void notifyFactoryMode();
    void notifyDisplayHome(int state);
    void notifyLcdTouchOff();
    void notifyDisplayStatus(int visible, int startRenderer);
    void notifyDisplayStatusExCng(int visible, int startRenderer, int set_duringHome);
}
