/*
 * Answers an ordered string lookup. It reads the requested string id, gets the string bytes,
 * language id and code id from the native layer through JNIWrapper, and puts them in the result
 * extras for the sender's result receiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.legacy.data.StringIdResponse;
import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.util.Constant;

public class StringIdReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing id is passed on to getString as -1.
        int stringId = intent.getIntExtra(Constant.STRING_ID_EXTRA_KEY_STRING_ID, -1);
        Log.i(LOG_TAG, "recv GET_STRING id:" + stringId);
        StringIdResponse response = JNIWrapper.getInstance().getString(stringId);
        byte[] term = response.getStringData();
        int lang_id = response.getLangId();
        int code_id = response.getCodeId();
        // Reusing the existing extras keeps keys that were set earlier in the broadcast order; a
        // new Bundle is made only when there are none.
        Bundle result = getResultExtras(false);
        if(result == null){
            result = new Bundle();
        }
        result.putByteArray(Constant.STRING_ID_EXTRA_KEY_STRING, term);
        result.putInt(Constant.STRING_ID_EXTRA_KEY_LANG_ID, lang_id);
        result.putInt(Constant.STRING_ID_EXTRA_KEY_CODE_ID, code_id);
        setResultExtras(result);
    }

}
