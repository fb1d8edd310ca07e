/*
 * Shows a paged list of rewards, 20 per page, filtered by a checkbox that sets all to 1 when
 * checked and 0 when not. initData fetches on a worker thread and tags each Message with its
 * filter in arg1 and its page in arg2. The handler can then drop rows from a filter no longer
 * selected, and roll page back only for the latest failed request. Changing the filter, or any
 * resume after the first, clears the list and reloads from page 0. Tapping a row whose state is 2
 * opens SmashTheEggActivity with that row's jdId.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.RewardAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.APPVersionCodeUtils;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.RewardModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;

import java.util.ArrayList;
import java.util.List;

public class RewardActivity extends ActivityBase {

    private PullToRefreshListView mListView;
    private RewardAdapter mAdapter;
    private int page = 0;
    private CheckBox mCheckBox;
    private RewardModel rewardModel;
    private ProgressDialog mDialog;
    /**
     * The adapter holds this same list, so it is only changed on the main thread, followed by
     * notifyDataSetChanged.
     */
    private List<RewardModel.Reward> mDatas = new ArrayList<>();
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ERROR = 2;
    private final int MESSAGE_NETWORK_ERROR = 3;
    /**
     * Current filter value, 0 or 1; the checkbox sets it, and refresh and onResume read it.
     */
    private int all = 0;


    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume is skipped because init() already loads. Later resumes, such as
        // returning from SmashTheEggActivity, clear the list and reload from page 0.
        if (!isFirst) {
            page = 0;
            mDatas.clear();
            // Notifying right after clearing keeps the adapter's count in step with the emptied
            // list until the new page arrives.
            mAdapter.notifyDataSetChanged();
            initData(page, all);
        }
        isFirst = false;
    }

    /**
     * Field initializers run at construction, so this is true before the first onResume.
     */
    private boolean isFirst = true;

    @Override
    protected void init() {
        setContentView(R.layout.activity_reward_layout);
        super.init();

        setHeader();
        initProgressDialog();
        initView();
        // The first load always uses page 0 with filter 0, matching an unchecked box.
        initData(page, 0);
    }

    private void initData(final int page, final int all) {
        openProgressDialog(getResources().getString(R.string.reward_data_loading));
        new Thread() {
            @Override
            public void run() {
                try {
                    // 获取奖励列表
                    Message message = new Message();
                    // Taken from the final parameters rather than the fields, so the tags match
                    // the request even if the fields change while it runs.
                    message.arg1 = all;
                    message.arg2 = page;
                    // The version name from APPVersionCodeUtils is appended directly to the path,
                    // followed by the all, page and size 20 query values.
                    String url = "https://app-api.example/api/app/reward/list" + APPVersionCodeUtils.getVerName(getApplicationContext()) + "&all=" + all + "&page=" + page + "&size=20";
                    String json = HttpProvider.getJsonMessageWithStatus(url, AppHandler.getInstance().getSessionValue());
                    // An empty body counts as a network error. Otherwise the parsed model travels
                    // in obj, and a code of 0 means success while any other code means
                    // MESSAGE_ERROR.
                    if (!json.isEmpty()) {
                        RewardModel rewardModel = JsonProvider.parseJson(json, RewardModel.class);
                        message.obj = rewardModel;
                        if (rewardModel.getCode() == 0) {
                            message.what = MESSAGE_SUCCESS;
                        } else {
                            message.what = MESSAGE_ERROR;
                        }
                    } else {
                        message.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // A fresh Message carries the same tags, so rollBackPage still applies after
                    // an exception.
                    Message message = new Message();
                    message.arg1 = all;
                    message.arg2 = page;
                    message.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obj is null for MESSAGE_NETWORK_ERROR, which never reads it.
            RewardModel rewardModel = (RewardModel) msg.obj;
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    // Rows loaded for a filter that is no longer selected are dropped.
                    if (msg.arg1 != RewardActivity.this.all) {
                        break;
                    }
                    // An empty page adds nothing and shows reward_null_str; page is not rolled
                    // back.
                    if (rewardModel.getData().size() > 0) {
                        for (int i = 0; i < rewardModel.getData().size(); i++) {
                            mDatas.add(rewardModel.getData().get(i));
                        }
                    } else {
                        showToastMessage(getResources().getString(R.string.reward_null_str));
                    }
                    mAdapter.notifyDataSetChanged();
                    mListView.onRefreshComplete();
                    closeProgressDialog();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    // Undoes the page increment only when this request is still the newest one.
                    rollBackPage(msg);

                    // rewardModel is the model carried by the message of the request that posted it.
                    showToastMessage(rewardModel.getDesc());
                    break;
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                    mListView.onRefreshComplete();
                    rollBackPage(msg);

                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
            }
        }
    };


    /**
     * Steps page back before a failed page so the next pull requests it again.
     */
    private void rollBackPage(Message msg) {
        // Example: with all 0 and page 3, a failed request tagged (0, 3) sets page to 2, so the
        // next pull asks for 3 again. A late failure tagged (0, 2) leaves page alone. A failure on
        // page 0 sets page to -1, so the next pull requests 0.
        if (msg.arg1 == all && msg.arg2 == page) {
            page = msg.arg2 - 1;
        }
    }

    private void initView() {
        mCheckBox = (CheckBox) findViewById(R.id.reward_checkbox);
        mListView = (PullToRefreshListView) findViewById(R.id.reward_list);
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mAdapter = new RewardAdapter(mDatas, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments the field first, so a pull after page 0 requests page 1.
                RewardActivity.this.page++;
                initData(RewardActivity.this.page, RewardActivity.this.all);

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (NetworkHelper.checkConnection(getApplicationContext())) {
                    // List positions run one ahead of mDatas indexes. Rows in any other state
                    // ignore the tap, and so does every row when there is no connection.
                    if (mDatas.get(position - 1).getState() == 2) {
                        Intent intent = new Intent();
                        intent.setClass(RewardActivity.this, SmashTheEggActivity.class);
                        intent.putExtra("jdId", mDatas.get(position - 1).getJdId());
                        startActivity(intent);
                    }
                }
            }
        });
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both branches reset page and the list and load page 0, differing only in all.
                // Results still in flight for the old filter are then dropped by the arg1 check in
                // mHandler.
                if (isChecked) {
                    RewardActivity.this.all = 1;
                    RewardActivity.this.page = 0;
                    RewardActivity.this.mDatas.clear();
                    RewardActivity.this.mAdapter.notifyDataSetChanged();
                    RewardActivity.this.initData(0, RewardActivity.this.all);
                } else {
                    RewardActivity.this.all = 0;
                    RewardActivity.this.page = 0;
                    RewardActivity.this.mDatas.clear();
                    RewardActivity.this.mAdapter.notifyDataSetChanged();
                    RewardActivity.this.initData(0, RewardActivity.this.all);
                }


            }
        });

    }


    private void setHeader() {
        // The header is shown with a fixed translucent background color, unlike the other screens'
        // headers.
        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setBackgroundColor(Color.parseColor("#96000000"));
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.reward_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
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

    private void openProgressDialog(String title) {
        // Does nothing until initProgressDialog has run; a dialog already showing just gets new
        // text.
        if (mDialog != null) {
            mDialog.setMessage(title);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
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
