// Stand-in for BaseRecyclerViewAdapterHelper (com.github.CymChad, not served by any registry):
// an item that says which row type it is.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
