/*
 * Loads the native UI library once when the class initializes and exposes a lazily created
 * singleton. Its methods forward to static native functions that start or stop the proxy library
 * client and draw frames.
 */
package jp.co.velralio.advop.legacy.act.jni;

import android.util.Log;

import jp.co.velralio.advop.legacy.util.Constant;

public class JNIWrapper {

    private static JNIWrapper instance = null;

	static {
		// Runs on first use of the class, so the library is loaded before any native method can be
		// called.
		System.loadLibrary(Constant.LEGACY_UI_SERVICE_LIBRARY_NAME);
	}

	private JNIWrapper(){
	}

	public static JNIWrapper getInstance(){

        if(instance == null)
            instance = new JNIWrapper();

        return instance;
	}

	public void start(){
		startProxyLibClient();
	}

	public void stop(){
		stopProxyLibClient();
	}

	public void onDraw() {
		draw();
	}

	public void onDrawWithOutLoadTex() {
		Log.i("LegacyUI", "onDrawWithOutLoadTex() in");
		drawWithoutLoadTex();
	}

	public void onDrawBlackWindow() {
		Log.i("LegacyUI", "onDrawBlackWindow() in");
		// The in and out logs bracket the native call, so a hang inside it shows as a missing out
		// line.
		drawBlackWindow();
		Log.i("LegacyUI", "onDrawBlackWindow() out");
	}

	static native void startProxyLibClient();
	static native void stopProxyLibClient();
	static native void draw();
	static native void drawWithoutLoadTex();
	static native void drawBlackWindow();
}
