/*
 * A labelled input row built from XML attributes: an optional icon and label on the left, the edit
 * field, an optional tail image and an optional bottom divider. init reads every attribute into
 * locals, recycles the array, inflates the layout into this view, then sets up each child by id. A
 * child is shown or hidden depending on whether its attribute was given, and ids and sizes use -1
 * to mean unset. Callers then reach the inner views through getters, and setOnClickListener is
 * redirected to the tail image.
 */
package com.norsavan.attr;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.norsavan.util.UIUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tallevia.mcki.utils.StringUtils;

public class MyEditText extends LinearLayout {

    private LinearLayout linearLayout;

    //标签（左侧文字）
    private TextView tvLabel;

    //输入框
    private EditText etMain;

    //标签左侧小图片
    private ImageView ibHeader;

    //输入框结尾的小按钮
    private ImageView ibTail;

    /**
     * Bottom divider, shown only when the showLine attribute is true; it is hidden by default.
     */
    private View vLine;

    private Context context;

    public MyEditText(Context context) {
        this(context, null);
    }

    public MyEditText(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MyEditText(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        init(attributeSet);
    }

    private void init(AttributeSet attributeSet) {
        boolean editable;
        Integer imageTailId;
        Integer imageTailWidth;
        Integer imageTailHeight;
        Integer imageHeaderId;
        Integer imageHeaderMarginLeft;
        String text;
        Integer textColorId;
        Integer textSize;
        String hint;
        Integer hintColorId;
        String label;
        Boolean showLine;
        Integer labelColorId;
        Integer bodyBackgroundId;
        // The array is recycled before inflation, so every value is read here first.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.MyEditText);
        try {
            // Ids, integers and dimensions all default to -1, which the code below treats as not
            // set.
            bodyBackgroundId = a.getResourceId(R.styleable.MyEditText_met_a_bodyBackground, -1);
            //默认是可编辑的
            editable = a.getBoolean(R.styleable.MyEditText_met_b_editable, true);
            //输入框末端小按钮的图片
            imageTailId = a.getResourceId(R.styleable.MyEditText_met_l_imageTail, -1);
            // Tail width and height are plain integers passed through UIUtil.dpToPx, and only when
            // both are given.
            imageTailWidth = a.getInteger(R.styleable.MyEditText_met_k_imageTailWidth, -1);
            imageTailHeight = a.getInteger(R.styleable.MyEditText_met_j_imageTailHeight, -1);
            //标签左侧小图片
            imageHeaderId = a.getResourceId(R.styleable.MyEditText_met_d_imageHeader, -1);
            // The left margin is a plain integer handed straight to setMargins, which takes
            // pixels.
            imageHeaderMarginLeft = a.getInteger(R.styleable.MyEditText_met_c_imageHeaderMarginLeft, -1);
            //输入框
            text = a.getString(R.styleable.MyEditText_met_m_text);
            textColorId = a.getResourceId(R.styleable.MyEditText_met_n_textColor, -1);
            // Read as whole pixels, so it is applied later with the pixel unit.
            textSize = a.getDimensionPixelSize(R.styleable.MyEditText_met_o_textSize, -1);
            //输入框提示
            hint = a.getString(R.styleable.MyEditText_met_f_hint);
            hintColorId = a.getResourceId(R.styleable.MyEditText_met_e_hintColor, -1);

            //标签（左侧文字）
            label = a.getString(R.styleable.MyEditText_met_g_label);
            //标签文字颜色
            labelColorId = a.getResourceId(R.styleable.MyEditText_met_h_labelColor, -1);
            // 底部分隔线
            showLine = a.getBoolean(R.styleable.MyEditText_met_i_showLine, false);

        } finally {
            a.recycle();
        }

        // 加载布局资源
        LayoutInflater.from(context).inflate(R.layout.custom_edittext, this);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        if (bodyBackgroundId != -1) {
            linearLayout.setBackgroundResource(bodyBackgroundId);
        }

        // 标签
        tvLabel = (TextView) findViewById(R.id.tv_label);
        // A blank or missing label hides the label view; the label colour is applied only when a
        // label is present.
        if (StringUtils.isNotBlank(label)) {
            tvLabel.setText(label);
            tvLabel.setVisibility(VISIBLE);
            if (labelColorId != null && labelColorId != -1) {
                tvLabel.setTextColor(getResources().getColor(labelColorId));
            }
        } else {
            tvLabel.setVisibility(GONE);
        }
        // 标签（左侧文字）左侧小图片
        ibHeader = (ImageView) findViewById(R.id.ib_header);
        if (imageHeaderId != -1) {
            ibHeader.setImageDrawable(getResources().getDrawable(imageHeaderId));
            ibHeader.setVisibility(VISIBLE);
            if (imageHeaderMarginLeft != null && imageHeaderMarginLeft != -1) {
                // The cast needs the header's layout parameters to be LinearLayout ones. Only the
                // left margin is set, and the other three margins become 0.
                LayoutParams layoutParams = (LayoutParams) ibHeader.getLayoutParams();
                layoutParams.setMargins(imageHeaderMarginLeft, 0, 0, 0);
                ibHeader.setLayoutParams(layoutParams);
            }
        } else {
            ibHeader.setVisibility(GONE);
        }

        // 输入框
        etMain = (EditText) findViewById(R.id.et_main);
        if (StringUtils.isNotBlank(hint)) {
            etMain.setHint(hint);
            // Clicking clears the field when its text equals the hint; for example, text "Name"
            // under hint "Name" becomes empty. This listener exists only when a hint is set.
            etMain.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (etMain.getText().toString().equals(etMain.getHint().toString())) {
                        etMain.setText("");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            if (hintColorId != null && hintColorId != -1) {
                etMain.setHintTextColor(getResources().getColor(hintColorId));
            }
        }
        // Read-only mode removes the input type and all focus, so no keyboard or cursor appears,
        // while the text can still be set from code.
        if (!editable) {
            etMain.setInputType(InputType.TYPE_NULL);
            etMain.setCursorVisible(false);
            etMain.setFocusable(false);
            etMain.setFocusableInTouchMode(false);
        }
        if (textColorId != null && textColorId != -1) {
            etMain.setTextColor(getResources().getColor(textColorId));
        }
        if (textSize != null && textSize != -1) {
            // A 16sp size on a screen with font scale 2 arrives as 32 and is applied as 32 px.
            // Plain setTextSize would read it as 32sp and double it.
            etMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        if (StringUtils.isNotBlank(text)) {
            etMain.setText(text);
        }

        ibTail = (ImageView) findViewById(R.id.ib_tail);
        // 输入框末端小按钮
        if (imageTailId != -1) {
            ibTail.setImageDrawable(getResources().getDrawable(imageTailId));
            ibTail.setVisibility(VISIBLE);
            if (imageTailWidth != -1 && imageTailHeight != -1) {
                // The new parameters replace any margins or weight the layout gave the tail image.
                LayoutParams layoutParams = new LayoutParams(UIUtil.dpToPx(getContext(), imageTailWidth), UIUtil.dpToPx(getContext(), imageTailHeight));
                ibTail.setLayoutParams(layoutParams);
            }
        } else {
            ibTail.setVisibility(GONE);
        }

        vLine = findViewById(R.id.v_line);
        // 底部分隔线
        vLine.setVisibility(showLine ? VISIBLE : GONE);
    }

    public EditText getEtMain() {
        return etMain;
    }

    // header
    public ImageView getIbHeader() {
        return ibHeader;
    }

    public ImageView getIbTail() {
        return ibTail;
    }

    /**
     * Returns the field's current contents, not the XML text attribute.
     */
    public String getText() {
        return etMain.getText().toString();
    }

    public TextView getTvLabel() {
        return tvLabel;
    }

    /**
     * Clicks go to the tail image, not the row, so the body of the view does not react to this
     * listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        //End处的按钮
        ibTail.setOnClickListener(listener);
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {//键盘监听
        etMain.setOnEditorActionListener(listener);
    }

    public void setText(CharSequence text) {
        etMain.setText(text);
    }
}
