/*
 * Fetches the machine destination by polling. GetMachineDestinationTask sends an ordered resource
 * request with this singleton as the result receiver. onReceive reads the RESOURCE_OBJECT int from
 * the reply extras, maps it with Destination.getEnum and hands it to SoftKeyManager. Any failure
 * schedules another request 100 ms later, and the shared count caps both the retries and the log
 * output.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.legacy.act.SoftKeyManager;
import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.util.Constant;

public class MachineDestinationReceiver extends BroadcastReceiver {
    
    private final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    Context context;
    /**
     * The constructor resets this to 0, so failures are counted from 0.
     */
    int count = 1;
    
    
    /**
     * Lazily created by getInstance; retries reuse it, so count keeps growing across onReceive
     * calls.
     */
    private static MachineDestinationReceiver instance = null;
    
    private MachineDestinationReceiver() {
        count = 0;
    }
    
    public static MachineDestinationReceiver getInstance() {
        if(instance == null) {
            instance = new MachineDestinationReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isGet = false;
        this.context = context;
        int ret = getResultCode();
        if(ret == 0) {
            // Passing false returns null instead of an empty Bundle when the reply has no extras,
            // which the null branch below handles.
            Bundle resultBundle = getResultExtras(false);
            if(resultBundle != null) {
                if(resultBundle.containsKey(Constant.RESOURCE_EXTRA_KEY_RESOURCE_OBJECT)) {
                    int resourceObject = resultBundle.getInt(Constant.RESOURCE_EXTRA_KEY_RESOURCE_OBJECT , -1);
                    Destination destination = Destination.getEnum(resourceObject);
                    if(destination != null) {
                        SoftKeyManager.getInstance().setDestination(destination);
                        isGet = true;
                        // Logging stops once count reaches 10, which keeps the log quiet during a
                        // long retry run.
                        if(count < 10) {
                            Log.e(LOG_TAG, "dest: " + destination);
                        }
                    } else {
                        if(count < 10) {
                            Log.e(LOG_TAG, "get fault dest: " + resourceObject);
                        }
                    }
                }
            } else {
                if(count < 10) {
                    Log.e(LOG_TAG, "can't receive destination resultBundle is null");
                }
            }
        } else {
            if(count < 10) {
                Log.e(LOG_TAG, "can't receive destination " + ret);
            }
        }
        // Retry the request until a destination arrives or the retry limit is reached
        if(!isGet && count < 100) {
            // count runs from 0 to 99 here, so after 100 re-requests a failure only logs the final
            // line.
            TimerTask task = new GetMachineDestinationTask(context, instance);
            new Timer().schedule(task, 100);
            count++;
        } else if(!isGet){
            Log.e(LOG_TAG, "dest: (receive failed)");
        }
    }
    
    private class GetMachineDestinationTask extends TimerTask {
        Context context;
        MachineDestinationReceiver receiver;
        
        
        public GetMachineDestinationTask(Context context, MachineDestinationReceiver receiver) {
            this.context = context;
            this.receiver = receiver;
        }

        @Override
        public void run() {
            Intent getdestIntent = new Intent(Constant.RESOURCE_ACTION_NAME);
            getdestIntent.putExtra(Constant.RESOURCE_EXTRA_KEY_RESOURCE_NAME, Constant.RESOURCE_EXTRA_KEY_RESOURCE_DESTINATION_VALUE);
            // The initial result code 0 means a request that no receiver answered still passes the
            // ret check, then fails on the null bundle instead.
            context.sendOrderedBroadcast(getdestIntent, null, receiver, null, 0, null, null);
        }
    }
    
}
