/*
 * Forwards the system state request broadcast to the controller interface; the intent's extras are
 * never read.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Tells the controller that the system state was requested.
 */
public class SystemStateRequestedReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setSystemStateRequested();
    }

}
