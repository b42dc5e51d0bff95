/*
 * A single end-to-end test of the start. Host.boot brings up the service and the controller link,
 * then Host.launch opens LCDActivity bound to that service. The test checks initialization,
 * receiver registration, the layout and the first controller call after the bind, and logs the
 * initialization flag and the view sizes under the tag Start.
 */
package jp.co.velralio.advop.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import jp.co.velralio.advop.legacy.act.LCDActivity;
import jp.co.velralio.advop.legacy.impl.ServiceInterfaceImpl;
import jp.co.velralio.advop.systemlegacy.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the device boots, the service links the controller, the LCD screen opens and binds.
 * Run alone it prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void quiet() {
        // Reset after each test so that output turned on here does not keep printing in later
        // tests of the same run.
        ShadowLog.stream = null;
    }

    @Test
    public void bootsLinksTheControllerAndShowsTheScreen() throws Exception {
        // Set before the boot so the whole boot log goes to standard output.
        ShadowLog.stream = System.out;
        ServiceMain service = Host.boot();
        boolean initialized = ServiceInterfaceImpl.getInstance().isServiceInitialized();
        Log.i("Start", "isServiceInitialized() " + initialized);
        assertTrue(initialized);
        assertTrue(ShadowLog.getLogsForTag("LegacyUI").stream().anyMatch(l -> l.msg.equals("receivers are registered!")));

        LCDActivity activity = Host.launch(service, new Intent()).get();
        Log.i("Start", "LCDActivity shows layout main: LCD " + activity.findViewById(R.id.view_lcd).getWidth()
                + "x" + activity.findViewById(R.id.view_lcd).getHeight() + " in a window of "
                + activity.getWindow().getDecorView().getWidth() + "x" + activity.getWindow().getDecorView().getHeight());
        assertNotNull(activity.findViewById(R.id.view_lcd));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.touchlayer).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("LegacyUI").stream().anyMatch(l -> l.msg.equals("registerCallback")));
        // Once the callback is registered, the controller must receive setCopyActStatus 2;
        // controller() sees only calls made after this test's boot.
        assertTrue(Host.controller().contains("setCopyActStatus 2"));
    }
}
