/*
 * Immutable pair of a page title and a layout resource id, created only through of. initiate
 * inflates a new view on every call, using container for layout params without attaching to it.
 */
package edu.raldavio.hhstutalent.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager 的一页：标题和页面的布局资源
 */
public class ViewPagerItem {

    private final CharSequence title;
    private final int resource;

    private ViewPagerItem(CharSequence title, int resource) {
        this.title = title;
        this.resource = resource;
    }

    public static ViewPagerItem of(CharSequence title, int resource) {
        return new ViewPagerItem(title, resource);
    }

    public CharSequence getTitle() {
        return title;
    }

    /**
     * 用布局资源生成页面视图（不加入 container）
     */
    public View initiate(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(resource, container, false);
    }
}
