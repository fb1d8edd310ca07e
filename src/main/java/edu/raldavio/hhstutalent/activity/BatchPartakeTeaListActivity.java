/*
 * Loads the courses to evaluate for one batch, identified by the "code" extra, by calling
 * AppHandler's getBatchTeaList on a background thread. The list is shown in one unpaged load. The
 * worker wraps the outcome in a Message for mHandler, which on the main thread closes the progress
 * dialog and then either appends the rows or shows a toast. Tapping a row opens
 * BatchPartakeTeaListDetailsActivity with the row's evaluation code as "code", its course name as
 * "className" and userType 0.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.BatchPartakeTeaListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BatchTeaModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 评教学生列表
 */
public class BatchPartakeTeaListActivity extends ActivityBase {

    /**
     * 成功
     */
    final private static int BATCH_PARTAKE_LIST_SUCCESS = 0;
    /**
     * 错误
     */
    final private static int BATCH_PARTAKE_LIST_ERROR = 1;
    /**
     * 异常
     */
    final private static int BATCH_PARTAKE_LIST_EXCEPTION = 2;

    /**
     * 数据列表
     */
    private List<BatchTeaModel.BatchTea> mDatas = new ArrayList<>();
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * adapter
     */
    private BatchPartakeTeaListAdapter mAdapter;
    /**
     * 加载对话框
     */
    private ProgressDialog mDialog;

    /**
     * Batch code read from the intent in setHeader and passed by the worker to getBatchTeaList. It
     * is null if the extra is missing.
     */
    private String code;

    @Override
    protected void init() {
        // setHeader must run before initData because it fills code, and initProgressDialog must
        // run before initData because openProgressDialog skips a null dialog.
        setContentView(R.layout.activity_batch_list_student_layout);
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initData();
    }

    /**************************************************************************************************
     *   初始化标头
     *************************************************************************************************/
    private void setHeader() {
        code = getIntent().getStringExtra("code");

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.batch_partake_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**************************************************************************************************
     *   初始化 View
     *************************************************************************************************/
    private void initView() {
        // Uses the same layout and list id as the student and participant screens.
        mListView = (ListView) findViewById(R.id.batch_partake_stu_list_view);
        mAdapter = new BatchPartakeTeaListAdapter(getApplicationContext(),mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getApplicationContext(), BatchPartakeTeaListDetailsActivity.class);
                // The position indexes mDatas directly because this plain ListView has no header
                // row added.
                intent.putExtra("code",mDatas.get(position).getEvaluationCode());
                intent.putExtra("className",mDatas.get(position).getCourseName());
                // Sent as an int; the participant list sends 1 under the same key to the same
                // details screen.
                intent.putExtra("userType", 0);
                startActivity(intent);
            }
        });
    }

    /**************************************************************************************************
     *   数据加载
     *************************************************************************************************/
    private void initData() {
        // Shown on the main thread before the worker starts; mHandler closes it on every outcome.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread(){
            @Override
            public void run() {
                // The network call runs on a new thread, and only its Message returns to the main
                // thread through mHandler.
                Message msg = getList();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    //请求数据
    private Message getList() {
        Message mMsg = new Message();
        try {
            // A null result or any exception gives the exception code. A result with isDone false
            // gives the error code and keeps the model so its description can be shown.
            BatchTeaModel mResult = AppHandler.getInstance().getBatchTeaList(code);
            if (mResult != null) {
                if (mResult.isDone()) {
                    mMsg.what = BATCH_PARTAKE_LIST_SUCCESS;
                    mMsg.obj = mResult;
                } else {
                    mMsg.what = BATCH_PARTAKE_LIST_ERROR;
                    mMsg.obj = mResult;
                }
            } else {
                mMsg.what = BATCH_PARTAKE_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            mMsg.what = BATCH_PARTAKE_LIST_EXCEPTION;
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
        mDialog.setCancelable(true);
        // Back dismisses the dialog but an outside touch does not; dismissing it does not stop the
        // worker.
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**************************************************************************************************
     *   handler
     *************************************************************************************************/
    private Handler mHandler = new Handler() {
        // Runs on the main thread where the Handler was created, so it may change the adapter and
        // show toasts.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BATCH_PARTAKE_LIST_SUCCESS: {
                    closeProgressDialog();
                    BatchTeaModel mResult = (BatchTeaModel) msg.obj;
                    // An empty data list leaves mDatas unchanged and shows a toast;
                    // notifyDataSetChanged runs in both branches.
                    if (mResult.getData().size() > 0) {
                        mDatas.addAll(mResult.getData());
                    } else {
                        showToast(R.string.common_response_list_data_null_str);
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                case BATCH_PARTAKE_LIST_EXCEPTION: {
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    break;
                }
                case BATCH_PARTAKE_LIST_ERROR: {
                    closeProgressDialog();
                    // The error result is read as a BaseResponse to show its description.
                    showToastMessage((((BaseResponse) msg.obj)).getDesc());
                    break;
                }
            }
        }
    };

    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped once the activity is finishing, because the result can arrive after the screen
        // has closed.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
