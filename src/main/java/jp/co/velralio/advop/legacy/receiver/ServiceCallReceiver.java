/*
 * Template for the receivers bound to the service. onReceive logs the action and fetches the
 * created instance, then calls the subclass hook and catches its RemoteException, so each subclass
 * holds only its own extras logic.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Base of the receivers that turn a broadcast into a call on the service instance. A broadcast
 * that arrives before the instance exists is logged and dropped.
 */
abstract class ServiceCallReceiver extends BroadcastReceiver {
    /**
     * Package-visible so subclasses such as SpModeCodeReceiver log under the same tag.
     */
    static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(LOG_TAG, "recv " + intent.getAction());
        // Null until the service instance exists. Checking here spares every subclass the null
        // test.
        ServiceInterfaceImpl impl = ServiceInterfaceImpl.getCreatedInstance();
        if (impl == null) {
            Log.e(LOG_TAG, "no service instance for " + intent.getAction());
            return;
        }
        try {
            onReceive(impl, intent);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "can't send " + intent.getAction());
        }
    }

    /**
     * Called only with a non-null impl. Being package-private, it can be implemented only by
     * receivers in this package.
     */
    abstract void onReceive(ServiceInterfaceImpl impl, Intent intent) throws RemoteException;
}
