/*
 * Reads no extras; each broadcast that finds the service instance calls setOriginalSc again.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Tells the controller that the cold boot is done once (original SC).
 */
public class OriginalScReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setOriginalSc();
    }

}
