/*
 * Static helpers, each changing one aspect of an activity's window through window flags, system UI
 * visibility bits or non-public Activity methods. The visibility helpers read the decor view's
 * current bits and set or clear only their own, so calls can be combined, for example immersive
 * mode followed by dark icons. Nothing is stored; each call acts on the window as it is at that
 * moment.
 */
package com.obradex.android.toolkit.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * Status bar, translucency, rotation and notch helpers for activities.
 */
public class ActivityHelper {

    public static void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // From Lollipop on, the status bar is drawn transparent over content laid out full-screen.
        // KitKat can only use the translucent flag, and older versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setHiddenStatusBar(Activity activity) {
        // Only adds FLAG_FULLSCREEN; setNormalStatusBar clears it again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setNormalStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        // Clears the layout bits that setImmersiveStatusBar sets, but not its window flags or
        // transparent colour.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    /** Dark icons on a light status bar. */
    public static void adjustDarkStatusBar(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from Marshmallow on; earlier versions keep their
        // icon colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** Light icons on a dark status bar. */
    public static void adjustLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void convertActivityToTranslucent(Activity activity) {
        invokeTranslucent(activity, true);
    }

    public static void convertActivityFromTranslucent(Activity activity) {
        invokeTranslucent(activity, false);
    }

    private static void invokeTranslucent(Activity activity, boolean to) {
        try {
            if (to) {
                Class<?> optionsClass = null;
                // Finds the nested listener type by name because it is not public; the last match
                // wins. If none is found, the method lookup below fails and the catch leaves the
                // window as it is.
                for (Class<?> c : Activity.class.getDeclaredClasses()) {
                    if (c.getSimpleName().contains("TranslucentConversionListener")) {
                        optionsClass = c;
                    }
                }
                // The Lollipop signature takes an extra ActivityOptions argument, and both
                // arguments are passed as null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Class<?> activityOptions = Class.forName("android.app.ActivityOptions");
                    Method method = Activity.class.getDeclaredMethod("convertToTranslucent", optionsClass, activityOptions);
                    method.setAccessible(true);
                    method.invoke(activity, null, null);
                } else {
                    Method method = Activity.class.getDeclaredMethod("convertToTranslucent", optionsClass);
                    method.setAccessible(true);
                    // Wrapping null in an array passes one null argument rather than a null
                    // argument array.
                    method.invoke(activity, new Object[]{null});
                }
            } else {
                Method method = Activity.class.getDeclaredMethod("convertFromTranslucent");
                method.setAccessible(true);
                method.invoke(activity);
            }
        } catch (Throwable ignored) {
            // not available on this platform: the window keeps its current translucency
        }
    }

    /** Display rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            // ROTATION_0 and any other value give 0.
            default:
                return 0;
        }
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension status_bar_height by name; returns 0 when that resource
        // does not exist.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Pads the view so that its content clears a display cutout (API 28+). */
    public static void calculateNotchPadding(Activity activity, View view) {
        // Display cutouts need API 28, so earlier versions return without change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || view == null) {
            return;
        }
        // Root insets are null until the view is attached, so calling earlier does nothing.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null || insets.getDisplayCutout() == null) {
            return;
        }
        android.view.DisplayCutout cutout = insets.getDisplayCutout();
        // Only left and right come from the cutout, and top and bottom padding keep their values,
        // so a cutout at the top changes nothing here.
        view.setPadding(cutout.getSafeInsetLeft(), view.getPaddingTop(), cutout.getSafeInsetRight(), view.getPaddingBottom());
    }
}
