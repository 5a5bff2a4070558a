/*
 * Holds one row for a multi-type list adapter: getItemType returns itemType (LEFT or RIGHT) to
 * pick the row layout, and the other fields carry what the row shows.
 */
package com.elvevan.blindbox.ui;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MakeBoxEntity implements MultiItemEntity {
    public static final int LEFT=1;
    public static final int RIGHT=2;
    public String content;
    public  int contentType;  //0文字，1，图片，2，动图
    public String tips;
    public int itemType;

    /**
     * itemType and contentType are both ints, so passing them in swapped order still compiles.
     */
    public MakeBoxEntity(String content, int itemType,String tips ,int contentType) {
        this.content = content;
        this.itemType = itemType;
        this.tips = tips;
        this.contentType = contentType;
    }


    @Override
    public int getItemType() {
        return itemType;
    }
}
