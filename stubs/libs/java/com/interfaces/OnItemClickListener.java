// Stand-in for the OnItemClickListener callback of an unserved UI helper library (package com.interfaces).
package com.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
