/*
 * Shows a paged list of resources for the course whose code comes in the Intent, with 20 entries
 * per page. initData fetches one page on a worker thread into the shared downloadModel field and
 * posts a result code to mHandler. On the main thread, the handler appends that page to datas, the
 * list the adapter reads. Pulling up at the end of the list increments page and loads the next
 * page. Tapping an entry posts a download record in the background and opens the entry's URL
 * through an ACTION_VIEW Intent.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.DownloadAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.DownloadModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class ResourceDownloadActivity extends ActivityBase {

    private PullToRefreshListView dListView;
    private ProgressDialog mDialog;
    private DownloadModel downloadModel;
    private int code;
    private String title;
    private DownloadAdapter adapter;
    /**
     * Zero-based page number; each pull-to-refresh adds one before the next request.
     */
    private int page = 0;
    private final int MESSAGE_SUCCESS = 0;
    private final int MESSAGE_NULL = 1;
    private final int MESSAGE_ERROR = 2;
    /**
     * The adapter holds this same list, so appending here and calling notifyDataSetChanged updates
     * the screen.
     */
    private List<DownloadModel.DataBean> datas = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.activity_course_resource_download_layout);
        super.init();
        // getData runs first because setHeader needs title and initData needs code.
        // initProgressDialog must come before initData, or openProgressDialog finds mDialog null
        // and shows nothing.
        getData();
        setHeader();
        initProgressDialog();
        // initData only starts a thread; its Message is handled on the main thread after init()
        // returns, and by then initView has created dListView and adapter.
        initData(page);
        initView();

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    if (downloadModel != null) {
                        // Appends the latest page to the end of datas: after page 1 with 20
                        // entries, datas grows from 20 to 40.
                        for (int i = 0; i < downloadModel.getData().size(); i++) {
                            datas.add(downloadModel.getData().get(i));
                        }
                        adapter.notifyDataSetChanged();

                    }
                    // Each branch ends the pull indicator so the list can be pulled again.
                    dListView.onRefreshComplete();
                    break;
                case MESSAGE_NULL:
                    showToastMessage("暂时没有更多相关课程资源");
                    dListView.onRefreshComplete();
                    break;
                case MESSAGE_ERROR:
                    showToastMessage("网络异常");
                    dListView.onRefreshComplete();
                    break;
            }
            // The dialog closes for every message type, not just success.
            closeProgressDialog();
        }
    };

    private void initView() {
        dListView = (PullToRefreshListView) findViewById(R.id.course_resource_list);
        // Only pulling up past the bottom triggers a refresh, which here means loading the next
        // page.
        dListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        adapter = new DownloadAdapter(getApplicationContext(), datas);
        dListView.setAdapter(adapter);
        dListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // With no connection, neither the record request nor the viewer is started.
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // 记录下载
                                String url = "https://app-server.example/app/course/resources/downRecord?courseId=" + code + "&resourcesCode=" + datas.get(position - 1).getResourcesCode();
                                HttpProvider.postEmptyMessageWithSendStatus(url, AppHandler.getInstance().getSessionValue());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    // The viewer opens at once, without waiting for the record request to finish.
                    Uri uri = Uri.parse(datas.get(position - 1).getUrl());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } else {
                    showToastMessage("网络异常");
                }

            }
        });
        dListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                dListView.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                // The page advances before loading, so the first pull requests page 1.
                page++;
                initData(page);

            }
        });
    }

    private void initData(final int page) {
        // The dialog opens on the calling thread before the worker starts.
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    // 获取课程资源列表
                    String json = HttpProvider.postEmptyMessageWithSendStatus("https://app-server.example/app/course/resources/list?courseId=" + code + "&page=" + page + "&size=20", AppHandler.getInstance().getSessionValue());
                    downloadModel = JsonProvider.parseJson(json, DownloadModel.class);
                    Message message = new Message();
                    // A non-empty list gives MESSAGE_SUCCESS and an empty list MESSAGE_NULL,
                    // meaning no more entries. A null model, null data or a thrown exception gives
                    // MESSAGE_ERROR.
                    if (downloadModel != null && downloadModel.getData() != null) {
                        if (downloadModel.getData().size() > 0) {
                            message.what = MESSAGE_SUCCESS;
                            mHandler.sendMessage(message);
                        } else {
                            message.what = MESSAGE_NULL;
                            mHandler.sendMessage(message);
                        }
                    } else {
                        message.what = MESSAGE_ERROR;
                        mHandler.sendMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(MESSAGE_ERROR);
                }

            }
        }.start();
    }

    private void getData() {
        Intent intent = getIntent();
        // A missing "code" extra defaults to 0.
        code = intent.getIntExtra("code", 0);
        title = intent.getStringExtra("title");
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(title);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void openProgressDialog(String title) {
        // Does nothing until initProgressDialog has run; if the dialog is already up, only its
        // text changes.
        if (mDialog != null) {
            mDialog.setMessage(title);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 初始化等待提示框
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Back can dismiss the dialog, but touching outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 关闭等待提示框
     */
    private void closeProgressDialog() {
        // Skips touching the dialog once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
}
