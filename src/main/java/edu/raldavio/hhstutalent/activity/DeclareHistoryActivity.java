/*
 * Shows the signed-in user's declaration history as a paged, filterable list. On start it shows a
 * progress dialog and fetches the filter definitions on a background thread. mHandler, on the main
 * thread, then labels the switch and the two selector rows, fills the option lists and requests
 * page 0. The switch, the two pickers and pull-up paging all call initData with the shared page,
 * businessKey, finished and startBy state. Replies come back through mHandler, which appends rows
 * to datas, refreshes the adapter and stops the refresh indicator.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.DeclareAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.DeclareHistoryHead;
import edu.raldavio.hhstutalent.model.ReporTableModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class DeclareHistoryActivity extends ActivityBase {
    private ProgressDialog mDialog;

    private PullToRefreshListView mListView;
    private DeclareAdapter mAdapter;
    private Switch mSwitch;
    private TextView mSwitchTitle;
    private TextView mMatterTv;
    private TextView mMatterTvTitle;
    private TextView mState;
    private TextView mStateTitle;

    /**
     * Index of the last page whose rows were appended; only MESSAGE_SUCCESS moves it forward, and
     * a filter change resets it to 0.
     */
    private int page = 0;
    /**
     * The switch state, sent as the startBy query parameter; the two strings below are the chosen
     * option values, sent empty until the user picks one.
     */
    private boolean startBy = false;
    private String finished = "";
    private String businessKey = "";

    /**
     * Rows backing mAdapter; paging appends to it and any filter change clears it, so it always
     * holds pages 0..page of the current filter.
     */
    private List<ReporTableModel.DataBean.ContentBean> datas = new ArrayList<>();
    /**
     * Written on the worker thread before MESSAGE_NULL is posted, then read by the handler as the
     * toast text.
     */
    private String emptyMessage;

    private DeclareHistoryHead declareHistoryHead;
    private ReporTableModel reporTableModel;

    //选择器
    private OptionsPickerView pickerView;

    /**
     * Parallel lists for each selector: the Datas list holds display names and the Values list
     * holds the value sent to the server at the same index.
     */
    private List<String> matterDatas;
    private List<String> matterValues;
    private List<String> stateDatas;
    private List<String> stateValues;

    /**
     * Values of Message.what passed from the worker threads to mHandler.
     */
    private final int MESSAGE_HEAD_SUCCESS = 0;
    private final int MESSAGE_NULL = 1;
    private final int MESSAGE_SUCCESS = 2;
    private final int MESSAGE_ERROR = 3;

    @Override
    protected void init() {
        // The layout is set before super.init and before any findViewById call, so the views
        // looked up afterwards exist.
        setContentView(R.layout.activity_declare_history_layout);
        super.init();

        // Must run before any load: openProgressDialog does nothing while mDialog is null.
        initProgressDialog();

        // The condition request is started before initView assigns the views. Its reply is handled
        // on the main thread's queue after init returns, so the title views are set by the time
        // the handler uses them.
        initHeaderData();

        setHeader();

        initView();
    }

    //获取选择控件的值
    private void initHeaderData() {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    String jsonGet = "https://bsm.campus.example/app/workflow/history/condition";
                    String message = HttpProvider.getJsonMessageWithStatus(jsonGet, AppHandler.getInstance().getSessionValue());
                    declareHistoryHead = JsonProvider.parseJson(message, DeclareHistoryHead.class);
                    // Success is posted only when the body parses and holds at least one
                    // condition. Parse failures, exceptions and an empty list all fall through to
                    // MESSAGE_ERROR.
                    if (declareHistoryHead != null) {
                        if (declareHistoryHead.getData().size() > 0) {
                            Message msgHistory = new Message();
                            msgHistory.what = MESSAGE_HEAD_SUCCESS;
                            mHandler.sendMessage(msgHistory);
                            return;
                        }
                    }
                } catch (Exception e) {
                    closeProgressDialog();
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MESSAGE_ERROR);
            }
        }.start();

    }

    //初始化控件
    private void initView() {

        mSwitchTitle = (TextView) findViewById(R.id.declare_history_switch_title);
        mSwitch = (Switch) findViewById(R.id.declare_history_switch);
        mMatterTvTitle = (TextView) findViewById(R.id.declare_history_matter_title);
        mMatterTv = (TextView) findViewById(R.id.declare_history_matter);
        mStateTitle = (TextView) findViewById(R.id.declare_history_state_title);
        mState = (TextView) findViewById(R.id.declare_history_state);
        mListView = (PullToRefreshListView) findViewById(R.id.declare_history_list);
        // Only pulling from the end is allowed, so a refresh always means loading the next page.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mMatterTv.setOnClickListener(mOnClickListener);
        mState.setOnClickListener(mOnClickListener);


        //监听开关切换
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                datas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;
                startBy = b;
                initData(page, businessKey, finished, startBy);
            }
        });

        mAdapter = new DeclareAdapter(getApplicationContext(), datas, 2);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                // List positions are one ahead of datas here, so position 1 opens datas[0]. The
                // row's name and url are passed to the in-app web view.
                intent.putExtra("title", datas.get(position - 1).getName());
                intent.putExtra("url", datas.get(position - 1).getUrl());
                startActivity(intent);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // The next page is requested; page advances when its rows arrive, and they are
                // appended to the ones already shown.
                initData(page + 1, businessKey, finished, startBy);
            }
        });
    }

    //监听事件
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.declare_history_matter:
                    // The picker opens only while the network is up, since every selection
                    // immediately reloads the list.
                    if (NetworkHelper.checkConnection(getApplicationContext())) {
                        openSelect(matterDatas, matterValues, mMatterTvTitle.getText().toString(), 1);
                    } else {
                        showToastMessage("网络异常");
                    }
                    break;
                case R.id.declare_history_state:
                    if (NetworkHelper.checkConnection(getApplicationContext())) {
                        openSelect(stateDatas, stateValues, mStateTitle.getText().toString(), 2);
                    } else {
                        showToastMessage("网络异常");
                    }
                    break;
                default:
                    break;

            }
        }
    };

    //获取列表数据
    private void initData(final int page, final String businessKey, final String finished, final boolean startBy) {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));

        new Thread() {
            @Override
            public void run() {
                try {
                    // Requests 10 rows per page. Empty filter strings are sent as empty
                    // parameters.
                    String jsonGet = "https://bsm.campus.example/app/workflow/history?" + "page=" + page + "&size=10" + "&startBy=" + startBy + "&finished=" + finished + "&businessKey=" + businessKey;
                    String message = HttpProvider.getJsonMessageWithStatus(jsonGet, AppHandler.getInstance().getSessionValue());
                    ReporTableModel model = JsonProvider.parseJson(message, ReporTableModel.class);

                    Message msgHistory = new Message();
                    msgHistory.arg1 = page;
                    msgHistory.obj = model;
                    if (model != null) {
                        // An empty page carries the server's own empty_message, which becomes the
                        // toast text.
                        if (model.getData().getContent().size() == 0) {
                            emptyMessage = model.getData().getEmpty_message();
                            msgHistory.what = MESSAGE_NULL;
                            mHandler.sendMessage(msgHistory);

                        } else {
                            msgHistory.what = MESSAGE_SUCCESS;
                            mHandler.sendMessage(msgHistory);
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(MESSAGE_ERROR);
            }
        }.start();
    }

    //弹窗
    private void openSelect(final List<String> selectDatas, final List<String> valueDatas, final String title, final int position) {
        pickerView = new OptionsPickerView.Builder(DeclareHistoryActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                // A selection clears the rows and resets paging before reloading with the new
                // filter value, so old and new results never mix.
                datas.clear();
                mAdapter.notifyDataSetChanged();
                page = 0;

                if (position == 1) {
                    mMatterTv.setText(selectDatas.get(options1));
                    // The chosen index options1 maps to the same index in the value list, which
                    // holds what the server expects rather than the displayed name.
                    businessKey = valueDatas.get(options1);
                } else {
                    mState.setText(selectDatas.get(options1));
                    finished = valueDatas.get(options1);
                }
                initData(page, businessKey, finished, startBy);
            }
        }).setTitleText(title)
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, true, true)
                .build();
        pickerView.setPicker(selectDatas);
        pickerView.show();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activity_declare_history_title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    //进度框初始化
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
            // Skips show() while a dialog is already up or the activity is finishing, so
            // overlapping loads reuse one dialog.
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    //handler消息队列
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_HEAD_SUCCESS:
                    // Condition entries are read by position: index 0 titles the switch, index 1
                    // the matter selector and index 2 the state selector.
                    int i = declareHistoryHead.getData().size();
                    if (i > 0) {
                        mSwitchTitle.setText(declareHistoryHead.getData().get(0).getName());
                        mMatterTvTitle.setText(declareHistoryHead.getData().get(1).getName());
                        mStateTitle.setText(declareHistoryHead.getData().get(2).getName());
                    }
                    matterDatas = new ArrayList<String>();
                    matterValues = new ArrayList<>();
                    stateDatas = new ArrayList<>();
                    stateValues = new ArrayList<>();
                    // Walks entries 1..size-1. Entry 1's options fill the matter lists and every
                    // later entry's options fill the state lists. Example: with 3 entries, j=0
                    // reads entry 1 into matter and j=1 reads entry 2 into state.
                    for (int j = 0; j < i - 1; j++) {
                        for (int k = 0; k < declareHistoryHead.getData().get(j + 1).getOptions().size(); k++) {
                            if (j == 0) {
                                matterDatas.add(declareHistoryHead.getData().get(j + 1).getOptions().get(k).getName());
                                matterValues.add(declareHistoryHead.getData().get(j + 1).getOptions().get(k).getValue());
                            } else {
                                stateDatas.add(declareHistoryHead.getData().get(j + 1).getOptions().get(k).getName());
                                stateValues.add(declareHistoryHead.getData().get(j + 1).getOptions().get(k).getValue());
                            }
                        }
                    }

                    // The first list page is requested only after the options are ready, using the
                    // initial page 0 and empty filters.
                    initData(page, businessKey, finished, startBy);
                    break;
                case MESSAGE_NULL:
                    showToastMessage(emptyMessage);
                    // onRefreshComplete is called on every outcome so a pull-up never stays stuck
                    // in its loading state.
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_ERROR:
                    showToastMessage("网络异常");
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_SUCCESS:
                    reporTableModel = (ReporTableModel) msg.obj;
                    // The page is adopted only on success. A failed or empty load-more therefore
                    // retries the same page next time.
                    page = msg.arg1;
                    if (reporTableModel.getData().getContent() != null) {
                        for (int k = 0; k < reporTableModel.getData().getContent().size(); k++) {
                            datas.add(reporTableModel.getData().getContent().get(k));
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    mListView.onRefreshComplete();
                    break;
            }
            // Runs after every message type, so each reply hides the progress dialog.
            closeProgressDialog();
        }
    };
}
