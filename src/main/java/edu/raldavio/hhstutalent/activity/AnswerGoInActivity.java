/*
 * Runs one timed quiz match: a six-second on-screen countdown comes first, then the first question
 * is fetched and shown with its options in a ListView, and a per-question timer fills a seek bar.
 * Tapping an option, or the timer running out, posts the answer on a worker thread. The save
 * response replaces subjectModel and carries both the result and the next question. Worker threads
 * report only through mHandler messages, which update the views on the main thread. After each
 * result popup, nextForwardType decides whether the next question loads at once or waits for the
 * next button; a response marked complete turns the popup into a summary and the button into an
 * exit.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AnswerEggsGGAdapter;
import edu.raldavio.hhstutalent.adapter.AnswerGoInOptionsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.SubjectModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class AnswerGoInActivity extends ActivityBase {
    private ImageView mBack;
    /**
     * qNumber shows "index/count" of the current question; nScore shows the running score with the
     * "分" suffix.
     */
    private TextView qNumber, nScore;
    private LinearLayout mLinearLayout, mBackGroudLayout;
    /**
     * Progress from 0 to 100 shows how much of the question time has passed; a touch listener in
     * initView keeps the user from dragging it.
     */
    private SeekBar mSeekBar;
    private ImageView mTimerImg;
    private ListView optionList;
    private TextView mNextBtn;
    private PopupWindow popupWindow;

    private String matchCode;//答题活动Code
    private boolean isInvite;//是否是邀请连接进来
    private String inviteId;//邀请Id
    private int jdAble;  //1是砸蛋场次  0是普通场次

    private SubjectModel subjectModel;
    private List<SubjectModel.Subject.QuestionItemList> mDatas = new ArrayList<>();//选项数据集合

    private AnswerGoInOptionsAdapter mAdapter;//选项适配器

    /**
     * mDownTimer is rebuilt for each question by initTimerDown and set to null whenever it is
     * cancelled, so a non-null value means a question timer may still fire. tvDown runs only once,
     * before the first question.
     */
    private CountDownTimer mDownTimer, tvDown;//计时器
    /**
     * sumTime grows by intervalPress on every timer tick, and the seek bar progress is derived
     * from it in initTimerDown.
     */
    private double sumTime, intervalPress;//计算比例辅助参数

    private TextView mSubject;//题目
    private ImageView mSubjectImg;//题图
    private ImageView mOpen;// 展开/收起题目
    private boolean isOpen = false;//当前的展开按钮状态  false为收起状态
    private LinearLayout subjectLinear;//展开父布局
    private ScrollView childScroll;//题目内容滚动布局

    private ImageView mGrade, mState, mDone;//积分等级 得分词 完成答题弹出框

    private String url;//查看大图链接地址

    /**
     * Message codes for mHandler. Worker threads in initData, endAnswer and shwoPop send these
     * instead of touching views themselves.
     */
    private final int MESSAGE_SUCCESS = 1;//加载题目成功
    private final int MESSAGE_ERROR = 2;//加载题目失败
    private final int MESSAGE_SAVE_SUCCESS = 3;//答题提交成功
    private final int MESSAGE_SAVE_ERROR = 4;//答题提交失败
    private final int MESSAGE_NETWORK_ERROR = 5;//网络错误，包括题目加载和答题提交
    private final int MESSAGE_POP_DISSMISS = 6;//弹出层消失

    private TextView mEggsCard;//砸蛋卡片
    private LinearLayout mGgLayout;//广告布局

    private ProgressDialog mDialog;//加载窗口

    /**
     * Refreshed from the model every time a question is shown. Click handling and the timer's
     * onFinish use it as the cutoff, and both send timeLeft + 1 as the spent time for a late or
     * missing answer.
     */
    private int timeLeft;//答题剩余时间
    /**
     * Set right after the question timer starts; it is the base for intervalTime when an option is
     * clicked.
     */
    private long startTime;
    /**
     * Measured at click time. shwoPop also reads it to choose the time-over image in section C.
     */
    private long intervalTime;

    private View popView;

    /**
     * Set to 0 by onFinish. findRightKey and shwoPop treat 0 as "time ran out".
     */
    private int rTime;//倒计时剩余秒数

    private RecyclerView mGgView;
    private AnswerEggsGGAdapter eggsGGAdapter;

    /**
     * Stays -1 after a timeout. That is harmless, because findRightKey ignores the position once
     * rTime is 0.
     */
    private int clickPosition = -1;//记录点击position

    /**
     * Updated on every timer tick as timeLeft minus rTime, and sent as the time used when an
     * option is clicked in time.
     */
    private int spendTime;

    private TextView downTv;//倒计时文本框

    /**
     * Blocks further option clicks while an answer is being saved or shown. It is set false on
     * click and on timeout, and set true again by goNextQuestion and by both error messages.
     */
    private boolean isClick = true;
    private int jdkSign = 0;//金蛋开关 1开 0关
    /**
     * Filled from the response's billboard list only when the match is complete and the match is a
     * normal one (jdAble 0).
     */
    private List<SubjectModel.Subject.Billboard> mEggsGGDatas = new ArrayList<>();

    /**
     * The order matters: getData must run before changeTheBackground, which reads jdAble, and
     * initView must run before it, because it restyles views that initView looks up. initTvDown
     * comes last; its finish starts the first network load.
     */
    @Override
    protected void init() {
        setContentView(R.layout.activity_answer_go_in_layout);
        super.init();
        getData();
        initProgressDialog();
        initView();
        changeTheBackground(jdAble);
        initTvDown();
    }

    /**
     * Reads the launch extras. An absent jdAble counts as a normal match (0), and an absent
     * isInvite counts as false. inviteId may stay null until initData replaces it.
     */
    private void getData() {
        matchCode = getIntent().getStringExtra("matchCode");
        isInvite = getIntent().getBooleanExtra("isInvite", false);
        inviteId = getIntent().getStringExtra("inviteId");

        jdAble = getIntent().getIntExtra("jdAble", 0);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.answer_back);
        qNumber = (TextView) findViewById(R.id.answer_go_in_number);
        nScore = (TextView) findViewById(R.id.answer_go_in_gold);
        mLinearLayout = (LinearLayout) findViewById(R.id.seek_bar_linearlayout);
        mSeekBar = (SeekBar) findViewById(R.id.seek_bar_layout);
        mTimerImg = (ImageView) findViewById(R.id.seek_bar_timer);
        optionList = (ListView) findViewById(R.id.options_list_view);
        mNextBtn = (TextView) findViewById(R.id.answer_next_btn);
        mBackGroudLayout = (LinearLayout) findViewById(R.id.answer_goin_background_lyout);
        downTv = (TextView) findViewById(R.id.answer_goin_time_down);

        // The question text, image and expand button sit in a header view of the options list, so
        // they scroll together with the options.
        View headView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_answer_go_in_head_layout, null);
        subjectLinear = (LinearLayout) headView.findViewById(R.id.subject_linear);
        mSubject = (TextView) headView.findViewById(R.id.answer_subject);
        mSubjectImg = (ImageView) headView.findViewById(R.id.subject_img);
        mOpen = (ImageView) headView.findViewById(R.id.subject_open);
        childScroll = (ScrollView) headView.findViewById(R.id.child_scroll);

        optionList.addHeaderView(headView);
        // The adapter keeps the mDatas list itself, so the code refills that same list and calls
        // notifyDataSetChanged instead of creating a new adapter.
        mAdapter = new AnswerGoInOptionsAdapter(getApplicationContext(), mDatas);
        optionList.setAdapter(mAdapter);

        // The popup view is inflated once and reused, because shwoPop builds a new PopupWindow
        // around this same view for every answer.
        popView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dati_pop_layout, null);
        mGrade = (ImageView) popView.findViewById(R.id.answer_pop_grade);
        mState = (ImageView) popView.findViewById(R.id.answer_pop_state);
        mHit = (TextView) popView.findViewById(R.id.answer_pop_hit);
        mTrueNum = (TextView) popView.findViewById(R.id.answer_pop_true_number);
        mScore = (TextView) popView.findViewById(R.id.answer_pop_score);
        mDone = (ImageView) popView.findViewById(R.id.answer_pop_next);

        mEggsCard = (TextView) popView.findViewById(R.id.answer_pop_egg_card);
        mGgLayout = (LinearLayout) popView.findViewById(R.id.answer_pop_gg);
        mGgView = (RecyclerView) popView.findViewById(R.id.answer_pop_gg_grid_view);
        // A StaggeredGridLayoutManager with span count 1 in HORIZONTAL orientation lays the
        // billboard items out in a single row that scrolls sideways.
        mGgView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        // Newly added billboard items fade in over 2000 ms instead of the default add duration.
        itemAnimator.setAddDuration(2000);
        mGgView.setItemAnimator(itemAnimator);
        eggsGGAdapter = new AnswerEggsGGAdapter(getApplicationContext(), mEggsGGDatas);
        mGgView.setAdapter(eggsGGAdapter);
        eggsGGAdapter.setOnItemClickLitener(new AnswerEggsGGAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position,TextView statusTV) {
                statusTV.setText(getResources().getString(R.string.answer_goin_already_received_str));
                statusTV.setBackgroundColor(getResources().getColor(R.color.gray_color));
                Intent intent = new Intent();
                intent.setClass(AnswerGoInActivity.this, CommonWebBrowseActivity.class);
                intent.putExtra("activityid", 2222);
                // position indexes mEggsGGDatas directly. This list has no header, unlike the
                // options list.
                intent.putExtra("url", mEggsGGDatas.get(position).getUrl());
                intent.putExtra("title", mEggsGGDatas.get(position).getName());
                startActivity(intent);
            }
        });

        mBack.setOnClickListener(mOnClickListener);
        mNextBtn.setOnClickListener(mOnClickListener);
        mOpen.setOnClickListener(mOnClickListener);
        mSubjectImg.setOnClickListener(mOnClickListener);
        mDone.setOnClickListener(mOnClickListener);

        // Returning true consumes every touch on the seek bar, so the user cannot move the
        // progress; only the timer changes it.
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // While the question box is collapsed, this stops the ListView from intercepting drags
        // inside the inner ScrollView, so long question text can scroll within its fixed height.
        childScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the question header, options start at 1
                if(isClick && position > 0){
                    // The connection check runs before isClick is cleared, so a tap made while
                    // offline leaves the question answerable.
                    if (!NetworkHelper.checkConnection(getApplicationContext())) {
                        showToastMessage("请检查网络是否连接");
                        return;
                    }
                    long nowTime = TimeFormater.getNowTime();
                    intervalTime = TimeFormater.getIntervalTime(startTime, nowTime);
                    isClick = false;
                    clickPosition = position;
                    // A tap after the allowed time is saved as item -1 with timeLeft + 1, the same
                    // values the timer's onFinish sends. Otherwise the clicked item's id and the
                    // elapsed seconds are sent.
                    if (intervalTime > timeLeft) {
                        endAnswer(-1, timeLeft + 1);
                    } else {
                        endAnswer(mDatas.get(position - 1).getId(), spendTime);
                    }
                }
            }
        });
    }

    /**
     * Flags the options for display after a save succeeds. The correct option gets 1, the chosen
     * wrong option gets 2, and every other option gets -1. When the answer was right, only the
     * chosen item is changed and the rest keep their flags. position is a ListView position, so
     * item position - 1 is the one chosen.
     */
    private void findRightKey(int position) {
        // rTime is 0 only after the timer finished. Then no chosen option exists, and only the
        // correct one is revealed.
        if (rTime != 0) {
            if (subjectModel.getData().getCorrectItemId() == mDatas.get(position - 1).getId()) {
                mDatas.get(position - 1).setIsTrue(1);
            } else {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (subjectModel.getData().getCorrectItemId() == mDatas.get(i).getId()) {
                        mDatas.get(i).setIsTrue(1);
                    } else {
                        mDatas.get(i).setIsTrue(-1);
                    }
                }
                // Set after the loop so that the loop's -1 does not overwrite the chosen wrong
                // option.
                mDatas.get(position - 1).setIsTrue(2);
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (subjectModel.getData().getCorrectItemId() == mDatas.get(i).getId()) {
                    mDatas.get(i).setIsTrue(1);
                } else {
                    mDatas.get(i).setIsTrue(-1);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * One listener shared by the back arrow, the next button, the expand button, the question
     * image and the popup's done button, told apart by view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.answer_back:
                    openDialog();
                    break;
                case R.id.subject_open:
                    openOrClose();
                    break;
                case R.id.subject_img:
                    Intent intent = new Intent(AnswerGoInActivity.this, ZoomImageActivity.class);
                    // Passes the image link saved when the question was shown, along with the
                    // remaining time.
                    intent.putExtra("zoomType", 2);
                    intent.putExtra("url", url);
                    intent.putExtra("time", rTime);
                    startActivity(intent);
                    break;
                case R.id.answer_next_btn:
                    // The button text doubles as the state. shwoPop sets it to "完成" only when the
                    // match is complete, so the same button either finishes the activity or loads
                    // the question already held in subjectModel.
                    if ("完成".equals(mNextBtn.getText().toString())) {
                        endBack();
                    } else {
                        goNextQuestion();
                    }
                    break;
                case R.id.answer_pop_next:
                    // This is reached only from the summary popup, where mDone is visible; in that
                    // state subjectModel holds the final result score.
                    if(popupWindow!=null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            nScore.setText(subjectModel.getData().getResultScore() + "分");
                            // Only golden-egg matches go on to the settlement screen, keyed by
                            // matchUserCode. The activity itself stays open underneath.
                            if (jdAble == 1) {
                                Intent iGg = new Intent();
                                iGg.setClass(AnswerGoInActivity.this, AnswerSettlementActivity.class);
                                iGg.putExtra("matchUserCode", subjectModel.getData().getMatchUserCode());
                                startActivity(iGg);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Toggles the question box between its full height and a fixed 200 dp. Each state installs a
     * new touch listener on the inner ScrollView: when expanded, the ListView may intercept so the
     * whole list scrolls; when collapsed, the inner scroll keeps the drag.
     */
    private void openOrClose() {
        if (!isOpen) {
            isOpen = true;
            ViewGroup.LayoutParams layoutParams = subjectLinear.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            subjectLinear.setLayoutParams(layoutParams);
            mOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.up));
            childScroll.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            });
        } else {
            isOpen = false;
            ViewGroup.LayoutParams layoutParams = subjectLinear.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 200 dp is converted to pixels and rounded with + 0.5f. For example, density 2.0
            // gives 400.5, truncated to 400 px, and density 1.5 gives 300 px.
            layoutParams.height = (int) (200 * getResources().getDisplayMetrics().density + 0.5f);
            subjectLinear.setLayoutParams(layoutParams);
            mOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.down));
            childScroll.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });
        }
    }

    /**
     * Shows the question that the last save response put into subjectModel. It cancels any running
     * timer, restores the collapsed layout and the touch rule, re-enables clicks, hides the next
     * button, refills the options and starts a new timer. The steps mirror the MESSAGE_SUCCESS
     * case, except that the score label is left to the callers.
     */
    private void goNextQuestion() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // Golden-egg matches always use theme sign 1; normal matches take the sign for each
        // question from the response.
        int sortSign = 0;
        if (jdAble == 1) {
            jdkSign = 1;
            sortSign = 1;
        } else {
            sortSign = subjectModel.getData().getJdkSign();
        }
        changeTheBackground(sortSign);
        ViewGroup.LayoutParams layoutParams = subjectLinear.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = (int) (200 * getResources().getDisplayMetrics().density + 0.5f);
        subjectLinear.setLayoutParams(layoutParams);
        childScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        isOpen = false;
        mOpen.setBackgroundDrawable(getResources().getDrawable(R.drawable.down));
        isClick = true;
        // Clears the bounce animation left on the button, so the next question starts with it
        // hidden and with no fill-after offset left over.
        mNextBtn.clearAnimation();
        mNextBtn.invalidate();
        mNextBtn.setVisibility(View.INVISIBLE);
        // The old items are cleared in place, because the adapter holds this list.
        mDatas.clear();
        qNumber.setText(subjectModel.getData().getQuestionIndex() + "/"
                + subjectModel.getData().getQuestionCount());
        timeLeft = subjectModel.getData().getTimeLeft();
        mSubject.setText(subjectModel.getData().getQuestionName());
        // Only the first image is shown and kept as the zoom link. When there is no image, url
        // keeps its old value but the image is hidden, so it cannot be tapped.
        if (subjectModel.getData().getQuestionImages().size() > 0) {
            Glide.with(getApplicationContext()).load(subjectModel.getData().getQuestionImages().get(0)).centerCrop().error(R.drawable.wushuju).into(mSubjectImg);
            mSubjectImg.setVisibility(View.VISIBLE);
            url = subjectModel.getData().getQuestionImages().get(0).toString();
        } else {
            mSubjectImg.setVisibility(View.GONE);
        }
        for (int i = 0; i < subjectModel.getData().getQuestionItemList().size(); i++) {
            mDatas.add(subjectModel.getData().getQuestionItemList().get(i));
            // The sign is written onto each item so the adapter can style options by theme.
            if (jdAble == 1) {
                mDatas.get(i).setJdkSign(1);
            } else {
                mDatas.get(i).setJdkSign(subjectModel.getData().getJdkSign());
            }
        }
        mAdapter.notifyDataSetChanged();
        initTimerDown(timeLeft);
    }

    private TextView mHit, mTrueNum, mScore;

    /**
     * Picks one of three themes for the background, the question box, the seek bar drawables and
     * the timer icon. jdAble 1 always selects the all-eggs theme and ignores the argument.
     * Otherwise an argument of 1 selects the egg theme, and any other value selects the normal
     * theme.
     */
    private void changeTheBackground(int jdkSign) {
        if (jdAble == 1) {
            mBackGroudLayout.setBackgroundResource(R.drawable.answer_goin_all_eggs_background);
            subjectLinear.setBackgroundResource(R.drawable.dati_eggs_enter_timu_background);
            mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.golden_egg_answer_bar_style));
            mSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_eggs));
            mTimerImg.setImageResource(R.drawable.seek_timer_yellow);
        } else {
            if (jdkSign == 1) {
                mBackGroudLayout.setBackgroundResource(R.drawable.answer_goin_eggs_background);
                subjectLinear.setBackgroundResource(R.drawable.dati_eggs_timu_background);
                mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.golden_egg_answer_bar_style));
                mSeekBar.setThumb(getResources().getDrawable(R.drawable.seekbar_eggs));
                mTimerImg.setImageResource(R.drawable.seek_timer_yellow);
            } else {
                mBackGroudLayout.setBackgroundResource(R.drawable.answer_goin_background);
                subjectLinear.setBackgroundResource(R.drawable.dati_timu_background);
                mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.m_progress_horizontal));
                mSeekBar.setThumb(getResources().getDrawable(R.drawable.waixingren));
                mTimerImg.setImageResource(R.drawable.seek_timer);
            }
        }
    }

    /**
     * Hands matchCode back to the caller with RESULT_OK, the same result the confirmed exit dialog
     * sets, and then closes the activity.
     */
    private void endBack() {
        childScroll.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        Intent data = new Intent();
        data.putExtra("matchCode", matchCode);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Shows the result of the answer just saved, reading it from subjectModel. Section A, B, C or
     * S picks the grade and state images; any other value leaves the previous images in place. A
     * complete match turns the popup into a summary that waits for the done button. Otherwise a
     * worker thread posts MESSAGE_POP_DISSMISS after one second, and that message moves on to the
     * next step.
     */
    private void shwoPop() {
        // Resets the click position. A later timeout therefore reaches findRightKey with -1, which
        // the rTime == 0 branch never uses.
        clickPosition = -1;
        popupWindow = new PopupWindow(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        // The background is a fully transparent ColorDrawable, so only popView's own content is
        // visible over the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        if ("A".equals(subjectModel.getData().getMatchAnswerSection())) {
            mGrade.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_a));
            mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_a_state));
        } else if ("B".equals(subjectModel.getData().getMatchAnswerSection())) {
            mGrade.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_b));
            mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_b_state));
        } else if ("C".equals(subjectModel.getData().getMatchAnswerSection())) {
            // Section C shows the time-over image when the timer ran out (rTime 0) or the click
            // came after timeLeft.
            if (rTime != 0 && intervalTime <= timeLeft) {
                mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_c_state));
            } else {
                mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_time_over));
            }
            mGrade.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_c));
        } else if ("S".equals(subjectModel.getData().getMatchAnswerSection())) {
            mGrade.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_s));
            mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_s_state));
        }

        // A combo line is shown only for a streak of 2 or more. For example, a continuity of 3
        // shows "-- 3 连击 --".
        if (subjectModel.getData().getContinuity() > 1) {
            mHit.setVisibility(View.VISIBLE);
            mHit.setText(String.valueOf("-- " + subjectModel.getData().getContinuity() + " 连击 --"));
        } else {
            mHit.setVisibility(View.GONE);
        }
        mTrueNum.setVisibility(View.GONE);
        mScore.setText(String.valueOf("+ " + subjectModel.getData().getMatchAnswerScore() + "分"));
        // Showing a window while the activity is finishing would fail, so the popup is shown only
        // while the activity is still active.
        if (!isFinishing()) {
            if (popupWindow != null) {
                popupWindow.showAtLocation(mSeekBar, Gravity.CENTER, 0, 0);
            }
        }
        // In the summary, continuity is shown as the best streak, and the final score replaces the
        // per-answer gain. The next button becomes "完成", so tapping it calls endBack.
        if ("ok".equals(subjectModel.getData().getComplete())) {
            mGrade.setVisibility(View.GONE);
            mState.setBackgroundDrawable(getResources().getDrawable(R.drawable.answer_pop_end));
            mHit.setVisibility(View.VISIBLE);
            mHit.setText(String.valueOf("最高连击    " + subjectModel.getData().getContinuity()));
            mTrueNum.setVisibility(View.VISIBLE);
            mTrueNum.setText(String.valueOf("答对题数    " + subjectModel.getData().getCorrectCount()));
            mScore.setText(String.valueOf("积分        " + subjectModel.getData().getResultScore()));
            mDone.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
            mNextBtn.setText("完成");
            // The egg-card count is shown only when the result is positive.
            if (subjectModel.getData().getJdkResult() > 0) {
                mEggsCard.setVisibility(View.VISIBLE);
                mEggsCard.setText(String.valueOf("X " + subjectModel.getData().getJdkResult()));
            }
            if (jdAble == 0) {//普通场次才加载广告数据
                if (subjectModel.getData().getBillboard() != null && subjectModel.getData().getBillboard().size() > 0) {
                    for (int i = 0; i < subjectModel.getData().getBillboard().size(); i++) {
                        mEggsGGDatas.add(subjectModel.getData().getBillboard().get(i));
                    }
                    eggsGGAdapter.notifyDataSetChanged();
                    mGgLayout.setVisibility(View.VISIBLE);
                    // The billboard strip fades in from transparent and slides down from one full
                    // height above its place, both over 500 ms.
                    AnimationSet set = new AnimationSet(true);
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(500);
                    set.addAnimation(alpha);
                    TranslateAnimation translateAnimation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, 0,
                            Animation.RELATIVE_TO_SELF, -1,
                            Animation.RELATIVE_TO_SELF, 0);
                    translateAnimation.setDuration(500);
                    set.addAnimation(translateAnimation);
                    mGgLayout.setAnimation(set);
                }
            }
        } else {
            // Sleeps off the main thread, so the popup stays visible for about one second without
            // blocking the UI; the dismissal itself happens on the handler's thread.
            new Thread() {

                public void run() {
                    try {
                        Thread.sleep(1000);
                        Message message = new Message();
                        message.what = MESSAGE_POP_DISSMISS;
                        mHandler.sendMessage(message);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * The handler is created when the activity is constructed and bound to the main thread's
     * looper, so every view update below runs on the UI thread even when a worker thread sent the
     * message.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First question after the start request: it is set up like goNextQuestion, but
                // the layout is also made visible and the starting score is shown.
                case MESSAGE_SUCCESS:
                    closeProgressDialog();
                    int sortSign = 0;
                    if (jdAble == 1) {
                        jdkSign = 1;
                        sortSign = 1;
                    } else {
                        sortSign = subjectModel.getData().getJdkSign();
                    }
                    changeTheBackground(sortSign);
                    mLinearLayout.setVisibility(View.VISIBLE);
                    subjectLinear.setVisibility(View.VISIBLE);
                    qNumber.setText(subjectModel.getData().getQuestionIndex() + "/"
                            + subjectModel.getData().getQuestionCount());
                    nScore.setText(subjectModel.getData().getCurrentScore() + "分");
                    timeLeft = subjectModel.getData().getTimeLeft();
                    mSubject.setText(subjectModel.getData().getQuestionName());
                    if (subjectModel.getData().getQuestionImages().size() > 0) {
                        Glide.with(getApplicationContext()).load(subjectModel.getData().getQuestionImages().get(0)).centerCrop().error(R.drawable.wushuju).into(mSubjectImg);
                        mSubjectImg.setVisibility(View.VISIBLE);
                        url = subjectModel.getData().getQuestionImages().get(0).toString();
                    } else {
                        mSubjectImg.setVisibility(View.GONE);
                    }
                    for (int i = 0; i < subjectModel.getData().getQuestionItemList().size(); i++) {
                        mDatas.add(subjectModel.getData().getQuestionItemList().get(i));
                        if (jdAble == 1) {
                            mDatas.get(i).setJdkSign(1);
                        } else {
                            mDatas.get(i).setJdkSign(subjectModel.getData().getJdkSign());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    initTimerDown(timeLeft);
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // For a rejected start request, subjectModel holds the error response, and its
                    // desc is shown.
                    showToastMessage(subjectModel.getDesc());
                    break;
                case MESSAGE_SAVE_SUCCESS:
                    // findRightKey runs before the popup, so the options already show correct and
                    // wrong when the result appears.
                    findRightKey(clickPosition);
                    closeProgressDialog();
                    shwoPop();
                    break;
                case MESSAGE_SAVE_ERROR:
                    closeProgressDialog();
                    // The error text comes from msg.obj, which endAnswer fills with the response
                    // desc; subjectModel keeps the unanswered question. isClick is set true so the
                    // user can pick again, although the timer is not restarted.
                    showToastMessage((String) msg.obj);
                    isClick = true;
                    break;
                case MESSAGE_NETWORK_ERROR:
                    closeProgressDialog();
                    showToastMessage("数据加载失败，请检查网络是否连接或者重试");
                    isClick = true;
                    break;
                case MESSAGE_POP_DISSMISS:
                    // Handles the end of the one-second wait in shwoPop. The isShowing check stops
                    // the message from acting if the popup is already gone.
                    if(popupWindow!=null) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                            // nextForwardType 2 moves on only after a correct answer (isCorrect
                            // 1). Otherwise the next button appears, and since subjectModel
                            // already holds the next question, tapping it calls goNextQuestion.
                            if (subjectModel.getData().getNextForwardType() == 2) {//1直接跳转  //2答对才跳转
                                if (subjectModel.getData().getIsCorrect()==1) {
                                    goNextQuestion();
                                    nScore.setText(subjectModel.getData().getCurrentScore() + "分");
                                } else {
                                    mNextBtn.setVisibility(View.VISIBLE);
                                    // The button drops into place from 60 px above with a bounce
                                    // over 1000 ms. setFillAfter keeps its final position until
                                    // goNextQuestion clears the animation.
                                    TranslateAnimation translateAnimation = new TranslateAnimation(
                                            Animation.ABSOLUTE, 0f,
                                            Animation.ABSOLUTE, 0f,
                                            Animation.ABSOLUTE, -60f,
                                            Animation.ABSOLUTE, 0f); // 平移动画
                                    translateAnimation.setFillAfter(true);
                                    translateAnimation.setInterpolator(new BounceInterpolator());
                                    translateAnimation.setDuration(1000);
                                    mNextBtn.startAnimation(translateAnimation);
                                    nScore.setText(subjectModel.getData().getCurrentScore() + "分");
                                }
                            } else if (subjectModel.getData().getNextForwardType() == 1) {//直接跳转到下一关
                                mNextBtn.setVisibility(View.INVISIBLE);
                                goNextQuestion();
                                nScore.setText(subjectModel.getData().getCurrentScore() + "分");
                            } else {//没有跳转，显示下一关按钮
                                mNextBtn.setVisibility(View.VISIBLE);
                                TranslateAnimation translateAnimation = new TranslateAnimation(
                                        Animation.ABSOLUTE, 0f,
                                        Animation.ABSOLUTE, 0f,
                                        Animation.ABSOLUTE, -60f,
                                        Animation.ABSOLUTE, 0f); // 平移动画
                                translateAnimation.setFillAfter(true);
                                translateAnimation.setInterpolator(new BounceInterpolator());
                                translateAnimation.setDuration(1000);
                                mNextBtn.startAnimation(translateAnimation);
                                nScore.setText(subjectModel.getData().getCurrentScore() + "分");
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts the question timer with 50 ms ticks. The bar needs 100 units over the full time, and
     * there are about 20 ticks per second, so each tick adds 100 / time and progress is sumTime /
     * 20. For example, with time 10, each tick adds 10; after one second sumTime is about 200,
     * giving progress 10, and after ten seconds progress reaches 100. The final count depends on
     * how many ticks CountDownTimer actually delivers, so the bar is set to 100 explicitly on
     * finish.
     */
    private void initTimerDown(int time) {
        sumTime = 0;
        mSeekBar.setProgress(0);
        // This local copy of the parameter shadows the field inside the timer callbacks. Those
        // callbacks use the time this timer started with.
        final int timeLeft = time;
        intervalPress = 100 / (double) timeLeft;
        mDownTimer = new CountDownTimer(time * 1000, 50) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (!isFinishing()) {
                    // The tick callback keeps rTime and spendTime current, so a click can send the
                    // time spent without measuring it again.
                    rTime = Utils.msS((int) millisUntilFinished);
                    spendTime = timeLeft - rTime;
                    sumTime = sumTime + intervalPress;
                    mSeekBar.setProgress((int) Math.round(sumTime / 20));
                }
            }

            @Override
            public void onFinish() {
                // On timeout the options are locked and rTime is forced to 0. findRightKey and
                // shwoPop then treat the answer as timed out, and item -1 with time + 1 is
                // submitted.
                isClick = false;
                rTime = 0;
                mSeekBar.setProgress(100);
                endAnswer(-1, timeLeft + 1);
            }
        };
        mDownTimer.start();
        // startTime is taken right after start, and the click handler measures elapsed time from
        // it.
        startTime = TimeFormater.getNowTime();
    }

    /**
     * Cancels the question timer first, so that onFinish cannot submit a second answer while this
     * one is being saved. Then it posts the answer off the main thread. questionItemId is -1 when
     * no option counts as chosen. The result reaches the UI only through a mHandler message.
     */
    private void endAnswer(final int questionItemId, final int spendTime) {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        openProgressDialog(getResources().getString(R.string.answer_goin_commit_subject));
        new Thread() {
            @Override
            public void run() {
                try {
                    String json = HttpProvider.postEmptyMessageWithSendStatus("https://api.quiz.example/api/app/match/answer/save?matchCode=" + matchCode +
                            "&matchUserCode=" + subjectModel.getData().getMatchUserCode() + "&questionId=" +
                            subjectModel.getData().getQuestionId() + "&questionItemId=" + questionItemId + "&timeDuring=" + spendTime, AppHandler.getInstance().getSessionValue());

                    Message message = new Message();
                    // An empty body counts as a network failure. Any exception, including a parse
                    // failure, is handled the same way by the catch below.
                    if (!json.isEmpty()) {
                        // On success subjectModel holds the save response. The popup, the score and
                        // goNextQuestion all read the result and the next question from it, so the
                        // answered question's model is gone once it is stored.
                        SubjectModel result = JsonProvider.parseJson(json, SubjectModel.class);
                        if (result.getCode() == 0) {
                            subjectModel = result;
                            message.what = MESSAGE_SAVE_SUCCESS;
                        } else {
                            message.what = MESSAGE_SAVE_ERROR;
                            message.obj = result.getDesc();
                        }
                    } else {
                        message.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Requests the match start on a worker thread after the pre-start countdown. It writes
     * subjectModel directly, even on an error code, so the MESSAGE_ERROR case can show the
     * response's desc.
     */
    private void initData() {
        openProgressDialog(getResources().getString(R.string.answer_goin_get_subject));
        new Thread() {
            @Override
            public void run() {
                try {
                    // A missing invite id is sent as "0" so the request always has a value for
                    // that parameter.
                    if (inviteId == null) {
                        inviteId = "0";
                    }
                    String json = HttpProvider.getJsonMessageWithStatus("https://api.quiz.example/api/app/match/start?matchCode=" + matchCode + "&invite=" + isInvite + "&inviteId=" + inviteId + "&jdAble=" + jdAble, AppHandler.getInstance().getSessionValue());
                    Message message = new Message();
                    if (!json.isEmpty()) {
                        subjectModel = JsonProvider.parseJson(json, SubjectModel.class);
                        if (subjectModel.getCode() == 0) {
                            message.what = MESSAGE_SUCCESS;
                        } else {
                            message.what = MESSAGE_ERROR;
                        }
                    } else {
                        message.what = MESSAGE_NETWORK_ERROR;
                    }
                    mHandler.sendMessage(message);
                } catch (Exception e) {
                    Message message = new Message();
                    message.what = MESSAGE_NETWORK_ERROR;
                    mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Runs a six-second countdown on downTv before the first load. Each second it shows
     * millisUntilFinished / 1000 with integer division, so 5999 ms shows 5, and animates the
     * label. On finish it hides the label and calls initData.
     */
    private void initTvDown() {
        tvDown = new CountDownTimer(6000, 1000) {
            public void onTick(long millisUntilFinished) {
                downTv.setText(String.valueOf(millisUntilFinished / 1000));

                AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
                alphaAnimation.setDuration(1000);
                downTv.startAnimation(alphaAnimation);

                ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 2, 0.5f, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(1000);
                downTv.startAnimation(scaleAnimation);
            }

            public void onFinish() {
                downTv.setText(0 + "");
                downTv.setVisibility(View.GONE);
                initData();

            }
        }.start();
    }

    /**
     * Asks before leaving. Cancel just closes the dialog. Confirm returns matchCode with
     * RESULT_OK, as endBack does. A tap outside does not dismiss the dialog.
     */
    private void openDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(AnswerGoInActivity.this);
        dialog.setMessage(R.string.answer_goin_back_confirm);
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent data = new Intent();
                data.putExtra("matchCode", matchCode);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        if (tvDown != null) {
            tvDown.cancel();
            tvDown = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent to the exit dialog, so it never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            openDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initProgressDialog() {
        // The dialog can be closed with the back key but not by touching outside it.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Updates the message even when the dialog is already showing, and shows it only while the
     * activity is not finishing. Does nothing before initProgressDialog has run.
     */
    private void openProgressDialog(String message) {
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing() && !isFinishing()) {
                mDialog.show();
            }
        }
    }

    /**
     * Skipped while finishing or when nothing is showing, so it is safe to call on every handler
     * path whether or not a dialog was opened.
     */
    private void closeProgressDialog() {
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
}
