/*
 * Acts as the result receiver of an ordered broadcast and tells the native layer the disconnect
 * was confirmed only when the final result code is 0.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.velralio.advop.legacy.jni.JNIWrapper;

public class DisconnectConfirmReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        int ret = getResultCode();
        if(ret == 0) {
            JNIWrapper.getInstance().setDisconnectConfirmResponse();
        }
    }

}
