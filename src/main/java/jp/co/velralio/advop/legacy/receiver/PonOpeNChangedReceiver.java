/*
 * Copies the int under PONOPE_N_CHANGED_VAL to setPonOpeNChanged on the service instance without
 * checking its range.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Hands the number of panel operations under "ponope_value" to the controller. A broadcast without it is dropped.
 */
public class PonOpeNChangedReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // The hasExtra check keeps a missing count from going out as the default 0.
        if (intent.hasExtra(Constant.PONOPE_N_CHANGED_VAL)) {
            impl.setPonOpeNChanged(intent.getIntExtra(Constant.PONOPE_N_CHANGED_VAL, 0));
        }
    }

}
