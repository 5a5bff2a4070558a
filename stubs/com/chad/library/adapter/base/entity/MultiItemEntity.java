// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), not served in its 2.x form:
// a small working replacement written from this app's calls.
package com.chad.library.adapter.base.entity;

/**
 * A row of a {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}: its type picks the layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
