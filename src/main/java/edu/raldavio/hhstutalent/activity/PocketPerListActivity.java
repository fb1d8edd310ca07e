/*
 * Shows a paged, filterable list of pocket talent entries. On create, a worker thread fetches the
 * filter options, and mHandler handles the result on the main thread: it installs the drawer
 * fragment, seeds screenDataMap with the preselected values and requests page 0. Each list request
 * copies screenDataMap, adds paging and search keys on its own thread, and posts a Message back.
 * mHandler then appends results to mDatas, publishes that list through DataHolder under "data" and
 * refreshes the adapter. Pulling from the end loads the next page, and a failure rolls the page
 * counter back. The drawer's setReset and getScreenStr callbacks change the filters, and tapping
 * an item opens PocketPerListPopActivity.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ActivityOptions;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PocketPerListAdapter;
import edu.raldavio.hhstutalent.fragment.PocketPerDrawerFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnPocketPerDrawerListenter;
import edu.raldavio.hhstutalent.model.DataHolder;
import edu.raldavio.hhstutalent.model.PocketPerModel;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PocketPerListActivity extends AppCompatActivity implements OnPocketPerDrawerListenter {
    /**
     * Backing list shared by reference with the adapter and with DataHolder. Each successful page
     * is appended to it, and it is cleared before every reload from page 0.
     */
    private List<PocketPerModel.PocketPer.ListBeanX> mDatas = new ArrayList<>();
    private RelativeLayout mFirstHeader;
    private TextView mFirstTvTitle;
    private TextView mFirstTvBack;
    private LinearLayout mFirstLlytBack;
    private TextView mFirstTvDo;
    private DrawerLayout mDrawerLayout;
    private FrameLayout mFrameLayout;
    private PullToRefreshListView mListView;
    private PocketPerListAdapter mAdapter;
    private EditText mSearchEdt;
    private TextView mScreenTv;
    /**
     * 正在加载提示框
     */
    private ProgressDialog mDialog;
    //当前页码
    private int page = 0;
    /**
     * Filter values keyed by Bh. Every request copies this map and writes the "page", "size" and
     * "value" keys into its copy.
     */
    private Map<String, String> screenDataMap = new HashMap<>();
    /**
     * Message codes. Codes 0 to 2 are set by getPocketPerList and codes 3 to 5 by getScreen;
     * mHandler switches on them.
     */
    private static final int POCKET_PER_LIST_SUCCESS = 0;
    private static final int POCKET_PER_LIST_ERROR = 1;
    private static final int POCKET_PER_LIST_EXCEPTION = 2;
    private static final int MESSAGE_SCREEN_SUCCESS = 3;
    private static final int MESSAGE_SCREEN_ERROR = 4;
    private static final int MESSAGE_SCREEN_EXCEPTION = 5;
    /**
     * The no-argument Handler binds to the looper of the thread that creates it, here the main
     * thread. This lets worker threads post results that touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case POCKET_PER_LIST_SUCCESS:
                    closeProgressDialog();
                    PocketPerModel model = (PocketPerModel) msg.obj;
                    // Pages accumulate, so results are appended. Every path that loads page 0
                    // clears mDatas first or starts from an empty list.
                    mDatas.addAll(model.getData().getList());
                    // Stores the same list object so the pop activity can read the loaded entries
                    // by the "data" key.
                    DataHolder.getInstace().setData("data", mDatas);
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    // An empty page still completes the refresh; the toast only tells the user
                    // nothing came back.
                    if (model.getData().getList().size() == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_response_list_data_null_view_not_empty_str), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POCKET_PER_LIST_ERROR:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    // Undoes the pre-increment done by the pull-up listener so the next pull asks
                    // for the same page again. The guard keeps page from going below 0.
                    if (page > 0) {
                        page--;
                    }
                    PocketPerModel pocketPerModel = (PocketPerModel) msg.obj;
                    Toast.makeText(getApplicationContext(), pocketPerModel.getDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case POCKET_PER_LIST_EXCEPTION:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    if (page > 0) {
                        page--;
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
                    break;
                // The progress dialog is not closed here. It stays up until the list request
                // started below reports back.
                case MESSAGE_SCREEN_SUCCESS:
                    PocketPerScreenModel screenModel = (PocketPerScreenModel) msg.obj;
                    mFirstTvDo.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.pocket_drawer_content, PocketPerDrawerFragment.newInstance(screenModel)).commit();
                    // For each filter group with preselected entries, the entries are joined with
                    // commas under the group's Bh. For example ["a","b"] builds "a,b,", and the
                    // substring drops the trailing comma to give "a,b". Groups with nothing
                    // selected add no key.
                    for (int i = 0; i < screenModel.getData().size(); i++) {
                        if (screenModel.getData().get(i).getSelectStr().size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < screenModel.getData().get(i).getSelectStr().size(); j++) {
                                builder.append(screenModel.getData().get(i).getSelectStr().get(j));
                                builder.append(",");
                            }
                            screenDataMap.put(screenModel.getData().get(i).getBh(), builder.substring(0, builder.length() - 1));
                        }
                    }
                    startGetPerList(0, screenDataMap);
                    break;
                // A failed filter load only closes the dialog; no list request is made.
                case MESSAGE_SCREEN_ERROR:
                    closeProgressDialog();
                    break;
                case MESSAGE_SCREEN_EXCEPTION:
                    closeProgressDialog();
                    break;
            }
        }
    };
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_first_header_llyt_back) {
                onBackPressed();
            } else if (id == R.id.pocket_per_screen_tv) {
                hideSoftKeyBoard();
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                startGetPerList(0, screenDataMap);
            } else if (id == R.id.common_first_header_tv_do) {
                hideSoftKeyBoard();
                mDrawerLayout.openDrawer(mFrameLayout);
            }
        }
    };

    @Override
    public void onBackPressed() {
        //判断侧滑菜单是否打开，若已经打开则关闭抽屉
        if (mDrawerLayout.isDrawerOpen(mFrameLayout)) {
            mDrawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters. initView must come before setHeader, which uses its views. setHeader
        // assigns mFirstTvDo, which the filter-success message uses. initProgressDialog must run
        // before initScreenData, because openProgressDialog does nothing while mDialog is null.
        setContentView(R.layout.activity_pocket_per_list_layout);
        initView();
        setHeader();
        initProgressDialog();
        initScreenData();
    }

    /**
     * 初始化相关控件
     */
    private void initView() {
        mFirstHeader = findViewById(R.id.common_header_rlyt_first_header);
        mFirstTvTitle = findViewById(R.id.common_first_header_tv_title);
        mFirstLlytBack = findViewById(R.id.common_first_header_llyt_back);
        mFirstTvBack = findViewById(R.id.common_first_header_tv_back);
        mDrawerLayout = findViewById(R.id.pocket_drawerlayout);
        mSearchEdt = findViewById(R.id.pocket_per_search_edit);
        mScreenTv = findViewById(R.id.pocket_per_screen_tv);
        mListView = findViewById(R.id.pocket_per_list);
        mFrameLayout = findViewById(R.id.pocket_drawer_content);
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mScreenTv.setOnClickListener(mOnClickListener);
        //设置上拉加载更多
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        //设置右边侧滑菜单不能滑动
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mAdapter = new PocketPerListAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The pre-increment makes the request ask for the next page. mHandler decrements
                // it again if the request fails.
                startGetPerList(++page, screenDataMap);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(PocketPerListActivity.this, PocketPerListPopActivity.class);
                // Passes the count loaded so far; the pop activity builds one page per entry up to
                // this count.
                intent.putExtra("size", mDatas.size());
                //由于ListView中存在Header需要position-1
                intent.putExtra("position", position - 1);
                // The scene transition API exists only from API 21; older devices get a plain
                // start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(PocketPerListActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only clearing the text triggers a request, reloading page 0 without a search
                // value. Typing text sends nothing until the screen button is tapped.
                if ("".equals(editable.toString())) {
                    hideSoftKeyBoard();
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    page = 0;
                    startGetPerList(0, screenDataMap);
                }
            }
        });
    }

    /**
     * 设置Header
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstHeader.setBackgroundColor(getResources().getColor(R.color.blue_dark_color));
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.pocket_per_list_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // mFirstTvDo is looked up here rather than in initView, so setHeader must run before any
        // filter result reaches mHandler.
        mFirstTvDo = findViewById(R.id.common_first_header_tv_do);
        mFirstTvDo.setText(R.string.pocket_per_list_screen_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    /**
     * 初始化筛选数据
     */
    private void initScreenData() {
        // The dialog opened here covers both the filter load and the first list load.
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                Message message = getScreen();
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 获取口袋人才库列表
     */
    private Message getPocketPerList(int page, Map<String, String> screenDataMap) {
        // Runs on a worker thread. A null response or a thrown exception gives
        // POCKET_PER_LIST_EXCEPTION. A response whose isDone is false gives POCKET_PER_LIST_ERROR
        // and carries the model so its description can be shown.
        Message message = new Message();
        // These keys are written into the map passed in, a per-request copy of screenDataMap.
        // Page size is fixed at 10.
        screenDataMap.put("page", String.valueOf(page));
        screenDataMap.put("size", "10");
        screenDataMap.put("value", mSearchEdt.getText().toString());
        try {
            PocketPerModel pocketPerList = AppHandler.getInstance().getPocketPerList(screenDataMap);
            if (pocketPerList != null) {
                if (pocketPerList.isDone()) {
                    message.what = POCKET_PER_LIST_SUCCESS;
                    message.obj = pocketPerList;
                } else {
                    message.what = POCKET_PER_LIST_ERROR;
                    message.obj = pocketPerList;
                }
            } else {
                message.what = POCKET_PER_LIST_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = POCKET_PER_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 开启线程获取口袋人才库列表
     */
    private void startGetPerList(int page, Map<String, String> map) {
        // Copies the filters so that the page, size and value keys written by the worker never
        // land in the shared screenDataMap.
        Map<String, String> params = new HashMap<>(map);
        new Thread() {
            @Override
            public void run() {
                Message message = getPocketPerList(page, params);
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 获取筛选数据
     */
    private Message getScreen() {
        // Uses the same outcome mapping as getPocketPerList, except that the error message carries
        // no model.
        Message message = new Message();
        try {
            PocketPerScreenModel model = AppHandler.getInstance().getPerScreen();
            if (model != null) {
                if (model.isDone()) {
                    message.what = MESSAGE_SCREEN_SUCCESS;
                    message.obj = model;
                } else {
                    message.what = MESSAGE_SCREEN_ERROR;
                }
            } else {
                message.what = MESSAGE_SCREEN_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = MESSAGE_SCREEN_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 初始化加载的提示框
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示加载提示框
     */
    private void openProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭加载提示框
     */
    private void closeProgressDialog() {
        // Skips the cancel once the activity is finishing, or when the dialog was never created or
        // is already hidden.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        try {
            // requireNonNull throws when no view has focus. The catch swallows that, so the call
            // then does nothing.
            InputMethodManager inputMethodManager = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            inputMethodManager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not reload. The next request simply goes out with no filter keys.
     */
    @Override
    public void setReset() {
        // Clears the filters. Each request writes the page, size and value keys into its own
        // copy.
        screenDataMap.clear();
    }

    @Override
    public void getScreenStr(Map<String, String> map) {
        // New filter values replace existing ones with the same key and leave other keys in place.
        // The list is then cleared and page 0 reloaded behind the progress dialog.
        page = 0;
        screenDataMap.putAll(map);
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        Map<String, String> params = new HashMap<>(screenDataMap);
        new Thread() {
            @Override
            public void run() {
                try {
                    // The worker reads the page field when it runs, so page is set to 0 before the
                    // thread starts.
                    Message message = getPocketPerList(page, params);
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


}
