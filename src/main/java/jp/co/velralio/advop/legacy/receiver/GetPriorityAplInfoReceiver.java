/*
 * getResultExtras(false) gives null when the reply has no extras. notifyPriorityAplInfo treats
 * that as code -1 and logs it.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Result receiver of the priority application query; the reply's result extras are read as
 * PriorityAplInfoReceiver reads its broadcast.
 */
public class GetPriorityAplInfoReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PriorityAplInfoReceiver.notifyPriorityAplInfo(getResultExtras(false));
    }

}
