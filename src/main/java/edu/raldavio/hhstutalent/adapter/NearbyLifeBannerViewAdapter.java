/*
 * Supplies the pages of a banner ViewPager, with one ImageView per NearbyLifeBannerImageModel.
 * Image loading, clicks and title display are all handed to the listener passed in. Views released
 * by destroyItem go into a cache list, and instantiateItem takes from that list before it creates
 * a new ImageView.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.view.NearbyLifeBannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示轮播图片Adapter
 */
public class NearbyLifeBannerViewAdapter extends PagerAdapter {
    private Context mContext;
    private List<NearbyLifeBannerImageModel> mBanners = new ArrayList<>();
    /**
     * Filled by destroyItem and drained from the front by instantiateItem.
     */
    private ArrayList<ImageView> mImageViewCacheList;
    private NearbyLifeBannerView.NearbyLifeBannerViewListener mImageCycleViewListener;

    public NearbyLifeBannerViewAdapter(Context context,
                                       List<NearbyLifeBannerImageModel> banners,
                                       NearbyLifeBannerView.NearbyLifeBannerViewListener imageCycleViewListener) {
        this.mContext = context;
        this.mBanners = banners;
        this.mImageCycleViewListener = imageCycleViewListener;
        mImageViewCacheList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // When the banner's image is null, the empty string stays the URL and is still used as the
        // tag and passed to displayImage.
        String imageUrl = "";
        if (mBanners != null && mBanners.get(position).getImage() != null) {
            imageUrl = mBanners.get(position).getImage();
        }
        ImageView imageView;
        // Only a newly created view needs full-size layout params and center-crop scaling. Cached
        // views got both when they were first built here, since destroyItem only caches views that
        // instantiateItem returned.
        if (mImageViewCacheList.isEmpty()) {
            imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = mImageViewCacheList.remove(0);
        }
        // 设置图片点击监听
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImageCycleViewListener.onImageClick(mBanners.get(position),
                        position, v);
            }
        });
        imageView.setTag(imageUrl);
        container.addView(imageView);
        mImageCycleViewListener.displayImage(imageUrl, imageView);// 交给用户方法区加载图片
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        // Removed from the pager and kept for the next instantiateItem call.
        container.removeView(view);
        mImageViewCacheList.add(view);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the ImageView itself, so an identity comparison is enough.
        return arg0 == arg1;
    }

    /**
     * Passes the banner at this position and the caller's TextView to the listener. Nothing
     * happens when no listener was given.
     */
    public void displayTitle(int position, TextView mTitle) {
        if (mImageCycleViewListener != null)
            mImageCycleViewListener.displayTitle(mBanners.get(position), mTitle);
    }
}
