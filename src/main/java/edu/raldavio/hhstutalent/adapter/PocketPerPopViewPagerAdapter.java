/*
 * Pager adapter that serves one fragment per page from the list given at construction, which is
 * held by reference and not copied.
 */
package edu.raldavio.hhstutalent.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 口袋人物详情卡片的翻页适配器：每页一个 Fragment
 */
public class PocketPerPopViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public PocketPerPopViewPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages, so getItem is never asked for a position.
        return mFragments == null ? 0 : mFragments.size();
    }
}
