/*
 * Static helpers for Android views that keep no state and read the context's display metrics or
 * resources on each call. They fill spinners from string arrays, convert between dp, pixels and
 * millimetres, read the screen and status-bar sizes, size a ListView to its rows and set a
 * SwipeRefreshLayout's colours.
 */
package com.norsavan.util;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * View and size helpers.
 */
public class UIUtil {

    /** Fills the spinner with the values (simple spinner items). */
    public static void setSpinnerValue(Context context, Spinner spinner, String[] values) {
        // Both ArrayAdapter layouts are the platform's plain text rows: one for the closed spinner
        // and one for the open list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /** Fills the spinner with the values; the selected item's text has the given colour. */
    public static void setSpinnerValue(Context context, Spinner spinner, String[] values, final int textColor) {
        // The anonymous subclass overrides only getView, so only the closed spinner's shown item
        // takes textColor. Rows in the open dropdown come from getDropDownView and keep their
        // default colour.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, values) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                // The check guards against a row view that is not a TextView; such a view is
                // returned without a colour.
                if (v instanceof TextView) {
                    ((TextView) v).setTextColor(textColor);
                }
                return v;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * applyDimension multiplies dp by the display density and Math.round rounds the result, so 10
     * dp at density 1.5 gives 15 px.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Converts a pixel size to dp. */
    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest value for non-negative input: 50 px
        // at density 3.0 is 16.67, plus 0.5 gives 17.17, so the result is 17. Negative input is
        // truncated toward zero instead.
        return (int) (px / density + 0.5f);
    }

    /** Millimetres to pixels on this screen. */
    public static float mm2px(Context context, float mm) {
        // The result is left as a float without rounding, because a millimetre rarely maps to a
        // whole number of pixels.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, mm,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the method then
        // reports a height of 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Makes a list inside a scroll view as high as all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing a null convertView makes the adapter build a fresh view for every row, so
            // this loop costs one inflation per item.
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height with
            // no width or height limit.
            item.measure(0, 0);
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, giving count-1 of them. Three rows of 40 px with a 2 px
        // divider come to 124 px. The max(0, …) keeps an empty adapter at height 0.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }

    public static void setRefreshProgressColor(SwipeRefreshLayout layout) {
        // The refresh spinner cycles through these four colours in order.
        layout.setColorSchemeColors(Color.BLUE, Color.GREEN, Color.RED, Color.YELLOW);
    }
}
