/*
 * Reads no extras; each broadcast that finds the service instance makes one
 * setReConnectErrorOccurred call.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Tells the controller that a reconnection failed.
 */
public class ReConnectErrorOccurredReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setReConnectErrorOccurred();
    }

}
