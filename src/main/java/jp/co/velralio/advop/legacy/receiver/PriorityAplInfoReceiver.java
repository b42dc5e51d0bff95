/*
 * Decodes an int code into EUKDC_PRIORITY_APL_INFO by position and hands it to the
 * UtoolKeyDisplayableCondition singleton. The static helper serves both this broadcast and the
 * query reply in GetPriorityAplInfoReceiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition.EUKDC_PRIORITY_APL_INFO;

/**
 * The launcher's priority application changed. Its code under "priority_apl" is the position in
 * EUKDC_PRIORITY_APL_INFO (0 no application ... 5 SDK/J ...).
 */
public class PriorityAplInfoReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    @Override
    public void onReceive(Context context, Intent intent) {
        notifyPriorityAplInfo(intent.getExtras());
    }

    /**
     * Shared with GetPriorityAplInfoReceiver. A missing or unknown code is only logged.
     */
    static void notifyPriorityAplInfo(Bundle extras) {
        // -1 marks both null extras and a missing key, and both then fail the range check. getInt
        // also returns -1 when the value under the key is not an int.
        int code = (extras != null) ? extras.getInt(Constant.PRIORITY_APL_EXTRA_KEY, -1) : -1;
        EUKDC_PRIORITY_APL_INFO[] infos = EUKDC_PRIORITY_APL_INFO.values();
        Log.i(LOG_TAG, "recv priority apl " + code);
        // Indexing by position ties every code to the declaration order of
        // EUKDC_PRIORITY_APL_INFO, so reordering that enum changes what each code means. Example:
        // code 5 selects infos[5]; any code of infos.length or more is rejected.
        if (code >= 0 && code < infos.length) {
            UtoolKeyDisplayableCondition.getInstance().notifyPriorityAplInfo(infos[code]);
        } else {
            Log.e(LOG_TAG, "illegal priority apl");
        }
    }

}
