/*
 * Takes key code and state straight from the extras to onHardKeyEvent on the service instance, so
 * any code can be sent. A failed call is logged by ServiceCallReceiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;
import android.os.RemoteException;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Sends any hard key: its code under "KEY_CODE", pressed (1) or released (0) under "STATE". A
 * broadcast without both is dropped.
 */
public class FakeKeyReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) throws RemoteException {
        // Requiring both extras keeps a missing one from defaulting to 0 and sending code 0 or a
        // release.
        if (intent.hasExtra(Constant.FAKE_KEY_EXTRA_KEY_CODE) && intent.hasExtra(Constant.FAKE_KEY_EXTRA_KEY_STATE)) {
            impl.onHardKeyEvent(intent.getIntExtra(Constant.FAKE_KEY_EXTRA_KEY_CODE, 0),
                    intent.getIntExtra(Constant.FAKE_KEY_EXTRA_KEY_STATE, 0));
        }
    }

}
