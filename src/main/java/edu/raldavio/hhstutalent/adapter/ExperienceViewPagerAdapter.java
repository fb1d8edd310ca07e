/*
 * Supplies pre-built pages to a ViewPager. Each page is a View from the given list: it is added to
 * the container when the pager instantiates its position and removed when the pager destroys it.
 * Because the View itself serves as the page key, isViewFromObject is an identity check.
 */
package edu.raldavio.hhstutalent.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ExperienceViewPagerAdapter extends PagerAdapter {
    private List<View> mViewList;

    public ExperienceViewPagerAdapter(List<View> list) {
        mViewList = list;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mViewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViewList.get(position));
        // The returned view becomes the page key that isViewFromObject later compares against.
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        if(mViewList == null){
            return 0;
        }
        return mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
