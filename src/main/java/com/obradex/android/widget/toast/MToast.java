/*
 * Builds a centered toast from a custom layout and keeps one shared instance in static fields, so
 * each new toast first cancels the one before it. Every makeText overload fills in defaults (short
 * duration, type "0") and funnels into getToast. getToast calls initToast to inflate the layout
 * and set the text, then picks an icon for types "1" to "3" and normalizes the duration. Type "0"
 * inflates the text-only layout; any other type inflates the image layout, whose icon stays empty
 * unless the type is "1", "2" or "3". show and cancel swallow any exception the platform raises.
 */
package com.obradex.android.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obradex.android.widget.R;

/**
 * MToast :兼容模式，进一步封装toast。
 *
 */
public class MToast extends Toast{

    /**
     * The inflated layout, its text view and its image view are rebuilt by initToast and read by
     * getToast straight afterwards, so they describe the most recently built toast rather than any
     * one instance.
     */
    private static View mView;
    private static MToast mMToast;

    private static TextView tvToastText;
    private static AppCompatImageView mToastImg;
    private static LayoutInflater mLayoutInflater;

    public MToast(Context context) {
        super(context);
    }

    private static void initToast(Context context, CharSequence text, String type) {
        try {
            // Cancelling the shared toast before building a new one hides or dequeues the earlier
            // message, so rapid calls replace each other instead of piling up.
            cancelToast();
            mMToast = new MToast(context);
            mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if("0".equals(type)){
                mView = mLayoutInflater.inflate(R.layout.com_obradex_android_widget_toast_texttoast_layout, null);
            }else {
                mView = mLayoutInflater.inflate(R.layout.com_obradex_android_widget_toast_imgtoast_layout, null);
                // Only the image layout has iv_toast_img; for type "0" this field is not
                // reassigned and keeps whatever an earlier call left in it.
                mToastImg = (AppCompatImageView) mView.findViewById(R.id.iv_toast_img);
            }
            tvToastText = (TextView) mView.findViewById(R.id.tv_toast_text);
            tvToastText.setText(text);
            mMToast.setView(mView);
            // Center gravity with zero offsets puts the toast in the middle of the screen instead
            // of the platform's default position.
            mMToast.setGravity(Gravity.CENTER,0,0);
        } catch (Exception e) {
        }
    }

    public static MToast getToast(Context context, CharSequence text, int duration , String type) {
        initToast(context, text, type);
        VectorDrawableCompat drawable;
        // Only "1", "2" and "3" set an icon, each a vector drawable tinted white and used as the
        // image view's background; "0" and unknown types match no case and show no icon.
        switch (type){
            case "1":
                drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.svg_icon_toast_success_tip, null);
                drawable.setTint(Color.WHITE);
                mToastImg.setBackgroundDrawable(drawable);
                break;
            case "2":
                drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.svg_icon_toast_failure_tip, null);
                drawable.setTint(Color.WHITE);
                mToastImg.setBackgroundDrawable(drawable);
                break;
            case "3":
                drawable = VectorDrawableCompat.create(context.getResources(), R.drawable.svg_icon_toast_warning_tip, null);
                drawable.setTint(Color.WHITE);
                mToastImg.setBackgroundDrawable(drawable);
                break;
        }
        // Any value other than LENGTH_LONG, such as a custom 5000, is treated as LENGTH_SHORT.
        if(duration == LENGTH_LONG){
            mMToast.setDuration(LENGTH_LONG);
        }else {
            mMToast.setDuration(LENGTH_SHORT);
        }
        return mMToast;
    }

    public static void cancelToast() {
        if (mMToast != null) {
            mMToast.cancel();
        }
    }

    public static MToast makeText(Context context, CharSequence text, int duration , String type) {
        return getToast(context, text, duration , type);
    }

    public static MToast makeText(Context context, int resId, String type) {
        return getToast(context, context.getString(resId), LENGTH_SHORT , type);
    }

    public static MToast makeText(Context context, int resId, int duration,String type) {
        return getToast(context, context.getString(resId), duration, type);
    }

    public static MToast makeText(Context context, CharSequence text, String type) {
        return getToast(context, text, LENGTH_SHORT, type);
    }

    /**
     * Overloads without a type pass "0", which selects the text-only layout.
     */
    public static MToast makeText(Context context, int resId) {
        return getToast(context, context.getString(resId), LENGTH_SHORT, "0");
    }

    public static MToast makeText(Context context, CharSequence text, int duration ) {
        return getToast(context, text, duration, "0");
    }

    public static MToast makeText(Context context, int resId, int duration) {
        return getToast(context, context.getString(resId), duration, "0");
    }

    public static MToast makeText(Context context, CharSequence text) {
        return getToast(context, text, LENGTH_SHORT, "0");
    }

    /**
     * The toast is built on its own layout, so the text goes to that layout's text view.
     */
    @Override
    public void setText(CharSequence s) {
        ((TextView) getView().findViewById(R.id.tv_toast_text)).setText(s);
    }

    /**
     * Show the view for the specified duration.
     */
    @Override
    public void show() {
        // A failure while enqueueing the toast is dropped here instead of reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
        }
    }

    /**
     * Close the view if it's showing, or don't show it if it isn't showing yet.
     * You do not normally have to call this.  Normally view will disappear on
     * its own after the appropriate duration.
     */
    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
        }
    }
}
