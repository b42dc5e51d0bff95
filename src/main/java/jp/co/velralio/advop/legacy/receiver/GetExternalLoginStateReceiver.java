/*
 * Reads the login flag from the result extras of an ordered broadcast. It routes the flag through
 * the helper in ExternalLoginStateReceiver, so both sources report the state the same way.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Result receiver of the login state query: "login" in the result extras is true while logged in.
 * A reply without it is only logged.
 */
public class GetExternalLoginStateReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Passing false reads the existing result Bundle without creating one, so a reply without
        // extras gives null here.
        Bundle result = getResultExtras(false);
        // containsKey is needed because getBoolean returns false for a missing key, which would
        // report a logout that never happened.
        if (result != null && result.containsKey(Constant.EXTERNAL_LOGIN_EXTRA_KEY_STATE)) {
            ExternalLoginStateReceiver.notifyExternalLoginState(
                    result.getBoolean(Constant.EXTERNAL_LOGIN_EXTRA_KEY_STATE));
        } else {
            Log.e(LOG_TAG, "can't receive login state");
        }
    }

}
