/*
 * Singleton that watches the raw touches passed on by TouchEventLayer and notifies the service
 * proxy when a touch goes down and up inside a fixed screen rectangle without moving out of it in
 * between.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.util.Log;
import android.view.MotionEvent;

import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;

	public class UtoolKeyPoint {

		private static final String LOG_TAG = "LegacyUIAct";
		private static UtoolKeyPoint instance = null;
		private boolean is_pressed = false;

		private static final int UTOOL_STARTP_X = 954;
		private static final int UTOOL_STARTP_Y = 42;
		private static final int UTOOL_ENDP_X = 1024;
		private static final int UTOOL_ENDP_Y = 100;


		private UtoolKeyPoint() { }

		public static UtoolKeyPoint getInstance() {
			if(instance == null){
				instance = new UtoolKeyPoint();
			}
			return instance;
		}


		/**
		 * Only the first pointer's coordinates are checked, and pointer-down or pointer-up actions
		 * fall through to default.
		 */
		public void receiveTouchEvent(MotionEvent m) {

			// only Get Action-Down and Up and Move
			switch (m.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				if (isUtoolArea(m.getX(), m.getY())) {
					is_pressed = true;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (is_pressed && isUtoolArea(m.getX(), m.getY())) {
					Log.i(LOG_TAG, "Utool Area Pressed!!");
					OCSXServiceProxy.getInstance().sendUtoolAreaPressed();
				}
				is_pressed = false;
				break;

			case MotionEvent.ACTION_MOVE:
				if (!isUtoolArea(m.getX(), m.getY())) {
					is_pressed = false;
				}
				break;

			default:
				break;

			}
		}


		private boolean isUtoolArea(float x, float y) {
			// Bounds are exclusive: x must be strictly between 954 and 1024 and y strictly between
			// 42 and 100, so (960, 50) is inside and (954, 50) is not.
			if ((UTOOL_STARTP_X < x) && (UTOOL_STARTP_Y < y) && (UTOOL_ENDP_X > x) && (UTOOL_ENDP_Y > y)) {
				return true;
			} else {
				return false;
			}
		}

	}
