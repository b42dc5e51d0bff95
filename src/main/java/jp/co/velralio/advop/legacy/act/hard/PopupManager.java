/*
 * Process-wide singleton that shows and hides the number-key popup views of the LCDActivity given
 * to setActivity. popup maps a key number to its btn, num and alp views and sets their visibility
 * from the ON/Off state, while setDestinationExp restyles the num views as 50 px top-left text and
 * turns on the alp views for later presses. setActivity has to be called first, or every view
 * change only logs an error. Every caller shares the one instance, so they share its activity and
 * its alphabet setting.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import jp.co.velralio.advop.legacy.act.LCDActivity;
import jp.co.velralio.advop.legacy.data.ButtonState;
import jp.co.velralio.advop.systemlegacy.R;

public class PopupManager {
	
	private final String LOG_TAG = "LegacyUIAct";

	private static PopupManager instance = null;
	/**
	 * Activity whose layout holds the popup views; until it is set, each view helper logs and does
	 * nothing.
	 */
	private LCDActivity act = null;

	/**
	 * Set by setDestinationExp and never cleared in this class; while true, an ON press also shows
	 * the key's alp view.
	 */
	private boolean withAlphabet = false;

	private PopupManager() {
	}

	/**
	 * Looks the id up in the current activity on each call, so it follows whatever layout that
	 * activity shows.
	 */
	private void findViewAndSetVisibilityById(int id, int view) {
		if (act == null) {
			Log.e(LOG_TAG, "findViewAndSetVisibilityById() act is null.");
		} else {
			TextView tv = (TextView)act.findViewById(id);
			tv.setVisibility(view);
		}
	}

	/**
	 * t is a size in raw pixels (COMPLEX_UNIT_PX) and g a Gravity mask.
	 */
	private void findViewAndSetExpParamById(int id, int t, int g) {
		if (act == null) {
			Log.e(LOG_TAG, "findViewAndSetExpParamById() act is null.");
		} else {
			TextView tv = (TextView)act.findViewById(id);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, t);
			tv.setGravity(g);
		}
	}

	public static PopupManager getInstance() {
		// Created on the first call; later calls return the same object.
		if(instance == null){instance = new PopupManager();}
		return instance;
	}

	public void setActivity(LCDActivity act) {
		this.act = act;
	}

	public void setDestinationExp() {
		withAlphabet = true;
		findViewAndSetExpParamById(R.id.num10Kpop1, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop2, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop3, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop4, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop5, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop6, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop7, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop8, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop9, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10Kpop0, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10KpopS, 50, Gravity.TOP | Gravity.LEFT);
		findViewAndSetExpParamById(R.id.num10KpopC, 50, Gravity.TOP | Gravity.LEFT);
		// num10KpopA is sized with setTextSize(float), which means scaled pixels rather than the
		// raw pixels used for the other keys, and its gravity is left as it was.
		if (act == null) {
			Log.e(LOG_TAG, "setDestinationExp() act is null.");
		} else {
			TextView tv = (TextView)act.findViewById(R.id.num10KpopA);
			tv.setTextSize(50);
		}
	}

	public void popup(HardKey hardKey, ButtonState onoff) {
		int keyNumber = hardKey.getNumber();
		int view = -1;
		int alphView = -1;
		// ON shows the key's views, with the alp view only after setDestinationExp; Off hides all
		// three. For example, key 0x02 pressed before setDestinationExp makes btn10Kpop2 and
		// num10Kpop2 VISIBLE and leaves alp10Kpop2 INVISIBLE.
		switch (onoff) {
		case ON :
			view = View.VISIBLE;
			alphView = withAlphabet ? View.VISIBLE : View.INVISIBLE;
			break;
		case Off :
			view = View.INVISIBLE;
			alphView = View.INVISIBLE;
			break;
		default:
			break;
		}

		// Only key numbers 0x00 to 0x0B and 0x21 have popups; any other number changes nothing.
		// Keys 0x00, 0x01 and 0x0A have no alp view, so only their btn and num views change.
		switch (keyNumber) {
		case 0x00:
			findViewAndSetVisibilityById(R.id.btn10Kpop0, view);
			findViewAndSetVisibilityById(R.id.num10Kpop0, view);
			break;
		case 0x01:
			findViewAndSetVisibilityById(R.id.btn10Kpop1, view);
			findViewAndSetVisibilityById(R.id.num10Kpop1, view);
			break;
		case 0x02:
			findViewAndSetVisibilityById(R.id.btn10Kpop2, view);
			findViewAndSetVisibilityById(R.id.num10Kpop2, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop2, alphView);
			break;
		case 0x03:
			findViewAndSetVisibilityById(R.id.btn10Kpop3, view);
			findViewAndSetVisibilityById(R.id.num10Kpop3, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop3, alphView);
			break;
		case 0x04:
			findViewAndSetVisibilityById(R.id.btn10Kpop4, view);
			findViewAndSetVisibilityById(R.id.num10Kpop4, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop4, alphView);
			break;
		case 0x05:
			findViewAndSetVisibilityById(R.id.btn10Kpop5, view);
			findViewAndSetVisibilityById(R.id.num10Kpop5, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop5, alphView);
			break;
		case 0x06:
			findViewAndSetVisibilityById(R.id.btn10Kpop6, view);
			findViewAndSetVisibilityById(R.id.num10Kpop6, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop6, alphView);
			break;
		case 0x07:
			findViewAndSetVisibilityById(R.id.btn10Kpop7, view);
			findViewAndSetVisibilityById(R.id.num10Kpop7, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop7, alphView);
			break;
		case 0x08:
			findViewAndSetVisibilityById(R.id.btn10Kpop8, view);
			findViewAndSetVisibilityById(R.id.num10Kpop8, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop8, alphView);
			break;
		case 0x09:
			findViewAndSetVisibilityById(R.id.btn10Kpop9, view);
			findViewAndSetVisibilityById(R.id.num10Kpop9, view);
			findViewAndSetVisibilityById(R.id.alp10Kpop9, alphView);
			break;
		case 0x0A:
			findViewAndSetVisibilityById(R.id.btn10KpopA, view);
			findViewAndSetVisibilityById(R.id.num10KpopA, view);
			break;
		case 0x0B:
			findViewAndSetVisibilityById(R.id.btn10KpopS, view);
			findViewAndSetVisibilityById(R.id.num10KpopS, view);
			findViewAndSetVisibilityById(R.id.alp10KpopS, alphView);
			break;
		case 0x21:
			findViewAndSetVisibilityById(R.id.btn10KpopC, view);
			findViewAndSetVisibilityById(R.id.num10KpopC, view);
			findViewAndSetVisibilityById(R.id.alp10KpopC, alphView);
			break;
		}
	}
}
