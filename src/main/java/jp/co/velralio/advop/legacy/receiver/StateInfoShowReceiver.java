/*
 * Reads the kind string and show flag, converts them to StateInfoAplKind and ShowState, and passes
 * both to the Notification singleton. It works without the service instance.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.data.ShowState;
import jp.co.velralio.advop.legacy.data.StateInfoAplKind;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Asks the state info application to show or hide a kind of state info, given by its kind string
 * and "show". An unknown or missing kind is only logged.
 */
public class StateInfoShowReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(Constant.STATE_INFO_APL_EXTRA_KEY_KIND);
        // A missing show extra reads as false, which asks to hide.
        boolean show = intent.getBooleanExtra(Constant.STATE_INFO_APL_EXTRA_KEY_SHOW, false);
        Log.i(LOG_TAG, "recv up state " + kind + " " + show);
        // A missing kind gives null from getStringExtra, and getEnum maps null to null, so it
        // lands in the error branch. Example: the DOOR_OPEN string with show true gives
        // notifyStateInfoApl(OPEN, DOOR_OPEN).
        StateInfoAplKind kindEnum = StateInfoAplKind.getEnum(kind);
        if (kindEnum != null) {
            Notification.getInstance().notifyStateInfoApl(show ? ShowState.OPEN : ShowState.CLOSE, kindEnum);
        } else {
            Log.e(LOG_TAG, "illegal value");
        }
    }

}
