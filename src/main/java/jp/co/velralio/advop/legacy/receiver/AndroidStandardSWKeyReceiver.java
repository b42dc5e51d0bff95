/*
 * Forwards presses and releases of the Home, Back and Menu keys, read from int extras of a
 * broadcast, to the running ServiceInterfaceImpl as soft key events.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

public class AndroidStandardSWKeyReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras become -1: a missing code lands in the unknown-key branch, and a missing
        // action sends nothing.
        int action = intent.getIntExtra("action", -1);
        int code = intent.getIntExtra("code", -1);
        int flags = intent.getIntExtra("flags", -1);
        // Returns null until the service instance exists, and the broadcast is then dropped
        // without a log line.
        ServiceInterfaceImpl impl = ServiceInterfaceImpl.getCreatedInstance();
        if (impl != null) {
            Log.e(LOG_TAG, "rcv StandardSWKey action:" + action + " code:" + code + " flags:" + flags);
            try {
                if (code == KeyEvent.KEYCODE_HOME ||
                        code == KeyEvent.KEYCODE_BACK ||
                        code == KeyEvent.KEYCODE_MENU) {
                    if (action == KeyEvent.ACTION_DOWN) {
                        // The second argument is 1 for ACTION_DOWN and 0 for ACTION_UP; any other
                        // action is ignored.
                        impl.onAndroidSoftKeyEvent(code, 1);
                    } else if (action == KeyEvent.ACTION_UP) {
                        impl.onAndroidSoftKeyEvent(code, 0);
                    }
                } else {
                    Log.e(LOG_TAG, "unknown key");
                }
            } catch (RemoteException e) {
                Log.e(LOG_TAG, "can't send Stop key");
            }
        }
    }

}
