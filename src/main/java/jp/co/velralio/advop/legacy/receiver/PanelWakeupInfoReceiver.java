/*
 * Copies one int from the broadcast to setPanelWakeupInfo on the service instance without checking
 * its range.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Hands the panel wakeup state under "STATE" to the controller. A broadcast without it is dropped.
 */
public class PanelWakeupInfoReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // Without this check, a missing state would be sent as the default 0.
        if (intent.hasExtra(Constant.PANELWAKEUP_INFO_STATE)) {
            impl.setPanelWakeupInfo(intent.getIntExtra(Constant.PANELWAKEUP_INFO_STATE, 0));
        }
    }

}
