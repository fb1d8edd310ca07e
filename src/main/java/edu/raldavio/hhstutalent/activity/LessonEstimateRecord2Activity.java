/*
 * Shows the paged history of evaluations for one course, taken from the "courseId" extra, in a
 * list that loads more rows when pulled up from its end. Each page request runs on a background
 * thread, and its result comes back as a Message to mHandler, which appends the rows to mDatas and
 * refreshes the adapter. Tapping a row fetches that record's detail the same way and opens
 * LessonEstimate2Activity for a result. If that screen reports a deletion, the list is cleared and
 * reloaded from page 0. Every request opens the progress dialog, and the handler closes it after
 * any message.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LessonEstimate2Adapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.EstimateRecord2Model;
import edu.raldavio.hhstutalent.model.LessonEstimate2Model;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc:    历史评教
 */
public class LessonEstimateRecord2Activity extends ActivityBase {

    private ProgressDialog mDialog;

    private PullToRefreshListView mListView;
    private LessonEstimate2Adapter mAdapter;
    /**
     * The adapter holds this same list, so changes made to it in mHandler or onActivityResult show
     * up after notifyDataSetChanged.
     */
    private List<EstimateRecord2Model.EstimateRecord2> mDatas = new ArrayList<>();

    private int courseId;
    /**
     * Index of the last page that loaded successfully; it only changes from msg.arg1 on success,
     * so a failed pull leaves it as is and the next pull asks for the same page again.
     */
    private int page = 0;

    private final int WHAT_LIST_SUCCESS = 0;  //信息列表获取成功
    private final int WHAT_ERROR = 1;
    private final int WHAT_EXCEPTION = 2;
    private final int WHAT_GET_DETAIL_SUCCESS = 3;
    /**
     * Also used as the request code for startActivityForResult, and checked again in
     * onActivityResult.
     */
    private final int JUMP_LESSON_ESTIMAT = 4;

    /**
     * Created on the main thread during activity setup, so handleMessage runs on the UI thread
     * even though the messages are sent from worker threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LIST_SUCCESS:
                    EstimateRecord2Model model = (EstimateRecord2Model) msg.obj;
                    // Example: page 0 is loaded, a pull asks for page 1, and on success page
                    // becomes 1, so the next pull asks for 2.
                    page = msg.arg1;
                    mDatas.addAll(model.getData());
                    mAdapter.notifyDataSetChanged();
                    // Ends the pull indicator on every list outcome; the detail case leaves it
                    // alone because a row tap never starts a pull.
                    mListView.onRefreshComplete();
                    break;
                case WHAT_ERROR:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    mListView.onRefreshComplete();
                    break;
                case WHAT_EXCEPTION:
                    showToast(R.string.common_exception_error_tip);
                    mListView.onRefreshComplete();
                    break;
                case WHAT_GET_DETAIL_SUCCESS:
                    Intent intent = new Intent();
                    intent.setClass(LessonEstimateRecord2Activity.this, LessonEstimate2Activity.class);
                    intent.putExtra("lessonEstimate2Model", (LessonEstimate2Model) msg.obj);
                    startActivityForResult(intent, JUMP_LESSON_ESTIMAT);
                    break;
            }
            // Runs for every message code, so each request opened by initData or getDetail is
            // matched by one close here.
            closeProgressDialog();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a finished detail screen that set "isDelete" to true triggers a reload; any other
        // result keeps the rows already loaded.
        if (resultCode == RESULT_OK && requestCode == JUMP_LESSON_ESTIMAT) {
            if (data.getBooleanExtra("isDelete",false)) {
                // Cleared first, because the handler appends, and reloading page 0 would otherwise
                // repeat rows.
                mDatas.clear();
                page = 0;
                initData(page);
            }
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_lesson_estimate_record2_layout);
        // The layout is set before the base init, and setHeader then uses the header fields that
        // init provides.
        super.init();
        setHeader();
        initView();
        initProgressDialog();
        initData(page);
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.lesson_estimate_record_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        courseId = getIntent().getIntExtra("courseId", 0);

        mListView = (PullToRefreshListView) findViewById(R.id.lesson_estimate_record2_lv_list);
        // Only pulling up at the end fires onRefresh, so this list pages forward and has no
        // pull-down refresh.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ImageView add = new ImageView(getApplicationContext());
        add.setScaleType(ImageView.ScaleType.CENTER_CROP);
        add.setImageResource(R.drawable.wushuju);//必须要设置图片,不然不显示
        add.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The image appears only while the adapter has no rows.
        mListView.setEmptyView(add);

        mAdapter = new LessonEstimate2Adapter(mDatas, getApplicationContext());
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // 加载下一页
                initData(page + 1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The pull-to-refresh list puts its own header row at position 0, so tapped
                // position 1 maps to mDatas index 0.
                if (NetworkHelper.checkConnection(getApplicationContext()))
                    getDetail(mDatas.get(position - 1).getReId());
            }
        });
    }

    /**
     * The parameter hides the field, and nothing here changes the field; only the handler updates
     * it, after a successful load.
     */
    private void initData(final int page) {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getHistoryList(page));
            }
        }.start();
    }

    /**
     * Runs on the worker thread. arg1 carries the requested page so the handler can record it.
     * Each request asks for 20 rows. A null result or a thrown exception gives WHAT_EXCEPTION, and
     * a not-done result gives WHAT_ERROR, whose description the handler shows.
     */
    private Message getHistoryList(int page) {
        Message msg = new Message();
        msg.arg1 = page;
        Map<String, String> params = new HashMap<>();
        params.put("courseId", String.valueOf(courseId));
        params.put("page", String.valueOf(page));
        params.put("size", String.valueOf(20));
        try {
            EstimateRecord2Model result = AppHandler.getInstance().getNewEstimateHistory(params);
            if (result != null) {
                if (result.isDone()) {
                    msg.what = WHAT_LIST_SUCCESS;
                    msg.obj = result;
                } else {
                    msg.what = WHAT_ERROR;
                    msg.obj = result;
                }
            } else {
                msg.what = WHAT_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = WHAT_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    private void getDetail(final int reId) {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getItemDetail(reId));
            }
        }.start();
    }

    /**
     * Same result mapping as getHistoryList, but success carries the detail model that the handler
     * passes on to LessonEstimate2Activity.
     */
    private Message getItemDetail(int reId) {
        Message msg = new Message();
        Map<String, String> params = new HashMap<>();
        params.put("reId", String.valueOf(reId));
        params.put("courseId", String.valueOf(courseId));
        try {
            LessonEstimate2Model result = AppHandler.getInstance().getNewEstimateDetail(params);
            if (result != null) {
                if (result.isDone()) {
                    msg.what = WHAT_GET_DETAIL_SUCCESS;
                    msg.obj = result;
                } else {
                    msg.what = WHAT_ERROR;
                    msg.obj = result;
                }
            } else {
                msg.what = WHAT_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = WHAT_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Back can cancel the dialog, but that does not stop the worker thread, so its message is
        // still handled when it arrives.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String title) {
        if (mDialog != null) {
            mDialog.setMessage(title);
            // The message text is updated even if the dialog is already up, so a second request
            // does not show it twice.
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing, and when there is no dialog or it is already
        // hidden.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

}
