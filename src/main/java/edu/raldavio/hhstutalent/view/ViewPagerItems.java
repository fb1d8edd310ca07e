/*
 * ArrayList of ViewPagerItem that also carries the Context passed at construction, which cannot be
 * changed afterwards.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;

import java.util.ArrayList;

/**
 * ViewPager 各页的列表，带有生成页面视图所用的 Context
 */
public class ViewPagerItems extends ArrayList<ViewPagerItem> {

    private final Context context;

    public ViewPagerItems(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
