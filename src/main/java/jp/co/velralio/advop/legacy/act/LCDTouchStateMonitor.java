/*
 * One monitor tracks a single touch. push starts the press, move repeats it no more often than the
 * interval measured from the last send, and release ends it. Every send goes through send, which
 * records the send time.
 */
package jp.co.velralio.advop.legacy.act;

import android.os.SystemClock;

import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;

/**
 * Forwards the touches on the LCD to the controller: a push as a press (1), a move while pressed as
 * a press at the new point, at most one per interval, and a release as a release (0).
 */
public class LCDTouchStateMonitor {

	private int interval;
	/**
	 * Only push sets this and only release clears it, so move and release do nothing before a
	 * push.
	 */
	private boolean pressed = false;
	private long lastSent = 0;

	public LCDTouchStateMonitor(int interval) {
		this.interval = interval;
	}

	public synchronized void push(int x, int y) {
		pressed = true;
		send(x, y, 1);
	}

	public synchronized void move(int x, int y) {
		// Example with interval 50: after a send at uptime 1000, a move at 1030 is dropped and a
		// move at 1050 is sent. An interval of 0 or less sends every move. A dropped point is
		// never sent later.
		if (pressed && SystemClock.uptimeMillis() - lastSent >= interval) {
			send(x, y, 1);
		}
	}

	/**
	 * Does nothing when no press is pending, so a forced cancel after a normal release sends nothing.
	 */
	public synchronized void release(int x, int y) {
		if (pressed) {
			pressed = false;
			send(x, y, 0);
		}
	}

	private void send(int x, int y, int state) {
		lastSent = SystemClock.uptimeMillis();
		OCSXServiceProxy.getInstance().sendTouchKeyEvent(x, y, state);
	}
}
