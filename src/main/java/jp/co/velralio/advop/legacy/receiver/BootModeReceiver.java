/*
 * No extras are read; the boot mode reaches JNIWrapper unchecked.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Result receiver of the boot mode query: the final result code is the boot mode.
 */
public class BootModeReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // For an ordered broadcast this is the sender's initial code, unless a receiver ahead of
        // this one changed it.
        int boot_mode = getResultCode();
        Log.i(LOG_TAG, "recv boot mode " + boot_mode);
        JNIWrapper.getInstance().setBootModeResponse(boot_mode);
    }

}
