/*
 * Shows a paged list of consultation questions from the server, filtered by a consultation type
 * chosen in a picker. Teachers see a pending or processed queue, and students see their own
 * history. init reads the intent extras and builds the header, dialog and views, then starts two
 * background threads: one loads the type list and one loads page 0. Each worker posts its result
 * to mHandler, which appends items, shows toasts and closes the progress dialog, and drops list
 * results from requests that a newer one has replaced. The tab buttons, the picker and pull-up
 * paging all update the shared code, page and processed fields before calling initData again.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.QAAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.QADetailModel;
import edu.raldavio.hhstutalent.model.QAModel;
import edu.raldavio.hhstutalent.model.QATypeModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class QAActivityHistoryActivity extends ActivityBase {
    /**
     * title, type, code and user are filled from intent extras in getData; user picks the teacher
     * or student endpoint and decides whether the tab buttons are shown.
     */
    private String title;
    private String type;
    private String code;
    private String user;
    private PullToRefreshListView mListView;
    private QAAdapter adapter;
    private List<QADetailModel> datas = new ArrayList<>();
    private List<QATypeModel.typeData> typeData = new ArrayList<>();
    private List<String> typeDatas = new ArrayList<>();
    private TextView titleTv;
    private TextView typeTv;
    private RadioGroup mRadioGroup;
    private RadioButton pendingButton;
    private RadioButton alreadyButton;
    private View button1Bg;
    private View button2Bg;
    /**
     * The value sent as the processed query parameter: 0 for the pending tab, 1 for the processed
     * tab; the radio listener always sets it together with state.
     */
    private int processed = 0;
    /**
     * Zero-based page index; pull-up increments it before each request, and a tab or type change
     * resets it to 0.
     */
    private int page = 0;
    /**
     * The current tab, 0 pending or 1 processed; onActivityResult reads it to decide whether a
     * handled item should leave the list.
     */
    private int state = 0;
    /**
     * Position of the last tapped row as the ListView reports it, which counts the header row;
     * onActivityResult reads it back.
     */
    private int clickPositon;
    private ProgressDialog mDialog;
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_SUCCESS_NULL = 2;
    private final int MESSAGE_SUCCESS_TYPE = 3;
    private final int MESSAGE_FAIL = 5;
    /**
     * Incremented by every initData call, and each list message carries that call's number in
     * arg1. If a tab switch starts request 3 while request 2 is still running, request 2's reply
     * arrives with arg1 = 2 and is ignored.
     */
    private int requestCount = 0;
    private LinearLayout mButtonLy;
    private OptionsPickerView pickerView;
    private static final int REQUEST_CODE_WEB = 4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // An item handled in the web page leaves the pending list
            if (requestCode == REQUEST_CODE_WEB && state == 0) {
                // Subtracting 1 turns the list position into an index in datas, the same offset
                // the item click uses.
                datas.remove(clickPositon - 1);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_question_and_answer_history_layout);
        super.init();
        // getData must run before initView and initData, because both read title, type, code and
        // user.
        getData();
        setHeader();
        initProgressDialog();
        initView();
        initTypeData();
        // The first load uses the code from the intent, page 0 and the pending tab.
        initData(code, page, state);
    }

    private void initTypeData() {
        new Thread() {
            @Override
            public void run() {
                try {
                    // The names go into typeDatas in the same order as the models in typeData, so
                    // a picker index also indexes typeData.
                    String tempData = HttpProvider.postEmptyMessageWithSendStatus("https://campus.example/app/consult/types", AppHandler.getInstance().getSessionValue());
                    QATypeModel model = JsonProvider.parseJson(tempData, QATypeModel.class);
                    // If parsing yields null, no message is posted and the picker keeps no
                    // options; exceptions are only logged.
                    if (model != null) {
                        for (int i = 0; i < model.getData().size(); i++) {
                            typeData.add(model.getData().get(i));
                            typeDatas.add(model.getData().get(i).getName());
                        }
                        Message message = new Message();
                        message.what = MESSAGE_SUCCESS_TYPE;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    private void getData() {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        type = intent.getStringExtra("type");
        code = intent.getStringExtra("code");
        user = intent.getStringExtra("user");
    }

    private void initView() {
        mFirstTvTitle.setText(title);
        mListView = (PullToRefreshListView) findViewById(R.id.qa_history_listview);
        titleTv = (TextView) findViewById(R.id.qa_history_title);
        typeTv = (TextView) findViewById(R.id.qa_history_type);
        mRadioGroup = (RadioGroup) findViewById(R.id.qa_history_radio_group);
        mButtonLy = (LinearLayout) findViewById(R.id.qa_button_ly);
        // Students don't get the pending/processed tabs, because their history endpoint takes no
        // processed parameter.
        if ("student".equals(user)) {
            mButtonLy.setVisibility(View.GONE);
        }
        pendingButton = (RadioButton) findViewById(R.id.qa_history_radio_button1);
        alreadyButton = (RadioButton) findViewById(R.id.qa_history_radio_button2);
        button1Bg = findViewById(R.id.qa_history_radio_button1_view);
        button2Bg = findViewById(R.id.qa_history_radio_button2_view);
        // Only pull-up is enabled, so a pull always loads the next page instead of refreshing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        button1Bg.setVisibility(View.VISIBLE);
        button2Bg.setVisibility(View.INVISIBLE);
        mRadioGroup.setOnCheckedChangeListener(onCheckedChangeListener);
        titleTv.setText(title);
        // Without a type extra the label falls back to a default consultation type name.
        if (type == null) {
            typeTv.setText("新生咨询");
        } else {
            typeTv.setText(type);
        }
        typeTv.setOnClickListener(onClickListener);
        // The adapter shares the datas list, so every change to datas must be followed by
        // notifyDataSetChanged.
        adapter = new QAAdapter(getApplicationContext(), datas, 1);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // ++page advances the field before the request. After the initial page 0, the
                // first pull asks for page 1 and the next for page 2, all for the current tab.
                initData(code, ++page, processed);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    // Stored so onActivityResult can find which item the web page handled.
                    clickPositon = position;
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.home_page_edu_item_ask_questions));
                    // The list header takes position 0, so items start at 1
                    if ("teacher".equals(user)) {
                        // Teachers and students open different view pages for the same item code.
                        intent.putExtra("url", "https://campus.example/wap/consult/teacher/view?code=" + datas.get(position - 1).getCode());
                    } else if ("student".equals(user)) {
                        intent.putExtra("url", "https://campus.example/wap/consult/view?code=" + datas.get(position - 1).getCode());
                    }
                    startActivityForResult(intent, REQUEST_CODE_WEB);
                } else {
                    showToastMessage(getResources().getString(R.string.experience_detail_network_error));
                }
            }
        });
        pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A new type clears the list and reloads page 0. code is assigned after the call,
                // which is fine because initData takes the code as a parameter; later pulls and
                // tab switches then use the new code.
                datas.clear();
                adapter.notifyDataSetChanged();
                page = 0;
                initData(typeData.get(options1).getCodeX(), 0, processed);
                code = typeData.get(options1).getCodeX();
                typeTv.setText(typeData.get(options1).getName());
            }
        }).setTitleText(getResources().getString(R.string.active_activity_select_absent_reason)).setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0).setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000)
                .setCyclic(false, true, true).build();

    }

    RadioGroup.OnCheckedChangeListener onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The two branches mirror each other: set processed and state to the tab index, clear
            // the list, move the underline, reset page and load page 0.
            if (checkedId == R.id.qa_history_radio_button1) {
                processed = 0;
                datas.clear();
                adapter.notifyDataSetChanged();
                button1Bg.setVisibility(View.VISIBLE);
                button2Bg.setVisibility(View.INVISIBLE);
                state = 0;
                page = 0;
                initData(code, 0, state);
            } else if (checkedId == R.id.qa_history_radio_button2) {
                processed = 1;
                datas.clear();
                adapter.notifyDataSetChanged();
                button2Bg.setVisibility(View.VISIBLE);
                button1Bg.setVisibility(View.INVISIBLE);
                state = 1;
                page = 0;
                initData(code, 0, state);
            }
        }
    };

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initData(final String code, final int page, final int processed) {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        // The request number is captured in a final local so the worker thread can tag its
        // messages; requestCount itself is only incremented here.
        final int request = ++requestCount;
        new Thread() {
            @Override
            public void run() {
                try {
                    String tempHistoryData = "";
                    // The teacher endpoint filters by processed and uses pages of 10, while the
                    // student history endpoint has no processed filter and uses pages of 3.
                    if ("teacher".equals(user)) {
                        tempHistoryData = HttpProvider.postEmptyMessageWithSendStatus("https://campus.example/app/consult/op/grid?consultCode=" + code + "&processed=" + processed + "&page=" + page + "&size=10", AppHandler.getInstance().getSessionValue());
                    } else {
                        tempHistoryData = HttpProvider.postEmptyMessageWithSendStatus("https://campus.example/app/consult/my/history/grid?consultCode=" + code + "&page=" + page + "&size=3", AppHandler.getInstance().getSessionValue());
                    }
                    QAModel model = JsonProvider.parseJson(tempHistoryData, QAModel.class);
                    if (model != null) {
                        // An empty data list becomes MESSAGE_SUCCESS_NULL, which shows the "no
                        // more data" toast; a null parse result becomes MESSAGE_FAIL.
                        if (model.getData().size() > 0) {
                            Message message = new Message();
                            message.what = MESSAGE_SUCCESS;
                            message.obj = model;
                            message.arg1 = request;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = MESSAGE_SUCCESS_NULL;
                            message.arg1 = request;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        mHandler.obtainMessage(MESSAGE_FAIL, request, 0).sendToTarget();
                    }
                } catch (Exception e) {
                    closeProgressDialog();
                    mHandler.obtainMessage(MESSAGE_FAIL, request, 0).sendToTarget();
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Type-list messages carry no request number, so they skip the staleness check. A
            // stale list message returns before touching the list or the dialog, and the dialog
            // waits for the current request's reply.
            if (msg.what != MESSAGE_SUCCESS_TYPE && msg.arg1 != requestCount) {
                return;
            }
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    // Items are appended, so successive pages build up until a tab or type change
                    // clears datas.
                    if (datas != null) {
                        QAModel model = (QAModel) msg.obj;
                        for (int i = 0; i < model.getData().size(); i++) {
                            datas.add(model.getData().get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the pull-up loading indicator started by the refresh listener.
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_SUCCESS_NULL:
                    showToastMessage("暂时没有更多数据");
                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_FAIL:
                    showToastMessage(getResources().getString(R.string.experience_detail_network_error));
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_SUCCESS_TYPE:
                    // The picker shows names only; the selected index is resolved against typeData
                    // in the select listener.
                    pickerView.setPicker(typeDatas);
                    break;
                default:
                    break;
            }
            // Every message that is not stale closes the progress dialog, including the type-list result.
            closeProgressDialog();
        }
    };

    /**
     * One dialog is reused for every load. The back key can cancel it, but touches outside it
     * cannot.
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The message is updated even when the dialog is already showing, and show is called only when
     * it is hidden.
     */
    private void openProgressDialog(String mes) {
        if (mDialog != null) {
            mDialog.setMessage(mes);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Nothing is done once the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null) {
                if (mDialog.isShowing())
                    mDialog.cancel();
            }
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The type label is the only view given this listener; a click opens the type picker.
            switch (v.getId()) {
                case R.id.qa_history_type:
                    pickerView.show();
                    break;
            }
        }
    };
}
