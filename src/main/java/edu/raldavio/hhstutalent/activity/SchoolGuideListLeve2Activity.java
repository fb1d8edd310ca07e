/*
 * Shows the second level of the school guide: a paged, pull-to-refresh list of entries under the
 * parent object passed as the "summary" extra. init reads that parent, puts its name in the
 * header, wires a WaterfallListView to an adapter and starts the first load. The view's refresh
 * and load-more callbacks call loadDetailList, which runs searchData on a new thread. searchData
 * returns a Message whose what gives the outcome and whose arg1 gives the operation (1 refresh, 2
 * load more). mHandler then updates the list, stops the matching indicator and shows a tip, and
 * tapping an entry opens the third-level list for it.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchoolGuideListLevel2Adapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.SchoolGuideDetailModel;
import edu.raldavio.hhstutalent.model.TReponseSchoolGuideDetailList;
import edu.raldavio.hhstutalent.model.TRequestSchoolGuideDetailList;
import edu.raldavio.hhstutalent.model.TResponseGridViewNewsData;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/*
 * @Title:校园指南二级列表
 */
public class SchoolGuideListLeve2Activity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener
{
    /**
     * Outcome codes that searchData puts in Message.what and mHandler switches on; they only need
     * to differ from one another within this handler.
     */
    private final int WHAT_LOAD_SUCCESS = 10;
    private final int WHAT_LOAD_RESPONSE_DATA_NULL = 11;
    private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 12;
    private final int WHAT_LOAD_RESPONSE_NULL = 13;
    private final int WHAT_LOAD_ERROR = 14;

    /**
     * Parent entry read from the "summary" extra; its id is the pid sent with every request and
     * its name is the header title, so it must be set before setHeader and before any load.
     */
    private TResponseGridViewNewsData mSummary;

    private ViewFlipper mDetailListFlipper;
    private WaterfallListView mDetailListView;
    private List<SchoolGuideDetailModel> mDetailList;
    private SchoolGuideListLevel2Adapter mDetailListAdapter;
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
        // The Handler is created while the activity is built on the UI thread, so it is bound to
        // that thread's looper. Results posted by the worker thread in loadDetailList are
        // therefore handled here, where views may be touched.
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
            case WHAT_LOAD_SUCCESS:
                // On success obj is the fetched list and arg1 the operation; searchSuccess applies
                // the items and stops the indicator itself.
                searchSuccess((List<SchoolGuideDetailModel>) msg.obj, msg.arg1);
                break;
            case WHAT_LOAD_RESPONSE_DATA_NULL:
                // Each failure branch first stops the indicator named by arg1 so the list leaves
                // its loading state; the tip then depends on whether entries are already shown.
                stopLoad(msg.arg1);
                if (mDetailListAdapter.getCount() > 0)
                    showToast(R.string.common_response_list_data_null_view_not_empty_str);
                else
                    showToast(R.string.common_response_list_data_null_str);
                break;
            case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
                stopLoad(msg.arg1);
                // searchData stores the whole reply as obj for this outcome, so its description
                // text becomes the toast.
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
            // obj is the tapped entry; it is passed on as the "summary" extra, which
            // SchoolGuideListLeve3Activity reads back as its parent for its title and request pid.
            if (obj != null)
            {
                SchoolGuideDetailModel model = (SchoolGuideDetailModel) obj;
                if (model != null)
                {
                    Intent mIntent = new Intent();
                    mIntent.setClass(SchoolGuideListLeve2Activity.this, SchoolGuideListLeve3Activity.class);
                    mIntent.putExtra("summary", model);
                    startActivity(mIntent);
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
        // The layout is set before super.init and before setListView looks up its views.
        // loadSummary must run before setHeader, which reads mSummary, and setListView must run
        // before firstLoad, which reads the adapter.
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
        // Refresh always asks from index 0 with opt 1, so searchSuccess replaces the shown items
        // instead of appending.
        currentPage = 0;
        loadDetailList(0, pageSize, 1);
    }
    
    @Override
    public void onLoadMore()
    {
        // The start index is the number of items already shown: with 15 entries listed the request
        // is index 15, count 15, opt 2, and the reply is appended.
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
        if (isReload)
        {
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
        // If the extra is absent mSummary stays null, and setHeader then fails on getName.
        mSummary = (TResponseGridViewNewsData) getIntent().getSerializableExtra("summary");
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
        mDetailList = new ArrayList<SchoolGuideDetailModel>();
        mDetailListFlipper = (ViewFlipper) findViewById(R.id.associations_vf_flipper);
        mDetailListView = (WaterfallListView) findViewById(R.id.associations_waterfall_view);
        // Pull-to-load is enabled and this activity is registered as the listener that receives
        // onRefresh, onLoadMore and onScroll.
        mDetailListView.setPullLoadEnable(true);
        mDetailListView.setWaterfallListViewListener(this, 0);
        // The adapter is built over mDetailList; after this, items change only through
        // refreshItems and addItemLast.
        mDetailListAdapter = new SchoolGuideListLevel2Adapter(this, mDetailList,
                R.layout.school_guide_detail_list_item_layout);
        mDetailListAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
        mDetailListView.setAdapter(mDetailListAdapter);
    }

    private void firstLoad()
    {
        // 列表已有数据时刷新，否则加载更多
        if (mDetailListAdapter.getCount() > 0)
        {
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
    private void searchSuccess(List<SchoolGuideDetailModel> list, int opt)
    {
        // opt 1 (refresh) replaces the items with the page; any other value appends the page and
        // notifies the view.
        if (opt == 1)
        {
            mDetailListAdapter.refreshItems(list);
        }
        else
        {
            mDetailListAdapter.addItemLast(list);
            mDetailListAdapter.notifyDataSetChanged();
        }
        stopLoad(opt);
        
        // An empty page is not an error: if entries are already shown the end of the list was
        // reached, otherwise there is nothing to show.
        if (list.size() <= 0)
        {
            if (mDetailListAdapter.getCount() > 0)
                showToast(R.string.school_guide_load_over_tip);
            else
                showToast(R.string.school_guide_load_empty_tip);
        }
    }

    /**
     * 加载失败提示
     * 
     * @param resultMessage
     * @param opt
     */
    private void searchResult(boolean resultMessage, int opt)
    {
        // Both branches show the same load-error tip, so the flag does not change what the user
        // sees.
        if (resultMessage)
        {
            showToast(R.string.school_guide_detail_list_load_error_tip);
        }
        else
        {
            showToast(R.string.school_guide_detail_list_load_error_tip);
        }
    }

    /**
     * 停止刷新/加载
     * 
     * @param opt
     */
    private void stopLoad(int opt)
    {
        // Only opt 1 stops the refresh header; 2 and any other value stop the load-more footer.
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
        // Without a network no thread is started and no Message is posted, so the indicator is
        // stopped here at once.
        if (!checkNetwork())
        {
            stopLoad(opt);
            return;
        }
        // The request runs off the UI thread, and its result reaches the views only through
        // mHandler.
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
        // arg1 keeps opt for every outcome, so the handler can always stop the right indicator.
        mMessage.arg1 = opt;
        try {
            TRequestSchoolGuideDetailList mTRequestSchoolGuideDetailList = new TRequestSchoolGuideDetailList();
            mTRequestSchoolGuideDetailList.setIndex(index);
            mTRequestSchoolGuideDetailList.setCount(count);
            mTRequestSchoolGuideDetailList.setPid(mSummary.getId());

            TReponseSchoolGuideDetailList mReponseSchoolGuideDetailList = AppHandler.getInstance()
                    .getSchoolGuideDetailListLevel2(mTRequestSchoolGuideDetailList);
            // The outcome is picked in this order: null reply, isDone() false, null list, success.
            // For example, a reply with isDone() true and an empty list still counts as success,
            // and searchSuccess shows the end or empty tip.
            if (mReponseSchoolGuideDetailList != null)
            {
                if (mReponseSchoolGuideDetailList.isDone())
                {
                    if (mReponseSchoolGuideDetailList.getSchoolGuideDetailList() != null)
                    {
                        mMessage.what = WHAT_LOAD_SUCCESS;
                        mMessage.obj = mReponseSchoolGuideDetailList.getSchoolGuideDetailList();
                    }
                    else
                    {
                        // 返回数据为空
                        mMessage.what = WHAT_LOAD_RESPONSE_DATA_NULL;
                        mMessage.obj = mReponseSchoolGuideDetailList;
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
            // Both catch blocks set the same code, so any failure while building or sending the
            // request shows the generic error tip.
            mMessage.what = WHAT_LOAD_ERROR;
        }
        catch (Exception mException)
        {
            mMessage.what = WHAT_LOAD_ERROR;
        }
        return mMessage;
    }
}
