/*
 * Shows a scan result in one TextView: red with an alert sound for errors, green with a success
 * sound for successes, and cleared by hide. Sound plays only when a VoiceUtils was supplied.
 * Vibration happens only with the four-argument constructor, which also supplies the context
 * VibratorUtil receives.
 */
package com.norsavan.util;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.norsavan.PFConfig;

/***
 * 结果展示工具类
 */
public class ResultTextUtil {
    private TextView resultText;
    private VoiceUtils voiceUtils;
    private boolean isNeedVibrate;
    /**
     * Null unless the four-argument constructor is used. It is read only when isNeedVibrate is
     * true, and only that constructor can set that flag.
     */
    private Context context;

    public ResultTextUtil(TextView resultText){
        this.resultText = resultText;
    }

    public ResultTextUtil(TextView resultText, VoiceUtils voiceUtils){
        this.resultText = resultText;
        this.voiceUtils = voiceUtils;
    }

    public ResultTextUtil(TextView resultText, VoiceUtils voiceUtils, Context context, boolean isNeedVibrate){
        this.resultText = resultText;
        this.voiceUtils = voiceUtils;
        this.isNeedVibrate = isNeedVibrate;
        this.context = context;
    }

    /**
     * The null check lets the one- and two-argument constructors work without sound.
     */
    private void playVoice(int type){
        if(voiceUtils != null){
            voiceUtils.play(type);
        }
    }

    public void hide(){
        resultText.setText("");
        // Resource 0 removes the background, undoing the red or green set by showError or
        // showSuccess.
        resultText.setBackgroundResource(0);
        resultText.setVisibility(View.GONE);
    }

    public void showError(String message){
        resultText.setText(message);
        resultText.setBackgroundColor(Color.RED);
        resultText.setVisibility(View.VISIBLE);
        playVoice(VoiceUtils.BEEP_ALERT);
        if(isNeedVibrate){
            // Errors pair 100 with PFConfig.VIBRATOR_LONG_TIME, while showSuccess pairs it with
            // PFConfig.VIBRATOR_TIME.
            VibratorUtil.Vibrate(context, new long[]{100, PFConfig.VIBRATOR_LONG_TIME}, false); //震动
        }
    }

    public void showSuccess(String message){
        resultText.setText(message);

        resultText.setBackgroundColor(Color.GREEN);
        resultText.setVisibility(View.VISIBLE);

        playVoice(VoiceUtils.BEEP_SUCCESS);
        if(isNeedVibrate){
            VibratorUtil.Vibrate(context, new long[]{100, PFConfig.VIBRATOR_TIME}, false); //震动
        }
    }

}
