/*
 * Shows a paged, pull-to-refresh list of OA magazine items for the parent id and title passed in
 * the intent, and tapping an item opens OALevel3Activity. The WaterfallListView callbacks
 * onRefresh and onLoadMore call loadNews, which runs searchNews on a background thread. The result
 * Message carries the load type in arg1 (1 for refresh, 2 for load more) back to mHandler, which
 * replaces or appends adapter items and stops the matching indicator. mUpdateListener is
 * registered with AppHandler in init and removed in onDestroy, and flag records that an item was
 * opened so that onResume stops reloading.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.OAMegazineListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestExperienceBean;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemBean;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemData;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class OALevel2Activity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

    /**
     * Codes 1 to 4 are set by searchNews; 80 and 81 are posted by mUpdateListener.
     */
    private final int WHAT_LOAD = 1;
    private final int WHAT_LOAD_EMPTY = 2;
    private final int WHAT_LOAD_FAILED = 3;
    private final int WHAT_LOAD_ERROR = 4;
    private final int WHAT_UPDATE = 80;
    private final int WHAT_MESSAGE_READED = 81;

    private WaterfallListView mNewsView;

    private List<TResponseOABannerItemData> mNewsList;
    private OAMegazineListAdapter adapter;
    private int currentPage = 0;
    /**
     * The number of items requested per page.
     */
    private int pageSize = 10;
    /**
     * Read from the "pid" extra with 0 as the default, and sent with every list request.
     */
    private int getFromActivityPid = 0;
    private String getFromActivityName = null;
    /**
     * Stays 0 until an item is opened; nothing in this class resets it from 1, so later onResume
     * calls skip firstLoad.
     */
    private int flag = 0;

    OAMegazineListAdapter.OnOAItemClickListener mOnNewsListener = new OAMegazineListAdapter.OnOAItemClickListener() {

        @Override
        public void onOpenNews(View v, int position, Object data) {
            TResponseOABannerItemData oneOABannerItem = (TResponseOABannerItemData) data;
            // A null item is ignored and flag stays unchanged.
            if (oneOABannerItem != null) {
                Intent intent = new Intent(OALevel2Activity.this, OALevel3Activity.class);
                intent.putExtra("oneOALevel2Item", oneOABannerItem);
                startActivity(intent);
                flag = 1;
            }

        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onUpdate(Object message, int messageType) {
            // Only type 17 is handled, and both onUpdate and onNotify post a message so the work
            // runs on the main thread.
            if (messageType == 17) {
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onReLoad(Object message, int messageType) {
        }

        @Override
        public void onNotify(Object message, int messageType) {
            if (messageType == 17) {
                Message msg = new Message();
                msg.what = WHAT_MESSAGE_READED;
                mHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 更新客户端列表
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 holds the load type that searchNews copied in, so stopLoad stops the right
            // indicator.
            switch (msg.what) {
                case WHAT_LOAD:
                    List<TResponseOABannerItemData> newData = (List<TResponseOABannerItemData>) msg.obj;
                    addNewsToView(newData, msg.arg1);
                    break;
                case WHAT_LOAD_EMPTY:
                    stopLoad(msg.arg1);
                    // With certType 0 this shows the "no more" tip if the list already has items,
                    // and the "empty" tip otherwise.
                    loadResult(false, 0);
                    break;
                case WHAT_LOAD_FAILED:
                    stopLoad(msg.arg1);
                    // obj holds the failed response so that its desc can be shown.
                    BaseResponse mData = (BaseResponse) msg.obj;
                    showToastMessage(mData.getDesc());
                    break;
                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    loadResult(true, 0);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 0;
        if (flag == 0)
            firstLoad();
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
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for items starting at index 0.
        currentPage = 0;
        loadNews(0, pageSize, 1, getFromActivityPid);
    }

    @Override
    public void onLoadMore() {
        // The start index is the current item count, e.g. with 20 items shown the request asks for
        // index 20 with count 10.
        loadNews(adapter.getCount(), pageSize, 2, getFromActivityPid);
    }

    @Override
    public void onScroll(int first) {
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_oa_megazine_lists_layout);
        super.init();
        getFromActivityPid = getIntent().getIntExtra("pid", 0);
        getFromActivityName = getIntent().getStringExtra("name");
        setHeader();
        setNewsView();
        AppHandler.getInstance().addListener(mUpdateListener);

        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(getFromActivityName);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void setNewsView() {
        mNewsList = new ArrayList<TResponseOABannerItemData>();
        mNewsView = (WaterfallListView) findViewById(R.id.oa_megazine_lists_list_view);
        mNewsView.setPullLoadEnable(true);
        mNewsView.setWaterfallListViewListener(this, 0);
        adapter = new OAMegazineListAdapter(this, mNewsList, R.layout.waterfall_oa_megazine_lists_item_layout);
        adapter.setOnNewsListener(mOnNewsListener);
        mNewsView.setAdapter(adapter);
    }

    private void firstLoad() {
        // If the list already has items, a refresh is started, which replaces them; otherwise a
        // load-more fills the empty list.
        if (adapter.getCount() > 0) {
            mNewsView.startRefresh();
        } else {
            mNewsView.startLoadMore();
        }
    }

    @Override
    protected void refreshView() {
        // Sends type 17, the same type that mUpdateListener responds to.
        AppHandler.getInstance().enableUpdate(null, 17);
    }

    /**
     * 根据加载结果显示提示
     *
     * @param flag     加载失败 = true
     * @param certType 非0时显示加载失败提示
     */
    private void loadResult(boolean flag, int certType) {

        // flag true, or any non-zero certType, shows the error tip; only flag false with certType
        // 0 chooses between the no-more and empty tips.
        if (flag) {
            showToast(R.string.news_error_tip);
        } else {
            switch (certType) {
                case 0:
                    if (adapter.getCount() > 0) {
                        showToast(R.string.news_no_more_tip);
                    } else {
                        showToast(R.string.news_empty_tip);
                    }
                    break;
                default:
                    showToast(R.string.news_error_tip);
            }
        }
    }

    /**
     * 加载数据显示到视图上
     *
     * @param newsList    请求接口后返回的数据
     * @param requestType 加载更多=2 刷新=1
     */
    private void addNewsToView(List<TResponseOABannerItemData> newsList, int requestType) {
        // A refresh empties mNewsList, the list given to the adapter, before adding the new page;
        // a load-more skips a null or empty page.
        if (requestType == 1) {
            mNewsList.clear();
            adapter.addItemLast(newsList);
            adapter.notifyDataSetChanged();
        } else {
            if (newsList != null && newsList.size() > 0) {
                adapter.addItemLast(newsList);
                adapter.notifyDataSetChanged();
            }
        }
        stopLoad(requestType);
    }

    private void stopLoad(int requestType) {
        if (requestType == 1) {
            mNewsView.stopRefresh();
        } else {
            mNewsView.stopLoadMore();
        }
    }


    private void loadNews(final int index, final int size, final int loadType, final int pid) {
        // Without a network connection the indicator for this load type is stopped and no request
        // is made.
        if (!checkNetwork()) {
            stopLoad(loadType);
            return;
        }
        final Boolean isCon = checkNetwork();
        new Thread() {
            public void run() {
                mHandler.sendMessage(searchNews(index, size, loadType, isCon, pid));
            }
        }.start();
    }


    /**
     * Requests listSize items from startIndex under pid. Non-empty data is saved locally and sent
     * as WHAT_LOAD; null or empty data gives WHAT_LOAD_EMPTY. A response that is not done gives
     * WHAT_LOAD_FAILED with its code in arg2 and the response in obj, and a null response or any
     * exception gives WHAT_LOAD_ERROR.
     */
    private Message searchNews(int startIndex, int listSize, int loadType, Boolean isCon, int pid) {

        Message mLoadNewsMes = new Message();
        // Set before the try so that every outcome, including an exception, carries the load type.
        mLoadNewsMes.arg1 = loadType;

        try {

            TRequestExperienceBean mTRequestOABannerItemBean = new TRequestExperienceBean();
            mTRequestOABannerItemBean.setIndex(startIndex);
            mTRequestOABannerItemBean.setCount(listSize);
            mTRequestOABannerItemBean.setPid(pid);

            TResponseOABannerItemBean mTResponseBean = AppHandler.getInstance().getOAMegazineList(mTRequestOABannerItemBean);
            if (mTResponseBean != null) {
                if (mTResponseBean.isDone()) {
                    if (mTResponseBean.getData() != null && mTResponseBean.getData().size() > 0) {
                        AppHandler.getInstance().saveNativeOAMegazineListsNews(mTResponseBean.getData());
                        mLoadNewsMes.what = WHAT_LOAD;
                        mLoadNewsMes.obj = mTResponseBean.getData();
                    } else {
                        mLoadNewsMes.what = WHAT_LOAD_EMPTY;
                    }
                } else {
                    mLoadNewsMes.what = WHAT_LOAD_FAILED;
                    mLoadNewsMes.arg2 = mTResponseBean.getCode();
                    mLoadNewsMes.obj = mTResponseBean;
                }
            } else {
                mLoadNewsMes.what = WHAT_LOAD_ERROR;
            }

        } catch (Exception e) {
            mLoadNewsMes.what = WHAT_LOAD_ERROR;
        }

        return mLoadNewsMes;
    }
}
