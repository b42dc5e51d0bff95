/*
 * Starts ServiceMain for every broadcast it gets; the intent's action isn't checked, so only its
 * registration decides what triggers the start.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.ServiceMain;
import jp.co.velralio.advop.legacy.util.Constant;

public class StartReceiver extends BroadcastReceiver{
    
    static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    /**
     * Device Boot Broadcast Receiver
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, "recv BOOT_COMPLETED");
        Log.i(LOG_TAG, "SystemLegacy start");
        Intent mainServiceIntent = new Intent(context, ServiceMain.class);
        // If ServiceMain is already running, startService delivers another start command to it
        // instead of creating a second instance.
        context.startService(mainServiceIntent);
    }

}
