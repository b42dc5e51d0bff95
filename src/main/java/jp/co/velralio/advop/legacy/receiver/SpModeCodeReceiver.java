/*
 * Reads the result extras of an ordered broadcast rather than the intent's extras. It also needs
 * the service instance, through ServiceCallReceiver.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

/**
 * Result receiver of the SP mode info query: hands the designer and service codes of the result
 * extras to the controller. A reply without both is only logged.
 */
public class SpModeCodeReceiver extends ServiceCallReceiver {

    @Override
    void onReceive(ServiceInterfaceImpl impl, Intent intent) {
        // Passing false returns null instead of creating a Bundle when the reply has no extras.
        Bundle result = getResultExtras(false);
        // Both keys must be present. The two arrays are passed together, designer code first, then
        // service code.
        if (result != null && result.containsKey(Constant.SP_MODE_EXTRA_KEY_DESIGNER_CODE)
                && result.containsKey(Constant.SP_MODE_EXTRA_KEY_SERVICE_CODE)) {
            impl.setSpModeCode(result.getByteArray(Constant.SP_MODE_EXTRA_KEY_DESIGNER_CODE),
                    result.getByteArray(Constant.SP_MODE_EXTRA_KEY_SERVICE_CODE));
        } else {
            Log.e(LOG_TAG, "can't receive sp mode code");
        }
    }

}
