/*
 * Runs the legacy operation panel screen: a GL surface view that draws the panel, a touch layer
 * that routes touches to hard-key views, the start button with its LEDs, and a bound service
 * reached through the OCSXServiceProxy singleton. onCreate wires the singletons, builds two
 * handlers that show or hide the surface under the stopObject lock, registers the hard keys and
 * binds the service. Each onResume reads the current intent's tap, display mode and Function
 * extras and may send the task to the back. It then either forces rendering or lets judgeRenderer
 * stop rendering and start a home watchdog while the proxy reports the home display. onPause stops
 * the watchdog and the renderer before pausing the GL view. LED states pushed in through
 * changeStatefulLed are drawn on the start button, and blinking is driven by a Timer that posts
 * ticks to a StartLedHandler.
 */
package jp.co.velralio.advop.legacy.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import jp.co.velralio.advop.legacy.SysServiceInterface;
import jp.co.velralio.advop.legacy.act.hard.HardKey;
import jp.co.velralio.advop.legacy.act.hard.HardKeyOnClickLisntener;
import jp.co.velralio.advop.legacy.act.hard.PopupManager;
import jp.co.velralio.advop.legacy.act.hard.ToggleHardKey;
import jp.co.velralio.advop.legacy.act.hard.TouchEventLayer;
import jp.co.velralio.advop.legacy.act.impl.ActivityInterfaceImpl;
import jp.co.velralio.advop.legacy.act.jni.JNIWrapper;
import jp.co.velralio.advop.legacy.data.Destination;
import jp.co.velralio.advop.legacy.data.LedControlType;
import jp.co.velralio.advop.legacy.data.SoftKeyBoardKind;
import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;
import jp.co.velralio.advop.legacy.util.Constant;
import jp.co.velralio.advop.systemlegacy.R;

/**
 * とりあえずメイン画面
 */
@SuppressWarnings("deprecation")
public class LCDActivity extends Activity {

    /** 座標指定する際に使う定数 */
    private static final int DEFAULT_LCD_WIDTH = 800;
    /** 座標指定する際に使う定数 */
    private static final int DEFAULT_LCD_HEIGHT = 480;
    /** ウィンドウサイズ */
    private static final int WINDOW_WIDTH = 1024;
    /** ウィンドウサイズ */
    private static final int WINDOW_HEIGHT = 600;
    /** スケール */
    public static float scale = 1;

    // アプリ本来の処理以外(JNI との連携など)を扱う
    ActivityInterfaceImpl impl = ActivityInterfaceImpl.getInstance();
    // ACT レイヤーの矩形
    int defaultWidth = (int) (DEFAULT_LCD_WIDTH * scale);
    /**
     * Both sizes are fixed from the static scale when the instance is built, so with scale 1 they
     * are 800 by 480 and with scale 1.5 they are 1200 by 720; changing scale later does not resize
     * an existing instance.
     */
    int defaultHeight = (int) (DEFAULT_LCD_HEIGHT * scale);
    /**
     * GLサーフェスビュー
     */
    public LCDSurfaceView surfaceView = null;
    /**
     * Created in onCreate after the first setLedOff call, which touches only views; each onResume
     * calls offBMLed on it.
     */
    private LedController ledController = null;
    private final String LOG_TAG = "LegacyUIAct";

    /** TouchKey処理 */
    TouchEventLayer touchKeyLayer;
    /**
     * Set by onCreate and onNewIntent and cleared near the end of each onResume, so false there
     * means the activity came back without a new intent, which can send the task to the back.
     */
    private boolean isIntentReceived = false;
    /**
     * The same singleton that SoftKeyManager.getInstance() returns; it turns a keyboard kind into
     * the layout id that allocateHardKeyLayer inflates.
     */
    private SoftKeyManager softKeyManager = SoftKeyManager.getInstance();

    /**
     * 点滅用タイマー
     */
    private Timer blinkTimer;
    /**
     * 点滅判定フラグ
     */
    boolean isBlink = false;
    /**
     * 排他制御用のオブジェクト
     */
    Object stopObject;
    /**
     * Held by judgeRenderer and setRenderer so one finishes its stop or start decision before the
     * other reads the home state; stopObject is taken inside it through stopRenderer, always in
     * that order.
     */
    Object rendererObject;
    /**
     * Guards homeCheckTimer and homeCheckTimerTask; the watchdog task holds it for each tick, so a
     * stopTimer call from another thread waits for a tick in progress.
     */
    Object timerObject;
    /**
     * Receives the blink ticks posted from blinkTimer's thread; the blink methods set arg1 to 1
     * for red, 2 for green and 0 for twin.
     */
    StartLedHandler ledHander;
    /**
     * LCDサーファスの表示/非表示用
     */
    public Handler itemVisibleHander;
    /**
     * LCDサーファスの表示/非表示用
     */
    public Handler itemUnvisibleHander;
    /**
     * ホームキーチェック待ち時間(msec)
     */
    public final int HOME_DELAY = 300;
    /**
     * レンダラ停止中フラグ
     */
    public boolean stopRendererState = false;
    /**
     * Set only by checkForceDisplay for display mode 2; onResume then turns a negative restart
     * state from the proxy into 1, which keeps the activity in front.
     */
    boolean restartForce = false;

    /**
     * Both watchdog fields are null while no watchdog runs, which is the state startTimer checks
     * before arming a new one.
     */
    Timer homeCheckTimer = null;
    HomeCheckTimerTask homeCheckTimerTask = null;
    boolean isForeground = false;

    /**
     * setContentView must come before every findViewById; ledHander exists before any blink timer
     * can post to it, and both visibility handlers are built here so their messages run on the
     * thread that created the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isIntentReceived = true;

        ledHander = new StartLedHandler(LCDActivity.this);

        // アプリ本来の処理以外(JNI との連携など)を扱う
        impl.setActivity(this);
        OCSXServiceProxy.getInstance().setCopyActivity(this);
        PopupManager.getInstance().setActivity(this);

        setContentView(R.layout.main);

        surfaceView = (LCDSurfaceView) findViewById(R.id.view_lcd);
        touchKeyLayer = (TouchEventLayer) findViewById(R.id.touchlayer);
        stopObject = new Object();
        rendererObject = new Object();
        timerObject = new Object();

        // Shows the surface only when rendering is not stopped and the surface is INVISIBLE;
        // holding stopObject keeps stopRenderer from flipping the flag between the check and
        // setVisibility, so a show queued before a stop does nothing once the stop has happened.
        itemVisibleHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (stopObject) {
                    int visibility = surfaceView.getVisibility();
                    Log.i(LOG_TAG, "visible hander called:" + visibility);
                    if (surfaceView != null && stopRendererState == false
                            && visibility == View.INVISIBLE) {
                        Log.i(LOG_TAG, "setVisibility(View.VISIBLE)="+View.VISIBLE);
                        surfaceView.setVisibility(View.VISIBLE);
                    }
                }
            }
        };

        // The mirror of the show handler: it hides only while rendering is stopped and the surface
        // is VISIBLE, so a late hide that arrives after a restart leaves the surface shown.
        itemUnvisibleHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                synchronized (stopObject) {
                    int visibility = surfaceView.getVisibility();
                    Log.i(LOG_TAG, "unvisible hander called:" + visibility);
                    if (surfaceView != null && stopRendererState == true
                            && visibility == View.VISIBLE) {
                        Log.i(LOG_TAG, "setVisibility(View.INVISIBLE)="+View.INVISIBLE);
                        surfaceView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        touchKeyLayer.registerClickableView(surfaceView);

        initRegisterHardkey();

        // ボタンにアニメーションをつける
        final View startBtn = this.findViewById(R.id.btnstart);
        // The post runs after the view is attached; setVisible(true, true) asks the background to
        // restart its visible state, and the cast requires the start button's background to be a
        // StateListDrawable.
        startBtn.post(new Runnable() {
            @Override
            public void run() {
                View startBtn = LCDActivity.this.findViewById(R.id.btnstart);
                StateListDrawable strtBtnAnimation = (StateListDrawable) startBtn
                        .getBackground();
                strtBtnAnimation.setVisible(true, true);
            }
        });

        // LEDの初期化を行う
        setLedOff();
        // The setLedOff call above runs before this controller exists, which is fine because it
        // only changes views.
        this.ledController = new LedController();

        initService();

        // ソフトキーの初期化
        softKeyManager.initialize(this);
        // Any destination other than DOM and EU gets the alphabet labels on the ten-key and the
        // export setting in the popup manager.
        if (SoftKeyManager.getInstance().getDestination() != Destination.DOM
                && SoftKeyManager.getInstance().getDestination() != Destination.EU) {
            // 仕向の変更
            setDestinationNa();
            PopupManager.getInstance().setDestinationExp();

        }
        // One frame is requested once the layout, keys and LEDs are set up.
        surfaceView.requestRender();

        Log.i(LOG_TAG, "[Lifecycle]onCreate");
    }

    @Override
    protected void onStart() {
        // The surface view is looked up again from the same layout id as in onCreate.
        surfaceView = (LCDSurfaceView) findViewById(R.id.view_lcd);
        Log.i(LOG_TAG, "[Lifecycle]onStart ");

        super.onStart();

    }

    @Override
    protected void onResume() {

        super.onResume();

        boolean isMoveTaskToBack = false;

        OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();
        // The tap and display mode extras are read here, before changeAppFromIntent further down
        // may replace the whole intent with an empty one; the tap read also resets its own extras.
        boolean fromWidget = sendTapFromIntent();
        boolean forceDisplay = checkForceDisplay();
        proxy.isDispHome();
        boolean shutdown = proxy.isShutdownState();
        int restartByState = proxy.isRestartByState();
        boolean isForceTransitionMode = proxy.isForceTransitionMode();

        // Example: after display mode 2 set restartForce, a restart state of -1 from the proxy
        // becomes 1, so the move-to-back check below is skipped; values of 0 or more are kept as
        // they are.
        if (restartForce == true) {
            if (restartByState < 0) {
                restartByState = 1;
            }
        }

        // The task goes to the back only when no new intent arrived, no display is forced, no
        // shutdown is in progress, the restart state is not 1 and the proxy has not flagged an LCD
        // call; the flag is cleared right after so it counts for one resume only.
        if ((!isIntentReceived) && (!forceDisplay) && (!shutdown)
                && (restartByState != 1)) {

            Log.i(LOG_TAG, "getLCDCallStatus() check moveTaskToBack");
            if (proxy.getLCDCallStatus() == false) {
                Log.i(LOG_TAG, "[Lifecycle]without intent! go back.");
                moveTaskToBack(true);
                isMoveTaskToBack = true;
            }
        }
        proxy.setLCDCallStatus(false);

        isIntentReceived = false;

        this.ledController.offBMLed();

        // update
        proxy.new LatestSoftKeyBoardHandler().sendEmptyMessage(30);

        // update
        proxy.new LatestLedHandler().sendEmptyMessage(30);

        // for FactoryMode
        proxy.new FactoryModeHandler().sendEmptyMessage(30);

        // 表示アプリの変更
        changeAppFromIntent();

        // setInitWindow(false) clears the flag that onPause sets while a warning is displayed.
        if (null != surfaceView) {

            surfaceView.setInitWindow(false);

            surfaceView.onResume();

            Log.i(LOG_TAG, "[Lifecycle] glview onResume");

            // Any forced case restarts rendering and shows the surface at once, bypassing
            // judgeRenderer and so the home watchdog; otherwise judgeRenderer(true) also notifies
            // the proxy's DispHomeHandler and may arm the watchdog.
            if (forceDisplay || fromWidget || shutdown ||
                    isForceTransitionMode) {
                Log.i(LOG_TAG, "[Lifecycle] force display mode");

                stopRenderer(false);
                itemVisibleHander.sendEmptyMessage(0);
            } else {
                Log.i(LOG_TAG, "onResume judgeRenderer CALL ");
                judgeRenderer(true);
            }
        }

        Log.i(LOG_TAG, "[Lifecycle]onResume");
        // The proxy hears that the UI is active only when the activity stays in front.
        if (!isMoveTaskToBack) {
            proxy.sendIsLegacyUiActive(true);
        }

        Log.i(LOG_TAG, "set onResume CALL");
        proxy.new SetOnResumeCallHandler().sendEmptyMessage(30);

    }

    @Override
    protected void onPause() {

        super.onPause();

        OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();

        if (null != surfaceView) {

            boolean dispHome = proxy.isDispHome();
            boolean shutdown = proxy.isShutdownState();
            boolean warn = proxy.isDisplayWarn();

            // The watchdog is stopped first so it cannot broadcast a home launch while the
            // activity is pausing.
            stopTimer();

            // During shutdown the renderer flag and the window flag are left as they were.
            if (!shutdown) {
                Log.i(LOG_TAG, "onPause stopRenderer CALL ");
                stopRenderer(true);

                if (warn) {
                    surfaceView.setInitWindow(true);
                }
            }

            // While home is shown the surface is hidden, through the handler so the stopped check
            // runs under stopObject.
            if (dispHome && !shutdown) {
                itemUnvisibleHander.sendEmptyMessage(0);
            }

            // The frame request and the 30 ms wait happen on the main thread before the GL view is
            // paused; with a warning shown a second frame and wait follow, so onPause blocks for
            // 30 or 60 ms.
            surfaceView.requestRender();

            Log.i(LOG_TAG, "[Lifecycle] glview onPause before sleep");

            SystemClock.sleep(30);

            if (warn) {
                surfaceView.requestRender();

                Log.i(LOG_TAG, "[Lifecycle] glview onPause before sleep2");

                SystemClock.sleep(30);
            }

            surfaceView.onPause();
            // Dropping message 0 from both handlers cancels any pending show or hide, including
            // one delayed by HOME_DELAY, so none touches the surface after the GL view is paused.
            itemVisibleHander.removeMessages(0);
            itemUnvisibleHander.removeMessages(0);
            Log.i(LOG_TAG, "[Lifecycle] glview onPause");
        }

        Log.i(LOG_TAG, "[Lifecycle]onPause");
        proxy.sendIsLegacyUiActive(false);

        Log.i(LOG_TAG, "set onPause CALL");
        proxy.new SetOnPauseCallHandler().sendEmptyMessage(30);
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the proxy unbinds, the surface cancels any touch in progress, the blink
        // timer stops posting ticks, the service connection is released and the JNI side is
        // stopped before the framework destroy.
        Log.i(LOG_TAG, "[Lifecycle]onDestroy");
        OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();

        proxy.unBind();
        surfaceView.forceTouchCancel();
        // A blinking start LED's timer ends with the screen.
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        unbindService(proxy);

        JNIWrapper.getInstance().stop();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Marks that the next onResume comes from an intent, so it will not send the task to the
        // back; setIntent lets getIntent in onResume see the new extras.
        isIntentReceived = true;

        Log.i(LOG_TAG, "[Lifecycle]onNewIntent");
        setIntent(intent);

        // intentの処理をonResumeで行うのでここでは何もしない
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        // Passed to the framework unchanged.
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The framework handles every key first; a long press of Menu then reports the event as
        // consumed so no menu opens.
        boolean result = super.onKeyDown(keyCode, event);

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (event.isLongPress()) { // 長押し判定

                return true; // メニューを表示しない
            }
        }

        return result;
    }

    /**
     * A Back key down is consumed before any view or onKeyDown sees it, so Back never leaves the
     * screen; the matching up event and all other keys go to the framework.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Backキーイベント
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyCode = event.getKeyCode();
            // Backkeyが押下された時
            if (keyCode == KeyEvent.KEYCODE_BACK) // 押下対応
            {
                return true;
            }
        }

        return super.dispatchKeyEvent(event);

    }

    /**
     * * 部品にスタートボタンの状態に応じた色を設定する
     *
     * @param ledState
     *            スタートボタンのLEDの状態
     */
    public void setStartButtonState(LedControlType ledState) {
        // ON is drawn the same as GRN_ON, and a state that matches no branch, null included,
        // leaves the button as it is.
        if (LedControlType.OFF == ledState) {
            setLedOff();
        } else if (LedControlType.RED_ON == ledState) {
            setLedRedOn();
        } else if (LedControlType.GRN_ON == ledState || LedControlType.ON == ledState) {
            setLedGreenOn();
        } else if (LedControlType.TWN_ON == ledState) {
            setLedTwinOn();
        } else if (LedControlType.RED_BLINK == ledState) {
            setLedRedBrink();
        } else if (LedControlType.GRN_BLINK == ledState) {
            setLedGreenBrink();
        } else if (LedControlType.TWN_BLINK == ledState) {
            setLedTwinBrink();
        }
    }

    /**
     * * スタートボタンのLEDの状態とローコンLEDの状態を変更します。
     *
     * @param statusArray
     */
    public void changeStatefulLed(int[] statusArray) {

        // The array must hold at least 75 entries: index 1 drives the start button, 2 the
        // interrupt key and 74 the simple key; only OFF and ON change the two toggle keys, any
        // other state leaves them as they are.
        if (statusArray != null) {
            LedControlType startButtonState = LedControlType.getEnum(statusArray[1]);
            LedControlType warikomiButtonState = LedControlType.getEnum(statusArray[2]);
            LedControlType simpleButtonState = LedControlType.getEnum(statusArray[74]);

            setStartButtonState(startButtonState);

            // 割り込みLED点灯。
            if (warikomiButtonState == LedControlType.OFF) {
                changeWarikomiButtonChecked(false);

            } else if (warikomiButtonState == LedControlType.ON) {
                changeWarikomiButtonChecked(true);

            }

            // かんたん操作スイッチLED点灯。
            if (simpleButtonState == LedControlType.OFF) {
                changeSimpleButtonChecked(false);

            } else if (simpleButtonState == LedControlType.ON) {
                changeSimpleButtonChecked(true);
            }

        } else {
            Log.w(LOG_TAG, "LedStatus not opened.");
        }
    }

    /**
     * * 「かんたん」スイッチの LED をオンにします。
     *
     * @param checked
     *            true: ON / false: OFF
     */
    public void changeSimpleButtonChecked(boolean checked) {

        // A layout without this key yields null and nothing changes; the cast requires the view
        // under this id to be a ToggleHardKey.
        ToggleHardKey simpleKey = (ToggleHardKey) this
                .findViewById(R.id.btnsmple);

        if (simpleKey != null) {
            if (checked) {
                simpleKey.setStateOn();
            } else {
                simpleKey.setStateOff();
            }

        }
    }

    /**
     * * 割り込みの LED を ON にします。
     *
     * @param checked
     *            true: ON / false: OFF
     */
    public void changeWarikomiButtonChecked(boolean checked) {

        // Same pattern as the simple key: a missing interrupt key is skipped, and the cast
        // requires a ToggleHardKey under this id.
        ToggleHardKey warikomiKey = (ToggleHardKey) this
                .findViewById(R.id.btnwarikomibt);

        if (warikomiKey != null) {
            if (checked) {
                warikomiKey.setStateOn();
            } else {
                warikomiKey.setStateOff();
            }

        }
    }

    /**
     * * 現在の言語に合わせたソフトキーボードを表示します。
     *
     * @param show
     *            true: ON / false: OFF
     * @param kind
     *            ソフトキーボードの種類
     */
    public void changeSoftKeyBoard(boolean show, SoftKeyBoardKind kind) {
        // A null kind changes nothing; otherwise the hard-key layer is rebuilt for the kind and
        // the user tool button then follows show and kind as the manager decides.
        if (null != kind) {
            int layoutId = softKeyManager.convertSoftKeyLayoutId(kind);
            allocateHardKeyLayer(layoutId);

            boolean visible = softKeyManager.isUserToolButtonVisible(show, kind);

            setUserToolButtonVisible(visible);
        }
    }

    /**
     * レンダラの停止/再開を切り替えます。
     * @param stop
     *            true: 停止 / false: 再開
     */
    public void stopRenderer(boolean stop) {

        // Stopping turns off touch delivery and texture loading; restarting turns both back on and
        // requests a frame. Surface visibility is not changed here, so callers follow up through
        // the two handlers, whose checks share this lock.
        synchronized (stopObject) {
            Log.i("LegacyUI", "stopRenderer " + stop);
            stopRendererState = stop;
            if (stop) {
                touchKeyLayer.setReceiveEventFlag(false);
                surfaceView.setLoadTex(false);
            } else {

                touchKeyLayer.setReceiveEventFlag(true);

                surfaceView.setLoadTex(true);
                surfaceView.requestRender();
            }

        }
    }

    /**
     * ホーム表示状態に応じてレンダラの動作を判定します。
     * @param call_disphomehandler
     *            call_disphomehandler
     */
    public void judgeRenderer(boolean call_disphomehandler) {

        // With home shown: stop, hide, and, when the flag is set, notify DispHomeHandler and arm
        // the watchdog. Without home: restart and show the surface, at once when the flag is set,
        // otherwise after HOME_DELAY, 300 ms.
        synchronized (rendererObject) {

            OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();
            boolean dispHome = proxy.isDispHome();

            Log.i("LegacyUI", "judgeRenderer IN " + call_disphomehandler
                    + " dispHome= " + dispHome);

            if (dispHome) {
                // ホームの場合

                stopRenderer(true);

                itemUnvisibleHander.sendEmptyMessage(0);
                if (call_disphomehandler) {

                    proxy.new DispHomeHandler().sendEmptyMessage(30);

                    startTimer();
                }

            } else {
                stopRenderer(false);
                // visivilityを戻さないと何も描画しないので。
                if (call_disphomehandler) {

                    itemVisibleHander.sendEmptyMessage(0);
                } else {
                    itemVisibleHander.sendEmptyMessageDelayed(0, HOME_DELAY);
                }
            }
            Log.i("LegacyUI", "judgeRenderer OUT ");
        }
    }

    /**
     * ホーム表示中状態を設定し、レンダラを再開します。
     * @param visible
     *            visible
     * @param startRenderer
     *            startRenderer
     * @param set_duringHome
     *            set_duringHome
     */
    public void setRenderer(
            int visible, int startRenderer, int set_duringHome) {

        // Calls set_duringHome on the proxy and logs the home state before and after it, then
        // restarts rendering and shows the surface after 300 ms; a running watchdog ends itself on
        // its next tick because the renderer is no longer stopped.
        synchronized (rendererObject) {

            OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();

            Log.i("LegacyUI", "setRenderer IN " + visible + "," + startRenderer
                    + "," + set_duringHome);

            boolean predispHome = proxy.isDispHome();
            proxy.set_duringHome();
            boolean dispHome2 = proxy.isDispHome();

            Log.i("LegacyUI", "dispHome pre= " + predispHome + " set= "
                    + dispHome2);

            stopRenderer(false);
            itemVisibleHander.sendEmptyMessageDelayed(0, HOME_DELAY);
            Log.i("LegacyUI", "setRenderer OUT ");
        }
    }

    /**
     * ユーザーツールボタンを表示するか、しないかを設定する
     *
     * @param visible
     *            true: 表示 / false:非表示
     */
    private void setUserToolButtonVisible(boolean visible) {
        // setPressed(false) clears a pressed look left from before the button was hidden; GONE
        // frees its space and disabling keeps it from taking clicks.
        HardKey utKey = (HardKey) findViewById(R.id.btnusertool);

        if (utKey != null) {
            if (visible) {
                utKey.setPressed(false);
                utKey.setVisibility(View.VISIBLE);
                utKey.setEnabled(true);
            } else {
                utKey.setVisibility(View.GONE);
                utKey.setEnabled(false);
            }
        }
    }

    /**
     * インテントによって表示するアプリを変更する
     */
    private void changeAppFromIntent() {
        // Each known Function name maps to an id that is sent twice through sendHardKeyEvent,
        // first with 1 then with 0. Example: "FAX" gives 28 and sends (28, 1) then (28, 0).
        // Matching is exact and case-sensitive, so "fax" sends nothing, and "DocumntBox" must be
        // spelled as shown.
        Intent intent = getIntent();
        if (intent != null) {
            String fnc = intent.getStringExtra("Function");
            if (fnc != null) {
                int apl_id = -1;
                if (fnc.equals("Copy")) {
                    // コピー画面に切り替える
                    apl_id = 27;
                } else if (fnc.equals("FAX")) {
                    // FAX画面に切り替える
                    apl_id = 28;
                } else if (fnc.equals("Printer")) {
                    // プリンター画面に切り替える
                    apl_id = 29;
                } else if (fnc.equals("Scanner")) {
                    // スキャナ画面に切り替える
                    apl_id = 30;
                } else if (fnc.equals("DocumntBox")) {
                    // ドキュメントボックス画面に切り替える
                    apl_id = 31;
                } else if (fnc.equals("UserTool")) {
                    // ユーザーツール画面に切り替える
                    apl_id = 18;
                } else if (fnc.equals("Simple")) {
                    // 簡単モード画面に切り替える
                    apl_id = 89;
                } else if (fnc.equals("Status")) {
                    // 用紙/資材画面に切り替える
                    apl_id = 94;
                } else if (fnc.equals("Home")) {
                    // HOME画面に切り替える
                    apl_id = 95;
                } else if (fnc.equals("Power")) {
                    // スリープH/Wキー切替
                    apl_id = 38;
                }
                // Every mapped id is positive, so this holds only when a name matched.
                if (0 < apl_id) {
                    OCSXServiceProxy.getInstance().sendHardKeyEvent(apl_id, 1);
                    OCSXServiceProxy.getInstance().sendHardKeyEvent(apl_id, 0);
                }
                Log.i(LOG_TAG, "Change Aplication Trying...: " + fnc);

                // 初期化処理としてインテントを設定する
                // The intent is swapped for an empty one once any Function extra is present, even
                // an unknown one. Later resumes then find no Function, tap or display_mode extras.
                setIntent(new Intent());
            }

        }
    }

    /**
     * ウィジェットからタップ
     * @return タップを送信した場合 true
     */
    private boolean sendTapFromIntent() {

        // Coordinates default to -1 when absent and must lie in 0 to 1024 and 0 to 600 inclusive,
        // the window size rather than the 800 by 480 LCD size. Example: (1024, 600) is sent as a
        // RetryTapHandler message with what 30, arg1 1024 and arg2 600, while (1025, 10) is not.
        boolean sendFlag = false;

        Intent intent = getIntent();
        if (intent != null) {
            final int tapx = intent.getIntExtra(Constant.ACTIVITY_EXTRA_KEY_TAP_X, -1);
            final int tapy = intent.getIntExtra(Constant.ACTIVITY_EXTRA_KEY_TAP_Y, -1);

            if (tapx >= 0 && tapx <= WINDOW_WIDTH) {
                if (tapy >= 0 && tapy <= WINDOW_HEIGHT) {
                    // タップ処理を行う
                    OCSXServiceProxy.RetryTapHandler handler = OCSXServiceProxy.getInstance()
                            .new RetryTapHandler();
                    Message m = handler.obtainMessage(30, tapx, tapy);
                    handler.sendMessage(m);
                    sendFlag = true;
                }
            }

            // Both extras are reset to -1 whether or not a tap was sent, so a later resume with
            // the same intent does not repeat it.
            intent.putExtra(Constant.ACTIVITY_EXTRA_KEY_TAP_X, -1);
            intent.putExtra(Constant.ACTIVITY_EXTRA_KEY_TAP_Y, -1);

        }
        return sendFlag;
    }

    private boolean checkForceDisplay() {

        // Mode 1 forces display; mode 2 also sets restartForce; any other value, including -1 when
        // the extra is missing, forces nothing. The extra is not cleared here, so it applies again
        // on each resume until the intent is replaced.
        boolean force = false;

        Intent intent = getIntent();
        if (intent != null) {
            int displaymode = intent.getIntExtra(Constant.ACTIVITY_EXTRA_DISPLAY_MODE, -1);

            if (displaymode == 1) {
                force = true;

            } else if (displaymode == 2) {
                restartForce = true;
                force = true;
                Log.i(LOG_TAG, "checkForceDisplay restartForce");
            }

        }
        return force;
    }

    /**
     * サービスをバインドします。
     */
    private void initService() {
        // サービスをバインドさせる
        Intent intent = new Intent(SysServiceInterface.class.getName());
        // The service is in this package; a host that refuses implicit service intents binds it too.
        intent.setPackage(getPackageName());
        // The proxy singleton serves as the ServiceConnection and BIND_AUTO_CREATE creates the
        // service if needed; a false result is only logged, nothing retries, and onDestroy unbinds
        // through the same object.
        boolean bindedFlag = bindService(intent,
                OCSXServiceProxy.getInstance(), Context.BIND_AUTO_CREATE);
        if (bindedFlag) {
            Log.i(LOG_TAG, "bind OK");
        } else {
            Log.e(LOG_TAG, "bind NG");
        }

    }

    /**
     * ハードキーにボタンリスナーを登録します。
     */
    private void initRegisterHardkey() {

        // とりあえず10key、変動ハードキーだけはイベント飛ばす
        AbsoluteLayout layout_tenlayer = (AbsoluteLayout) findViewById(R.id.layout_tenkeylayer);

        // 変動キー
        AbsoluteLayout layout_variablekeylayer = (AbsoluteLayout) findViewById(R.id.layout_variablekeylayer);

        // キーをTouchEventLayerに登録
        HardKeyOnClickLisntener listener = new HardKeyOnClickLisntener();
        // Only direct children of the ten-key and variable-key layers are checked; each HardKey or
        // ToggleHardKey child gets the one shared listener and is registered with the touch layer,
        // and nested views are not reached.
        HardKey keycontrolbutton;
        ToggleHardKey toggleHardKey;
        for (int i = 0; i < layout_tenlayer.getChildCount(); i++) {
            View v = layout_tenlayer.getChildAt(i);
            if (v instanceof HardKey) {
                keycontrolbutton = (HardKey) v;
                keycontrolbutton.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(keycontrolbutton);
            }

            if (v instanceof ToggleHardKey) {
                toggleHardKey = (ToggleHardKey) v;
                toggleHardKey.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(toggleHardKey);
            }
        }

        for (int i = 0; i < layout_variablekeylayer.getChildCount(); i++) {
            View v = layout_variablekeylayer.getChildAt(i);
            if (v instanceof HardKey) {
                keycontrolbutton = (HardKey) v;
                keycontrolbutton.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(keycontrolbutton);
            }

            if (v instanceof ToggleHardKey) {
                toggleHardKey = (ToggleHardKey) v;
                toggleHardKey.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(toggleHardKey);
            }
        }

    }

    /**
     * ハードキーにボタンリスナーを登録します。
     */
    private void setRegisterHardkey() {

        // とりあえず10key、変動ハードキーだけはイベント飛ばす
        AbsoluteLayout layout_tenlayer = (AbsoluteLayout) findViewById(R.id.layout_tenkeylayer);

        // 変動キー
        AbsoluteLayout layout_variablekeylayer = (AbsoluteLayout) findViewById(R.id.layout_variablekeylayer);

        // キーをTouchEventLayerに登録
        HardKeyOnClickLisntener listener = new HardKeyOnClickLisntener();
        // The same steps as at creation, run by allocateHardKeyLayer after the touch layer's
        // registrations were cleared, with both layers looked up again from the current view tree.
        HardKey keycontrolbutton;
        ToggleHardKey toggleHardKey;
        for (int i = 0; i < layout_tenlayer.getChildCount(); i++) {
            View v = layout_tenlayer.getChildAt(i);
            if (v instanceof HardKey) {
                keycontrolbutton = (HardKey) v;
                keycontrolbutton.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(keycontrolbutton);
            }

            if (v instanceof ToggleHardKey) {
                toggleHardKey = (ToggleHardKey) v;
                toggleHardKey.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(toggleHardKey);
            }
        }

        for (int i = 0; i < layout_variablekeylayer.getChildCount(); i++) {
            View v = layout_variablekeylayer.getChildAt(i);
            if (v instanceof HardKey) {
                keycontrolbutton = (HardKey) v;
                keycontrolbutton.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(keycontrolbutton);
            }

            if (v instanceof ToggleHardKey) {
                toggleHardKey = (ToggleHardKey) v;
                toggleHardKey.setOnClickButtonListener(listener);
                touchKeyLayer.registerHardkey(toggleHardKey);
            }
        }

    }

    /**
     * ハードキーレイヤーを割り当てます。
     *
     * @param layoutXmlId
     *            ハードキーレイヤーのリソースID
     */
    private synchronized void allocateHardKeyLayer(int layoutXmlId) {

        // ユーザーツール以外をレイアウトを展開
        View hardKeyLayer = findViewById(R.id.layout_changekey_parent);

        // 親をいったん取得に変更
        ViewGroup parent = (ViewGroup) hardKeyLayer.getParent();
        // The container is detached before it is cleared and added back, because addView throws
        // IllegalStateException for a view that still has a parent.
        if (parent != null) {
            parent.removeView(hardKeyLayer);
        }

        // 子を一旦全削除
        ((ViewGroup) hardKeyLayer).removeAllViews();

        // 子を追加
        View.inflate(this, layoutXmlId, (ViewGroup) hardKeyLayer);

        // 親にもどす
        AbsoluteLayout baseLayer = (AbsoluteLayout) findViewById(R.id.layout_baselayout);
        // Added last, the key layer sits on top of the base layer; the LCD layer and then the
        // touch layer are brought in front of it, leaving the touch layer topmost so it still
        // receives touches first.
        baseLayer.addView(hardKeyLayer);

        AbsoluteLayout lcdLayer = (AbsoluteLayout) findViewById(R.id.layout_lcdlayer);
        lcdLayer.bringToFront();

        TouchEventLayer layer = (TouchEventLayer) findViewById(R.id.touchlayer);
        layer.bringToFront();

        // Clearing the old registrations first keeps the touch layer from holding keys that were
        // just removed from the view tree.
        touchKeyLayer.unregisterHardKey();

        // 一度親を外したレイヤーからイベントを取得するように設定し、新しいハードキーを設定する
        setRegisterHardkey();

        // ボタンにアニメーションをつける
        final View startBtn = this.findViewById(R.id.btnstart);
        // The start button's background is restarted after each rebuild, the same way as in
        // onCreate.
        startBtn.post(new Runnable() {
            @Override
            public void run() {
                View startBtn = LCDActivity.this.findViewById(R.id.btnstart);
                StateListDrawable strtBtnAnimation = (StateListDrawable) startBtn
                        .getBackground();
                strtBtnAnimation.setVisible(true, true);
            }
        });
    }

    /**
     * * スタートボタン、LEDのを消灯にします。
     */
    private void setLedOff() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }
        // Off: gray start button, no light effect, both LEDs hidden.
        setStartButtonState(false);

        setStartButtonLight(false);
        setStartButtonLedGreen(false);
        setStartButtonLedRed(false);
    }

    /**
     * * スタートボタン、LEDの状態を赤点灯にします。
     */
    private void setLedRedOn() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        // Red on: gray start button, no light effect, only the red LED shown.
        setStartButtonState(false);

        setStartButtonLight(false);
        setStartButtonLedGreen(false);
        setStartButtonLedRed(true);
    }

    /**
     * * スタートボタン、LEDの状態を緑点灯にします。
     */
    private void setLedGreenOn() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }
        // Green on: colored start button, pulsing light effect, only the green LED shown.
        setStartButtonState(true);

        setStartButtonLight(true);
        setStartButtonLedGreen(true);
        setStartButtonLedRed(false);
    }

    /**
     * * スタートボタン、LEDの状態をツイン点灯にします。
     */
    private void setLedTwinOn() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        // Twin on: colored start button, no light effect, both LEDs shown.
        setStartButtonState(true);

        setStartButtonLight(false);
        setStartButtonLedGreen(true);
        setStartButtonLedRed(true);
    }

    /**
     * * スタートボタン、LEDの状態を赤点滅にします。
     */
    private void setLedRedBrink() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        setStartButtonState(false);

        setStartButtonLight(false);
        setStartButtonLedGreen(false);

        // Red blink: the first tick fires at once and then every 500 ms on the timer's thread,
        // each posting arg1 1 to ledHander; the green LED is hidden here and the red one is left
        // to those ticks.
        TimerTask blinkTask = new TimerTask() {
            @Override
            public void run() {
                final Message msg = ledHander.obtainMessage();
                msg.arg1 = 1;
                msg.sendToTarget();

            }
        };
        blinkTimer = new Timer();

        blinkTimer.schedule(blinkTask, 0, 500);
        isBlink = true;

    }

    /**
     * * スタートボタン、LEDの状態を緑点滅にします。
     */
    private void setLedGreenBrink() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        setStartButtonState(false);

        setStartButtonLight(false);
        setStartButtonLedRed(false);

        // Green blink: same timing as red, with arg1 2 and the red LED hidden here.
        TimerTask blinkTask = new TimerTask() {

            @Override
            public void run() {
                final Message msg = ledHander.obtainMessage();
                msg.arg1 = 2;
                msg.sendToTarget();

            }
        };
        blinkTimer = new Timer();

        blinkTimer.schedule(blinkTask, 0, 500);
        isBlink = true;
    }

    /**
     * * スタートボタン、LEDの状態をツイン点滅にします。
     */
    private void setLedTwinBrink() {
        // 点滅中だったら停止する
        if (isBlink) {
            blinkTimer.cancel();
            isBlink = false;
        }

        setStartButtonState(false);

        setStartButtonLight(false);

        // Twin blink: same timing with arg1 0; neither LED is set here, so both are left to the
        // ticks.
        TimerTask blinkTask = new TimerTask() {
            @Override
            public void run() {
                final Message msg = ledHander.obtainMessage();
                msg.arg1 = 0;
                msg.sendToTarget();
            }
        };

        isBlink = true;
        blinkTimer = new Timer();
        blinkTimer.schedule(blinkTask, 0, 500);
    }

    /**
     * 部品にスタートボタンの状態に応じた色を設定する
     *
     * @param visiable
     *            ボタンに設定する色
     */
    private void setStartButtonState(boolean visiable) {

        // Overload of the LedControlType version: true gives the colored drawable, false the gray
        // one.
        Button startKey = (Button) findViewById(R.id.btnstart);
        if (visiable) {
            startKey.setBackgroundResource(R.drawable.xml_bt_legacystart);
        } else {
            startKey.setBackgroundResource(R.drawable.xml_bt_legacystart_gray);
        }
    }

    /**
     * 部品にスタートボタンのLEDの状態に応じた色を設定する
     *
     * @param visiable
     *            ボタンに設定する色
     */
    public void setStartButtonLedGreen(boolean visiable) {
        // INVISIBLE rather than GONE keeps the LED's space, so nothing around it shifts when it
        // toggles.
        ImageButton greenLed = (ImageButton) findViewById(R.id.image_startled_green);
        if (visiable) {
            greenLed.setVisibility(View.VISIBLE);
        } else {
            greenLed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 部品にスタートボタンのLEDの状態に応じた色を設定する
     *
     * @param visiable
     *            ボタンに設定する色
     */
    public void setStartButtonLedRed(boolean visiable) {
        // Same as the green LED: hidden LEDs keep their space in the layout.
        ImageButton redLed = (ImageButton) findViewById(R.id.image_startled_red);
        if (visiable) {
            redLed.setVisibility(View.VISIBLE);
        } else {
            redLed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 部品にスタートボタンの光の状態を変更する
     *
     * @param visiable
     *            ボタンに設定する色
     */
    private void setStartButtonLight(boolean visiable) {
        ImageButton light = (ImageButton) findViewById(R.id.image_starteffect);
        if (visiable) {
            // Alpha runs from 1 to 0 in 1000 ms and reverses forever, so one fade out and back
            // takes 2000 ms; turning the light off also clears the animation.
            AlphaAnimation start_animation = new AlphaAnimation(1.0f, 0.0f);
            start_animation.setRepeatCount(Animation.INFINITE);
            start_animation.setRepeatMode(Animation.REVERSE);
            start_animation.setDuration(1000);

            light.setVisibility(View.VISIBLE);
            light.setAnimation(start_animation);
        } else {
            light.setVisibility(View.INVISIBLE);
            light.setAnimation(null);
        }
    }

    /**
     * NA仕向にします。
     */
    private void setDestinationNa() {
        // Used for every destination other than DOM and EU: makes ten labels visible, those of
        // keys 2 through 9 and the clr and sha keys.
        TextView  alpha = (TextView)findViewById(R.id.alphtenkey2);
        alpha.setVisibility(View.VISIBLE);

        TextView  alpha1 = (TextView)findViewById(R.id.alphtenkey3);
        alpha1.setVisibility(View.VISIBLE);

        TextView  alpha2 = (TextView)findViewById(R.id.alphtenkey4);
        alpha2.setVisibility(View.VISIBLE);

        TextView  alpha3 = (TextView)findViewById(R.id.alphtenkey5);
        alpha3.setVisibility(View.VISIBLE);

        TextView  alpha4 = (TextView)findViewById(R.id.alphtenkey6);
        alpha4.setVisibility(View.VISIBLE);

        TextView  alpha5 = (TextView)findViewById(R.id.alphtenkey7);
        alpha5.setVisibility(View.VISIBLE);

        TextView  alpha6 = (TextView)findViewById(R.id.alphtenkey8);
        alpha6.setVisibility(View.VISIBLE);

        TextView  alpha7 = (TextView)findViewById(R.id.alphtenkey9);
        alpha7.setVisibility(View.VISIBLE);

        TextView  alpha8 = (TextView)findViewById(R.id.alphtenkeyclr);
        alpha8.setVisibility(View.VISIBLE);

        TextView  alpha9 = (TextView)findViewById(R.id.alphtenkeysha);
        alpha9.setVisibility(View.VISIBLE);

    }

    /**
     * ファクトリモードの切り替え
     * @param mode
     *            true:有効 false:無効
     */
    public void setFactoryMode(boolean mode) {
        // The manager switches mode first so that getSoftKeyId returns the layout for the new mode
        // when the layer is rebuilt.
        softKeyManager.setFactoryMode(mode);
        allocateHardKeyLayer(softKeyManager.getSoftKeyId());
    }

    /**
     * ホーム監視タイマ開始
     */
    public void startTimer() {
        // The first tick comes after 10 ms and then one every 10 ms; with a limit of 200 the home
        // launch fires about 2 seconds after start.
        synchronized (timerObject) {
            // Only one watchdog runs at a time. A task that ends itself clears both fields through
            // stopTimer, so the next call arms a new watchdog.
            if (homeCheckTimer == null) {
                homeCheckTimer = new Timer();
                homeCheckTimerTask = new HomeCheckTimerTask(this, 200);
                homeCheckTimer.schedule(homeCheckTimerTask, 10, 10);
            }
        }
    }

    /**
     * ホーム監視タイマ停止
     */
    public void stopTimer() {
        // countMax is set to -1 before cancelling, so a tick already waiting on the lock cancels
        // itself instead of acting; the task calls this from its own run, which works because
        // synchronized is reentrant.
        synchronized (timerObject) {
            if (homeCheckTimerTask != null) {
                homeCheckTimerTask.setCountMax(-1);
                homeCheckTimerTask.cancel();
                homeCheckTimerTask = null;
            }
            if (homeCheckTimer != null) {
                homeCheckTimer.cancel();
                homeCheckTimer = null;
            }
        }
    }

    /**
     * ホーム監視タイマー
     * 監視限界に達したらホームの起動を要求する
     */
    class HomeCheckTimerTask extends TimerTask {
        /**
         * count is the number of ticks since the watchdog started; countMax is the limit, and -1
         * once stopTimer has run.
         */
        int count = 0;
        int countMax = -1;
        Context context;

        public HomeCheckTimerTask(Context context, int max) {
            count = 0;
            countMax = max;
            this.context = context;
        }

        public void setCountMax(int max) {
            countMax = max;
        }

        /**
         * While home is shown and the renderer is stopped, shutdown or a forced transition ends
         * the watchdog; otherwise, once count reaches countMax, it broadcasts a home launch and
         * ends. Any other state ends it too. Example with 200: ticks at counts 0 to 199 only count
         * up, and the 201st tick, about 2010 ms after start, broadcasts.
         */
        @Override
        public void run() {
            synchronized (timerObject) {
                if (countMax > 0) {
                    OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();
                    boolean dispHome = proxy.isDispHome();
                    boolean shutdown = proxy.isShutdownState();
                    boolean isForceTransitionMode = proxy.isForceTransitionMode();

                    if (dispHome && stopRendererState) {
                        if (shutdown) {
                            stopTimer();
                        }
                        // ランチャー画面に切り替え処理中は監視しない。
                        else if (isForceTransitionMode) {
                            stopTimer();
                        } else if (count >= countMax) {
                            Log.i(LOG_TAG, "gwhome timeout");

                            // The home intent is not started here; it travels as the
                            // START_APP_INTENT extra of an ACTION_START_ACTIVITY broadcast for a
                            // receiver to start.
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            Intent start_act_intent = new Intent();
                            start_act_intent.setAction(Constant.ACTION_START_ACTIVITY);
                            start_act_intent.putExtra(Constant.START_APP_INTENT, intent);
                            context.sendBroadcast(start_act_intent);
                            stopTimer();
                        }
                    } else {
                        stopTimer();
                    }
                    count++;

                } else {
                    // Reached when countMax is not positive, as after stopTimer, so the task
                    // cancels itself.
                    cancel();
                }
            }
        }
    }
}
