/*
 * Through ServiceCallReceiver, tells the service instance whether the controller should be
 * notified of keys. A failed call is caught and logged by the base class.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;
import android.os.RemoteException;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Tells the controller whether the ten-key app wants the keys notified, under "notify_controller".
 * A broadcast without it is dropped.
 */
public class KeyInfoReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) throws RemoteException {
        // Checking hasExtra first keeps a missing flag from being read as false.
        if (intent.hasExtra(Constant.KEY_NOTIFY_CONTROLLER)) {
            impl.setIsNotifyKeyOfController(intent.getBooleanExtra(Constant.KEY_NOTIFY_CONTROLLER, false));
        }
    }

}
