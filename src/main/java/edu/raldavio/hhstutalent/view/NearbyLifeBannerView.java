/*
 * Drives an auto-advancing banner pager for NearbyLifeBannerImageModel items, with dot indicators
 * and a title, built from the same layout as ImageCycleView. setNearbyBannerImageResources creates
 * one dot per banner, installs a NearbyLifeBannerViewAdapter that receives the
 * NearbyLifeBannerViewListener, and starts a three-second timer on mHandler. The timer, the touch
 * listener and GuidePageChangeListener share mPagerIndex and mGuideViews: the timer advances the
 * pager, the page listener turns pager positions into dot indexes and re-arms the timer when
 * scrolling stops, and touches pause the timer until the finger lifts.
 */
package edu.raldavio.hhstutalent.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.NearbyLifeBannerViewAdapter;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class NearbyLifeBannerView extends LinearLayout {

    private Context mContext;
    private CycleViewPager mBannerPager = null;
    private NearbyLifeBannerViewAdapter mAdvAdapter;
    private Handler mHandler = new Handler();

    private TextView mTitleView;
    private ImageView mGuideView = null;
    /**
     * Null until banners are set; the timer and startImageTimerTask both check it, so neither acts
     * before setNearbyBannerImageResources.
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
            // With 2 banners the index runs 2, then 3 (animated to the position read as the first
            // dot), then 4, which equals length+2, so it resets to 1 without animation.
            if (mPagerIndex == mGuideViews.length + 2) {
                mPagerIndex = 1;
                mBannerPager.setCurrentItem(mPagerIndex, false);
            } else {
                mBannerPager.setCurrentItem(mPagerIndex);
            }
        }
    };

    /**
     * 触屏监听
     */
    View.OnTouchListener mOnTouchListener = (view, event) -> {
        // Returning false lets the pager still receive the touch; every event other than
        // ACTION_UP, including ACTION_CANCEL, removes the pending advance.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            startImageTimerTask();
        } else {
            stopImageTimerTask();
        }
        return false;
    };

    public NearbyLifeBannerView(Context context) {
        super(context);
    }

    public NearbyLifeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mScale = context.getResources().getDisplayMetrics().density;
        LayoutInflater.from(context).inflate(R.layout.image_cycle_view_layout, this);

        //资讯标题
        mTitleView = (TextView) findViewById(R.id.image_cycle_view_guide_title);
        //广告容器
        mBannerPager = (CycleViewPager) findViewById(R.id.image_cycle_view_pager_banner);

        //设置定时器
        ViewPagerScroller scroller = new ViewPagerScroller(context);
        scroller.setScrollDuration(500);
        scroller.initViewPagerScroll(mBannerPager);

        //设置监听
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
        mBannerPager.setOnTouchListener(mOnTouchListener);

        mGuideLayout = (LinearLayout) findViewById(R.id.image_cycle_view_guide_layout);
        mGroup = (LinearLayout) findViewById(R.id.image_cycle_view_guide_group);
    }

    /**
     * 设置原点导航方向
     */
    public void setGuideView(int gravity, Boolean plus) {
        // Unlike the right-gravity branch below, the dot group's gravity is applied for every
        // value passed in.
        mGroup.setGravity(gravity);
        if (gravity == Gravity.RIGHT) {
            if (plus) {
                mTitleView.setVisibility(VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LayoutParams) mGroup.getLayoutParams();
                layoutParams.rightMargin = Utils.dip2px(mContext, 10.0f);
                mGroup.setLayoutParams(layoutParams);

                mGuideLayout.setBackgroundColor(mContext.getResources().getColor(R.color.picmask_color));
            } else {
                // GONE frees the title's space; the right margin and mask background are left as
                // they were.
                mTitleView.setVisibility(GONE);
            }
        }
    }


    /**
     * 设置要显示的图片
     *
     * @param adList   ImageCycleAdModel列表
     * @param listener ImageCycleViewListener
     */
    public void setNearbyBannerImageResources(List<NearbyLifeBannerImageModel> adList,
                                              NearbyLifeBannerViewListener listener) {

        // Earlier dots are dropped first so a repeated call shows only the new list; an empty list
        // gives no dots and no timer.
        mGroup.removeAllViews();

        int count = adList.size();

        mGuideViews = new ImageView[count];

        //圆点
        for (int i = 0; i < count; i++) {
            mGuideView = new ImageView(mContext);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // These margins are raw pixels, 8 on each side, not scaled by density.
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
        mAdvAdapter = new NearbyLifeBannerViewAdapter(mContext, adList, listener);
        mBannerPager.setAdapter(mAdvAdapter);

        // Two or more banners are needed for swiping to be enabled.
        if (mGuideViews != null && mGuideViews.length > 1) {
            mBannerPager.setScrollble(true);
        } else {
            mBannerPager.setScrollble(false);
        }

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
        // Cancelling first keeps a single pending advance no matter how many callers re-arm it.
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
     * 按钮导航适配器
     */
    private class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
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

            if (arg0 == 0) {
                // Position 0 lights the last dot and length+1 the first; with 4 banners, positions
                // 0, 1, 3 and 5 light dots 3, 0, 2 and 0.
                newPosition = mGuideViews.length - 1;
            } else if (arg0 == mGuideViews.length + 1) {
                newPosition = 0;
            } else {
                newPosition = arg0 - 1;

                // Only real positions are recorded, so a swipe moves where the next timer step
                // starts.
                mPagerIndex = arg0;
            }

            mGuideViews[newPosition].setBackgroundResource(R.drawable.banner_selected_ico);
            for (int i = 0; i < mGuideViews.length; i++) {
                if (newPosition != i) {
                    mGuideViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
                }
            }

            if (mAdvAdapter != null) {
                // The adapter receives the dot index, not the pager position.
                mAdvAdapter.displayTitle(newPosition, mTitleView);
            }

        }

    }

    /**
     * Passed unchanged to NearbyLifeBannerViewAdapter; this view itself never calls it.
     */
    public interface NearbyLifeBannerViewListener {

        public void displayImage(String imageURL, ImageView imageView);

        public void displayTitle(NearbyLifeBannerImageModel model, TextView titleView);

        public void onImageClick(NearbyLifeBannerImageModel model, int postion, View imageView);

    }

}
