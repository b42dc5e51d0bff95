/*
 * Sets up an LCDRenderer that redraws only when a render is requested, and feeds touch down, move,
 * up and cancel to an LCDTouchStateMonitor built with an interval of 70. The coordinates are
 * truncated to integer pixels first. The texture-loading and black-window flags are passed on to
 * the renderer when one exists. forceTouchCancel ends a touch by releasing it at the configured
 * default LCD size.
 */
package jp.co.velralio.advop.legacy.act;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import jp.co.velralio.advop.systemlegacy.R;

public class LCDSurfaceView extends GLSurfaceView {

    private static final int TOUCH_STATE_INTERVAL = 70;
    /**
     * These hold resource ids, not pixels; forceTouchCancel turns them into numbers through
     * Resources.getInteger.
     */
    private static final int DEFAULT_WIDTH  = R.integer.default_lcd_witdh;
    private static final int DEFAULT_HEIGHT = R.integer.default_lcd_height;
    private LCDTouchStateMonitor stateMonitor;

    LCDRenderer renderer = null;

    public LCDSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getAction();
        int x = (int) e.getX();
        int y = (int) e.getY();

        switch(action) {
        case MotionEvent.ACTION_DOWN:
            stateMonitor.push(x, y);
            break;
        case MotionEvent.ACTION_MOVE:
            stateMonitor.move(x, y);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            stateMonitor.release(x, y);
            break;
        }

        // Any other action value is ignored.
        return true;
        // treat as Touch Event has been Handled, not to transmit to event Listener.
    }

    public boolean isLoadTex() {
        Log.i("LegacyUI", "isLoadTex() renderer=" + renderer);
        // With no renderer this reports true, which matches the renderer's initial loadTex value.
        return renderer != null? renderer.isLoadTex() : true;
    }

    public void setLoadTex(boolean loadTex) {
        if ( renderer != null )
            renderer.setLoadTex(loadTex);
    }

    public void setInitWindow(boolean initWindow) {
        if ( renderer != null )
            renderer.setInitWindow(initWindow);
    }

    public void forceTouchCancel() {
    	Resources res = getContext().getResources();
        stateMonitor.release(res.getInteger(DEFAULT_WIDTH),
        		res.getInteger(DEFAULT_HEIGHT));
    }

    private void init() {
        Log.i("LegacyUI", "init() in");
        renderer = new LCDRenderer(DEFAULT_WIDTH, DEFAULT_HEIGHT, this);
        // GLSurfaceView requires setRenderer to be called before setRenderMode.
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        stateMonitor = new LCDTouchStateMonitor(TOUCH_STATE_INTERVAL);
    }

}
