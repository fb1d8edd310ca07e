/*
 * Teacher-side detail screen for one course test, named by the courseTestCode intent extra.
 * initData sends the listInfo request on a worker thread, and mHandler then fills the list header
 * with the title, duration, counts and averages. When the state is not 2 it starts a countdown to
 * the end time; when the state is 2 it offers deletion. It also loads the per-question rows into
 * mDatas. Ending the test, by button or when the countdown runs out, calls the stop endpoint and
 * reloads everything; deleting calls the delete endpoint and closes the screen on success. Network
 * work runs on background threads, every UI change goes through mHandler messages, and one
 * ProgressDialog is reused for each loading state.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExamTeacherDetailAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExamTeacherDetailModel;
import edu.raldavio.hhstutalent.model.ExamTeacherHead;
import edu.raldavio.hhstutalent.model.ExamTeacherList;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamTeacherDetailActivity extends ActivityBase {

    private TextView mExamTitle;
    private TextView mTimeCount;
    private TextView mNumberQu;
    private TextView mScore;
    private ListView mListView;

    private TextView mSurplusStr;
    private TextView mSurplusTime;
    private TextView mEndExam;

    private RelativeLayout mCompletionRtly;

    private TextView mPeopleN;
    private TextView mAlready;
    private TextView mAvgScore;
    private TextView mAvgTimer;

    private TextView mDetailsButton;

    /**
     * Latest parsed listInfo reply; the worker thread writes it before posting any message, and
     * the handler branches read it.
     */
    private ExamTeacherDetailModel examTeacherDetailModel;
    /**
     * Header model from the latest listInfo reply; each reload replaces it.
     */
    private ExamTeacherHead headDatas;
    /**
     * Rows shown below the list header; MESSAGE_LIST_SUCCESS appends to it and MESSAGE_END_SUCCESS
     * clears it before a reload.
     */
    private List<ExamTeacherList> mDatas = new ArrayList<ExamTeacherList>();

    private ExamTeacherDetailAdapter mAdapter;
    private ProgressDialog mDialog;

    /**
     * Countdown to the end time; created only when the test state is not 2.
     */
    private CountDownTimer mDownTimer;
    /**
     * Delete confirmation dialog; both delete branches of the handler dismiss it.
     */
    private AlertDialog dialog;

    /**
     * Read from the intent in setHeader; used by the listInfo and delete requests.
     */
    private String courseTestCode;

    /**
     * What-codes for mHandler; each must be distinct because handleMessage switches on them.
     */
    private final int MESSAGE_HEAD_SUCCESS = 1;
    private final int MESSAGE_LIST_SUCCESS = 2;
    private final int MESSAGE_LIST_NULL_SUCCESS = 3;
    private final int MESSAGE_END_SUCCESS = 4;
    private final int MESSAGE_ERROR = 5;
    private final int MESSAGE_DELETE_SUCCESS = 6;
    private final int MESSAGE_DELETE_ERROR = 7;

    @Override
    protected void init() {
        setContentView(R.layout.activity_exam_teacher_detail_layout);
        super.init();
        setHeader();
        initProgressDialog();
        initData();
        initView();
    }

    private void initData() {
        // Opens the loading dialog; only the list, empty-list and error branches close it, not the
        // header branch.
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    String response = HttpProvider.postEmptyMessageWithSendStatus("https://campus-api.example/app/courseTest/teacher/listInfo?courseTestCode=" +
                            courseTestCode, AppHandler.getInstance().getSessionValue());
                    // A null reply posts no message.
                    if (response != null) {
                        examTeacherDetailModel = JsonProvider.parseJson(response, ExamTeacherDetailModel.class);
                        if (examTeacherDetailModel.getCode() == 0) {
                            // The header message is always sent before the list message to the
                            // same handler, so the handler processes them in that order and the
                            // header is filled before rows are added.
                            Message message = new Message();
                            message.what = MESSAGE_HEAD_SUCCESS;
                            mHandler.sendMessage(message);
                            // An empty subjectCorrect list still counts as a successful load but
                            // shows a toast instead of rows.
                            if (examTeacherDetailModel.getData().getSubjectCorrect().size() > 0) {
                                Message message1 = new Message();
                                message1.what = MESSAGE_LIST_SUCCESS;
                                mHandler.sendMessage(message1);
                            } else {
                                Message message1 = new Message();
                                message1.what = MESSAGE_LIST_NULL_SUCCESS;
                                mHandler.sendMessage(message1);
                            }
                        } else {
                            Message message = new Message();
                            message.what = MESSAGE_ERROR;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    // Network and parsing exceptions are only logged.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void initView() {
        // ListView
        mListView = (ListView) findViewById(R.id.exam_teacher_detail_listview);
        // Header
        View view = LayoutInflater.from(this).inflate(R.layout.exam_teacher_detail_header_view1, null);

        mExamTitle = (TextView) view.findViewById(R.id.exam_teacher_detail_title);
        mTimeCount = (TextView) view.findViewById(R.id.exam_teacher_detail_timer);
        mNumberQu = (TextView) view.findViewById(R.id.exam_teacher_detail_number);
        mScore = (TextView) view.findViewById(R.id.exam_teacher_detail_score);

        mSurplusStr = (TextView) view.findViewById(R.id.exam_teacher_detail_surplus_timer_str);
        mSurplusTime = (TextView) view.findViewById(R.id.exam_teacher_detail_surplus_timer);
        mEndExam = (TextView) view.findViewById(R.id.exam_teacher_detail_end_button);

        mCompletionRtly = (RelativeLayout) view.findViewById(R.id.exam_teacher_detail_completion_rlyt);

        mPeopleN = (TextView) view.findViewById(R.id.exam_teacher_detail_people_str);
        mAlready = (TextView) view.findViewById(R.id.exam_teacher_detail_already_answered_str);
        mAvgScore = (TextView) view.findViewById(R.id.exam_teacher_detail_average_score_str);
        mAvgTimer = (TextView) view.findViewById(R.id.exam_teacher_detail_average_time_str);
        mDetailsButton = (TextView) view.findViewById(R.id.exam_teacher_details_button);

        // 蓝色边框背景
        GradientDrawable gradientDrawable = new GradientDrawable();
        // Rounded 10-pixel corners with a 2-pixel blue stroke. Each button gets its own
        // GradientDrawable because a Drawable keeps a single callback view.
        gradientDrawable.setCornerRadius(10);
        gradientDrawable.setStroke(2, getResources().getColor(R.color.blue_color));
        mDetailsButton.setBackgroundDrawable(gradientDrawable);
        // 蓝色边框背景
        GradientDrawable gradientDrawable1 = new GradientDrawable();
        gradientDrawable1.setCornerRadius(10);
        gradientDrawable1.setStroke(2, getResources().getColor(R.color.blue_color));
        mEndExam.setBackgroundDrawable(gradientDrawable1);
        // The end button, completion area and details button share mOnClickListener, which
        // dispatches on the view id.
        mEndExam.setOnClickListener(mOnClickListener);
        mCompletionRtly.setOnClickListener(mOnClickListener);
        mDetailsButton.setOnClickListener(mOnClickListener);
        // listview 添加 header
        mListView.addHeaderView(view, null, false);
        // Adapter
        mAdapter = new ExamTeacherDetailAdapter(mDatas, getApplicationContext());
        // Adapter to listView
        mListView.setAdapter(mAdapter);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MESSAGE_HEAD_SUCCESS:
                    // headDatas is set only here; endExam reads it, and the click handlers do
                    // nothing until it is set.
                    headDatas = examTeacherDetailModel.getData().getModel();
                    mExamTitle.setText(headDatas.getName());
                    mTimeCount.setText(String.valueOf("时长：" + headDatas.getDuringStr()));
                    mNumberQu.setText(String.valueOf("题数：" + headDatas.getSubjectCount()));
                    mScore.setText(String.valueOf("总分：" + headDatas.getScore()));
                    mPeopleN.setText(String.valueOf(headDatas.getAnswerCount()));
                    mAlready.setText(String.valueOf(headDatas.getAnsweredCount()));
                    mAvgScore.setText(String.valueOf(headDatas.getAvgScore()));
                    mAvgTimer.setText(String.valueOf(headDatas.getAvgDuringStr()));

                    // 开始倒计时
                    if (headDatas.getState() != 2) {
                        mSurplusStr.setVisibility(View.VISIBLE);
                        mSurplusTime.setVisibility(View.VISIBLE);
                        mEndExam.setVisibility(View.VISIBLE);
                        // Both values are treated as seconds because the difference is multiplied
                        // by 1000 below: endTimeLong 5400 and time 3600 give 1800, a 1,800,000 ms
                        // countdown that ticks once a second.
                        long startTimeLong = examTeacherDetailModel.getData().getEndTimeLong() -
                                examTeacherDetailModel.getTime();
                        mDownTimer = new CountDownTimer(startTimeLong * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Skips label updates once the activity is finishing.
                                if (!isFinishing()) {
                                    mSurplusTime.setText(Utils.ms2HMS((int) millisUntilFinished));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // When time runs out, the test is ended the same way as by
                                // pressing the end button.
                                endExam();
                            }
                        };
                        mDownTimer.start();
                    } else {
                        // 删除按钮
                        mFirstTvDo.setVisibility(View.VISIBLE);
                        mFirstTvDo.setText(R.string.exam_teacher_delete_str);
                        mFirstTvDo.setOnClickListener(mOnClickListener);
                    }
                    break;
                case MESSAGE_LIST_SUCCESS:
                    closeProgressDialog();
                    // Rows are appended, not replaced; MESSAGE_END_SUCCESS clears mDatas before
                    // reloading so rows are not duplicated.
                    int dataSize = examTeacherDetailModel.getData().getSubjectCorrect().size();
                    for (int index = 0; index < dataSize; index++) {
                        mDatas.add(examTeacherDetailModel.getData().getSubjectCorrect().get(index));
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                case MESSAGE_LIST_NULL_SUCCESS:
                    closeProgressDialog();
                    showToastMessage(getResources().getString(R.string.exam_teacher_list_null));
                    break;
                case MESSAGE_END_SUCCESS:
                    closeProgressDialog();
                    // Stops the countdown and hides the timer views before initData reloads the
                    // test. The reload posts a new header message, which decides again between the
                    // countdown and the delete action.
                    mDatas.clear();
                    mDownTimer.cancel();
                    mSurplusStr.setVisibility(View.GONE);
                    mSurplusTime.setVisibility(View.GONE);
                    mEndExam.setVisibility(View.GONE);
                    initData();
                    break;
                case MESSAGE_ERROR:
                    closeProgressDialog();
                    // After a failed load, the completion and details areas stop reacting to
                    // clicks.
                    mDetailsButton.setClickable(false);
                    mCompletionRtly.setClickable(false);
                    showToastMessage(getResources().getString(R.string.common_exception_error_tip));
                    break;
                case MESSAGE_DELETE_SUCCESS:
                    // The test no longer exists, so the screen closes once the confirmation dialog
                    // is dismissed.
                    dialog.dismiss();
                    finish();
                    break;
                case MESSAGE_DELETE_ERROR:
                    showToastMessage("删除测验失败，请重试");
                    dialog.dismiss();
                    break;
            }
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            // Until the header message arrives there is no test to open or end.
            if (headDatas == null) {
                return;
            }
            if (viewId == R.id.exam_teacher_detail_completion_rlyt) {
                Intent completionIntent = new Intent();
                completionIntent.setClass(getApplicationContext(), CommonWebBrowseActivity.class);
                completionIntent.putExtra("title", getResources()
                        .getString(R.string.exam_teacher_completion));
                // The completion page URL carries the course id, course time id and test code from
                // the header data.
                String completionURL = "https://campus-api.example/wap/courseTest/listInfo/done" + "?courseId=" +
                        headDatas.getCourseId() + "&courseTimeId=" + headDatas.getCourseTimeId()
                        + "&courseTestCode=" + headDatas.getCode() + "&fromOrigin=true";
                completionIntent.putExtra("url", completionURL);
                startActivity(completionIntent);
            } else if (viewId == R.id.exam_teacher_details_button) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ExamWebActivity.class);
                intent.putExtra("title", getResources()
                        .getString(R.string.exam_teacher_detail_accuracy_rate));
                String url = "https://campus-api.example/wap/test/answer/review/forTeacher" + "?courseTestCode=" +
                        headDatas.getCode() + "&fromOrigin=true";
                intent.putExtra("url", url);
                startActivity(intent);
            } else if (viewId == R.id.exam_teacher_detail_end_button) {
                // Ending from the button follows the same path as the countdown's onFinish.
                endExam();
            } else if (viewId == R.id.common_first_header_tv_do) {
                // This id belongs to the title-bar action view, which gets this listener only in
                // the state-2 branch.
                openDialog();
            }
        }
    };

    private void endExam() {
        // Posts MESSAGE_END_SUCCESS only when code is 0 and data.ok is true; any other reply or
        // any exception posts nothing.
        openProgressDialog(getResources().getString(R.string.exam_teacher_detail_end_dialog_str));
        new Thread() {
            @Override
            public void run() {
                try {
                    String response = HttpProvider.postEmptyMessageWithSendStatus("https://campus-api.example/app/courseTest/teacher/stop?courseTestCode=" +
                            headDatas.getCode(), AppHandler.getInstance().getSessionValue());
                    if (response != null) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        int code = jsonObject.getIntValue("code");
                        JSONObject object = jsonObject.getJSONObject("data");
                        Boolean isSuccess = object.getBoolean("ok");
                        if (code == 0 && isSuccess) {
                            Message message = new Message();
                            message.what = MESSAGE_END_SUCCESS;
                            mHandler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private void openDialog() {
        // The positive button sends the delete request on a worker thread and reports the result
        // through mHandler. mHandler's delete branches dismiss the dialog stored in the field.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.MyDialogTheme);
        builder.setMessage(R.string.exam_teacher_Whether_delete_str);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The delete endpoint takes the code as testCode and uses
                            // courseTestCode from the intent, not headDatas.
                            String response = HttpProvider.postEmptyMessageWithSendStatus("https://campus-api.example/app/courseTest/teacher/delete" +
                                    "?testCode=" + courseTestCode, AppHandler.getInstance().getSessionValue());
                            Message message = new Message();
                            // An empty reply and a non-zero code both map to MESSAGE_DELETE_ERROR.
                            // Any exception, including one raised by a null reply, also ends in
                            // that message, so every attempt reports back.
                            if (!response.isEmpty()) {
                                BaseResponse response1 = JsonProvider.parseJson(response,
                                        BaseResponse.class);
                                if (response1.getCode() == 0){
                                    message.what = MESSAGE_DELETE_SUCCESS;
                                } else {
                                    message.what = MESSAGE_DELETE_ERROR;
                                }
                            } else {
                                message.what = MESSAGE_DELETE_ERROR;
                            }
                            mHandler.sendMessage(message);
                        } catch (Exception e) {
                            Message message = new Message();
                            message.what = MESSAGE_DELETE_ERROR;
                            mHandler.sendMessage(message);
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        // Kept in the field so the handler can dismiss it; touches outside the dialog do not close
        // it.
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void setHeader() {
        // 返回与标题显示
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.exam_teacher_detail_activity_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // Intent
        courseTestCode = getIntent().getStringExtra("courseTestCode");
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the loading dialog but outside touches cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    // 打开正在加载对话框
    private void openProgressDialog(String status) {
        // Replaces the message even while the dialog is showing, so successive loads reuse one
        // dialog; errors from show are caught and logged.
        try {
            if (mDialog != null) {
                mDialog.setMessage(status);
                if (!mDialog.isShowing()) {
                    mDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 关闭正在加载对话框
    private void closeProgressDialog() {
        // Skipped once the activity is finishing, so a late message does not touch the dialog of a
        // closing window.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

}
