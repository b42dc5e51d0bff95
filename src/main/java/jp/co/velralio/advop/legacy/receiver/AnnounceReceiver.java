/*
 * Reads the kind string and show flag from the broadcast and converts them to AnnounceAplKind and
 * ShowState. It passes both to the Notification singleton, and it works without the service
 * instance.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.data.AnnounceAplKind;
import jp.co.velralio.advop.legacy.data.ShowState;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Asks the announce application to show or hide an announce, given by its kind string and "show".
 * An unknown or missing kind is only logged.
 */
public class AnnounceReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(Constant.ANNOUNCE_APL_EXTRA_KEY_KIND);
        // A missing show extra reads as false, which asks for the announce to be hidden.
        boolean show = intent.getBooleanExtra(Constant.ANNOUNCE_APL_EXTRA_KEY_SHOW, false);
        Log.i(LOG_TAG, "recv announce " + kind + " " + show);
        // getStringExtra returns null for an absent kind, and getEnum maps null to null, so absent
        // and unknown kinds both reach the error branch. Example: the ECO string with show true
        // becomes notifyAnnounceApl(OPEN, ECO).
        AnnounceAplKind kindEnum = AnnounceAplKind.getEnum(kind);
        if (kindEnum != null) {
            Notification.getInstance().notifyAnnounceApl(show ? ShowState.OPEN : ShowState.CLOSE, kindEnum);
        } else {
            Log.e(LOG_TAG, "illegal value");
        }
    }

}
