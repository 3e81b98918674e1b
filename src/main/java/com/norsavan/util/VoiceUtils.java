/*
 * Plays one of three prompt sounds. Each call creates a fresh MediaPlayer, starts it after a 100
 * ms delay and releases it from the completion listener.
 */
package com.norsavan.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;

import com.norsavan.bag.R;

/**
 * 提示音
 */
public class VoiceUtils {
    private static final String TAG = "VoiceUtils";
    public static final int BEEP_SUCCESS = 0;
    public static final int BEEP_SORTED = 1;
    public static final int BEEP_ALERT = 2;
    private static final float BEEP_VOLUME = 1.0f;
    private Context context;
    private MediaPlayer mediaPlayer;

    //是否播放提示音
    private boolean playBeep;

    public VoiceUtils(Context context) {
        this.context = context;
    }

    private void initBeep(int type) {
        playBeep = true;
        initBeepSound(type);
    }

    //声音加载到内存
    private void initBeepSound(int type) {
        // With an Activity context, the hardware volume keys then adjust the music stream that
        // these sounds use.
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        mediaPlayer = null;
        int id = R.raw.beep;


        // A type other than the three constants keeps the default beep sound.
        switch (type) {
            case BEEP_SUCCESS:
                id = R.raw.beep;
                break;
            case BEEP_SORTED:
                id = R.raw.bag_error;
                break;
            case BEEP_ALERT:
                id = R.raw.other_error;
                break;
        }


        mediaPlayer = MediaPlayer.create(
                context,
                id
        );
        if (mediaPlayer == null) { // create gives null when the sound cannot be loaded: no beep
            return;
        }
        mediaPlayer.setOnCompletionListener(beepListener);
        mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
    }

    //播放声音
    public void play(int type) {
        initBeep(type);
        // A local copy is taken so that a later call, which replaces mediaPlayer, cannot change
        // which player this delayed task starts.
        final MediaPlayer player = mediaPlayer;
        try {

            // new Handler() binds to the calling thread's Looper and throws when that thread has
            // none; the catch logs that case and no sound plays.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (playBeep && player != null) {
                        player.start();
                    }
                }
            }, 100);

        } catch (Exception e) {
            Log.e(TAG, "error:", e);
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Each player is released after one playback, so play must create a new one every
            // time.
            mediaPlayer.release();
        }
    };
}
