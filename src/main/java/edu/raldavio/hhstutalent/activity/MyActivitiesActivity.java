/*
 * Lists the current user's activities. The "user" intent extra decides whether teacher or student
 * endpoints are used. init reads that extra, builds the header and the progress dialog, starts
 * loading page 0 on a worker thread, and then wires up the pull-to-refresh list. The worker thread
 * parses the response into the teacher or student model field and posts a message code to
 * mHandler. On the main thread, mHandler appends that model's list to datas, records the page that
 * loaded, and closes the dialog and the refresh indicator. Pull down clears datas and reloads page
 * 0, and pull up requests the page after the last one that loaded.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ActivitiesAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ActivitiesMode;
import edu.raldavio.hhstutalent.model.ActivitiesMyModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class MyActivitiesActivity extends ActivityBase {

    private PullToRefreshListView activitiesListView;
    private LinearLayout mHeaderView;
    private TextView mText;
    /**
     * Zero-based page index sent to the server. Pull down resets it to 0, and pull up requests the
     * next page and advances it once that page loads.
     */
    private int page = 0;
    private ActivitiesAdapter adapter;
    private Button createButton;
    private ProgressDialog mDialog;
    /**
     * Backing list shared with the adapter. It is changed only by mHandler and the pull-down
     * listener, each followed by notifyDataSetChanged.
     */
    private List<ActivitiesMode> datas = new ArrayList<>();
    /**
     * Value of the "user" extra. "Teacher" selects the teacher endpoints and detail links, and any
     * other value, including null, selects the student ones.
     */
    private String user;
    /**
     * Error text written by the worker thread and shown as a toast on MESSAGE_ERROR. It holds the
     * server's "desc" field, or a fixed network-error string when an exception is thrown.
     */
    private String desc;
    /**
     * Codes the worker thread puts in Message.what and mHandler dispatches on.
     */
    private final int MESSAGE_TEACHER_SUCCESS = 0;
    private final int MESSAGE_NULL = 1;
    private final int MESSAGE_STUDENT_SUCCESS = 3;
    private final int MESSAGE_ERROR = 4;
    /**
     * Last parsed responses, written on the worker thread before the message is sent and read by
     * mHandler when the matching success code arrives.
     */
    private ActivitiesMyModel activitiesTeacherModel;
    private ActivitiesMyModel activitiesStuMode;

    @Override
    protected void init(){
        setContentView(R.layout.activity_activities_layout);
        super.init();
        // user must be read first because initData and initView both branch on it.
        initUser();
        setHeader();
        // The dialog is created before initData, since openProgressDialog does nothing while
        // mDialog is null.
        initProgressDialog();
        // The reply reaches mHandler as a main-thread message, so it is processed only after this
        // synchronous init finishes, by which point initView has created the adapter and the list
        // view.
        initData(page,user);
        initView();
    }

    /**
     * Fetches one page off the main thread and reports back through mHandler. Results are stored
     * in fields that the handler reads. If an exception is thrown, an error message is sent, so the
     * dialog and the refresh indicator are closed.
     */
    private void initData(int page,final String user) {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        // The requested page travels back in arg1 so the handler knows which page succeeded.
        final int currentPage = page;
        new Thread(){
            @Override
            public void run() {
                try{
                    Message message = new Message();
                    message.arg1 = currentPage;
                    String json;
                    JSONObject jsonObject;
                    // Both branches post an empty body with the session value to a paged endpoint
                    // with size 10; only the teacher or student path differs.
                    if("Teacher".equals(user)) {
                        json = HttpProvider.postEmptyMessageWithSendStatus("https://portal.campus.example/app/activity/teacher/my" +
                                "?page=" + currentPage + "&size=10", AppHandler.getInstance().getSessionValue());
                        jsonObject = JSONObject.parseObject(json);
                    }else {
                        json = HttpProvider.postEmptyMessageWithSendStatus("https://portal.campus.example/app/activity/student/my" +
                                "?page=" + currentPage + "&size=10", AppHandler.getInstance().getSessionValue());
                        jsonObject = JSONObject.parseObject(json);
                    }
                    // A code of 0 means success. Any other code takes the error path with the
                    // server's desc.
                    if(jsonObject.getIntValue("code") == 0) {
                        if("Teacher".equals(user)) {
                            activitiesTeacherModel = JsonProvider.parseJson(json, ActivitiesMyModel.class);
                            if(activitiesTeacherModel.getData() != null) {
                                // A success code is sent only for a non-empty list. An empty list
                                // or missing data becomes MESSAGE_NULL, which leaves page
                                // unchanged.
                                if (activitiesTeacherModel.getData().getList().size() > 0) {
                                    message.what = MESSAGE_TEACHER_SUCCESS;
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = MESSAGE_NULL;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                message.what = MESSAGE_NULL;
                                mHandler.sendMessage(message);
                            }
                        }else {
                            activitiesStuMode = JsonProvider.parseJson(json, ActivitiesMyModel.class);
                            if(activitiesStuMode != null && activitiesStuMode.getData() != null) {
                                if(activitiesStuMode.getData().getList().size() > 0) {
                                    message.what = MESSAGE_STUDENT_SUCCESS;
                                    mHandler.sendMessage(message);
                                }else {
                                    message.what = MESSAGE_NULL;
                                    mHandler.sendMessage(message);
                                }
                            } else {
                                message.what = MESSAGE_NULL;
                                mHandler.sendMessage(message);
                            }
                        }
                    }else {
                        desc = jsonObject.getString("desc");
                        message.what = MESSAGE_ERROR;
                        mHandler.sendMessage(message);
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    desc = "网络异常";
                    // Sent without arg1; the MESSAGE_ERROR case never reads it.
                    mHandler.sendEmptyMessage(MESSAGE_ERROR);
                }
            }
        }.start();
    }

    /**
     * Every case stops the refresh indicator, and closeProgressDialog runs after the switch
     * whatever the message.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_TEACHER_SUCCESS:
                    // page advances only on a non-empty result. For example, with page 2 loaded, a
                    // pull up requests 3; if 3 is empty, page stays 2 and the next pull up asks
                    // for 3 again.
                    page = msg.arg1;
                    if(activitiesTeacherModel.getData() != null) {
                        for (int i = 0; i < activitiesTeacherModel.getData().getList().size(); i++) {
                            datas.add(activitiesTeacherModel.getData().getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    activitiesListView.onRefreshComplete();
                    break;
                case MESSAGE_STUDENT_SUCCESS:
                    page = msg.arg1;
                    if(activitiesStuMode.getData() != null) {
                        // Student results also reveal the header and show the server's message
                        // text, which opens the score page when tapped.
                        mHeaderView.setVisibility(View.VISIBLE);
                        mText.setText(activitiesStuMode.getData().getMessage());
                        for (int i = 0; i < activitiesStuMode.getData().getList().size(); i++) {
                            datas.add(activitiesStuMode.getData().getList().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    }
                    activitiesListView.onRefreshComplete();
                    break;
                case MESSAGE_NULL:
                    showToastMessage("暂时没有更多活动");
                    activitiesListView.onRefreshComplete();
                    break;
                case MESSAGE_ERROR:
                    showToastMessage(desc);
                    activitiesListView.onRefreshComplete();
                    break;
            }
            closeProgressDialog();
        }
    };

    private void initUser(){
        Intent intent = getIntent();
        user = intent.getStringExtra("user");
    }

    private void initView() {
        mHeaderView = (LinearLayout) findViewById(R.id.activities_header_view);
        mText = (TextView) findViewById(R.id.activities_head_text);
        mText.setOnClickListener(mOnClickListener);

        activitiesListView = (PullToRefreshListView) findViewById(R.id.activities_listview);
        activitiesListView.setMode(PullToRefreshBase.Mode.BOTH); //开启上拉加载和下拉加载
        createButton = (Button) findViewById(R.id.create_activite_button);
        // The create button from the shared layout is hidden on this screen.
        createButton.setVisibility(View.GONE);
        adapter = new ActivitiesAdapter(getApplicationContext(),datas);
        activitiesListView.setAdapter(adapter);
        //点击事件
        activitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(NetworkHelper.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent();
                    // List positions are one higher than datas indices, so position 1 opens
                    // datas.get(0).
                    int pos = position - 1;
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", datas.get(pos).getTitle());
                    if ("Teacher".equals(user)) {
                        intent.putExtra("url", "https://portal.campus.example/wap/activity/teacher/view" + "?activityCode=" +
                                datas.get(pos).getCode() + "&pageLevel=1");
                    } else {
                        // A student item with Has_Permission 1 opens the teacher view page; any
                        // other value opens the student view page.
                        if (datas.get(pos).getHas_Permission() == 1) {
                            intent.putExtra("url", "https://portal.campus.example/wap/activity/teacher/view" + "?activityCode=" +
                                    datas.get(pos).getCode() + "&pageLevel=1");
                        } else {
                            intent.putExtra("url", "https://portal.campus.example/wap/activity/student/view" + "?activityCode=" +
                                    datas.get(pos).getCode() + "&pageLevel=1");
                        }
                    }
                    startActivity(intent);
                }else {
                    showToastMessage("网络异常");
                }
            }
        });
        activitiesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Rows are cleared and the adapter notified before the request, so old items are
                // not shown while page 0 loads.
                datas.clear();
                adapter.notifyDataSetChanged();
                initData(0,user);  //下拉刷新充第一页开始
                // page is reset right away, so a pull up made during this load asks for page 1.
                page = 0;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                activitiesListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // Asks for the page after the last loaded one, so the first pull up asks for page 1.
                initData(page + 1,user);
            }
        });
    }

    private void setHeader(){
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activities_activity_name);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**
     * Only the header text is handled; it opens the score-by-type web page.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.activities_head_text:
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("url","https://portal.campus.example/wap/activity/my/score/byType");
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Reuses the single dialog: it updates the message and shows it only if hidden, so overlapping
     * loads do not stack dialogs.
     */
    private void openProgressDialog(String strOpen) {
        if (mDialog != null) {
            mDialog.setMessage(strOpen);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the dialog but a touch outside cannot. No cancel listener is
        // set, so cancelling leaves the worker thread running.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭对话框
     */
    private void closeProgressDialog() {
        // Does nothing while the activity is finishing.
        if (!this.isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

}
