/*
 * Tags a list entry with a view-type code, 1, 2 or 3 by the constants, so a multi-type list
 * adapter can pick its layout through getItemType.
 */
package com.elvevan.blindbox.ui.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MineBoxEntity implements MultiItemEntity {

    public static final int MINE_BOX_TYPE = 1;
    public static final int MINE_BOX_DYN_T = 2;
    public static final int MINE_BOX_TYPE_O = 3;

    public int itemType;

    public MineBoxEntity(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
