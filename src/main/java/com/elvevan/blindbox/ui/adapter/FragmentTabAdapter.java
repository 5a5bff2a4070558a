/*
 * Lets callers pass page titles as a List instead of an array; the list is copied into an array
 * and all paging behavior is inherited from MyPagerAdapter.
 */
package com.elvevan.blindbox.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 标签页 ViewPager 适配器：同 MyPagerAdapter，标题以列表给出
 */
public class FragmentTabAdapter extends MyPagerAdapter {

    public FragmentTabAdapter(@NonNull FragmentManager manager, List<Fragment> fragments, List<String> titles) {
        // titles must not be null, because toArray is called on it directly.
        super(manager, fragments, titles.toArray(new String[0]));
    }
}
