/*
 * Java picks one of the two overloads at compile time from the static type of the key argument, so
 * an implementation must supply both.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.widget.Button;

import jp.co.velralio.advop.legacy.data.ButtonState;

/**
 * Receives the press (ON) and release (Off) of a key. HardKey uses the Button form and
 * ToggleHardKey the ToggleHardKey form.
 */
public interface OnClickButtonListener {

	void onClickButton(Button button, ButtonState onoff);

	void onClickButton(ToggleHardKey button, ButtonState onoff);

}
