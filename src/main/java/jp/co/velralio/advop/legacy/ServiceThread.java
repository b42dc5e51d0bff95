/*
 * Runs JNIWrapper.createInstance on a new thread named ServiceThread, which start creates each
 * time it is called. stop only interrupts that thread and does not wait for it to end.
 */
package jp.co.velralio.advop.legacy;

import android.content.Context;
import android.util.Log;

import jp.co.velralio.advop.legacy.jni.JNIWrapper;

/**
 * JNIWrapper インスタンス生成スレッド
 */
public class ServiceThread implements Runnable {
	Context context = null;

	public void setContext(Context context_arg){
		context = context_arg;
	}

	private Thread thread;

	public void start() {
		thread = new Thread(this);
		thread.setName("ServiceThread");
		thread.start();
	}

	public void run() {
		Log.i("LegacyUI", "[ServiceThread] loading...");
		Log.i("LegacyUI", "[ServiceThread] start");

		JNIWrapper.createInstance();
	}

	public void stop() {
		thread.interrupt();
	}

}
