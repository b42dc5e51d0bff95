/*
 * Passes one owner application number, unchecked, to the listeners in the order they were added.
 * The dispatcher keeps no record of the number.
 */
package jp.co.velralio.advop.legacy;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands a change of the owner application (the application the controller shows) to every
 * listener added.
 */
public class OwnerAplDispatcher {

	public interface OwnerAplListener {
		void onOwnerAplChanged(int app_no);
	}

	/**
	 * Dispatch iterates over a snapshot, so a listener added during a dispatch misses that
	 * dispatch. Adding one listener twice makes it called twice per change.
	 */
	private CopyOnWriteArrayList<OwnerAplListener> listeners = new CopyOnWriteArrayList<OwnerAplListener>();

	public void addListener(OwnerAplListener listener) {
		listeners.add(listener);
	}

	public void dispatchOwnerAplChanged(int app_no) {
		// An exception thrown by one listener ends the loop, so the listeners after it miss this
		// change.
		for (OwnerAplListener listener : listeners) {
			listener.onOwnerAplChanged(app_no);
		}
	}
}
