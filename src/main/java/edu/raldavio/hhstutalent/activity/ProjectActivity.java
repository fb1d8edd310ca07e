/*
 * Shows a searchable, paged list of projects that grows as the user pulls up from the end of the
 * list. Each load opens a progress dialog and fetches one page of ten on a new thread through
 * getProjectList. The result goes as a Message to mHandler, which runs on the main thread to
 * append items, show a toast and end the refresh state. The shared page counter moves forward
 * before a load and back on failure, and it resets to zero with mDatas when the search button is
 * tapped or the search text is cleared.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ProjectAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ProjectModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ProjectActivity extends ActivityBase {

    /**
     * Codes that getProjectList puts in msg.what and mHandler switches on: 0 carries a
     * ProjectModel that isDone, 1 one that is not, 2 carries no object.
     */
    private static final int WHAT_LIST_SUCCESS = 0; // 请求成功
    private static final int WHAT_LIST_ERROR = 1; // 错误
    private static final int WHAT_LIST_EXCEPTION = 2; // 网络异常

    /**
     * Backing list shared with mAdapter; mHandler only adds whole pages to it, and it is emptied
     * before a fresh search.
     */
    private List<ProjectModel.Project> mDatas = new ArrayList<>();

    private EditText mEditText;
    private TextView mSearchTv;
    private ProgressDialog mDialog;
    private PullToRefreshListView mListView;
    private ProjectAdapter mAdapter;
    /**
     * Zero-based page to request; getProjectList reads this field, so it must be set before
     * initData starts the thread.
     */
    private int page = 0;

    @Override
    protected void init() {
        setContentView(R.layout.activity_object_layout);
        super.init();

        setHeader();
        initView();
        initProgressDialog();
        initData(page);
    }

    private void setHeader(){
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.project_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mEditText = findViewById(R.id.project_search_edt);
        mSearchTv = findViewById(R.id.project_search_tv);
        mListView = findViewById(R.id.project_list);
        // With PULL_FROM_END only the pull-up gesture fires onRefresh, which is used here to load
        // the next page, not to reload.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new ProjectAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter moves before the request, and mHandler steps it back if the load
                // fails.
                page++;
                initData(page);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                intent.putExtra("title", "创业项目详情");
                // Subtracts one from the reported position to index mDatas, so position 1 opens
                // the first loaded project.
                intent.putExtra("url", mDatas.get(position - 1).getTarget_url());
                startActivity(intent);
            }
        });

        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new search empties the list and restarts at page 0, so results for the old
                // keyword are not mixed with the new ones.
                hideSoftKeyBoard();
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                initData(0);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field triggers a reload, which brings back the unfiltered list;
                // other text waits for the search button.
                if("".equals(s.toString())){
                    hideSoftKeyBoard();
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 0;
                    initData(page);
                }
            }
        });

    }


    /**
     * The request takes its page number from the page field as it stands when the thread runs.
     */
    private void initData(final int pagenum) {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            public void run() {
                Message message = getProjectList();
                // mHandler belongs to the main thread, so list and dialog updates in handleMessage
                // happen there, not on this worker thread.
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private Message getProjectList() {
        Map<String, String> map = new HashMap<>();
        map.put("keyword", mEditText.getText().toString());
        // Asks for ten items per page, filtered by the current search text; an empty field sends
        // an empty keyword.
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(10));
        Message msg = new Message();
        ProjectModel result;
        try {
            result = AppHandler.getInstance().getProjectList(map);
            // A null result and any thrown exception both become WHAT_LIST_EXCEPTION with msg.obj
            // left null; only a non-null result is attached.
            if (null != result) { // 网络正常
                if (result.isDone()) { // 请求成功
                    msg.what = WHAT_LIST_SUCCESS;
                    msg.obj = result;
                } else { // 操作错误
                    msg.what = WHAT_LIST_ERROR;
                    msg.obj = result;
                }
            } else { // 网络异常
                msg.what = WHAT_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = WHAT_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    // 隐藏键盘
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            // If no view has focus, requireNonNull throws and the catch only logs it, so the
            // search reset still goes on.
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(this.getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String text) {
        if (null != mDialog) {
            mDialog.setMessage(text);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skips cancel while the activity is finishing, because a late message can arrive after
        // the user has left the screen.
        if (!isFinishing()) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    /**
     * Built with the no-argument constructor during init on the main thread, so it uses that
     * thread's looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_LIST_ERROR:
                    closeProgressDialog();
                    BaseResponse result = (BaseResponse) msg.obj;
                    showToastMessage(result.getDesc());
                    // Steps back the page that failed: a failed pull for page 3 leaves page at 2,
                    // so the next pull asks for 3 again. Page 0 stays 0.
                    if (page > 0) {
                        page--;
                    }
                    mListView.onRefreshComplete();
                    break;

                case WHAT_LIST_SUCCESS:
                    closeProgressDialog();
                    ProjectModel result2 = (ProjectModel) msg.obj;
                    // An empty page adds nothing and shows a toast, but page is not stepped back,
                    // so the next pull asks for the page after it.
                    if (result2.getData().size() > 0) {
                        mDatas.addAll(result2.getData());
                    } else {
                        showToast(R.string.common_response_list_data_null_view_not_empty_str);
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;

                case WHAT_LIST_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    if (page > 0) {
                        page--;
                    }
                    mListView.onRefreshComplete();
                    break;

                default:
                    break;

            }
        }

    };

}
