// Stand-in for WheelPicker (com.aigestudio.wheelpicker, not served by any registry): a working
// wheel over a list of values, built on the platform NumberPicker.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

public class WheelPicker extends NumberPicker {

    public WheelPicker(Context context) {
        super(context);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows these values (their toString()), the first one selected. */
    public void setData(List data) {
        setDisplayedValues(null);
        setMinValue(0);
        if (data == null || data.isEmpty()) {
            setMaxValue(0);
            return;
        }
        String[] values = new String[data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(data.get(i));
        }
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(0);
    }

    public int getCurrentItemPosition() {
        return getValue();
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }
}
