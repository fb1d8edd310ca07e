/*
 * Lists question-and-answer records for one consultation item. The item's code and name and the
 * user's role arrive as intent extras. A worker thread posts to a URL built from itemCode and the
 * page, parses the JSON into QAModel and reports through mHandler, which appends rows, shows a
 * toast on an empty page or failure, and closes the progress dialog on the main thread. Pulling up
 * from the end of the list loads the next page of ten. The role decides which buttons appear and
 * which detail page a tapped row opens.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.QAAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.QADetailModel;
import edu.raldavio.hhstutalent.model.QAModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends ActivityBase {

    private PullToRefreshListView mListView;
    private TextView title;
    private TextView history;
    private TextView initiate;
    private int page = 0;
    /**
     * Stays 0 and is only passed on to QAAdapter.
     */
    private int isFirst = 0;
    private List<QADetailModel> datas = new ArrayList<>();
    private QAAdapter adapter;
    private ProgressDialog mDialog;
    private String typeCode; // 用户身份编号，老师还是学生
    private String itemCode; // 项目编号
    private String itemName; //项目名称

    /**
     * Codes in msg.what: 1 carries a QAModel with rows, 2 one with an empty data list, and 3
     * carries the failed page number in arg1.
     */
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_SUCCESS_NULL = 2;
    private final int MESSAGE_FAILURE = 3;


    /**
     * Handles both header buttons. Both pass itemName as "type", and the history screen also gets
     * itemCode and typeCode so it can query the same item for the same role.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.qa_history:
                    Intent intent2 = new Intent();
                    intent2.setClass(QAActivity.this, QAActivityHistoryActivity.class);
                    intent2.putExtra("title", history.getText().toString());
                    intent2.putExtra("type", itemName);
                    intent2.putExtra("code", itemCode);
                    intent2.putExtra("user", typeCode);
                    startActivity(intent2);
                    break;
                case R.id.qa_initiate_consultation:
                    Intent intent3 = new Intent();
                    intent3.setClass(QAActivity.this, CommonWebBrowseActivity.class);
                    intent3.putExtra("title", "发起咨询");
                    // The item code is appended unencoded as the bisCode query value.
                    intent3.putExtra("url", "https://consult.example/wap/consult/edit?bisCode=" + itemCode);
                    intent3.putExtra("type", itemName);
                    startActivity(intent3);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_question_and_answer_layout);
        super.init();
        // Runs first because initData builds its URL from itemCode and initView reads typeCode and
        // itemName.
        getIntentData();
        setHeader();
        initProgressDialog();
        // initData starts before initView creates the list and adapter. This works because
        // handleMessage runs on the main thread only after init has returned, and by then initView
        // has finished.
        initData(page);
        initView();

    }

    private void initData(final int page) {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));

        new Thread() {
            public void run() {
                try {
                    // Uses the method's page parameter captured by the thread, not the field, so
                    // each request keeps the value given when initData was called.
                    String url = "https://consult.example/app/consult/all/history/grid?consultCode=" + itemCode + "&page=" + page + "&size=10";
                    // Sends an empty POST that carries the session value from AppHandler; the
                    // response body is parsed as JSON into QAModel.
                    String strContent = HttpProvider.postEmptyMessageWithSendStatus(url,
                            AppHandler.getInstance().getSessionValue());
                    // The result reaches the handler in the message's obj.
                    QAModel result = JsonProvider.parseJson(strContent, QAModel.class);
                    if (null != result) {
                        Message msg = new Message();
                        msg.obj = result;
                        // A result with rows goes out as MESSAGE_SUCCESS and one without rows as
                        // MESSAGE_SUCCESS_NULL; only failures attach the page number.
                        if (result.getData().size() > 0) {
                            msg.what = MESSAGE_SUCCESS;
                            mHandler.sendMessage(msg);
                        } else {
                            msg.what = MESSAGE_SUCCESS_NULL;
                            mHandler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = MESSAGE_FAILURE;
                        msg.arg1 = page;
                        mHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = MESSAGE_FAILURE;
                    msg.arg1 = page;
                    mHandler.sendMessage(msg);
                    closeProgressDialog();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.qa_listview);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        title = (TextView) findViewById(R.id.qa_title);
        history = (TextView) findViewById(R.id.qa_history);
        history.setOnClickListener(mOnClickListener);
        initiate = (TextView) findViewById(R.id.qa_initiate_consultation);
        initiate.setOnClickListener(mOnClickListener);

        title.setText(itemName);
        // Teachers see only the history button, outlined in orange and labelled as process
        // history. Anyone else also sees the filled initiate button, and the history button is
        // labelled as consulting history.
        if ("teacher".equals(typeCode)) {
            initiate.setVisibility(View.GONE);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5);
            gd.setStroke(2, Color.parseColor("#FFFF7F00"));
            history.setBackgroundDrawable(gd);
            history.setText(R.string.activity_question_and_answer_process_history);
        } else {
            initiate.setVisibility(View.VISIBLE);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(5);
            gd.setColor(Color.parseColor("#FF5B6EBB"));
            initiate.setBackgroundDrawable(gd);
            GradientDrawable gd2 = new GradientDrawable();
            gd2.setCornerRadius(5);
            gd2.setStroke(2, Color.parseColor("#FFFF7F00"));
            history.setBackgroundDrawable(gd2);
            history.setText(R.string.activity_question_and_answer_consulting_history);
        }


        adapter = new QAAdapter(getApplicationContext(), datas, isFirst);
        mListView.setAdapter(adapter);

        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                page++;
                initData(page);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks the connection before opening the detail page; when offline it shows a
                // toast and starts nothing.
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.home_page_edu_item_ask_questions));
                    intent.putExtra("type", itemName );
                    // The detail URL uses the code of the row at position - 1. A typeCode other
                    // than teacher or student starts the browser with no url extra.
                    if ("teacher".equals(typeCode)) {
                        intent.putExtra("url", "https://consult.example/wap/consult/teacher/view"
                                + "?code=" + datas.get(position - 1).getCode());
                    } else if ("student".equals(typeCode)) {
                        intent.putExtra("url", "https://consult.example/wap/consult/view"
                                + "?code=" + datas.get(position - 1).getCode());
                    }

                    startActivity(intent);
                } else {
                    showToastMessage(getResources().getString(R.string.experience_detail_network_error));
                }

            }
        });
    }

    private void setHeader(){
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.home_page_edu_item_ask_questions);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void getIntentData() {
        Intent intent = getIntent();
        typeCode = intent.getStringExtra("typeCode");
        itemCode = intent.getStringExtra("itemCode");
        itemName = intent.getStringExtra("itemName");

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    QAModel result = (QAModel) msg.obj;
                    // Rows are appended after those already shown, in the order the server
                    // returned them.
                    if (result != null) {
                        for (int i = 0; i < result.getData().size(); i++) {
                            datas.add(result.getData().get(i));
                        }
                    }

                    adapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_SUCCESS_NULL:
                    // An empty page leaves page where it is, so the next pull asks for the page
                    // after it.
                    showToastMessage("暂时没有更多数据");
                    mListView.onRefreshComplete();
                    break;
                case MESSAGE_FAILURE:
                    // Rolls page back to one below the failed page: a failure for page 3 leaves
                    // page 2, so the next pull retries 3. A failed first load sets page to -1, so
                    // the first pull asks for 0 again.
                    if (page >= msg.arg1) {
                        page = msg.arg1 - 1;
                    }
                    showToastMessage(getResources().getString(R.string.experience_detail_network_error));
                    mListView.onRefreshComplete();
                    break;

                default:

                    break;

            }
            // Closes the dialog after every message, unknown codes included, so each finished
            // request hides it.
            closeProgressDialog();
        }
    };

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
        // Skips cancel while the activity is finishing, because a message can arrive after the
        // user has left.
        if (!isFinishing()) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
