/*
 * Robolectric tests of LCDActivity bound to a booted service. Touches are dispatched to the decor
 * view as the window would deliver them, and JNIReceiver's notify methods play the controller's
 * side. Results are checked on view visibility and backgrounds and on the send lines
 * Host.controller() collects. Tests that change SoftKeyManager's destination or factory mode reset
 * it in finally, so later tests start from DOM without factory mode.
 */
package jp.co.velralio.advop.legacy.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import jp.co.velralio.advop.legacy.Host;
import jp.co.velralio.advop.legacy.ServiceMain;
import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.legacy.jni.JNIReceiver;
import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;
import jp.co.velralio.advop.systemlegacy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The LCD screen: keys, LCD touches, LEDs, soft keys, rendering and the intents it takes. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    /**
     * Its notify methods are called directly, as the controller's callbacks would arrive, and they
     * act on the screen opened in each test.
     */
    private final JNIReceiver controller = new JNIReceiver();
    private LCDActivity activity;

    private LCDActivity open(Destination destination) throws Exception {
        ServiceMain service = Host.boot(destination);
        ActivityController<LCDActivity> screen = Host.launch(service, new Intent());
        // Advances the main looper's clock by 500 ms so that delayed start-up work has run before
        // the test touches the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        activity = screen.get();
        return activity;
    }

    /** A finger on the window at (x, y), as the touch layer on top gets it. */
    private void touch(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // A single pointer at (x, y); UP and CANCEL use the same position, so they end the touch
        // on the key it began on.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // Dispatched at the decor view so that the event passes down the view tree from the top,
        // as the window would deliver it.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        Host.idle();
    }

    /** Fingers 0 to xs.length - 1 on the window at (xs[i], y), as Android delivers them. */
    private void fingers(int action, int y, int... xs) {
        // Each pointer id equals its index, so finger i keeps id i across all events of one
        // gesture.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        // The arguments after the coordinates set metaState and buttonState to 0, x and y
        // precision to 1, and device, edge flags, source and flags to 0.
        activity.getWindow().getDecorView().dispatchTouchEvent(
                MotionEvent.obtain(now, now, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        Host.idle();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Holds 75 entries so that index 74 exists; index 1 is the start LED, 2 the interrupt key and
     * 74 the simple key, and every other entry stays 0.
     */
    private int[] leds(int start, int interrupt, int simple) {
        int[] status = new int[75];
        status[1] = start;
        status[2] = interrupt;
        status[74] = simple;
        return status;
    }

    @Test
    public void tenKeySendsItsNumberAndShowsItsPopup() throws Exception {
        open(Destination.DOM);
        // (912, 210) lies on ten key 5 in the DOM layout; the press shows the number popup and
        // keeps the alphabet popup hidden.
        touch(MotionEvent.ACTION_DOWN, 912, 210);     // key 5
        assertEquals(View.VISIBLE, visibility(R.id.btn10Kpop5));
        assertEquals(View.INVISIBLE, visibility(R.id.alp10Kpop5));
        touch(MotionEvent.ACTION_UP, 912, 210);
        assertEquals(View.INVISIBLE, visibility(R.id.num10Kpop5));
        touch(MotionEvent.ACTION_DOWN, 912, 210);
        touch(MotionEvent.ACTION_CANCEL, 912, 210);     // a cancelled touch releases the key too
        // Exactly four lines in this order show that no press or release was lost or doubled.
        assertEquals(List.of("sendHardKeyEventJNI 5 1", "sendHardKeyEventJNI 5 0",
                "sendHardKeyEventJNI 5 1", "sendHardKeyEventJNI 5 0"),
                Host.controller().stream().filter(l -> l.startsWith("sendHardKeyEventJNI")).toList());
    }

    @Test
    public void aSecondFingerLiftedFirstReleasesOnlyItsOwnKey() throws Exception {
        open(Destination.DOM);
        // On the row at y 210, x 840 is key 4 and x 984 is key 6.
        fingers(MotionEvent.ACTION_DOWN, 210, 840);                  // key 4
        // OR-ing 0x100 puts pointer index 1 into the action (the index sits above bit 8), so the
        // second finger is the one going down and later up.
        fingers(MotionEvent.ACTION_POINTER_DOWN | 0x100, 210, 840, 984);  // key 6
        fingers(MotionEvent.ACTION_POINTER_UP | 0x100, 210, 840, 984);
        // Key 4's popup stays up after the second finger lifts, so only that finger's key was
        // released.
        assertEquals(View.VISIBLE, visibility(R.id.btn10Kpop4));
        fingers(MotionEvent.ACTION_UP, 210, 840);
        assertEquals(View.INVISIBLE, visibility(R.id.btn10Kpop4));
        assertEquals(List.of("sendHardKeyEventJNI 4 1", "sendHardKeyEventJNI 6 1",
                "sendHardKeyEventJNI 6 0", "sendHardKeyEventJNI 4 0"),
                Host.controller().stream().filter(l -> l.startsWith("sendHardKeyEventJNI")).toList());
    }

    @Test
    public void tenKeysOutsideDomAndEuShowTheirAlphabet() throws Exception {
        // open runs inside try so DOM is set back even if boot or launch fails, which leaves later
        // tests with the DOM soft keys.
        try {
            open(Destination.NA);
        } finally {
            SoftKeyManager.getInstance().setDestination(Destination.DOM);
        }
        // Outside DOM and EU, the alphabet shows both on the key and in its popup.
        assertEquals(View.VISIBLE, visibility(R.id.alphtenkey5));
        touch(MotionEvent.ACTION_DOWN, 912, 210);
        assertEquals(View.VISIBLE, visibility(R.id.alp10Kpop5));
        touch(MotionEvent.ACTION_UP, 912, 210);
    }

    @Test
    public void lcdTouchesGoToTheControllerAndATouchOnNoViewToItsCorner() throws Exception {
        open(Destination.DOM);
        // A touch on the LCD at (100, 120) is sent with exactly those coordinates.
        touch(MotionEvent.ACTION_DOWN, 100, 120);
        touch(MotionEvent.ACTION_UP, 100, 120);
        // (900, 20) hits no view and is sent as (800, 600) instead.
        touch(MotionEvent.ACTION_DOWN, 900, 20);
        touch(MotionEvent.ACTION_UP, 900, 20);
        touch(MotionEvent.ACTION_DOWN, 300, 200);
        // notifyLcdTouchOff arrives while the touch is held, and the release is then sent at (800,
        // 480) rather than at the finger's position.
        controller.notifyLcdTouchOff();
        touch(MotionEvent.ACTION_UP, 300, 200);
        assertEquals(List.of("sendTouchKeyEventJNI 100 120 1", "sendTouchKeyEventJNI 100 120 0",
                "sendTouchKeyEventJNI 800 600 1", "sendTouchKeyEventJNI 800 600 0",
                "sendTouchKeyEventJNI 300 200 1", "sendTouchKeyEventJNI 800 480 0"),
                Host.controller().stream().filter(l -> l.startsWith("sendTouchKeyEventJNI")).toList());
    }

    @Test
    public void ledsLightTheStartButtonAndTheToggleKeys() throws Exception {
        open(Destination.DOM);
        // Start value 3 shows only the red start LED; interrupt 1 gives the _w background and
        // simple 0 the _n one.
        controller.notifyChangeLed(leds(3, 1, 0));   // start red, interrupt on, simple off
        Host.idle();
        assertEquals(View.VISIBLE, visibility(R.id.image_startled_red));
        assertEquals(View.INVISIBLE, visibility(R.id.image_startled_green));
        assertEquals(R.drawable.leg_bt_legacywarikomi_w,
                shadowOf(activity.findViewById(R.id.btnwarikomibt).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.leg_bt_legacykantan_n,
                shadowOf(activity.findViewById(R.id.btnsmple).getBackground()).getCreatedFromResId());

        // Start value 5 shows both the green and the red LED, and simple 1 switches its key to the
        // _w background.
        controller.notifyChangeLed(leds(5, 0, 1));   // twin on, interrupt off, simple on
        Host.idle();
        assertEquals(View.VISIBLE, visibility(R.id.image_startled_green));
        assertEquals(View.VISIBLE, visibility(R.id.image_startled_red));
        assertEquals(R.drawable.leg_bt_legacykantan_w,
                shadowOf(activity.findViewById(R.id.btnsmple).getBackground()).getCreatedFromResId());

        // Start value 7 hides the red LED and must change the green LED's visibility twice within
        // 3 s; the loop polls every 50 ms and runs the main looper each time.
        controller.notifyChangeLed(leds(7, 0, 0));   // green blink
        Host.idle();
        assertEquals(View.INVISIBLE, visibility(R.id.image_startled_red));
        int seen = 0;
        int last = visibility(R.id.image_startled_green);
        long end = System.currentTimeMillis() + 3000;
        while (seen < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Host.idle();
            if (visibility(R.id.image_startled_green) != last) {
                last = visibility(R.id.image_startled_green);
                seen++;
            }
        }
        assertEquals(2, seen);
        // Start value 0 leaves the green LED hidden.
        controller.notifyChangeLed(leds(0, 0, 0));
        Host.idle();
        assertEquals(View.INVISIBLE, visibility(R.id.image_startled_green));
    }

    @Test
    public void softKeyLayoutsFollowTheKindAndFactoryMode() throws Exception {
        open(Destination.DOM);
        // Kind 9 shows the user tool button inside layout button_layout_variablekey_4, and kind 12
        // then removes it with GONE.
        controller.notifySoftKeyBoard(1, 9);          // USER_TOOL
        Host.idle();
        assertEquals(View.VISIBLE, visibility(R.id.btnusertool));
        assertEquals(R.layout.button_layout_variablekey_4, SoftKeyManager.getInstance().getSoftKeyId());
        controller.notifySoftKeyBoard(1, 12);         // HOME
        Host.idle();
        assertEquals(View.GONE, visibility(R.id.btnusertool));

        try {
            // Factory mode switches to the factory layout, which has a start button; finally turns
            // factory mode off again for later tests.
            controller.notifyFactoryMode();
            Host.idle();
            assertEquals(R.layout.button_layout_variablekey_factory_5, SoftKeyManager.getInstance().getSoftKeyId());
            assertTrue(activity.findViewById(R.id.btnstart) != null);
        } finally {
            SoftKeyManager.getInstance().setFactoryMode(false);
        }
    }

    @Test
    public void displayHomeAndStatusStopAndResumeTheRenderer() throws Exception {
        open(Destination.DOM);
        // The GL thread gets no surface here: the frames are drawn by hand.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> null);
        LCDRenderer renderer = activity.surfaceView.renderer;
        // Called by hand with a GL10 proxy on which every call does nothing and returns null.
        renderer.onSurfaceCreated(gl, null);
        // Home state 1 stops rendering, so the next frame logs drawWithoutLoadTex; state 2 resumes
        // it, and the next frame logs draw.
        controller.notifyDisplayHomeState(1);
        assertTrue(activity.stopRendererState);
        renderer.onDrawFrame(gl);
        controller.notifyDisplayHomeState(2);
        assertFalse(activity.stopRendererState);
        renderer.onDrawFrame(gl);
        // The sublist from startProxyLibClient onward must hold exactly these two frames.
        assertEquals(List.of("startProxyLibClient", "drawWithoutLoadTex", "draw"), Host.controller().subList(
                Host.controller().indexOf("startProxyLibClient"), Host.controller().size()));

        // Display status (0, 0) stops the renderer and hides the LCD view; (1, 1) brings both back
        // after a delay, hence the 400 ms idleFor.
        controller.notifyDisplayStatus(0, 0);
        Host.idle();
        assertTrue(activity.stopRendererState);
        assertEquals(View.INVISIBLE, visibility(R.id.view_lcd));
        controller.notifyDisplayStatus(1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.stopRendererState);
        assertEquals(View.VISIBLE, visibility(R.id.view_lcd));

        // The ExCng call with (1, 1, 1) also resumes rendering and shows the LCD, and the
        // controller must have been told clearduringHomeJNI.
        controller.notifyDisplayStatus(0, 0);
        controller.notifyDisplayStatusExCng(1, 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(activity.stopRendererState);
        assertEquals(View.VISIBLE, visibility(R.id.view_lcd));
        assertTrue(Host.controller().contains("clearduringHomeJNI"));

        // A window paint reaches the bound screen, which asks for a frame.
        assertTrue(ServiceInterfaceImpl.getInstance().notifyPile());
        // Destroying the service's side releases the screen's callback: no paint reaches it then.
        ServiceInterfaceImpl.getInstance().destroy();
        assertFalse(ServiceInterfaceImpl.getInstance().notifyPile());
    }

    @Test
    public void aRenderStopWithHomeShownAfterTheLaunchsWatchdogEndedRequestsHome() throws Exception {
        open(Destination.DOM);
        Thread.sleep(100);      // the launch's watchdog sees the service: home not shown, it ends
        OCSXServiceProxy.getInstance().onServiceDisconnected(null);  // the proxy now reads home as shown
        // With the renderer stopped and home read as shown, the screen must ask for home through
        // an ACTION_START_ACTIVITY broadcast, polled for up to 5 s.
        controller.notifyDisplayStatus(0, 0);
        String action = "jp.co.velralio.advop.legacyappmanager.ACTION_START_ACTIVITY";
        long end = System.currentTimeMillis() + 5000;
        while (Host.sent(action).isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        // The home intent travels as a parcelable extra and must carry ACTION_MAIN with
        // CATEGORY_HOME.
        Intent home = Host.sent(action).get(0).getParcelableExtra("jp.co.velralio.advop.legacyappmanager.START_APP_INTENT");
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void intentsPressTheirApplicationTapAndAResumeWithoutOneGoesBack() throws Exception {
        // Uses a plain boot and launch, without open's 500 ms idle.
        ActivityController<LCDActivity> screen = Host.launch(Host.boot(), new Intent());
        activity = screen.get();
        // A new intent with Function "Copy" and a tap at (10, 20) must press and release key 27
        // and then touch and release (10, 20), in that order.
        screen.pause().newIntent(new Intent().putExtra("Function", "Copy").putExtra("tap_x", 10).putExtra("tap_y", 20)).resume();
        Host.idle();
        assertEquals(List.of("sendHardKeyEventJNI 27 1", "sendHardKeyEventJNI 27 0",
                "sendTouchKeyEventJNI 10 20 1", "sendTouchKeyEventJNI 10 20 0"),
                Host.controller().stream().filter(l -> l.startsWith("send")).toList());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        // A resume with no new intent moves the task to the back.
        screen.pause().resume();
        Host.idle();
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        // The wakeup starts LCDActivity, with display_mode carrying the argument 1.
        controller.notifyWakeupActivity(1);
        Intent wakeup = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(LCDActivity.class.getName(), wakeup.getComponent().getClassName());
        assertEquals(1, wakeup.getIntExtra("display_mode", -1));
    }

    @Test
    public void aPressOnTheUserToolAreaOpensTheUserToolOnlyWhileItsKeyIsDisplayable() throws Exception {
        open(Destination.DOM);
        // (990, 70) lies in the user tool area; while the key is not displayable, the press must
        // not call displayUserToolJNI.
        touch(MotionEvent.ACTION_DOWN, 990, 70);
        touch(MotionEvent.ACTION_UP, 990, 70);
        assertFalse(Host.controller().stream().anyMatch(l -> l.startsWith("displayUserToolJNI")));

        // Together, the certificate setting on, an external auth logout and priority application 5
        // are expected to make the key displayable; idle() delivers them before the second press.
        Host.app().sendBroadcast(new Intent("jp.co.velralio.advop.auth.CER_SETTING_SYS").putExtra("setting", true));
        Host.app().sendBroadcast(new Intent("jp.co.velralio.advop.auth.NOTIFY_CTL_EXTERNAL_AUTH_LOGOUT"));
        Host.app().sendBroadcast(new Intent("com.android.launcher.action.CHANGE_PRIORITY_APP").putExtra("priority_apl", 5));
        Host.idle();
        touch(MotionEvent.ACTION_DOWN, 990, 70);
        touch(MotionEvent.ACTION_UP, 990, 70);
        assertTrue(Host.controller().stream().anyMatch(l -> l.startsWith("displayUserToolJNI")));
    }
}
