/*
 * Pager adapter that builds one full-size zoomable image view per page. instantiateItem creates
 * the view, lets the subclass fill it through setupImageView and adds it to the container. The
 * view itself then serves as the page key, which destroyItem removes and isViewFromObject matches.
 */
package edu.raldavio.hhstutalent.view.imageviewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * 每页一张可缩放图片的适配器；子类给出页数，并在 setupImageView 中为每页加载图片
 */
public abstract class ImagePagerAdapter extends PagerAdapter {

    protected Context mContext;

    public ImagePagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * 为 position 页的图片控件加载图片、设置监听
     */
    protected abstract void setupImageView(ImageViewTouchForPager imageView, int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewTouchForPager imageView = new ImageViewTouchForPager(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setupImageView(imageView, position);
        container.addView(imageView);
        // Returning the view itself is what lets isViewFromObject compare by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
