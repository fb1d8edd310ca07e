/*
 * Shows banners in a swiping pager with dot indicators and a title, and advances on its own every
 * three seconds. setImageResources builds one dot per banner, installs an ImageCycleAdapter that
 * asks an ImageCycleViewListener to load images, titles and clicks, and then starts the timer. The
 * timer, the touch listener and GuidePageChangeListener share mPagerIndex and mGuideViews. The
 * timer moves the pager, the page listener maps each selected position to a dot and re-arms the
 * timer when scrolling stops, and touches pause the timer until the finger lifts.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播视图 <br>
 * 详细:自动轮播图片、触摸停止、滑动、触摸翻页 <br/>
 * 文件名:ImageCycleView.java <br/>
 **/
public class ImageCycleView extends LinearLayout {

    private Context mContext;
    private CycleViewPager mBannerPager = null;
    private ImageCycleAdapter mAdvAdapter;
    /**
     * Built with no Looper argument, so it binds to the thread that constructs the view and the
     * timer runnable runs there; posting and removal both go through this one instance.
     */
    private Handler mHandler = new Handler();

    private TextView mTitleView;
    private ImageView mGuideView = null;
    /**
     * One dot per banner, rebuilt by setImageResources; while it is null the timer runnable does
     * nothing and startImageTimerTask posts nothing.
     */
    private ImageView[] mGuideViews = null;
    private LinearLayout mGuideLayout;
    private LinearLayout mGroup;

    private float mScale;
    /**
     * 当前图片的索引号
     */
    private int mPagerIndex = 1;

    /**
     * 图片轮播定时器,3秒钟轮询一次
     */
    private Runnable mImageTimerTask = () -> {
        if (mGuideViews != null) {
            mPagerIndex++;
            // Positions 1 to length are read as real banners and length+1 as the first banner
            // again; with 3 banners, index 3 steps to 4 with animation, and the next run reaches
            // 5, which equals length+2, so it resets.
            if (mPagerIndex == mGuideViews.length + 2) {
                mPagerIndex = 1;
                // The move back to position 1 is made without animation, so it does not show as a
                // scroll back across all the pages.
                mBannerPager.setCurrentItem(mPagerIndex, false);
            } else {
                mBannerPager.setCurrentItem(mPagerIndex);
            }
        }
    };

    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.image_cycle_view_layout, this);

        //资讯标题
        mTitleView = (TextView) findViewById(R.id.image_cycle_view_guide_title);
        //广告容器
        mBannerPager = findViewById(R.id.image_cycle_view_pager_banner);

        //设置定时器
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(500);
        scroller.initViewPagerScroll(mBannerPager);

        //设置监听
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
        // Any touch event other than ACTION_UP cancels the pending advance and ACTION_UP re-arms
        // it; returning false leaves the pager to handle the gesture normally.
        mBannerPager.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                startImageTimerTask();
            } else {
                stopImageTimerTask();
            }
            return false;
        });

        mGuideLayout = (LinearLayout) findViewById(R.id.image_cycle_view_guide_layout);
        mGroup = (LinearLayout) findViewById(R.id.image_cycle_view_guide_group);
    }

    /**
     * 设置原点导航方向
     */
    public void setGuideView(int gravity, Boolean plus) {
        // Only Gravity.RIGHT changes anything; other gravity values leave the title, margin and
        // background as they are. The plus flag picks between a visible title on the mask
        // background and an invisible title that still keeps its space.
        if (gravity == Gravity.RIGHT) {
            if (plus) {
                mTitleView.setVisibility(VISIBLE);

                // The cast assumes mGroup's parent in the inflated layout is a LinearLayout; any
                // other parent type would throw ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mGroup.getLayoutParams();
                layoutParams.rightMargin = Utils.dip2px(mContext, 10.0f);
                mGroup.setLayoutParams(layoutParams);

                mGuideLayout.setBackgroundColor(mContext.getResources().getColor(R.color.picmask_color));
            } else {
                mTitleView.setVisibility(INVISIBLE);
                LinearLayout.LayoutParams layoutParams = (LayoutParams) mGroup.getLayoutParams();
                layoutParams.rightMargin = Utils.dip2px(mContext, 10.0f);
                mGroup.setLayoutParams(layoutParams);
            }
        }
    }


    /**
     * 设置要显示的图片
     *
     * @param adList   ImageCycleAdModel列表
     * @param listener ImageCycleViewListener
     */
    public void setImageResources(List<BannerModel> adList,
                                  ImageCycleViewListener listener) {

        // Clears the dots of any earlier call so repeated calls do not stack indicators; adList
        // must not be null since its size is read directly.
        mGroup.removeAllViews();

        int count = adList.size();

        mGuideViews = new ImageView[count];

        //圆点
        for (int i = 0; i < count; i++) {
            mGuideView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // setMargins takes raw pixels, so this gap of 8 on each side is not scaled by screen
            // density.
            params.setMargins(8, 0, 8, 0);
            mGuideView.setLayoutParams(params);


            mGuideViews[i] = mGuideView;

            if (i == 0) {
                mGuideViews[i].setBackgroundResource(R.drawable.banner_selected_ico);
            } else {
                mGuideViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
            }

            mGroup.addView(mGuideViews[i]);
        }

        //广告适配
        mAdvAdapter = new ImageCycleAdapter(mContext, adList, listener);
        mBannerPager.setAdapter(mAdvAdapter);

        if (mGuideViews != null && mGuideViews.length > 1) {
            mBannerPager.setScrollble(true);
        } else {
            mBannerPager.setScrollble(false);
        }

        // For zero or one banner this posts nothing, so a single image never auto-advances.
        startImageTimerTask();
    }

    /**
     * 开始图片滚动
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 停止图片滚动
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 开始轮播
     */
    private void startImageTimerTask() {
        // Removing before posting keeps at most one pending run of the timer on mHandler, however
        // often this is called from touches, idle scrolls and setImageResources.
        if (mGuideViews != null && mGuideViews.length > 1) {
            stopImageTimerTask();
            mHandler.postDelayed(mImageTimerTask, 3000);
        }
    }

    /**
     * 停止轮播
     */
    private void stopImageTimerTask() {
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 广告翻页适配器
     */
    private class ImageCycleAdapter extends PagerAdapter {

        private List<BannerModel> mBanners = new ArrayList<>();
        private Context mContext;
        private ImageCycleViewListener mImageCycleViewListener;

        /**
         * Holds ImageViews handed back by destroyItem; instantiateItem takes from the front of
         * this list before creating new ones, so pages reuse views instead of allocating one per
         * position.
         */
        private ArrayList<ImageView> mImageViewCacheList;

        public ImageCycleAdapter(Context context, List<BannerModel> adList,
                                 ImageCycleViewListener listener) {
            mContext = context;
            mBanners = adList;
            mImageCycleViewListener = listener;
            mImageViewCacheList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mBanners.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            //已缓存，则轮询
            ImageView imageView = null;
            String imageUrl = "";
            if (mBanners != null && mBanners.get(position).getImage() != null) {
                imageUrl = mBanners.get(position).getImage().getUrl();
            }
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView = mImageViewCacheList.remove(0);
            }

            //设置图片点击事件
            imageView.setOnClickListener(v -> mImageCycleViewListener.onImageClick(mBanners.get(position),
                    position, v));

            imageView.setTag(imageUrl);
            container.addView(imageView);
            // The listener is called here without a null check, so setImageResources needs a
            // non-null listener for any page to be built.
            mImageCycleViewListener.displayImage(imageUrl, imageView);

            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            // The removed view goes to the cache for the next instantiateItem, which resets its
            // click listener and tag.
            mImageViewCacheList.add(view);
        }

        public void displayTitle(int position, TextView view) {
            if (mImageCycleViewListener != null) {
                mImageCycleViewListener.displayTitle(mBanners.get(position), view);
            }
        }

    }

    /**
     * 按钮导航适配器
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Re-arms the timer whenever the pager settles, including after an animated change
            // made by the timer itself, which keeps the cycle going.
            if (arg0 == ViewPager.SCROLL_STATE_IDLE) {
                startImageTimerTask();
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            int newPosition = 0;

            // Position 0 maps to the last dot and length+1 to the first; others map to position-1.
            // With 3 banners, position 0 lights dot 2, position 4 dot 0, and position 2 dot 1.
            if (arg0 == 0) {
                newPosition = mGuideViews.length - 1;
            } else if (arg0 == mGuideViews.length + 1) {
                newPosition = 0;
            } else {
                newPosition = arg0 - 1;

                // mPagerIndex is updated only for positions 1 to length, so the timer's next step
                // continues from where a swipe left the pager.
                mPagerIndex = arg0;
            }

            mGuideViews[newPosition].setBackgroundResource(R.drawable.banner_selected_ico);
            for (int i = 0; i < mGuideViews.length; i++) {
                if (newPosition != i) {
                    mGuideViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
                }
            }

            if (mAdvAdapter != null) {
                mAdvAdapter.displayTitle(newPosition, mTitleView);
            }

        }

    }

    /**
     * Implemented by the caller: displayImage loads an image into a pager page, displayTitle fills
     * the shared title view when a page is selected, and onImageClick reports the banner, its
     * index and the clicked view.
     */
    public interface ImageCycleViewListener {

        public void displayImage(String imageURL, ImageView imageView);

        public void displayTitle(BannerModel model, TextView titleView);

        public void onImageClick(BannerModel model, int postion, View imageView);

    }

}
