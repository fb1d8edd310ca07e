/*
 * Shows nearby shops for the group passed in the "summary" intent extra, as a ViewPager with one
 * tab per shop category; each tab holds a pull-to-refresh waterfall list with a banner as its
 * header. After the window first gains focus, or AppHandler reports an update, it checks GPS and
 * offers a settings dialog when GPS is off. It then fetches the categories, builds the tabs and
 * loads shops and banners for the tab in view. Each fetch runs on a new background thread that
 * only builds a Message, and mHandler applies that Message to the views: msg.what holds the
 * outcome, arg1 the refresh-or-load-more flag or the tab, and arg2 the tab. Several lists are
 * indexed by tab position (category models, list views, adapters, banner views, container pages
 * and banner signatures), and updateViewPager sizes them all to the category count before any page
 * is built.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExperienceAdapter;
import edu.raldavio.hhstutalent.adapter.ExperienceGridViewAdapter;
import edu.raldavio.hhstutalent.adapter.ShopsAdapter;
import edu.raldavio.hhstutalent.adapter.TOABannerAdapter;
import edu.raldavio.hhstutalent.adapter.TSecretBannerAdapter;
import edu.raldavio.hhstutalent.adapter.ViewPagerItemAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExperienceBasicData;
import edu.raldavio.hhstutalent.model.ExperienceNewsDetail;
import edu.raldavio.hhstutalent.model.NearbyLifeBannerImageModel;
import edu.raldavio.hhstutalent.model.NearbyShopCategoryModel;
import edu.raldavio.hhstutalent.model.RequestNearbyShops;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeBanners;
import edu.raldavio.hhstutalent.model.ResponseNearbyLifeCategories;
import edu.raldavio.hhstutalent.model.ResponseShops;
import edu.raldavio.hhstutalent.model.ShopCategoryDetailModel;
import edu.raldavio.hhstutalent.model.ShopSummaryModel;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsData;
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.NearbyLifeBannerView;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.SmartTabLayout;
import edu.raldavio.hhstutalent.view.TRecyclerView;
import edu.raldavio.hhstutalent.view.ViewPagerItem;
import edu.raldavio.hhstutalent.view.ViewPagerItems;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance listens to every tab's WaterfallListView, so onRefresh and onLoadMore act on
 * whichever tab the ViewPager currently shows.
 */
public class NearbyLifeShopsActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

    /**
     * Request code for the location settings screen opened by gotoGPSPage; onActivityResult reruns
     * firstLoad for this code whatever the result code is, so GPS is checked again once the user
     * returns.
     */
    private final int GPS_REQUEST_CODE = 2;

    public NearbyLifeShopsActivity() {
    }

    @Override
    public void onScroll(int firstVisibleItem) {

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the current tab's banner and its first page, starting at index 0
        // with pageSize items; the flag 1 makes addShopsToView replace the tab's adapter instead
        // of appending.
        loadBanner(mViewPager.getCurrentItem());
        loadShops(0, pageSize, 1, mViewPager.getCurrentItem());
    }

    @Override
    public void onLoadMore() {
        // The start index is the number of shops already in the current tab's adapter, so with 20
        // shops loaded the request asks for index 20, count 10; the flag 2 makes the result be
        // appended.
        loadShops(mListViewAdapters.get(mViewPager.getCurrentItem()).getCount(), pageSize, 2, mViewPager.getCurrentItem());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before super.onDestroy so the shared AppHandler no longer holds
        // a callback into this activity after it is destroyed.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GPS_REQUEST_CODE) {
            // firstLoad checks GPS again: if GPS is still off the dialog is shown again, otherwise
            // the categories are loaded.
            firstLoad();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs the first load only once: isActivityFinish starts true and is cleared here, so
        // later focus changes do nothing. The one-second delay posts WHAT_DELAY, which mHandler
        // turns into firstLoad, and the state checks skip all of this while the activity is
        // inactive or finishing.
        if (hasFocus && isActivityFinish && getActiveState() && !isFinishing()) {
            isActivityFinish = false;
            Message msg = new Message();
            msg.what = WHAT_DELAY;
            mHandler.sendMessageDelayed(msg, 1000);
        }
    }

    ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Positions past the category list are ignored. setListView returns true only on a
            // tab's first visit, so a tab's data loads once when it is first selected, and later
            // visits keep what it shows until the user refreshes.
            if (position < mShopCategorySummarys.size()) {
                if (setListView(position)) {
                    firstLoad2();
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    protected void init() {
        // The layout is set first because the setup steps below look up views in it; the
        // AppHandler listener is registered last, after the views its callbacks lead to have been
        // prepared.
        setContentView(R.layout.activity_nearby_life_shops_layout);
        super.init();
        setHeader();
        initPopupDialog();
        setViewPager();
        AppHandler.getInstance().addListener(mUpdateListener);


    }

    private void setHeader() {

        // The "summary" extra is required: its name becomes the header title when not null, and
        // its id is the key handleLoad fetches categories with; if the extra is absent, mSummary
        // is null and the getName call below throws.
        mSummary = (VersionDataSecret) getIntent().getSerializableExtra("summary");
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        if (mSummary.getName() != null) {
            mFirstTvTitle.setText(mSummary.getName());
        }

    }

    protected void refreshView() {
        // Passes WHAT_DELAY as the tag to AppHandler; mUpdateListener reacts only to callbacks
        // carrying that tag.
        AppHandler.getInstance().enableUpdate(null, WHAT_DELAY);
    }

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object result, int arg2) {
            // Instead of touching views here, the callback posts to mHandler, so the reload runs
            // on the thread that created mHandler; WHAT_UPDATE is handled there like the delayed
            // first load.
            if (arg2 == WHAT_DELAY) {
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotify(Object result, int arg2) {
            if (arg2 == WHAT_DELAY) {
                Message msg = new Message();
                msg.what = WHAT_MESSAGE_READED;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReLoad(Object obj, int what) {

        }
    };

    /**
     * Message codes for mHandler; they must stay distinct, because a repeated value would be a
     * duplicate case label in handleMessage.
     */
    private final int WHAT_UPDATE = 8;
    private final int WHAT_MESSAGE_READED = 9;
    private final int WHAT_DELAY = 14;

    /**
     * Outcome codes for the category fetch. The tens digit names the request (3 categories, 4
     * shops, 5 banners) and the units digit the outcome: 1 data returned, 2 empty data, 5 server
     * reported failure, 6 no response, 7 offline with cached data, 8 offline with no cache, 9
     * exception.
     */
    private final int WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EXIST = 31;
    private final int WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EMPTY = 32;
    private final int WHAT_LOAD_CATEGORY_RETURN_RESPONSE_CODE_NOT_ZERO = 35;
    private final int WHAT_LOAD_CATEGORY_RETURN_RESPONSE_NULL = 36;
    private final int WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EXIST = 37;
    private final int WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EMPTY = 38;
    private final int WHAT_LOAD_CATEGORY_EXCEPTION = 39;

    /**
     * Shop outcomes follow the same scheme; every shop message carries the refresh-or-load-more
     * flag in arg1 and the tab index in arg2.
     */
    private final int WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EXIST = 41;
    private final int WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EMPTY = 42;
    private final int WHAT_LOAD_SHOPS_RETURN_RESPONSE_CODE_NOT_ZERO = 45;
    private final int WHAT_LOAD_SHOPS_RETURN_RESPONSE_NULL = 46;
    private final int WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EXIST = 47;
    private final int WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EMPTY = 48;
    private final int WHAT_LOAD_SHOPS_EXCEPTION = 49;


    /**
     * Banner outcomes follow the same scheme, but banner messages carry only the tab index, and
     * they carry it in arg1.
     */
    private final int WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EXIST = 51;
    private final int WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EMPTY = 52;
    private final int WHAT_LOAD_BANNERS_RETURN_RESPONSE_CODE_NOT_ZERO = 55;
    private final int WHAT_LOAD_BANNERS_RETURN_RESPONSE_NULL = 56;
    private final int WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EXIST = 57;
    private final int WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EMPTY = 58;
    private final int WHAT_LOAD_BANNERS_EXCEPTION = 59;

    /**
     * Created on the main thread with no Looper argument while the activity is constructed, so it
     * handles messages on that thread. Background fetch threads build a Message and send it here,
     * and only this code changes the views and the per-tab lists.
     */
    @SuppressWarnings("unchecked")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_UPDATE:
                // WHAT_UPDATE and WHAT_DELAY both rerun the whole first load, starting from the
                // GPS check.
                case WHAT_DELAY: {
                    firstLoad();
                }
                break;
                case WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EXIST: {
                    // Each category becomes a ShopCategoryDetailModel holding only its id and
                    // name; the order of this list fixes the tab order and the index used by every
                    // per-tab list.
                    List<NearbyShopCategoryModel> tCategories = (List<NearbyShopCategoryModel>) msg.obj;
                    for (NearbyShopCategoryModel tShopCategory : tCategories) {
                        mShopCategorySummarys.add(new ShopCategoryDetailModel(tShopCategory.getId(), tShopCategory.getName()));
                    }
                    updateViewPager();
                }

                break;
                // When the server returns no categories, no tabs are built and the pager stays
                // empty.
                case WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EMPTY: {
                    showToastMessage("没有获取到附近的" + mSummary.getName() + "信息");
                }
                break;
                case WHAT_LOAD_CATEGORY_RETURN_RESPONSE_CODE_NOT_ZERO: {
                    // For failure codes msg.obj holds the whole response, and its description is
                    // shown to the user.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                }
                break;
                case WHAT_LOAD_CATEGORY_RETURN_RESPONSE_NULL: {
                    showToastMessage("没有获取到附近的" + mSummary.getName() + "信息");
                }
                break;
                // Offline with cached categories: after a network warning, the tabs are built from
                // the cache exactly as for fresh data.
                case WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EXIST: {
                    showToastMessage("网络未连接");
                    List<NearbyShopCategoryModel> tCategories = (List<NearbyShopCategoryModel>) msg.obj;
                    for (NearbyShopCategoryModel tShopCategory : tCategories) {
                        mShopCategorySummarys.add(new ShopCategoryDetailModel(tShopCategory.getId(), tShopCategory.getName()));
                    }

                    updateViewPager();
                }
                break;
                case WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EMPTY: {
                    showToastMessage("网络未连接");
                }
                break;
                case WHAT_LOAD_CATEGORY_EXCEPTION: {
                    showToastMessage("获取信息出错,请稍后再试");
                }
                break;


                case WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EXIST: {
                    // addShopsToView also stops the list's refresh or load-more state, so this
                    // branch needs no separate stopLoad.
                    addShopsToView((List<ShopSummaryModel>) msg.obj, msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EMPTY: {
                    showToastMessage("没有获取到附近的门店信息");
                    // Each shop failure branch calls stopLoad with the flag and tab from the
                    // message, so the list leaves its refresh or load-more state even when nothing
                    // arrives.
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_RETURN_RESPONSE_CODE_NOT_ZERO: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_RETURN_RESPONSE_NULL: {
                    showToastMessage("没有获取到附近的门店信息");
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EXIST: {
                    showToastMessage("网络未连接");
                    // Cached shops are shown the same way as fresh ones; addShopsToView has
                    // already stopped loading, so the stopLoad that follows repeats that step.
                    addShopsToView((List<ShopSummaryModel>) msg.obj, msg.arg1, msg.arg2);
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EMPTY: {
                    showToastMessage("网络未连接");
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;
                case WHAT_LOAD_SHOPS_EXCEPTION: {
                    showToastMessage("获取信息出错,请稍后再试");
                    stopLoad(msg.arg1, msg.arg2);
                }
                break;

                case WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EXIST: {
                    // In banner messages arg1 is the tab position, not a refresh flag.
                    updateBannerView((List<NearbyLifeBannerImageModel>) msg.obj, msg.arg1);
                }
                break;
                case WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EMPTY: {
                    showToastMessage("没有获取到轮播信息");
                }
                break;
                case WHAT_LOAD_BANNERS_RETURN_RESPONSE_CODE_NOT_ZERO: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                }
                break;
                case WHAT_LOAD_BANNERS_RETURN_RESPONSE_NULL: {
                    showToastMessage("没有获取到轮播信息");
                }
                break;
                case WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EXIST: {
                    showToastMessage("网络未连接");
                    updateBannerView((List<NearbyLifeBannerImageModel>) msg.obj, msg.arg1);
                }
                break;
                case WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EMPTY: {
                    showToastMessage("网络未连接");
                }
                break;
                case WHAT_LOAD_BANNERS_EXCEPTION: {
                    showToastMessage("获取信息出错,请稍后再试");
                }
                break;
            }
        }
    };

    /**
     * Parallel per-tab lists indexed by category position. updateViewPager fills them with nulls,
     * and setListView replaces a tab's entries when its page is first built, so any code reading
     * them must allow for null entries of tabs not yet visited.
     */
    private List<ShopsAdapter> mListViewAdapters;
    private List<WaterfallListView> mListViews;
    private List<NearbyLifeBannerView> mBannerViews;
    private List<View> mContainterViews;
    private String curSecretBanner = "";
    private String curOABanner = "";
    private String curRecommendBanner = "";
    private List<VersionDataSecret> secretData = null;//原始数据
    private List<ExperienceBasicData> converSecretData = null;//转换后的数据
    private List<VersionDataOfficialAccount> oaData = null;//原始数据
    private List<ExperienceBasicData> converOAData = null;//转换后的数据
    private ViewFlipper mSecretFlipper;
    private ViewFlipper mOAFlipper;
    private ViewFlipper mRecommendFlipper;
    private WaterfallListView mSecretWaterfallListView;
    private WaterfallListView mOAWaterfallListView;
    private WaterfallListView mRecommendWaterfallListView;
    private List<TResponseExperienceListNewsData> mSecretList;
    private List<TResponseExperienceListNewsData> mOAList;
    private List<TResponseExperienceListNewsData> mRecommendList;
    private ExperienceAdapter mSecretAdapter;
    private ExperienceAdapter mOAAdapter;
    private ExperienceAdapter mRecommendAdapter;
    private List<ExperienceNewsDetail> curBanners = null;
    private TRecyclerView mSecretBannerView;
    private TRecyclerView mOABannerView;
    private TSecretBannerAdapter mSecretRecyclerViewAdapter;
    private TOABannerAdapter mOARecyclerViewAdapter;
    private List<View> mViewPagerGridList;
    private ViewPager mViewPagerGrid;
    private ExperienceGridViewAdapter secretGridViewAdapter;
    private ExperienceGridViewAdapter oaGridViewAdapter;
    private int initpage = 0;
    private int curTabIndex = 2;
    private int currentPage;

    private Boolean isReload = false;
    /**
     * Number of shops requested per page, for both refresh and load more.
     */
    private int pageSize = 10;

    private int currentSecretPage = 0;
    private int currentOAPage = 0;
    private int currentRecommandPage = 0;
    /**
     * True until the window first gains focus; it guards the one-time delayed first load.
     */
    private boolean isActivityFinish = true;

    /**
     * Categories of the current load, in tab order; handleLoad replaces this list with an empty
     * one before each category fetch, and each model also keeps the banners shown for its tab.
     */
    private List<ShopCategoryDetailModel> mShopCategorySummarys;

    /**
     * Group read from the "summary" intent extra: its id selects the categories, and its name is
     * used for the header title and the empty-result messages.
     */
    private VersionDataSecret mSummary;

    private SmartTabLayout mSmartTabLayout;
    private ViewPager mViewPager;
    private ViewPagerItemAdapter mPagerItemAdapter;
    private ViewPagerItems mPagerItems;

    private List<android.R.integer> mPageIndexs;
    /**
     * Per-tab signature of the banners on display, built by getBannerId. An empty string means no
     * banner is shown, and a new list with an equal signature is treated as unchanged.
     */
    private List<String> bannerID;

    @SuppressWarnings("unused")
    private String unreadStr;
    @SuppressWarnings("unused")
    private String readedStr;

    private TextView popTip;

    private PopupWindow pop;

    private Button btnCancle;
    private Button btnSure;

    private LinearLayout secretCircle;
    private LinearLayout oaCircle;
    /**
     * Closes the dialog when a touch lands outside it and consumes that event; other touches pass
     * through.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                return true;
            }
            return false;
        }
    };
    /**
     * Back and menu presses close the dialog on key down and are consumed, so they go no further
     * while the dialog is open.
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int which, KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (which == KeyEvent.KEYCODE_MENU || which == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * Both buttons carry an Integer tag naming the action. It must be set before a click, because
     * a missing tag fails when it is unboxed to int; firstLoad sets tag 0 on both buttons.
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_dialog_btn_left) {
                cancelBtnAction((Integer) v.getTag());
            } else if (id == R.id.common_dialog_btn_right) {
                sureBtnAction((Integer) v.getTag());
            }
        }
    };

    private void initPopupDialog() {
        // The view is inflated without a parent, which is why the lint warning is suppressed;
        // PopupDialog wraps it, together with the touch and key listeners above, in the popup that
        // openDialog shows.
        @SuppressLint("InflateParams") View mView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        popTip = (TextView) mView.findViewById(R.id.common_dialog_tv_tip);
        btnCancle = (Button) mView.findViewById(R.id.common_dialog_btn_left);
        btnCancle.setOnClickListener(mPopupClickListener);
        btnCancle.setText(getString(R.string.common_header_btn_cancel_str2));
        btnSure = (Button) mView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        btnSure.setText(getString(R.string.common_header_btn_ensure_str2));
        pop = PopupDialog.getFullPopup(mView, touchListener, keyListener);
    }

    private void openDialog(int type, String message) {
        // Nothing happens while the activity is inactive or finishing. Otherwise the call toggles:
        // if the popup is already showing it is dismissed, and the new message is not shown.
        if (!getActiveState() || isFinishing())
            return;
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            setDialogTypeView(type, message);
            // The tab strip view is only the anchor that supplies the window; Gravity.CENTER
            // places the popup at the centre of that window.
            pop.showAtLocation((View) findViewById(R.id.nearby_life_shops_viewpagertab), Gravity.CENTER, 0, 0);
        }
    }

    private void setDialogTypeView(int type, String message) {
        // Any type other than 0, 1 or 2 leaves the text and buttons as the previous call left
        // them.
        switch (type) {
            case 0://只有取消按钮
                popWithCancleBtn(message);
                break;
            case 1://只有确定按钮
                popWithSureBtn(message);
                break;
            case 2://有确定和取消按钮
                popWithTwoBtn(message);
                break;

            default:
                break;
        }
    }

    /**
     * Each popWith method sets the visibility of both buttons, so the result does not depend on
     * which layout was shown before.
     */
    private void popWithCancleBtn(String message) {
        popTip.setText(message);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
        btnSure.setVisibility(View.GONE);
    }

    private void popWithSureBtn(String message) {
        popTip.setText(message);
        btnCancle.setVisibility(View.GONE);
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
    }

    /**
     * With both buttons visible, the left and right selectors replace the single-button
     * background.
     */
    private void popWithTwoBtn(String message) {
        popTip.setText(message);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
    }

    private void closeDialog() {
        // The null check lets this run from any listener, even before initPopupDialog has built
        // pop.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * Only the item list and the adapter are prepared here; updateViewPager attaches the adapter
     * once the categories are known, so no tab exists before then.
     */
    private void setViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.nearby_life_shops_viewpager);
        mSmartTabLayout = (SmartTabLayout) findViewById(R.id.nearby_life_shops_viewpagertab);
        mPagerItems = new ViewPagerItems(this);
        mPagerItemAdapter = new ViewPagerItemAdapter(mPagerItems);


    }

    /**
     * Adds one tab per category and attaches the adapter and the tab strip. It then sizes every
     * per-tab list to the category count with null or empty placeholders, so later set(position)
     * calls stay in range.
     */
    private void updateViewPager() {
        LayoutInflater mInflater = getLayoutInflater();
        mListViews = new ArrayList<>();
        for (final ShopCategoryDetailModel tShopCategory : mShopCategorySummarys) {
            ViewPagerItem tTabItem = ViewPagerItem.of(tShopCategory.getName(), R.layout.waterfall_nearby_life_shops_list);
            mPagerItems.add(tTabItem);

        }
        // Keeps every category page alive: with 5 categories the limit is 4, so no page is
        // destroyed and the views saved in mContainterViews stay in use. ViewPager raises values
        // below 1 to 1, which covers the single-category case.
        mViewPager.setOffscreenPageLimit(mShopCategorySummarys.size() - 1);
        mViewPager.setAdapter(mPagerItemAdapter);
        mViewPager.setOnPageChangeListener(mOnPageChangeListener);
        mSmartTabLayout.setViewPager(mViewPager);
        mListViewAdapters = new ArrayList<>();
        mBannerViews = new ArrayList<>();
        mContainterViews = new ArrayList<>();
        bannerID = new ArrayList<>();
        for (int i = 0; i < mShopCategorySummarys.size(); i++) {
            bannerID.add("");
            mContainterViews.add(null);
            mListViews.add(null);
            mListViewAdapters.add(null);
            mBannerViews.add(null);
        }
        // Only the first tab is built here; the other tabs are built when onPageSelected first
        // reaches them.
        setListView(0);
        firstLoad2();
    }//firstLoad后再调，mListViews到这步才能被初始化


    /**
     * Builds a tab's list on the first call and returns true only then. It returns false when the
     * tab was built before, or when the adapter has no page at that position yet; in that case
     * nothing is stored, and a later call tries again.
     */
    private Boolean setListView(int position) {
        if (mContainterViews.get(position) == null) {
            View mContainterView = ((ViewPagerItemAdapter) mViewPager.getAdapter()).getPage(position);
            if (mContainterView != null) {
                mContainterViews.set(position, mContainterView);
                final WaterfallListView mWaterfallListView = (WaterfallListView) mContainterView.findViewById(R.id.nearby_shops_list_view);
                mWaterfallListView.setPullLoadEnable(true);
                // Every tab's list reports to this activity, and onRefresh and onLoadMore tell the
                // tabs apart by the pager's current item.
                mWaterfallListView.setWaterfallListViewListener(this, 0);
                List<ShopSummaryModel> tList = new ArrayList<ShopSummaryModel>();
                ShopsAdapter tListAdatper = new ShopsAdapter(this, tList, R.layout.waterfall_shop_item_layout);
                tListAdatper.setOnNewsListener(mOnShopListener);
                // The banner is inflated as a list header so it scrolls with the shops; its height
                // is half the screen width, for example 540 px on a screen 1080 px wide.
                View tLBView = LayoutInflater.from(this).inflate(R.layout.nearby_life_banner_view_layout, null, false);
                NearbyLifeBannerView mNearbyLifeBannerView = (NearbyLifeBannerView) tLBView.findViewById(R.id.nearby_life_banner_view);
                mNearbyLifeBannerView.setGuideView(1, true);
                android.view.ViewGroup.LayoutParams params = mNearbyLifeBannerView.getLayoutParams();
                params.height = Utils.getScreenWidth(this) / 2;
                mNearbyLifeBannerView.setLayoutParams(params);
                // The header is added as not selectable, so it does not act as a shop item.
                mWaterfallListView.addHeaderView(tLBView, null, false);
                mWaterfallListView.setAdapter(tListAdatper);
                mListViews.set(position, mWaterfallListView);
                mListViewAdapters.set(position, tListAdatper);
                mBannerViews.set(position, mNearbyLifeBannerView);
                // The banner stays hidden until a banner response for this tab arrives.
                setBannerVisible(false, false, position);


                return true;
            }
        }
        return false;
    }

    /**
     * Starts loading the tab in view: a tab that already has shops is refreshed, while an empty
     * tab loads its banner directly and starts load more from its adapter count of 0. Nothing
     * happens if the tab's page has not been built.
     */
    private void firstLoad2() {
        if (mListViewAdapters.get(mViewPager.getCurrentItem()) != null) {
            if (mListViewAdapters.get(mViewPager.getCurrentItem()).getCount() > 0) {
                mListViews.get(mViewPager.getCurrentItem()).startRefresh();
            } else {
                loadBanner(mViewPager.getCurrentItem());

                mListViews.get(mViewPager.getCurrentItem()).startLoadMore();
            }
        }
    }

    NearbyLifeBannerView.NearbyLifeBannerViewListener mImageCycleViewListener = new NearbyLifeBannerView.NearbyLifeBannerViewListener() {
        @Override
        public void displayImage(String imageURL, ImageView imageView) {
            // Banner images load through the shared ImageProvider loader with its normal options.
            ImageProvider.Loader.displayImage(imageURL, imageView, ImageProvider.NormalOptions);
        }

        @Override
        public void onImageClick(NearbyLifeBannerImageModel imageInfo, int postion, View imageView) {
            if (imageInfo != null && imageInfo != null) {
                // A click opens the banner's URL in the in-app browser, titled with the banner's
                // name.
                goToWebBrowse(imageInfo.getName(), imageInfo.getUrl(), imageInfo.getCode());
            }
        }

        @Override
        public void displayTitle(NearbyLifeBannerImageModel imageInfo, TextView tvTitle) {

        }


    };

    /**
     * The null checks allow calls for tabs whose page is not built yet. Hiding pauses the cycle
     * before setting GONE; showing starts the cycle only when isCycle is true.
     */
    private void setBannerVisible(boolean isVisible, boolean isCycle, int index) {

        if (isVisible) {
            if (mBannerViews.get(index) != null) {
                mBannerViews.get(index).setVisibility(View.VISIBLE);
                if (isCycle) {
                    mBannerViews.get(index).startImageCycle();
                }
            }
        } else {
            if (mBannerViews.get(index) != null) {
                mBannerViews.get(index).pushImageCycle();
                mBannerViews.get(index).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Flag 1 (refresh) installs a new empty adapter before adding the shops, which drops the old
     * items. Flag 2 appends only a non-empty list, so 10 shops after 20 give 30. In both cases the
     * tab's loading state is stopped at the end.
     */
    private void addShopsToView(List<ShopSummaryModel> shops, int isRefreshOrLoadMore, int postion) {
        if (isRefreshOrLoadMore == 1) {
            List<ShopSummaryModel> tList = new ArrayList<>();
            ShopsAdapter tAdapter = new ShopsAdapter(this, tList, R.layout.waterfall_shop_item_layout);
            tAdapter.setOnNewsListener(mOnShopListener);
            mListViewAdapters.set(postion, tAdapter);
            mListViews.get(postion).setAdapter(tAdapter);
            mListViewAdapters.get(postion).addItemLast(shops);
            mListViewAdapters.get(postion).notifyDataSetChanged();
        } else {
            if (shops != null && shops.size() > 0) {
                mListViewAdapters.get(postion).addItemLast(shops);
                mListViewAdapters.get(postion).notifyDataSetChanged();
            }
        }
        int tCurrentPage = mShopCategorySummarys.get(postion).getCurrentPage();
        mShopCategorySummarys.get(postion).setCurrentPage(tCurrentPage);
        stopLoad(isRefreshOrLoadMore, postion);
    }

    private void stopLoad(int isRefreshOrLoadMore, int postion) {
        // Flag 1 ends the refresh, flag 2 ends load more, and any other flag does nothing.
        if (isRefreshOrLoadMore == 1)
            mListViews.get(postion).stopRefresh();
        else if (isRefreshOrLoadMore == 2)
            mListViews.get(postion).stopLoadMore();
    }

    private void firstLoad() {
        // With GPS on, the categories load at once. With GPS off, both buttons are tagged 0 and
        // the two-button dialog asks the user: cancel still loads without GPS, and confirm opens
        // the location settings.
        if (Utils.getGpsState1(this.getApplicationContext())) {
            handleLoad();
        } else {
            btnCancle.setTag(0);
            btnSure.setTag(0);
            openDialog(2, getString(R.string.nearby_life_gps_unopen_tip_str));
        }
    }

    private void handleLoad() {
        // A new empty category list is installed before the fetch; the tabs are built into it when
        // the handler receives the result.
        mShopCategorySummarys = new ArrayList<>();
        getHeaderCategories(mSummary.getId());
    }

    private boolean checkRegist() {
        // Shows the network error toast and returns false when checkNetwork reports no connection.
        if (!checkNetwork()) {
            showToast(R.string.visitor_regist_network_error_str);
            return false;
        }
        return true;
    }

    private void cancelBtnAction(int flag) {
        // The dialog is closed before acting. Flag 0 is the GPS prompt, and declining it still
        // loads the categories.
        closeDialog();
        switch (flag) {
            case 0:
                handleLoad();
                break;

            default:
                break;
        }
    }

    private void sureBtnAction(int flag) {
        closeDialog();
        switch (flag) {
            case 0:
                gotoGPSPage();
                break;

            default:
                break;
        }

    }

    /**
     * Opens the location settings for a result, so onActivityResult can check GPS again. If no
     * activity handles that action, the general settings screen is started from the application
     * context, which needs FLAG_ACTIVITY_NEW_TASK; that path returns no result, and a failure
     * there is ignored.
     */
    private void gotoGPSPage() {
        Intent tIntent = new Intent();
        tIntent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        try {
            startActivityForResult(tIntent, GPS_REQUEST_CODE);
        } catch (ActivityNotFoundException ex) {
            tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            tIntent.setAction(Settings.ACTION_SETTINGS);
            try {
                getApplicationContext().startActivity(tIntent);
            } catch (Exception e) {

            }
        }
    }


    OnNewsListener mOnShopListener = new OnNewsListener() {
        @Override
        public void onOpenNews(Object notify, int type, Object news) {
            // The adapter passes the tapped ShopSummaryModel as the third argument, and its URL
            // opens in the in-app browser.
            ShopSummaryModel tNews = (ShopSummaryModel) news;
            if (tNews != null) {
                goToWebBrowse(tNews.getName(), tNews.getUrl(), tNews.getCode());
            }
        }
    };

    /**
     * Applies banners but keeps the current ones when nothing changed. With no stored signature
     * the list is always applied; with a stored signature only a different one replaces the
     * images; an empty or null list clears the signature and hides the banner.
     */
    private void updateBannerView1(List<NearbyLifeBannerImageModel> result, int categorypostion) {
        if (result != null && result.size() > 0) {
            if (bannerID.get(categorypostion) != null && !"".equals(bannerID.get(categorypostion))) {
                String tId = getBannerId(result);
                if (tId.equals(bannerID.get(categorypostion)) == false) {
                    bannerID.set(categorypostion, tId);
                    mBannerViews.get(categorypostion).pushImageCycle();
                    mShopCategorySummarys.get(categorypostion).setBanners(result);
                    mBannerViews.get(categorypostion).setNearbyBannerImageResources(result, mImageCycleViewListener);
                    setBannerVisible(true, true, categorypostion);
                }
            } else {
                bannerID.set(categorypostion, getBannerId(result));
                mShopCategorySummarys.get(categorypostion).setBanners(result);
                mBannerViews.get(categorypostion).setNearbyBannerImageResources(result, mImageCycleViewListener);
                setBannerVisible(true, true, categorypostion);
            }

        } else {
            bannerID.set(categorypostion, "");
            setBannerVisible(false, false, categorypostion);
        }
    }

    /**
     * Applies a non-empty banner list only when its signature differs from the tab's stored one;
     * an equal signature leaves the banner as it is and shows a toast. An empty or null list
     * clears the signature and hides the banner, so the next non-empty list is applied.
     */
    private void updateBannerView(List<NearbyLifeBannerImageModel> result, int categorypostion) {
        if (result != null && result.size() > 0) {
            String tId = getBannerId(result);
            if (tId.equals(bannerID.get(categorypostion)) == false) {
                setBannnerView(result, categorypostion, tId);
            } else {
                showToast(R.string.absent_student_adapter_change_str);
            }
        } else {
            bannerID.set(categorypostion, "");
            setBannerVisible(false, false, categorypostion);
        }
    }

    private void setBannnerView(List<NearbyLifeBannerImageModel> result, int categorypostion, String tId) {
        // Stores the signature first and pauses the running cycle before swapping images. It saves
        // the list on the category, so the offline path sees banners and skips the cache, then
        // shows the banner and restarts the cycle.
        bannerID.set(categorypostion, tId);
        mBannerViews.get(categorypostion).pushImageCycle();
        mShopCategorySummarys.get(categorypostion).setBanners(result);
        mBannerViews.get(categorypostion).setNearbyBannerImageResources(result, mImageCycleViewListener);
        setBannerVisible(true, true, categorypostion);
    }

    /**
     * Builds a change signature by joining the id, code and url of each non-null item in order:
     * items (3, "a", "u1") and (4, "b", "u2") give "3au14bu2", and a null or empty list gives an
     * empty string.
     */
    private String getBannerId(List<NearbyLifeBannerImageModel> result) {
        String tId = "";
        if (result != null && result.size() > 0) {
            int tSize = result.size();
            for (int i = 0; i < result.size(); i++) {
                if (i < tSize) {
                    NearbyLifeBannerImageModel tItem = result.get(i);
                    if (tItem != null) {
                        tId = tId + tItem.getId() + tItem.getCode() + tItem.getUrl();
                    }
                }
            }
        }
        return tId;
    }


    /**
     * 获取门店分类
     */

    private void getHeaderCategories(final int userId) {
        // checkNetwork runs on the calling thread before the worker starts, and its result chooses
        // between the online path and the cached path.
        final Boolean isConnected = checkNetwork();
        // The thread only builds a Message; the views change only when mHandler handles it.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = searchHeaderCategories(userId, isConnected);
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }


    /**
     * 开启线程获取门店分类
     *
     * @return Message对象
     */
    private Message searchHeaderCategories(final int userId, Boolean isConnected) {
        // Every path sets msg.what, including the catch, so the handler always receives an
        // outcome.
        Message msg = new Message();
        try {
            if (isConnected == true) {
                ResponseNearbyLifeCategories response = AppHandler.getInstance().getNearbyLifeShopCategories(userId);
                if (response != null) {
                    if (response.isDone() == true) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            msg.what = WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EXIST;
                            // Fresh categories are saved to the local store so the offline branch
                            // can show them later.
                            AppHandler.getInstance().saveNativeShopCategories(response.getData());
                            msg.obj = response.getData();
                        } else {
                            msg.what = WHAT_LOAD_CATEGORY_RETURN_RESPONSE_DATA_EMPTY;
                        }
                    } else {
                        msg.what = WHAT_LOAD_CATEGORY_RETURN_RESPONSE_CODE_NOT_ZERO;
                        msg.obj = response;
                    }
                } else {
                    msg.what = WHAT_LOAD_CATEGORY_RETURN_RESPONSE_NULL;
                }
            } else {
                // Offline, the cached categories are read only when no categories are held yet;
                // otherwise data stays null and the empty outcome is reported.
                List<NearbyShopCategoryModel> data = null;
                if (mShopCategorySummarys.size() <= 0 || mShopCategorySummarys == null) {
                    data = AppHandler.getInstance().getNativeShopCategories(false);
                }
                if (data != null) {
                    msg.what = WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EXIST;
                    msg.obj = data;
                } else {
                    msg.what = WHAT_LOAD_CATEGORY_NETWORK_DISCONNECT_GET_STORE_EMPTY;
                }
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_CATEGORY_EXCEPTION;
            msg.obj = e;
        }
        return msg;
    }

    /**
     * 获取门店列表
     */

    private void loadShops(final int index, final int offset, final int opt, final int categoryindex) {
        final Boolean isConnected = checkNetwork();
        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = searchShops(index, offset, opt, isConnected, categoryindex);
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }


    /**
     * 开启线程获取门店列表
     *
     * @param index    起始位置
     * @param offset   每页长度
     * @param postion  刷新或加载更多,1代表刷新，2代表加载更多
     * @param isScuess 当前网络状态
     * @return Message对象
     */
    private Message searchShops(int index, int offset, final int postion, Boolean isScuess, int categoryIndex) {
        Message msg = new Message();
        // arg1 carries the refresh-or-load-more flag, and every outcome sets arg2 to the tab, so
        // the handler can stop the right list even on failure.
        msg.arg1 = postion;
        try {
            if (isScuess == true) {
                RequestNearbyShops tShops = new RequestNearbyShops();
                // Coordinates are sent only when a location is known, formatted by %f with six
                // decimals, so 31.2304 becomes "31.230400"; without a location the request is sent
                // without them.
                if (AppHandler.getInstance().getLocation() != null) {
                    tShops.setLatitude(String.format("%f", AppHandler.getInstance().getLocation().getLat()));
                    tShops.setLongitude(String.format("%f", AppHandler.getInstance().getLocation().getLong()));
                }
                // The category is read from the shared list by tab index, so the index must lie
                // within the categories currently held.
                tShops.setId(mShopCategorySummarys.get(categoryIndex).getId());
                tShops.setIndex(index);
                tShops.setCount(offset);
                ResponseShops response = AppHandler.getInstance().getNearbyShopsList(tShops);
                if (response != null) {
                    if (response.isDone() == true) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            msg.what = WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EXIST;
                            msg.arg2 = categoryIndex;
                            msg.obj = response.getData();
                        } else {
                            msg.what = WHAT_LOAD_SHOPS_RETURN_RESPONSE_DATA_EMPTY;
                            msg.arg2 = categoryIndex;
                        }
                    } else {
                        msg.what = WHAT_LOAD_SHOPS_RETURN_RESPONSE_CODE_NOT_ZERO;
                        msg.arg2 = categoryIndex;
                        msg.obj = response;
                    }
                } else {
                    msg.what = WHAT_LOAD_SHOPS_RETURN_RESPONSE_NULL;
                    msg.arg2 = categoryIndex;
                }
            } else {
                List<ShopSummaryModel> data = null;
                // Offline, the cache is read only when the category model holds no shops.
                if (mShopCategorySummarys.get(categoryIndex).getShops().size() <= 0) {
                    data = AppHandler.getInstance().getNativeNearbyShops(false, mShopCategorySummarys.get(categoryIndex).getId());

                }
                if (data != null) {
                    msg.what = WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EXIST;
                    msg.arg2 = categoryIndex;
                    msg.obj = data;
                } else {
                    msg.what = WHAT_LOAD_SHOPS_NETWORK_DISCONNECT_GET_STORE_EMPTY;
                    msg.arg2 = categoryIndex;
                }
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_SHOPS_EXCEPTION;
            msg.arg2 = categoryIndex;
        }
        return msg;
    }

    /**
     * 获取门店轮播图
     */

    private void loadBanner(final int categoryIndex) {
        // Follows the same pattern as loadShops: the network state is read here, the fetch runs on
        // a new thread, and the result goes to mHandler with the tab in arg1.
        final Boolean isConnected = checkNetwork();

        Thread thread = new Thread() {
            @Override
            public void run() {
                Message msg = searchBannerDetail(isConnected, categoryIndex);
                mHandler.sendMessage(msg);
            }
        };
        thread.start();
    }


    /**
     * 开启线程获取门店轮播图
     *
     * @param postion  类别位置
     * @param isScuess 当前网络状态
     * @return Message对象
     */
    private Message searchBannerDetail(Boolean isScuess, int postion) {
        Message msg = new Message();
        msg.arg1 = postion;
        try {
            if (isScuess == true) {
                ResponseNearbyLifeBanners response = AppHandler.getInstance().getNearbyShopBanners(mShopCategorySummarys.get(postion).getId());
                if (response != null) {
                    if (response.isDone() == true) {
                        if (response.getData() != null && response.getData().size() > 0) {
                            msg.what = WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EXIST;
                            msg.obj = response.getData();
                            // Fresh banners are cached under the category id for the offline
                            // branch.
                            AppHandler.getInstance().saveNativeNearbyShopBanners(response.getData(), mShopCategorySummarys.get(postion).getId());
                        } else {
                            msg.what = WHAT_LOAD_BANNERS_RETURN_RESPONSE_DATA_EMPTY;
                        }
                    } else {
                        msg.what = WHAT_LOAD_BANNERS_RETURN_RESPONSE_CODE_NOT_ZERO;
                        msg.obj = response;
                    }
                } else {
                    msg.what = WHAT_LOAD_BANNERS_RETURN_RESPONSE_NULL;
                }
            } else {
                List<NearbyLifeBannerImageModel> data = null;
                // Offline, the cache is read only while the category holds no banners.
                // setBannnerView stores them on first display, so later offline reloads report the
                // empty outcome and leave the banner already shown in place.
                if (mShopCategorySummarys.get(postion).getBanners().size() <= 0) {
                    data = AppHandler.getInstance().getNativeNearbyShopBanners(false, mShopCategorySummarys.get(postion).getId());
                }

                if (data != null && data.size() > 0) {
                    msg.what = WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EXIST;
                    msg.obj = data;
                } else {
                    msg.what = WHAT_LOAD_BANNERS_NETWORK_DISCONNECT_GET_STORE_EMPTY;
                }
            }
        } catch (Exception e) {
            msg.what = WHAT_LOAD_BANNERS_EXCEPTION;
        }
        return msg;
    }


    /**
     * Opens CommonWebBrowseActivity. The title, url and code extras are added only when each value
     * is non-null, and sharing is always enabled.
     */
    private void goToWebBrowse(String name, String url, String code) {

        Intent tIntent = new Intent();
        tIntent.setClass(this, CommonWebBrowseActivity.class);
        if (name != null)
            tIntent.putExtra("title", name);
        if (url != null)
            tIntent.putExtra("url", url);
        if (code != null)
            tIntent.putExtra("code", code);
        tIntent.putExtra("share", true);
        startActivity(tIntent);
    }

}
