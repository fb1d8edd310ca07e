/*
 * Shows a paged list of celebrity entries in a waterfall list. Pull-to-refresh replaces the items,
 * and load-more appends the next page. Each request runs on a background thread that builds a
 * Message, and mHandler dispatches on its what code. The request type (1 refresh, 2 load more)
 * travels in arg1, so every outcome can stop the matching indicator. Tapping an entry opens its
 * URL in CommonWebBrowseActivity.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CelebrityAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestCelebrityBean;
import edu.raldavio.hhstutalent.model.TResponseCelebrityBean;
import edu.raldavio.hhstutalent.model.TResponseCelebrityData;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 名人堂
 */
public class CelebrityActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener{

    /**
     * searchCelebrity sets exactly one of these codes, and mHandler switches on them.
     */
    private final int WHAT_LOAD_SUCCESS = 1;// 获取成功
    private final int WHAT_LOAD_FAILED = 2;// 获取失败
    private final int WHAT_LOAD_ERROR = 3;// 获取异常

    private List<TResponseCelebrityData> mCelebrityList;
    private CelebrityAdapter mCelebrityAdapter;
    /**
     * Page size for each request; load-more uses the adapter count as the offset, so with 10 per
     * page the third request starts at index 20.
     */
    private int pageSize = 10;
    private WaterfallListView mCelebrityView;
    /**
     * When true, onResume clears it and reloads once.
     */
    private Boolean isReload = false;
    private ViewFlipper mcelebrityFlipper;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * UI updates below run there. A failure message carries the BaseResponse in obj, whose desc is
     * shown. An error message has no obj, so only a generic toast is possible.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LOAD_SUCCESS:
                    searchSuccess((List<TResponseCelebrityData>) msg.obj, msg.arg1);
                    break;
                case WHAT_LOAD_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    stopLoad(msg.arg1);
                    break;
                case WHAT_LOAD_ERROR:
                    stopLoad(msg.arg1);
                    searchResult(true, 0);
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // A refresh always asks from offset 0 with type 1, so searchSuccess replaces the list
        // instead of appending.
        getCelebrity(0, pageSize, 1);
    }

    @Override
    public void onLoadMore() {
        // The offset is what is already shown: with 10 items loaded this requests index 10, count
        // 10, type 2, and the result is appended.
        getCelebrity(mCelebrityAdapter.getCount(), pageSize, 2);
    }

    @Override
    public void onScroll(int posi){
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume does not reload again.
        if (isReload) {
            isReload = false;
            firstLoad();
        }
    }

    @Override
    protected void init() {
        // The layout must be inflated before setListView looks up the flipper and list views.
        setContentView(R.layout.activity_celebrity_layout);
        super.init();
        setHeader();
        setListView();
        // This runs after the adapter is attached, so the first results have somewhere to go.
        firstLoad();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.celebrity_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void setListView() {
        mCelebrityList = new ArrayList<TResponseCelebrityData>();
        mcelebrityFlipper = (ViewFlipper) findViewById(R.id.celebrity_vf_flipper);
        mCelebrityView = (WaterfallListView) findViewById(R.id.celebrity_waterfall_view);
        mCelebrityView.setPullLoadEnable(true);
        mCelebrityView.setWaterfallListViewListener(this,0);
        // The adapter is built on mCelebrityList, which starts empty here.
        mCelebrityAdapter = new CelebrityAdapter(this, mCelebrityList, R.layout.celebrity_item_layout);
        mCelebrityAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
        mCelebrityView.setAdapter(mCelebrityAdapter);
    }

    private void firstLoad() {
        // A list that already has items reloads through the refresh path. An empty list starts the
        // load-more path instead.
        if(mCelebrityList.size() > 0) {
            mCelebrityView.startRefresh();
        } else {
            mCelebrityView.startLoadMore();
        }
    }

    /**
     * Type 1 replaces the adapter items; any other type appends them. An empty page shows "load
     * over" if items are already shown, otherwise the empty tip.
     */
    private void searchSuccess(List<TResponseCelebrityData> list, int type) {
        if (type == 1) {
            mCelebrityAdapter.refreshItems(list);
        } else {
            mCelebrityAdapter.addItemLast(list);
        }
        stopLoad(type);
        if (list.size() <= 0) {
            if (mCelebrityAdapter.getCount() > 0) {
                showToast(R.string.celebrity_load_over_tip);
            } else {
                showToast(R.string.celebrity_load_empty_tip);
            }
        }
    }

    private void searchResult(boolean isError, int type) {
        if (isError) {
            showToast(R.string.celebrity_load_error_tip);
        } else {
            switch (type) {
                default:
                    showToast(R.string.celebrity_load_error_tip);
                    break;
            }
        }
    }

    /**
     * Type 1 stops the refresh indicator; any other value stops the load-more one.
     */
    private void stopLoad(int type) {
        if (type == 1) {
            mCelebrityView.stopRefresh();
        } else {
            mCelebrityView.stopLoadMore();
        }
    }

    private OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View view, int position, Object item) {
            // The item is cast to the data type, and its name becomes the browser title.
            if(item != null) {
                TResponseCelebrityData data = (TResponseCelebrityData) item;
                if (data != null) {
                    goToWebBrowse(data.getName(),data.getUrl());
                }
            }
        }

        @Override
        public void onCustomItemLongClick(View view, int position, Object item) {
        }
    };

    /**
     * Title and URL extras are added only when non-null; "share" is always set to true.
     */
    private void goToWebBrowse(String title, String url) {
        Intent intent = new Intent();
        intent.setClass(CelebrityActivity.this, CommonWebBrowseActivity.class);
        if (title != null)
            intent.putExtra("title", title);
        if (url != null)
            intent.putExtra("url", url);
        intent.putExtra("share", true);
        startActivity(intent);
    }

    private void getCelebrity(final int index, final int count, final int type) {
        // When offline, the running indicator is stopped at once, and no thread or message is
        // created.
        if(!checkNetwork()) {
            stopLoad(type);
            return;
        }
        // The network call runs off the UI thread, and its result reaches the UI only through
        // mHandler.
        Thread thread = new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(searchCelebrity(index,count,type));
            }
        };
        thread.start();
    }

    /**
     * arg1 is set first, so every outcome keeps the type. Success needs a non-null, done response
     * with non-null data. A done response with null data, or a response that is not done, becomes
     * FAILED with the response in obj. A null response or any exception becomes ERROR with no obj.
     */
    private Message searchCelebrity(int index, int count, int type) {
        Message msg = new Message();
        msg.arg1 = type;
        try {
            TRequestCelebrityBean requestBean = new TRequestCelebrityBean();
            requestBean.setIndex(index);
            requestBean.setCount(count);
            TResponseCelebrityBean responseBean = AppHandler.getInstance().getCelebrityList(requestBean);
            if (responseBean != null) {
                if (responseBean.isDone()) {
                    if(responseBean.getData() != null) {
                        msg.what = WHAT_LOAD_SUCCESS;
                        msg.obj = responseBean.getData();
                    } else {
                        msg.what = WHAT_LOAD_FAILED;
                        msg.obj = responseBean;
                    }
                } else {
                    msg.what = WHAT_LOAD_FAILED;
                    msg.obj = responseBean;
                }
            } else {
                msg.what = WHAT_LOAD_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_LOAD_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_LOAD_ERROR;
        }
        return msg;
    }
}
