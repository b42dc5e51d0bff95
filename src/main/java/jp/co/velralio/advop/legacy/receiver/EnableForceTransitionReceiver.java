/*
 * Runs through ServiceCallReceiver, so the setting is dropped when the service instance does not
 * exist yet. The key reject setting, by contrast, is reserved.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Turns the forced transition on or off under "enabled". A broadcast without it is dropped.
 */
public class EnableForceTransitionReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // Checking hasExtra first keeps a missing key from being read as the false default and
        // turning the transition off.
        if (intent.hasExtra(Constant.FORCE_TRANSITION_EXTRA_KEY_ENABLED)) {
            impl.setForceTransitionEnabled(intent.getBooleanExtra(Constant.FORCE_TRANSITION_EXTRA_KEY_ENABLED, false));
        }
    }

}
