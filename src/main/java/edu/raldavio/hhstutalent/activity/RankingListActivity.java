/*
 * Shows a match leaderboard with two tabs, fetching each tab's ranking on a worker thread and
 * rendering it on the main thread. init builds the header and views, then initData starts a
 * request whose result comes back to mHandler as a Message tagged with a request id. The handler
 * drops superseded results and, on success, calls setData, which fills the top-three podium, the
 * shared list behind RankListAdapter and the user's own rank row. Switching tabs clears the shared
 * list and starts a new request, so only the latest tab's rows are shown.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.RankListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.APPVersionCodeUtils;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.RankModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Ranking screen built on ActivityBase, whose inherited header fields (mHeaderLayout,
 * mFirstTvTitle and the rest) are set up here for a ranking title.
 */
public class RankingListActivity extends ActivityBase {
    private RadioGroup mRankListSelect;
    private RadioButton mAnserRank;
    private RadioButton mInvitationRank;
    private ListView mRankList;
    private ProgressDialog mDialog;
    private LinearLayout mHeadLayout, mRankLayout, mListLayout;
    private RelativeLayout firstLayout,secondLayout,thirdLayout;
    private CircleImageView firstUserLogo,secondUserLogo,thirdUserLogo;
    private TextView firstUserName,firstUserScore,secondUserName,secondUserScore,thirdUserName,thirdUserScore;

    private TextView mNum,mName,mScore;
    private CircleImageView mLogo;
    private RankModel rankModel;
    private RankListAdapter mAdapter;
    /**
     * Same list instance handed to RankListAdapter in initView, so rows are changed by mutating
     * this list and then calling notifyDataSetChanged.
     */
    private List<RankModel.RankListData.RankListBean> mDatas = new ArrayList<>();
    /**
     * Counter raised once per request; only the response whose arg1 equals the current value is
     * applied.
     */
    private int mRequestId;
    /**
     * Values for Message.what: server code 0, server code other than 0, and empty response or
     * thrown exception.
     */
    private final int MESSAGE_SUCCESS = 1;
    private final int MESSAGE_ERROR = 2;
    private final int MESSAGE_NETWORK_ERROR = 3;

    @Override
    protected void init() {
        // The layout is set before super.init, and setHeader and setDefaultTabs run after it
        // because they use the inherited header views.
        setContentView(R.layout.activity_ranking_list_layout);
        super.init();
        setHeader();
        initProgressDialog();
        // The request starts before initView, but its result is delivered through mHandler to the
        // main thread and handled after init returns, so the views exist by the time setData
        // touches them.
        initData("normal");
        initView();
        // Must follow initView because it styles mAnserRank and mInvitationRank, which are looked
        // up there.
        setDefaultTabs(1);
    }

    private void initView() {
        mRankListSelect = (RadioGroup) findViewById(R.id.ranking_list_select_radiogroup);
        mAnserRank = (RadioButton) findViewById(R.id.ranking_list_answer);
        mInvitationRank = (RadioButton) findViewById(R.id.ranking_list_Invitation);
        mRankList = (ListView) findViewById(R.id.ranking_listview);
        mHeadLayout = (LinearLayout) findViewById(R.id.ranking_list_header);

        firstLayout = (RelativeLayout) findViewById(R.id.ranking_list_first);
        firstUserLogo = (CircleImageView) findViewById(R.id.ranking_list_first_frame_icon);
        firstUserName = (TextView) findViewById(R.id.ranking_list_first_name);
        firstUserScore = (TextView) findViewById(R.id.ranking_list_first_score);

        secondLayout = (RelativeLayout) findViewById(R.id.ranking_list_second);
        secondUserLogo = (CircleImageView) findViewById(R.id.ranking_list_second_icon);
        secondUserName = (TextView) findViewById(R.id.ranking_list_second_name);
        secondUserScore = (TextView) findViewById(R.id.ranking_list_second_score);

        thirdLayout = (RelativeLayout) findViewById(R.id.ranking_list_third);
        thirdUserLogo = (CircleImageView) findViewById(R.id.ranking_list_third_frame_icon);
        thirdUserName = (TextView) findViewById(R.id.ranking_list_third_name);
        thirdUserScore = (TextView) findViewById(R.id.ranking_list_third_score);

        mRankLayout = (LinearLayout) findViewById(R.id.ranking_list_my);
        mNum = (TextView) findViewById(R.id.ranking_list_my_num);
        mLogo = (CircleImageView) findViewById(R.id.ranking_list_my_logo);
        mName = (TextView) findViewById(R.id.ranking_list_my_name);
        mScore = (TextView) findViewById(R.id.ranking_list_my_score);
        mListLayout = (LinearLayout) findViewById(R.id.ranking_listview_linear_layout);
        // Kept hidden until the first successful response, when setData sets the adapter and shows
        // it.
        mListLayout.setVisibility(View.GONE);
        mAdapter = new RankListAdapter(getApplicationContext(), mDatas);

        mRankListSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int position) {
                // The answer tab requests type "normal" and the invitation tab "master"; the old
                // rows are cleared first because setData appends to mDatas.
                if (position == R.id.ranking_list_answer) {
                    setDefaultTabs(1);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData("normal");
                } else if (position == R.id.ranking_list_Invitation) {
                    setDefaultTabs(2);
                    mDatas.clear();
                    mAdapter.notifyDataSetChanged();
                    initData("master");
                }

            }
        });
    }

    /**
     * Styles the two radio buttons as one segmented control and sets the matching title; type 1
     * selects the answer tab and any other value selects the invitation tab.
     */
    private void setDefaultTabs(int type) {
        if (type == 1) {
            mFirstTvTitle.setText(R.string.rank_list_answer_str);
            GradientDrawable gd1 = new GradientDrawable();
            // GradientDrawable takes radii as x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so this rounds only the left side of the left button.
            float[] floats = new float[]{10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f};
            gd1.setCornerRadii(floats);
            // The selected tab gets a solid white fill with black text; the other gets only a 2 px
            // white outline with white text.
            gd1.setColor(getResources().getColor(R.color.white_color));
            mAnserRank.setTextColor(getResources().getColor(R.color.black_color));
            mAnserRank.setBackground(gd1);
            GradientDrawable gd2 = new GradientDrawable();
            // Rounds only the top-right and bottom-right corners, for the right-hand button.
            float[] floats1 = new float[]{0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f};
            gd2.setCornerRadii(floats1);
            gd2.setStroke(2, getResources().getColor(R.color.white_color));
            mInvitationRank.setTextColor(getResources().getColor(R.color.white_color));
            mInvitationRank.setBackground(gd2);
        } else {
            mFirstTvTitle.setText(R.string.rank_list_invitation_str);
            GradientDrawable gd1 = new GradientDrawable();
            float[] floats = new float[]{10f, 10f, 0f, 0f, 0f, 0f, 10f, 10f};
            gd1.setCornerRadii(floats);
            gd1.setStroke(2, getResources().getColor(R.color.white_color));
            mAnserRank.setTextColor(getResources().getColor(R.color.black_color));
            mAnserRank.setBackground(gd1);
            GradientDrawable gd2 = new GradientDrawable();
            float[] floats1 = new float[]{0f, 0f, 10f, 10f, 10f, 10f, 0f, 0f};
            gd2.setCornerRadii(floats1);
            gd2.setColor(getResources().getColor(R.color.white_color));
            mInvitationRank.setTextColor(getResources().getColor(R.color.white_color));
            mInvitationRank.setBackground(gd2);
            // These two calls override the text colors set above, leaving the answer tab white and
            // the invitation tab black to match the filled invitation button.
            mAnserRank.setTextColor(getResources().getColor(R.color.white_color));
            mInvitationRank.setTextColor(getResources().getColor(R.color.black_color));

        }
    }

    /**
     * init header layout
     */
    private void setHeader() {
        mHeaderLayout.setVisibility(View.VISIBLE);
        mHeaderLayout.setBackgroundColor(Color.parseColor("#96000000"));
        /**first*/
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.rank_list_title_str);
        mFirstTvTitleLeft.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mFirstTvTitleLeft.getLayoutParams();
        // LayoutParams sizes are in pixels, so the left title image is 60 by 60 pixels whatever
        // the screen density.
        layoutParams.width = 60;
        layoutParams.height = 60;
        mFirstTvTitleLeft.setLayoutParams(layoutParams);
        mFirstTvTitleLeft.setBackgroundDrawable(getResources().getDrawable(R.drawable.ranking_list_title_img));
        // Clears the back label so only the back area and the title image show.
        mFirstTvBack.setText("");
    }

    /**
     * type is passed to the server as is; the tab listener sends "normal" or "master". The parsed
     * model is passed in the handler message and assigned to rankModel on the main thread.
     */
    private void initData(String type) {
        openProgressDialog(getResources().getString(R.string.get_the_rank_list_str));
        // Captured in a final local so the worker thread tags its message with the id current when
        // this request began, even if another tab is chosen before it finishes.
        final int requestId = ++mRequestId;
        new Thread() {
            @Override
            public void run() {
                try {
                    // matchCode comes from the launching Intent and is added to the query
                    // unchanged, so a missing extra is sent as the text null.
                    String matchCode = getIntent().getStringExtra("matchCode");
                    String basicURL = "https://app.example/api/app/match/rank" + APPVersionCodeUtils.getVerName(getApplicationContext()) + "&matchCode=" +
                            matchCode + "&type=" + type;
                    // The session value is passed with the request so the server can return the
                    // caller's own rank.
                    String s = AppHandler.getInstance().getSessionValue();
                    String result = HttpProvider.getJsonMessageWithStatus(basicURL, s);
                    Message msg = new Message();
                    msg.arg1 = requestId;
                    // An empty response is reported as a network error; a parsed response carries
                    // the model in msg.obj so the handler can show either the data or the server's
                    // desc.
                    if (!result.isEmpty()) {
                        RankModel model = JsonProvider.parseJson(result, RankModel.class);
                        msg.obj = model;
                        if (model.getCode() == 0) {
                            msg.what = MESSAGE_SUCCESS;
                        } else {
                            msg.what = MESSAGE_ERROR;
                        }
                    } else {
                        msg.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.arg1 = requestId;
                    msg.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Renders rankModel after a successful response; it assumes mDatas was emptied by the tab
     * listener before the request, since entries are appended here.
     */
    private void setData() {
        // All podium slots are hidden first so slots beyond the list length stay hidden; for
        // example, a two-entry list shows first and second while third stays invisible.
        mHeadLayout.setVisibility(View.INVISIBLE);
        firstLayout.setVisibility(View.INVISIBLE);
        secondLayout.setVisibility(View.INVISIBLE);
        thirdLayout.setVisibility(View.INVISIBLE);
        if(rankModel.getData().getRankList().size()>0) {
            // Every entry, including the top three shown on the podium, is copied into the
            // adapter's list.
            for (int n = 0; n < rankModel.getData().getRankList().size(); n++) {
                mDatas.add(rankModel.getData().getRankList().get(n));
            }
            mAdapter.notifyDataSetChanged();

            if (rankModel.getData().getRankList().size() > 0) {
                mHeadLayout.setVisibility(View.VISIBLE);
                firstLayout.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load(mDatas.get(0).getUserLogo())
                        .centerCrop().error(R.drawable.answer_head_img).into(firstUserLogo);
                firstUserName.setText(mDatas.get(0).getUserTrueName());
                // jdMatch 1 shows the score in the golden-egg color with the egg icon to its left
                // and no suffix; otherwise the score is white and ends in 分.
                if(mDatas.get(0).getJdMatch() == 1){
                    Drawable scoreImgRank = getResources().
                            getDrawable(R.drawable.ranking_list_golden_egg_icons);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size.
                    scoreImgRank.setBounds(0,0,scoreImgRank.getMinimumWidth(),
                            scoreImgRank.getMinimumHeight());
                    firstUserScore.setTextColor(getResources().getColor(R.color.golden_egg_answer_money));
                    firstUserScore.setCompoundDrawables(scoreImgRank,
                            null,
                            null,
                            null);
                    firstUserScore.setText(String.valueOf(mDatas.get(0).getScore()));
                }else{
                    firstUserScore.setTextColor(getResources().getColor(R.color.white_color));
                    firstUserScore.setText(String.valueOf(mDatas.get(0).getScore()+"分"));
                }
            }
            if (rankModel.getData().getRankList().size() > 1) {
                secondLayout.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load(mDatas.get(1).getUserLogo())
                        .centerCrop().error(R.drawable.answer_head_img).into(secondUserLogo);
                secondUserName.setText(mDatas.get(1).getUserTrueName());
                if(mDatas.get(1).getJdMatch() == 1){
                    Drawable scoreImgRank = getResources().getDrawable(R.drawable.ranking_list_golden_egg_icons);
                    scoreImgRank.setBounds(0,0,scoreImgRank.getMinimumWidth(), scoreImgRank.getMinimumHeight());
                    secondUserScore.setTextColor(getResources().getColor(R.color.golden_egg_answer_money));
                    secondUserScore.setCompoundDrawables(scoreImgRank, null, null, null);
                    secondUserScore.setText(String.valueOf(mDatas.get(1).getScore()));
                }else{
                    secondUserScore.setTextColor(getResources().getColor(R.color.white_color));
                    secondUserScore.setText(String.valueOf(mDatas.get(1).getScore()+"分"));
                }
            }
            if (rankModel.getData().getRankList().size() > 2) {
                thirdLayout.setVisibility(View.VISIBLE);

                Glide.with(getApplicationContext()).load(mDatas.get(2).getUserLogo())
                        .centerCrop().error(R.drawable.answer_head_img).into(thirdUserLogo);
                thirdUserName.setText(mDatas.get(2).getUserTrueName());
                if(mDatas.get(2).getJdMatch() == 1){
                    Drawable scoreImgRank = getResources().getDrawable(R.drawable.ranking_list_golden_egg_icons);
                    scoreImgRank.setBounds(0,0,scoreImgRank.getMinimumWidth(), scoreImgRank.getMinimumHeight());
                    thirdUserScore.setTextColor(getResources().getColor(R.color.golden_egg_answer_money));
                    thirdUserScore.setCompoundDrawables(scoreImgRank, null, null, null);
                    thirdUserScore.setText(String.valueOf(mDatas.get(2).getScore()));
                }else{
                    thirdUserScore.setTextColor(getResources().getColor(R.color.white_color));
                    thirdUserScore.setText(String.valueOf(mDatas.get(2).getScore()+"分"));
                }
            }

            // The adapter is attached here rather than in initView, so the list is only bound once
            // data has arrived.
            mRankList.setAdapter(mAdapter);
            mListLayout.setVisibility(View.VISIBLE);
            mRankLayout.setVisibility(View.VISIBLE);
            // A userIndex of 0 is shown as "-" rather than as rank 0.
            if(rankModel.getData().getMyRank().getUserIndex() == 0){
                mNum.setText("-");
            }else{
                mNum.setText(String.valueOf(rankModel.getData().getMyRank().getUserIndex()));
            }
            Glide.with(getApplicationContext()).load(rankModel.getData().getMyRank().getUserLogo())
                    .centerCrop().error(R.drawable.answer_head_img).into(mLogo);
            mName.setText(rankModel.getData().getMyRank().getUserTrueName());

            if(rankModel.getData().getMyRank().getJdMatch() == 1){
                Drawable scoreImgRank = getResources().
                        getDrawable(R.drawable.ranking_list_golden_egg_icons);
                scoreImgRank.setBounds(0,0,scoreImgRank.getMinimumWidth(),
                        scoreImgRank.getMinimumHeight());
                mScore.setTextColor(getResources().getColor(R.color.golden_egg_answer_money));
                mScore.setCompoundDrawables(scoreImgRank,
                        null,
                        null,
                        null);
                mScore.setText(String.valueOf(rankModel.getData().getMyRank().getScore()));

            }else{
                mScore.setTextColor(getResources().getColor(R.color.white_color));
                mScore.setText(String.valueOf(rankModel.getData().getMyRank().getScore()+"分"));
            }
        }else{
            // With no entries the podium and the own-rank data are left unset and only a notice is
            // shown.
            mHeadLayout.setVisibility(View.GONE);
            showToastMessage("暂时没有排名");
        }
    }

    /**
     * Results of superseded requests are ignored. Every current result closes the progress dialog
     * before updating the screen, so the dialog never stays open after a response.
     */
    private Handler mHandler = new Handler() {
        // Runs on the thread that created the Handler, which is the activity's thread since it is
        // built as a field initializer.
        public void handleMessage(Message msg) {
            // Example: choosing the invitation tab while the first request is running raises
            // mRequestId from 1 to 2, so the request-1 result is dropped whenever it arrives.
            if (msg.arg1 != mRequestId) {
                return;
            }
            // Network errors carry no model, so rankModel keeps its previous value in that case.
            if (msg.obj != null) {
                rankModel = (RankModel) msg.obj;
            }
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    setData();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // Shows the desc text the server returned alongside its non-zero code.
                    showToastMessage(rankModel.getDesc());
                    break;
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    break;
                default:
                    break;
            }
        }
    };

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The dialog can be dismissed with back but not by touching outside it; dismissing it does
        // not stop the running request.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * When the dialog is already open, only its message is updated, so a second request never
     * shows it twice.
     */
    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped while the activity is finishing, when the dialog is not touched.
        if ((!isFinishing()) && mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }
}
