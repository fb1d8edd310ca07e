/*
 * Shows a paged list of matches loaded from the server, with header badges for task and reward
 * counts and links to related web pages. init builds the header, progress dialog and views, then
 * loads page 0. initData fetches a page on a worker thread and posts the outcome as a message to
 * mHandler, which runs on the main thread and, on success, lets setData append that page to mDatas
 * and refresh the adapter. Pulling from the list end raises page and loads the next page, and a
 * network failure lowers it again. After the task or reward screen is opened, isClickReward makes
 * onResume clear the list and reload from page 0.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MatchListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.APPVersionCodeUtils;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.MatchModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 比赛列表页面
 */
public class MatchListActivity extends ActivityBase {

    //任务
    private LinearLayout mTask;
    //红包
    private LinearLayout mReward;
    //邀请码
    private TextView mQrCode;
    //比赛列表
    private PullToRefreshListView mMatchList;
    //listview对应的适配器
    private MatchListAdapter mAdapter;
    //红包数量
    private TextView mRedCount;
    //任务数量
    private TextView mTaskCount;
    /**
     * Header wallet entry; clicking it opens a web page but, unlike task and reward, does not set
     * isClickReward.
     */
    private TextView mWallet;
    //网络访问后的结果
    private MatchModel matchModel;
    //listview数据源
    private List<MatchModel.MatchListModel.MatchList> mDatas = new ArrayList<>();
    //是否点击任务或者红包，如果点击，则在onResume方法执行一次数据刷新操作
    private boolean isClickReward = false;
    /**
     * Zero-based page index sent to the server; the pull listener raises it before each load,
     * network errors lower it again, and onResume resets it to 0.
     */
    private int page = 0;
    //进度框
    private ProgressDialog mDialog;

    /**
     * Message codes the worker thread picks from the request outcome and handleMessage switches
     * on.
     */
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ERROR = 2;
    private final int MESSAGE_NETWORK_ERROR = 3;

    /**
     * Built with no Looper argument while the activity's fields are set up, so it binds to the
     * main thread's looper and handleMessage may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    //数据获取成功
                    closeProgressDialog();
                    setData();
                    break;
                // The server replied with a nonzero code, so its desc text is shown; page keeps
                // its current value on this path.
                case MESSAGE_ERROR:
                    //数据获取不成功
                    closeProgressDialog();
                    mMatchList.onRefreshComplete();
                    showToastMessage(matchModel.getDesc());
                    break;
                case MESSAGE_NETWORK_ERROR:
                    //网络连接错误
                    closeProgressDialog();
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    mMatchList.onRefreshComplete();
                    // Undoes the pull listener's increment so the next pull asks for the same page
                    // again: page 2 failing drops back to 1, and the next pull requests 2. The
                    // guard keeps a failed first load at 0.
                    if (page > 0) {
                        page--;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // setData appends rather than replaces, so the old rows must be cleared and the adapter
        // told before reloading page 0, or the rows would appear twice.
        if (isClickReward) {
            mDatas.clear();
            mAdapter.notifyDataSetChanged();
            page = 0;
            initData(page);
            isClickReward = false;
        }
    }

    /**
     * The layout must be set before setHeader and initView look up views, and initProgressDialog
     * must run before initData so openProgressDialog has a dialog to show.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_match_list_layout);
        super.init();
        setHeader();
        initProgressDialog();
        initView();
        initData(page);
    }

    /**
     * 获取数据,更新UI
     *
     * @param page
     */
    private void initData(final int page) {
        // The dialog is shown on the calling main thread before the worker thread starts;
        // handleMessage closes it on every outcome.
        openProgressDialog(getResources().getString(R.string.answer_data_loading));
        new Thread() {
            @Override
            public void run() {
                try {
                    //开始访问网络
                    String result = HttpProvider.getJsonMessageWithStatus("https://quiz.example/api/app/match/list" + APPVersionCodeUtils.getVerName(getApplicationContext()) + "&page=" + page + "&size=20", AppHandler.getInstance().getSessionValue());
                    Message message = new Message();
                    if (!result.isEmpty()) {
                        //把json数据转解析为object
                        matchModel = JsonProvider.parseJson(result, MatchModel.class);
                        // Code 0 means success; any other code goes to MESSAGE_ERROR so the
                        // server's desc is shown.
                        if (matchModel.getCode() == 0) {
                            //成功
                            message.what = MESSAGE_SUCCESS;
                        } else {
                            //数据加载失败
                            message.what = MESSAGE_ERROR;
                        }
                    } else {
                        //网络加载失败
                        message.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    // Any exception on the worker thread, including a failed parse, ends on the
                    // network-error path and so also rolls page back.
                    Message message = new Message();
                    //网络加载失败
                    message.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }

            }
        }.start();

    }

    /**
     * 初始化所有的view
     */
    private void initView() {
        mTask = (LinearLayout) findViewById(R.id.match_head_task);
        mTaskCount = (TextView) findViewById(R.id.match_head_task_red_number);
        mWallet = (TextView) findViewById(R.id.match_head_wallet);
        mReward = (LinearLayout) findViewById(R.id.match_head_reward);
        mRedCount = (TextView) findViewById(R.id.match_head_reward_red_number);
        mQrCode = (TextView) findViewById(R.id.match_head_qrcode);
        mTask.setOnClickListener(mOnClickListener);
        mWallet.setOnClickListener(mOnClickListener);
        mReward.setOnClickListener(mOnClickListener);
        mQrCode.setOnClickListener(mOnClickListener);
        //设置上拉
        mMatchList = (PullToRefreshListView) findViewById(R.id.match_listview);
        // With PULL_FROM_END only pulling up at the list bottom fires onRefresh, which is used for
        // loading the next page, not for reloading.
        mMatchList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        // The adapter is given mDatas itself; setData and onResume change that list and then call
        // notifyDataSetChanged.
        mAdapter = new MatchListAdapter(mDatas, getApplicationContext());
        mMatchList.setAdapter(mAdapter);
        mMatchList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //加载下一页
                page = page + 1;
                initData(page);
            }
        });

        //为listview元素添加点击事件
        mMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is one ahead of the mDatas index, so row position 1 reads
                // mDatas.get(0). A playAble of "1" lets the match open: state 0 shows its info
                // page, state 1 starts answering, and any other state opens AnswerActivity with
                // isEnd set.
                if ("1".equals(mDatas.get(position - 1).getPlayAble())) {
                    //可以参加
                    if (mDatas.get(position - 1).getState() == 0) {
                        //报名状态 跳转到详情
                        Intent intent = new Intent();
                        intent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                        intent.putExtra("url", mDatas.get(position - 1).getInfoUrl());
                        intent.putExtra("activityid", 2222);
                        intent.putExtra("title", mDatas.get(position - 1).getName());
                        startActivity(intent);
                    } else if (mDatas.get(position - 1).getState() == 1) {
                        //进行中
                        Intent intent = new Intent();
                        intent.setClass(MatchListActivity.this, AnswerActivity.class);
                        intent.putExtra("matchCode", mDatas.get(position - 1).getMatchCode());
                        startActivity(intent);
                    } else {
                        //已经结束
                        Intent intent = new Intent();
                        intent.setClass(MatchListActivity.this, AnswerActivity.class);
                        intent.putExtra("isEnd", true);
                        intent.putExtra("matchCode", mDatas.get(position - 1).getMatchCode());
                        startActivity(intent);
                    }

                } else {
                    // Not playable: the item's own message explains why instead of opening
                    // anything.
                    showToastMessage(mDatas.get(position - 1).getPlayAbleMsg());
                }
            }
        });

    }

    /**
     * 设置头部
     */
    private void setHeader() {
        // The header views are fields of ActivityBase; this page shows the first-level header with
        // an empty back label and a friends-list button on the right.
        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setBackgroundColor(Color.parseColor("#1c1f2f"));
        //一级
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.matchlist_list_of_friends_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    /**
     * 设置数据
     */
    private void setData() {
        // With null data no view changes at all, including the badges and the title.
        if (matchModel.getData() != null) {
            // Badge rule: 0 hides the badge, 1 to 99 show the number, and anything above 99 shows
            // "..." (for example 150 shows "...").
            if (matchModel.getData().getRewardCount() == 0) {
                mRedCount.setVisibility(View.GONE);
            } else {
                mRedCount.setVisibility(View.VISIBLE);
                if (matchModel.getData().getRewardCount() > 99) {
                    mRedCount.setText("...");
                } else {
                    mRedCount.setText(String.valueOf(matchModel.getData().getRewardCount()));
                }
            }
            // The task badge follows the same 0, 1 to 99, above 99 rule as the reward badge.
            if (matchModel.getData().getTaskCount() == 0) {
                mTaskCount.setVisibility(View.GONE);
            } else {
                mTaskCount.setVisibility(View.VISIBLE);
                if (matchModel.getData().getTaskCount() > 99) {
                    mTaskCount.setText("...");
                } else {
                    mTaskCount.setText(String.valueOf(matchModel.getData().getTaskCount()));
                }
            }
            mFirstTvTitle.setVisibility(View.VISIBLE);
            mFirstTvTitle.setText(matchModel.getData().getMainTitle());
            // Appends this page's entries after the earlier ones, so page 0 then page 1 give one
            // growing list of up to 20 new rows per load.
            for (int i = 0; i < matchModel.getData().getContent().size(); i++) {
                mDatas.add(matchModel.getData().getContent().get(i));
            }
            mAdapter.notifyDataSetChanged();
            // Ends the pull-to-load state so the list can be pulled again.
            mMatchList.onRefreshComplete();
            //如果不能参加比赛，弹出警告
            if (matchModel.getData().getRefusePlay() != 0) {
                openDialog(matchModel.getData().getRefusePlayMessage());
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside, so confirming and finishing
     * the activity is its only way out; it is not shown when the activity is already finishing.
     */
    private void openDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 点击事件
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Routes clicks by view id: the header button, task, wallet, reward and invitation
            // code each open their own screen.
            switch (v.getId()) {
                case R.id.common_first_header_tv_do:
                    //跳转到webView打开好友列表
                    Intent intent = new Intent();
                    intent.setClass(MatchListActivity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("activityid", 2222);
                    intent.putExtra("url", "https://quiz.example/wap/user/friend/index");
                    intent.putExtra("title", getResources().getString(R.string.matchlist_list_of_friends_str));
                    startActivity(intent);
                    break;
                case R.id.match_head_task:
                    //跳转到任务
                    isClickReward = true;
                    Intent taskIntent = new Intent();
                    taskIntent.setClass(MatchListActivity.this, CommonWebBrowseActivity.class);
                    taskIntent.putExtra("activityid", 2222);
                    taskIntent.putExtra("url", "https://quiz.example/wap/tasks");
                    taskIntent.putExtra("title", getResources().getString(R.string.matchlist_head_task_str));
                    startActivity(taskIntent);
                    break;
                case R.id.match_head_wallet:
                    //跳转到钱包页面：
                    Intent walletIntent = new Intent();
                    walletIntent.setClass(MatchListActivity.this, CommonWebBrowseActivity.class);
                    walletIntent.putExtra("activityid", 2222);
                    walletIntent.putExtra("title", getResources().getString(R.string.answer_user_presentation));
                    walletIntent.putExtra("url", "https://quiz.example/wap/user/bonus");
                    startActivity(walletIntent);
                    break;
                case R.id.match_head_reward:
                    //跳转到Reward页面
                    isClickReward = true;
                    Intent receiveReward = new Intent();
                    receiveReward.setClass(MatchListActivity.this, RewardActivity.class);
                    startActivity(receiveReward);
                    break;
                case R.id.match_head_qrcode:
                    Intent qrIntent = new Intent();
                    qrIntent.setClass(MatchListActivity.this, CommonWebBrowseActivity.class);
                    qrIntent.putExtra("url", "https://quiz.example/wap/invite/index");
                    qrIntent.putExtra("title", getResources().getString(R.string.matchlist_invitation_code_str));
                    qrIntent.putExtra("activityid", 2222);
                    startActivity(qrIntent);
                    break;

            }
        }
    };

    /**
     * 初始化dialog
     */
    private void initProgressDialog() {
        // Back can cancel the dialog but touching outside cannot.
        mDialog = new ProgressDialog(MatchListActivity.this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * open旋转框
     */
    private void openProgressDialog(String msg) {
        // Does nothing before initProgressDialog; if the dialog is already showing only its
        // message changes.
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * close旋转框
     */
    private void closeProgressDialog() {
        // Skips closing while the activity is finishing, and only cancels a dialog that is
        // actually showing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
