/*
 * Sends one hard key event with the state info code to the service instance. A RemoteException is
 * caught and logged by ServiceCallReceiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;
import android.os.RemoteException;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Sends the state info key pressed on the banner, pressed (state 1) or released (state 0). A broadcast without the state is dropped.
 */
public class StateInfoKeyReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) throws RemoteException {
        // Without this check a missing state would go out as 0, a release; the broadcast is
        // dropped instead.
        if (intent.hasExtra(Constant.STATE_INFO_BUTTON_KEY_STATE)) {
            impl.onHardKeyEvent(Constant.HARDKEY_CODE_STATE_INFO, intent.getIntExtra(Constant.STATE_INFO_BUTTON_KEY_STATE, 0));
        }
    }

}
