/*
 * Pager adapter over a fixed list of fragments, where each page's title comes from the array at
 * the same index.
 */
package edu.raldavio.hhstutalent.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 毕业论文页签：每页一个 Fragment，标题按位置取
 */
public class PaperFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] tabTitles;

    public PaperFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] tabTitles) {
        super(fm);
        this.fragments = fragments;
        this.tabTitles = tabTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs at least as many entries as there are fragments; a shorter array throws
        // ArrayIndexOutOfBoundsException here for the later pages.
        return tabTitles[position];
    }
}
