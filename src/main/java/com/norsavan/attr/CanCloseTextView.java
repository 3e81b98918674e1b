/*
 * A compound view that inflates a text-and-close-button layout into itself and hides itself when
 * the button is pressed. Each constructor stores the context before calling init, because init
 * inflates with it and then finds the container, text and button by id. Text, click and background
 * calls are passed to those inner views. The close behaviour can be kept with an added callback,
 * or replaced outright.
 */
package com.norsavan.attr;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CanCloseTextView extends LinearLayout {

    private LinearLayout linearLayout;

    private TextView mTextView;
    private ImageButton mImageButton;

    private Context context;

    public CanCloseTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CanCloseTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    public CanCloseTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(context).inflate(R.layout.can_close_textview, this);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        mTextView = (TextView) findViewById(R.id.textview);
        mImageButton = (ImageButton) findViewById(R.id.imagebutton);

        // Default close action: GONE hides the view and also releases its layout space.
        mImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setVisibility(View.GONE);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public String getText() {
        return mTextView.getText().toString();
    }

    /**
     * Recolours the existing background drawable rather than replacing it, so its shape stays. The
     * cast fails if the layout gives the container any background other than a GradientDrawable.
     */
    @Override
    public void setBackgroundColor(int color) {
        GradientDrawable gradientDrawable = (GradientDrawable) linearLayout.getBackground();
        gradientDrawable.setColor(color);
    }

    /**
     * Clicks reach only the text, so the close button keeps its own listener.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mTextView.setOnClickListener(listener);
    }

    /**
     * Replaces the default listener with one that still hides the view first and then notifies the
     * caller, so the listener must not be null.
     */
    public void setOnCloseListener(final OnClickListerner listerner) {

        mImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                setVisibility(View.GONE);
                listerner.onClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Replaces the close listener entirely, so the view is no longer hidden unless the given
     * listener does that itself.
     */
    public void setRightButtonListener(OnClickListener listener) {
        mImageButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    public interface OnClickListerner {

        void onClick(View view);
    }
}
