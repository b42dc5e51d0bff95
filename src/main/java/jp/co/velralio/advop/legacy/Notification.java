/*
 * Acts as a process-wide singleton that turns device events into Android broadcasts, activity
 * starts, reboot requests, buzzer tones and font-version bookkeeping. init must run first, because
 * it stores the Context and owner-app dispatcher that later calls rely on. Most methods that use
 * the Context check it for null first and do nothing (sometimes logging) when it is missing. Most
 * senders build an Intent with a fixed action, the same added flag and a few extras, and fire it
 * off. A few use ordered broadcasts whose results arrive later in a receiver. Font state flows
 * from loadFontFromFile, which sets isToSaveVersion, to saveFontInformation and saveFontVersion,
 * which write only when that flag is set; prepareFontUpdate clears both the flag and the stored
 * versions.
 */
package jp.co.velralio.advop.legacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.PowerManager;
import android.util.Log;

import jp.co.velralio.advop.legacy.data.AnnounceAplKind;
import jp.co.velralio.advop.legacy.data.LedControlType;
import jp.co.velralio.advop.legacy.data.LedKind;
import jp.co.velralio.advop.legacy.data.ShowState;
import jp.co.velralio.advop.legacy.data.StateInfoAplKind;
import jp.co.velralio.advop.legacy.font.CopyFileAssets;
import jp.co.velralio.advop.legacy.font.LoadFonts;
import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.receiver.BootModeReceiver;
import jp.co.velralio.advop.legacy.receiver.GetExternalCertificateSettingReceiver;
import jp.co.velralio.advop.legacy.receiver.GetExternalLoginStateReceiver;
import jp.co.velralio.advop.legacy.receiver.GetPriorityAplInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.SystemPowermodeStatusReceiver;
import jp.co.velralio.advop.legacy.util.Constant;

public class Notification {
	/**
	 * Created lazily on the first getInstance call without locking, and kept in a static field for
	 * the life of the process.
	 */
	private static Notification instance = null;	
	
	/**
	 * Null until init supplies it; most methods check it and skip their work while it is null.
	 */
	private Context context = null;
	private final String LOG_TAG = "LegacyUI";
		
	/**
	 * Used only for intrFlag 2 tones on the alarm stream; rebuilt on every such request at the
	 * mapped volume.
	 */
	private ToneGenerator intrGenerator;
	/**
	 * Shared system-stream generator, created by setBuzzer at full volume. toneStopped records
	 * whether it may still be playing, so stopTone is called only when needed.
	 */
	private ToneGenerator toneGenerator;
	private boolean toneStopped;
	/**
	 * Indexed by the requested volume level 0 to 4. For example, volume 3 maps to 84. setBuzzer
	 * falls back to full volume for any index outside the array.
	 */
	static int volumeMap[] = {0, 42, 56, 84, 100};
	/**
	 * Pattern player started by setBuzzerAny. setBuzzer cancels it only when it is in intr mode,
	 * and setBuzzerAny drops new requests while an intr-mode thread exists.
	 */
	private BuzzerPatternThread bzThread;
	
	ConectStatus status = ConectStatus.disconnect;
	
	/**
	 * Set by loadFontFromFile from whether fonts were extracted and reset by prepareFontUpdate; it
	 * gates both the font sync and the version save.
	 */
	private boolean isToSaveVersion = false;
	/**
	 * Captured once in init before the stored flag is cleared, so it reports whether this start
	 * followed such a reboot.
	 */
	private boolean isRebootForQboot;
	
	/**
	 * Receives owner-app changes in sendBroadcastOwnerAplChanged; may be null, in which case that
	 * call only logs an error.
	 */
	OwnerAplDispatcher apl_dispatcher = null;
	
	enum ConectStatus {
		connect,
		disconnect
	}
	
	/**
	 * Returns the shared instance, building it on first use; callers still need init before any
	 * method that uses the Context.
	 */
	public static Notification getInstance() {
		if(instance==null) instance = new Notification();
		return instance;
	}
	
	/**
	 * Stores the context and dispatcher, then reads the persisted reboot flag and clears it, so
	 * the flag applies to one start only.
	 */
	public void init(Context context, OwnerAplDispatcher apl_dis){
		this.context = context;
		apl_dispatcher = apl_dis;
		if (context != null) {
			// The read must come before the write below; if the order were reversed, the value
			// read would always be false.
			isRebootForQboot = readIsRebootForQboot();
			if(isRebootForQboot) {
				writeIsRebootForQboot(false);
			}
			Log.i(LOG_TAG, "legacyUI serivce wakeup q:" + isRebootForQboot);
		}
	}
	
	public void notifyConnect(String msg) {
		Log.i(LOG_TAG, "legacyUI connected " + msg);
	}
	
	/**
	 * When fonts were extracted, syncs font files under the app data directory first.
	 * saveFontVersion repeats the isToSaveVersion check, so with the flag false nothing is written
	 * at all.
	 */
	public void saveFontInformation() {
		Log.i(LOG_TAG, "saveFont:" + isToSaveVersion);
		if (isToSaveVersion) {
			if (context == null) {
				Log.e(LOG_TAG, "saveFontInformation() context is null.");
				return;
			}
			CopyFileAssets fileassets = new CopyFileAssets(context);
			fileassets.syncFontFiles("/data/data/" + context.getPackageName());
		}
		saveFontVersion();
	}
	
	/*** run shutdown thread.  not wait shutdown completion ***/
	public void gotoShutdown (int shutdownType){
		Log.i(LOG_TAG, "gotoShutdown shutdownType=" + shutdownType);
		
		// Type 1 uses reboot_refresh_stop; every other value, including 0 and negatives, uses
		// shutdown_refresh_stop.
		if(shutdownType == 1) {
			Log.i(LOG_TAG,"[G2]reboot(reboot_refresh_stop)");
			new ShutdownInvoker("reboot_refresh_stop").start();
		} else {
			Log.i(LOG_TAG,"[G2]reboot(shutdown_refresh_stop)");
			new ShutdownInvoker("shutdown_refresh_stop").start();
		}
	}
	
	/***  private inner class of shutdown invoker ***/
	private class ShutdownInvoker extends Thread {
		private String shutdownType;
		public ShutdownInvoker(String _shutdownType){
			shutdownType = _shutdownType;
		}
		/*** shutdown thread ***/
		public void run() {
			// Reads the outer context when the thread runs, not when it was created; a null
			// context only logs a warning.
			if(context != null){
				Log.i(LOG_TAG,"[shutdown invoker] start " + shutdownType);
				PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
				// PowerManager.reboot does not return when the reboot succeeds, so the end log
				// below is reached only if the reboot does not proceed.
				pm.reboot(shutdownType);
				Log.i(LOG_TAG,"[shutdown invoker] end");
			}else{
				Log.w(LOG_TAG,"[shutdown invoker] no context");
			}
		}
	}
	
	/**
	 * Start the LCD activity with the given display mode.
	 * 
	 * @param flag
	 */
	public void wakeup_copyAct(int flag) {
		// Starts the activity in a new task, reuses it if it is already on top and keeps it out of
		// recents. The flag is passed through as the display-mode extra, and Function is sent
		// empty.
		if(context != null) {
			Log.i(LOG_TAG,"wakeup_copyAct start");
			Intent intent = new Intent();
			intent.setClassName(Constant.SYSTEMLEGACY_UI_PACKAGE_NAME,Constant.LEGACY_UI_ACTIVITY_NAME);
			intent.putExtra("Function", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
					| Intent.FLAG_ACTIVITY_SINGLE_TOP 
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
			intent.putExtra(Constant.ACTIVITY_EXTRA_DISPLAY_MODE, flag);
			context.startActivity(intent);
			Log.i(LOG_TAG,"wakeup_copyAct end");
		} else {
			Log.w(LOG_TAG,"no context to wakeup copy activity");
		}
	}
	
	/**
	 * Routes by LED kind. STATE is sent as LED 1 and both SYSTEM_STATE kinds as LED 0, each on the
	 * state-LED action with a value from getMonitorValue. COM, CONFIDENCE and RCVFILE go to the
	 * fax-LED action with raw enum values. Any other kind sends nothing but still logs.
	 */
	public void sendBroadcastLedState(LedKind led_no, LedControlType ctl_type) {
		if(context != null) {
			if (led_no == LedKind.STATE) {
				Intent intent = new Intent(Constant.LEGACY_UI_STATE_LED_ACTION_NAME);
				intent.putExtra("REQUEST_APPLI_NAME", Constant.LEGACY_UI_PACKAGE_NAME);
				intent.putExtra("LED_NO", 1);	// good(green) LED
				intent.putExtra("CTRL_FLAG", ctl_type.getMonitorValue(led_no, 1));
				intent.addFlags(0x00800000);
				context.sendBroadcast(intent);
			} else if ( (led_no == LedKind.SYSTEM_STATE_R) || (led_no == LedKind.SYSTEM_STATE_Y) ) {
				Intent intent = new Intent(Constant.LEGACY_UI_STATE_LED_ACTION_NAME);
				intent.putExtra("REQUEST_APPLI_NAME", Constant.LEGACY_UI_PACKAGE_NAME);
				intent.putExtra("LED_NO", 0); // bad(red) LED
				intent.putExtra("CTRL_FLAG", ctl_type.getMonitorValue(led_no, 0));
				intent.addFlags(0x00800000);
				context.sendBroadcast(intent);
			} else if( (led_no == LedKind.COM) || (led_no == LedKind.CONFIDENCE) || (led_no == LedKind.RCVFILE) ) {
				Intent intent = new Intent(Constant.LEGACY_UI_FAX_LED_ACTION_NAME);
				intent.putExtra("led_no", led_no.getValue());
				intent.putExtra("ctl_type", ctl_type.getValue());
				intent.addFlags(0x00800000);
				context.sendBroadcast(intent);
			}
			// Both arguments must be non-null, since this log line dereferences them whichever
			// branch ran.
			Log.i(LOG_TAG,"sendBroadcastLedState " + led_no.getValue() + " " + ctl_type.getValue());
		}else{
			Log.w(LOG_TAG,"no context to sendBroadcast");
		}
	}
	
	public void sendBroadcastWakeupInfo(int wakeup) {
		if(context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_WAKEUP_INFO_ACTION_NAME);
			// Only the value 1 sends true; 0, 2 or any other value sends false.
			intent.putExtra("panel_wakeup", wakeup == 1 ? true : false);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * The ordered broadcast makes BootModeReceiver run after all other receivers, so it can read
	 * their result; it starts with code 0 and no data.
	 */
	public void sendBroadcastBootMode() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_BOOT_MODE_ACTION_NAME);
			intent.addFlags(0x00800000);
			BootModeReceiver bootModeReceiver = new BootModeReceiver();
			context.sendOrderedBroadcast(intent, null, bootModeReceiver, null, 0, null, null);
		}
	}
	
	public void sendBroadcastForceTransition() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_FORCE_TRANSITION_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	
	public void sendBroadcastCancelForceTransition() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_CANCEL_FORCE_TRANSITION_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	
	public void sendBroadcastSpModeAction(int kind) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_SP_ACT_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("kind", kind);
			context.sendBroadcast(intent);
		}
	}
	
	// 1: displayed 0: no display
	public void sendBroadcastDisplayHome(int displayed) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_DISP_HOME_ACTION_NAME);
			intent.addFlags(0x00800000);
			// Only 0 sends off; any other value, not just 1, sends on. The three display methods
			// below follow the same rule.
			if(displayed == 0) {
				intent.putExtra("disp", "off");
			}else{
				intent.putExtra("disp", "on");
			}
			context.sendBroadcast(intent);
		}
	}
	
	// 1: displayed 0: no display
	public void sendBroadcastDisplayStop(int displayed) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_DISP_STOP_ACTION_NAME);
			intent.addFlags(0x00800000);
			if(displayed == 0) {
				intent.putExtra("disp", "off");
			}else{
				intent.putExtra("disp", "on");
			}
			context.sendBroadcast(intent);
		}
	}

	// 1: displayed 0: no display
	public void sendBroadcastDisplayUserTool(int displayed) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME);
			intent.addFlags(0x00800000);
			if(displayed == 0) {
				intent.putExtra("disp", "off");
			}else{
				intent.putExtra("disp", "on");
			}
			context.sendBroadcast(intent);
		}
	}

	// 1: displayed 0: no display
	public void sendBroadcastDisplaySp(int displayed) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_DISP_SP_ACTION_NAME);
			intent.addFlags(0x00800000);
			if(displayed == 0) {
				intent.putExtra("disp", "off");
			}else{
				intent.putExtra("disp", "on");
			}
			context.sendBroadcast(intent);
		}
	}

	// notify suppress mode request
	public void sendBroadcastSystemSuppress() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_SUPPRESS_INFO_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
		
	public void sendBroadcastHomeKey(boolean pressed) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_HOME_KEY_ACTION_NAME);
			intent.addFlags(0x00800000);
			if(pressed) {
				intent.putExtra("event", "down");
			}else{
				intent.putExtra("event", "up");
			}
			context.sendBroadcast(intent);
		}
	}

	
	/**
	 * Unlike sendBroadcastLedState, passes the LED number and control flag through unchanged, with
	 * no routing or mapping.
	 */
	public void sendBroadcastLedWrite(int ledNo, int ctrlFlag) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_LED_WRITE_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("REQUEST_APPLI_NAME", Constant.LEGACY_UI_PACKAGE_NAME);
			intent.putExtra("LED_NO", ledNo);
			intent.putExtra("CTRL_FLAG", ctrlFlag);
			context.sendBroadcast(intent);
		}
	}
	
	public void sendBroadcastStopKeyAcceptAsk() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_STOP_ACCEPT_ASK_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Silences the shared generator and any intr-mode pattern thread before deciding what to play.
	 */
	public void setBuzzer(int tone, int volume, int intrFlag) {
		// On the first call nothing can be playing yet, so the new generator needs no stop.
		if ( toneGenerator == null ) {
			toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);		
		} else if(!toneStopped) { // No effect if already stopped.
			toneGenerator.stopTone();
		}
		// Set before the early return, so later calls skip stopTone until a tone is started again.
		toneStopped = true;
		
		// A pattern thread that is not in intr mode keeps running here; only setBuzzerAny replaces
		// it.
		if ( (bzThread != null) && bzThread.isIntrMode() ) {
			bzThread.interrupt();
			bzThread = null;
		}
		
		// tone 105 only stops the current sound
		if ( tone == 105 ) {
			return;
		}

		// intrFlag 2 plays on the alarm stream through a fresh generator built at the mapped
		// volume; the previous one is released first. This tone is not stopped by the toneStopped
		// logic above, so toneStopped stays true.
		if ( intrFlag == 2 ) {
			if ( intrGenerator != null ) {
				intrGenerator.release();
			}
			// Example: volume 1 builds the generator at 42, while volume 7 or -1 falls back to
			// MAX_VOLUME.
			if ( volume >= 0 && volume < volumeMap.length ) {
				intrGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, volumeMap[volume]);
			} else {
				intrGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);		
			}
			intrGenerator.startTone(tone);
		} else {	
			// Marks the shared generator as playing, so the next setBuzzer or setBuzzerAny call
			// stops it first.
			toneGenerator.startTone(tone); 
			toneStopped = false;
		}
	}
	
	/**
	 * Silences the shared generator, then starts a new pattern thread. If an intr-mode thread
	 * exists, the request is dropped and no new thread is started.
	 */
	public void setBuzzerAny(int type, int cnt, int bzLevel, int reqLevel, int[] ptn) {
		if ( toneGenerator != null && ! toneStopped ) {
			toneGenerator.stopTone();
		}
		toneStopped = true;
		
		if ( bzThread != null ) {
			if ( bzThread.isIntrMode() ) {
				// when intr mode is working, we have to ignore next request		
				return;			
			} else {
				// The old thread is only interrupted, not joined; the new thread starts right
				// away, so both may briefly run together.
				bzThread.interrupt();			
			}
		} 
		
		bzThread = new BuzzerPatternThread(type, cnt, bzLevel, reqLevel, ptn);
		bzThread.start();
	}
	
	/**
	 * Closing SYS_STATE or opening SYS_ERROR blocks the calling thread for 300 ms before
	 * broadcasting, unless JNIWrapper reports shutdown. An interrupt during the wait is logged,
	 * and the broadcast still goes out.
	 */
	public void notifyStateInfoApl(ShowState show, StateInfoAplKind kind) {
		if(context != null) {
			
			if(( (show == ShowState.CLOSE) && (kind == StateInfoAplKind.SYS_STATE) ) ||
			   ( (show == ShowState.OPEN)  && (kind == StateInfoAplKind.SYS_ERROR) ) ){
				
				if(!JNIWrapper.getInstance().isShutdown()){
					
					try{
						Log.i(LOG_TAG, "(3|5)wait 300msec for notify stateInfoApl");
						Thread.sleep(300); 
					}catch(Exception e){
						Log.i(LOG_TAG, "interrupted");
					}
				}
				
			}

			Intent stateInfoAplIntent = new Intent(Constant.STATE_INFO_APL_PACKAGE_BROADCAST_ACTION);
			stateInfoAplIntent.putExtra(Constant.STATE_INFO_APL_EXTRA_KEY_SHOW, show.getBooleanValue());
			// Kind is sent as its enum string, show as the boolean from getBooleanValue.
			stateInfoAplIntent.putExtra(Constant.STATE_INFO_APL_EXTRA_KEY_KIND, kind.toString());
			stateInfoAplIntent.addFlags(0x00800000);
			context.sendBroadcast(stateInfoAplIntent);
			Log.i(LOG_TAG,"notify stateInfoApl");
		}
	}
	/**
	 * Same broadcast shape as notifyStateInfoApl, but for the announce app and never delayed.
	 */
	public void notifyAnnounceApl(final ShowState show, final AnnounceAplKind kind) {
		if(context != null) {
			Intent notifyAplIntent = new Intent(Constant.ANNOUNCE_APL_PACKAGE_BROADCAST_ACTION);
			notifyAplIntent.putExtra(Constant.ANNOUNCE_APL_EXTRA_KEY_SHOW, show.getBooleanValue());
			notifyAplIntent.putExtra(Constant.ANNOUNCE_APL_EXTRA_KEY_KIND, kind.toString());
			notifyAplIntent.addFlags(0x00800000);
			context.sendBroadcast(notifyAplIntent);
			
			Log.i(LOG_TAG,"notify notifyInfoApl");
		}
	}

	/**
	 * Returns false when there is no context or the key was never stored. The preference file and
	 * its key use the same constant.
	 */
	private boolean readIsRebootForQboot(){
		boolean quickBoot = false;
		if(context != null) {
			SharedPreferences pref = context.getSharedPreferences(Constant.PREF_REBOOT_FOR_QBOOT,
					Context.MODE_PRIVATE);
			quickBoot = pref.getBoolean(Constant.PREF_REBOOT_FOR_QBOOT, false);
			Log.i(LOG_TAG, "rd pref qboot:" + quickBoot);
		}else{
			Log.w(LOG_TAG, "rd pref failed.");
		}
		return quickBoot;		
	}
	public boolean getIsRebootForQboot(){
		return isRebootForQboot;
	}
	/**
	 * commit writes synchronously, so when init calls this, the cleared flag is on disk before
	 * init continues.
	 */
	public void writeIsRebootForQboot(boolean b){
		if(context != null) {
			SharedPreferences pref = context.getSharedPreferences(Constant.PREF_REBOOT_FOR_QBOOT,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean(Constant.PREF_REBOOT_FOR_QBOOT, b);
			editor.commit();
			Log.i(LOG_TAG, "wr pref qboot:" + b);
		}else{
			Log.w(LOG_TAG, "wr pref failed.");
		}		
	}
	
	/**
	 * Every flag value is broadcast; only 1 also updates JNIWrapper, and only after the broadcast
	 * is sent.
	 */
	public void sendBroadcastLcdState(int flag) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_LCD_STATE_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("LCD_STATE", flag);
			context.sendBroadcast(intent);
			if(flag == 1) {
				// remember that the LCD state was requested through this call
				JNIWrapper.getInstance().issetLCDCallStatus(true);
			}
		}
	}
	
	/**
	 * Carries this app's package name as an extra, so receivers can tell which app sent the
	 * notice.
	 */
	public void sendBroadcastUnitBootShutDown(){
		if(context != null) {
			Log.i(LOG_TAG,"send UnitBootShutDown =" + context.getPackageName());
			Intent intent = new Intent(Constant.LEGACY_UI_UNIT_BOOT_SHUT_DOWN_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra(Constant.LEGACY_UI_UNIT_BOOT_SHUT_DOWN_APP_NAME, context.getPackageName());
			context.sendBroadcast(intent);
		}		
	}
	
	/**
	 * Does not start the dialog directly. It wraps the activity intent, named from this package
	 * plus .act.UpdatePreparedDialog, in an ACTION_START_ACTIVITY broadcast, and whichever
	 * receiver handles that action launches it.
	 */
	public void displayUpdatePreparedDialog(){
		if (context == null) {
			Log.e(LOG_TAG, "displayUpdatePreparedDialog() context is null.");
			return;
		}
		
		Intent mIntent = new Intent();
		mIntent.setClassName(context.getPackageName(),  context.getPackageName() + ".act.UpdatePreparedDialog" );
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK 
						| Intent.FLAG_ACTIVITY_SINGLE_TOP 
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
		
		Intent start_act_intent = new Intent();
		start_act_intent.setAction(Constant.ACTION_START_ACTIVITY);
		start_act_intent.putExtra(Constant.START_APP_INTENT, mIntent);
		context.sendBroadcast(start_act_intent);

	}
	
	/**
	 * Clears the stored font and OCS versions and isToSaveVersion. After this, saveFontInformation
	 * skips both the sync and the version write until loadFontFromFile extracts fonts again.
	 */
	public void prepareFontUpdate() {
		if (context == null) {
			Log.e(LOG_TAG, "prepareFontUpdate() context is null.");
			return;
		} else {
			SharedPreferences mSharedPreferences = context.getSharedPreferences(Constant.LEGACY_UI_PACKAGE_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor mEditor = mSharedPreferences.edit();
			// delete the version code and name
			mEditor.remove(Constant.FONT_PREFS_VERSION_CODE);
			mEditor.remove(Constant.FONT_PREFS_VERSION_NAME);
			mEditor.remove(Constant.FONT_PREFS_OCS_VERSION_CODE);
			mEditor.remove(Constant.FONT_PREFS_OCS_VERSION_NAME);
			mEditor.commit();

			isToSaveVersion = false;
		}
	}
	
	/**
	 * Copies asset files into the app data directory, optionally skipping the font copy, and
	 * records whether fonts were extracted. It then loads font data from the same directory; the
	 * recorded flag later decides whether versions are saved.
	 */
	public void loadFontFromFile(boolean isSkipFontCopy) {
		if (context == null) {
			Log.e(LOG_TAG, "loadFontFromFile() context is null.");
			return;
		}
		
		CopyFileAssets fileassets = new CopyFileAssets(context);
		fileassets.copyLocalFiles("/data/data/" + context.getPackageName(), isSkipFontCopy);
		isToSaveVersion = fileassets.isFontExtracted();
    	LoadFonts loadfonts = new LoadFonts();
		loadfonts.loadfontdata("/data/data/" + context.getPackageName());
	}
	
	/**
	 * Stores versionCode and versionName for two packages under separate keys in one preference
	 * file. A missing package logs an error and skips only its own pair. Unlike most methods here,
	 * it uses context without a null check, so it must run after init has supplied a context.
	 */
	public void saveFontVersion() {
		if ( isToSaveVersion ) {
			long sTime = System.nanoTime();

			PackageInfo mPackageInfo;
			String packageName = Constant.LEGACY_UI_PACKAGE_NAME;
			try {
				mPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
				SharedPreferences mSharedPreferences = context.getSharedPreferences(Constant.LEGACY_UI_PACKAGE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				mEditor.putInt(Constant.FONT_PREFS_VERSION_CODE, mPackageInfo.versionCode);
				mEditor.putString(Constant.FONT_PREFS_VERSION_NAME, mPackageInfo.versionName);
				mEditor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(LOG_TAG, "save font ver: package err");
			}

			packageName = Constant.LEGACY_UI_DATA_PACKAGE_NAME;
			try {
				mPackageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
				SharedPreferences mSharedPreferences = context.getSharedPreferences(Constant.LEGACY_UI_PACKAGE_NAME, Context.MODE_PRIVATE);
				SharedPreferences.Editor mEditor = mSharedPreferences.edit();
				mEditor.putInt(Constant.FONT_PREFS_OCS_VERSION_CODE, mPackageInfo.versionCode);
				mEditor.putString(Constant.FONT_PREFS_OCS_VERSION_NAME, mPackageInfo.versionName);
				mEditor.commit();
			} catch (PackageManager.NameNotFoundException e) {
				Log.e(LOG_TAG, "save tbl ver: package err");
			}

			// Elapsed nanoseconds divided by 1E06 gives milliseconds as a double; for example,
			// 2,500,000 ns logs 2.5ms.
			Log.i(LOG_TAG, "version saved." + (System.nanoTime()-sTime)/1E06 + "ms");
		}
	}
	
	public void sendBroadcastSystemPowermodeStatus(int status) {
		if (context != null) {
	        Intent intent = new Intent(Constant.LEGACY_UI_SYSTEM_POWERMODE_STATE_ACTION_NAME);
	        intent.addFlags(0x00800000);
			intent.putExtra("SYS_PWR_STATE", status);
			SystemPowermodeStatusReceiver resultRcv = new SystemPowermodeStatusReceiver();
			// SystemPowermodeStatusReceiver gets the final result after the other receivers of
			// this ordered broadcast have run.
			context.sendOrderedBroadcast(intent, null, resultRcv, null, 0, null, null);
		}
	}
	
	/**
	 * Issues a query as an ordered broadcast. The answer arrives later in
	 * GetPriorityAplInfoReceiver, not as a return value, so callers cannot read it here.
	 */
	public void getPriorityAplInfo() {
		if (context == null) {
			Log.e(LOG_TAG, "getPriorityAplInfo() context is null.");
			return;
		} else {
			BroadcastReceiver mResultRcv = new GetPriorityAplInfoReceiver();
			Intent intent = new Intent();
			intent.setAction(Constant.GET_PRIORITY_APL);
			context.sendOrderedBroadcast(intent, null, mResultRcv, null, 0, null, null);
		}
	}
	
	public void getExternalCertificateSetting() {
		if (context == null) {
			Log.e(LOG_TAG, "getExternalCertificateSetting() context is null.");
			return;
		} else {
			BroadcastReceiver mResultRcv = new GetExternalCertificateSettingReceiver();
			Intent intent = new Intent();
			intent.setAction(Constant.GET_EXTERNAL_CERT_SETTING);
			// Same asynchronous query pattern as getPriorityAplInfo, with kind set to sys so
			// receivers know which setting is asked for.
			intent.putExtra("kind", "sys");
			context.sendOrderedBroadcast(intent, null, mResultRcv, null, 0, null, null);
		}
	}
	
	public void getExternalLoginState() {
		if (context == null) {
			Log.e(LOG_TAG, "getExternalLoginState() context is null.");
			return;
		} else {
			BroadcastReceiver mResultRcv = new GetExternalLoginStateReceiver();
			Intent intent = new Intent();
			intent.setAction(Constant.GET_EXTERNAL_LOGIN_STATE);
			context.sendOrderedBroadcast(intent, null, mResultRcv, null, 0, null, null);
		}
	}
	
	public void sendBroadcastSendKeycodeStatus(int x, int y, int flag) {
		if (context != null) {
	        Intent intent = new Intent(Constant.LEGACY_UI_SENDKEYCODE_STATE_ACTION_NAME);
	        intent.addFlags(0x00800000);
			intent.putExtra("SENDKEYCODE_STATE_X", x);
			intent.putExtra("SENDKEYCODE_STATE_Y", y);
			intent.putExtra("SENDKEYCODE_STATE_FLAG", flag);
			context.sendBroadcast(intent);
		}
	}
	
	public void sendBroadcastDrawingShutdown() {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_DRAWING_SHUTDOWN_WINDOW_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	/**
	 * Broadcast that we're ready to go to sleep
	 */
	public void sendBroadcastGoToSleepReady() {
		if(context!=null) {
			Intent intent = new Intent(Constant.LEGACY_UI_GO_TO_SLEEP_READY_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	/**
	 * Broadcast that OCS is ready
	 */
	public void sendBroadcastSendOCSReady() {
		if(context!=null) {
			Intent intent = new Intent(Constant.LEGACY_UI_SEND_OCSREADY_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * Broadcast a request to paint the emergency window
	 * 
	 * @param msg
	 */
	public void sendBroadcastEmergencyWindowPaint(int msg) {
		if(context!=null) {
			Log.i(LOG_TAG,"sendBroadcastEmergencyWindowPaint " + msg);
			Intent intent = new Intent(Constant.LEGACY_UI_EMERGENCY_WINDOW_PAINT_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("MESSAGE", msg);
			context.sendBroadcast(intent);
		}
	}
	
	public void sendBroadcastHardkeyInfo(int keyCode, int state) {
		// Logs before the context check, so every call is logged even when nothing is sent.
		Log.i(LOG_TAG,"sendBroadcastHardkeyInfo " + keyCode + " " + state);
		if(context!=null) {
			Intent intent = new Intent(Constant.LEGACY_UI_HARD_KEY_INFO_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("KEY_CODE",keyCode);
			intent.putExtra("STATE",state);
			context.sendBroadcast(intent);
		}
    }
	
	/**
	 * The broadcast and the dispatcher call are independent: a missing context still lets the
	 * dispatcher run, and a missing dispatcher only logs an error after the broadcast has gone
	 * out.
	 */
	public void sendBroadcastOwnerAplChanged(int app_no) {
		if (context != null) {
			Intent intent = new Intent(Constant.LEGACY_UI_OWNER_APL_CHANGED_ACTION_NAME);
			intent.addFlags(0x00800000);
			intent.putExtra("app_no", app_no);
			context.sendBroadcast(intent);
		}
		if (apl_dispatcher == null) {
			Log.e(LOG_TAG, "sendBroadcastOwnerAplChanged() apl_dispatcher is null.");
			return;
		} else {
			apl_dispatcher.dispatchOwnerAplChanged(app_no);
		}
	}
	
	public void sendBroadcastOnResumeCalled() {
		if(context != null) {
			Log.i(LOG_TAG,"send OnResume Called");
			Intent intent = new Intent(Constant.LEGACY_UI_ONRESUME_CALLED_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}		
	}
	
	public void sendBroadcastOnPauseCalled() {
		if(context != null) {
			Log.i(LOG_TAG,"send OnPause Called");
			Intent intent = new Intent(Constant.LEGACY_UI_ONPAUSE_CALLED_ACTION_NAME);
			intent.addFlags(0x00800000);
			context.sendBroadcast(intent);
		}
	}
}
