/*
 * Plays a repeating buzzer pattern on its own thread through one ToneGenerator. The constructor
 * picks the audio stream and volume. run walks the pattern cnt times, then stops and releases the
 * generator, so each instance can play only once.
 */
package jp.co.velralio.advop.legacy;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * ToneGeneratorのバズパターン操作管理
 *
 */
public class BuzzerPatternThread extends Thread {
	private ToneGenerator toneGenerator;
	private int cnt;
	private int[] ptn;
	private volatile boolean isIntr;

	/**
	 * Constructor
	 *
	 * @param type_int タイプ（未使用）
	 * @param cnt パターン繰り返し回数
	 * @param bz_level バズレベル
	 * @param req_level イベントバズ警告レベル
	 * @param ptn バズパターン（鳴動時間と休止時間を交互に、10ms単位）
	 */
	public BuzzerPatternThread(int type_int, int cnt, int bz_level, int req_level, int[] ptn) {
		this.cnt = cnt;
		this.ptn = ptn;
		// Only request level 2 uses the alarm stream with a mapped volume, and a bz_level outside
		// volumeMap falls back to maximum volume; any other level uses the system stream at full
		// volume.
		this.isIntr = (req_level == 2)? true : false;
		if(this.isIntr == true){
			if(bz_level>=0 && bz_level<Notification.volumeMap.length)
			{
				this.toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, Notification.volumeMap[bz_level]);
			} else {
				this.toneGenerator = new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME);
			}
		}else{
			this.toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, ToneGenerator.MAX_VOLUME);
		}
	}

	public boolean isIntrMode() {
		return isIntr;
	}

	@Override
	public void run() {
		final int tone_type = 110;
		try{
			final int pus=10;

			for(int i = 0; i < cnt; i++){
				for(int j = 0; j < ptn.length; j++){
					// Even indexes sound and odd ones are silent, in 10 ms units: ptn {50, 30}
					// with cnt 2 gives a 500 ms tone and a 300 ms pause, twice, 1.6 s in all.
					if( (j % 2) == 0 ){
						toneGenerator.startTone(tone_type, ptn[j] * pus);
						Thread.sleep( ptn[j] * pus );
					}else{
						Thread.sleep( ptn[j] * pus );
					}
				}
			}
		}catch(InterruptedException e){
			;
		}
		// Reached after the pattern ends or on interruption, so isIntrMode reports false once
		// playback is over.
		isIntr = false;
		toneGenerator.stopTone();
		toneGenerator.release();
	}

}
