/*
 * Button with a key number and a remembered ON/Off state. Touches go to its OnClickButtonListener
 * the same way as in HardKey, and onTouchEvent itself never changes the stored state. Outside
 * callers use setStateOn and setStateOff to record the state that getState returns and, for keys
 * 0x59 and 0x11 only, to swap the background drawable.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Button;

import jp.co.velralio.advop.legacy.data.ButtonState;
import jp.co.velralio.advop.systemlegacy.R;

public class ToggleHardKey extends Button {

	private int number = -1;
	private OnClickButtonListener listener = null;
	private ButtonState state = ButtonState.Off;

	/**
	 * Needs an AttributeSet: the number comes from the "number" attribute as in HardKey, or stays
	 * -1.
	 */
	public ToggleHardKey(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribute(attrs);
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setOnClickButtonListener(OnClickButtonListener listener) {
		this.listener = listener;
	}

	private void initAttribute(AttributeSet attrs) {

		Integer temp = null;
		try {
			temp = Integer.decode(attrs.getAttributeValue(null, "number"));
		} catch (Exception e) {}

		if (temp != null) {
			number = temp;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);

		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// The view must have a tag, or the toString call throws before the listener is told.
			Log.v("ToggleHardKey", "Button " + getTag().toString() + " ON");
			if (listener != null) { listener.onClickButton(this, ButtonState.ON); }
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Log.v("ToggleHardKey", "Button " + getTag().toString() + "OFF");
			if (listener != null) { listener.onClickButton(this, ButtonState.Off); }
			break;
		default:
			break;
		}
		return true;
	}

	public void setStateOn() {
		// Other numbers keep their background; only the state field changes.
		if ( number == 0x59) {
			setBackgroundResource(R.drawable.leg_bt_legacykantan_w);
		} else if (number == 0x11) {
			setBackgroundResource(R.drawable.leg_bt_legacywarikomi_w);
		}
		state = ButtonState.ON;
	}

	public void setStateOff() {
		if ( number == 0x59) {
			setBackgroundResource(R.drawable.leg_bt_legacykantan_n);
		} else if (number == 0x11) {
			setBackgroundResource(R.drawable.leg_bt_legacywarikomi_n);
		}
		state = ButtonState.Off;
	}

	public ButtonState getState() {
		return state;
	}
}
