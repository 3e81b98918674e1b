/*
 * Uses an ImageBrowserView as the whole content view and passes it the image list and start page
 * read from the launching intent.
 */
package com.obradex.android.image.browser;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen image browser. Extras: {@code "images"} (a parcelable ArrayList of
 * {@link com.obradex.android.image.browser.helper.Images}) and {@code "index"} (the page to open).
 */
public class ImageBrowserActivity extends AppCompatActivity {

    public static final String PARAM_KEY_IMAGES = "images";

    public static final String PARAM_KEY_INDEX = "index";

    private ImageBrowserView mImageBrowserView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageBrowserView = new ImageBrowserView(this);
        setContentView(mImageBrowserView);

        // A raw List is used because the extra holds Images parcelables. A missing extra becomes
        // an empty list, so loadImage never receives null.
        List images = getIntent().getParcelableArrayListExtra(PARAM_KEY_IMAGES);
        if (images == null) {
            images = new ArrayList();
        }
        // The start page is 0 when no index extra is present.
        mImageBrowserView.loadImage(images, getIntent().getIntExtra(PARAM_KEY_INDEX, 0));
    }
}
