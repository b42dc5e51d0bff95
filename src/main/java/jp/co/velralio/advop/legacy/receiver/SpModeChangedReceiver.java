/*
 * Reacts to an SP mode change by sending an ordered broadcast for the current SP mode info, with a
 * fresh SpModeCodeReceiver taking the final result.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;

public class SpModeChangedReceiver extends BroadcastReceiver {
    
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, "recv SpModeChanged");
        Intent getSpIntent = new Intent(Constant.LEGACY_UI_SP_INFO_ACTION_NAME);
        getSpIntent.addFlags(8388608);
        // A new result receiver for each broadcast, so overlapping requests each get their own.
        SpModeCodeReceiver resultReceiver = new SpModeCodeReceiver();
        context.sendOrderedBroadcast(getSpIntent, null, resultReceiver, null, 0, null, null);
    }

}
