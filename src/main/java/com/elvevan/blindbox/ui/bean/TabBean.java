/*
 * Adapts a plain title to the tab library's CustomTabEntity for a tab that shows text only.
 */
package com.elvevan.blindbox.ui.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 只有文字的分页标签
 */
public class TabBean implements CustomTabEntity {

    private final String title;

    public TabBean(String title) {
        this.title = title;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        // 0 is not a valid resource id, so both the selected and unselected states have no icon.
        return 0;
    }

    @Override
    public int getTabUnselectedIcon() {
        return 0;
    }
}
