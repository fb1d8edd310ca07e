/*
 * Shows a paged list of activity sign-ups, in a student or teacher variant chosen by the userType
 * extra. Pulling up at the end of the list loads the next page of 10. The teacher tabs filter by
 * state and start again from page 0, and returning from an item's detail page also reloads from
 * page 0. Each load runs getApplyList on a worker thread and tags the Message with the requested
 * page in arg1 and the request sequence in arg2. The handler drops any message whose sequence is
 * no longer current, appends successful pages to mDatas, and moves page back by one on failure.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ApplyListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ApplyModel;
import edu.raldavio.hhstutalent.model.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*******************************************************************
 * description ： 活动报名列表界面
 *******************************************************************/

public class ApplyListActivity extends ActivityBase {

    private PullToRefreshListView mListView;
    private ApplyListAdapter mAdapter;
    private ProgressDialog mDialog;
    /**
     * This is the list given to the adapter; the handler appends into it and then calls
     * notifyDataSetChanged.
     */
    private List<ApplyModel.Apply.ApplyList> mDatas = new ArrayList<ApplyModel.Apply.ApplyList>();

    private RadioGroup mRadioGroup;
    private LinearLayout mStuHeader; // 学生标题
    private TextView mNumPass;	// 通过次数
    private TextView mScore; // 获得学分


    /**
     * Zero-based index of the last page requested; the refresh listener advances it before each
     * request.
     */
    private int page = 0;
    /**
     * Teacher filter sent as the "state" parameter: "" for the first tab, then "1", "2" and "3".
     */
    private String state = "";
    private String userType; // 用户类型
    /**
     * Incremented whenever the list is reset, so that replies to requests made before the reset
     * are ignored.
     */
    private int mRequestSeq = 0; // 当前列表请求序号

    private static final int MESSAGE_SUCCESS = 0;
    private static final int MESSAGE_ERROR = 1;
    private static final int MESSAGE_EXCEPTION = 2;

    private static final int DELETE_REQUEST_CODE = 3; // 删除响应码

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any return from the detail page reloads the list, whatever resultCode says. The sequence
        // is bumped first so that a page still in flight is not appended to the cleared list.
        if (requestCode == DELETE_REQUEST_CODE) {
            mRequestSeq++;
            mDatas.clear();
            page = 0;
            initData(page);
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_apply_list_layout);
        super.init();
        // setHeader reads userType before initView, which builds the adapter and picks the title
        // from it.
        setHeader();
        initView();
        initProgressDialog();
        initData(page);
    }

    private void setHeader() {
        // A missing extra leaves this null. The "Student".equals checks then treat the user as a
        // teacher, and the state parameter is sent.
        userType = getIntent().getStringExtra("userType");
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.apply_list_header_teacher_ragp);
        mStuHeader = (LinearLayout) findViewById(R.id.apply_list_header_student_llyt);
        mNumPass = (TextView)findViewById(R.id.apply_number_of_passes_tv);
        mScore = (TextView)findViewById(R.id.apply_total_credits_tv);
        mListView = (PullToRefreshListView) findViewById(R.id.apply_list);
        // Only pulling up at the bottom triggers a refresh, and here a refresh means loading the
        // next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mAdapter = new ApplyListAdapter(getApplicationContext(), mDatas, userType);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is advanced before the request. If it fails, the handler sets page to arg1
                // - 1: a failed request for page 3 leaves page at 2, so the next pull asks for
                // page 3 again.
                initData(++page);
            }
        });

        if ("Student".equals(userType)) { //学生
            mFirstTvTitle.setText(R.string.apply_list_student_title_str);
            mStuHeader.setVisibility(View.VISIBLE);
        } else {  // 教师
            mFirstTvTitle.setText(R.string.apply_list_teacher_title_str);
            mRadioGroup.setVisibility(View.VISIBLE);
        }

        
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                // The code treats position 0 as a header row, so position - 1 maps a click to its
                // entry in mDatas.
                intent.putExtra("url", mDatas.get(position-1).getByIdUrl() );
                intent.putExtra("title", mDatas.get(position-1).getActivityName());
                // The result code makes the return from this page go through onActivityResult,
                // which reloads the list.
                startActivityForResult(intent,DELETE_REQUEST_CODE);
			}
		});

        
        
        
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The sequence is bumped before the list is cleared, so a reply to a request made
                // under the previous tab is discarded.
                mRequestSeq++;
                if (checkedId == R.id.apply_list_tab_btn1) {
                    mDatas.clear();
                    state = "";
                    page = 0;
                    initData(0);
                } else if (checkedId == R.id.apply_list_tab_btn2) {
                    mDatas.clear();
                    state = "1";
                    page = 0;
                    initData(0);
                } else if (checkedId == R.id.apply_list_tab_btn3) {
                    mDatas.clear();
                    state = "2";
                    page = 0;
                    initData(0);
                } else if (checkedId == R.id.apply_list_tab_btn4) {
                    mDatas.clear();
                    state = "3";
                    page = 0;
                    initData(0);
                }
            }
        });

    }

    /*******************************************************************
     * method description ： 获取数据
     *******************************************************************/
    private void initData(final int page) {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str) );
        // The sequence is captured on the main thread when the request starts and compared in the
        // handler when the reply arrives.
        final int seq = mRequestSeq;
        new Thread() {
            @Override
            public void run() {
                Message message = getApplyList(page);
                message.arg1 = page;
                message.arg2 = seq;
                mHandler.sendMessage(message); // 获取活动列表
            }
        }.start();
    }

    /*******************************************************************
     * method description ： 请求报名列表数据
     *******************************************************************/
    private Message getApplyList(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        // The page size is fixed at 10. The state filter below is sent only when the user is not a
        // student.
        params.put("size", String.valueOf(10));
        Message message = new Message();
        if (!"Student".equals(userType)) {
            params.put("state", state);
        }
        try {
            ApplyModel model = AppHandler.getInstance().getApplyList(userType, params);
            // A null model is reported as an exception. A model that is not done is passed along
            // in obj so that its desc can be shown.
            if (model != null) {
                if (model.isDone()) {
                    message.what = MESSAGE_SUCCESS;
                    message.obj = model;
                } else {
                    message.what = MESSAGE_ERROR;
                    message.obj = model;
                }
            } else {
                message.what = MESSAGE_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = MESSAGE_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A stale reply returns before closeProgressDialog; the dialog is closed by the reply
            // to the current request. For example, after a tab switch moves mRequestSeq from 4 to
            // 5, a message tagged 4 is dropped.
            if (msg.arg2 != mRequestSeq) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    ApplyModel model = (ApplyModel) msg.obj;
                    if ("Student".equals(userType)) {
                        // The student counters are overwritten by each page's reply, not added up.
                        mNumPass.setText(String.valueOf(model.getData().getMap().getCot()));
                        mScore.setText(String.valueOf(model.getData().getMap().getScoreSum()));
                    }
                    // An empty page shows a toast, but it is still appended and the refresh still
                    // completes.
                    if(model.getData().getList().size() == 0) {
                        showToast(R.string.common_response_list_data_null_view_not_empty_str);
                    }
                    mDatas.addAll(model.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // After a failed first load, page becomes -1, so the next pull requests page 0
                    // again.
                    page = msg.arg1 - 1;
                    mListView.onRefreshComplete();
                    // The error reply's obj is the model set in getApplyList, read here through
                    // the BaseResponse type for its desc.
                    BaseResponse baseResponse = (BaseResponse) msg.obj;
                    showToastMessage(baseResponse.getDesc());
                    break;
                case MESSAGE_EXCEPTION:
                    closeProgressDialog();
                    page = msg.arg1 - 1;
                    mListView.onRefreshComplete();
                    showToast(R.string.common_exception_error_tip);
                    break;
                default:
                    break;
            }
        }
    };

    private void initProgressDialog() {
        this.mDialog = new ProgressDialog(this);
        // Back key cancels the dialog, while touches outside it do not.
        this.mDialog.setCancelable(true);
        this.mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if (this.mDialog != null) {
            // If the dialog is already showing, only its message changes; no second dialog is
            // shown.
            this.mDialog.setMessage(message);
            if (!this.mDialog.isShowing()) {
                this.mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skips cancelling while the activity is finishing, so a late reply does not touch the
        // dialog.
        if (!isFinishing()) {
            if (this.mDialog != null && this.mDialog.isShowing()) {
                this.mDialog.cancel();
            }
        }
    }
}
