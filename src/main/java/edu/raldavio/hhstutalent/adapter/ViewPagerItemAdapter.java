/*
 * Pager adapter that builds each page from a ViewPagerItems entry when the pager asks for it, and
 * records the live view by position so getPage can reach it; page titles come from the same
 * entries. The inflater is taken from the items' context once, at construction.
 */
package edu.raldavio.hhstutalent.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import edu.raldavio.hhstutalent.view.ViewPagerItem;
import edu.raldavio.hhstutalent.view.ViewPagerItems;

/**
 * 按 ViewPagerItems 生成页面的适配器；已生成的页面可用 getPage 取得，页面标题即各项的标题
 */
public class ViewPagerItemAdapter extends PagerAdapter {

    private final ViewPagerItems pages;
    /**
     * Holds only the pages that are currently attached: instantiateItem puts a page and
     * destroyItem removes it, so a position the pager has dropped reads back as null.
     */
    private final SparseArray<View> holder = new SparseArray<View>();
    private final LayoutInflater inflater;

    public ViewPagerItemAdapter(ViewPagerItems pages) {
        this.pages = pages;
        this.inflater = LayoutInflater.from(pages.getContext());
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getPagerItem(position).initiate(inflater, container);
        container.addView(view);
        holder.put(position, view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        holder.remove(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    /**
     * 取得已生成的页面，尚未生成或已销毁时为 null
     */
    public View getPage(int position) {
        return holder.get(position);
    }

    /**
     * A single lookup shared by instantiateItem and getPageTitle, so both read the same entry for
     * a given position.
     */
    protected ViewPagerItem getPagerItem(int position) {
        return pages.get(position);
    }
}
