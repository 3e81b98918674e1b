/*
 * Image view that always draws with the MATRIX scale type and routes scale type requests to an
 * ImageGestureInterceptor. The interceptor is updated whenever the frame changes or a new
 * drawable, resource or URI is set. setImageUrl strips the file protocol prefix and loads the
 * image through Glide, which in turn sets the drawable.
 */
package com.obradex.android.image.browser.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obradex.android.image.browser.R;
import com.obradex.android.image.browser.helper.ImageGestureInterceptor;

public class GestureImageView extends AppCompatImageView {
    private static final String FILE_HEADER = "file://";

    private ImageGestureInterceptor mInterceptor;
    /**
     * Holds a scale type requested before the interceptor exists, for example by the superclass
     * constructor.
     */
    private ScaleType               mScaleType;

    public GestureImageView(Context context) {
        this(context, null);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initialize();
    }

    private void initialize() {
        // Created only after the superclass constructor returns, which is why every override
        // checks for null.
        mInterceptor = new ImageGestureInterceptor(this);

        // Calls the superclass directly, because the override would forward the value to the
        // interceptor instead of applying it to the view.
        super.setScaleType(ScaleType.MATRIX);

        // Forwards any scale type cached during construction now that the interceptor exists.
        if (mScaleType != null) {
            setScaleType(mScaleType);
            mScaleType = null;
        }
    }

    /**
     * 移除href中的file协议头
     */
    private String parseFileHeader(String href) {
        return href == null ? null : href.replace(FILE_HEADER, "");
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // setFrame returns true when the view's position or size changed.
        boolean result = super.setFrame(l, t, r, b);

        // 参数发生了改变的话需要重新开始写算
        if (result) mInterceptor.update();

        return result;
    }

    /**
     * 使用setImageDrawable设置图片时需要重新更新拦截类的参数
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);

        if (mInterceptor != null) mInterceptor.update();
    }

    /**
     * 使用setImageResource设置图片时需要重新更新拦截类的参数
     */
    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);

        if (mInterceptor != null) mInterceptor.update();
    }

    /**
     * 使用setImageURI设置图片时需要重新更新拦截类的参数
     */
    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);

        if (mInterceptor != null) mInterceptor.update();
    }

    public void setImageUrl(final String href) {
        if (getContext() == null) return;

        String src = parseFileHeader(href);

        // Shows the placeholder while loading and the broken-image drawable on failure. DATA
        // caches the unmodified source data on disk. into(this) sets the result through
        // setImageDrawable, which updates the interceptor.
        Glide.with(getContext())
             .load(src)
             .placeholder(R.drawable.com_obradex_android_image_browser_placeholder)
             .error(R.drawable.com_obradex_android_image_browser_image_broken)
             .diskCacheStrategy(DiskCacheStrategy.DATA)
             .into(this);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // 在设置scaletype之前，拦截类尚未初始化，故先进行缓存，初始化完成后再进行设置
        if (mInterceptor == null) {
            mScaleType = scaleType;
        } else {
            mInterceptor.setScaleType(scaleType);
        }
    }

}
