/*
 * Shows a searchable, filterable, paged list of student files. On start it fetches the filter
 * options on a background thread. On success mHandler installs a drawer fragment built from them,
 * seeds screenDataMap from each option's preselected values and requests page 0. Each list request
 * copies screenDataMap, adds the search text, page and size, runs off the main thread, and returns
 * a Message tagged with mListGeneration. mHandler drops list results whose tag no longer matches,
 * so an older in-flight page cannot refill a list that was just cleared. Pulling from the end
 * loads the next page; emptying the search box, tapping the screen label or applying drawer
 * filters restart from page 0, and tapping a row opens the detail activity.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import edu.raldavio.hhstutalent.adapter.PocketFilesListAdapter;
import edu.raldavio.hhstutalent.fragment.PocketFilesDrawerFragment;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnPocketPerDrawerListenter;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.PocketFilesModel;
import edu.raldavio.hhstutalent.model.PocketPerScreenModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class PocketFilesListActivity extends AppCompatActivity implements OnPocketPerDrawerListenter {
    /**
     * Codes 0 to 2 report the filter-option request, and 3 to 5 report a list page. The error
     * variants carry the response for its description, while the exception variants carry no
     * object.
     */
    private static final int MESSAGE_SCREEN_SUCCESS = 0, MESSAGE_SCREEN_ERROR = 1, MESSAGE_SCREEN_EXCEPTION = 2,
            POCKET_FILES_LIST_SUCCESS = 3, POCKET_FILES_LIST_ERROR = 4, POCKET_FILES_LIST_EXCEPTION = 5;
    private RelativeLayout mFirstHeader;
    private TextView mFirstTvTitle, mFirstTvBack, mFirstTvDo, mScreenTv;
    private LinearLayout mFirstLlytBack;
    private EditText mSearchEdt;
    private DrawerLayout mDrawerLayout;
    private PullToRefreshListView mListView;
    private ProgressDialog mDialog;
    private PocketFilesListAdapter mAdapter;
    private FrameLayout mFrameLayout;
    /**
     * Maps each filter key to a comma-joined value string. It is shared by the initial seeding,
     * the drawer callbacks and every list request, which reads a copy.
     */
    private Map<String,String> screenDataMap = new HashMap<>();
    /**
     * Handed to the adapter once, then cleared and appended in place.
     */
    private List<PocketFilesModel.PocketFiles.ListBeanX> mDatas = new ArrayList<>();
    /**
     * 0-based index of the most recently requested page.
     */
    private int page = 0;
    /**
     * Incremented on every restart that clears mDatas; list results tagged with an older value are
     * ignored.
     */
    private int mListGeneration = 0;

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; only then does Back leave the activity.
        if (mDrawerLayout.isDrawerOpen(mFrameLayout)){
            mDrawerLayout.closeDrawers();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_per_list_layout);
        initView();
        setHeader();
        initProgressDialog();
        initData();
    }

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
        mSearchEdt.setHint(R.string.pocket_files_input_hint_str);
        mFirstLlytBack.setOnClickListener(mOnClickListener);
        mScreenTv.setOnClickListener(mOnClickListener);
        // Users cannot swipe the drawer open; only the header action opens it, and DrawerLayout
        // still allows programmatic opening while locked closed.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mAdapter = new PocketFilesListAdapter(getApplicationContext(),mDatas);
        mListView.setAdapter(mAdapter);
        // Only a pull at the bottom of the list triggers a refresh, and that loads the next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(),PocketFilesDetailActivity.class);
                // Click positions are one ahead of mDatas indexes, so position 1 opens
                // mDatas.get(0).
                intent.putExtra("name",mDatas.get(position-1).getStudent_name());
                intent.putExtra("studentId",mDatas.get(position-1).getId());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request and rolled back when the request fails.
                // After an empty page, the next pull asks for the following page.
                startGetFilesList(++page,screenDataMap);
            }
        });
        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty box triggers a reload; typed text is sent only with the next
                // request. Deleting the last character reloads page 0 with an empty value under
                // the current filters.
                if ("".equals(s.toString())){
                    openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
                    page = 0;
                    // Bumped before mDatas is cleared, so a page already in flight cannot append
                    // to the emptied list.
                    mListGeneration++;
                    hideSoftKeyBoard();
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    startGetFilesList(page,screenDataMap);
                }
            }
        });
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.common_first_header_llyt_back){
                onBackPressed();
            }else if (id == R.id.pocket_per_screen_tv){
                // Reloads from page 0 with the current filters and whatever is in the search box.
                hideSoftKeyBoard();
                openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
                mDatas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                mListGeneration++;
                startGetFilesList(0,screenDataMap);
            }else if (id == R.id.common_first_header_tv_do){
                hideSoftKeyBoard();
                mDrawerLayout.openDrawer(mFrameLayout);
            }
        }
    };

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.pocket_files_list_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // This view is looked up here rather than in initView; setHeader runs after initView and
        // uses the field-initialised mOnClickListener.
        mFirstTvDo = findViewById(R.id.common_first_header_tv_do);
        mFirstTvDo.setText(R.string.pocket_per_list_screen_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    private void initData() {
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread(){
            @Override
            public void run() {
                // The no-argument getScreenStr builds the reply Message; the Map overload is the
                // drawer callback.
                mHandler.sendMessage(getScreenStr());
            }
        }.start();
    }

    private Message getScreenStr() {
        Message message = new Message();
        try {
            PocketPerScreenModel screenModelResponse = AppHandler.getInstance().getFilesPerScreen();
            if (screenModelResponse!=null){
                if (screenModelResponse.isDone()){
                    message.what = MESSAGE_SCREEN_SUCCESS;
                    message.obj = screenModelResponse;
                }else {
                    message.what = MESSAGE_SCREEN_ERROR;
                    message.obj = screenModelResponse;
                }
            }else{
                message.what = MESSAGE_SCREEN_EXCEPTION;
            }
        }catch (Exception e){
            message.what = MESSAGE_SCREEN_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only list messages carry a generation in arg1. For example, page 2 is sent under
            // generation 3, the user applies filters so the counter becomes 4, and the late page-2
            // result is dropped. Filter-option messages skip this check.
            if ((msg.what == POCKET_FILES_LIST_SUCCESS || msg.what == POCKET_FILES_LIST_ERROR
                    || msg.what == POCKET_FILES_LIST_EXCEPTION) && msg.arg1 != mListGeneration) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SCREEN_SUCCESS:
                    PocketPerScreenModel response = (PocketPerScreenModel) msg.obj;
                    mFirstTvDo.setVisibility(View.VISIBLE);
                    getSupportFragmentManager().beginTransaction().replace(R.id.pocket_drawer_content,
                            PocketFilesDrawerFragment.newInstance(response)).commit();
                    // For an option whose bh is "x" and whose selected values are a, b and c, the
                    // builder holds "a,b,c," and the substring stores "a,b,c" under "x". Options
                    // with no selected values are left out.
                    for (int i = 0; i < response.getData().size(); i++) {
                        if (response.getData().get(i).getSelectStr().size() > 0) {
                            StringBuilder builder = new StringBuilder();
                            for (int j = 0; j < response.getData().get(i).getSelectStr().size(); j++) {
                                builder.append(response.getData().get(i).getSelectStr().get(j));
                                builder.append(",");
                            }
                            screenDataMap.put(response.getData().get(i).getBh(), builder.substring(0, builder.length() - 1));
                        }
                    }
                    // The progress dialog stays open here and is closed when the list result
                    // arrives.
                    startGetFilesList(0,screenDataMap);
                    break;
                case MESSAGE_SCREEN_ERROR:
                    closeProgressDialog();
                    BaseResponse error = (BaseResponse) msg.obj;
                    Toast.makeText(getApplicationContext(), error.getDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_SCREEN_EXCEPTION:
                    closeProgressDialog();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
                    break;
                case POCKET_FILES_LIST_SUCCESS:
                    closeProgressDialog();
                    PocketFilesModel success = (PocketFilesModel) msg.obj;
                    // Appends the page to whatever is already shown; on a restart, mDatas was
                    // emptied before the request.
                    mDatas.addAll(success.getData().getList());
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    // An empty page is still appended (nothing changes) and reported with a toast.
                    if (success.getData().getList().size() == 0) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_response_list_data_null_view_not_empty_str), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case POCKET_FILES_LIST_ERROR:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    // Rolls back the increment made by the refresh listener; the guard keeps page
                    // from going below 0.
                    if (page > 0) page--;
                    PocketFilesModel error2 = (PocketFilesModel) msg.obj;
                    Toast.makeText(getApplicationContext(), error2.getDesc(), Toast.LENGTH_SHORT).show();
                    break;
                case POCKET_FILES_LIST_EXCEPTION:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    if (page > 0) page--;
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.common_exception_error_tip), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * The parameters shadow the fields. The request works on a copy of the given map with the
     * search text added, so the keys written for a request do not stay in it.
     */
    private void startGetFilesList(int page, Map<String,String> screenDataMap) {
        final Map<String, String> params = new HashMap<>(screenDataMap);
        params.put("value",mSearchEdt.getText().toString());
        // Read on the main thread when the request starts, so the thread tags its result with the
        // generation it began under, even if a restart happens meanwhile.
        final int generation = mListGeneration;
        new Thread(){
            @Override
            public void run() {
                Message message = getPocketFilesList(page,params);
                message.arg1 = generation;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * Writes page and a page size of 10 into the given map, which already holds the search text,
     * then sends the whole map as the request parameters.
     */
    private Message getPocketFilesList(int page, Map<String, String> screenDataMap) {
        Message message = new Message();
        screenDataMap.put("page",String.valueOf(page));
        screenDataMap.put("size","10");
        try {
            // Same three-way outcome as the filter request: null or thrown gives the exception
            // code, isDone false gives the error code, and anything else gives success.
            PocketFilesModel response = AppHandler.getInstance().getPocketFilesList(screenDataMap);
            if (response!=null){
                if (response.isDone()){
                    message.what = POCKET_FILES_LIST_SUCCESS;
                    message.obj = response;
                }else {
                    message.what = POCKET_FILES_LIST_ERROR;
                    message.obj = response;
                }
            }else{
                message.what = POCKET_FILES_LIST_EXCEPTION;
            }
        }catch (Exception e){
            message.what = POCKET_FILES_LIST_EXCEPTION;
            e.printStackTrace();
        }
        return message;
    }

    private void hideSoftKeyBoard() {
        try {
            // requireNonNull turns a missing service or a missing focused view into an exception,
            // which is caught, so the keyboard is simply left alone when nothing has focus.
            InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(Context.INPUT_METHOD_SERVICE));
            imm.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        if (!isFinishing()){
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    /**
     * Clears every filter; each request adds page, size and value to its own copy.
     */
    @Override
    public void setReset() {
        // Does not reload the list or bump mListGeneration; the emptied filters take effect on the
        // next restart.
        screenDataMap.clear();
    }

    @Override
    public void getScreenStr(Map<String, String> screenStr) {
        // putAll merges into the current filters: a key missing from screenStr keeps its earlier
        // value unless setReset cleared the map first. The list then restarts from page 0 under a
        // new generation.
        page = 0;
        screenDataMap.putAll(screenStr);
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        mDatas.clear();
        mAdapter.notifyDataSetChanged();
        mListGeneration++;
        startGetFilesList(page, screenDataMap);
    }
}
