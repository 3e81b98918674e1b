// Stand-in for RecyclerViewScrollHelper of an unserved UI helper library (package com.views): scrolls a
// RecyclerView so that the given position is shown.
package com.views;

import android.support.v7.widget.RecyclerView;

public class RecyclerViewScrollHelper {
    public static void scrollToPosition(RecyclerView recyclerView, int position) {
        recyclerView.scrollToPosition(position);
    }
}
