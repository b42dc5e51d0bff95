/*
 * Reports the final result code of the power mode status broadcast to the JNI side as a success
 * flag; it reads the code left once the ordered broadcast's receivers have run.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Result receiver of the power mode status broadcast. As for the disconnect confirmation, a final
 * result code of 0 is success.
 */
public class SystemPowermodeStatusReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        int ret = getResultCode();
        Log.i(LOG_TAG, "recv power mode status result " + ret);
        // Any non-zero code, for example 1 or -1, is passed on as false.
        JNIWrapper.getInstance().setSystemPowermodeStatusResponse(ret == 0);
    }

}
