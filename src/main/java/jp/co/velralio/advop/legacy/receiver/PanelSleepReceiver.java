/*
 * Reads no extras; a broadcast that finds the service instance calls setSleepReady, and otherwise
 * the base class only logs it.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * The panel is ready to sleep: the controller is told.
 */
public class PanelSleepReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setSleepReady();
    }

}
