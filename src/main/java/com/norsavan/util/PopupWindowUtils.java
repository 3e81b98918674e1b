/*
 * Wraps a PopupWindow around a caller's layout. The constructor inflates the layout into a
 * LinearLayout container and appends a filler view that dismisses the popup on tap. The popup
 * fills the screen unless a size overload or setter changes it. setOnViewsCallBack hands the
 * inflated content view to the caller for binding, while the show and hide methods forward to the
 * popup. The divisor-based size setters divide the default display size, read through the
 * WindowManager kept from construction.
 */
package com.norsavan.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PopupWindowUtils {
    /**
     * Created once in the constructor and used by every other method; getmPopup exposes it for
     * anything not wrapped here.
     */
    private  PopupWindow mPopup;
    private  View contentView;
    private Context context;
    private OnViewsCallBack onViewsCallBack;
    private WindowManager manager ;
    private LinearLayout layoutPopupWindow;

    @SuppressWarnings("deprecation")
    @SuppressLint({"InlinedApi", "NewApi"})
    public PopupWindowUtils(Context context, int layoutResID) {
        this.context = context;
        // Kept so the double-argument setWidth and setHeight can read the display size later.
        manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutResID, null);
        // The caller's layout is added to this container first, so it comes before the filler view
        // added next.
        layoutPopupWindow = (LinearLayout) inflater.inflate(R.layout.item_popupwindow, null).findViewById(R.id.layout_popupWindow);
        layoutPopupWindow.addView(contentView);
        // filler view below the content; tapping it dismisses the popup
        TextView textView = new TextView(this.context);
        LinearLayout.LayoutParams params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the filler take whatever space the content leaves, so taps in that area
        // close the popup.
        params.weight=1;
        textView.setLayoutParams(params);
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // mPopup is assigned only after this listener is attached; this works because no
                // click can arrive before the constructor finishes.
                mPopup.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        layoutPopupWindow.addView(textView);
        mPopup = new PopupWindow(layoutPopupWindow, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mPopup.setTouchable(true);
        mPopup.setFocusable(true);
        // An empty background drawable together with outside touch lets a touch outside the window
        // dismiss it, and focusable lets the back key close it.
        mPopup.setBackgroundDrawable(new BitmapDrawable());
        mPopup.setOutsideTouchable(true);
    }

    /**
     * Divisors are applied to the screen size: on a 1080x1920 display, 2.0 and 3.0 give a 540x640
     * popup.
     */
    public PopupWindowUtils(Context context, int layoutResID,double widthDivisor,double heightDivisor) {
        this(context, layoutResID);
        setWidth(widthDivisor);
        setHeight(heightDivisor);
    }

    /**
     * Exact pixel sizes replace the full-screen default.
     */
    public PopupWindowUtils(Context context, int layoutResID, int width, int height) {
        this(context, layoutResID);
         mPopup.setWidth(width);
         mPopup.setHeight(height);

    }

    public  PopupWindow getmPopup() {
        return mPopup;
    }

    /**
     * hide PopupWindow
     */
    public void hide() {
        mPopup.dismiss();
    }

    public boolean isShowing() {
        return mPopup.isShowing();
    }

    public void setAnimationStyle(int animationStyle) {
        if(mPopup!=null) {
            mPopup.setAnimationStyle(animationStyle);
        }
    }

    public void setBackgroundColor(int colorInt) {
        // Colors only the caller's content view, not the filler, so the area below keeps the
        // container's background.
        contentView.setBackgroundColor(colorInt);
    }

    /**
     * @param heightDivisor divisor applied to the screen height
     */
    public void setHeight(double heightDivisor) {
        // Divides and then truncates to int: 1920 / 7.0 is 274.28..., which is set as 274 px.
        mPopup.setHeight((int) (manager.getDefaultDisplay().getHeight()/heightDivisor));
    }

    /**
     * make the popupWindow has no shadow
     */
    public void setNoShadow() {
        // Replaces the container background with the transparent color resource; the content
        // view's own background is left as it was.
        layoutPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    /**
     * set the popupWindow callback
     *
     * @param onViewsCallBack
     */
    public void setOnViewsCallBack(OnViewsCallBack onViewsCallBack) {
        // The callback runs at once with the content view, and again on each later call; passing
        // null just clears the stored reference.
        this.onViewsCallBack = onViewsCallBack;
        if (this.onViewsCallBack != null) {
            this.onViewsCallBack.setupViews(contentView);
        }
    }

    /**
     * @param widthDivisor divisor applied to the screen width
     */
    public void setWidth(double widthDivisor) {
        mPopup.setWidth((int) (manager.getDefaultDisplay().getWidth()/widthDivisor));
    }

    /**
     * Overload choice matters: setWidth(2) picks this int version and sets 2 px, while
     * setWidth(2.0) divides the screen width by 2.
     */
    public void setWidth(int width) {
        mPopup.setWidth(width);
    }

    /**
     * Anchors the popup below parent; the overload below shifts it by x and y pixels from that
     * spot.
     */
    public void showBelow(View parent) {
        mPopup.showAsDropDown(parent);
    }

    public void showBelow(View parent, int x, int y) {
        mPopup.showAsDropDown(parent, x, y);
    }

    public interface OnViewsCallBack {
        void setupViews(View view);
    }
}
