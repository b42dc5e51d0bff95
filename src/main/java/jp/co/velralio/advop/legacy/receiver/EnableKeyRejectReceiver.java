/*
 * Extends BroadcastReceiver directly instead of ServiceCallReceiver, so no service instance lookup
 * gates it. The static reserve call is reached even when no instance exists.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Turns the key reject on or off. Before the service instance exists the setting is reserved and
 * applied when it is created.
 */
public class EnableKeyRejectReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The hasExtra check keeps a missing key from becoming a false setting. Such a broadcast
        // only logs an error.
        if (intent.hasExtra(Constant.KEY_REJECT_EXTRA_KEY_ENABLED)) {
            boolean enabled = intent.getBooleanExtra(Constant.KEY_REJECT_EXTRA_KEY_ENABLED, false);
            Log.i(LOG_TAG, "recv key reject " + enabled);
            ServiceInterfaceImpl.reserveKeyRejectEnabled(enabled);
        } else {
            Log.e(LOG_TAG, "key reject without enabled");
        }
    }

}
