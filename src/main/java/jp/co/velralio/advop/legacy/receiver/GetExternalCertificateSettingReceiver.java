/*
 * Passing false to getResultExtras returns null instead of creating a Bundle when the reply has no
 * extras. The shared helper then only logs an error, so no setting is reported.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result receiver of the certificate setting query; the reply's result extras are read as
 * ExternalCertificateSettingReceiver reads its broadcast.
 */
public class GetExternalCertificateSettingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ExternalCertificateSettingReceiver.notifyExternalCertificateSetting(getResultExtras(false));
    }

}
