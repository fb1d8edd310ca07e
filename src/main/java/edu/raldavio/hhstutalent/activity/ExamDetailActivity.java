/*
 * Lets a teacher review the questions of a course test, pick which ones to include, choose a test
 * type and a duration, then either preview the test in a web page or start it. init reads the
 * intent extras, builds the list header and the two pickers, and loads the test head and question
 * list on a background thread. Each background request reports back by posting a message code to
 * mHandler, which updates the views on the main thread and closes the shared progress dialog. The
 * checked flags in mDatas are the selection state: every tap recomputes examCount and examScore
 * from them, and preview and start both join the checked rows into separator-joined strings sent
 * as form fields. A successful start returns RESULT_OK and finishes the screen; a successful
 * preview opens ExamWebActivity with the returned link.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AddExamDetailAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AddExamDetailCourseTest;
import edu.raldavio.hhstutalent.model.AddExamDetailModel;
import edu.raldavio.hhstutalent.model.AddExamDetailSubjects;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExamDetailActivity extends ActivityBase {
    private Button mPreview, mStart, btnCancel, btnSure;
    private TextView mExamType, mExamName, mExamTime, mExamNumber, mExamScore, mExamSelectAll, popTitle, popTip;
    private ListView mListView;
    private AddExamDetailAdapter mAdapter;
    /**
     * Rows backing the adapter, filled once from the load response; a row's checked flag decides
     * whether that question goes into the preview or start request.
     */
    private List<AddExamDetailSubjects> mDatas = new ArrayList<>();
    /**
     * Parallel to mTimeStrList: both come from resource arrays in the same order, so one picker
     * index (timePosition) gives both the label shown and the minutes value sent as during.
     */
    private List<Integer> mTimeIntList = new ArrayList<>();
    private List<String> mTimeStrList = new ArrayList<>();
    private List<String> mExamTypeList = new ArrayList<>();
    private AddExamDetailCourseTest courseTest;
    private LinearLayout switchLinearLayout;
    private PopupWindow mPopupWindow;
    /**
     * examCount is the number of checked rows; it is recomputed from mDatas on every selection
     * change rather than adjusted step by step.
     */
    private int courseTestId, courseTimeId, examCount = 0;
    /**
     * Sum of the checked rows' scores, kept as a double and only rounded to one decimal when
     * written to mExamScore.
     */
    private double examScore = 0;
    /**
     * link is written by the preview thread before it posts MESSAGE_LINK_SUCCESS, and read by
     * mHandler when that message is handled.
     */
    private String timeIds, lessonsIds, link;
    private ProgressDialog mDialog;
    /**
     * Message codes for mHandler. The success codes are posted only on success; MESSAGE_REQUEST_FAIL
     * reports a failed request.
     */
    private final int MESSAGE_HEAD_SUCCESS = 1;
    private final int MESSAGE_LIST_SUCCESS = 2;
    private final int MESSAGE_LINK_SUCCESS = 3;
    private final int MESSAGE_START_SUCCESS = 4;
    private final int MESSAGE_REQUEST_FAIL = 5;
    /**
     * Form fields for the preview and start requests; the maps are reused, and each call
     * overwrites every key it puts.
     */
    private Map<String, String> preMap = new HashMap<>();
    private Map<String, String> startMap = new HashMap<>();
    private OptionsPickerView typePicker;
    private OptionsPickerView timePicker;
    private Switch aSwitchButton;
    /**
     * Joined question fields; cleared before every join so values from an earlier request never
     * leak into the next one.
     */
    private String subjectCodesArray = "", correctAnswerArray = "", subjectScoresArray = "", subjectNamesArray = "";
    private int timePosition = 1;//默认时间下标为 1
    /**
     * Whether students see the questions shuffled; taken from the popup switch and sent as
     * sortOnOff.
     */
    private boolean isSelected = false;
    private LessonModel lesson;
    private AddExamDetailModel addExamDetailModel;
    /**
     * Number of unchecked rows; when it equals mDatas.size() nothing is selected and no request is
     * sent.
     */
    private int count = 0;

    @Override
    protected void onResume() {
        // Clears the joined strings when the screen comes back, for example after returning from
        // the preview page; preview and start also clear them themselves before joining.
        super.onResume();
        //重置拼接的题目信息
        subjectCodesArray = "";
        correctAnswerArray = "";
        subjectScoresArray = "";
        subjectNamesArray = "";
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_exam_detail_layout);
        super.init();
        // getData must run before initData, since the load URL uses lesson, courseTestId,
        // lessonsIds and timeIds. initView must run before initData so the views that mHandler
        // writes to already exist when results arrive.
        getData();
        setHeader();
        initProgressDialog();
        initView();
        initData();
        initTimeData();
        initTypeData();
    }

    private  void  getData(){
        // Missing int extras default to 0; a missing string extra is null and would be
        // concatenated into the load URL as the text "null".
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        courseTimeId = getIntent().getIntExtra("courseTimeId",0);
        courseTestId = getIntent().getIntExtra("courseTestId", 0);
        lessonsIds = getIntent().getStringExtra("lessonsIds");
        timeIds = getIntent().getStringExtra("timeIds");
    }
    /**
     * 初始化视图
     */
    private void initView() {
        mListView = (ListView) findViewById(R.id.exam_detail_select_listview);
        mPreview = (Button) findViewById(R.id.exam_detail_preview_button);
        mStart = (Button) findViewById(R.id.exam_detail_start_button);

        // Rounded, filled backgrounds for the two action buttons, built in code instead of from a
        // drawable resource.
        GradientDrawable gdPreview = new GradientDrawable();
        gdPreview.setCornerRadius(10);
        gdPreview.setColor(getResources().getColor(R.color.add_join_btn_delete_press_color));
        mPreview.setBackgroundDrawable(gdPreview);
        GradientDrawable gdStart = new GradientDrawable();
        gdStart.setCornerRadius(10);
        gdStart.setColor(getResources().getColor(R.color.lesson_attend_distance_color_color));
        mStart.setBackgroundDrawable(gdStart);

        mPreview.setOnClickListener(mOnClickListener);
        mStart.setOnClickListener(mOnClickListener);

        View view = LayoutInflater.from(this).inflate(R.layout.exam_detail_header_layout, null);
        // The header is added as a non-selectable row at list position 0, so data row i sits at
        // position i + 1 in click callbacks.
        mListView.addHeaderView(view, null, false);
        mExamType = ((TextView) view.findViewById(R.id.exam_detail_head_type_text));
        mExamName = ((TextView) view.findViewById(R.id.exam_detail_head_name_text));
        mExamTime = ((TextView) view.findViewById(R.id.exam_detail_head_time_text));
        mExamNumber = ((TextView) view.findViewById(R.id.exam_detail_head_number_text));
        mExamScore = ((TextView) view.findViewById(R.id.exam_detail_head_score_text));
        mExamSelectAll = (TextView) view.findViewById(R.id.exam_detail_head_select_all);

        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        gd.setStroke(2, getResources().getColor(R.color.blue_color));
        mExamSelectAll.setBackgroundDrawable(gd);

        mExamType.setOnClickListener(mOnClickListener);
        mExamTime.setOnClickListener(mOnClickListener);
        mExamSelectAll.setOnClickListener(mOnClickListener);

        // The adapter shares the mDatas list itself, so every change to mDatas or its checked
        // flags must be followed by notifyDataSetChanged.
        mAdapter = new AddExamDetailAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        //点击列表项控制题目选中与不选中考试成绩和考试题目
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Totals are reset and rebuilt from all rows so they can never drift from the
                // checked flags.
                examScore = 0;
                examCount = 0;
                // position - 1 skips the header row; the header itself cannot be clicked because
                // it was added as non-selectable.
                if (!mDatas.get(position - 1).isChecked()) {
                    mDatas.get(position - 1).setChecked(true);
                } else {
                    mDatas.get(position - 1).setChecked(false);
                }
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).isChecked()) {
                        examScore += mDatas.get(i).getScore();
                        examCount++;
                    }
                }
                // Rounds to one decimal: a score of 12.34 becomes 123.4, Math.round gives 123, and
                // 123 / 10.0F shows 12.3; 7.25 becomes 72.5, rounds to 73, and shows 7.3.
                mExamScore.setText(String.valueOf(Math.round(examScore * 10.0) / 10.0F));
                mExamNumber.setText(String.valueOf(examCount));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 本地控件监听
     */

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                /**
                 * 点击预览按钮
                 */
                case R.id.exam_detail_preview_button:
                    // Counts unchecked rows; if all are unchecked, or the list is empty (0 == 0),
                    // a toast is shown instead of a request. This keeps at least one checked row,
                    // which the trailing-separator trims in initExamPreview rely on.
                    count = 0;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (!mDatas.get(i).isChecked()) {
                            count++;
                        }
                    }
                    if (count == mDatas.size()) {
                        showToastMessage(getResources().getString(R.string.exam_detail_selected_null));
                        count = 0;
                    } else {
                        initExamPreview();
                    }
                    break;
                /**
                 * 点击开始按钮
                 */
                case R.id.exam_detail_start_button:
                    // Each tap builds and shows a fresh popup; its two buttons route back into
                    // this same listener.
                    initPopWindow();
                    break;
                /**
                 * 点击考试类型
                 */
                case R.id.exam_detail_head_type_text:
                    typePicker.show();
                    break;
                /**
                 * 点击考试时间
                 */
                case R.id.exam_detail_head_time_text:
                    timePicker.show();
                    break;
                /**
                 * 点击全选
                 */
                case R.id.exam_detail_head_select_all:
                    // Select all checks every row, so the count is simply the list size and the
                    // score is the sum of all rows' scores.
                    examScore = 0;
                    examCount = mDatas.size();
                    for (int i = 0; i < mDatas.size(); i++) {
                        mDatas.get(i).setChecked(true);
                        examScore += mDatas.get(i).getScore();
                    }
                    mAdapter.notifyDataSetChanged();
                    mExamNumber.setText(String.valueOf(mDatas.size()));
                    mExamScore.setText(String.valueOf(Math.round(examScore * 10.0) / 10.0F));
                    break;
                /**
                 * 点击PopWindow中的放弃
                 */
                case R.id.common_dialog_btn_left:
                    mPopupWindow.dismiss();
                    break;
                /**
                 * 点击PopWindow中的开始掉用开始考试接口
                 */
                case R.id.common_dialog_btn_right:
                    // The listener keeps isSelected in step with later toggles, but the next line
                    // reads the switch directly, so the value sent is the switch state at the
                    // moment of confirming.
                    aSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            isSelected = isChecked;
                        }
                    });
                    isSelected = aSwitchButton.isChecked();
                    // Same guard as preview: with nothing checked, startExam is not called and its
                    // substring trims never see empty strings.
                    count = 0;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (!mDatas.get(i).isChecked()) {
                            count++;
                        }
                    }
                    if (count == mDatas.size()) {
                        showToastMessage(getResources().getString(R.string.exam_detail_selected_null));
                        count = 0;
                    } else {
                        startExam(isSelected);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始考试调用接口，返回成功时返回结果并关闭页面
     */
    private void startExam(final boolean aBoolean) {
        // The dialog is shown here and closed by mHandler when the result message is handled.
        openProgressDialog(getResources().getString(R.string.exam_detail_create_start_str));
        subjectCodesArray = "";
        correctAnswerArray = "";
        subjectScoresArray = "";
        subjectNamesArray = "";
//      拼接考试题号
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChecked()) {
                subjectCodesArray += mDatas.get(i).getCode() + ",";
                correctAnswerArray += mDatas.get(i).getRight_answer() + "|";
                subjectScoresArray += mDatas.get(i).getScore() + "|";
                subjectNamesArray += mDatas.get(i).getName() + "|";
            }
        }
        // Dropping the last character removes the trailing separator, for example "3,7," becomes
        // "3,7"; this needs at least one checked row, which the click handler has already ensured.
        String str1 = subjectCodesArray.substring(0, subjectCodesArray.length() - 1);
        String str2 = correctAnswerArray.substring(0, correctAnswerArray.length() - 1);
        String str3 = subjectScoresArray.substring(0, subjectScoresArray.length() - 1);
        String str4 = subjectNamesArray.substring(0, subjectNamesArray.length() - 1);

        startMap.put("id", String.valueOf(courseTest.getId()));
        startMap.put("code", String.valueOf(courseTest.getCode()));
        startMap.put("name", String.valueOf(courseTest.getName()));
        // Type and score are taken from the displayed text, so they carry whatever the type picker
        // and the last recount wrote.
        startMap.put("type", String.valueOf(mExamType.getText()));
        startMap.put("subjectCodes", String.valueOf(str1));
        startMap.put("subjectCount", String.valueOf(examCount));
        startMap.put("score", String.valueOf(mExamScore.getText()));
        // During is the minutes value at timePosition, the index last chosen in the time picker,
        // or its default of 1.
        startMap.put("during", String.valueOf(mTimeIntList.get(timePosition)));
        startMap.put("correctAnswer", String.valueOf(str2));
        startMap.put("subjectScores", String.valueOf(str3));
        startMap.put("subjectNames", String.valueOf(str4));
        // Sent as the text "true" or "false"; preview sends an empty value for this field instead.
        startMap.put("sortOnOff", String.valueOf(aBoolean));
        startMap.put("lessonId", String.valueOf(lesson.getCourse().getId()));
        startMap.put("courseTimeId", String.valueOf(courseTimeId));
        startMap.put("courseId", String.valueOf(courseTest.getId()));
        startMap.put("creator", courseTest.getCreator());
        // The request runs off the main thread; its outcome reaches the UI only through mHandler.
        new Thread() {
            @Override
            public void run() {
                try {
                    String strStart = HttpProvider.postMessageWithSendStatus("https://exam-server.example/app/courseTest/teacher/start", startMap, AppHandler.getInstance().getSessionValue());
                    int code = JSON.parseObject(strStart).getIntValue("code");
                    // A response code of 0 is treated as success; any other code shows the failure
                    // toast.
                    if (strStart != null && (code == 0)) {
                        Message msg = new Message();
                        msg.what = MESSAGE_START_SUCCESS;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                    }
                } catch (Exception e) {
                    // Network or parse errors are reported the same way as a non-zero code.
                    mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 考试预览调用接口，返回成功时跳转到预览页面
     */
    private void initExamPreview() {
        // Same join and trim as startExam, but without the lesson, course time, course and creator
        // fields.
        openProgressDialog(getResources().getString(R.string.exam_detail_create_preview_str));
        subjectCodesArray = "";
        correctAnswerArray = "";
        subjectScoresArray = "";
        subjectNamesArray = "";
//      拼接考试题号
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isChecked()) {
                subjectCodesArray += mDatas.get(i).getCode() + ",";
                correctAnswerArray += mDatas.get(i).getRight_answer() + "|";
                subjectScoresArray += mDatas.get(i).getScore() + "|";
                subjectNamesArray += mDatas.get(i).getName() + "|";
            }
        }
        String str1 = subjectCodesArray.substring(0, subjectCodesArray.length() - 1);
        String str2 = correctAnswerArray.substring(0, correctAnswerArray.length() - 1);
        String str3 = subjectScoresArray.substring(0, subjectScoresArray.length() - 1);
        String str4 = subjectNamesArray.substring(0, subjectNamesArray.length() - 1);

        preMap.put("id", String.valueOf(courseTest.getId()));
        preMap.put("code", String.valueOf(courseTest.getCode()));
        preMap.put("name", String.valueOf(courseTest.getName()));
        preMap.put("type", String.valueOf(mExamType.getText()));
        preMap.put("subjectCodes", String.valueOf(str1));
        preMap.put("subjectCount", String.valueOf(examCount));
        preMap.put("score", String.valueOf(mExamScore.getText()));
        preMap.put("during", String.valueOf(mTimeIntList.get(timePosition)));
        preMap.put("correctAnswer", String.valueOf(str2));
        preMap.put("subjectScores", String.valueOf(str3));
        preMap.put("subjectNames", String.valueOf(str4));
        preMap.put("sortOnOff", "");
        new Thread() {
            @Override
            public void run() {
                try {
                    String strPreview = HttpProvider.postMessageWithSendStatus("https://exam-server.example/app/courseTest/teacher/preview", preMap, AppHandler.getInstance().getSessionValue());
                    JSONObject object = JSON.parseObject(strPreview);
                    // The preview link is read from the data object and stored in the link field
                    // before the success message is posted.
                    JSONObject head = object.getJSONObject("data");
                    int code = object.getIntValue("code");
                    link = head.getString("link");
                    // Success needs both a zero code and a link; without a link there would be
                    // nothing to open.
                    if (code == 0 && link != null) {
                        Message msg = new Message();
                        msg.what = MESSAGE_LINK_SUCCESS;
                        mHandler.sendMessage(msg);
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Created as a field, so it is bound to the main thread's looper; handleMessage therefore runs
     * on the UI thread and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //添加考试页头部刷新
                case MESSAGE_HEAD_SUCCESS:
                    // courseTest was set by the load thread before this message was posted, so it
                    // is ready when the message is handled.
                    mExamName.setText(courseTest.getName());
                    break;

                //添加考试页列表刷新
                case MESSAGE_LIST_SUCCESS:
                    mPreview.setVisibility(View.VISIBLE);
                    mStart.setVisibility(View.VISIBLE);
                    // Every loaded question starts checked. Index i matches the row just added
                    // because mDatas is empty when the list first arrives.
                    for (int i = 0; i < addExamDetailModel.getData().getSubjects().size(); i++) {
                        mDatas.add(new AddExamDetailSubjects(addExamDetailModel.getData().getSubjects().get(i).getCode(), addExamDetailModel.getData().getSubjects().get(i).getName(), addExamDetailModel.getData().getSubjects().get(i).getScore(), addExamDetailModel.getData().getSubjects().get(i).getRight_answer(), true));
                        examScore += mDatas.get(i).getScore();
                    }
                    examCount = mDatas.size();
                    mAdapter.notifyDataSetChanged();
                    mExamNumber.setText(String.valueOf(examCount));
                    mExamScore.setText(String.valueOf(Math.round(examScore * 10.0) / 10.0F));
                    break;
                //考试预览
                case MESSAGE_LINK_SUCCESS:
                    // Opens the preview page with the link from the response; this screen stays
                    // open underneath.
                    Intent linkIntent = new Intent();
                    linkIntent.setClass(getApplicationContext(), ExamWebActivity.class);
                    linkIntent.putExtra("title", getResources().getString(R.string.exam_detail_preview));
                    linkIntent.putExtra("url", link);
                    startActivity(linkIntent);
                    count = 0;
                    break;
                case MESSAGE_START_SUCCESS:
                    Intent startIntent = new Intent();
                    // Returns RESULT_OK with an empty intent so the calling screen knows the test
                    // was started.
                    setResult(RESULT_OK, startIntent);
                    // The confirm popup is dismissed before finish so it does not outlive the
                    // activity window.
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                    }
                    finish();
                    break;
                case MESSAGE_REQUEST_FAIL:
                    showToastMessage("请求失败，请重试");
                    break;

                default:
                    break;
            }
            // Runs after every message code; one load posts up to two messages, and the first one
            // already closes the dialog.
            closeProgressDialog();
        }
    };

    /**
     * 考试时间的数据
     */
    private void initTimeData() {
        // Both resource arrays are copied in order; the picker shows the strings while requests
        // send the matching ints.
        int[] intArrays = getResources().getIntArray(R.array.exam_detail_time_int_array);
        for (int i = 0; i < intArrays.length; i++) {
            mTimeIntList.add(intArrays[i]);
        }
        String[] strArrays = getResources().getStringArray(R.array.exam_detail_time_str_array);
        for (int i = 0; i < strArrays.length; i++) {
            mTimeStrList.add(strArrays[i]);
        }
        timePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Only the first column is used; its index selects from both parallel lists.
                timePosition = options1;
                mExamTime.setText(mTimeStrList.get(options1));
            }
        }).setTitleText(getResources().getString(R.string.exam_detail_select_time))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setCyclic(false, true, true)
                .build();
        timePicker.setPicker(mTimeStrList);

    }

    /**
     * 考试类型的数据
     */
    private void initTypeData() {
        // Two fixed types, in picker order; the label chosen is what gets sent as the type field.
        mExamTypeList.add(getResources().getString(R.string.exam_detail_pop_quiz));
        mExamTypeList.add(getResources().getString(R.string.exam_detail_extracurricular_test));
        typePicker = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                mExamType.setText(mExamTypeList.get(options1));
            }
        }).setTitleText(getResources().getString(R.string.exam_detail_select_type))
                .setContentTextSize(20)
                .setDividerColor(Color.BLUE)
                .setSelectOptions(0)
                .setBgColor(Color.WHITE)
                .isCenterLabel(false)
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setCyclic(false, true, true)
                .build();
        typePicker.setPicker(mExamTypeList);

    }

    /**
     * 界面控件的数据
     */
    private void initData() {
        // Opened before the load thread starts; mHandler closes it when a result message arrives.
        openProgressDialog(getResources().getString(R.string.course_schedule_load_progress_tip_str));
//      加载标题头和题目列表
        new Thread() {
            @Override
            public void run() {
                try {
                    // Course id, test id, lesson ids and time ids are built into the URL query
                    // rather than sent as form fields.
                    String strHead = HttpProvider.postEmptyMessageWithSendStatus("https://exam-server.example/app/courseTest/teacher/add?courseId=" +
                            lesson.getCourse().getId() + "&courseTestId=" + courseTestId + "&lessonsIds=" + lessonsIds + "&timeIds=" + timeIds, AppHandler.getInstance().getSessionValue());
                    if (strHead != null) {
                        // The whole response is kept in addExamDetailModel because the list
                        // message reads its subjects later on the main thread.
                        addExamDetailModel = JsonProvider.parseJson(strHead, AddExamDetailModel.class);
                        courseTest = addExamDetailModel.getData().getCourseTest();

                        // The list and head messages are independent: the list is posted when
                        // there are questions, the head when a course test is present, and the
                        // list message is posted first.
                        if (addExamDetailModel.getData().getSubjects().size() > 0) {
                            Message msgList = new Message();
                            msgList.what = MESSAGE_LIST_SUCCESS;
                            mHandler.sendMessage(msgList);
                        }
                        if (courseTest != null) {
                            Message msgHead = new Message();
                            msgHead.what = MESSAGE_HEAD_SUCCESS;
                            mHandler.sendMessage(msgHead);
                        }
                        // The failure toast is shown only when both the question list and the
                        // course test are missing.
                        if (addExamDetailModel.getData().getSubjects().size() == 0 && courseTest == null) {
                            mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                        }
                    } else {
                        mHandler.sendEmptyMessage(MESSAGE_REQUEST_FAIL);
                    }
                } catch (Exception e) {
                    // On an exception the dialog is closed here and no message is sent to
                    // mHandler.
                    closeProgressDialog();
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 设置中部标题
     */
    private void setHeader() {
        // Uses the shared title bar from the base class: the title and back area are shown, and
        // the back area's text is left empty.
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.questions_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
    }

    /**
     * PopupWindow
     */
    private void initPopWindow() {
        // A new popup is built for each start tap; mPopupWindow always refers to the latest one.
        mPopupWindow = new PopupWindow(getApplicationContext());
        View arrowView = LayoutInflater.from(this).inflate(R.layout.common_dialog_layout, null);
        switchLinearLayout = ((LinearLayout) arrowView.findViewById(R.id.switch_linearlayout));
        popTitle = ((TextView) arrowView.findViewById(R.id.common_dialog_tv_tip));
        popTip = ((TextView) arrowView.findViewById(R.id.switch_linearlayout_tip));
        // The shared dialog layout hides its switch row by default; it is shown here to ask
        // whether questions should be shuffled.
        switchLinearLayout.setVisibility(View.VISIBLE);
        popTitle.setText("是否将题目乱序显示给学生？");
        popTip.setText("是否乱序：");
        aSwitchButton = (Switch) arrowView.findViewById(R.id.people_switch);
        btnCancel = (Button) arrowView.findViewById(R.id.common_dialog_btn_left);
        btnCancel.setOnClickListener(mOnClickListener);
        btnSure = (Button) arrowView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mOnClickListener);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setContentView(arrowView);
        // A transparent background fills the full-screen popup, so the dialog layout supplies its
        // own look.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(false);
        // Focusable with outside touches disabled, so the popup takes key input and is closed only
        // through its buttons or by a successful start.
        mPopupWindow.setFocusable(true);
        // Shown only while the activity is not finishing, centred over the window's decor view.
        if (mPopupWindow != null && !isFinishing()) {
            mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the dialog, but a touch outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        // One dialog is reused: a second open while it is showing only updates the message.
        if (mDialog != null) {
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped while finishing, and only cancels the dialog if it is actually showing.
        if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }
}
