// Stand-in for recyclerview-animators (jp.wasabeef, not served by any registry): RecyclerView's
// default item animator (fades instead of sliding rows in from above).
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class SlideInDownAnimator extends DefaultItemAnimator {
}
