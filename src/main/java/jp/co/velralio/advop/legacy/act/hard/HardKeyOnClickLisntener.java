/*
 * Forwards a key's number and ON/Off value to the service proxy; for a plain HardKey it also shows
 * or hides that key's popup, while a ToggleHardKey gets no popup.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.widget.Button;

import jp.co.velralio.advop.legacy.data.ButtonState;
import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;

public class HardKeyOnClickLisntener implements OnClickButtonListener {

	@Override
	public void onClickButton(Button button, ButtonState onoff) {
		HardKey hardKey = (HardKey)button;
		int keyNumber = hardKey.getNumber();
		// Negative numbers, such as the default -1, send nothing.
		if (keyNumber >= 0) {
			OCSXServiceProxy.getInstance().sendHardKeyEvent(keyNumber, onoff.getValue());
			PopupManager.getInstance().popup(hardKey, onoff);
		}
	}

	@Override
	public void onClickButton(ToggleHardKey button, ButtonState onoff) {
		int keyNumber = button.getNumber();
		if (keyNumber >= 0) {
			OCSXServiceProxy.getInstance().sendHardKeyEvent(keyNumber, onoff.getValue());
		}
	}

}
