/*
 * Lists activities from a paged server endpoint in a pull-to-refresh list and opens a tapped
 * activity in CommonWebBrowseActivity. initData posts the request on a background thread and
 * reports through mHandler messages. Each message's arg1 carries the page that was requested. On
 * its own thread, the handler then replaces or appends rows in datas, which the adapter shares,
 * and records that page in page. The user type read in getUser_2 picks the teacher or student page
 * on a tap, and a permission flag in the reply reveals the create button.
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

public class ActivitiesActivity extends ActivityBase {
    private PullToRefreshListView activitiesListView;
    private LinearLayout mHeaderView;
    private ActivitiesAdapter adapter;
    private Button createButton;

    private ProgressDialog mDialog;
    /**
     * Values for Message.what, telling the worker thread's results apart in mHandler.
     */
    private final int MESSAGE_SUCCESS = 0x000001;
    private final int MESSAGE_NULL = 0x000002;
    private final int MESSAGE_ERROR = 0x000003;
    private final int MESSAGE_HAS_PERMISSION = 0x000004;
    /**
     * Written on the worker thread before an error message is sent, and shown by the handler when
     * it handles MESSAGE_ERROR.
     */
    private String desc;
    /**
     * Holds the last page whose reply was applied, not the last page requested.
     */
    private int page = 0;
    private List<ActivitiesMode> datas = new ArrayList<>();
    private String user;

    @Override
    protected void init() {
        setContentView(R.layout.activity_activities_layout);
        super.init();
        // initProgressDialog runs before initData because openProgressDialog does nothing while
        // mDialog is null.
        getUser_2();
        setHeader();
        initProgressDialog();
        initData(page);
        initView();
    }

    private void getUser_2() {
        // Stored as a string and compared with "Teacher" when an item is tapped.
        user = AppHandler.getInstance().getUserInfo().getType().toString();
    }

    /**
     * The page parameter shadows the field. For example, initData(2) requests page=2 with size 10.
     */
    private void initData(final int page) {
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url = "https://portal.talent.example/app/activity/index/list?page=" + page + "&size=10";
                    String result = HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());
                    // handleMessage reads the model carried by its own message.
                    final ActivitiesMyModel model = JsonProvider.parseJson(result, ActivitiesMyModel.class);

                    // The reply is parsed twice: once into the model, and once as a raw object to
                    // read code. A code of 0 is success, and any other code sends MESSAGE_ERROR
                    // with the server's desc.
                    JSONObject jobj = JSONObject.parseObject(result);
                    int code = jobj.getIntValue("code");
                    Message message = new Message();
                    message.arg1 = page;
                    if (code == 0){
                        // If the model does not parse, no message is sent, so neither the list nor
                        // the dialog changes.
                        if (model != null) {
                            // The permission message is queued before the list message, so the
                            // handler shows the button first.
                            if (model.getData().isCreatePermission()) {
                                Message message1 = new Message();
                                message1.what = MESSAGE_HAS_PERMISSION;
                                mHandler.sendMessage(message1);
                            }
                            // An empty list still sends a message: MESSAGE_NULL with the requested
                            // page in arg1.
                            if (model.getData().getList().size() > 0) {
                                message.what = MESSAGE_SUCCESS;
                                message.obj = model;
                                mHandler.sendMessage(message);
                            } else {
                                message.what = MESSAGE_NULL;
                                mHandler.sendMessage(message);
                            }
                        }
                    }else {
                        desc = jobj.getString("desc");
                        message.what = MESSAGE_ERROR;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    desc = "网络异常";
                    Message errorMessage = new Message();
                    errorMessage.what = MESSAGE_ERROR;
                    mHandler.sendMessage(errorMessage);
                }
            }
        };
        thread.start();
    }

    private void initView(){
        mHeaderView = findViewById(R.id.activities_header_view);
        mHeaderView.setVisibility(View.GONE);
        activitiesListView = findViewById(R.id.activities_listview);
        // BOTH turns on pull-down to reload and pull-up to load more.
        activitiesListView.setMode(PullToRefreshBase.Mode.BOTH);
        createButton = findViewById(R.id.create_activite_button);
        // Stays hidden until a reply grants create permission.
        createButton.setVisibility(View.GONE);
        createButton.setOnClickListener(mOnclickListener);
        adapter = new ActivitiesAdapter(getApplicationContext(), datas);
        activitiesListView.setAdapter(adapter);
        activitiesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    // Taps are shifted down by one to index datas, so position 1 opens
                    // datas.get(0).
                    intent.putExtra("title", datas.get(position - 1).getTitle());
                    // Teachers always get the teacher page. Other users get it only when
                    // getHas_Permission() is 1 and otherwise get the student page. Every url uses
                    // pageLevel=0.
                    if ("Teacher".equals(user)) {
                        intent.putExtra("url", "https://portal.talent.example/wap/activity/teacher/view?activityCode=" + datas.get(position - 1).getCode()
                                + "&pageLevel=0");
                    } else {
                        if (datas.get(position - 1).getHas_Permission() == 1) {
                            intent.putExtra("url", "https://portal.talent.example/wap/activity/teacher/view?activityCode=" + datas.get(position - 1).getCode()
                                +"&pageLevel=0");
                        } else {
                            intent.putExtra("url", "https://portal.talent.example/wap/activity/student/view?activityCode=" + datas.get(position - 1).getCode()
                                + "&pageLevel=0");
                        }
                    }
                    startActivity(intent);
                } else {
                    showToastMessage("网络异常");
                }

            }
        });

        activitiesListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Page 0 is requested; the list is cleared and page is reset when its reply arrives.
                initData(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                activitiesListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // The next page is requested; page advances when its reply arrives. After the first
                // load (page 0), pull-up asks for page 1.
                initData(page + 1);
            }
        });
    }

    private void setHeader(){

        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.activities_activity_name);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(getResources().getString(R.string.activities_activity_my));
        mFirstTvDo.setOnClickListener(mOnclickListener);
    }

    /**
     * Built with no Looper argument, so it runs on the thread that created the activity. datas and
     * the views are therefore only changed there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    ActivitiesMyModel model = (ActivitiesMyModel) msg.obj;
                    // An arg1 of 0 marks a fresh load, so old rows are dropped before appending.
                    // For example, with pages 0 and 1 loaded (20 rows), a page 2 reply of 10 rows
                    // gives 30.
                    if (msg.arg1 == 0) {
                        datas.clear();
                    }
                    page = msg.arg1;
                    // Rows are appended, so pages accumulate until a page 0 reply clears datas.
                    if (model.getData() !=null){
                  for (int i = 0;i<model.getData().getList().size();i++){
                      datas.add(model.getData().getList().get(i));
                }
                    adapter.notifyDataSetChanged();
                }
                activitiesListView.onRefreshComplete();
                break;

                // An empty page 0 clears the list and resets page. An empty later page keeps both,
                // so the next pull-up asks for the same page again.
                case MESSAGE_NULL:
                    if (msg.arg1 == 0) {
                        datas.clear();
                        page = 0;
                        adapter.notifyDataSetChanged();
                    }
                    showToast(R.string.activities_activity_null);
                    activitiesListView.onRefreshComplete();
                    break;
                // An error leaves datas and page unchanged, so a retry requests the same page.
                case MESSAGE_ERROR:
                    showToastMessage(desc);
                    activitiesListView.onRefreshComplete();
                    break;
                case MESSAGE_HAS_PERMISSION:
                    createButton.setVisibility(View.VISIBLE);
                    break;
            }
            // Runs after every message type, including the permission message.
            closeProgressDialog();
        }
    };

    /**
     * 打开加载提示组件
     */
    private void openProgressDialog(String message) {
        // Does nothing until initProgressDialog has built the dialog. If the dialog is already
        // open, only its text changes.
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can dismiss the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing, so a closing window's dialog is not touched.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    View.OnClickListener mOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The header action opens MyActivitiesActivity and passes the user type under
                // "user".
                case R.id.common_first_header_tv_do: {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), MyActivitiesActivity.class);
                    intent.putExtra("user", user);
                    startActivity(intent);
                }
                break;
                case R.id.create_activite_button: {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                    intent.putExtra("title", "创建活动");
                    intent.putExtra("url", "https://portal.talent.example/wap/activity/add/view");
                    startActivity(intent);
                }
                break;
                default:break;
            }
        }
    };
}
