/*
 * Decides whether the user tool key may be shown, from three externally reported states held in a
 * lazily created singleton. Each notify method stores its state and rechecks, and the manager
 * hears about it only when the yes/no result changes. initialize registers the manager, requests
 * the current states from Notification, then forces one notification so the manager starts with a
 * known value.
 */
package jp.co.velralio.advop.legacy.utool;

import android.util.Log;

import jp.co.velralio.advop.legacy.Notification;

public final class UtoolKeyDisplayableCondition
{
	static private UtoolKeyDisplayableCondition	instance = null;
	
	public enum EUKDC_VALID
	{
		eVALID,
		eINVALID
	}

	public enum EUKDC_LOGIN_STATE
	{
		eLOGIN,
		eLOGOUT
	}

    public enum EUKDC_PRIORITY_APL_INFO
    {
    	eNO_APL,
        eHOME,
        eAPLICATION,
        ePROGRAM,
        eSDK_C,
        eSDK_J,
        eBROWSER,
        eADDRESS_BOOK
    }

	private String	LOG_TAG = "LegacyUIAct";

	private EUKDC_LOGIN_STATE	external_login_state = EUKDC_LOGIN_STATE.eLOGOUT;
	private EUKDC_VALID	external_certificate_setting = EUKDC_VALID.eINVALID;
	private EUKDC_PRIORITY_APL_INFO priority_apl_info = EUKDC_PRIORITY_APL_INFO.eNO_APL;
	/**
	 * Last computed result; the recheck compares against it to detect a change.
	 */
	private boolean	is_utool_displayable = false;
	private UtoolKeyManager utool_key_manager = null;

	private UtoolKeyDisplayableCondition()
	{
	}

	public static UtoolKeyDisplayableCondition getInstance()
	{
		if(instance == null)
			instance = new UtoolKeyDisplayableCondition();
		
		return instance;
	}

	
	public void initialize(UtoolKeyManager utoolKeyManager)
	{
		// Set before the forced check, since a null manager makes that check skip the
		// notification.
		utool_key_manager = utoolKeyManager;
		
		Notification ntf = Notification.getInstance();
		//各状態を取得する。
		ntf.getPriorityAplInfo();
		ntf.getExternalCertificateSetting();
		ntf.getExternalLoginState();
		
		// Forced because the cached value starts false, so an initial false result would otherwise
		// never be sent.
		checkUsertoolkeyDisplayable(true);
	}
	
	/***
	 * <pre>
	 * 機密文書保持™ または コピーガードとの認証状態、優先アプリの状況ごとに、
	 * User Tool Keyの表示可不可が変化する。
	 * 以下に今現在分かっている表示可：不可の条件を示す。
	 * 優先アプリ			機密文書保持		認証状態		UtoolKey表示可/不可
	 * SDK/J				有効			未ログイン		表示可
	 * SDK/J				有効			ログイン済み	表示不可
	 * SDK/J以外			有効			いずれも		表示不可
	 * SDK/J				無効			いずれも		表示不可
	 * SDK/J以外			無効			いずれも		表示不可
	 * </pre>
	 */
	private boolean isUtoolKeyDisplayable()
	{
		// Only one combination yields true, e.g. eVALID, eLOGOUT and eSDK_J; switching login to
		// eLOGIN or the app to eBROWSER gives false.
		if(EUKDC_VALID.eVALID == external_certificate_setting
				&& EUKDC_LOGIN_STATE.eLOGOUT == external_login_state
				&& EUKDC_PRIORITY_APL_INFO.eSDK_J == priority_apl_info)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	/**表示可否の変化時、または強制指定時に通知を行う*/
	private synchronized void checkUsertoolkeyDisplayable(boolean forced_notification)
	{
		boolean is_utool_key_displayable = isUtoolKeyDisplayable();

		// The cache is updated even when no manager is set, so a change seen then is not resent
		// later unless forced.
		if(forced_notification || is_utool_displayable != is_utool_key_displayable)
		{
			is_utool_displayable = is_utool_key_displayable;
			//変化通知をする。
			if(utool_key_manager != null)
			{
				Log.i(LOG_TAG, "Utool key displayable changed. : " + is_utool_displayable);
				utool_key_manager.notifyUtoolKeyDisplayable(is_utool_displayable);	
			}
		}
	}

	
	/***
	 * 外部の認証状態が変化した際にこのメソッドを呼び出す
	 * @param state
	 */
	public void notifyExternalLoginState(EUKDC_LOGIN_STATE state)
	{
		external_login_state = state;
		
		checkUsertoolkeyDisplayable(false);
		
		// Runs after the recheck, so on login the manager reflects a state already recomputed as
		// not displayable.
		if(EUKDC_LOGIN_STATE.eLOGIN == external_login_state && utool_key_manager != null)
		{
			utool_key_manager.reflectUtoolKeyDisplayState();
		}
	}
	
	/**
	 * 機密文書保持™ の有効/無効を知らせるとき呼び出す
	 * @param setting
	 */
	public void notifyExternalCertificateSetting(EUKDC_VALID setting)
	{
		external_certificate_setting = setting;
		
		checkUsertoolkeyDisplayable(false);
	}
	
	/**
	 * 優先アプリの情報を受け取る
	 * 優先アプリ状態コード
	 */
	public void notifyPriorityAplInfo(EUKDC_PRIORITY_APL_INFO apl_info)
	{
		priority_apl_info = apl_info;
		
		checkUsertoolkeyDisplayable(false);
	}
}
