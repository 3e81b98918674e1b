/*
 * Pager adapter that creates one GestureImageView for each list entry and passes it an image
 * source string. An entry can be an Images object or a Map with a "src" key. instantiateItem adds
 * the view to the container and returns it as the page key, and destroyItem removes it again.
 */
package com.obradex.android.image.browser.helper;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obradex.android.image.browser.ui.GestureImageView;
import com.obradex.android.utility.MapUtil;

import java.util.List;
import java.util.Map;

public class ImageBrowserAdapter extends PagerAdapter {

    private List mImageList;

    public ImageBrowserAdapter(List imageList) {
        mImageList = imageList;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // With a null or empty list nothing is removed.
        if (mImageList == null || mImageList.size() == 0)
            return;

        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mImageList == null ? 0 : mImageList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        GestureImageView imageView = new GestureImageView(container.getContext());

        // Entries of any other type load an empty source.
        String src = "";

        Object image = mImageList.get(position);
        if (image instanceof Images) {
            src = ((Images)image).getSrc();
        } else if (image instanceof Map) {
            Map map = (Map) image;
            src = MapUtil.getValue("src", map, "");
        }

        imageView.setImageUrl(src);
        container.addView(imageView);

        return imageView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so the page key is compared by identity.
        return view == object;
    }

}
