/*
 * Test helper that drives the app through Robolectric the way the device would. boot answers the
 * resource broadcast, sends BOOT_COMPLETED, builds and starts the service that was asked for, then
 * waits for the JNI side to initialize. launch wires LCDActivity's bindService to that service's
 * own binder. sent and controller read back what the app broadcast and what it logged under the
 * ocsxproxy tag. Its state is static: bootLog is captured on the first boot only, and booted marks
 * where controller() starts reading.
 */
package jp.co.velralio.advop.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import jp.co.velralio.advop.legacy.act.LCDActivity;
import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.util.Constant;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Android's part: boots the app as the system does, answers LCDActivity's bind with the
 * service's binder. The controller link is made once a JVM; its log lines are kept for the tests.
 */
public final class Host {

    /**
     * Filled only by the first boot() of the JVM; later boots, for example in another test class,
     * keep that copy.
     */
    private static List<ShadowLog.LogItem> bootLog;
    /**
     * Number of log items present after the latest boot; controller() skips that many, so a test
     * sees only the calls made after its own boot.
     */
    private static int booted;

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs the main looper's pending tasks, where the receivers and posted work run; it is
        // needed after each broadcast or UI action.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** BOOT_COMPLETED, then ServiceMain created and started as Android does for StartReceiver. */
    public static ServiceMain boot() throws InterruptedException {
        return boot(Destination.DOM);
    }

    /** As boot(), with the monitor answering the machine destination. */
    public static ServiceMain boot(Destination destination) throws InterruptedException {
        // The other apps that send the service its broadcasts hold its permission.
        shadowOf(app()).grantPermissions(Constant.LEGACY_UI_BROADCAST_PERMISSION);
        // Registered before the boot broadcast so that it is in place whenever the app asks;
        // setResultExtras reaches the app only through an ordered broadcast's result.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle result = new Bundle();
                result.putInt(Constant.RESOURCE_EXTRA_KEY_RESOURCE_OBJECT, destination.getValue());
                setResultExtras(result);
            }
        }, new IntentFilter(Constant.RESOURCE_ACTION_NAME));
        // Sending only queues the broadcast; idle() runs the receivers, and getNextStartedService
        // then takes the start intent they issued.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        Intent started = shadowOf(app()).getNextStartedService();
        // create() and then startCommand with flags 0 and startId 1, as the system calls them for
        // a first start.
        ServiceMain service = Robolectric.buildService(ServiceMain.class, started).create().startCommand(0, 1).get();
        // Initialization finishes on another thread, so this polls every 10 ms for up to 20 s. If
        // it never finishes, the loop just ends, boot returns anyway, and the test's asserts fail
        // later.
        long end = System.currentTimeMillis() + 20000;
        while (!JNIWrapper.getInstance().isInitialize() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        if (bootLog == null) {
            bootLog = new ArrayList<>(ShadowLog.getLogs());
        }
        // Runs what initialization posted before booted is taken, so those log lines count as boot
        // and not as the test's controller calls.
        idle();
        booted = ShadowLog.getLogs().size();
        return service;
    }

    /** The log of the run that linked the controller. */
    public static List<ShadowLog.LogItem> bootLog() {
        return bootLog;
    }

    /** Launches LCDActivity; its bindService is answered with the service's binder. */
    public static ActivityController<LCDActivity> launch(ServiceMain service, Intent intent) {
        // Robolectric answers a bindService whose intent matches this one, so the action (the
        // SysServiceInterface class name) and the package must be what LCDActivity uses.
        Intent bind = new Intent(SysServiceInterface.class.getName()).setPackage(app().getPackageName());
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app(), ServiceMain.class), service.onBind(bind));
        // setup() drives the activity through create, start, resume and visible, so the bind is
        // made during launch; idle() then runs what the lifecycle posted to the main looper.
        ActivityController<LCDActivity> controller = Robolectric.buildActivity(LCDActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** The broadcasts the app sent with that action, oldest first. */
    public static List<Intent> sent(String action) {
        List<Intent> intents = new ArrayList<>();
        // getBroadcastIntents keeps every broadcast sent in the test, so the result also holds
        // those sent during boot.
        for (Intent intent : shadowOf(app()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    /** What the controller stand-in was told since the boot, one line a call. */
    public static List<String> controller() {
        List<String> lines = new ArrayList<>();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        // Math.min keeps subList valid if the log is shorter than booted: with booted 40 and 30
        // logs, the list becomes subList(30, 30) and the result is empty.
        for (ShadowLog.LogItem item : logs.subList(Math.min(booted, logs.size()), logs.size())) {
            if (item.tag.equals("ocsxproxy")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }
}
