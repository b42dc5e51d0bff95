/*
 * Robolectric tests that drive the service's receivers by sending broadcasts through Host.app(),
 * then check what Host.controller() and Host.sent(action) return. send posts a plain broadcast.
 * ask sends an ordered one and captures the final result extras. answer registers a responder for
 * the ordered queries the service itself sends. Every helper calls Host.idle() before returning so
 * that delivery has finished before a test asserts. Most tests call bound() first so that a
 * ServiceInterfaceImpl exists, and the rest check what happens when none does.
 */
package jp.co.velralio.advop.legacy.receiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jp.co.velralio.advop.legacy.Host;
import jp.co.velralio.advop.legacy.act.SoftKeyManager;
import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.jni.JNIReceiver;
import jp.co.velralio.advop.legacy.util.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The broadcasts the service registers for, and the ordered queries it asks. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    /**
     * Action prefixes that the tests join with a suffix to build the full action names.
     */
    private static final String LEGACY = "jp.co.velralio.advop.legacy.";
    private static final String MONITOR = "jp.co.velralio.advop.monitorservice.";

    /** Answers an ordered broadcast with that code and those result extras. */
    private static void answer(String action, int code, Bundle extras) {
        // Registered on the application context, so it sees every broadcast with this action for
        // the rest of the test. setResult replaces the code, data and extras, so the final
        // receiver gets exactly these values, and null extras leaves it with none.
        Host.app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setResult(code, null, extras);
            }
        }, new IntentFilter(action));
    }

    /** Sends an ordered broadcast as another application does and returns the final result extras. */
    private static Bundle ask(Intent intent) {
        // A one-element array, because the anonymous receiver cannot assign a captured local but
        // can write into an array it holds.
        Bundle[] result = new Bundle[1];
        // The final receiver runs after every registered receiver. It starts from RESULT_OK with
        // no data and no extras, so whatever it reads was set by the service's receivers.
        Host.app().sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Passing true creates an empty Bundle when no receiver set extras, so callers can
                // call getInt without a null check. The result stays null only if this receiver
                // never ran.
                result[0] = getResultExtras(true);
            }
        }, null, Activity.RESULT_OK, null, null);
        // Delivery is asynchronous. Without idling here, result[0] would still be null when it is
        // returned.
        Host.idle();
        return result[0];
    }

    private static void send(Intent intent) {
        Host.app().sendBroadcast(intent);
        Host.idle();
    }

    /**
     * A value of any other type, or null, adds no extra, which gives an intent with the key
     * missing.
     */
    private static Intent intent(String action, String key, Object value) {
        Intent intent = new Intent(action);
        // Casting to the boxed type selects the int overload, so receivers that call getIntExtra
        // find the value.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof String) {
            intent.putExtra(key, (String) value);
        }
        return intent;
    }

    /**
     * Boots the host and then creates the service instance. Without the instance, the receivers
     * drop broadcasts, as the last test checks.
     */
    private static void bound() throws InterruptedException {
        Host.boot();
        ServiceInterfaceImpl.getInstance();
    }

    @Test
    public void stateInfoBroadcastSendsItsTouchKeyPressedAndReleased() throws Exception {
        bound();
        // Expected trace: sys_state with show=true gives 55584 pressed then released, and
        // job_state with show=true gives 53250 pressed then released. job_state with show=false
        // adds nothing, because only four entries are expected.
        send(intent(LEGACY + "CHANGE_STATE_INFO", "kind", "sys_state").putExtra("show", true));
        send(intent(LEGACY + "CHANGE_STATE_INFO", "kind", "job_state").putExtra("show", true));
        send(intent(LEGACY + "CHANGE_STATE_INFO", "kind", "job_state").putExtra("show", false));
        assertEquals(List.of("sendTouchKeyEventCodeJNI 15 55584 1", "sendTouchKeyEventCodeJNI 15 55584 0",
                "sendTouchKeyEventCodeJNI 15 53250 1", "sendTouchKeyEventCodeJNI 15 53250 0"), Host.controller());
    }

    @Test
    public void eachIncomingBroadcastReachesTheController() throws Exception {
        bound();
        // Intent does not override equals, so every key stays distinct. The LinkedHashMap keeps
        // insertion order, so values() lines up with the order of the controller calls.
        Map<Intent, String> table = new LinkedHashMap<>();
        table.put(new Intent(MONITOR + "ADVOP_PANEL_SLEEP_READY"), "setSleepReadyJNI");
        table.put(new Intent(LEGACY + "FLAIR_ERROR_OCCURRED"), "setFlairErrorReceivedJNI");
        table.put(new Intent(LEGACY + "COLD_BOOT_ONCE"), "setOriginalScJNI");
        table.put(new Intent(MONITOR + "PREPARE_NETWORK_DISCONNECT"), "setNetworkDisconnectJNI");
        table.put(new Intent(MONITOR + "SYSTEM_STATE_REQUESTED"), "setSystemStateRequestedJNI");
        table.put(new Intent(LEGACY + "RECONNECT_ERROR_OCCURRED"), "setReConnectErrorOccurredJNI");
        table.put(intent(MONITOR + "PANEL_WAKEUP_INFO", "STATE", 1), "setPanelWakeupInfoJNI 1");
        table.put(intent(LEGACY + "SEND_KEYCODE_SETTING", "SETTING", 2), "setSendKeycodeSettingJNI 2");
        table.put(intent(MONITOR + "NOTIFY_CONTROLLER_PANEL_READY", "ponope_value", 3), "setPonOpeNChangedJNI 3");
        table.put(intent(MONITOR + "NOTIFY_SHUTDOWN_MODE", "MODE", 4), "setShutdownModeInfoJNI 4");
        table.put(intent(MONITOR + "REQUEST_EMERGENCY_WINDOW_PAINT", "MESSAGE", 5), "setDrawingSCInfoJNI 5");
        // A boolean extra is recorded as 1 for true and, on the next line, 0 for false.
        table.put(intent("jp.co.velralio.advop.tenkey.TEN_KEY_INFO", "notify_controller", true), "setIsNotifyKeyOfControllerJNI 1");
        table.put(intent(LEGACY + "ENABLE_FORCE_TRANSITION", "enabled", false), "setForceTransitionEnabledJNI 0");
        table.put(intent(LEGACY + "TOUCH_ENERGY_SAVE_BUTTON", "state", 1), "sendHardKeyEventJNI 93 1");
        table.put(intent(LEGACY + "TOUCH_STOP_BUTTON", "state", 1), "sendHardKeyEventJNI 12 1");
        table.put(intent("jp.co.velralio.advop.banner.PRESSED_STOP_BUTTON", "state", 0), "sendHardKeyEventJNI 12 0");
        table.put(intent("jp.co.velralio.advop.banner.PRESSED_STATEINFO_BUTTON", "state", 1), "sendHardKeyEventJNI 94 1");
        table.put(intent(LEGACY + "SEND_FAKE_KEY", "KEY_CODE", 7).putExtra("STATE", 1), "sendHardKeyEventJNI 7 1");
        // The expected record shows 1 for an action extra of 0, so the second number is not the
        // raw extra.
        table.put(intent("com.android.SEND_KEY_EVENT", "code", 4).putExtra("action", 0), "sendAndroidSoftKeyEventJNI 4 1");
        for (Map.Entry<Intent, String> entry : table.entrySet()) {
            send(entry.getKey());
        }
        // Each send idles before the next one, so the controller records the calls in exactly the
        // table's order.
        assertEquals(new ArrayList<>(table.values()), Host.controller());

        // Power (38) and eco (93) restart OCS on release; a disconnect is confirmed on result 0.
        send(intent(LEGACY + "SEND_FAKE_KEY", "KEY_CODE", 38).putExtra("STATE", 0));
        send(intent(LEGACY + "TOUCH_ENERGY_SAVE_BUTTON", "state", 0));
        // An ordered broadcast with no final receiver and an initial result code of 0. The service
        // confirms the disconnect on that code.
        Host.app().sendOrderedBroadcast(new Intent(MONITOR + "NETWORK_DISCONNECT_CONFIRM"), null, null, null, 0, null, null);
        Host.idle();
        // The subList skips the entries the table produced, leaving only the calls from these
        // three broadcasts.
        assertEquals(List.of("sendHardKeyEventJNI 38 0", "restartOCS", "sendHardKeyEventJNI 93 0", "restartOCS",
                "setDisconnectConfirmResponseJNI"), Host.controller().subList(table.size(), Host.controller().size()));

        send(intent(LEGACY + "ANNOUNCE", "kind", "weekly_clear").putExtra("show", true));
        // get(0) is the first rebroadcast of this action in the test, which carries the kind
        // unchanged.
        assertEquals("weekly_clear", Host.sent(Constant.ANNOUNCE_APL_PACKAGE_BROADCAST_ACTION).get(0).getStringExtra("kind"));
        send(intent(LEGACY + "UP_STATE_INFO", "kind", "supply_info").putExtra("show", true));
        assertEquals("supply_info", Host.sent(Constant.STATE_INFO_APL_PACKAGE_BROADCAST_ACTION).get(0).getStringExtra("kind"));
    }

    @Test
    public void monitorPollAnswersAnIncreasingModified() throws Exception {
        bound();
        // The default of -1 marks a missing extra. Each poll must raise modified by exactly one.
        int first = ask(new Intent(MONITOR + "OCS_STATE_ASK")).getInt("modified", -1);
        int second = ask(new Intent(MONITOR + "OCS_STATE_ASK")).getInt("modified", -1);
        assertEquals(first + 1, second);
    }

    @Test
    public void keyRejectBeforeTheServiceIsAppliedWhenItStarts() throws Exception {
        // No service instance exists yet, so key reject is held back rather than forwarded, and
        // the controller stays empty until getInstance applies it.
        Host.boot();
        send(intent(LEGACY + "ENABLE_KEY_REJECT", "enabled", true));
        assertTrue(Host.controller().isEmpty());
        ServiceInterfaceImpl.getInstance();
        assertEquals(List.of("setKeyRejectEnabledJNI 1"), Host.controller());
        send(intent(LEGACY + "ENABLE_KEY_REJECT", "enabled", false));
        assertEquals("setKeyRejectEnabledJNI 0", Host.controller().get(1));

        // Reserved for the next instance as well: take it back.
        ServiceInterfaceImpl.destroyInstance();
        send(intent(LEGACY + "ENABLE_KEY_REJECT", "enabled", false));
    }

    @Test
    public void getStringAnswersItsBytesLanguageAndCode() throws Exception {
        Host.boot();
        // No service instance is needed. For string_id 42, the expected answer is the UTF-8 bytes
        // of "string 42 lang 1" with lang_id and code_id both 1.
        Bundle result = ask(intent(LEGACY + "GET_STRING", "string_id", 42));
        assertArrayEquals("string 42 lang 1".getBytes(StandardCharsets.UTF_8), result.getByteArray("result"));
        assertEquals(1, result.getInt("lang_id"));
        assertEquals(1, result.getInt("code_id"));
    }

    @Test
    public void userToolBroadcastsAnswerTheControllersResult() throws Exception {
        bound();
        // Closing first and ignoring the result puts the user tool in a known state. The first
        // open then answers 0, a second open answers -1, and the close answers 0. The default of 9
        // would show a missing extra.
        ask(new Intent(LEGACY + "CLOSE_USER_TOOL"));
        assertEquals(0, ask(new Intent(LEGACY + "USER_TOOL")).getInt("result", 9));
        assertEquals(-1, ask(new Intent(LEGACY + "USER_TOOL")).getInt("result", 9));
        assertEquals(0, ask(new Intent(LEGACY + "CLOSE_USER_TOOL")).getInt("result", 9));
    }

    @Test
    public void machineDestinationReplySwitchesTheSoftKeysAndAMissingReplyIsAskedAgain() throws Exception {
        // SoftKeyManager is shared across tests, so the finally block puts DOM back even if the
        // assertion fails.
        try {
            Host.boot(Destination.NA);
            assertEquals(Destination.NA, SoftKeyManager.getInstance().getDestination());
        } finally {
            SoftKeyManager.getInstance().setDestination(Destination.DOM);
        }

        // MachineDestinationReceiver is the final receiver, and no receiver adds a reply, so it
        // sees a missing reply with code 1.
        Host.app().sendOrderedBroadcast(new Intent(Constant.RESOURCE_ACTION_NAME), null,
                MachineDestinationReceiver.getInstance(), null, 1, null, null);
        Host.idle();
        // Waiting lets a delayed re-ask fall due, and the second idle delivers it. Three
        // RESOURCE_ACTION_NAME broadcasts are expected in all, and the destination stays NA.
        Thread.sleep(300);
        Host.idle();
        assertEquals(3, Host.sent(Constant.RESOURCE_ACTION_NAME).size());
        assertEquals(Destination.NA, SoftKeyManager.getInstance().getDestination());
    }

    @Test
    public void orderedQueriesHandTheirRepliesToTheController() throws Exception {
        bound();
        // Boot mode is answered with code 2, the power mode query with code 1, and the SP query
        // with code 0 plus the ASCII designer and service codes. The expected records show how the
        // controller receives each reply.
        answer(Constant.LEGACY_UI_BOOT_MODE_ACTION_NAME, 2, null);
        answer(Constant.LEGACY_UI_SYSTEM_POWERMODE_STATE_ACTION_NAME, 1, null);
        Bundle codes = new Bundle();
        codes.putByteArray(Constant.SP_MODE_EXTRA_KEY_DESIGNER_CODE, "1234".getBytes(StandardCharsets.US_ASCII));
        codes.putByteArray(Constant.SP_MODE_EXTRA_KEY_SERVICE_CODE, "5678".getBytes(StandardCharsets.US_ASCII));
        answer(Constant.LEGACY_UI_SP_INFO_ACTION_NAME, 0, codes);

        // A fresh JNIReceiver calls the query methods directly, and each reply comes back through
        // the responders above.
        JNIReceiver controller = new JNIReceiver();
        controller.startGetBootMode();
        controller.notifySystemPowermodeStatus(3);
        send(new Intent("jp.co.velralio.advop.auth.SP_MODE_CHANGED"));
        assertEquals(List.of("setBootModeResponseJNI 2", "setSystemPowermodeStatusResponseJNI 0",
                "setSpModeCodeJNI 1234 5678"), Host.controller());
    }

    @Test
    public void userToolKeyConditionsComeFromTheirBroadcastsAndQueries() throws Exception {
        // The responders are registered before boot so that the queries made during boot get
        // answers. With the certificate setting on, logged out and priority program 3, the last
        // user-tool broadcast says "off".
        Bundle certificate = new Bundle();
        certificate.putBoolean(Constant.EXTERNAL_CERT_EXTRA_KEY_SETTING, true);
        answer(Constant.GET_EXTERNAL_CERT_SETTING, 0, certificate);
        Bundle loggedOut = new Bundle();
        loggedOut.putBoolean(Constant.EXTERNAL_LOGIN_EXTRA_KEY_STATE, false);
        answer(Constant.GET_EXTERNAL_LOGIN_STATE, 0, loggedOut);
        Bundle program = new Bundle();
        program.putInt(Constant.PRIORITY_APL_EXTRA_KEY, 3);
        answer(Constant.GET_PRIORITY_APL, 0, program);
        Host.boot();
        List<Intent> info = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME);
        assertEquals("off", info.get(info.size() - 1).getStringExtra("disp"));

        // Switching the priority program to 5 turns the user-tool display "on", and the login
        // broadcast turns it back "off".
        send(intent("com.android.launcher.action.CHANGE_PRIORITY_APP", Constant.PRIORITY_APL_EXTRA_KEY, 5));
        info = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME);
        assertEquals("on", info.get(info.size() - 1).getStringExtra("disp"));

        send(new Intent(Constant.EXTERNAL_LOGIN_ACTION_NAME));
        info = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME);
        assertEquals("off", info.get(info.size() - 1).getStringExtra("disp"));

        // Logout and then the certificate setting turning off each rebroadcast the state, giving
        // "on" and then "off" as the last two entries.
        send(new Intent("jp.co.velralio.advop.auth.NOTIFY_CTL_EXTERNAL_AUTH_LOGOUT"));
        send(intent("jp.co.velralio.advop.auth.CER_SETTING_SYS", Constant.EXTERNAL_CERT_EXTRA_KEY_SETTING, false));
        info = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME);
        assertEquals("on", info.get(info.size() - 2).getStringExtra("disp"));
        assertEquals("off", info.get(info.size() - 1).getStringExtra("disp"));
    }

    @Test
    public void broadcastsWithoutTheirExtraAKnownKindAServiceOrThePermissionAreDropped() throws Exception {
        Host.boot();
        // Destroying the instance after boot means the next broadcast finds none and only logs a
        // message.
        ServiceInterfaceImpl.destroyInstance();
        send(new Intent(MONITOR + "ADVOP_PANEL_SLEEP_READY"));
        assertTrue(ShadowLog.getLogsForTag("LegacyUI").stream().anyMatch(l -> l.msg.startsWith("no service instance")));

        ServiceInterfaceImpl.getInstance();
        // The count after the instance is restored is the baseline, so any further user-tool
        // broadcast would fail the later check.
        int priority = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME).size();
        // Each of the next broadcasts lacks a required extra, carries the out-of-range priority
        // 99, or names an unknown kind, and none of them may reach the controller or be
        // rebroadcast.
        send(new Intent(MONITOR + "PANEL_WAKEUP_INFO"));
        send(new Intent(LEGACY + "SEND_FAKE_KEY").putExtra("KEY_CODE", 7));
        send(new Intent(LEGACY + "TOUCH_STOP_BUTTON"));
        send(intent("com.android.launcher.action.CHANGE_PRIORITY_APP", Constant.PRIORITY_APL_EXTRA_KEY, 99));
        send(intent(LEGACY + "CHANGE_STATE_INFO", "kind", "no_such_kind").putExtra("show", true));
        send(intent(LEGACY + "ANNOUNCE", "kind", "no_such_kind").putExtra("show", true));
        send(intent(LEGACY + "UP_STATE_INFO", "kind", "no_such_kind"));
        // With the permission denied, even a complete SEND_FAKE_KEY broadcast is dropped.
        shadowOf(Host.app()).denyPermissions(Constant.LEGACY_UI_BROADCAST_PERMISSION);
        send(intent(LEGACY + "SEND_FAKE_KEY", "KEY_CODE", 7).putExtra("STATE", 1));
        assertTrue(Host.controller().isEmpty());
        assertEquals(priority, Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME).size());
        assertTrue(Host.sent(Constant.ANNOUNCE_APL_PACKAGE_BROADCAST_ACTION).isEmpty());
        assertTrue(Host.sent(Constant.STATE_INFO_APL_PACKAGE_BROADCAST_ACTION).isEmpty());
    }
}
