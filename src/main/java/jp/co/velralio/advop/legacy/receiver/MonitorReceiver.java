/*
 * Passing true makes getResultExtras create an empty Bundle when the poll carried none. The
 * service always gets a Bundle to stamp, and the stamp goes back to the sender of the ordered
 * broadcast.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Answers the monitor's poll: the service stamps the result extras with its counter under
 * "modified", which advances on every poll while the service is alive.
 */
public class MonitorReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        impl.setPollingState(getResultExtras(true));
    }

}
