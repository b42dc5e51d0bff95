/*
 * Derives the login state from the action name alone and hands eLOGIN or eLOGOUT to the
 * UtoolKeyDisplayableCondition singleton. The static helper also serves the query reply in
 * GetExternalLoginStateReceiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition.EUKDC_LOGIN_STATE;

/**
 * Registered for both the external login and the logout action; the action tells which.
 */
public class ExternalLoginStateReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action counts as logout, as does any action
        // other than the login one.
        notifyExternalLoginState(Constant.EXTERNAL_LOGIN_ACTION_NAME.equals(intent.getAction()));
    }

    static void notifyExternalLoginState(boolean login) {
        Log.i(LOG_TAG, "recv external login " + login);
        UtoolKeyDisplayableCondition.getInstance().notifyExternalLoginState(
                login ? EUKDC_LOGIN_STATE.eLOGIN : EUKDC_LOGIN_STATE.eLOGOUT);
    }

}
