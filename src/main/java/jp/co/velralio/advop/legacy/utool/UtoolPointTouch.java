/*
 * Forwards a user tool point-touch event to the manager registered through setUtoolManager; until
 * one is registered the event is only logged as a warning and dropped.
 */
package jp.co.velralio.advop.legacy.utool;

import android.util.Log;

public class UtoolPointTouch
{
	private 	static UtoolPointTouch instance = null;

	private	UtoolKeyManager	utool_manager = null;
	
	private	String	LOG_TAG = "LegacyUI";

	public static UtoolPointTouch getInstance()
	{
		if(null == instance)
			instance = new UtoolPointTouch();

		return instance;
	}

	private UtoolPointTouch()
	{
	}
	

	public void setUtoolManager(UtoolKeyManager utk_mng)
	{
		utool_manager = utk_mng;
	}

	/***
	 * UT指タッチ要求イベント受信 により呼び出される.
	 **/
	public void receiveUtoolPointTouchEvent()
	{
		if(utool_manager != null)
		{
			utool_manager.notifyUtoolKeyPointPressed();
		}
		else
		{
			//WARNのロギングのみしかできない...
			Log.w(LOG_TAG,"UtoolPointTouch received,but instance is not ready...");
		}
	}
}
