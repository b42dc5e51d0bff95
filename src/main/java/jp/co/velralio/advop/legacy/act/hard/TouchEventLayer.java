/*
 * Overlay that takes every touch, turns multi-touch actions into single-pointer ones, shifts y by
 * a configured offset and forwards each pointer's gesture to the registered view under it. The
 * view hit on down is kept per pointer id and gets the following events until the finger leaves it
 * or lifts. A down on no registered view sends fixed touch key events to the service proxy
 * instead.
 */
package jp.co.velralio.advop.legacy.act.hard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.velralio.advop.legacy.proxy.OCSXServiceProxy;
import jp.co.velralio.advop.systemlegacy.R;

/**
 * タッチイベントレイヤ
 *
 */
public class TouchEventLayer extends TextView {

	/** 有効なタッチイベントを通知するViewのレジストリ */
	private ArrayList<View> clickableViewRegistory = new ArrayList<View>();
	/** 有効なタッチイベントを通知するViewのレジストリ for hard key*/
	private ArrayList<View> hardkeyRegistory = new ArrayList<View>();

	private Rect scrRect = new Rect();
	private Point toLocalOffset = new Point();
	
	/**
	 * Target per pointer id; only ids 0 and 1 are tracked, and higher ids are logged and dropped.
	 */
	private View targetView[] = new View[2];

	private String LOG_TAG = "LegacyUIAct";

	public TouchEventLayer(Context context) {
		super(context);
	}
	
	public TouchEventLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TouchEventLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * When false, onTouchEvent still returns true, so touches are consumed and neither
	 * UtoolKeyPoint nor any target sees them.
	 */
	private boolean receiveEventFlag = true; 

	public boolean isReceiveEventFlag() {
		return receiveEventFlag;
	}

	public void setReceiveEventFlag(boolean receiveEventFlag) {
		this.receiveEventFlag = receiveEventFlag;
	}

	/**
	 * Viewをタッチイベント通知先に登録する。
	 * @param v 登録するView
	 */
	public void registerClickableView(View v) {
		if (v != null) {
			clickableViewRegistory.add(v);
		}
	}

	/**
	 * hard keyをタッチイベント通知先に登録する。
	 * @param v 登録するView
	 */
	public void registerHardkey(View v) {
		if (v != null) {
			hardkeyRegistory.add(v);
		}
	}

	public void unregisterHardKey() {
		hardkeyRegistory.clear();
		return;
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (receiveEventFlag) {

			// UtoolKeyPoint sees the event as it came. The action and coordinates are rewritten
			// below on a copy, so the parent views get back the event they are still dispatching.
			UtoolKeyPoint.getInstance().receiveTouchEvent(event);
			event = MotionEvent.obtain(event);

			int action =  event.getAction() & MotionEvent.ACTION_MASK;
			int id =  (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK ) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			int pid = event.getPointerId(id);
			int pact = action;
			float px = event.getX(id);
			float py = event.getY(id);

			// Adds the offset_y integer resource to y, so hit tests and the forwarded event use
			// the shifted value; UtoolKeyPoint got the unshifted one.
			int statusbarHeight = getResources().getInteger(R.integer.offset_y);
			py = py + statusbarHeight;
			// ポインタ系のアクションを単一ポインタのアクションに変換する
			if(pact>4){
				pact-=5;
			}
			if(pact==MotionEvent.ACTION_DOWN ||pact==MotionEvent.ACTION_UP||pact==MotionEvent.ACTION_MOVE){
				event.setAction(pact);
			}

			// 座標をlocationに変更
			event.setLocation(px, py);

			if (pid >= targetView.length) {
				Log.e(LOG_TAG, "error point!! pid = " + pid);
			} else {
				switch (pact) {
				case MotionEvent.ACTION_DOWN :
					targetView[pid] = getHitViewFromRegistory(pact, px, py);
					if (targetView[pid] != null) {
						sendOnTouchEventToTargetView(targetView[pid], event);
					} else {
						// No registered view under the finger: two touch key events with fixed
						// values go straight to the service, if the proxy exists.
						OCSXServiceProxy proxy = OCSXServiceProxy.getInstance();
						if (proxy != null) {
							proxy.sendTouchKeyEvent(800,600,1);
							proxy.sendTouchKeyEvent(800,600,0);
						}
					}
					break;
				case MotionEvent.ACTION_UP :
				case MotionEvent.ACTION_CANCEL :
					sendOnTouchEventToTargetView(targetView[pid], event);
					targetView[pid] = null;
					break;
				case MotionEvent.ACTION_MOVE :
					// Leaving the target, with the 10 px slack is_hit adds for moves, ends its
					// gesture with a synthetic UP; later moves with no target only clear the slot
					// again.
					if (!is_hit(pact, px, py, targetView[pid])) {
						event.setAction(MotionEvent.ACTION_UP);
						sendOnTouchEventToTargetView(targetView[pid], event);
						targetView[pid] = null;
					}
					break;
				default :
					sendOnTouchEventToTargetView(targetView[pid], event);
					break;
				}
			}
			event.recycle();
		}
		return true;
	}

	/**
	 * タッチイベントを処理する下位レイヤのViewにイベントを通知する。
	 * @param targetView 通知先のView
	 * @param event
	 */
	private View sendOnTouchEventToTargetView(View targetView, MotionEvent event) {
		if (targetView != null) {
			// The event is shifted into the target's local coordinates in place, so the layer's
			// copy is modified.
			targetView.getGlobalVisibleRect(scrRect, toLocalOffset);
			// The offset is the target's global origin, so subtracting it gives target-local
			// coordinates.
			event.offsetLocation(-toLocalOffset.x, -toLocalOffset.y);
			targetView.onTouchEvent(event);
		}

		return targetView;

	}

	/**
	 * イベントの座標にViewがあるかをチェックする
	 * @param action
	 * @param x
	 * @param y
	 * @return イベント通知対象のView
	 */
	private View getHitViewFromRegistory(int action, float x, float y) {
		// Hard keys take priority over clickable views where they overlap; within a list the
		// earliest registered match wins.
		if (hardkeyRegistory != null) {
			for (View cv : hardkeyRegistory) {
				if (is_hit(action, x, y, cv)) {
					return cv;
				}
			}
		}
		if (clickableViewRegistory != null) {
			for (View cv : clickableViewRegistory) {
				if (is_hit(action, x, y, cv)) {
					return cv;
				}
			}
		}
		return null;
	}
	
	/**
	 * Hit test in screen coordinates with a margin. For example, a MOVE over HardKey 0x0E gives
	 * -27 + 10 = -17, shrinking its rect by 17 px on each side. A disabled view is refused only on
	 * DOWN, and a null view or one with no visible area never matches.
	 */
	private boolean is_hit(int action, float x, float y, View v) {
		if (v == null) {
		} else  if (!v.isEnabled() && (action == MotionEvent.ACTION_DOWN)) {
			Log.w(LOG_TAG, "buttonEnable");
		} else  if (v.getGlobalVisibleRect(scrRect, toLocalOffset)) {
			int margine = 0;
			if ( v instanceof HardKey) {
				HardKey hk = (HardKey)v;
				// キー番号0x0Eは判定領域を狭くする
				if  (hk.getNumber() == 0x0E) {
					margine = margine - 27;
				}
			}
			if (action == MotionEvent.ACTION_MOVE) {
				margine = margine + 10;
			}
			if (scrRect.left - margine < x && x < scrRect.right + margine) {
				if (scrRect.top - margine < y && y < scrRect.bottom + margine) {
					return true;						
				}
			}
		}
		return false;
	}

}
