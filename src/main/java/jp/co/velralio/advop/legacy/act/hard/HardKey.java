/*
 * Button that carries a key number, taken from the layout attribute "number" when inflated, and
 * hands each press and release to whichever OnClickButtonListener was set last.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import jp.co.velralio.advop.legacy.data.ButtonState;

/**
 * Key button bound to a hardware key number. Touch down is reported to the listener as ON and
 * touch up or cancel as Off.
 */
public class HardKey extends Button {

	/**
	 * -1 marks a key with no number; HardKeyOnClickLisntener sends nothing for negative numbers.
	 */
	private int number = -1;
	private OnClickButtonListener listener = null;

	public HardKey(Context context) {
		super(context);
	}

	public HardKey(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only this constructor reads the "number" attribute; the other two keep -1 until
		// setNumber is called.
		initAttribute(attrs);
	}

	public HardKey(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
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
			// Integer.decode accepts hex such as "0x0B"; a missing attribute (null) or malformed
			// text throws, is swallowed here, and leaves number unchanged.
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
			if (listener != null) { listener.onClickButton(this, ButtonState.ON); }
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) { listener.onClickButton(this, ButtonState.Off); }
			break;
		default:
			break;
		}
		// Returning true claims the gesture, so the later up or cancel is delivered here too.
		return true;
	}
}
