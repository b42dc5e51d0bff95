/*
 * Turns a stop key broadcast into one hard key event on the ServiceInterfaceImpl it is given,
 * using the stop key code and the broadcast's state value.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;
import android.os.RemoteException;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Sends the stop key, pressed (state 1) or released (state 0). A broadcast without the state is dropped.
 */
public class StopKeyReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) throws RemoteException {
        // Without this check, getIntExtra would fall back to 0 and send a release that never
        // happened.
        if (intent.hasExtra(Constant.STOP_BUTTON_KEY_STATE)) {
            impl.onHardKeyEvent(Constant.HARDKEY_CODE_STOP, intent.getIntExtra(Constant.STOP_BUTTON_KEY_STATE, 0));
        }
    }

}
