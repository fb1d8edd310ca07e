/*
 * Collects a student's account, name, school, department, major, new mobile number, SMS code and
 * course, then submits them to rebind the account to the new phone. Each server request runs on a
 * new background thread, whose helper method wraps the response in a Message with a WHAT_ code;
 * mHandler receives it on the main thread and updates the pickers, the course list, the countdown
 * or the next screen. Selection is chained: departments are fetched with schoolId and majors with
 * departmentId, and each higher-level choice clears the ones below it. A successful submit opens
 * ChangePasswordActivity for a result, and RESULT_OK from it closes this screen with RESULT_OK as
 * well.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ResetPhoneAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ResetCourseDetail;
import edu.raldavio.hhstutalent.model.ResetDepartmentModel;
import edu.raldavio.hhstutalent.model.ResetMajorModel;
import edu.raldavio.hhstutalent.model.ResetPhoneCode;
import edu.raldavio.hhstutalent.model.ResetPhoneSubmit;
import edu.raldavio.hhstutalent.model.ResetSchoolModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用于学生更换手机登录时，提交资料的界面
 * */
public class ResetPhoneActivity extends ActivityBase {

    /**
     * Message codes shared by the worker-thread helpers and mHandler. WHAT_FAILED carries a
     * response whose description is toasted, while WHAT_ERROR carries no object and shows a fixed
     * error text.
     */
    private static final int WHAT_FAILED = 1;
    private static final int WHAT_ERROR = 2;
    private static final int WHAT_SCHOOL_SUCCESS = 0;
    private static final int WHAT_DEPARTMENT_SUCCESS = 3;
    private static final int WHAT_MAJOR_SUCCESS = 4;
    private static final int WHAT_COURSE_SUCCESS = 5;
    private static final int WHAT_PHONE_CODE_SUCCESS = 6;
    /**
     * WHAT_VERIFY_TIME is the countdown tick: each tick re-posts itself one second later until the
     * count runs out.
     */
    private static final int WHAT_VERIFY_TIME = 7;
    private static final int WHAT_SUBMIT_SUCCESS = 8;
    private static final int WHAT_SUBMIT_ERROR = 9;
    /**
     * Request code for the password screen, matched in onActivityResult. It has the same value as
     * WHAT_FAILED, but request codes and message codes are never compared with each other.
     */
    private static final int RESET_PASSWORD_CODE = 1;
    private ProgressDialog mDialog;
    private EditText mAccountEdt, mName, mNumber, mCode;
    private TextView mSchool, mDepartment, mMajor, mGetCodeBtn, mCheckBtn;
    private OptionsPickerView mSchoolPickView, mDepartmentPickView, mMajorPickView;
    /**
     * Names and ids are parallel lists: index i in a names list belongs to index i in its ids
     * list, so the picker's selected index reads both.
     */
    private List<String> mSchoolNames = new ArrayList<String>();
    private List<Integer> mSchoolIds = new ArrayList<Integer>();
    private List<String> mDepartmentNames = new ArrayList<String>();
    private List<Integer> mDepartmentIds = new ArrayList<Integer>();
    private List<String> mMajorNames = new ArrayList<String>();
    private List<Integer> mMajorIds = new ArrayList<Integer>();
    /**
     * Ids are kept as strings because they go straight into request parameters. They are null
     * before the first choice and become an empty string when a higher-level choice clears them.
     */
    private String schoolId, departmentId, majorId, courseId;
    /**
     * Read from the "account" intent extra in setHeader, which init runs before initView so the
     * account field can be prefilled.
     */
    private String userName;
    private String name;
    private ResetPhoneAdapter mAdapter;
    private ListView mListView;
    /**
     * The same list instance is given to the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private List<ResetCourseDetail.ResetCourseModel.CourseList> mDatas = new ArrayList<ResetCourseDetail.ResetCourseModel.CourseList>();
    /**
     * Seconds left before another SMS code may be requested; the counter starts from 60.
     */
    private int verifyTime = 60;
    /**
     * One listener serves the school, department and major fields, the get-code and check-course
     * buttons, and the header submit button, dispatching on the view id.
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.reset_phone_school) {
                startSchool();
            } else if (id == R.id.reset_phone_department) {
                startDepartment();
            } else if (id == R.id.reset_phone_major) {
                startMajor();
            } else if (id == R.id.reset_phone_getcode) {
                startCode();
            } else if (id == R.id.reset_phone_check) {
                startCheckCourse();
            } else if (id == R.id.common_first_header_tv_do) {
                hideSoftKeyBoard();
                if (!checkReset()) {
                    return;
                }
                //显示提示框
                openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
                //子线程中提交数据
                new Thread() {
                    @Override
                    public void run() {
                        mHandler.sendMessage(sendReset());
                    }
                }.start();
            }
        }
    };
    /**
     * A Handler built without a Looper binds to the thread that creates it, which is the main
     * thread for this field initializer, so every worker result is handled here.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case WHAT_SCHOOL_SUCCESS:
                    // Each result branch first closes the progress dialog that was opened before
                    // its request was started.
                    closeProgressDialog();
                    selectSchool((ResetSchoolModel) msg.obj);
                    break;
                case WHAT_DEPARTMENT_SUCCESS:
                    closeProgressDialog();
                    selectDepartment((ResetDepartmentModel) msg.obj);
                    break;
                case WHAT_MAJOR_SUCCESS:
                    closeProgressDialog();
                    selectMajor((ResetMajorModel) msg.obj);
                    break;
                case WHAT_COURSE_SUCCESS:
                    closeProgressDialog();
                    selectCourse((ResetCourseDetail) msg.obj);
                    break;
                case WHAT_FAILED:
                    closeProgressDialog();
                    BaseResponse obj = (BaseResponse) msg.obj;
                    showToastMessage(obj.getDesc());
                    break;
                case WHAT_ERROR:
                    closeProgressDialog();
                    showToast(R.string.reset_phone_error_str);
                    break;
                case WHAT_PHONE_CODE_SUCCESS:
                    closeProgressDialog();
                    //开始计时
                    showToast(R.string.find_password_verify_send_success_tip);
                    // Pending ticks are removed before restarting, so a second code request cannot
                    // start a second tick chain that would count down twice per second.
                    mHandler.removeMessages(WHAT_VERIFY_TIME);
                    verifyTime = 60;
                    mHandler.sendEmptyMessage(WHAT_VERIFY_TIME);
                    break;
                case WHAT_VERIFY_TIME:
                    // Trace: starting from 60, the first tick shows 59, and the button stays
                    // disabled through 1. The tick that finds verifyTime at 1 re-enables it, so
                    // the wait lasts about 59 seconds.
                    if (verifyTime > 1) {
                        //给出提示
                        verifyTime--;
                        mGetCodeBtn.setEnabled(false);
                        mGetCodeBtn.setText(String.format(getResources().getString(R.string.find_password_verify_time_tip_str), verifyTime));
                        //一秒钟之后
                        mHandler.sendEmptyMessageDelayed(WHAT_VERIFY_TIME, 1000);
                    } else {
                        // Resetting here keeps the next countdown starting from 60 even if it is
                        // started without a WHAT_PHONE_CODE_SUCCESS.
                        verifyTime = 60;
                        mGetCodeBtn.setEnabled(true);
                        mGetCodeBtn.setText(R.string.reset_phone_getcode_str);
                    }
                    break;
                case WHAT_SUBMIT_SUCCESS:
                    closeProgressDialog();
                    ResetPhoneSubmit resetPhoneSubmit = (ResetPhoneSubmit) msg.obj;
                    // Shows the server's message, then moves on to setting a new password for the
                    // same account.
                    showToastMessage(resetPhoneSubmit.getData().getMessageX());
                    Intent intent = new Intent();
                    intent.setClass(ResetPhoneActivity.this, ChangePasswordActivity.class);
                    // changeType 4 selects this flow in the password screen, timeStr is passed
                    // through from the submit response, and userName is taken from the account
                    // field as typed.
                    intent.putExtra("changeType", 4);
                    intent.putExtra("timeStr", resetPhoneSubmit.getData().getTimeStr());
                    intent.putExtra("userName", mAccountEdt.getText().toString());
                    startActivityForResult(intent, RESET_PASSWORD_CODE);
                    break;
                case WHAT_SUBMIT_ERROR:
                    closeProgressDialog();
                    BaseResponse obj2 = (BaseResponse) msg.obj;
                    showToastMessage(obj2.getDesc());
                    // A code of -1 reloads the course list; selectCourse then clears courseId, so
                    // a new course has to be picked before resubmitting.
                    if (obj2.getCode() == -1) {
                        startCheckCourse();
                    }
                    break;
            }
        }
    };

    @Override
    protected void init() {
        setContentView(R.layout.activity_reset_phone_layout);
        super.init();
        // setHeader runs before initView because it reads userName from the intent, and initView
        // writes that value into the account field.
        setHeader();
        initView();
        initProgressDialog();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.reset_phone_listview);

        // The form is inflated as a ListView header, so it scrolls together with the course rows.
        // Because of this, list positions are one higher than mDatas indexes.
        View view = LayoutInflater.from(this).inflate(R.layout.reset_phone_header_view_layout, null, false);
        mAccountEdt = (EditText) view.findViewById(R.id.reset_phone_account);
        mName = (EditText) view.findViewById(R.id.reset_phone_name);
        mSchool = (TextView) view.findViewById(R.id.reset_phone_school);
        mDepartment = (TextView) view.findViewById(R.id.reset_phone_department);
        mMajor = (TextView) view.findViewById(R.id.reset_phone_major);
        mNumber = (EditText) view.findViewById(R.id.reset_phone_number);
        mGetCodeBtn = (TextView) view.findViewById(R.id.reset_phone_getcode);
        mCode = (EditText) view.findViewById(R.id.reset_phone_code);
        mCheckBtn = (TextView) view.findViewById(R.id.reset_phone_check);

        mSchool.setOnClickListener(mOnClickListener);
        mDepartment.setOnClickListener(mOnClickListener);
        mMajor.setOnClickListener(mOnClickListener);
        mGetCodeBtn.setOnClickListener(mOnClickListener);
        mCheckBtn.setOnClickListener(mOnClickListener);

        // The header is added before setAdapter, and the adapter itself only sees mDatas.
        mListView.addHeaderView(view);
        mAdapter = new ResetPhoneAdapter(getApplicationContext(), mDatas);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击头部视图时不处理
                if (position < 1) {
                    return;
                }
                courseId = String.valueOf(mDatas.get(position - 1).getCourse_id());
                // Keeps a single selection: only the tapped course is checked, and every other
                // course is unchecked.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i == position - 1) {
                        mDatas.get(position - 1).setChecked(true);
                    } else {
                        mDatas.get(i).setChecked(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        //设置用户名
        if (userName == null || "".equals(userName)) {
            mAccountEdt.setText("");
        } else {
            mAccountEdt.setText(userName);
        }
    }

    private void setHeader() {
        //顶部导航
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.reset_phone_title_str);

        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.reset_phone_submit_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);

        Intent intent = getIntent();
        // The account passed in by the caller; it is only read here and used for prefilling.
        userName = intent.getStringExtra("account");
    }


    //操作处理
    private Message sendReset() {
        // Runs on a worker thread. Server failure gives WHAT_SUBMIT_ERROR with the response, while
        // a null response or any exception gives WHAT_ERROR with no object.
        Message message = new Message();
        try {
            // departmentId and majorId are sent as they stand, which may be null or an empty
            // string. schoolId is only used to fetch departments and is not sent.
            Map<String, String> map = new HashMap<>();
            map.put("userName", mAccountEdt.getText().toString());
            map.put("name", mName.getText().toString());
            map.put("departmentId", departmentId);
            map.put("majorId", majorId);
            map.put("courseId", courseId);
            map.put("mobile", mNumber.getText().toString());
            map.put("code", mCode.getText().toString());
            ResetPhoneSubmit submit = AppHandler.getInstance().sendResetPhont(map);
            if (submit != null) {
                if (submit.isDone()) {
                    message.what = WHAT_SUBMIT_SUCCESS;
                    message.obj = submit;
                } else {
                    message.what = WHAT_SUBMIT_ERROR;
                    message.obj = submit;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    //检查是否满足条件
    private boolean checkReset() {
        //检查网络状态
        if (!checkNetwork()) {
            showToast(R.string.find_password_network_error_str);
            return false;
        }
        //检查输入内容
        if (Utils.isNull(mAccountEdt) || Utils.isBlank(mAccountEdt.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_account_empty_str);
            return false;
        }

        if (Utils.isNull(mName) || Utils.isBlank(mName.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_name_empty_str);
            return false;
        }

        // School and department are checked by the text shown in their fields, which the picker
        // callbacks set together with the ids.
        if (Utils.isTextViewNull(mSchool) || Utils.isBlank(mSchool.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_school_select_str);
            return false;
        }
        if (Utils.isTextViewNull(mDepartment) || Utils.isBlank(mDepartment.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_department_select_str);
            return false;
        }
        if (Utils.isNull(mNumber) || Utils.isBlank(mNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_moblie_empty_str);
            return false;
        }
        if (Utils.isNull(mCode) || Utils.isBlank(mCode.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.reset_phone_message_code_empty_str);
            return false;
        }
        // The format check uses the raw code text, whereas the blank check above uses the text
        // with spaces removed.
        if (!Utils.isVerifyCode(mCode.getText().toString())) {
            showToast(R.string.bind_phone_verify_code_error_str);
            return false;
        }

        //课程列表
        if (TextUtils.isEmpty(courseId)) {
            showToast(R.string.reset_phone_course_empty_str);
            return false;
        }
        return true;
    }

    //初始化进度条
    private void initProgressDialog() {
        //显示提示框
        mDialog = new ProgressDialog(this);
        // The dialog can be dismissed with the back key but not by touching outside it.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    //打开进度框
    private void openProgressDialog(String tip) {
        // If the dialog is already showing, only its message changes, so overlapping requests
        // share one dialog.
        if (mDialog != null) {
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    //关闭进度框
    private void closeProgressDialog() {
        // Nothing is cancelled once the activity is finishing, so a late worker result does not
        // touch the dialog of a closing screen.
        if (!isFinishing() && mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    //查询该用户的课程
    private void startCheckCourse() {
        //取消软键盘
        hideSoftKeyBoard();
        // Only the account is needed to look up the courses; the text is not trimmed here.
        if (TextUtils.isEmpty(mAccountEdt.getText())) {
            showToastMessage(getResources().getString(R.string.reset_phone_account_empty_str));
            return;
        }
        //显示加载框
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getCourse());
            }
        }.start();
    }

    /**
     * Same result mapping as the other helpers: COURSE_SUCCESS on done, FAILED with the response
     * otherwise, and ERROR on null or on an exception.
     */
    private Message getCourse() {
        Message message = new Message();
        try {
            ResetCourseDetail checkCourse = AppHandler.getInstance().getCourse(mAccountEdt.getText().toString());
            if (checkCourse != null) {
                if (checkCourse.isDone()) {
                    message.what = WHAT_COURSE_SUCCESS;
                    message.obj = checkCourse;
                } else {
                    message.what = WHAT_FAILED;
                    message.obj = checkCourse;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    /**
     * 发送验证码
     */
    private void startCode() {
        hideSoftKeyBoard();
        //验证形式合理性
        if (!checkVerify()) {
            return;
        }
        // Focus goes back to the number field so the keyboard and input stay on the phone entry.
        mNumber.requestFocus();
        //显示提示框
        openProgressDialog(getResources().getString(R.string.find_password_verify_msg_str));
        //子线程中请求验证码
        new Thread() {
            @Override
            public void run() {
                // The number is sent with spaces removed, which is the same form that checkVerify
                // validated.
                mHandler.sendMessage(sendVerify(mNumber.getText().toString().replaceAll(" ", "")));
            }
        }.start();
    }

    //发送验证码操作处理
    private Message sendVerify(String number) {
        Message message = new Message();
        try {
            ResetPhoneCode phoneCode = AppHandler.getInstance().getPhoneCode(number);
            if (phoneCode != null) {
                if (phoneCode.isDone()) {
                    message.what = WHAT_PHONE_CODE_SUCCESS;
                    message.obj = phoneCode;
                } else {
                    message.what = WHAT_FAILED;
                    message.obj = phoneCode;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    //检查是否满足条件
    private boolean checkVerify() {
        //检查网络状态
        if (!checkNetwork()) {
            showToast(R.string.find_password_network_error_str);
            return false;
        }
        if (Utils.isNull(mNumber) || Utils.isBlank(mNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.find_password_verify_phone_empty_str);
            return false;
        } else if (!Utils.isPhoneNums(mNumber.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.find_password_verify_phone_error_str);
            return false;
        }
        return true;
    }

    //专业详情
    private void startMajor() {
        // When offline, clickBefore shows the network toast and skips the dialog, and this second
        // checkNetwork stops the request, so nothing stays open.
        clickBefore();
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getMajor());
            }
        }.start();
    }

    private Message getMajor() {
        Message message = new Message();
        try {
            // departmentId is null before any department is chosen and an empty string after the
            // school has changed.
            ResetMajorModel major = AppHandler.getInstance().getMajor(departmentId);
            if (major != null) {
                if (major.isDone()) {
                    message.what = WHAT_MAJOR_SUCCESS;
                    message.obj = major;
                } else {
                    message.what = WHAT_FAILED;
                    message.obj = major;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    //系部详情
    private void startDepartment() {
        clickBefore();
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getDepartment());
            }
        }.start();
    }

    private Message getDepartment() {
        Message message = new Message();
        try {
            // The department list depends on the school chosen last; schoolId is null until a
            // school has been picked.
            ResetDepartmentModel department = AppHandler.getInstance().getDepartment(schoolId);
            if (department != null) {
                if (department.isDone()) {
                    message.what = WHAT_DEPARTMENT_SUCCESS;
                    message.obj = department;
                } else {
                    message.what = WHAT_FAILED;
                    message.obj = department;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    //学校详情
    private void startSchool() {
        clickBefore();
        if (!checkNetwork()) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(getSchool());
            }
        }.start();
    }

    private Message getSchool() {
        Message message = new Message();
        try {
            ResetSchoolModel school = AppHandler.getInstance().getSchool();
            if (school != null) {
                if (school.isDone()) {
                    message.what = WHAT_SCHOOL_SUCCESS;
                    message.obj = school;
                } else {
                    message.what = WHAT_FAILED;
                    message.obj = school;
                }
            } else {
                message.what = WHAT_ERROR;
            }
        } catch (AppException e) {
            e.printStackTrace();
            message.what = WHAT_ERROR;
        }
        return message;
    }

    /**
     * 取消软键盘
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // caught, so hiding the keyboard then has no effect.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //检查是否满足条件
    private boolean checkBeforeUpsert() {
        //检查网络状态
        if (!checkNetwork()) {
            showToast(R.string.visitor_regist_network_error_str);
            return false;
        }
        return true;
    }

    /**
     * 点击之前，隐藏软键盘，检测网络状态，显示进度提示框
     */
    private void clickBefore() {
        // Each step happens in turn: hide the keyboard, check the network, then show the progress
        // dialog only if the check passed.
        hideSoftKeyBoard();
        if (!checkBeforeUpsert()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
    }

    private void selectCourse(ResetCourseDetail course) {
        // courseId is cleared together with the rows, so an id from an earlier list cannot be
        // submitted after a reload. An empty list leaves only the form header.
        mDatas.clear();
        courseId = null;
        if (course.getData().getCourseList().size() > 0) {
            mDatas.addAll(course.getData().getCourseList());
        }
        mAdapter.notifyDataSetChanged();
    }

    private void selectMajor(ResetMajorModel major) {
        mMajorNames.clear();
        mMajorIds.clear();
        // With no majors nothing is shown. Otherwise a new picker is built on each load,
        // preselects index 0 and does not wrap around.
        if (major.getData().size() > 0) {
            for (int i = 0; i < major.getData().size(); i++) {
                mMajorNames.add(major.getData().get(i).getName());
                mMajorIds.add(major.getData().get(i).getId());
            }
            mMajorPickView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mMajor.setText(mMajorNames.get(options1));
                    majorId = String.valueOf(mMajorIds.get(options1));
                }
            }).setTitleText(getResources().getString(R.string.reset_phone_major_select_str)).setContentTextSize(20)
                    .setDividerColor(Color.BLUE)
                    .setSelectOptions(0)
                    .setBgColor(Color.WHITE)
                    .isCenterLabel(false)
                    .setBackgroundId(0x66000000) //设置外部遮罩颜色
                    .setCyclic(false, false, false)
                    .build();
            mMajorPickView.setPicker(mMajorNames);
            mMajorPickView.show();
        }
    }

    private void selectDepartment(ResetDepartmentModel department) {
        mDepartmentNames.clear();
        mDepartmentIds.clear();
        if (department.getData().size() > 0) {
            for (int i = 0; i < department.getData().size(); i++) {
                mDepartmentNames.add(department.getData().get(i).getName());
                mDepartmentIds.add(department.getData().get(i).getId());
            }
            mDepartmentPickView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mDepartment.setText(mDepartmentNames.get(options1));
                    // Majors belong to a department, so choosing a department clears the major
                    // text and its id.
                    mMajor.setText("");
                    majorId = "";
                    departmentId = String.valueOf(mDepartmentIds.get(options1));
                }
            }).setTitleText(getResources().getString(R.string.reset_phone_department_select_str)).setContentTextSize(20)
                    .setDividerColor(Color.BLUE)
                    .setSelectOptions(0)
                    .setBgColor(Color.WHITE)
                    .isCenterLabel(false)
                    .setBackgroundId(0x66000000) //设置外部遮罩颜色
                    .setCyclic(false, false, false)
                    .build();
            // The picker is built from the freshly filled names list, and its callback reads the
            // ids list at the same index.
            mDepartmentPickView.setPicker(mDepartmentNames);
            mDepartmentPickView.show();
        }
    }

    private void selectSchool(ResetSchoolModel school) {
        mSchoolNames.clear();
        mSchoolIds.clear();
        if (school.getData().size() > 0) {
            for (int i = 0; i < school.getData().size(); i++) {
                mSchoolNames.add(school.getData().get(i).getName());
                mSchoolIds.add(school.getData().get(i).getId());
            }
            mSchoolPickView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    mSchool.setText(mSchoolNames.get(options1));
                    mDepartment.setText("");
                    mMajor.setText("");
                    departmentId = "";
                    majorId = "";
                    schoolId = String.valueOf(mSchoolIds.get(options1));
                }
            }).setTitleText(getResources().getString(R.string.reset_phone_school_select_str)).setContentTextSize(20)
                    .setDividerColor(Color.BLUE)
                    .setSelectOptions(0)
                    .setBgColor(Color.WHITE)
                    .isCenterLabel(false)
                    .setBackgroundId(0x66000000) //设置外部遮罩颜色
                    .setCyclic(false, false, false)
                    .build();
            // Like the other pickers, this one is only shown when the server returned at least one
            // school.
            mSchoolPickView.setPicker(mSchoolNames);
            mSchoolPickView.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Drop pending countdown ticks so they do not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        // Removes every pending message, including countdown ticks and any result that arrives
        // late.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the password screen closes this screen and passes RESULT_OK on; any
        // other result keeps the user here.
        if (requestCode == RESET_PASSWORD_CODE) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
