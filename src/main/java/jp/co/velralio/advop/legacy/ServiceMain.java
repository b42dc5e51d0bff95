/*
 * Android service that first checks whether an application with Constant.LEGACY_UI_PACKAGE_NAME is
 * installed. If it is not, it registers a fixed set of permission-guarded broadcast receivers,
 * resets the ServiceInterfaceImpl singleton, initializes Notification with an OwnerAplDispatcher,
 * starts a ServiceThread and shares one UtoolKeyManager among the user-tool helpers. If it is,
 * onCreate stops early and onStartCommand stops the service. Binding hands out the
 * ServiceInterfaceImpl singleton. onDestroy unregisters the receivers, clears the singleton and
 * interrupts the thread.
 */
package jp.co.velralio.advop.legacy;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.IBinder;
import android.util.Log;

import java.util.List;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.receiver.AndroidStandardSWKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.AnnounceReceiver;
import jp.co.velralio.advop.legacy.receiver.DisconnectConfirmReceiver;
import jp.co.velralio.advop.legacy.receiver.EnableForceTransitionReceiver;
import jp.co.velralio.advop.legacy.receiver.EnableKeyRejectReceiver;
import jp.co.velralio.advop.legacy.receiver.EnergySaveKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.ExternalCertificateSettingReceiver;
import jp.co.velralio.advop.legacy.receiver.ExternalLoginStateReceiver;
import jp.co.velralio.advop.legacy.receiver.FakeKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.FlairErrorReceiver;
import jp.co.velralio.advop.legacy.receiver.KeyInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.MachineDestinationReceiver;
import jp.co.velralio.advop.legacy.receiver.MonitorReceiver;
import jp.co.velralio.advop.legacy.receiver.MonitorShutdownReceiver;
import jp.co.velralio.advop.legacy.receiver.NetworkDisconnectReceiver;
import jp.co.velralio.advop.legacy.receiver.OriginalScReceiver;
import jp.co.velralio.advop.legacy.receiver.PanelSleepReceiver;
import jp.co.velralio.advop.legacy.receiver.PanelWakeupInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.PonOpeNChangedReceiver;
import jp.co.velralio.advop.legacy.receiver.PressedStopKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.PriorityAplInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.ReConnectErrorOccurredReceiver;
import jp.co.velralio.advop.legacy.receiver.RequestEmergencyWindowPaintReceiver;
import jp.co.velralio.advop.legacy.receiver.SendKeycodeSettingReceiver;
import jp.co.velralio.advop.legacy.receiver.ShutdownModeInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.StateInfoKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.StateInfoReceiver;
import jp.co.velralio.advop.legacy.receiver.StateInfoShowReceiver;
import jp.co.velralio.advop.legacy.receiver.StopKeyReceiver;
import jp.co.velralio.advop.legacy.receiver.StringIdReceiver;
import jp.co.velralio.advop.legacy.receiver.SystemStateRequestedReceiver;
import jp.co.velralio.advop.legacy.receiver.UserToolCloseReceiver;
import jp.co.velralio.advop.legacy.receiver.UserToolReceiver;
import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.legacy.utool.UtoolKeyDisplayableCondition;
import jp.co.velralio.advop.legacy.utool.UtoolKeyManager;
import jp.co.velralio.advop.legacy.utool.UtoolPointTouch;

/**
 * LegacyUI サービス
 */
public class ServiceMain extends Service {

	/**
	 * Tag shared by every log line of this service.
	 */
	private final String LOG_TAG = "LegacyUI";
	/**
	 * Set in onCreate when the package scan finds a match; it then makes onStartCommand stop the
	 * service and onDestroy log an exit line.
	 */
	private boolean check_installed = false;

	/**
	 * サービス起動時の初期化
	 */
	public void onCreate() {
		Log.i(LOG_TAG, "onCreate");
		super.onCreate();

		// Flags 0 asks for the plain list of installed applications. The scan returns at the first
		// match, so none of the setup below runs and sthread stays null.
		final List<ApplicationInfo> list = getPackageManager().getInstalledApplications(
				0);
		for (ApplicationInfo ai : list) {
			if (ai.packageName.equals(Constant.LEGACY_UI_PACKAGE_NAME)) {
				Log.i(LOG_TAG, "jp.co.velralio.advop.legacy installed");
				check_installed = true;
				return;
			}
		}

		registerLuiReceivers();

		// Clears any ServiceInterfaceImpl instance before the rest of setup, matching what
		// onDestroy does on the way out.
		ServiceInterfaceImpl.destroyInstance();

		final OwnerAplDispatcher apl_dispatcher = new OwnerAplDispatcher();
		// The dispatcher handed to Notification here is the same one the UtoolKeyManager is added
		// to as a listener at the end of onCreate.
		Notification.getInstance().init(getApplicationContext(), apl_dispatcher);

		// The thread loads the fonts through Notification, so it starts once that has its context.
		sthread = new ServiceThread();
		sthread.setContext(this);
		sthread.start();

		// One UtoolKeyManager instance is shared by UtoolKeyDisplayableCondition, UtoolPointTouch
		// and the dispatcher, so all three act on the same manager.
		final UtoolKeyManager utkey_mng = new UtoolKeyManager();
		UtoolKeyDisplayableCondition.getInstance().initialize(utkey_mng);
		UtoolPointTouch.getInstance().setUtoolManager(utkey_mng);
		apl_dispatcher.addListener(utkey_mng);
		return;
	}

	/**
	 * リバインド時は処理無し
	 *
	 */
	public void onRebind(Intent intent) {
		Log.i(LOG_TAG, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Android's default onStartCommand is what calls onStart, so this destination request goes
		// out only when check_installed is false and super.onStartCommand runs.
		Log.i(LOG_TAG, "onStart");
		getMachineDestination();
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(LOG_TAG, "onStartCommand");
		if (check_installed) {
			Log.i(LOG_TAG, "SystemLegacy Stop Self!!");
			// Skipping super.onStartCommand also skips onStart, and START_NOT_STICKY keeps the
			// system from recreating the service after this stop.
			stopService(intent);
			return START_NOT_STICKY;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * サービスバインド時処理
	 *
	 * IServiceInterfaceのインスタンスを返す。
	 */
	public IBinder onBind(Intent intent) {
		Log.i(LOG_TAG, "bind");

		// Every client gets the same ServiceInterfaceImpl singleton as its binder.
		return ServiceInterfaceImpl.getInstance();
	}

	/**
	 * アンバインド時処理
	 *
	 * 常にtrueを返す。（onRebindが呼ばれるようにするため）
	 */
	public boolean onUnbind(Intent intent) {
		Log.i(LOG_TAG, "unbind");

		return true;
	}

	/**
	 * サービス終了時処理
	 */
	public void onDestroy() {
		super.onDestroy();
		Log.i(LOG_TAG, "onDestroy");

		try {
			// Receivers go first, then the singleton, then the thread. On the check_installed path
			// receivers is null and sthread is null, so only log lines result. Exceptions from
			// these steps are caught and ignored so the exit log below still runs.
			unregisterLuiReceivers();

			ServiceInterfaceImpl.destroyInstance();
			if (sthread != null) {
				// stop interrupts the thread that ServiceThread started for
				// JNIWrapper.createInstance.
				sthread.stop();
				sthread.wait();
			}
		}
		catch (IllegalMonitorStateException e) {
		}
		catch (InterruptedException e) {
		}
		catch (Exception e) {
		}
		if (check_installed) {
			Log.i(LOG_TAG, "SystemLegacy exit.");
		}
	}

	/**
	 * コンストラクタ
	 *
	 * 作成するスレッドを設定するのみ。
	 */
	public ServiceMain() {
		// sthread is assigned only in onCreate after the installed check, so it stays null when
		// that check ends setup early.
		sthread = null;
	}

	ServiceThread sthread = null;


	private void getMachineDestination(){
		// Sends an ordered broadcast naming the destination resource. The
		// MachineDestinationReceiver singleton is the final result receiver, called after every
		// other receiver, and starts from result code 0 with no data or extras.
		Intent intent = new Intent(Constant.RESOURCE_ACTION_NAME);
		intent.putExtra(Constant.RESOURCE_EXTRA_KEY_RESOURCE_NAME, Constant.RESOURCE_EXTRA_KEY_RESOURCE_DESTINATION_VALUE);
		sendOrderedBroadcast(intent, null, MachineDestinationReceiver.getInstance(), null, 0, null, null);

		Log.i(LOG_TAG, "getMachineDestination");
	}

    /**
     * Pairs a receiver with the single action it listens for, so registration and unregistration
     * walk the same list.
     */
    private class ReceiverHolder {

        BroadcastReceiver receiver;

        String action;

        public ReceiverHolder(BroadcastReceiver receiver, String action) {
            this.receiver = receiver;
            this.action = action;
        }
    }

    /**
     * Non-null exactly while the receivers are registered. This stops registerLuiReceivers from
     * registering twice and unregisterLuiReceivers from unregistering what was never registered.
     */
    private ReceiverHolder[] receivers;

    private void registerLuiReceivers() {
        if (receivers == null) {
            // ExternalLoginStateReceiver appears twice as two separate instances, one per action,
            // because each holder gets a filter with a single action. Adding an entry here is all
            // it takes to register a new receiver and later unregister it.
            ReceiverHolder[] holders = new ReceiverHolder[] {
                new ReceiverHolder(new StateInfoReceiver(), "jp.co.velralio.advop.legacy.CHANGE_STATE_INFO"),
                new ReceiverHolder(new AnnounceReceiver(), "jp.co.velralio.advop.legacy.ANNOUNCE"),
                new ReceiverHolder(new EnergySaveKeyReceiver(), "jp.co.velralio.advop.legacy.TOUCH_ENERGY_SAVE_BUTTON"),
                new ReceiverHolder(new StopKeyReceiver(), "jp.co.velralio.advop.legacy.TOUCH_STOP_BUTTON"),
                new ReceiverHolder(new UserToolReceiver(), "jp.co.velralio.advop.legacy.USER_TOOL"),
                new ReceiverHolder(new UserToolCloseReceiver(), "jp.co.velralio.advop.legacy.CLOSE_USER_TOOL"),
                new ReceiverHolder(new StateInfoShowReceiver(), "jp.co.velralio.advop.legacy.UP_STATE_INFO"),
                new ReceiverHolder(new MonitorShutdownReceiver(), "jp.co.velralio.advop.monitorservice.ADVOP_SHUTDOWN_READY"),
                new ReceiverHolder(new PanelSleepReceiver(), "jp.co.velralio.advop.monitorservice.ADVOP_PANEL_SLEEP_READY"),
                new ReceiverHolder(new FlairErrorReceiver(), "jp.co.velralio.advop.legacy.FLAIR_ERROR_OCCURRED"),
                new ReceiverHolder(new StringIdReceiver(), "jp.co.velralio.advop.legacy.GET_STRING"),
                new ReceiverHolder(new MonitorReceiver(), "jp.co.velralio.advop.monitorservice.OCS_STATE_ASK"),
                new ReceiverHolder(new EnableKeyRejectReceiver(), "jp.co.velralio.advop.legacy.ENABLE_KEY_REJECT"),
                new ReceiverHolder(new EnableForceTransitionReceiver(), "jp.co.velralio.advop.legacy.ENABLE_FORCE_TRANSITION"),
                new ReceiverHolder(new OriginalScReceiver(), "jp.co.velralio.advop.legacy.COLD_BOOT_ONCE"),
                new ReceiverHolder(new FakeKeyReceiver(), "jp.co.velralio.advop.legacy.SEND_FAKE_KEY"),
                new ReceiverHolder(new NetworkDisconnectReceiver(), "jp.co.velralio.advop.monitorservice.PREPARE_NETWORK_DISCONNECT"),
                new ReceiverHolder(new DisconnectConfirmReceiver(), "jp.co.velralio.advop.monitorservice.NETWORK_DISCONNECT_CONFIRM"),
                new ReceiverHolder(new PanelWakeupInfoReceiver(), "jp.co.velralio.advop.monitorservice.PANEL_WAKEUP_INFO"),
                new ReceiverHolder(new SystemStateRequestedReceiver(), "jp.co.velralio.advop.monitorservice.SYSTEM_STATE_REQUESTED"),
                new ReceiverHolder(new SendKeycodeSettingReceiver(), Constant.LEGACY_UI_SEND_KEYCODE_SETTING_ACTION_NAME),
                new ReceiverHolder(new ReConnectErrorOccurredReceiver(), "jp.co.velralio.advop.legacy.RECONNECT_ERROR_OCCURRED"),
                new ReceiverHolder(new PonOpeNChangedReceiver(), "jp.co.velralio.advop.monitorservice.NOTIFY_CONTROLLER_PANEL_READY"),
                new ReceiverHolder(new StateInfoKeyReceiver(), "jp.co.velralio.advop.banner.PRESSED_STATEINFO_BUTTON"),
                new ReceiverHolder(new PressedStopKeyReceiver(), "jp.co.velralio.advop.banner.PRESSED_STOP_BUTTON"),
                new ReceiverHolder(new ShutdownModeInfoReceiver(), "jp.co.velralio.advop.monitorservice.NOTIFY_SHUTDOWN_MODE"),
                new ReceiverHolder(new AndroidStandardSWKeyReceiver(), "com.android.SEND_KEY_EVENT"),
                new ReceiverHolder(new RequestEmergencyWindowPaintReceiver(), "jp.co.velralio.advop.monitorservice.REQUEST_EMERGENCY_WINDOW_PAINT"),
                new ReceiverHolder(new KeyInfoReceiver(), "jp.co.velralio.advop.tenkey.TEN_KEY_INFO"),
                new ReceiverHolder(new PriorityAplInfoReceiver(), "com.android.launcher.action.CHANGE_PRIORITY_APP"),
                new ReceiverHolder(new ExternalCertificateSettingReceiver(), "jp.co.velralio.advop.auth.CER_SETTING_SYS"),
                new ReceiverHolder(new ExternalLoginStateReceiver(), Constant.EXTERNAL_LOGIN_ACTION_NAME),
                new ReceiverHolder(new ExternalLoginStateReceiver(), "jp.co.velralio.advop.auth.NOTIFY_CTL_EXTERNAL_AUTH_LOGOUT"),
            };
            // Stored before the loop, so unregisterLuiReceivers works on the same instances that
            // get registered.
            receivers = holders;

            for (ReceiverHolder holder : holders) {
                IntentFilter filter = new IntentFilter(holder.action);
                // Only apps that hold the signature permission reach these receivers.
                registerReceiver(holder.receiver, filter, Constant.LEGACY_UI_BROADCAST_PERMISSION, null);
            }
            Log.i(LOG_TAG, "receivers are registered!");
        } else {
            Log.i(LOG_TAG, "receivers are already registered.");
        }
    }

    private void unregisterLuiReceivers() {
        if (receivers == null) {
            Log.i(LOG_TAG, "receivers dont need to be unregistered.");
        } else {
            // unregisterReceiver needs the exact instance that was registered, which is why the
            // holders keep them.
            for (ReceiverHolder holder : receivers) {
                unregisterReceiver(holder.receiver);
            }
            // Resetting to null lets a later registerLuiReceivers call register a fresh set.
            receivers = null;
            Log.i(LOG_TAG, "receivers unregistered!");
        }
    }
}
