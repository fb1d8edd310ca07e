/*
 * Shows a paged list of batches that grows when the user pulls up at the bottom, and opens one of
 * three participation screens for a tapped batch depending on the "userType" extra. Each load
 * calls AppHandler's getBatchList on a new background thread and packs the outcome into a Message,
 * with the requested page in arg1. That Message goes to mHandler, which runs on the main thread
 * and appends rows, records the page, shows toasts and ends both the refresh and the progress
 * dialog.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.BatchAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BatchListModel;

import java.util.ArrayList;
import java.util.List;

public class BatchListActivity extends ActivityBase{

    /**
     * 成功
     */
    final private static int BATCH_LIST_SUCCESS = 0;
    /**
     * 错误
     */
    final private static int BATCH_LIST_ERROR = 1;
    /**
     * 异常
     */
    final private static int BATCH_LIST_EXCEPTION = 2;

    /**
     * ListView
     */
    private PullToRefreshListView mListView;
    /**
     * adapter
     */
    private BatchAdapter mAdapter;
    /**
     * 数据列表
     */
    private List<BatchListModel.BatchList.Content> mDatas = new ArrayList<>();
    /**
     * 加载对话框
     */
    private ProgressDialog mDialog;

    /**
     * Last page recorded by mHandler. It starts at 0 for the first request and changes only from
     * msg.arg1 on success, so a failed load leaves it as it was. For example, after page 2 loads a
     * pull requests 3; if that fails, page stays 2 and the next pull requests 3 again.
     */
    private int page = 0;

    /**
     * Compared with "Student" and "Teacher" when a row is tapped; any other value, null included,
     * falls to the last branch.
     */
    private String userType;

    @Override
    protected void init() {
        // initProgressDialog must run before initData because openProgressDialog does nothing
        // while mDialog is null, and setHeader fills userType before any row can be tapped.
        setContentView(R.layout.activity_batch_list_layout);
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initData(page);
    }

    /**************************************************************************************************
     *   初始化标头
     *************************************************************************************************/
    private void setHeader() {
        userType = getIntent().getStringExtra("userType");

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.batch_list_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**************************************************************************************************
     *   初始化 View
     *************************************************************************************************/
    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.batch_list);

        // Only a pull from the bottom fires the refresh listener, so each pull loads the next page
        // and appends it rather than reloading the list.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        // The adapter is given the mDatas list itself, so rows appear by appending to mDatas and
        // then calling notifyDataSetChanged.
        mAdapter = new BatchAdapter(getApplicationContext(),mDatas);

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if ("Student".equals(userType)) {
                    intent.setClass(getApplicationContext(),BatchPartakeStuListActivity.class);
                }else if ("Teacher".equals(userType)) {
                    intent.setClass(getApplicationContext(),BatchPartakeTeaListActivity.class);
                }else{
                    intent.setClass(getApplicationContext(),BatchPartakeInsListActivity.class);
                }
                // The code treats the click position as one higher than the index in mDatas:
                // tapping the first batch row reports 1 and reads mDatas.get(0).
                intent.putExtra("code",mDatas.get(position -1).getCodeX());
                startActivity(intent);
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the page after the last one recorded; page itself is updated later, in
                // mHandler, once the result arrives.
                initData(page + 1);
            }
        });
    }

    /**************************************************************************************************
     *   数据加载
     *************************************************************************************************/
    private void initData(final int page) {
        // The dialog is shown on the main thread before the worker starts, and each of the three
        // outcomes in mHandler closes it.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread(){
            @Override
            public void run() {
                // The network call stays off the main thread; only the finished Message crosses
                // back to the main thread through mHandler.
                Message msg = getBatchList(page);
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    //请求数据
    private Message getBatchList(int page) {
        Message mMsg = new Message();
        // Carries the requested page so that the handler records it only when the load succeeds.
        mMsg.arg1 = page;
        try {
            // A null result and any thrown exception both give the exception code. A non-null
            // result with isDone false gives the error code and keeps the model so its description
            // can be shown.
            BatchListModel mResult = AppHandler.getInstance().getBatchList(page);
            if (mResult != null) {
                if (mResult.isDone()) {
                    mMsg.what = BATCH_LIST_SUCCESS;
                    mMsg.obj = mResult;
                } else {
                    mMsg.what = BATCH_LIST_ERROR;
                    mMsg.obj = mResult;
                }
            } else {
                mMsg.what = BATCH_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            mMsg.what = BATCH_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return mMsg;
    }


    /**************************************************************************************************
     *   对话框
     *************************************************************************************************/
    private void initProgressDialog() {
        // 对话框
        mDialog = new android.app.ProgressDialog(this);
        // Back can dismiss the dialog but a touch outside cannot; dismissing it does not stop the
        // worker, whose result is still delivered.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**************************************************************************************************
     *   handler
     *************************************************************************************************/
    private Handler mHandler = new Handler() {
        // The Handler is built while the activity is being constructed, so this runs on the main
        // thread and may touch views.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BATCH_LIST_SUCCESS: {
                    closeProgressDialog();
                    BatchListModel mResult = (BatchListModel) msg.obj;
                    // Set even when the page comes back empty. For example, a request for page 4
                    // with no rows sets page to 4 and shows the empty toast, so the next pull asks
                    // for 5.
                    page = msg.arg1;
                    if (mResult.getData().getContent().size() > 0) {
                        mDatas.addAll(mResult.getData().getContent());
                    } else {
                        showToast(R.string.common_response_list_data_null_view_not_empty_str);
                    }
                    mAdapter.notifyDataSetChanged();
                    // 关闭刷新
                    mListView.onRefreshComplete();
                    break;
                }
                case BATCH_LIST_EXCEPTION: {
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    // Each outcome calls onRefreshComplete, so a later pull can start a new load.
                    mListView.onRefreshComplete();
                    break;
                }
                case BATCH_LIST_ERROR: {
                    closeProgressDialog();
                    // The error result is read through BaseResponse to show the description sent
                    // with the response.
                    showToastMessage((((BaseResponse) msg.obj)).getDesc());
                    mListView.onRefreshComplete();
                    break;
                }
            }
        }
    };

    /**
     * When the dialog is already showing, a call only replaces its message.
     */
    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped once the activity is finishing, because the result can arrive after the user has
        // left the screen.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

}
