/*
 * Timing comes only from whoever posts the messages. The handler flips a flag per message and
 * writes it to the LEDs chosen by arg1.
 */
package jp.co.velralio.advop.legacy.act;

import android.os.Handler;
import android.os.Message;

/**
 * Blinks the start button LEDs on the UI thread. The blink timers of LCDActivity send one message
 * per period; arg1 tells which LED blinks: 1 red, 2 green, 0 both.
 */
public class StartLedHandler extends Handler {

	private LCDActivity act;
	/**
	 * One flag is shared by all arg1 values, so messages for different LEDs advance the same
	 * on/off phase.
	 */
	private boolean lit = false;

	/**
	 * The implicit no-argument Handler constructor binds to the looper of the constructing thread,
	 * so this must be built on the UI thread for handleMessage to run there.
	 */
	public StartLedHandler(LCDActivity act) {
		this.act = act;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Each message flips the lit state, so the LED is on for one period and off for the next.
		lit = !lit;
		// An arg1 other than 0, 1 or 2 still flips lit but sets no LED.
		if (msg.arg1 == 1) {
			act.setStartButtonLedRed(lit);
		} else if (msg.arg1 == 2) {
			act.setStartButtonLedGreen(lit);
		} else if (msg.arg1 == 0) {
			act.setStartButtonLedRed(lit);
			act.setStartButtonLedGreen(lit);
		}
	}
}
