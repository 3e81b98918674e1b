package com.norsavan.util;

import android.content.Context;

/**
 * 扫描提示音: one app-wide player of the success beep, used by the N5 scanner.
 */
public class SoundUtils {
    private static SoundUtils instance;
    private VoiceUtils voiceUtils;

    private SoundUtils() {
    }

    public static synchronized SoundUtils getInstance() {
        if (instance == null) {
            instance = new SoundUtils();
        }
        return instance;
    }

    public void init(Context context) {
        voiceUtils = new VoiceUtils(context.getApplicationContext());
    }

    public void success() {
        if (voiceUtils != null) {
            voiceUtils.play(VoiceUtils.BEEP_SUCCESS);
        }
    }
}
