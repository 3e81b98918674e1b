/*
 * Shows a list of images in a pager with a "current / total" label, built from an inflated layout.
 * loadImage sets a new adapter over the list, selects the requested page and writes the label. It
 * also replaces the single page-change listener that rewrites the label on every page switch. The
 * label has three lines, the page number, a slash and the count.
 */
package com.obradex.android.image.browser;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obradex.android.image.browser.helper.ImageBrowserAdapter;
import com.obradex.android.image.browser.ui.ImageBrowserViewPager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;
import java.util.Locale;

public class ImageBrowserView extends FrameLayout {

    private ImageBrowserViewPager mViewPager;
    private TextView              mPagination;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public ImageBrowserView(@NonNull Context context) {
        this(context, null);
    }

    public ImageBrowserView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageBrowserView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.com_obradex_android_image_browser, this);

        mViewPager = (ImageBrowserViewPager) findViewById(R.id.vp_image_browser);
        mPagination = (TextView) findViewById(R.id.tv_pagination);
    }

    public void loadImage(List list) {
        loadImage(list, 0);
    }

    public void loadImage(final List list, int pageSelected) {
        // Returns early when the inflated layout has no pager with the expected id.
        if (mViewPager == null) return;

        // An index past the end falls back to the first page. With an empty list the index becomes
        // 0 and the label reads 1 over 0.
        if (pageSelected >= list.size()) pageSelected = 0;

        ImageBrowserAdapter adapter = new ImageBrowserAdapter(list);

        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(pageSelected);

        // For page index 2 of five images this gives "3\n/\n5". The page number is turned into a
        // string first, so it fills the %s.
        String result = String.format(Locale.CHINA, "%s\n/\n%d", pageSelected+1+"", list.size());
        mPagination.setText(result);

        // Only one listener is kept, so repeated loads do not stack listeners that each refer to
        // an older list.
        if (mPageChangeListener != null) mViewPager.removeOnPageChangeListener(mPageChangeListener);
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls wrap the label update.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                if (mPagination != null) {
                    // Uses the list passed to this loadImage call, so the total is the size at
                    // load time.
                    String result = String.format(Locale.CHINA, "%s\n/\n%d", position + 1 + "", list.size());
                    mPagination.setText(result);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);
    }

}
