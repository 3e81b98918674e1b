// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served by any registry):
// an item with sub items that the adapter can show and hide.
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
