/*
 * Robolectric tests of the service side. Each test boots through Host, then calls JNIReceiver's
 * notify methods as the controller would, and checks the effect in broadcasts, played tones, log
 * lines, shared preferences and PowerManager reboots. Work that runs on other threads is awaited
 * by polling against a deadline. Tests that change ServiceInterfaceImpl's exit state restore it in
 * finally, since that object is reached through getInstance and can carry state into later tests.
 */
package jp.co.velralio.advop.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.PowerManager;

import java.io.File;
import java.util.List;

import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.jni.JNIReceiver;
import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.systemlegacy.act.UpdatePreparedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToneGenerator;

/** The service side: boot, controller link, buzzer, relays, fonts and shutdown. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    /**
     * Its notify methods are called directly, the way the controller's callbacks would arrive, and
     * they act on the service booted in each test.
     */
    private final JNIReceiver controller = new JNIReceiver();

    /**
     * Registers a package of that name with versionCode 7 and versionName "7.0", the values the
     * font test later expects in the saved preferences.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = 7;
        info.versionName = "7.0";
        shadowOf(Host.app().getPackageManager()).installPackage(info);
    }

    @Test
    public void stopsItselfWhenTheLegacyPackageIsInstalled() throws Exception {
        // The legacy package is installed before the boot, so the service finds it on start and is
        // expected to stop itself.
        install(Constant.LEGACY_UI_PACKAGE_NAME);
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        Intent started = shadowOf(Host.app()).getNextStartedService();
        // Built by hand rather than through Host.boot, which would poll up to 20 s for an
        // initialization this start is expected never to make.
        Robolectric.buildService(ServiceMain.class, started).create().startCommand(0, 1);

        // The stopped service's intent must be the one that started it, and the missing log line
        // shows the receivers were never registered.
        assertEquals(started, shadowOf(Host.app()).getNextStoppedService());
        assertTrue(ShadowLog.getLogsForTag("LegacyUI").stream().noneMatch(l -> l.msg.equals("receivers are registered!")));
    }

    @Test
    public void linksTheControllerWithTheFontsOfTheAssets() throws Exception {
        Host.boot();
        String fonts = "/data/data/" + Host.app().getPackageName() + "/resource/";
        List<String> link = new java.util.ArrayList<>();
        // Read from bootLog because only the first boot of the JVM logs the link calls, and that
        // boot may have run in another test; controller() shows only calls made after the latest
        // boot.
        for (ShadowLog.LogItem item : Host.bootLog()) {
            if (item.tag.equals("ocsxproxy")) {
                link.add(item.msg);
            }
        }
        // assertEquals on lists compares element by element, so fonts loaded after startOCS, or in
        // another order, fail the check.
        assertEquals(List.of("startProxyLibService", "setDefaultLang 1",
                "ocsLoadFont " + fonts + "font_tbl_com/fixed.ttf",
                "ocsLoadFont " + fonts + "pro_info_tbl/proportional.ttf",
                "ocsLoadFont " + fonts + "bitmap-fonts/bitmap.ttf", "startOCS"), link);
        // The bitmap font must have been written into the app's data directory with content, not
        // just created empty.
        assertTrue(new File(fonts + "bitmap-fonts/bitmap.ttf").length() > 0);
        assertTrue(ServiceInterfaceImpl.getInstance().isServiceInitialized());
    }

    @Test
    public void buzzerPlaysAToneAnAlarmToneOrAPattern() throws Exception {
        Host.boot();
        // Only 24 and 25 are expected among the played tones, so the call with 105 must play
        // nothing.
        controller.notifySettingBuzzer(24, 0, 2, 0, null);
        controller.notifySettingBuzzer(25, 0, 2, 2, null);
        controller.notifySettingBuzzer(105, 0, 2, 0, null);
        assertEquals(List.of(24, 25), ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).toList());

        // The pattern plays on its own schedule, so the loop polls until four tones have played or
        // 3 s pass; after 24 and 25, two tones of type 110 are expected.
        controller.notifySettingBuzzer(0x6A, 2, 2, 0, new int[] {1, 1});
        long end = System.currentTimeMillis() + 3000;
        while (ShadowToneGenerator.getPlayedTones().size() < 4 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        assertEquals(List.of(24, 25, 110, 110), ShadowToneGenerator.getPlayedTones().stream().map(t -> t.type()).toList());
    }

    @Test
    public void relaysTheControllerEventsAsBroadcasts() throws Exception {
        Host.boot();
        controller.notifyBroadcastLedState(0, 3);   // STATE, RED_ON
        controller.notifyBroadcastLedState(1, 3);   // SYSTEM_STATE_R, RED_ON
        controller.notifyBroadcastLedState(3, 1);   // COM, ON
        controller.notifyBroadcastLedState(9, 1);   // unknown LED
        // Of the four LED calls only the first two produce TWIN_LED_WRITE broadcasts, in call
        // order: LED 0 gives LED_NO 1 and LED 1 gives LED_NO 0, both with CTRL_FLAG 1. The COM LED
        // goes out as the fax LED action instead.
        List<Intent> twin = Host.sent("jp.co.velralio.advop.monitorservice.TWIN_LED_WRITE");
        assertEquals(2, twin.size());
        assertEquals(1, twin.get(0).getIntExtra("LED_NO", -1));
        assertEquals(1, twin.get(0).getIntExtra("CTRL_FLAG", -1));
        assertEquals(0, twin.get(1).getIntExtra("LED_NO", -1));
        assertEquals(1, twin.get(1).getIntExtra("CTRL_FLAG", -1));
        Intent fax = Host.sent(Constant.LEGACY_UI_FAX_LED_ACTION_NAME).get(0);
        assertEquals(3, fax.getIntExtra("led_no", -1));
        // Exactly one fax LED broadcast shows that the unknown LED 9 was not relayed there either.
        assertEquals(1, Host.sent(Constant.LEGACY_UI_FAX_LED_ACTION_NAME).size());

        controller.notifyStatusInfo(1, 2);          // OPEN, JOB_STATE
        // The unknown kind 99 sends nothing, so only one state info broadcast is found.
        controller.notifyStatusInfo(1, 99);         // unknown kind
        List<Intent> state = Host.sent(Constant.STATE_INFO_APL_PACKAGE_BROADCAST_ACTION);
        assertEquals(1, state.size());
        assertEquals("job_state", state.get(0).getStringExtra("kind"));
        assertTrue(state.get(0).getBooleanExtra("show", false));

        controller.notifyAnnounceApl(0, 1);          // CLOSE, ECO
        Intent announce = Host.sent(Constant.ANNOUNCE_APL_PACKAGE_BROADCAST_ACTION).get(0);
        assertEquals("eco", announce.getStringExtra("kind"));
        assertFalse(announce.getBooleanExtra("show", true));

        controller.notifyChangeLCDStatus(1);
        // The LCD state is both broadcast and kept, as isgetLCDCallState shows.
        assertEquals(1, Host.sent(Constant.LEGACY_UI_LCD_STATE_ACTION_NAME).get(0).getIntExtra("LCD_STATE", -1));
        assertTrue(ServiceInterfaceImpl.getInstance().isgetLCDCallState());

        controller.notifyBroadcastHardkeyInfo(5, 1);
        assertEquals(5, Host.sent(Constant.LEGACY_UI_HARD_KEY_INFO_ACTION_NAME).get(0).getIntExtra("KEY_CODE", -1));

        controller.notifyBroadcastDisplayHome(0);
        assertEquals("off", Host.sent(Constant.LEGACY_UI_DISP_HOME_ACTION_NAME).get(0).getStringExtra("disp"));

        // The owner application change also reaches the user tool key, which tells its state again.
        int userToolInfo = Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME).size();
        // userToolInfo was counted just before this call because earlier broadcasts of that action
        // stay in the list; the owner change must add exactly one.
        controller.notifyBroadcastOwnerAplChanged(27);
        assertEquals(27, Host.sent(Constant.LEGACY_UI_OWNER_APL_CHANGED_ACTION_NAME).get(0).getIntExtra("app_no", -1));
        assertEquals(userToolInfo + 1, Host.sent(Constant.LEGACY_UI_DISP_USER_TOOL_ACTION_NAME).size());
    }

    @Test
    public void stateInfoWaitsOnlyWhenNoShutdownIsUnderWay() throws Exception {
        Host.boot();
        // Measured with nanoTime: with no shutdown under way, notifyStatusInfo holds the caller
        // for at least 300 ms.
        long start = System.nanoTime();
        controller.notifyStatusInfo(0, 1);           // CLOSE, SYS_STATE
        assertTrue(System.nanoTime() - start >= 300_000_000L);

        // With the exit state set, the same call must return in under 300 ms; finally clears the
        // state so later tests see no shutdown.
        ServiceInterfaceImpl.getInstance().setExitState(true);
        try {
            start = System.nanoTime();
            controller.notifyStatusInfo(1, 5);       // OPEN, SYS_ERROR
            assertTrue(System.nanoTime() - start < 300_000_000L);
        } finally {
            ServiceInterfaceImpl.getInstance().setExitState(false);
        }
        // Both calls still broadcast, whether or not they waited.
        assertEquals(2, Host.sent(Constant.STATE_INFO_APL_PACKAGE_BROADCAST_ACTION).size());
    }

    @Test
    public void fontsLoadSaveTheirVersionsAndPrepareAnUpdate() throws Exception {
        Host.boot();
        // Both packages are installed after the boot with versionCode 7 and versionName "7.0",
        // which the saved font information must carry.
        install(Constant.LEGACY_UI_PACKAGE_NAME);
        install(Constant.LEGACY_UI_DATA_PACKAGE_NAME);
        SharedPreferences versions = Host.app().getSharedPreferences(Constant.LEGACY_UI_PACKAGE_NAME, Context.MODE_PRIVATE);

        controller.notifyLuiBoot(0);
        // Host.controller() counts only calls made after this test's boot, so the three
        // ocsLoadFont lines come from notifyLuiBoot.
        assertEquals(3, Host.controller().stream().filter(l -> l.startsWith("ocsLoadFont ")).count());
        controller.notifySaveFontInformation();
        assertEquals(7, versions.getInt(Constant.FONT_PREFS_VERSION_CODE, -1));
        assertEquals("7.0", versions.getString(Constant.FONT_PREFS_OCS_VERSION_NAME, null));

        // Called twice, yet exactly one start-activity broadcast is expected, and the saved
        // version code must be removed.
        controller.notifyFontHazard();
        controller.notifyFontHazard();
        assertFalse(versions.contains(Constant.FONT_PREFS_VERSION_CODE));
        List<Intent> start = Host.sent(Constant.ACTION_START_ACTIVITY);
        assertEquals(1, start.size());
        // The dialog is not started directly: its intent travels as a parcelable extra of the
        // ACTION_START_ACTIVITY broadcast, so the test builds the activity from that intent.
        Intent dialog = start.get(0).getParcelableExtra(Constant.START_APP_INTENT);
        assertEquals(UpdatePreparedDialog.class.getName(), dialog.getComponent().getClassName());

        UpdatePreparedDialog shown = Robolectric.buildActivity(UpdatePreparedDialog.class, dialog).setup().get();
        // Pressing the positive button must finish the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void shutdownRebootsAndTheQuickBootFlagIsReadOnce() throws Exception {
        // The quick boot flag is written before the boot, in the preferences file and under the
        // key both named PREF_REBOOT_FOR_QBOOT.
        SharedPreferences qboot = Host.app().getSharedPreferences(Constant.PREF_REBOOT_FOR_QBOOT, Context.MODE_PRIVATE);
        qboot.edit().putBoolean(Constant.PREF_REBOOT_FOR_QBOOT, true).commit();
        Host.boot();
        // The first read returns the stored true and clears it, so the preference then reads false
        // even with true as its default.
        assertTrue(controller.readIsRebootForQboot());
        assertFalse(qboot.getBoolean(Constant.PREF_REBOOT_FOR_QBOOT, true));

        PowerManager power = (PowerManager) Host.app().getSystemService(Context.POWER_SERVICE);
        // One 5 s deadline covers both waits, and each wait polls PowerManager's reboot count.
        long end = System.currentTimeMillis() + 5000;
        controller.notifySystemShutdown(1);
        while (shadowOf(power).getTimesRebooted() < 1 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        controller.notifySystemShutdown(0);
        while (shadowOf(power).getTimesRebooted() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // Argument 1 gives reason reboot_refresh_stop and 0 gives shutdown_refresh_stop; both go
        // through reboot, so the shutdown is counted as a second reboot.
        assertEquals(List.of("reboot_refresh_stop", "shutdown_refresh_stop"), shadowOf(power).getRebootReasons());
    }
}
