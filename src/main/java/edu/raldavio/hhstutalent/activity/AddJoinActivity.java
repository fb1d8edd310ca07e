/*
 * Screen for adding students to a lesson's roll-call list and removing them from it. On start it
 * loads the roll-call on a background thread and shows only entries marked Normal. Typing a
 * student number and tapping save looks the student up, asks for confirmation in a popup, then
 * sends an add request; the adapter's remove callback also asks for confirmation before sending a
 * removal. Each network call runs on a plain Thread that builds a Message and posts it to
 * mHandler, which updates the shared attends list and adapter on the UI thread and then closes the
 * progress dialog.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AttendStudentAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.AttendType;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.RequestUser;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class AddJoinActivity extends ActivityBase {

    /**
     * Message what codes posted to mHandler. The roll-call codes 26 to 30, the operation codes 1
     * to 3 and the profile codes 4 to 6 are all distinct, so one handleMessage switch can route
     * every worker's result.
     */
    private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS = 26;//获取点名册成功，并且点名册中有学生。
    private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL = 27;//获取点名册成功，但点名册中无学生。
    private final int WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO = 28;//点名册请求失败。
    private final int WHAT_LESSON_ATTENDS_RESPONSE_NULL = 29;//点名册实体为null。
    private final int WHAT_LESSON_ATTENDS_EXCEPTION = 30;//获取点名册过程产生异常。

    /**
     * The values 1 and 2 also serve as job codes. operateAttend is called with the SUCCESS value
     * to add a student and the FAILED value to remove one, and sendOperate copies that job into
     * arg2 so the handler can tell the two apart.
     */
    private final int WHAT_OPERATE_ATTENDS_SUCCESS = 1;//操作成功
    private final int WHAT_OPERATE_ATTENDS_FAILED = 2;//操作失败
    private final int WHAT_OPERATE_ATTENDS_ERROR = 3;//操作的过程中出现异常

    private final int WHAT_PROFILE_SUCCESS = 4;//学生信息获取成功
    private final int WHAT_PROFILE_FAILED = 5;//学生信息获取失败
    private final int WHAT_PROFILE_ERROR = 6;//学生信息获取发生异常

    /**
     * One confirmation popup is shared by add and remove. Between setDialogView and the click
     * handler, btnSure carries the pending UserModel or LessonAttendModel as its tag.
     */
    private PopupWindow pop;
    private TextView popTip;
    private Button btnSure;

    private ProgressDialog mDialog;

    private TextView mTvFinish;
    private TextView mTvSave;
    private EditText mEdtNumber;
    private ListView mStudentView;
    private RelativeLayout mRlytRoot;

    private AttendStudentAdapter adapter;//列表适配器
    private List<LessonAttendModel> attendList;//当前课程点名单
    /**
     * Backing list handed to the adapter in setListView. It is only cleared and appended in place,
     * never reassigned, because the adapter keeps this same instance.
     */
    private List<LessonAttendModel> attends;//显示列表数据源
    private LessonModel curLesson;//当前课程
    /**
     * Sent as a roll-call id or as a lesson id, depending on whether curLesson is special. -1
     * means the intent carried none, and then the load request sets no id at all.
     */
    private int rollCallId = -1;//点名册id

    private GestureDetector mGestureDetector;//手势

    @Override
    protected void onPause() {
        // Both windows are dismissed here so neither stays shown over a paused screen.
        closeProgressDialog();
        closeDialog();
        super.onPause();
    }

    @Override
    protected void init() {
        // The layout is set first because the findViewById calls in initView and the header setup
        // need the inflated views.
        setContentView(R.layout.activity_add_join_layout);
        super.init();
        setHeader();
        initView();
        initPopupDialog();
        initProgressDialog();
        // setListView creates attends and the adapter before getLessonAttends starts the load that
        // fills them. The popup and progress dialogs are built earlier because the load opens the
        // progress dialog at once.
        setListView();
        getLessonAttends();
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.add_join_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // These casts are unchecked. curLesson must be present in the intent, since both request
        // builders call getSpecial on it.
        attendList = (List<LessonAttendModel>) getIntent().getSerializableExtra("attendList");
        rollCallId = getIntent().getIntExtra("rollCallId", -1);
        curLesson = (LessonModel) getIntent().getSerializableExtra("lesson");
    }

    private void initView() {
        mTvFinish = (TextView) findViewById(R.id.add_join_tv_finish);
        mStudentView = (ListView) findViewById(R.id.add_join_lv_students);
        mRlytRoot = (RelativeLayout) findViewById(R.id.add_join_rlyt_root);
        mTvFinish.setOnClickListener(mOnClickListener);
        mRlytRoot.setOnTouchListener(mOnTouchListener);
        // Fed only through mOnTouchListener on the root layout, so taps elsewhere never reach it.
        mGestureDetector = new GestureDetector(this, mOnGestureListener);
    }
    //设置列表
    private void setListView() {
        attends = new ArrayList<LessonAttendModel>();
        adapter = new AttendStudentAdapter(this, attends, R.layout.add_join_lv_students_item_layout);
        adapter.setOnRemoveItemListener(mOnRemoveItemListener);
        // The footer holding the number field and save button is added before setAdapter, the
        // order older Android versions require for ListView footers.
        setFooterView();
        mStudentView.setAdapter(adapter);
    }

    private void setFooterView() {
        View v = LayoutInflater.from(this).inflate(R.layout.add_join_footer_layout, null, false);
        mTvSave = (TextView) v.findViewById(R.id.add_join_tv_save);
        mEdtNumber = (EditText) v.findViewById(R.id.add_join_edt_number);
        // Input passes through Utils.emojiFilter, and the student number is capped at 32
        // characters.
        mEdtNumber.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mTvSave.setOnClickListener(mOnClickListener);
        mStudentView.addFooterView(v);
    }

    //初始化popupwindow dialog显示
    private void initPopupDialog() {
        View v = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        View btnCancel = v.findViewById(R.id.common_dialog_btn_left);
        btnCancel.setOnClickListener(mPopupClickListener);
        btnSure = (Button) v.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) v.findViewById(R.id.common_dialog_tv_tip);
        // touchListener and keyListener are passed in, so an outside touch or a Back or Menu key
        // press dismisses the popup.
        pop = PopupDialog.getFullPopup(v, touchListener, keyListener);
    }

    //打开dialog
    private void openDialog(Object obj, Boolean flag) {
        // Nothing happens if the screen is inactive or finishing. Otherwise the call toggles: a
        // popup already showing is dismissed without the new content being shown.
        if (getActiveState() && !this.isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                //获取dialog view;
                setDialogView(obj, flag);
                //显示dialog
                pop.showAtLocation((View) findViewById(R.id.add_join_llyt_header_layout), Gravity.CENTER, 0, 0);
            }
        }
    }

    //设置popup dialog内容
    private void setDialogView(Object obj, Boolean flag) {
        // flag true means obj is a LessonAttendModel to remove and gets the fixed removal prompt.
        // flag false means obj is a UserModel from the profile lookup, whose name is formatted
        // into the add prompt. Either way obj becomes btnSure's tag, which mPopupClickListener
        // later reads by type.
        if (flag) {
            popTip.setText(R.string.common_dialog_remove_join_tip_str);
        } else {
            UserModel user = (UserModel) obj;
            popTip.setText(String.format(getResources().getString(R.string.common_dialog_input_student_tip_str), user.getName()));
        }
        btnSure.setTag(obj);
    }

    //关闭dialog
    private void closeDialog() {
        if (null != pop && pop.isShowing()) {
            pop.dismiss();
        }
    }

    //初始化progress dialog
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Back can cancel the spinner, but an outside touch cannot. Cancelling does not stop the
        // worker thread, whose message is still handled.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    //打开progress dialog
    private void openProgressDialog(String tip) {
        // One dialog is reused for every request. Its message is replaced, and show is called only
        // if it is not already visible, so overlapping requests share it.
        if (null != mDialog) {
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    //关闭progress dialog
    private void closeProgressDialog() {
        if (!this.isFinishing()) {
            if (null != mDialog && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    //隐藏自带键盘
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed, so the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //添加加退课保存
    private Boolean checkAdd() {
        hideSoftKeyBoard();
        // The number counts as empty when the field is null or the text is blank after spaces are
        // removed; for example '   ' gives the empty-input toast. The duplicate check then
        // compares the text exactly as typed, spaces included.
        if (!Utils.isNull(mEdtNumber) && !Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            //查重
            if (checkExist(mEdtNumber.getText().toString())) {
                showToast(R.string.add_join_student_exist_str);
                return false;
            }
            return true;
        } else {
            showToast(R.string.add_join_input_number_empty_str);
            return false;
        }
    }

    //账号查重
    private boolean checkExist(String scholId) {
        boolean flag = false;
        // Linear scan of attends by school id. An empty list yields false.
        for (LessonAttendModel model : attends) {
            if (model.getStudent().getSchoolId().equals(scholId)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v.getId() == R.id.add_join_rlyt_root) {
                return mGestureDetector.onTouchEvent(event);
            }
            return false;
        }

    };
    //添加加退课手势
    private GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Focus moves to the root so the number field loses it before the keyboard is hidden.
            mRlytRoot.requestFocus();
            hideSoftKeyBoard();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent motionEvent) {
            // Returning true from onDown lets the detector keep following the gesture, so
            // onSingleTapUp can be reached.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
            // Flings and scrolls on the root are consumed and do nothing.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {
        }

        @Override
        public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v,
                                float v1) {
            return true;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {
        }
    };

    //操作结果
    private void operateAttendsResult(boolean exception, int code, int what, Object obj) {
        // what is the job code from arg2: 1 add, 2 remove, 3 roll-call load. With exception true,
        // only the job picks the message.
        if (exception) {
            switch (what) {
                case 1://添加加课
                    showToast(R.string.add_join_insert_attend_error_tip);

                    break;
                case 2://删除课程
                    showToast(R.string.add_join_remove_attend_error_tip);
                    break;
                case 3://自定义错误
                    showToast(R.string.add_join_lesson_attends_error_tip);
                    break;
            }
        } else {
            switch (what) {
                case 1://添加加课
                    // For an add, server codes 1007 and 2001 get fixed messages, 2011 shows the
                    // text passed in obj if there is any, and any other code falls back to the
                    // generic add error. Removals and job 3 ignore code.
                    switch (code) {
                        case 1007://当前账号已经在该课程上课
                            showToast(R.string.add_join_student_course_repeat_tip);
                            break;
                        case 2001://查无此人
                            showToast(R.string.add_join_student_not_exist_tip);
                            break;
                        case 2011:
                            if (null != obj) {
                                showToastMessage((String) obj);
                            }
                            break;
                        default:
                            showToast(R.string.add_join_insert_attend_error_tip);
                            break;
                    }
                    break;
                case 2://删除课程
                    showToast(R.string.add_join_remove_attend_error_tip);
                    break;
                case 3://自定义错误
                    showToast(R.string.add_join_lesson_attends_error_tip);
                    break;
            }
        }
    }

    //删除回调监听
    OnRemoveItemListener mOnRemoveItemListener = new OnRemoveItemListener() {
        @Override
        public void onRemoveItem(Object o, int code, Object obj) {
            // Only the third argument is used. When it is non-null it becomes the pending removal
            // and is confirmed in the popup rather than sent at once.
            if (null != obj) {
                hideSoftKeyBoard();
                openDialog(obj, true);
            }
        }
    };

    //操作成功，更新操作数据。
    private void operateAttendsSuccess(LessonAttendModel attend, int what) {
        // A null attend returns early, so no toast is shown and no reload is enabled.
        if (null == attend) {
            return;
        }
        switch (what) {
            case 1://添加加课
                attends.add(attend);
                adapter.notifyDataSetChanged();
                showToast(R.string.add_join_insert_attend_success_tip);
                break;
            case 2://删除课程
                // The match is by school id, not by object identity, so the attend returned by the
                // server need not be the instance in the list. Breaking right after remove stops
                // the for-each before it advances over the changed list, which would otherwise
                // throw ConcurrentModificationException.
                for (LessonAttendModel model : attends) {
                    if (model.getStudent().getSchoolId().equals(attend.getStudent().getSchoolId())) {
                        attends.remove(model);
                        adapter.notifyDataSetChanged();
                        showToast(R.string.add_join_remove_attend_success_tip);
                        break;
                    }
                }
                break;
        }
        // After an add or remove that returned an attend, reload is enabled through AppHandler for
        // keys 6, 26, 8, 7 and 9. Key 30 gets a message whose arg1 is 5.
        AppHandler.getInstance().enableReload(null, 6);
        AppHandler.getInstance().enableReload(null, 26);
        AppHandler.getInstance().enableReload(null, 8);
        AppHandler.getInstance().enableReload(null, 7);
        AppHandler.getInstance().enableReload(null, 9);
        Message msg = new Message();
        msg.arg1 = 5;
        AppHandler.getInstance().enableReload(msg, 30);
    }
    //查询点名册回调
    private void searchAttendsSuccess(List<LessonAttendModel> models) {
        // A null list leaves the display untouched. Otherwise the list is rebuilt with Normal
        // entries only; for example, Normal, Absent, Normal shows two rows.
        if (null != models) {
            attends.clear();
            for (LessonAttendModel attend : models) {
                if (attend.getAttend() == AttendType.Normal) {
                    attends.add(attend);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    //查询失败回调（ code--> 2001: 查无此人）
    private void searchProfileResult(boolean exception, int code) {
        if (exception) {
            showToast(R.string.add_join_search_student_profile_error_tip);
        } else {
            switch (code) {
                case 2001://提示查无此人
                    showToast(R.string.add_join_student_not_exist_tip);
                    break;
                default:
                    showToast(R.string.add_join_search_student_profile_error_tip);
                    break;
            }
        }
    }

    //开启dialog显示个人信息
    private void searchProfileSuccess(UserModel user) {
        // Opens the popup in add mode. A null user shows nothing.
        if (null != user) {
            openDialog(user, false);
        }
    }

    //请求接口数据
    private RequestLesson makeLessonAttendsRequest() {
        RequestLesson params = new RequestLesson();
        // With rollCallId 12, a special lesson sends roll-call id 12 and any other lesson sends
        // lesson id 12. At -1 neither is set, and only the special flag goes out.
        if (-1 != rollCallId) {
            if (curLesson.getSpecial()) {
                params.setRellcallId(rollCallId);
            } else {
                params.setLessonId(rollCallId);
            }
        }
        params.setSpecial(curLesson.getSpecial());
        return params;
    }

    //点名册
    private boolean checkLessonAttends() {
        // Only this check shows a toast when offline. The add, remove and profile paths return
        // silently.
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    //请求数据
    private RequestLesson makeModifyRequest(AttendType flag, String code) {
        RequestLesson params = new RequestLesson();
        // A special lesson sends the code as a school code, along with the special flag and the
        // roll-call id. Otherwise the code is parsed as an integer student id and paired with the
        // lesson id. A non-numeric code makes Integer.valueOf throw, which sendOperate reports as
        // an operation error.
        if (curLesson.getSpecial()) {
            params.setSchoolCode(code);
            params.setSpecial(curLesson.getSpecial());
            params.setRellcallId(rollCallId);
            params.setAttendType(flag);
        } else {
            params.setStudent_id(Integer.valueOf(code));
            params.setLessonId(rollCallId);
            params.setAttendType(flag);
        }
        return params;
    }

    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left button only closes the popup. The right button acts on btnSure's tag, then
            // closes the popup in every case.
            switch (v.getId()) {
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;
                case R.id.common_dialog_btn_right:
                    if (null != v.getTag()) {
                        if (v.getTag() instanceof LessonAttendModel) {
                            LessonAttendModel attend = (LessonAttendModel) v.getTag();
                            // Special lessons identify the student by school id, others by numeric
                            // id turned into text, matching what makeModifyRequest expects in each
                            // branch.
                            if (curLesson.getSpecial()) {
                                operateAttend(WHAT_OPERATE_ATTENDS_FAILED, AttendType.Absent, attend.getStudent().getSchoolId());//删除
                            } else {
                                operateAttend(WHAT_OPERATE_ATTENDS_FAILED, AttendType.Absent, String.valueOf(attend.getStudent().getId()));//删除
                            }
                        } else if (v.getTag() instanceof UserModel) {
                            UserModel user = (UserModel) v.getTag();
                            if (curLesson.getSpecial()) {
                                operateAttend(WHAT_OPERATE_ATTENDS_SUCCESS, AttendType.Normal, user.getSchoolId());//添加
                            } else {
                                operateAttend(WHAT_OPERATE_ATTENDS_SUCCESS, AttendType.Normal, String.valueOf(user.getId()));//添加
                            }
                        }
                    }
                    closeDialog();
                    break;
            }
        }
    };

    /**
     * 触摸屏幕关闭窗口
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A touch outside the popup closes it and consumes the event.
            if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
                closeDialog();
                return true;// true: 关闭pop
            }
            return false; // false: 不关闭
        }
    };

    /**
     * 触摸按键关闭窗口
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts on key down only. The matching key up falls through to false.
            if (KeyEvent.ACTION_DOWN == event.getAction()) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;// true: 关闭pop
                }
            }
            return false;
        }
    };

    //接口请求;WHAT_OPERATE_ATTENDS_SUCCESS 添加 WHAT_OPERATE_ATTENDS_FAILED 删除
    private void operateAttend(int what, AttendType flag, String code) {
        // Any what other than the add and remove job codes does nothing.
        switch (what) {
            case WHAT_OPERATE_ATTENDS_SUCCESS:
                operateAttendStudent(WHAT_OPERATE_ATTENDS_SUCCESS, flag, code);
                break;
            case WHAT_OPERATE_ATTENDS_FAILED:
                operateAttendStudent(WHAT_OPERATE_ATTENDS_FAILED, flag, code);
                break;
        }
    }

    //获取点名册数据
    private void getLessonAttends() {
        if (!checkLessonAttends()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The worker only builds a Message. All view changes wait for mHandler on the main thread.
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(searchLessonAttends());
            }
        }.start();
    }

    //handler回调处理
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取点名册。完成
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS:
                    //将点名册显示在页面
                    searchAttendsSuccess((List<LessonAttendModel>) msg.obj);
                    break;
                //获取点名册。完成。点名册为空。
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL:
                    showToast(R.string.common_response_list_data_null_str);
                    break;
                //获取点名册。请求失败。
                case WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO:
                    // Each cast here relies on the obj type set by the worker for that code: a
                    // response for the failure codes, a list or model for the successes.
                    showToastMessage(((ResponseLessonAttend) msg.obj).getDesc());
                    break;
                //获取点名册。完成。ResponseLessonAttend为null。
                case WHAT_LESSON_ATTENDS_RESPONSE_NULL:
                    showToast(R.string.add_join_lesson_attends_error_tip);
                    break;
                //获取点名册。失败。
                case WHAT_LESSON_ATTENDS_EXCEPTION:
                    showToast(R.string.add_join_lesson_attends_error_tip);
                    break;
                //发送操作。成功
                case WHAT_OPERATE_ATTENDS_SUCCESS:
                    // arg2 carries the job, so success is applied as an add or a removal.
                    operateAttendsSuccess((LessonAttendModel) msg.obj, msg.arg2);
                    break;
                //发送操作。失败
                case WHAT_OPERATE_ATTENDS_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                //发送操作。异常
                case WHAT_OPERATE_ATTENDS_ERROR:
                    // Code 0 is passed because exception true picks the message by job alone.
                    operateAttendsResult(true, 0, msg.arg2, null);
                    break;
                //获取学生信息。成功。
                case WHAT_PROFILE_SUCCESS:
                    searchProfileSuccess((UserModel) msg.obj);
                    break;
                //获取学生信息失败。完成
                case WHAT_PROFILE_FAILED:
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                //获取学生信息失败。失败
                case WHAT_PROFILE_ERROR:
                    searchProfileResult(true, 0);
                    break;
            }
            // Every message, whatever its code, ends by closing the progress dialog opened before
            // its thread started.
            closeProgressDialog();
        }
    };

    //接口。获取点名册数据
    private Message searchLessonAttends() {
        Message msg = new Message();
        try {
            //请求点名册数据
            RequestLesson params = makeLessonAttendsRequest();
            //获取到的点名册数据
            ResponseLessonAttend result = AppHandler.getInstance().searchLessonAttend(params);
            //返回数据不为空，
            if (null != result) {
                if (result.isDone()) {
                    // A done response with a null or empty list becomes code 27, not success.
                    // searchAttendsSuccess therefore only sees non-empty lists, and the current
                    // rows stay as they were.
                    if (null != result.getAttends() && result.getAttends().size() > 0) {
                        msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS;
                        msg.obj = result.getAttends();
                    } else {
                        msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = result;
                }
            } else {
                msg.what = WHAT_LESSON_ATTENDS_RESPONSE_NULL;
            }
        } catch (Exception e) {
            // Any exception during request building or the call becomes code 30.
            msg.what = WHAT_LESSON_ATTENDS_EXCEPTION;
        }
        return msg;
    }

    //接口。操作方法
    private void operateAttendStudent(final int what, final AttendType flag, final String code) {
        // Without network this returns with no toast and no progress dialog.
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(sendOperate(what, flag, code));
            }
        }.start();
    }

    //接口。添加加退课
    private Message sendOperate(int job, AttendType flag, String code) {
        Message msg = new Message();
        // The job is set before the try, so even an error message carries it to
        // operateAttendsResult.
        msg.arg2 = job;
        try {
            //请求数据
            RequestLesson params = makeModifyRequest(flag, code);
            //获取到的当前课程的点到学生
            ResponseLessonAttend result = AppHandler.getInstance().modifyStudentAttend(params);
            //不为空
            if (null != result) {
                if (result.isDone()) {
                    msg.what = WHAT_OPERATE_ATTENDS_SUCCESS;
                    // On success obj is the single attend changed by the server, which may be
                    // null.
                    msg.obj = result.getAttend();
                } else {
                    msg.what = WHAT_OPERATE_ATTENDS_FAILED;
                    msg.obj = result;
                }
            } else {
                msg.what = WHAT_OPERATE_ATTENDS_ERROR;
            }
        } catch (AppException e) {
            // Both catch blocks produce the same error code.
            msg.what = WHAT_OPERATE_ATTENDS_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_OPERATE_ATTENDS_ERROR;
        }
        return msg;
    }

    //接口。点击保存 查询学生
    private void getStudentProfile(final String code) {
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.add_join_search_student_profile_progress_tip_str));
        new Thread() {
            @Override
            public void run() {
                mHandler.sendMessage(searchStudentProfile(code));
            }
        }.start();
    }

    //接口。查询学生
    private Message searchStudentProfile(String code) {
        Message msg = new Message();
        try {
            //请求数据
            RequestUser params = new RequestUser();
            // code is the number exactly as typed, spaces included.
            params.setStudentCode(code);
            //查询学生
            ResponseLogin result = AppHandler.getInstance().getStudentProfile(params);
            if (null != result) {
                if (result.isDone()) {
                    msg.what = WHAT_PROFILE_SUCCESS;
                    // A done response may still carry a null user; searchProfileSuccess then shows
                    // nothing.
                    msg.obj = result.getUser();
                } else {
                    msg.what = WHAT_PROFILE_FAILED;
                    msg.obj = result;
                }
            } else {
                msg.what = WHAT_PROFILE_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_PROFILE_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_PROFILE_ERROR;
        }
        return msg;
    }
    //添加加退课点击事件
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeated taps are dropped before any request starts.
            if (Utils.isFastDoubleClick()) return;
            switch (v.getId()) {
                case R.id.add_join_tv_finish:
                    onBackPressed();
                    break;
                case R.id.add_join_tv_save:
                    // Saving only starts the profile lookup. The add request is sent after the
                    // user confirms the popup.
                    if (checkAdd()) {
                        //获取学生信息
                        getStudentProfile(mEdtNumber.getText().toString());
                    }
                    break;
            }
        }
    };
}
