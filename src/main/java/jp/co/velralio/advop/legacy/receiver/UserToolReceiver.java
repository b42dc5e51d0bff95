/*
 * Handles the open broadcast by calling displayUserTool on the given ServiceInterfaceImpl and
 * handing its int back to the sender of the ordered broadcast.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Opens the user tool. The controller's answer goes to the result extras under "result".
 */
public class UserToolReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // getResultExtras(true) creates the bundle when no earlier receiver set one, so putInt
        // never meets null.
        getResultExtras(true).putInt(Constant.USER_TOOL_EXTRA_KEY_RESULT, impl.displayUserTool());
    }

}
