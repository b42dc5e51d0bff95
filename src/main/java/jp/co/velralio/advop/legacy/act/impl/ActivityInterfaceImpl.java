/*
 * Receives Binder calls from a remote service and turns their integer codes into renderer, LED,
 * soft keyboard and factory-mode changes on the LCDActivity held by a process-wide singleton. The
 * two display-status methods compare the activity's stopped-renderer state before and after the
 * call. When it changes to stopped, they start the activity's timer if OCSXServiceProxy reports
 * active. When it changes back, they stop the timer.
 */
package jp.co.velralio.advop.legacy.act.impl;

import android.os.RemoteException;
import android.util.Log;

import jp.co.velralio.advop.legacy.act.ActivityInterface;
import jp.co.velralio.advop.legacy.act.LCDActivity;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;
import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;

/**
 * Binder stub that forwards calls from the remote service to the current LCDActivity. Every method
 * drops calls made before setActivity.
 */
public class ActivityInterfaceImpl extends ActivityInterface.Stub {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static ActivityInterfaceImpl instance = null;
	/**
	 * Target activity, null until setActivity is called.
	 */
	LCDActivity act = null;
	private String LOG_TAG = "LegacyUIAct";


	private ActivityInterfaceImpl(){
	}

	public static ActivityInterfaceImpl getInstance(){
		if(instance == null){
			instance = new ActivityInterfaceImpl();
		}
		return instance;
	}

	/**
	 * Later Binder calls act on this activity. Passing null makes every method do nothing.
	 */
	public void setActivity(LCDActivity act){
		this.act = act;
	}



	/**use IDL*/
	@Override
	public void pile() throws RemoteException {
		// Render requests are also skipped until the activity has created its surface view.
		if (act != null && act.surfaceView != null) {
			act.surfaceView.requestRender();
		}
	}

	@Override
	public void changeLed(int[] statusArray) throws RemoteException {
		if(act != null){
			act.changeStatefulLed(statusArray);
		}
	}

	@Override
	public void setLCD(int flag) throws RemoteException {
		// Only logs the flag; nothing on the activity changes.
		if (act != null) {
			Log.i(LOG_TAG, "setLCD called " + flag);
		}
	}

	@Override
	public void notifySoftKeyBoardKind(boolean show, int kind)
			throws RemoteException {
		if(act != null){
			// If getEnum yields null for the code, the keyboard is left as it is.
			SoftKeyBoardKind softKind = SoftKeyBoardKind.getEnum(kind);
			if(softKind != null){
				act.changeSoftKeyBoard(show,softKind);
			}
		}
		// Logged even when no activity is set.
		Log.i(LOG_TAG, "notifySoftKeyBoardKind called " + kind);
	}

	@Override
	public void notifyFactoryMode() throws RemoteException {
		if(act != null){
			act.setFactoryMode(true);
		}
	}

	@Override
	public void notifyDisplayHome(int state) throws RemoteException {
		if (act == null) {
			return;
		}
		// state 0 leaves the renderer unchanged
		if (state == 2) {
			act.stopRenderer(false);
		} else if (state == 3) {
			act.stopRenderer(false);
			act.itemVisibleHander.sendEmptyMessageDelayed(0, act.HOME_DELAY);
		} else if (state == 0) {
		} else {
			act.stopRenderer(true);
		}
	}

	@Override
	public void notifyLcdTouchOff() throws RemoteException {
		if (act != null) {
			// Unlike pile, surfaceView is not checked here before use.
			act.surfaceView.forceTouchCancel();
		}
	}

	@Override
	public void notifyDisplayStatus(int visible, int startRenderer)
			throws RemoteException {
		if (act == null) {
			return;
		}

		// Only startRenderer 0 makes this true; any other code counts as not stopped. Example: pre
		// true and startRenderer 2 leaves the renderer untouched but still reaches stopTimer.
		boolean stopRendererState = false;
		boolean preStopRendererState = act.stopRendererState;

		if (startRenderer == 1) {
			act.stopRenderer(false);
		} else if (startRenderer == 0) {
			act.stopRenderer(true);
			stopRendererState = true;

		}

		// Visible 1 shows the items after HOME_DELAY and 0 hides them at once; other codes post
		// nothing.
		if (visible == 1) {
			act.itemVisibleHander.sendEmptyMessageDelayed(0, act.HOME_DELAY);
		} else if (visible == 0) {
			act.itemUnvisibleHander.sendEmptyMessage(0);
		}

		// start the timer only when rendering has just been stopped
		if (preStopRendererState != stopRendererState) {
			if (stopRendererState) {
				if (OCSXServiceProxy.getInstance().isActive()) {
					act.startTimer();
				}
			} else {
				act.stopTimer();
			}
		}
	}

	@Override
	public void notifyDisplayStatusExCng(int visible, int startRenderer, int set_duringHome) throws RemoteException {
		if (act == null) {
			return;
		}

		boolean preStopRendererState = act.stopRendererState;

		Log.i(LOG_TAG, "ExCng CALL " + visible + "," + startRenderer + "," + set_duringHome);

		// setRenderer decides the new state, so it is read back from the activity afterwards
		// rather than derived here.
		act.setRenderer(visible, startRenderer ,set_duringHome);

		boolean stopRendererState = act.stopRendererState;

		Log.i(LOG_TAG, "stopRendererState= " + stopRendererState + " pre= " + preStopRendererState);

		// Same timer rule as notifyDisplayStatus, applied to the state setRenderer left behind.
		if (preStopRendererState != stopRendererState) {
			if (stopRendererState) {
				if (OCSXServiceProxy.getInstance().isActive()) {
					act.startTimer();
				}
			} else {
				act.stopTimer();
			}
		}

		Log.i(LOG_TAG, "ExCng OUT ");
	}
}
