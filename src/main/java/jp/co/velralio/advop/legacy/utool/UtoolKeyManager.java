/*
 * Holds the user tool key's displayable flag and the current owner application number, both under
 * the object's lock. Every change to either one broadcasts the display state again. A press on the
 * key area opens the user tool only while the flag is set.
 */
package jp.co.velralio.advop.legacy.utool;

import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;
import jp.co.velralio.advop.legacy.OwnerAplDispatcher;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;

/**
 * Keeps whether the user tool key is displayable, tells the other applications whether it shows,
 * and opens the user tool when its area of the screen is pressed while it is displayable.
 */
public class UtoolKeyManager implements OwnerAplDispatcher.OwnerAplListener
{
	private	String	LOG_TAG = "LegacyUI";

	private boolean	is_displayable = false;
	/**
	 * Stays -1 until onOwnerAplChanged is first called; it is only logged, and the broadcast does
	 * not depend on it.
	 */
	private int	owner_apl = -1;

	/** 表示可否の変化をUtoolKeyDisplayableConditionから受け取る */
	public synchronized void notifyUtoolKeyDisplayable(boolean displayable)
	{
		is_displayable = displayable;
		reflectUtoolKeyDisplayState();
	}

	/** 現在の表示可否を他アプリへ通知する */
	public synchronized void reflectUtoolKeyDisplayState()
	{
		Log.i(LOG_TAG, "reflect utool key: " + is_displayable + " owner apl: " + owner_apl);
		// The flag goes out as 1 or 0 on every call, even when its value did not change.
		Notification.getInstance().sendBroadcastDisplayUserTool(is_displayable ? 1 : 0);
	}

	/** UT領域が押された */
	public synchronized void notifyUtoolKeyPointPressed()
	{
		if(is_displayable)
		{
			// The int result of displayUserTool is dropped here.
			ServiceInterfaceImpl.getInstance().displayUserTool();
		}
		else
		{
			Log.i(LOG_TAG, "utool key is not displayable.");
		}
	}

	@Override
	public synchronized void onOwnerAplChanged(int app_no)
	{
		owner_apl = app_no;
		reflectUtoolKeyDisplayState();
	}
}
