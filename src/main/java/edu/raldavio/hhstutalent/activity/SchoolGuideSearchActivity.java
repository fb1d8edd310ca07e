/*
 * Runs a keyword search over a paged list of guide entries and opens the chosen entry in the
 * in-app web page view. A tap on the search button starts a new search at page 0, and a pull past
 * the bottom of the list asks for the next page. getSearchList validates the input, shows the
 * progress dialog and calls search on a worker thread. search wraps the outcome in a Message whose
 * arg1 is the requested page, and mHandler handles it on the main thread. The shared state is
 * mDatas, which backs the adapter, and page, which only mHandler advances.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchoolGuideSearchAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.SchoolGuideSearchModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SchoolGuideSearchActivity extends ActivityBase {

    private EditText mSearchEdt;

    private TextView mSearchTv;

    private PullToRefreshListView mListView;

    private SchoolGuideSearchAdapter mAdapter;

    private ProgressDialog mDialog;

    /**
     * Message codes that search puts in Message.what; each one selects a single branch in
     * mHandler.
     */
    private final int WHAT_SEARCH_SUCCESS = 1;

    private final int WHAT_SEARCH_ERROR = 2;

    private final int WHAT_SEARCH_EXCEPTION = 3;

    /**
     * Index of the last page mHandler accepted as a success. A new search resets it to 0, and a
     * failed or rejected pull leaves it unchanged, so the next pull retries the same index.
     */
    private int page = 0;

    /**
     * Rows shown by the list, handed to the adapter once in initView. Every change to it below is
     * followed by notifyDataSetChanged.
     */
    private List<SchoolGuideSearchModel.SchoolGuideSearch> mDatas = new ArrayList<>();


    @Override
    protected void init() {
        setContentView(R.layout.activity_school_guide_search_layout);
        super.init();
        setHeader();
        initView();
        initProgressDialog();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.school_guide_search_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mSearchEdt = findViewById(R.id.school_guide_search_edt);
        mSearchTv = findViewById(R.id.school_guide_search_commit_tv);
        mListView = findViewById(R.id.school_guide_search_list);

        mSearchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Old results and the page counter are cleared before index 0 is requested, so
                // results for a new keyword replace the earlier ones instead of being appended to
                // them.
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                getSearchList(0);
            }
        });

        ImageView emptyView = new ImageView(this);
        emptyView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        emptyView.setImageResource(R.drawable.wushuju);
        // Padding is in pixels. The image is shown in place of the list whenever the adapter has
        // no rows, which is the case before the first search and after a search that found
        // nothing.
        emptyView.setPadding(150, 150, 150, 400);
        //将emptyView设置为列表的空视图
        mListView.setEmptyView(emptyView);

        mAdapter = new SchoolGuideSearchAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        // Only a pull from the bottom is enabled, and it is used only to fetch further pages. A
        // fresh search comes only from the button.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The next page is requested, and the counter advances when it arrives. After a
                // search the first pull asks for index 1, the next for index 2.
                getSearchList(page + 1);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(SchoolGuideSearchActivity.this, CommonWebBrowseActivity.class);
                // Click positions are shifted by one because the pull-to-refresh list puts its own
                // loading row at position 0, so position - 1 indexes mDatas.
                intent.putExtra("title", mDatas.get(position - 1).getName());
                intent.putExtra("url", mDatas.get(position - 1).getUrl());
                // The share flag is passed to the browse screen together with the title and the
                // URL.
                intent.putExtra("share", true);
                startActivity(intent);
            }
        });
    }


    /**
     * Hides the keyboard and returns false, with a toast, when there is no network or the keyword
     * is blank. Both paths end the pull indicator here.
     */
    private boolean checkInput() {
        //关闭键盘
        hideSoftKeyBoard();
        //检查网络
        if (!checkNetwork()) {
            showToast(R.string.student_entry_network_error_str);
            mListView.onRefreshComplete();
            return false;
        }
        //检查输入
        if (Utils.isNull(mSearchEdt) || Utils.isBlank(mSearchEdt.getText().toString())) {
            showToast(R.string.school_guide_search_hint_str);
            mListView.onRefreshComplete();
            return false;
        }
        return true;
    }

    /**
     * Does nothing when checkInput fails. Otherwise the network call runs off the main thread, and
     * its result is delivered to mHandler, which was created on the main thread, so all UI updates
     * happen there.
     */
    private void getSearchList(int page) {
        if (checkInput()) {
            openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
            new Thread() {
                @Override
                public void run() {
                    mHandler.sendMessage(search(page));
                }
            }.start();
        }
    }

    /**
     * Runs on the worker thread. The requested page goes into arg1 so that mHandler can commit it
     * only on success. A null reply and a thrown exception both map to WHAT_SEARCH_EXCEPTION, and
     * a reply that is not done maps to WHAT_SEARCH_ERROR.
     */
    private Message search(int page) {
        Message msg = new Message();
        msg.arg1 = page;
        Map<String, String> params = new HashMap<>();
        params.put("index", String.valueOf(page));
        // Each request asks for 20 entries, starting at the given page index.
        params.put("count", "20");
        params.put("keyword", mSearchEdt.getText().toString());
        try {
            SchoolGuideSearchModel list = AppHandler.getInstance().getSchoolGuideSearchList(params);
            if (null != list) {
                if (list.isDone()) {
                    msg.what = WHAT_SEARCH_SUCCESS;
                    msg.obj = list;
                } else {
                    msg.what = WHAT_SEARCH_ERROR;
                    msg.obj = list;
                }
            } else {
                msg.what = WHAT_SEARCH_EXCEPTION;
            }
        } catch (Exception e) {
            msg.what = WHAT_SEARCH_EXCEPTION;
            e.printStackTrace();
        }
        return msg;
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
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
        // Skipped while the activity is finishing, so no dialog is touched during teardown.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    private void hideSoftKeyBoard() {
        try {
            // requireNonNull throws when no view has focus. The catch below absorbs that, leaving
            // the keyboard as it is while the search goes on.
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Runs on the main thread. Every branch closes the dialog and ends the pull indicator,
     * whatever the outcome.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_SEARCH_SUCCESS:
                    closeProgressDialog();
                    SchoolGuideSearchModel model = (SchoolGuideSearchModel) msg.obj;
                    // The page is committed before the size check. For example, a pull for page 3
                    // that returns no rows still sets page to 3, so the next pull asks for 4.
                    page = msg.arg1;
                    if (model.getData().size() == 0) {
                        showToast(R.string.school_guide_load_empty_tip);
                    } else {
                        mDatas.addAll(model.getData());
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
                case WHAT_SEARCH_ERROR:
                    closeProgressDialog();
                    // The reply that was not done is read through BaseResponse to get its
                    // description for the toast.
                    BaseResponse response = (BaseResponse) msg.obj;
                    showToastMessage(response.getDesc());
                    mListView.onRefreshComplete();
                    break;
                case WHAT_SEARCH_EXCEPTION:
                    closeProgressDialog();
                    showToast(R.string.common_exception_error_tip);
                    mListView.onRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };


}
