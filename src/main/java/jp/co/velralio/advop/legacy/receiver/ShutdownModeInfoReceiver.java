/*
 * Copies the int under SHUTDOWN_INFO_STATE to setShutdownModeInfo on the service instance without
 * checking its range.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Hands the shutdown mode under "MODE" to the controller. A broadcast without it is dropped.
 */
public class ShutdownModeInfoReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // Checking hasExtra keeps a missing mode from being sent as the default 0.
        if (intent.hasExtra(Constant.SHUTDOWN_INFO_STATE)) {
            impl.setShutdownModeInfo(intent.getIntExtra(Constant.SHUTDOWN_INFO_STATE, 0));
        }
    }

}
