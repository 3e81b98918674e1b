/*
 * Gives scan feedback: a short beep followed by a vibration. The ToneGenerator is created on the
 * first call and reused afterwards; close releases it, and the next beep creates it again. Both
 * methods are synchronized, so a close cannot run while a beep is being played.
 */
package com.norsavan.attr.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Short beep and vibration after a successful scan.
 */
public class BeepManager {

	private static final int VIBRATE_MS = 200;
	private static final int BEEP_MS = 150;

	private final Activity activity;
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// The volume keys on this activity change the music stream, which is the stream the beep
		// uses.
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	public synchronized void playBeepSoundAndVibrate() {
		try {
			if (toneGenerator == null) {
				toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			}
			// startTone does not wait; the tone stops after 150 ms.
			toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_MS);
		} catch (RuntimeException e) {
			// no audio device: vibrate only
			toneGenerator = null;
		}
		// The vibration runs even when the beep failed.
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(VIBRATE_MS);
		}
	}

	public synchronized void close() {
		if (toneGenerator != null) {
			toneGenerator.release();
			toneGenerator = null;
		}
	}
}
