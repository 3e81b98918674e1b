/*
 * Starts ImageBrowserActivity with three Images under the "images" extra and a start index of 0.
 * It checks that the ViewPager has one page per image and that the pagination text follows the
 * current page.
 */
package com.obradex.android.image.browser;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norsavan.bag.R;
import com.obradex.android.image.browser.helper.Images;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageBrowserActivityTest {

    @Test
    public void bagPhotosArePagedWithTheirPosition() {
        // as the bag list starts it: a parcelable list under "images", the first page under "index"
        ArrayList<Images> images = new ArrayList<>();
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            Images image = new Images();
            // These addresses are not expected to serve images; only the page count and position
            // matter here.
            image.setSrc("http://127.0.0.1:9/bag/" + name);
            images.add(image);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
        intent.putParcelableArrayListExtra("images", images);
        intent.putExtra("index", 0);

        ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent).setup().get();

        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_browser);
        TextView pagination = (TextView) activity.findViewById(R.id.tv_pagination);
        assertEquals(3, pager.getAdapter().getCount());
        // The pagination is one-based, with position, slash and total on separate lines, so index
        // 0 of 3 reads 1, /, 3.
        assertEquals("1\n/\n3", pagination.getText().toString());

        // Moving to index 2 must update the label through the pager's page change, giving 3 of 3.
        pager.setCurrentItem(2);
        assertEquals("3\n/\n3", pagination.getText().toString());
    }
}
