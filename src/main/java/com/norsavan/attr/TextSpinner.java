/*
 * A compound view that pairs a text label with a Spinner; init inflates them into this layout and
 * finds them by id. Each constructor stores the context before init, which needs it for inflation.
 * Text, colour, size and click calls go to the label, and setBackgroundColor recolours the
 * container's drawable. Item callbacks are adapted from the spinner's selection events.
 */
package com.norsavan.attr;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsavan.bag.R;

public class TextSpinner extends LinearLayout {

    private LinearLayout linearLayout;

    private TextView mTextView;
    private Spinner mSpinner;

    private Context context;

    public TextSpinner(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public TextSpinner(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public TextSpinner(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.text_spinner, this);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mTextView = (TextView) findViewById(R.id.textview);
        mSpinner = (Spinner) findViewById(R.id.spinner);
    }

    public Spinner getSpinner() {
        return mSpinner;
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    public TextView getTextView() {
        return mTextView;
    }

    @Override
    public void setBackgroundColor(int color) {
        // The container's background must be a GradientDrawable. Recolouring keeps its shape, and
        // any other drawable type fails the cast.
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable.setColor(color);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Only the label reacts to this listener; the spinner keeps its own touch handling.
        mTextView.setOnClickListener(listener);
    }

    public void setOnItemClickListener(final AdapterView.OnItemClickListener listener) {
        // Adapts an item-click listener onto selection events, so it fires whenever the selected
        // item changes. Passing null removes the listener, and clearing the selection calls
        // nothing.
        mSpinner.setOnItemSelectedListener(listener == null ? null : new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(parent, view, position, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        mTextView.setTextColor(color);
    }

    /**
     * The value uses TextView's default unit, scaled pixels.
     */
    public void setTextSize(float dimension) {
        mTextView.setTextSize(dimension);
    }
}
