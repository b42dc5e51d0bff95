/*
 * Ignores the extras: any broadcast that finds the service instance calls setExitState(true);
 * without the instance it is dropped.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * The monitor is ready for the shutdown: the controller is told to exit.
 */
public class MonitorShutdownReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setExitState(true);
    }

}
