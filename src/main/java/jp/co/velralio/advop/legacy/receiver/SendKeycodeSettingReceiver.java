/*
 * Copies the int under SEND_KEYCODE_SETTING_VAL to setSendKeycodeSetting on the service instance
 * without checking its range.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Hands the key code sending setting under "SETTING" to the controller. A broadcast without it is dropped.
 */
public class SendKeycodeSettingReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // The hasExtra check keeps a missing setting from going out as the default 0.
        if (intent.hasExtra(Constant.SEND_KEYCODE_SETTING_VAL)) {
            impl.setSendKeycodeSetting(intent.getIntExtra(Constant.SEND_KEYCODE_SETTING_VAL, 0));
        }
    }

}
