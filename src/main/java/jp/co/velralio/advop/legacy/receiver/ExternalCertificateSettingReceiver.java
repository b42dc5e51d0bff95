/*
 * Converts a boolean from a Bundle into EUKDC_VALID and hands it to the
 * UtoolKeyDisplayableCondition singleton. The static helper lets the broadcast and the query reply
 * share one path.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition.EUKDC_VALID;

/**
 * The system certificate setting changed: "setting" is true while it is valid.
 */
public class ExternalCertificateSettingReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras returns null for a broadcast without extras; the helper checks for that.
        notifyExternalCertificateSetting(intent.getExtras());
    }

    /**
     * Shared with GetExternalCertificateSettingReceiver. A missing setting is only logged.
     */
    static void notifyExternalCertificateSetting(Bundle extras) {
        // containsKey is needed because getBoolean returns false for a missing key, which would
        // report eINVALID for a Bundle carrying no setting. Example: true becomes eVALID, false
        // becomes eINVALID.
        if (extras != null && extras.containsKey(Constant.EXTERNAL_CERT_EXTRA_KEY_SETTING)) {
            boolean valid = extras.getBoolean(Constant.EXTERNAL_CERT_EXTRA_KEY_SETTING);
            Log.i(LOG_TAG, "recv certificate setting " + valid);
            UtoolKeyDisplayableCondition.getInstance().notifyExternalCertificateSetting(
                    valid ? EUKDC_VALID.eVALID : EUKDC_VALID.eINVALID);
        } else {
            Log.e(LOG_TAG, "can't receive certificate setting");
        }
    }

}
