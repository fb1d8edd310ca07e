/*
 * Shows one batch's student evaluations, identified by the "code" extra, in a read-only list; no
 * row click is handled. Unlike the other participation screens, it builds the request itself.
 * HttpProvider fetches the JSON with the token from AppHandler, JsonProvider parses it once to
 * check isDone, and fastjson parses it again to pull out the "data" array as a list. The worker
 * passes the outcome in a Message to mHandler, which on the main thread appends the rows or shows
 * a toast.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.BatchPartakeStuListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BatchStuModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import com.alibaba.fastjson.JSON;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class BatchPartakeStuListActivity extends ActivityBase {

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
    private List<BatchStuModel> mDatas = new ArrayList<>();
    /**
     * ListView
     */
    private ListView mListView;
    /**
     * adapter
     */
    private BatchPartakeStuListAdapter mAdapter;

    /**
     * 加载对话框
     */
    private ProgressDialog mDialog;

    /**
     * Batch code from the intent, set in setHeader before initData starts the worker that reads
     * it.
     */
    private String code;

    @Override
    protected void init() {
        // initProgressDialog must come before initData because openProgressDialog does nothing
        // while mDialog is null.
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
        mListView = (ListView) findViewById(R.id.batch_partake_stu_list_view);
        mAdapter = new BatchPartakeStuListAdapter(getApplicationContext(),mDatas);
        // No item click listener is set here, so the rows are for display only.
        mListView.setAdapter(mAdapter);
    }

    /**************************************************************************************************
     *   数据加载
     *************************************************************************************************/
    private void initData() {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread(){
            @Override
            public void run() {
                Message msg = getList();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    //请求数据
    private Message getList() {
        Message mMsg = new Message();
        try {
            // String.valueOf turns a null code into the text "null". URL-encoding in UTF-8 escapes
            // characters such as spaces or '&' so they stay inside the groupCode value.
            String json = HttpProvider.getJsonMessageWithBToken("http://b.campusapp.example/bapp/tem-app/app/tem/student/evaluations?groupCode=" + URLEncoder.encode(String.valueOf(code), "UTF-8"),AppHandler.getInstance().getBToken());
            // This first parse is only used for the isDone check and, on failure, for the
            // description.
            BatchStuModel mResult = JsonProvider.parseJson(json, BatchStuModel.class);
            if (mResult != null) {
                if (mResult.isDone()) {
                    mMsg.what = BATCH_PARTAKE_LIST_SUCCESS;
                    // On success the same JSON text is parsed again and its "data" array converted
                    // to a List of BatchStuModel. So msg.obj holds a list here rather than the
                    // model, and the handler casts it as a list.
                    mMsg.obj = JSON.parseObject(json).getJSONArray("data").toJavaList(BatchStuModel.class);
                } else {
                    mMsg.what = BATCH_PARTAKE_LIST_ERROR;
                    mMsg.obj = mResult;
                }
            } else {
                // A null parse result is reported the same way as a thrown exception.
                mMsg.what = BATCH_PARTAKE_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            // A failure in the request or in either parse ends here and becomes the exception
            // code.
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
        // Back dismisses the dialog but a touch outside does not; the request continues and its
        // result is still handled.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**************************************************************************************************
     *   handler
     *************************************************************************************************/
    private Handler mHandler = new Handler() {
        // Runs on the main thread where the Handler was created, so it can update the list and
        // show toasts.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BATCH_PARTAKE_LIST_SUCCESS: {
                    closeProgressDialog();
                    // The success branch of getList always stores the list from the second parse,
                    // which is what this cast relies on.
                    List<BatchStuModel> mResult = (List<BatchStuModel>) msg.obj;
                    if (mResult.size() > 0) {
                        mDatas.addAll(mResult);
                    } else {
                        // An empty list leaves mDatas as it is and shows a toast; the adapter is
                        // still notified.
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
                    // On the error path obj is the first-parse model, read as a BaseResponse for
                    // its description.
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
        // Skipped once the activity is finishing, because the response can arrive after the user
        // has left.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

}
