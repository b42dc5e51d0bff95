/*
 * Copies the int under DRAW_SC_STATE to setDrawingSCInfo on the service instance without checking
 * its range.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Hands the emergency window (SC drawing) state under "MESSAGE" to the controller. A broadcast without it is dropped.
 */
public class RequestEmergencyWindowPaintReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // Checking hasExtra keeps a missing state from being sent as the default 0.
        if (intent.hasExtra(Constant.DRAW_SC_STATE)) {
            impl.setDrawingSCInfo(intent.getIntExtra(Constant.DRAW_SC_STATE, 0));
        }
    }

}
