/*
 * Turns a state-info display broadcast, made of a kind string and a show flag, into a touch key
 * press and release sent to ServiceInterfaceImpl under owner 15. convValue2Keyid maps the kind to
 * a key id, and kinds it can't map are dropped. The SYS_STATE kind is sent both when shown and
 * when hidden, with a different id for each. Every other kind is sent only when show is true.
 */
package jp.co.velralio.advop.legacy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.util.Log;

import jp.co.velralio.advop.legacy.data.StateInfoAplKind;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.util.Constant;

public class StateInfoReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = Constant.LEGACY_UI_SERVICE_LOG_TAG;

    /**
     * Key ids passed to onTouchKeyEventCode, one for each kind; keycode_sysstatetab replaces
     * keycode_sysstate when the system state is shown.
     */
    private static final int keycode_syserror = 0xD921;
    private static final int keycode_supply = 0xFB1D;
    private static final int keycode_sysstate = 0xD91F;
    private static final int keycode_jobstate = 0xD002;
    private static final int keycode_jobhistory = 0xD003;
    private static final int keycode_sysstatetab = 0xD920;
    /**
     * Sentinel for a kind that can't be mapped; onReceive sends nothing when it sees this value.
     */
    private static final int keycode_error = 0x0001;
    private static final int keycode_nop = 0xFFFF;
    private static final int keycode_plottererror = 0xD130;
    private static final int keycode_scannererror = 0xD131;
    private static final int keycode_tonersupply = 0xD821;
    private static final int keycode_staplesupply = 0xD822;
    private static final int keycode_punchwaste = 0xD823;
    private static final int keycode_paperwaste = 0xD824;
    private static final int keycode_dooropen = 0xD825;
    private static final int keycode_docclear = 0xD826;
    private static final int keycode_staplewaste = 0xD827;
    private static final int keycode_ringwaste = 0xD828;
    private static final int keycode_ringpunch = 0xD829;
    private static final int keycode_pastewaste = 0xD82A;
    private static final int keycode_cutwaste = 0xD82B;
    private static final int keycode_usedtoner = 0xD82C;
    /**
     * First argument of every key event this receiver sends.
     */
    private static final int KEY_OWNER = 15;
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(Constant.STATE_INFO_APL_EXTRA_KEY_KIND);
        int keyid = convValue2Keyid(kind);
        // A missing show extra counts as false, so only a SYS_STATE request is still forwarded
        // without it.
        boolean show = intent.getBooleanExtra(Constant.STATE_INFO_APL_EXTRA_KEY_SHOW, false);
        Log.i(LOG_TAG, "recv state " + kind + " " + show);
        if(keyid != keycode_error) {
            // The kind is compared with the enum's toString text. Example: SYS_STATE with show
            // true sends 0xD920 and with show false sends 0xD91F; JOB_STATE with show false
            // returns before anything is sent.
            if(kind.equals(StateInfoAplKind.SYS_STATE.toString())) {
                if(show) {
                    keyid = keycode_sysstatetab;
                }
            } else {
                if(!show) {
                    return;
                }
            }
            ServiceInterfaceImpl impl = ServiceInterfaceImpl.getCreatedInstance();
            if(impl != null) {
                try {
                    // Press (1) then release (0) make one tap; if the press throws, the release is
                    // skipped and the catch logs.
                    impl.onTouchKeyEventCode(KEY_OWNER, keyid, 1);
                    impl.onTouchKeyEventCode(KEY_OWNER, keyid, 0);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "can't send state " + kind);
                }
            }
        }
    }
    
    /**
     * Returns keycode_error both when getEnum finds no constant and when a constant has no case
     * below.
     */
    private int convValue2Keyid(String value) {
        StateInfoAplKind state = StateInfoAplKind.getEnum(value);
        if(state != null) {
            switch (state) {
            case SYS_STATE:
                return keycode_sysstate;
            case JOB_STATE:
                return keycode_jobstate;
            case JOB_HISTORY:
                return keycode_jobhistory;
            case SUPPLY_INFO:
                return keycode_supply;
            case SYS_ERROR:
                return keycode_syserror;
            case PLOTTER_ERROR:
                return keycode_plottererror;
            case SCANNER_ERROR:
                return keycode_scannererror;
            case TONER_SUPPLY:
                return keycode_tonersupply;
            case STAPLE_SUPPLY:
                return keycode_staplesupply;
            case PUNCH_WASTE:
                return keycode_punchwaste;
            case PAPER_WASTE:
                return keycode_paperwaste;
            case DOOR_OPEN:
                return keycode_dooropen;
            case DOC_CLEAR:
                return keycode_docclear;
            case STAPLE_WATSE:
                return keycode_staplewaste;
            case RING_WATSE:
                return keycode_ringwaste;
            case RING_PUNCH:
                return keycode_ringpunch;
            case PASTE_WASTE:
                return keycode_pastewaste;
            case CUT_WASTE:
                return keycode_cutwaste;
            case USED_TONER:
                return keycode_usedtoner;
            // NOP maps to the real id 0xFFFF, not to keycode_error, so a shown NOP is still sent
            // as a tap.
            case NOP:
                return keycode_nop;
            default:
                break;
            }
        } else {
            Log.e(LOG_TAG, "illegal value");
        }
        return keycode_error;
    }
    

}
