/*
 * Carries no data: each broadcast that finds the service instance makes one setNetworkDisconnect
 * call.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Tells the controller to prepare for the network disconnect.
 */
public class NetworkDisconnectReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setNetworkDisconnect();
    }

}
