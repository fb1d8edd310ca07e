/*
 * Shows a notice list that refreshes from the top and loads more from the bottom, and opens a
 * notice's detail screen when one is tapped. onRefresh and onLoadMore both go through
 * getNoticeList, which shows the progress dialog and runs searchNoticeList on a worker thread. The
 * reply comes back to mHandler, tagged with the action in arg1, and mHandler updates the list.
 * Leaving the screen by the back key or the header back button sends a reload request through the
 * shared AppHandler. A reload event received through mUpdateListener empties the list and sets
 * isReload, and the next onResume then loads again from scratch. The listener is registered in
 * init and removed in onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchooleNoticeAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.TResponseNoticeListBean;
import edu.raldavio.hhstutalent.model.TResponseNoticeListData;
import edu.raldavio.hhstutalent.model.TResquestNoticeListBean;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class SchooleNoticeActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

    /**
     * Taken from the launching intent and only passed on to the notice detail screen.
     */
    private LessonModel lesson;

    private ProgressDialog mDialog;

    private WaterfallListView noticeWaterfallView;
    private SchooleNoticeAdapter noticeAdapter;
    private List<TResponseNoticeListData> notices;

    /**
     * The values of Message.what for mHandler. They are separate from the action in arg1, where 1
     * means refresh and 2 means load more.
     */
    private final int WHAT_RELOAD = 1;
    private final int WHAT_NOTICE_LIST_RESPONSE_DATA_SECCESS = 16;
    private final int WHAT_NOTICE_LIST_RESPONSE_DATA_NULL = 17;
    private final int WHAT_NOTICE_LIST_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_NOTICE_LIST_RESPONSE_NULL = 19;
    private final int WHAT_NOTICE_LIST_EXCEPTION = 20;
    /**
     * Number of notices asked for per request, in both refresh and load more.
     */
    private int pageSize = 15;

    /**
     * Taken from the intent, -1 when absent, and forwarded unchanged to the detail screen.
     */
    private int lectureFlag = -1;
    /**
     * Set by reloadNewsView and consumed here, so a reload received while the screen was away is
     * performed once, when it returns.
     */
    private Boolean isReload = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isReload) {
            isReload = false;
            firstLoad();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sends the same reload request as the header back button, and then the
        // default key handling proceeds.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Message msg = new Message();
            msg.arg1 = 1;
            AppHandler.getInstance().enableReload(msg, 15);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_schoole_notice_layout);
        super.init();
        setHeader();
        initProgressDialog();
        setSchoolNoticeView();
        // Paired with removeListener in onDestroy, so mUpdateListener receives AppHandler events
        // only while this activity exists.
        AppHandler.getInstance().addListener(mUpdateListener);
        firstLoad();
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //检查点击有效性
            if (Utils.isFastDoubleClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.common_first_header_llyt_back:
                    //通知重新加载后关闭页面
                    Message msg = new Message();
                    msg.arg1 = 1;
                    AppHandler.getInstance().enableReload(msg, 15);
                    SchooleNoticeActivity.this.finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onScroll(int scrollState) {
    }

    @Override
    public void onRefresh() {
        // A refresh always starts from index 0 with action 1, so addNoticeToView replaces the
        // shown list instead of appending to it.
        getNoticeList(0, pageSize, 1);
    }

    /**
     * Load more continues from the number of rows already shown. For example, with 15 notices on
     * screen the next request starts at index 15.
     */
    @Override
    public void onLoadMore() {
        //下拉刷新传1, 上拉加载传2, 从已加载的条数开始获取
        getNoticeList(noticeAdapter.getCount(), pageSize, 2);
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.schoole_notice_activity_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);
    }

    private void setSchoolNoticeView() {
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        lectureFlag = getIntent().getIntExtra("lectureflag", -1);

        //listview下拉刷新，上滑加载数据
        noticeWaterfallView = (WaterfallListView) this.findViewById(R.id.schoole_notice_list_view);
        // Enables the bottom load-more gesture in addition to the pull-to-refresh gesture.
        noticeWaterfallView.setPullLoadEnable(true);
        noticeWaterfallView.setWaterfallListViewListener(this, 0);
        notices = new ArrayList<TResponseNoticeListData>();
        noticeAdapter = new SchooleNoticeAdapter(this, notices, R.layout.waterfall_notice_item_layout);
        noticeAdapter.setOnNewsListener(mOnNoticeListener);
        noticeWaterfallView.setAdapter(noticeAdapter);
    }


    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Unlike a cancelable dialog, this one cannot be dismissed by the user, so it stays until
        // mHandler closes it after a reply.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String strTip) {
        if (mDialog != null) {
            mDialog.setMessage(strTip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    /**
     * With notices already shown, starts a refresh of the first page. With an empty list, starts a
     * load more, which begins at index 0 because the adapter count is 0. Without a network, only
     * the load-more indicator is stopped and a toast is shown.
     */
    private void firstLoad() {
        if (checkNetwork()) {
            if (noticeAdapter.getCount() > 0) {
                noticeWaterfallView.startRefresh();
            } else {
                noticeWaterfallView.startLoadMore();
            }
        } else {
            noticeWaterfallView.stopLoadMore();
            showToast(R.string.schoole_notice_network_disconnect_str);
        }
    }

    private void gotoLoginPage() {
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Ends the indicator that matches the action: 1 stops the refresh, and any other value stops
     * the load more.
     */
    private void stopLoad(int action) {
        if (action == 1) {
            noticeWaterfallView.stopRefresh();
        } else {
            noticeWaterfallView.stopLoadMore();
        }
    }

    private void reloadNewsView() {
        if (notices != null) {
            notices.clear();
        }
        List<TResponseNoticeListData> datas = new ArrayList<TResponseNoticeListData>();
        // An empty list is added, so notices ends up empty. The firstLoad triggered later by
        // onResume then takes its load-more branch.
        notices.addAll(datas);
        noticeAdapter.notifyDataSetChanged();
        isReload = true;
    }

    /**
     * 加载结果
     *
     * @param isException 出现异常
     * @param type        服务端异常失败类别
     */
    private void loadResult(boolean isException, int type) {
        if (isException) {
            showToast(R.string.news_error_tip);
        } else {
            switch (type) {
                case 0:        //data为空时
                    // An empty page after notices were already loaded means the end of the list
                    // was reached. With nothing loaded at all, the list is reported as empty.
                    if (noticeAdapter.getCount() > 0) {
                        showToast(R.string.news_no_more_tip);
                    } else {
                        showToast(R.string.news_empty_tip);
                    }
                    break;
                default:
                    showToast(R.string.news_error_tip);
                    break;
            }
        }
    }

    /**
     * A null or empty list changes nothing. Action 1 replaces all rows, and any other action
     * appends the new rows through the adapter.
     */
    private void addNoticeToView(List<TResponseNoticeListData> data, int action) {
        if (data != null && data.size() > 0) {
            if (1 == action) {
                if (notices != null) {
                    notices.clear();
                }
                notices.addAll(data);
                noticeAdapter.notifyDataSetChanged();
            } else {
                noticeAdapter.addItemLast(data);
                noticeAdapter.notifyDataSetChanged();
            }
        }
    }

    OnNewsListener mOnNoticeListener = new OnNewsListener() {

        @Override
        public void onOpenNews(Object view, int newsType, Object model) {
            // Only a non-null model opens the detail screen, which receives the notice code, the
            // lecture flag and the lesson.
            TResponseNoticeListData notice = (TResponseNoticeListData) model;
            if (notice != null) {
                Intent intent = new Intent(SchooleNoticeActivity.this, NoticeContentActivity.class);
                intent.putExtra("code", notice.getCode());
                intent.putExtra("lectureflag", lectureFlag);
                intent.putExtra("lesson", lesson);
                startActivity(intent);
            }
        }
    };

    /**
     * The login check opens the login screen, but nothing is returned there. Without a network,
     * only the indicator for this action is stopped and no request is sent.
     */
    private void getNoticeList(final int index, final int count, final int action) {
        //判断用户是否登录
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
        }
        //判断是否有网络
        if (!checkNetwork()) {
            stopLoad(action);
            return;
        }
        //更新页面信息
        openProgressDialog(getResources().getString(R.string.schoole_notice__search_loading_tip_str));
        //根据参数进行查询
        new Thread() {
            public void run() {
                Message msg = searchNoticeList(index, count, action);
                mHandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Runs on the worker thread. The action is stored in arg1 so that mHandler can end the right
     * indicator and choose between replace and append. A reply that is done but has null or empty
     * data is reported as DATA_NULL rather than as success. An exception becomes
     * WHAT_NOTICE_LIST_EXCEPTION without logging.
     */
    private Message searchNoticeList(int index, int count, int action) {
        Message msg = new Message();
        msg.arg1 = action;//向消息中添入操作类别
        try {
            //创建请求(公告检索)实体并赋值
            TResquestNoticeListBean request = new TResquestNoticeListBean();
            request.setIndex(index);
            request.setCount(count);
            // The keyword and the document number are sent blank, so the request carries only the
            // paging range.
            request.setKeyword("");
            request.setDocumentNo("");
            //获取请求反馈数据
            TResponseNoticeListBean response = AppHandler.getInstance().getNoticeList(request);
            if (response != null) {
                if (response.isDone()) {//返回数据
                    if (response.getData() != null && response.getData().size() > 0) {
                        msg.what = WHAT_NOTICE_LIST_RESPONSE_DATA_SECCESS;
                        msg.obj = response.getData();
                    } else {
                        msg.what = WHAT_NOTICE_LIST_RESPONSE_DATA_NULL;
                    }
                } else {//服务端异常
                    msg.what = WHAT_NOTICE_LIST_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_NOTICE_LIST_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_NOTICE_LIST_EXCEPTION;
        }

        return msg;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Whatever the case, the indicator named by arg1 is stopped and the dialog is closed
            // after the switch. For WHAT_RELOAD, arg1 comes from the Message built by the sender,
            // which is 1 on this file's back paths, so the refresh indicator is the one stopped.
            switch (msg.what) {
                case WHAT_NOTICE_LIST_RESPONSE_DATA_SECCESS:
                    List<TResponseNoticeListData> items = (List<TResponseNoticeListData>) msg.obj;
                    addNoticeToView(items, msg.arg1);
                    break;
                case WHAT_NOTICE_LIST_RESPONSE_DATA_NULL:
                    loadResult(false, 0);
                    break;
                case WHAT_NOTICE_LIST_RESPONSE_CODE_NOT_ZERO:
                    //服务器返回操作结果错误
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    break;
                case WHAT_NOTICE_LIST_RESPONSE_NULL:
                    //服务器返回为空
                    loadResult(true, 0);
                    break;
                case WHAT_NOTICE_LIST_EXCEPTION:
                    //请求异常
                    showToast(R.string.school_guide_detail_list_load_error_tip);
                    break;
                case WHAT_RELOAD:
                    reloadNewsView();
                    break;
            }
            //刷新列表的状态
            stopLoad(msg.arg1);
            //刷新页面信息
            closeProgressDialog();
        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        @Override
        public void onUpdate(Object param, int obj) {
        }

        @Override
        public void onReLoad(Object param, int obj) {
            switch (obj) {
                // Only reload events tagged 24 are acted on. The sender's Message is reused and
                // retagged WHAT_RELOAD, which keeps its arg1, and it is then passed to mHandler.
                case 24:
                    Message msg = (Message) param;
                    msg.what = WHAT_RELOAD;
                    mHandler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onNotify(Object param, int obj) {
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the base teardown, so no reload event is delivered to this activity
        // after it is destroyed.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // Reloads from the first page with action 1, which replaces the shown notices.
        getNoticeList(0, pageSize, 1);
    }

}
