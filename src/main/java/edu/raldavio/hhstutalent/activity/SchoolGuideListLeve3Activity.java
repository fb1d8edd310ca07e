/*
 * Shows the third level of the school guide: a paged list of entries under the
 * SchoolGuideDetailModel passed as "summary", each entry opening a web page. List-view callbacks
 * call loadDetailList, and searchData fetches a page on a new thread. It returns a Message whose
 * what gives the outcome and whose arg1 gives the operation (1 refresh, 2 load more), and mHandler
 * applies it on the UI thread. Tapping an entry starts CommonWebBrowseActivity with that entry's
 * name and url.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchoolGuideListLevel3Adapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.SchoolGuideDetailModel;
import edu.raldavio.hhstutalent.model.TRequestSchoolGuideDetailList;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemBean;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemData;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/*
 * @Title:校园指南三级列表
 */
public class SchoolGuideListLeve3Activity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener
{
    /**
     * Outcome codes for Message.what, matched only by this class's handler, so the values just
     * need to be distinct from one another.
     */
    private final int WHAT_LOAD_SUCCESS = 1;
    private final int WHAT_LOAD_RESPONSE_DATA_NULL = 17;
    private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 2;
    private final int WHAT_LOAD_RESPONSE_NULL = 19;
    private final int WHAT_LOAD_ERROR = 3;

    /**
     * Parent entry handed over by the second-level list; its id is the pid in every request and
     * its name is the header title.
     */
    private SchoolGuideDetailModel mSummary;

    private ViewFlipper mDetailListFlipper;
    private WaterfallListView mDetailListView;
    private List<TResponseOAMegazineListItemData> mDetailList;
    private SchoolGuideListLevel3Adapter mDetailListAdapter;
    /**
     * Reset to 0 on refresh and on reload, and raised by searchSuccess after each non-empty page;
     * request start indexes come from the adapter count, not from this counter.
     */
    private int currentPage = 0;
    private int pageSize = 15;
    /**
     * onResume reloads only while this is true and clears it first, so each time it is set it
     * causes one reload.
     */
    private Boolean isReload = false;

    /**
     * 加载数据时消息处理
     */
    Handler mHandler = new Handler() {
        // Bound to the UI thread's looper because it is created with the activity, so results
        // posted from the worker thread may update views here.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case WHAT_LOAD_SUCCESS:
                searchSuccess((List<TResponseOAMegazineListItemData>) msg.obj, msg.arg1);
                break;
            case WHAT_LOAD_RESPONSE_DATA_NULL:
                // searchData sets no obj for this outcome; only arg1 and the adapter count are
                // used.
                stopLoad(msg.arg1);
                if (mDetailListAdapter.getCount() > 0)
                    showToast(R.string.common_response_list_data_null_view_not_empty_str);
                else
                    showToast(R.string.common_response_list_data_null_str);
                break;
            case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
                stopLoad(msg.arg1);
                // The reply object from searchData is read as a BaseResponse so its description
                // can be shown.
                BaseResponse mResponseModel = (BaseResponse) msg.obj;
                showToastMessage(mResponseModel.getDesc());
                break;
            case WHAT_LOAD_RESPONSE_NULL:
                stopLoad(msg.arg1);
                showToast(R.string.common_exception_error_tip);
                break;
            case WHAT_LOAD_ERROR:
                stopLoad(msg.arg1);
                showToast(R.string.common_exception_error_tip);
                break;
            default:
                break;
            }
        }
    };

    OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View view, int position, Object obj)
        {
            if (obj != null)
            {
                TResponseOAMegazineListItemData model = (TResponseOAMegazineListItemData) obj;
                if (model != null)
                {
                    // The entry's name becomes the browser title and its url the page to open.
                    goToWebBrowse(model.getName(), model.getUrl());
                }
            }
        }

        @Override
        public void onCustomItemLongClick(View view, int position, Object obj)
        {
        }
    };

    @Override
    protected void init()
    {
        // The layout is set before super.init and before views are looked up. mSummary must be
        // loaded before setHeader, and the adapter must be built before firstLoad runs.
        setContentView(R.layout.activity_associations_layout);
        super.init();
        loadSummary();
        setHeader();
        setListView();
        firstLoad();
    }

    /**
     * 刷新事件
     */
    @Override
    public void onRefresh()
    {
        // Refresh restarts at index 0 with opt 1, so the page replaces the current items.
        currentPage = 0;
        loadDetailList(0, pageSize, 1);
    }

    @Override
    public void onLoadMore()
    {
        // The start index is the count already shown: with 30 entries the request is index 30,
        // count 15, opt 2.
        loadDetailList(mDetailListAdapter.getCount(), pageSize, 2);
    }

    @Override
    public void onScroll(int position)
    {
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if (isReload) {
            isReload = false;
            currentPage = 0;
            firstLoad();
        }
    }

    /**
     * 获取传入的摘要信息
     */
    private void loadSummary()
    {
        // Read as SchoolGuideDetailModel, the type the second-level list puts under "summary" when
        // an entry is tapped.
        mSummary = (SchoolGuideDetailModel) getIntent().getSerializableExtra("summary");
    }

    /**
     * 设置标题
     */
    private void setHeader()
    {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(mSummary.getName());
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**
     * 设置ListView
     */
    private void setListView()
    {
        mDetailList = new ArrayList<TResponseOAMegazineListItemData>();
        mDetailListFlipper = (ViewFlipper) findViewById(R.id.associations_vf_flipper);
        mDetailListView = (WaterfallListView) findViewById(R.id.associations_waterfall_view);
        // Pull-to-load is enabled and this activity is registered as the listener that receives
        // the refresh and load-more callbacks.
        mDetailListView.setPullLoadEnable(true);
        mDetailListView.setWaterfallListViewListener(this, 0);
        mDetailListAdapter = new SchoolGuideListLevel3Adapter(this, mDetailList,
                R.layout.school_guide_detail_list_item_layout);
        mDetailListAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
        mDetailListView.setAdapter(mDetailListAdapter);
    }

    private void firstLoad()
    {
        // 列表已有数据时刷新，否则加载更多
        if (mDetailList.size() > 0)
        {
            // The choice depends on mDetailList, the list the adapter was built over.
            mDetailListView.startRefresh();
        }
        else
        {
            mDetailListView.startLoadMore();
        }
    }

    /**
     * 加载成功后显示列表
     * 
     * @param list
     * @param opt
     */
    private void searchSuccess(List<TResponseOAMegazineListItemData> list, int opt)
    {
        // opt 1 replaces the items with the page; any other value appends it.
        if (opt == 1)
        {
            mDetailListAdapter.refreshItems(list);
        }
        else
        {
            mDetailListAdapter.addItemLast(list);
        }
        stopLoad(opt);
        
        // An empty page shows the end tip if entries are already listed, or the empty tip if not.
        if(list.size() <= 0)
        {
            if (mDetailListAdapter.getCount() > 0)
                showToast(R.string.school_guide_load_over_tip);
            else
                showToast(R.string.school_guide_load_empty_tip);
        }
        else
        {
            // Counts only non-empty pages: two pages of 15 followed by an empty page leave it at
            // 2.
            currentPage++;
        }
    }

    /**
     * 停止刷新/加载
     * 
     * @param opt
     */
    private void stopLoad(int opt)
    {
        // Only opt 1 stops the refresh header; any other value stops the load-more footer.
        if (opt == 1)
        {
            mDetailListView.stopRefresh();
        }
        else
        {
            mDetailListView.stopLoadMore();
        }
    }

    /**
     * 加载列表信息
     * 
     * @param index
     * @param count
     * @param opt
     */
    private void loadDetailList(final int index, final int count, final int opt)
    {
        // Without a network nothing is fetched and no Message is posted, so the indicator is
        // stopped here.
        if (!checkNetwork())
        {
            stopLoad(opt);
            return;
        }
        new Thread()
        {
            @Override
            public void run()
            {
                mHandler.sendMessage(searchData(index, count, opt));
            }
        }.start();
    }

    /**
     * 加载列表信息
     * 
     * @param index
     * @param count
     * @param opt
     * @return
     */
    private Message searchData(int index, int count, int opt)
    {
        Message mMessage = new Message();
        // arg1 carries opt for every outcome so the handler can stop the matching indicator.
        mMessage.arg1 = opt;
        try
        {
            TRequestSchoolGuideDetailList mTRequestSchoolGuideDetailList = new TRequestSchoolGuideDetailList();
            mTRequestSchoolGuideDetailList.setIndex(index);
            mTRequestSchoolGuideDetailList.setCount(count);
            mTRequestSchoolGuideDetailList.setPid(mSummary.getId());

            TResponseOAMegazineListItemBean mReponseSchoolGuideDetailList = AppHandler.getInstance()
                    .getSchoolGuideDetailListLevel3(mTRequestSchoolGuideDetailList);
            // Checked in order: null reply, isDone() false, null data, then success; a non-null
            // but empty data list counts as success.
            if (mReponseSchoolGuideDetailList != null)
            {
                if (mReponseSchoolGuideDetailList.isDone())
                {
                    if (mReponseSchoolGuideDetailList.getData() != null)
                    {
                        mMessage.what = WHAT_LOAD_SUCCESS;
                        mMessage.obj = mReponseSchoolGuideDetailList.getData();
                    }
                    else
                    {
                        // 返回数据为空
                        mMessage.what = WHAT_LOAD_RESPONSE_DATA_NULL;
                    }
                }
                else
                {
                    mMessage.what = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO;
                    mMessage.obj = mReponseSchoolGuideDetailList;
                }
            }
            else
            {
                mMessage.what = WHAT_LOAD_RESPONSE_NULL;
            }
        }
        catch (AppException mAppException)
        {
            // Both catch blocks map to the same code, so every failure shows the generic error
            // tip.
            mMessage.what = WHAT_LOAD_ERROR;
        }
        catch (Exception mException)
        {
            mMessage.what = WHAT_LOAD_ERROR;
        }
        return mMessage;
    }

    /**
     * 打开Web浏览器
     * 
     * @param title
     *            标题
     * @param url
     */
    private void goToWebBrowse(String title, String url)
    {
        // Title and url are added only when non-null, so either extra can be absent, while share
        // is set to true on every call.
        Intent mIntent = new Intent();
        mIntent.setClass(SchoolGuideListLeve3Activity.this, CommonWebBrowseActivity.class);
        if (title != null)
            mIntent.putExtra("title", title);
        if (url != null)
            mIntent.putExtra("url", url);
        mIntent.putExtra("share", true);
        startActivity(mIntent);
    }
}
