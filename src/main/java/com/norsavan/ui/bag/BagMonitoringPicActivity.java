/*
 * Shows one picture string from the intent in a ViewPager. onCreate reads the "pic" and "position"
 * extras, wraps the picture in a one-element array for ImagePagerAdapter and moves the pager to
 * the given position. Two helpers decode base64 text, one into a Bitmap and one into a Drawable.
 * onSaveInstanceState records the visible page under STATE_POSITION.
 */
package com.norsavan.ui.bag;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;

import com.norsavan.adapter.ImagePagerAdapter;
import com.norsavan.attr.activity.BaseActivity;
import com.norsavan.bag.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tallevia.model.bag.BagMonitoringPicList;

@NBSInstrumented
public class BagMonitoringPicActivity extends BaseActivity{
    private static final String STATE_POSITION = "STATE_POSITION";
    public NBSTraceUnit _nbs_trace;
    ViewPager pager;
    String pic;
    BagMonitoringPicList picc;

    /**
     * Returns null in two cases: when decoding throws, such as on text that is not valid base64,
     * and when BitmapFactory cannot turn the bytes into an image.
     */
    public static Bitmap convertStringToIcon(String st) {
        Bitmap bmp = null;
        try {
            byte[] bytarray = Base64.decode(st, Base64.DEFAULT);
            bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(bytarray, 0, bytarray.length);
        } catch (Exception e) {
            return null;
        }
        return bmp;
    }

    /**
     * Unlike convertStringToIcon, this method does not catch decode errors, so invalid base64 text
     * throws IllegalArgumentException to the caller. It is synchronized on the activity instance.
     */
    public synchronized Drawable byteToDrawable(String base64code) {
        Drawable drawable = null;
        byte[] data = Base64.decode(base64code.getBytes(), Base64.DEFAULT);
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(data, 0, data.length);
            // If the bytes are not an image, the bitmap is null and the BitmapDrawable wraps no
            // bitmap.
            drawable = new BitmapDrawable(bitmap);
        }
        return drawable;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing starts before super.onCreate and is closed by activityCreateEndIns once the
        // pager is set up.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bag_moni_image_pager);
        Bundle bundle = this.getIntent().getExtras();
        pic = this.getIntent().getStringExtra("pic");
        // Defaults to page 0 when the caller sets no "position" extra.
        int position = this.getIntent().getIntExtra("position", 0);
        // The pager adapter takes an array, so the single picture becomes a one-page array.
        String[] s = {pic};
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(BagMonitoringPicActivity.this, s));
        pager.setCurrentItem(position);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This override and the lifecycle ones below report to the NBS hooks around the framework call
     * and otherwise keep the default behaviour.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the visible page under STATE_POSITION before the framework saves its own state
        // into the same bundle.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
