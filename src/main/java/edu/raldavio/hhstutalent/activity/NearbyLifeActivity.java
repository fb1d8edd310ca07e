/*
 * Shows a nearby-life screen: a list of recommended shops with three header views above it, an
 * image banner, a paged menu of service grids and a tip bar. The first window focus posts a
 * delayed message whose handler checks GPS and then either loads everything or shows a two-button
 * prompt that leads to the location settings. Banner, menu and shop requests each run on their own
 * new thread, which turns the response into a Message and posts it to mHandler. mHandler then
 * updates the views on the main thread and closes the shared progress dialog. Location fixes reach
 * the same handler through the LocationUtils callback and are stored for later shop requests.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExperienceGridViewAdapter;
import edu.raldavio.hhstutalent.adapter.ShopsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExperienceBasicData;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.model.RequestRecommendedShops;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeBanners;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeMenus;
import edu.raldavio.hhstutalent.model.ResponseShops;
import edu.raldavio.hhstutalent.model.ShopSummaryModel;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.NearbyLifeBannerView;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class NearbyLifeActivity extends ActivityBase implements
        WaterfallListView.IWaterfallListViewListener {
    /**
     * Banner outcome codes chosen by searchBanner. The handler only reacts to success, which shows
     * the images, and to a non-zero code, which toasts the description. The data-null,
     * response-null and exception codes just fall through to closing the progress dialog.
     */
    private final int WHAT_BANNER_RESPONSE_DATA_SECCESS = 0x10;
    private final int WHAT_BANNER_RESPONSE_DATA_NULL = 0x11;
    private final int WHAT_BANNER_RESPONSE_CODE_NOT_ZERO = 0x12;
    private final int WHAT_BANNER_RESPONSE_NULL = 0x13;
    private final int WHAT_BANNER_EXCEPTION = 0x14;
    /**
     * Menu outcome codes chosen by searchMenu, in a range kept apart from the banner and shop
     * codes. The handler has cases only for success and non-zero code; the others fall through to
     * closing the progress dialog.
     */
    private final int WHAT_MENU_RESPONSE_DATA_SECCESS = 0x24;
    private final int WHAT_MENU_RESPONSE_DATA_NULL = 0x25;
    private final int WHAT_MENU_RESPONSE_CODE_NOT_ZERO = 0x26;
    private final int WHAT_MENU_RESPONSE_NULL = 0x27;
    private final int WHAT_MENU_EXCEPTION = 0x28;
    // 加载到数据
    private final int WHAT_LOAD = 1;
    // 没有数据
    private final int WHAT_LOAD_EMPTY = 2;
    // 操作失败
    private final int WHAT_LOAD_FAILED = 3;
    // 操作出现异常
    private final int WHAT_LOAD_ERROR = 4;
    // 界面更新操作
    private final int WHAT_UPDATE = 13;
    // 第一次启动操作
    private final int WHAT_DELAY = 14;
    //GPS_Open
    private final int GPS_REQUEST_CODE = 2;
    /**
     * Buttons of the shared popup. Their tags, set in firstLoad before the popup opens, tell
     * cancelBtnAction and sureBtnAction which prompt was answered.
     */
    private Button btnCancle, btnSure;
    private TextView popTip;
    private PopupWindow pop;
    /**
     * 商家列表控件
     */
    private WaterfallListView mNearbyLifeView;
    private ProgressDialog mDialog;
    private NearbyLifeBannerView mBannerView;
    /**
     * Stays null until a banner list has been shown. onResume and onPause take a non-null value to
     * mean that image cycling is worth starting or pausing.
     */
    private List<NearbyLifeBannerImageModel> mBanners = null;

    private ViewPager mMenuBannerView;
    private LinearLayout mGuideLayout;
    private LinearLayout mPointLayout;
    /**
     * 自定义分页选项卡切换适配器
     */
    private ExperienceGridViewAdapter mMenuGridViewAdapter;
    /**
     * Holds one GridView per menu page. The PagerAdapter reads it directly, so it must be rebuilt
     * before notifyDataSetChanged is called.
     */
    private List<View> mMenuBannerViewList;
    /**
     * Flat list of menu entries. Every page's grid adapter receives this whole list, and the grid
     * item click listener reads from it by position.
     */
    private List<ExperienceBasicData> mMenuBanners = null;
    private PagerAdapter mPagerAdapter;

    /**
     * 商家列表数据
     */
    private List<ShopSummaryModel> mShopsList;
    private RelativeLayout tipRl;
    private ShopsAdapter adapter;

    //当前位置
    private GpsModel location;


    /**
     * Key of the menu list currently rendered, built by Utils.makeListIndex. An empty string means
     * no menu is shown, so the next non-empty response always rebuilds the pages.
     */
    private String curMenuStr = "";

    /**
     * Page indicator dots, one per menu page. The array length equals mpageCount, and
     * onPageSelected indexes into it.
     */
    private ImageView[] mGuideIViews = null;
    private ImageView mOneGuideIView = null;
    /**
     * 页面数量
     */
    private int mpageCount = 0;
    /**
     * Counts the shop result batches added to the list. addShopsToView increments it after each
     * WHAT_LOAD, and a refresh resets it. onLoadMore passes it as the page index.
     */
    private int currentPage = 0;
    private int pageSize = 10;
    //用于是否切换到其它页面
    private Boolean isReload = false;
    /**
     * True until the first focus gain schedules the initial load. After that, later focus changes
     * do not trigger another load.
     */
    private boolean isActivityFinish = true;
    private LocationUtils locationUtils;
    private final int WHAT_LOCATION = 50;
    /**
     * Created on the thread that builds the activity, so every message posted from a worker thread
     * is handled there. For shop messages, arg1 carries the tag: 1 for refresh, 2 for load more.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case WHAT_LOAD:
                    // msg.obj is the shop list built by searchShops, and msg.arg1 is the tag of
                    // the request that produced it.
                    addShopsToView((List<ShopSummaryModel>) msg.obj, msg.arg1);
                    break;
                case WHAT_LOAD_EMPTY:
                    stopLoad(msg.arg1);
                    // A tag of 0 makes loadResult choose the toast by adapter count. If the list
                    // already has rows it says there is nothing more; otherwise it says nothing
                    // was loaded.
                    loadResult(false, 0);
                    break;
                case WHAT_LOAD_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    stopLoad(msg.arg1);
                    break;

                // WHAT_DELAY and WHAT_UPDATE both go through firstLoad, so each of them re-checks
                // GPS before loading.
                case WHAT_DELAY:
                    //只在第一次加载数据
                    firstLoad();

                    break;
                case WHAT_UPDATE:
                    firstLoad();
                    break;
                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    // Passing true always shows the nothing-loaded toast, whatever the tag is.
                    loadResult(true, 0);
                    break;

                case WHAT_BANNER_RESPONSE_DATA_SECCESS:
                    updateBannerView((List<NearbyLifeBannerImageModel>) msg.obj);
                    break;
                case WHAT_BANNER_RESPONSE_DATA_NULL:
                    break;
                case WHAT_BANNER_RESPONSE_NULL:
                    break;
                case WHAT_BANNER_RESPONSE_CODE_NOT_ZERO:
                    // 非0提示返回的消息
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_MENU_RESPONSE_DATA_SECCESS:
                    updateMenuBannerView((List<VersionDataSecret>) msg.obj);
                    break;
                case WHAT_MENU_RESPONSE_CODE_NOT_ZERO:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                case WHAT_LOCATION:
                    // Stored in the field so that the next searchShops call, on a worker thread,
                    // can put these coordinates into its request.
                    location = (GpsModel) msg.obj;
                    updateLocation(location);
                    break;
            }
            // Runs after every message, including location and no-op outcomes. The first reply
            // therefore hides the dialog even while other requests are still running.
            closeProgressDialog();
        }
    };



    @Override
    public void onRefresh() {
        // Reloads banners and the menu, then restarts shops at page 0 with tag 1. The WHAT_LOAD
        // handling then clears the list and leaves currentPage at 1.
        getBanner();
        getMenu();
        currentPage = 0;
        loadShops(0, pageSize, 1);

    }

    @Override
    public void onLoadMore() {
        // Tag 2 makes addShopsToView append the results rather than replace them, and makes
        // stopLoad end the load-more state.
        loadShops(currentPage, pageSize, 2);
    }

    @Override
    public void onScroll(int firstVisibleItem) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is consumed here so that the reload happens once per resume in which it was
        // set.
        if (isReload) {
            isReload = false;
            currentPage = 0;
            firstLoad();
        }
        // Image cycling restarts only when banner data has already been loaded.
        if (mBannerView != null && mBanners != null) {
            mBannerView.startImageCycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mBannerView != null && mBanners != null) {
            mBannerView.pushImageCycle();
        }
    }

    @Override
    protected void onDestroy() {
        // 移除数据事件监听器
        AppHandler.getInstance().removeListener(mUpdateListener);
        // Cycling is stopped unconditionally here, because the banner view can exist before any
        // data has arrived.
        if (mBannerView != null) {
            mBannerView.pushImageCycle();
        }
        // locationUtils is null only if init never ran.
        if (locationUtils != null) {
            locationUtils.removeLocation();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Coming back from the location settings screen runs firstLoad again. That either loads
        // the data or shows the GPS prompt again.
        switch (requestCode) {
            case GPS_REQUEST_CODE:
                firstLoad();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Needs focus, a first-time flag, an active state from the base class and an activity that
        // is not finishing. The load is posted after 1000 ms through WHAT_DELAY.
        if (hasFocus && isActivityFinish && getActiveState() && !isFinishing()) {
            isActivityFinish = false;
            //用于更新界面数据
            Message m = new Message();
            m.what = WHAT_DELAY;
            mHandler.sendMessageDelayed(m, 1000L);
        }
    }

    @Override
    protected void init() {
        // The layout must be set before the setup calls below look up views by id, including the
        // tip bar that later anchors the popup.
        setContentView(R.layout.activity_nearby_life_layout);
        super.init();
        setHeader();
        //初始化位置服务
        initLocation();
        // 初始化进度条
        initProgressDialog();
        //初始化对话框
        initPopupDialog();
        setNearbyLifeListView();
        // 添加数据事件监听器
        AppHandler.getInstance().addListener(mUpdateListener);
    }
    private void initLocation() {
        locationUtils = LocationUtils.getInstance(this);
        // The callback only posts a WHAT_LOCATION message, so the field and AppHandler are updated
        // inside handleMessage, not on the caller's thread.
        locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
            @Override
            public void locationListener(GpsModel model) {
                Message m = new Message();
                m.what = WHAT_LOCATION;
                m.obj = model;
                mHandler.sendMessage(m);

            }
        });
        locationUtils.startLocationUpdates(this,true);
    }
    private void updateLocation(GpsModel location) {
        // A null fix is ignored. AppHandler is written only when it has no location yet, or when
        // latitude or longitude differ exactly from the stored values.
        if (location != null) {
            GpsModel oldLocation = AppHandler.getInstance().getLocation();
            if (oldLocation != null) {
                if (location.getLat() != oldLocation.getLat() || location.getLong() != oldLocation.getLong()) {
                    AppHandler.getInstance().setLocation(location);
                }
            } else {
                AppHandler.getInstance().setLocation(location);
            }
        }
    }
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        // Shows the back area with an empty label next to the title.
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(getResources().getString(R.string.nearby_life_title_str));

    }


    /**
     * 初始化进度条
     */
    private void initProgressDialog() {
        // The dialog cannot be dismissed by the back key or by touching outside it. Only
        // closeProgressDialog, which runs after each handler message, hides it.
        mDialog = new ProgressDialog(this);
        // 设置是否可以按下退回按键取消
        mDialog.setCancelable(false);
        // 设置点击进度对话框外的区域对话框不消失
        mDialog.setCanceledOnTouchOutside(false);

    }

    /**
     * 打开进度条
     */
    private void openProgressDialog(String text) {
        if (mDialog != null) {
            mDialog.setMessage(text);
            // A second request while the dialog is up only replaces the message text. Any
            // exception thrown by show is printed and swallowed.
            if (!mDialog.isShowing()) {
                try {
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 关闭进度条
     */
    private void closeProgressDialog() {
        // Skipped once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * 初始化弹出对话框
     */
    private void initPopupDialog() {
        View popDialogView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        popTip = (TextView) popDialogView.findViewById(R.id.common_dialog_tv_tip);
        btnCancle = (Button) popDialogView.findViewById(R.id.common_dialog_btn_left);
        btnCancle.setOnClickListener(mPopupClickListener);
        btnCancle.setText(getString(R.string.common_header_btn_cancel_str2));
        btnSure = (Button) popDialogView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        btnSure.setText(getString(R.string.common_header_btn_ensure_str2));
        // The touch and key listeners passed here close the popup on an outside touch or on a back
        // or menu key press.
        pop = PopupDialog.getFullPopup(popDialogView, touchListener, keyListener);
    }

    /**
     * 打开弹出对话框
     *
     * @param type 弹出的样式  0:只有一个取消按钮 1:只有一个确定按钮 2:既有取消事件又确定事件
     * @param tip  提示
     */
    private void openDialog(int type, String tip) {
        if (!getActiveState()) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // Works as a toggle: if the popup is already showing, the call only dismisses it and does
        // not apply the new type or tip.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            setDialogTypeView(type, tip);
            // Anchored to the tip bar header from setTipView, so setNearbyLifeListView must have
            // run before any dialog opens.
            pop.showAtLocation((View) findViewById(R.id.nearby_life_guess_tip_rl), Gravity.CENTER, 0, 0);
        }
    }

    private void setDialogTypeView(int type, String tip) {
        // Any type other than 0, 1 or 2 leaves the buttons as the previous call configured them
        // and only updates nothing.
        switch (type) {
            case 0:
                popWithCancleBtn(tip);
                break;
            case 1:
                popWithSureBtn(tip);
                break;
            case 2:
                popWithTwoBtn(tip);
                break;
            default:
                break;
        }
    }

    private void popWithCancleBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.VISIBLE);
        // A lone button gets the single-button background; the two-button layout below uses left
        // and right backgrounds instead.
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));

        btnSure.setVisibility(View.GONE);
    }

    private void popWithSureBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.GONE);

        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
    }

    private void popWithTwoBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
    }

    /**
     * 关闭弹出的对话框
     */
    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * 取消按钮事件
     */
    private void cancelBtnAction(int tag) {
        closeDialog();
        // Tag 0 marks the GPS prompt. Cancelling loads the data anyway, possibly without a
        // location fix.
        switch (tag) {
            case 0:
                //gps没有打开，点击取消直接加载数据
                handleLoad();
                break;
            default:
                break;
        }
    }

    /**
     * 确定按钮事件
     */
    private void sureBtnAction(int tag) {
        closeDialog();
        switch (tag) {
            // Tag 0 marks the GPS prompt. Confirming opens the location settings; onActivityResult
            // then runs firstLoad again.
            case 0:
                //gps没有打开，点击确认跳转到设置页面
                gotoGPSPage();
                break;
            default:
                break;
        }
    }

    /**
     * 切换选项卡监听器
     */
    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // Highlights only the selected dot. This relies on mGuideIViews holding mpageCount
            // entries, which setIndatorPointView guarantees.
            for (int i = 0; i < mpageCount; i++) {
                if (index == i) {
                    mGuideIViews[index].setBackgroundResource(R.drawable.banner_selected_ico);
                } else {
                    mGuideIViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
                }
            }
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * 设置商家数据显示列表控件
     */
    private void setNearbyLifeListView() {
        mShopsList = new ArrayList<ShopSummaryModel>();
        mNearbyLifeView = (WaterfallListView) findViewById(R.id.nearby_life_list_view);
        // Pull to refresh and pull to load more are both switched off, so onRefresh and onLoadMore
        // only run if the list view calls them itself.
        mNearbyLifeView.setPullLoadEnable(false);
        mNearbyLifeView.setPullRefreshEnable(false);
        mNearbyLifeView.setPullRefreshScroll(false);
        mNearbyLifeView.setWaterfallListViewListener(this, 0);
        adapter = new ShopsAdapter(this, mShopsList, R.layout.waterfall_shop_item_layout);
        adapter.setOnNewsListener(mOnShopListener);
        //banner条，服务目录
        setBannerHeaderView();
        setMenuBannerView();
        setTipView();
        mNearbyLifeView.setAdapter(adapter);
    }

    /*
    * 设置图片轮播控件
    *
    * */
    private void setBannerHeaderView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.nearby_life_banner_view_layout, null, false);
        mBannerView = (NearbyLifeBannerView) headerView.findViewById(R.id.nearby_life_banner_view);
        mBannerView.setGuideView(1, true);
        ViewGroup.LayoutParams p = mBannerView.getLayoutParams();
        //banner条高度为屏幕宽度的一半
        p.height = Utils.getScreenWidth(this) / 2;
        mBannerView.setLayoutParams(p);
        // The banner starts hidden; updateBannerView shows it once images arrive.
        setBannerVisible(false, false);
        mNearbyLifeView.addHeaderView(headerView, null, false);
    }

    /**
     * Hiding always pauses cycling before setting the view to GONE. isNotify only matters when
     * showing the banner.
     */
    private void setBannerVisible(boolean isVisible, boolean isNotify) {
        if (isVisible) {
            mBannerView.setVisibility(View.VISIBLE);
            if (isNotify) {
                mBannerView.startImageCycle();
            }
        } else {
            mBannerView.pushImageCycle();
            mBannerView.setVisibility(View.GONE);
        }
    }
    /*
      * 设置可滑动的页面
      *
      * */

    private void setMenuBannerView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.exprience_gridview_item_viewpager_layout, null, false);
        mMenuBannerView = (ViewPager) headerView.findViewById(R.id.exprience_gridview_item_viewpager);
        //设置Viewpager的改变事件监听器
        mMenuBannerView.setOnPageChangeListener(mOnPageChangeListener);
        mGuideLayout = (LinearLayout) headerView.findViewById(R.id.exprience_gridview_item_view_guide_layout);

        //  指引点的父布局LinearLayout
        mPointLayout = (LinearLayout) headerView.findViewById(R.id.exprience_gridview_item_view_guide_group);
        //移除源有滑动控件界面中的所有视图
        mPointLayout.removeAllViews();
        //初始化数据集
        mMenuBannerViewList = new ArrayList<View>();
        // 添加初始化滑动控件数据集显示
        mMenuBanners = new ArrayList<ExperienceBasicData>();
        //初始化分页选项卡适配器
        mPagerAdapter = new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
            //获取页面个数
            @Override
            public int getCount() {
                return mMenuBannerViewList.size();
            }
            //删除一个子项视图
            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(mMenuBannerViewList.get(position));
            }
            //实例化一个子项视图
            @Override
            public Object instantiateItem(View container, int position) {
                ((ViewPager) container).addView(mMenuBannerViewList.get(position));
                return mMenuBannerViewList.get(position);
            }
        };
        //给滑动控件设置自定义适配器
        mMenuBannerView.setAdapter(mPagerAdapter);
        // INVISIBLE keeps the menu's space in the header, unlike the banner, which uses GONE.
        setMenuBannerVisible(false);
        mNearbyLifeView.addHeaderView(headerView, null, false);
    }
    //添加一个提示条
    private void setTipView() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.nearby_life_guess_tip_layout, null, false);
        tipRl= (RelativeLayout) headerView.findViewById(R.id.nearby_life_guess_tip_rl);
        mNearbyLifeView.addHeaderView(headerView, null, false);
    }

    @SuppressWarnings({"unused"})
    private void updateMenuBannerView1(List<VersionDataSecret> menuBanner) {
        if (menuBanner != null && menuBanner.size() > 0) {
            mMenuBanners.clear();
            for (VersionDataSecret oneBanner : menuBanner) {
                ExperienceBasicData tempBanner = new ExperienceBasicData(oneBanner.getId(), oneBanner.getName(), oneBanner.getImage());
                mMenuBanners.add(tempBanner);
            }
            //每页8项
            mpageCount = (int) Math.ceil(mMenuBanners.size() * 1.0 / 8);
            setIndatorPointView();
            //将数据集添加到列表上每一栏
            mMenuBannerViewList.clear();
            for (int i = 0; i < mpageCount; i++) {
                //添加快速服务体验的Gird视图集合
                GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_item_viewpager, null);
                mMenuGridViewAdapter = new ExperienceGridViewAdapter(this, mMenuBanners, i);
                mMenuGridViewAdapter.setOnGridItemClickListener(mMenuBannerItemListener);
                gridView.setAdapter(mMenuGridViewAdapter);
                mMenuBannerViewList.add(gridView);
            }

            //通知数据适配器数据更改
            mPagerAdapter.notifyDataSetChanged();
            setMenuBannerVisible(true);
        }

    }
    /**
     * 更新可滑动的图片界面
     *
     * @param menuBanner
     */
    private void updateMenuBannerView(List<VersionDataSecret> menuBanner) {
        if (menuBanner != null && menuBanner.size() > 0) {
            // The menu is rebuilt only when the list key changes. An identical response on refresh
            // keeps the existing grids and the current page.
            String str = Utils.makeListIndex(menuBanner);
            if (!str.equals(curMenuStr)) {
                setMenusView(menuBanner);
                curMenuStr = str;
            }
        } else {
            // Clearing the key guarantees that the next non-empty list is rendered again.
            curMenuStr = "";
            setMenuBannerVisible(false);
        }
    }

    /**
     * 得到可滑动的数据
     *
     * @param menuBanner
     */
    private void setMenusView(List<VersionDataSecret> menuBanner) {
        mMenuBanners.clear();
        for (VersionDataSecret oneBanner : menuBanner) {
            ExperienceBasicData tempBanner = new ExperienceBasicData(oneBanner.getId(), oneBanner.getName(), oneBanner.getImage());
            mMenuBanners.add(tempBanner);
        }
        //每页8项
        mpageCount = (int) Math.ceil(mMenuBanners.size() * 1.0 / 8);
        setIndatorPointView();
        //将数据集添加到列表上每一栏
        mMenuBannerViewList.clear();
        for (int i = 0; i < mpageCount; i++) {
            //添加快速服务体验的Gird视图集合
            GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_item_viewpager, null);
            // Each page's adapter gets the full entry list together with its own page number i.
            mMenuGridViewAdapter = new ExperienceGridViewAdapter(this, mMenuBanners, i);
            mMenuGridViewAdapter.setOnGridItemClickListener(mMenuBannerItemListener);
            gridView.setAdapter(mMenuGridViewAdapter);
            mMenuBannerViewList.add(gridView);
        }

        //通知数据适配器数据更改
        mPagerAdapter.notifyDataSetChanged();
        // Showing the menu jumps back to page 0, which matches the first dot drawn as selected.
        setMenuBannerVisible(true);
    }
    /**
     * Rebuilds the dot row from mpageCount, so it must run after mpageCount has been updated. A
     * count of 0 leaves the row empty.
     */
    private void setIndatorPointView() {
        //移除所有子视图
        mPointLayout.removeAllViews();
        //指引点视图数组
        mGuideIViews = new ImageView[mpageCount];
        //添加动态添加导航点的布局视图
        for (int i = 0; i < mpageCount; i++) {
            mOneGuideIView = new ImageView(this);
            //设置每个导航点视图的宽度和高度
            LinearLayout.LayoutParams iViewParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置导航点之间的左右间距
            iViewParam.setMargins(8, 0, 8, 0); //单位：像素
            mOneGuideIView.setLayoutParams(iViewParam);
            mGuideIViews[i] = mOneGuideIView;
            //第一个导航点为选中状态
            if (i == 0) {
                mGuideIViews[i].setBackgroundResource(R.drawable.banner_selected_ico);
            } else {//其余的导航点为普通状态
                mGuideIViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
            }
            //将导航点视图添加到指引的布局上
            mPointLayout.addView(mGuideIViews[i]);
        }
    }

    /**
     * 设置是否显示可滑动视图
     */
    private void setMenuBannerVisible(boolean isVisible) {
        if (isVisible) {
            mMenuBannerView.setVisibility(View.VISIBLE);
            // Each time the menu is shown it starts again on the first page.
            mMenuBannerView.setCurrentItem(0);
        } else {
            mMenuBannerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 刷新界面数据内容
     */
    @Override
    protected void refreshView() {

        // This local variable hides the Handler field. The update listener below treats data type
        // 25 by posting WHAT_UPDATE, which leads to firstLoad.
        AppHandler mHandler = AppHandler.getInstance();
        mHandler.enableUpdate(null, 25);
    }

    /**
     * 设置广告
     *
     * @param ads
     */
    private void updateBannerView(List<NearbyLifeBannerImageModel> ads) {
        // A null list keeps whatever is already shown. Storing the list in mBanners lets onResume
        // and onPause manage cycling from now on.
        if (ads != null) {
            mBanners = ads;
            mBannerView.setNearbyBannerImageResources(ads, mImageCycleViewListener);
            setBannerVisible(true, true);
        }
    }


    /**
     * 第一次加载数据操作
     */
    private void firstLoad() {
        //判断gps是否打开，未打开提示打开设置
        if (Utils.getGpsState1(getApplicationContext())) {
            // With GPS on, loading starts at once. If no fix has arrived yet, searchShops sends
            // its request without coordinates.
            handleLoad();
        } else {
            // Both buttons are tagged 0 because each click handler reads the tag of its own
            // button.
            btnCancle.setTag(0);
            btnSure.setTag(0);
            openDialog(2, getString(R.string.nearby_life_gps_unopen_tip_str));
        }
    }

    /**
     * 加载界面
     */
    private void handleLoad() {
        //获取广告
        getBanner();
        // Three independent threads start here. Each one opens the same progress dialog, and the
        // first reply to arrive closes it.
        getMenu();
        // Always loads page 0 with tag 1, so the result replaces the list. currentPage is not
        // reset here.
        loadShops(0, pageSize, 1);
    }


    /**
     * 跳转至GPS设置界面
     */
    private void gotoGPSPage() {
        Intent toGPS = new Intent();
        toGPS.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            // If the location settings screen cannot be found, the general settings screen is
            // started through the application context. That requires FLAG_ACTIVITY_NEW_TASK and
            // returns no result, so firstLoad does not run again; any failure is ignored.
            startActivityForResult(toGPS, GPS_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            toGPS.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The location source settings Intent is not available.
            // Try the general Settings Intent instead.
            toGPS.setAction(Settings.ACTION_SETTINGS);
            try {
                getApplicationContext().startActivity(toGPS);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 给gridview赋值
     *
     * @param list
     * @param tag
     */
    private void addShopsToView(List<ShopSummaryModel> list, int tag) {
        // Tag 1 clears mShopsList, the list the adapter was built with, and then appends the new
        // rows. For other tags, a null or empty list adds nothing, yet currentPage still
        // increments.
        if (tag == 1) {//刷新
            mShopsList.clear();
            adapter.addItemLast(list);
            adapter.notifyDataSetChanged();
        } else {//加载
            if (list != null && list.size() > 0) {
                adapter.addItemLast(list);
                adapter.notifyDataSetChanged();
            }
        }
        currentPage++;
        stopLoad(tag);
    }

    /**
     * 结束加载状态
     */
    private void stopLoad(int tag) {
        // Only tag 1 ends the refresh state; every other tag, including 0, ends the load-more
        // state.
        if (tag == 1) {
            mNearbyLifeView.stopRefresh();

        } else {
            mNearbyLifeView.stopLoadMore();
        }
    }

    /**
     * 加载数据结果
     *
     * @param exception 是否有异常
     * @param tag       刷新还是加载更多
     */
    private void loadResult(boolean exception, int tag) {
        // Calls from the handler always pass tag 0.
        if (exception) {
            showToastMessage("没有加载到数据");
        } else {
            if (tag == 0) {
                //判断listview是否还有数据
                int count = adapter.getCount();
                if (count > 0) {
                    //当listview已有数据时，提示没有更多
                    showToastMessage("没有更多了");
                } else {
                    //当listview没有数据时，提示没有加载到数据
                    showToastMessage("没有加载到数据");
                }
            } else {
                showToastMessage("没有加载到数据");
            }

        }
    }

    /**
     * Returns false and shows a toast when offline. The banner is then not requested at all,
     * unlike shops, which fall back to the local cache.
     */
    private boolean checkBanner() {
        boolean isCanLoad = false;
        Boolean isCon = checkNetwork();
        if (!isCon) {//没有网络
            showToast(R.string.common_exception_error_tip);
        } else {
            isCanLoad = true;
        }
        return isCanLoad;
    }

    /**
     * Same check as checkBanner, used to skip the menu request when offline.
     */
    private boolean checkMenu() {
        boolean isCanLoad = false;
        Boolean isCon = checkNetwork();
        if (!isCon) {//没有网络
            showToast(R.string.common_exception_error_tip);
        } else {
            isCanLoad = true;
        }
        return isCanLoad;
    }


    private void loadShops(final int index, final int pSize, final int tag) {
        // Connectivity is checked here, before the worker thread starts, and the result is passed
        // into it.
        final Boolean isCon = checkNetwork();
        openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                Message msg = searchShops(index, pSize, tag, isCon);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private Message searchShops(int index, int pSize, int tag,
                                Boolean isCon) {
        Message msg = new Message();
        // The tag travels in arg1 so the handler can tell a refresh apart from a load more.
        msg.arg1 = tag;
        try {
            if (isCon) {
                //有网络从网络获取
                RequestRecommendedShops request = new RequestRecommendedShops();
                //设置坐标
                if(location!=null) {
                    // Coordinates are formatted with %f, which gives six decimals: for example
                    // 31.2 becomes "31.200000".
                    request.setLatitude(String.format("%f",location.getLat()));
                    request.setLongitude(String.format("%f", location.getLong()));
                }
                ResponseShops backBean = AppHandler.getInstance().getRecommendedShopsList(request);
                if (backBean != null) {
                    if (backBean.isDone()) {
                        if (backBean.getData() != null
                                && backBean.getData().size() > 0) {
                            // The response is saved to the local cache only for a refresh or when
                            // nothing is shown yet, so appended pages are never cached.
                            if(mShopsList.size()>0&&tag!=1){
                                //有数据且不是刷新的

                            }else{
                                //保存到本地
                                AppHandler.getInstance().saveNativeShops(backBean.getData());
                            }
                            msg.obj = backBean.getData();
                            msg.what = WHAT_LOAD;
                        } else {
                            // A successful response with no rows leads to WHAT_LOAD_EMPTY and the
                            // count-based toast.
                            msg.what = WHAT_LOAD_EMPTY;
                        }
                    } else {
                        msg.what = WHAT_LOAD_FAILED;
                        // The response object travels in obj so the handler can toast its getDesc
                        // text.
                        msg.obj = backBean;
                    }
                } else {
                    // A null response is reported the same way as an exception.
                    msg.what = WHAT_LOAD_ERROR;
                }
            } else {
                //没有网络
                List<ShopSummaryModel> tempShops = null;
                //数据集合为空就从本地获取
                if (mShopsList.size() <= 0) {
                    tempShops = AppHandler.getInstance().getNativeShops(false);
                }
                //本地获取到数据
                if (tempShops != null) {

                    msg.obj = tempShops;
                    msg.what = WHAT_LOAD;
                } else {
                    msg.what = WHAT_LOAD_ERROR;
                }
            }
        } catch (Exception e) {
            // Any exception becomes WHAT_LOAD_ERROR, with the tag kept in arg1 so stopLoad can end
            // the right state.
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }

    /**
     * Skipped entirely when offline; otherwise searchBanner runs on a new thread and its message
     * goes to mHandler.
     */
    private void getBanner() {
        boolean isCanLoad = checkBanner();
        if (!isCanLoad) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = null;
                msg = searchBanner();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    //查找banner
    private Message searchBanner() {
        // Maps the banner response to one message code: images only when the response is done and
        // has a non-empty list. The response itself is attached only for a non-zero code.
        ResponseNearbyLifeBanners backBean;
        Message msg = new Message();
        try {
            backBean = AppHandler.getInstance().getNearbyLifeBanners();
            if (backBean != null) {
                if (backBean.isDone()) {
                    if (backBean.getData() != null && backBean.getData().size() > 0) {
                        msg.what = WHAT_BANNER_RESPONSE_DATA_SECCESS;
                        msg.obj = backBean.getData();
                    } else {
                        msg.what = WHAT_BANNER_RESPONSE_DATA_NULL;

                    }
                } else {
                    msg.what = WHAT_BANNER_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = backBean;
                }
            } else {
                msg.what = WHAT_BANNER_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_BANNER_EXCEPTION;
        }
        return msg;
    }

    /**
     * Same flow as getBanner, but for the menu, through searchMenu.
     */
    private void getMenu() {
        boolean isCanLoad = checkMenu();
        if (!isCanLoad) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                super.run();
                Message msg = null;
                msg = searchMenu();
                mHandler.sendMessage(msg);
            }
        }.start();
    }
    //查找菜单
    private Message searchMenu() {
        // Maps the menu response the same way searchBanner does, using the menu codes. Only
        // success and a non-zero code are acted on by the handler.
        ResponseNearbyLifeMenus backBean;
        Message msg = new Message();
        try {
            backBean = AppHandler.getInstance().getNearbyLifeMenus();
            if (backBean != null) {
                if (backBean.isDone()) {
                    if (backBean.getData() != null&&backBean.getData().size()>0) {
                        msg.what= WHAT_MENU_RESPONSE_DATA_SECCESS;
                        msg.obj = backBean.getData();
                    } else {
                        msg.what= WHAT_MENU_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what= WHAT_MENU_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = backBean;
                }
            } else {
                msg.what= WHAT_MENU_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what= WHAT_MENU_EXCEPTION;
        }
        return msg;
    }

    OnNewsListener mOnShopListener = new OnNewsListener() {
        @Override
        public void onOpenNews(Object view, int index, Object obj) {
            //跳转到web界面，为当前的数据对象
            ShopSummaryModel data = (ShopSummaryModel) obj;
            // A null item is ignored. Otherwise the shop opens in the web view with its name, URL
            // and code.
            if (data != null) {

                goToWebBrowse(data.getName(), data.getUrl(), data.getCode());
            }
        }
    };


    //添加一个界面的点击事件
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.common_first_header_iv_do:
                    // Opens the login screen only when the user is not logged in, passing loginTo
                    // as 0; a logged-in user gets no action.
                    if (!AppHandler.getInstance().isLogin()) {
                        Intent toLogin = new Intent();
                        toLogin.putExtra("loginTo", 0);
                        toLogin.setClass(NearbyLifeActivity.this, LoginActivity.class);
                        startActivity(toLogin);
                    }
                    break;

                default:
                    break;
            }
        }
    };
    //输入等对话框点击事件
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.common_dialog_btn_left:
                    // The tag is unboxed to an int, so it must be set before the popup is shown,
                    // as firstLoad does.
                    cancelBtnAction((Integer) v.getTag());
                    break;
                case R.id.common_dialog_btn_right:
                    sureBtnAction((Integer) v.getTag());
                    break;
                default:
                    break;
            }
        }
    };
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup closes it and consumes the event.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                //全屏弹出可能没有外部区域
                closeDialog();
                return true;
            }
            return false;
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // A back or menu key press closes the popup and consumes the event; all other keys
            // pass through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU
                        || keyCode == KeyEvent.KEYCODE_BACK) {
                    //关闭弹出框(Pop)
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };

    NearbyLifeBannerView.NearbyLifeBannerViewListener mImageCycleViewListener = new NearbyLifeBannerView.NearbyLifeBannerViewListener() {
        @Override
        public void onImageClick(NearbyLifeBannerImageModel imageInfo, int postion, View imageView) {
            if (imageInfo != null && imageInfo != null) {

                goToWebBrowse(imageInfo.getName(), imageInfo.getUrl(), imageInfo.getCode());
            }
        }

        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner images are loaded through the shared image loader with the normal display
            // options.
            ImageProvider.Loader.displayImage(imageURL, imageView,ImageProvider.NormalOptions);
        }

        @Override
        public void displayTitle(NearbyLifeBannerImageModel imageInfo,
                                 TextView imageTitle) {
        }
    };
    //数据更新监听器
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object obj, int dataType) {

            // Only data type 25, the type refreshView passes to enableUpdate, triggers a reload.
            if (dataType == 25) {
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotify(Object obj, int msgType) {

        }

        @Override
        public void onReLoad(Object obj, int actionType) {
        }

    };

    ExperienceGridViewAdapter.OnGridItemClickListener mMenuBannerItemListener = new ExperienceGridViewAdapter.OnGridItemClickListener() {
        @Override
        public void onItemClick(View v, int position, Object obj) {
            Intent intent;
            intent = new Intent(NearbyLifeActivity.this, NearbyLifeShopsActivity.class);
            // position is used as an index into the full mMenuBanners list. The image is cleared
            // before the entry is passed as the "summary" extra to the shop list screen.
            ExperienceBasicData data = mMenuBanners.get(position);
            VersionDataSecret basicData = new VersionDataSecret();
            basicData.setId(data.getId());
            basicData.setName(data.getName());
            //默认不放图片
            basicData.setImage("");
            intent.putExtra("summary", basicData);
            startActivity(intent);
        }
    };


    /**
     * Title, URL and code are added only when they are non-null, while the share flag is always
     * set to true.
     */
    private void goToWebBrowse(String title, String url, String code) {
        Intent in = new Intent();
        in.setClass(this, CommonWebBrowseActivity.class);
        if (title != null) {
            in.putExtra("title", title);
        }
        if (url != null) {
            in.putExtra("url", url);
        }
        if (code != null) {
            in.putExtra("code", code);
        }
        in.putExtra("share",true);
        startActivity(in);
    }

}
