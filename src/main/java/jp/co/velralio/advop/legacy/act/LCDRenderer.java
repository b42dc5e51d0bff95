/*
 * Hands every GL frame to the native JNIWrapper singleton and picks one of three native draw calls
 * from two flags that the owning view sets. onSurfaceCreated starts the native side, and
 * onSurfaceChanged sets the viewport and an orthographic projection measured in surface pixels.
 * onDrawFrame then resets the modelview matrix and chooses the draw call, with initWindow taking
 * precedence over loadTex.
 */
package jp.co.velralio.advop.legacy.act;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.velralio.advop.legacy.act.jni.JNIWrapper;

public class LCDRenderer implements GLSurfaceView.Renderer {

    JNIWrapper jni = JNIWrapper.getInstance();
    GLSurfaceView view = null;
    boolean loadTex = true;
    boolean initWindow = false;
    int width;
    int height;

    public LCDRenderer(int width, int height, GLSurfaceView view ) {
        Log.i("LegacyUI", "LCDRenderer() w=" + width + " h= " + height + " v= " + view);
        this.width = width;
        this.height = height;
        this.view = view;
        this.loadTex = true;
    }
    
    public boolean isLoadTex() {
        Log.i("LegacyUI", "isLoadTex() loadTex=" + loadTex);
        return loadTex;
    }

    public void setLoadTex(boolean loadTex) {
        Log.i("LegacyUI", "setLoadTex() loadTex=" + loadTex);
        this.loadTex = loadTex;
    }

    public boolean isInitWindow() {
        return initWindow;
    }

    public void setInitWindow(boolean initWindow) {
        Log.i("LegacyUI", "setInitWindow() initWindow=" + initWindow);
        this.initWindow = initWindow;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        // When both flags are false, the frame is drawn with the no-texture-load variant.
        if ( initWindow ) {
            Log.i("LegacyUI", "onDrawBlackWindow() call");
        	jni.onDrawBlackWindow();
        } else if ( loadTex ) {
            Log.i("LegacyUI", "onDraw() call");
            jni.onDraw();
        } else {
            Log.i("LegacyUI", "onDrawWithOutLoadTex() call");
            jni.onDrawWithOutLoadTex();
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        this.width = width;
        this.height = height;

        gl.glViewport(0, 0, width, height);

        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // Bottom and top are swapped so that y grows downward: on an 800x480 surface, (0,0) is the
        // top-left corner and (800,480) is the bottom-right.
        gl.glOrthof(0, width, height, 0, -1.0f, 1.0f);	 // left, right, bottom, top, zNear, zFar

    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("LegacyUI", "start on Renderer");
        // Runs every time GL creates the surface, not only once per renderer.
        jni.start();
    }

}
