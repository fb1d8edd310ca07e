/*
 * Pager adapter whose pages are prebuilt views. A page's view is added to the container when the
 * pager needs it and removed when it leaves, while the list keeps the view so it can be added
 * again later.
 */
package edu.raldavio.hhstutalent.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 以一组现成的视图作为页面的适配器（引导页）
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view object itself, because instantiateItem returns the view
        // as its key.
        return view == object;
    }
}
