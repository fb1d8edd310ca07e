/*
 * Shows one course's evaluation and moves it through display stages, using a LessonEstimate2Model
 * passed in the launching Intent. The shared stage field selects which panel changeEstimateView
 * shows: the start button, the in-progress panel with a detail box and commit button, or the
 * finished summary. Starting an evaluation opens a web page for a result. Committing or deleting
 * runs the network call on a new thread, and each call returns a Message that mHandler handles on
 * the thread that created it. When the user goes back, the caller learns whether a delete
 * succeeded.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonEstimate2Model;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * <p/>
 * 提供课程评价新版接口请求处理视图界面
 */

public class LessonEstimate2Activity extends ActivityBase {
    /**
     * Filled only from the launching Intent in loadDataView, and may stay null if that extra is
     * missing.
     */
    private LessonEstimate2Model lessonEstimate2Model;

    private TextView mTvCourseName;
    private TextView mTvCourseCode;
    private TextView mTvCourseTeacher;
    private TextView mTvCourseClass;
    private TextView mTvCourseTime;
    private TextView mTvCourseAddress;
    private TextView mTvCourseTip;
    private RelativeLayout mEstimateBeingRlyt;
    private TextView mScoreTv;
    private TextView mSeeTv;

    private EditText mEstimateDetailEdt;
    private Button mCommitBtn;
    private Button mStartEstimateBtn;
    private RelativeLayout mEstimateEndRlyt;
    private TextView mSee2Tv;
    private TextView mCommitScoreTv;
    private TextView mCommitDetailTv;
    private TextView mDeleteTv;

    //评估状态：1-等待评估，2-评估中，3-已评估
    private int stage = 0;
    /**
     * Set from the model at load time and replaced by the web page's returned score; when isEdit
     * is set, stage 3 shows this value instead of the model's.
     */
    private String score;
    /**
     * Opened by both "see" links; it starts as the model's result URL and is replaced by the URL
     * the evaluation page returns.
     */
    private String resultUrl;
    private String estimateId;

    /**
     * Becomes true after a successful commit, so stage 3 shows the local score and typed detail
     * rather than the model's stored ones.
     */
    private boolean isEdit = false;

    /**
     * 评估成功
     */
    private final int ESTIMATE_SUCCESS_CODE = 1;

    /**
     * Message codes returned by startCommit and deleteEstimate and handled by mHandler.
     */
    private final int WHAT_COMMIT_SUCCESS = 2;

    private final int WHAT_ERROR = 3;

    private final int WHAT_EXCEPTION = 4;

    private final int WHAT_DELETE_SUCCESS = 5;

    /**
     * Set after a successful delete and returned to the caller by onBackPressed.
     */
    private boolean isDelete = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply to the evaluation page started with ESTIMATE_SUCCESS_CODE moves
        // the screen to stage 2.
        if (Activity.RESULT_OK == resultCode && ESTIMATE_SUCCESS_CODE == requestCode) {
            stage = 2;
            changeEstimateView(stage);
            score = data.getStringExtra("score");
            resultUrl = data.getStringExtra("url");
            // Must follow changeEstimateView, because stage 2 writes the model's score into
            // mScoreTv and this line replaces it with the score just returned.
            mScoreTv.setText(score + "分");
        }
    }

    @Override
    protected void init() {
        // The layout is set first so the view lookups that follow can find their views.
        setContentView(R.layout.activity_lesson_estimate2_layout);
        super.init();
        setHeader();
        initView();
        initPopupDialog();
        loadDataView();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.lesson_estimate_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    private void initView() {
        mTvCourseName = findViewById(R.id.lesson_estimate_tv_name);
        mTvCourseCode = findViewById(R.id.lesson_estimate_tv_code);
        mTvCourseTeacher = findViewById(R.id.lesson_estimate_tv_teacher);
        mTvCourseClass = findViewById(R.id.lesson_estimate_tv_class);
        mTvCourseTime = findViewById(R.id.lesson_estimate_tv_time);
        mTvCourseAddress = findViewById(R.id.lesson_estimate_tv_address);
        mTvCourseTip = findViewById(R.id.lesson_estimate_tv_tip);


        mStartEstimateBtn = findViewById(R.id.start_estimate_btn);
        mEstimateBeingRlyt = findViewById(R.id.estimate_being_rlyt);
        mEstimateEndRlyt = findViewById(R.id.estimate_end_rlyt);

        mScoreTv = (TextView) findViewById(R.id.lesson_estimate2_score_tv);
        mSeeTv = (TextView) findViewById(R.id.lesson_estimate2_see_tv);
        mSee2Tv = (TextView) findViewById(R.id.lesson_estimate2_see2_tv);
        mEstimateDetailEdt = (EditText) findViewById(R.id.lesson_estimate2_detail_edt);
        mCommitBtn = (Button) findViewById(R.id.start_estimate_commit_btn);
        mCommitScoreTv = (TextView) findViewById(R.id.lesson_estimate2_score2_tv);
        mCommitDetailTv = (TextView) findViewById(R.id.lesson_estimate2_detail2_tv);
        mDeleteTv = (TextView) findViewById(R.id.lesson_estimate2_delete_tv);

        mStartEstimateBtn.setOnClickListener(mOnClickListener);
        mCommitBtn.setOnClickListener(mOnClickListener);
        mSeeTv.setOnClickListener(mOnClickListener);
        mSee2Tv.setOnClickListener(mOnClickListener);
        mDeleteTv.setOnClickListener(mOnClickListener);
    }

    /**
     * One listener serves all five clickable views and branches on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.start_estimate_btn:
                    // Without the model there is no answer URL, so the tap does nothing.
                    if (lessonEstimate2Model != null) {
                        Intent intent = new Intent();
                        intent.setClass(LessonEstimate2Activity.this, CommonWebBrowseActivity.class);
                        intent.putExtra("title", "课堂评价");
                        intent.putExtra("url", lessonEstimate2Model.getData().getData().getAnswerUrl());
                        startActivityForResult(intent, ESTIMATE_SUCCESS_CODE);
                    }
                    break;
                case R.id.start_estimate_commit_btn:
                    // The save request runs off the UI thread, and its Message is sent to mHandler
                    // so that view updates happen where mHandler was created.
                    new Thread() {
                        @Override
                        public void run() {
                            mHandler.sendMessage(startCommit());
                        }
                    }.start();
                    break;
                case R.id.lesson_estimate2_see2_tv:
                // Both "see" links open resultUrl, whether it came from the model or from the
                // evaluation page's reply.
                case R.id.lesson_estimate2_see_tv:
                    Intent intent = new Intent();
                    intent.setClass(LessonEstimate2Activity.this, CommonWebBrowseActivity.class);
                    intent.putExtra("title", "查看问卷");
                    intent.putExtra("url", resultUrl);
                    startActivity(intent);
                    break;
                case R.id.lesson_estimate2_delete_tv:
                    openDialog();
                    break;
            }
        }
    };

    /**
     * Builds the delete-confirmation popup once. Its left and right buttons share
     * mPopupClickListener, and the touch and key listeners let an outside touch or Back/Menu close
     * it.
     */
    private void initPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        contentView.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
        btnSure = (Button) contentView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setText(R.string.common_dialog_btn_sure_str);
        btnSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) contentView.findViewById(R.id.common_dialog_tv_tip);
        pop = PopupDialog.getFullPopup(contentView, touchListener, keyListener);
    }

    private void loadDataView() {
        Intent intent = getIntent();
        lessonEstimate2Model = (LessonEstimate2Model) intent
                .getSerializableExtra("lessonEstimate2Model");

        // If the extra is missing, nothing is filled in and changeEstimateView is not called, so
        // the layout's own default visibility stays in place.
        if (lessonEstimate2Model != null) {
            stage = lessonEstimate2Model.getData().getStage();
            score = lessonEstimate2Model.getData().getData().getScore();
            resultUrl = lessonEstimate2Model.getData().getData().getResultUrl();
            estimateId = lessonEstimate2Model.getData().getData().getId();

            mTvCourseName.setText(lessonEstimate2Model.getData().getCourseInfo().getCourseName());
            mTvCourseCode.setText(lessonEstimate2Model.getData().getCourseInfo().getCourseCode());
            mTvCourseTeacher.setText(lessonEstimate2Model.getData().getCourseInfo().getTeacherName());
            mTvCourseClass.setText(lessonEstimate2Model.getData().getCourseInfo().getClassName());
            // Commas become line breaks, so for example "Mon 1-2,Wed 3-4" shows on two lines; the
            // position text gets the same treatment.
            mTvCourseTime.setText(lessonEstimate2Model.getData().getCourseInfo().getCourseTime().replaceAll(",", "\n"));
            mTvCourseAddress.setText(lessonEstimate2Model.getData().getCourseInfo().getPosition().replaceAll(",", "\n"));
            mTvCourseTip.setText(lessonEstimate2Model.getData().getMessageX());
            changeEstimateView(stage);
        }
    }

    /**
     * Each case sets all three panels so that at most one is visible. Stage 0 hides all of them,
     * and any value other than 0 to 4 leaves the views unchanged.
     */
    private void changeEstimateView(int stage) {
        switch (stage) {
            case 0:
                mStartEstimateBtn.setVisibility(View.GONE);
                mEstimateBeingRlyt.setVisibility(View.GONE);
                mEstimateEndRlyt.setVisibility(View.GONE);
                break;
            case 1:
                mStartEstimateBtn.setVisibility(View.VISIBLE);
                mEstimateBeingRlyt.setVisibility(View.GONE);
                mEstimateEndRlyt.setVisibility(View.GONE);
                break;
            case 2:
                mStartEstimateBtn.setVisibility(View.GONE);
                mEstimateBeingRlyt.setVisibility(View.VISIBLE);
                mEstimateEndRlyt.setVisibility(View.GONE);
                // Reads the model's score; onActivityResult then overwrites it with the returned
                // one.
                mScoreTv.setText(lessonEstimate2Model.getData().getData().getScore() + "分");
                break;
            case 3:
                mStartEstimateBtn.setVisibility(View.GONE);
                mEstimateBeingRlyt.setVisibility(View.GONE);
                mEstimateEndRlyt.setVisibility(View.VISIBLE);
                mDeleteTv.setVisibility(View.VISIBLE);
                // After a commit in this session, the summary uses the score field and the text
                // still in the detail box. An empty box shows the "no details" placeholder.
                if (isEdit) {
                    mCommitScoreTv.setText(score + "分");
                    if (TextUtils.isEmpty(mEstimateDetailEdt.getText())) {
                        mCommitDetailTv.setText("暂无详情");
                    } else {
                        mCommitDetailTv.setText(mEstimateDetailEdt.getText());
                    }
                } else {
                    mCommitScoreTv.setText(lessonEstimate2Model.getData().getData().getScore() + "分");
                    if (TextUtils.isEmpty(lessonEstimate2Model.getData().getData().getDetail())) {
                        mCommitDetailTv.setText("暂无详情");
                    } else {
                        mCommitDetailTv.setText(lessonEstimate2Model.getData().getData().getDetail());
                    }
                }
                break;
            // Like stage 3 but with the delete link hidden, and always taken from the model.
            case 4:
                mStartEstimateBtn.setVisibility(View.GONE);
                mEstimateBeingRlyt.setVisibility(View.GONE);
                mEstimateEndRlyt.setVisibility(View.VISIBLE);
                mDeleteTv.setVisibility(View.GONE);
                if (TextUtils.isEmpty(lessonEstimate2Model.getData().getData().getDetail())) {
                    mCommitDetailTv.setText("暂无详情");
                } else {
                    mCommitDetailTv.setText(lessonEstimate2Model.getData().getData().getDetail());
                }
                mCommitScoreTv.setText(lessonEstimate2Model.getData().getData().getScore() + "分");
                break;
        }
    }

    /**
     * Runs on a worker thread and maps the delete request's outcome to a message code: isDone
     * gives delete success, a not-done reply gives an error carrying the response in obj, and a
     * null reply or any thrown exception gives the exception code.
     */
    private Message deleteEstimate() {
        Message message = new Message();
        BaseResponse response;

        Map<String, String> map = new HashMap<>();
        // Sends the evaluation id saved from the model in loadDataView.
        map.put("reId", estimateId);

        try {
            response = AppHandler.getInstance().newEstimateDelete(map);
            if (response != null) {
                if (response.isDone()) {
                    message.what = WHAT_DELETE_SUCCESS;
                } else {
                    message.what = WHAT_ERROR;
                    message.obj = response;
                }
            } else {
                message.what = WHAT_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = WHAT_EXCEPTION;
            e.printStackTrace();
        }

        return message;
    }

    /**
     * Same outcome mapping as deleteEstimate, but for saving the typed detail. The id comes
     * straight from the model, so this needs lessonEstimate2Model to be non-null.
     */
    private Message startCommit() {
        Message message = new Message();
        BaseResponse response;

        Map<String, String> map = new HashMap<>();
        // Sends the box's text exactly as typed; an empty box sends an empty string.
        map.put("detail", mEstimateDetailEdt.getText().toString());
        map.put("reId", lessonEstimate2Model.getData().getData().getId());

        try {
            response = AppHandler.getInstance().newEstimateSave(map);
            if (response != null) {
                if (response.isDone()) {
                    message.what = WHAT_COMMIT_SUCCESS;
                } else {
                    message.what = WHAT_ERROR;
                    message.obj = response;
                }
            } else {
                message.what = WHAT_EXCEPTION;
            }
        } catch (Exception e) {
            message.what = WHAT_EXCEPTION;
            e.printStackTrace();
        }

        return message;
    }


    /**
     * 消息处理Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs each worker's result on the Handler's thread, where changing views is allowed.
            switch (msg.what) {
                case WHAT_COMMIT_SUCCESS:
                    // isEdit must be set before changeEstimateView, so stage 3 shows what was just
                    // committed.
                    isEdit = true;
                    stage = 3;
                    changeEstimateView(stage);
                    break;

                case WHAT_DELETE_SUCCESS:
                    isDelete = true;
                    // Clears the old detail so that a new evaluation starts with an empty box,
                    // then goes back to the start-button stage.
                    mEstimateDetailEdt.getText().clear();
                    stage = 1;
                    changeEstimateView(stage);
                    break;


                case WHAT_ERROR:
                    // The cast holds because both request methods attach the BaseResponse whenever
                    // they use WHAT_ERROR.
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;

                case WHAT_EXCEPTION:
                    // Falls through to default, which does nothing more.
                    showToast(R.string.common_exception_error_tip);
                default:
                    break;
            }
        }
    };


    /**
     * 确认删除评价的对话框
     */
    private PopupWindow pop;
    /**
     * 显示删除评论的文本View
     */
    private TextView popTip;
    /**
     * 确定按钮
     */
    private Button btnSure;

    /**
     * Touches outside the popup close it and are consumed; other touches are passed on.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * 物理按键监听
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down event of Back or Menu closes the popup. Other keys and key-up
            // events are not consumed.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * 弹出窗口Button点击监听
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;
                // The popup is closed first, then the delete request starts on a new thread, and
                // its Message goes to mHandler.
                case R.id.common_dialog_btn_right:
                    closeDialog();
                    new Thread() {
                        @Override
                        public void run() {
                            mHandler.sendMessage(deleteEstimate());
                        }
                    }.start();
                    break;
                default:
                    break;
            }
        }
    };

    private void openDialog() {
        // Shows the popup only while the screen is active and not finishing. A tap while it is
        // showing dismisses it instead.
        if (getActiveState() && !isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                popTip.setText(R.string.lesson_estimate_delete_tip_str);
                // mTvCourseName only supplies the window to attach to; Gravity.CENTER with zero
                // offsets centers the popup.
                pop.showAtLocation(mTvCourseName, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * 关闭对话框
     */
    private void closeDialog() {
        // Checks for null because this can be called before initPopupDialog has assigned pop.
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with the isDelete flag, so the caller can tell whether this
        // evaluation was deleted.
        Intent intent = new Intent();
        intent.putExtra("isDelete", isDelete);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
