/*
 * Runs a screen where a teacher manages the non-normal attendance records of one lesson's roll
 * call: listing them, adding a student by number, removing one, and changing a record's status. On
 * start, init reads the lesson and roll call id from the intent, builds the list with a footer
 * input row, and fetches the attendance list on a worker thread. Every network call runs on its
 * own thread and returns a Message whose what code tells mHandler, on the UI thread, which result
 * method to call. Adding goes: checkAdd, profile lookup, a confirmation popup whose confirm button
 * carries the target object as its tag, then operateAbsent with option 1. Removing uses option 2
 * and changing uses option 3; both go through the same popup or the picker result. The absents
 * list, the picker index kept as mLlytReason's tag, and curLesson.getSpecial() are state that
 * these paths share.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AbsendStudentAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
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

/**
 * 管理课程的缺勤学生：添加、移除和修改学生的考勤状态
 */
public class AddAbsentActivity extends ActivityBase {
    /**
     * Message codes for the attendance-list fetch. All three groups on these lines share the one
     * mHandler, so their values (26 to 30, 1 to 3, 4 to 6) must stay distinct from each other.
     */
    private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS = 26, WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL = 27,
            WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO = 28, WHAT_LESSON_ATTENDS_RESPONSE_NULL = 29, WHAT_LESSON_ATTENDS_EXCEPTION = 30;
    private final int WHAT_OPERATE_ABSENTS_SUCCESS = 1, WHAT_OPERATE_ABSENTS_FAILED = 2, WHAT_OPERATE_ABSENTS_ERROR = 3;
    private final int WHAT_PROFILE_SUCCESS = 4, WHAT_PROFILE_FAILED = 5, WHAT_PROFILE_ERROR = 6;
    /**
     * Request codes for startActivityForResult. CHANGE_REASON edits an existing row's status, and
     * PICK_REASON sets the reason for the next student to be added. They are matched only in
     * onActivityResult, apart from the handler's message codes.
     */
    private final int CHANGE_REASON = 1, PICK_REASON = 2;
    private TextView mTvFinish, mTvSave, mTvReason;
    private LinearLayout mLlytReason;
    private EditText mEdtNumber;
    private ListView mStudentView;
    private RelativeLayout mRlytRoot;
    /**
     * setListView hands the same absents instance to the adapter, so the code changes the list in
     * place and then calls notifyDataSetChanged instead of replacing it.
     */
    private AbsendStudentAdapter adapter;
    private List<LessonAttendModel> absents;
    private List<LessonAttendModel> attendList;
    /**
     * Stays -1 when the intent has no "rollCallId" extra. In that case makeLessonAttendsRequest
     * sets no id, while makeModifyRequest still sends -1.
     */
    private int rollCallId = -1;
    private GestureDetector mGestureDetector;
    /**
     * getSpecial() on this lesson picks the student key for every request (school id string or
     * numeric id) and the request fields used. It is dereferenced without a null check, so the
     * "lesson" extra is required.
     */
    private LessonModel curLesson;
    private ProgressDialog mDialog;
    /**
     * One popup is reused for both add and remove confirmations. setDialogView rewrites popTip and
     * btnSure's tag before each showing.
     */
    private PopupWindow pop;
    private TextView popTip;
    private Button btnSure;
    /**
     * 处理线程返回的数据
     */
    Handler mHandler = new Handler() {
        // The Handler is created with the activity on the main thread, so this runs on the UI
        // thread even though each Message is built by a worker thread in searchLessonAttends,
        // sendOperate or searchStudentProfile.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS: {
                    // This what is set only together with a non-empty attends list in
                    // searchLessonAttends, which makes the unchecked cast match.
                    AddAbsentActivity.this.searchAbsentsSuccess((List<LessonAttendModel>) msg.obj);
                    break;
                }
                case WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL: {
                    AddAbsentActivity.this.showToast(R.string.common_response_list_data_null_str);
                    break;
                }
                case WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO: {
                    // For a response that is not done, searchLessonAttends puts the whole response
                    // in obj so its description can be shown.
                    BaseResponse response = (BaseResponse) msg.obj;
                    AddAbsentActivity.this.showToastMessage(response.getDesc());
                    break;
                }
                case WHAT_LESSON_ATTENDS_RESPONSE_NULL: {
                    AddAbsentActivity.this.showToast(R.string.add_absent_lesson_attends_error_tip);
                    break;
                }
                case WHAT_LESSON_ATTENDS_EXCEPTION: {
                    AddAbsentActivity.this.showToast(R.string.add_absent_lesson_attends_error_tip);
                    break;
                }
                case WHAT_OPERATE_ABSENTS_SUCCESS: {
                    // The obj may be null when the server reply has no attend model;
                    // operateAbsentsSuccess then does nothing.
                    LessonAttendModel model = (LessonAttendModel) msg.obj;
                    // arg2 carries the option (1 add, 2 remove, 3 modify) that sendOperate copied
                    // in, so the success handler knows how to update the list.
                    int option = msg.arg2;
                    AddAbsentActivity.this.operateAbsentsSuccess(model, option);
                    break;
                }
                case WHAT_OPERATE_ABSENTS_FAILED: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    AddAbsentActivity.this.showToastMessage(response.getDesc());
                    break;
                }
                case WHAT_OPERATE_ABSENTS_ERROR: {
                    int option = msg.arg2;
                    // With isError true only the option picks the toast, so the code 0 and the
                    // null arg are not read.
                    AddAbsentActivity.this.operateAbsentsResult(true, 0, option, null);
                    break;
                }
                case WHAT_PROFILE_SUCCESS: {
                    UserModel user = (UserModel) msg.obj;
                    AddAbsentActivity.this.searchProfileSuccess(user);
                    break;
                }
                case WHAT_PROFILE_FAILED: {
                    BaseResponse response = (BaseResponse) msg.obj;
                    AddAbsentActivity.this.showToastMessage(response.getDesc());
                    break;
                }
                case WHAT_PROFILE_ERROR: {
                    // Any profile lookup that got no usable response ends here with a generic
                    // lookup-error toast.
                    AddAbsentActivity.this.searchProfileResult(true, 0);
                    break;
                }
            }
            // Runs after every message, matched or not, so each worker thread's spinner is closed
            // once its result arrives.
            AddAbsentActivity.this.closeProgressDialog();
        }
    };
    /**
     * 完成、保存和选择缺勤原因的点击监听
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Ignores taps that come too soon after the last one, so a double tap cannot start two
            // lookups or two pickers.
            if (Utils.isFastDoubleClick()) return;
            switch (v.getId()) {
                case R.id.add_absent_tv_finish:
                    AddAbsentActivity.this.onBackPressed();
                    break;
                case R.id.add_absent_tv_save:
                    // The text is sent exactly as typed; checkAdd strips spaces only for its own
                    // blank test.
                    if (checkAdd()) {
                        getStudentProfile(mEdtNumber.getText().toString());
                    }
                    break;
                case R.id.add_absent_llyt_reason:
                    chooseAbsentType();
                    break;
            }
        }
    };
    /**
     * 删除考勤的选项按钮
     */
    OnRemoveItemListener mOnRemoveItemListener = new OnRemoveItemListener() {
        @Override
        public void onRemoveItem(Object view, int position, Object arg) {
            // A null arg means no row model came from the adapter, and then nothing opens.
            // Otherwise the popup opens in remove mode with the row's model as the confirm
            // button's tag.
            if (arg != null) {
                hideSoftKeyBoard();
                openDialog(arg, true);
            }
        }
    };
    /**
     * 监听选择发生变化时的操作
     */
    OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {
        @Override
        public void onStateChange(View view, int position, Object arg) {
            LessonAttendModel model = (LessonAttendModel) arg;
            // Maps the row's status to the picker index (0 Affair, 1 Sick, 2 Early, 3 Late, 4
            // Absent, 5 Ignore). This order must match onActivityResult, getInsertAbsentType and
            // the reason string array. A status outside the cases, such as Normal, keeps 4.
            int index = 4;
            switch (model.getAttend()) {
                case Affair:
                    index = 0;
                    break;
                case Sick:
                    index = 1;
                    break;
                case Early:
                    index = 2;
                    break;
                case Late:
                    index = 3;
                    break;
                case Absent:
                    index = 4;
                    break;
                case Ignore:
                    index = 5;
                    break;
            }
            Intent intent = new Intent();
            intent.setClass(AddAbsentActivity.this, DataPickerActivity.class);
            intent.putExtra("selectIndex", index);
            intent.putExtra("pickDatas", getResources().getStringArray(R.array.data_picker_absent_reason_arr));
            // The row model travels to the picker as "arg" and is read back in onActivityResult,
            // which is how the result knows which student to modify. For example, a Sick row opens
            // with index 1 preselected.
            intent.putExtra("arg", model);
            intent.putExtra("title", getResources().getString(R.string.data_picker_title_absent_reason_str));
            startActivityForResult(intent, CHANGE_REASON);
        }
    };
    /**
     * popup弹出框的点击监听
     */
    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left button only cancels. The right button acts on its tag, then closes the
            // popup.
            switch (v.getId()) {
                case R.id.common_dialog_btn_left:
                    AddAbsentActivity.this.closeDialog();
                    break;
                case R.id.common_dialog_btn_right: {
                    if (v.getTag() != null) {
                        // The tag type picks the action. A LessonAttendModel comes from the remove
                        // path, and a UserModel comes from a successful profile lookup in add
                        // mode.
                        if (v.getTag() instanceof LessonAttendModel) {
                            LessonAttendModel model = (LessonAttendModel) v.getTag();
                            //删除考勤时的发送对象的封装
                            if (curLesson.getSpecial()) {
                                // Removing is sent as option 2 with status Normal. Special lessons
                                // key the student by school id, and others by the numeric id
                                // turned into a string.
                                AddAbsentActivity.this.operateAbsent(2, AttendType.Normal, model.getStudent().getSchoolId());
                            } else {
                                AddAbsentActivity.this.operateAbsent(2, AttendType.Normal, String.valueOf(model.getStudent().getId()));
                            }
                        } else if (v.getTag() instanceof UserModel) {
                            UserModel model = (UserModel) v.getTag();
                            //待添加的对象的封装
                            if (curLesson.getSpecial()) {
                                // Adding uses the reason index stored on mLlytReason, which is
                                // Absent unless the user picked another.
                                AddAbsentActivity.this.operateAbsent(1, AddAbsentActivity.this.getInsertAbsentType(), model.getSchoolId());
                            } else {
                                AddAbsentActivity.this.operateAbsent(1, AddAbsentActivity.this.getInsertAbsentType(), String.valueOf(model.getId()));
                            }
                        }
                    }
                    // The popup closes whether or not a tag was present.
                    AddAbsentActivity.this.closeDialog();
                    break;
                }
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CHANGE_REASON: {
                if (resultCode == RESULT_OK) {
                    // On RESULT_OK the picker is expected to return extras with "curIndex". For
                    // CHANGE_REASON it must also return the "arg" model, which is cast and
                    // dereferenced below.
                    Bundle bundle = data.getExtras();
                    int index = bundle.getInt("curIndex");
                    // Starts as Absent, so an index outside 0 to 5 is sent as Absent.
                    AttendType attendType = AttendType.Absent;
                    switch (index) {
                        case 0: {
                            attendType = AttendType.Affair;
                            break;
                        }
                        case 1: {
                            attendType = AttendType.Sick;
                            break;
                        }
                        case 2: {
                            attendType = AttendType.Early;
                            break;
                        }
                        case 3: {
                            attendType = AttendType.Late;
                            break;
                        }
                        case 4: {
                            attendType = AttendType.Absent;
                            break;
                        }
                        case 5: {
                            attendType = AttendType.Ignore;
                            break;
                        }
                    }
                    // Reads back the row model that onStateChange put in the picker intent.
                    LessonAttendModel model = (LessonAttendModel) data.getSerializableExtra("arg");
                    //设置考勤状态的封装
                    if (curLesson.getSpecial()) {
                        AddAbsentActivity.this.operateAbsent(3, attendType, model.getStudent().getSchoolId());
                    } else {
                        AddAbsentActivity.this.operateAbsent(3, attendType, String.valueOf(model.getStudent().getId()));
                    }

                }
                break;
            }
            case PICK_REASON: {
                if (resultCode == RESULT_OK) {
                    // This is the same array handed to the picker, so the index picks the same
                    // text the user saw. For example, index 1 shows pickers[1].
                    String[] pickers = getResources().getStringArray(R.array.data_picker_absent_reason_arr);
                    Bundle bundle = data.getExtras();
                    int index = bundle.getInt("curIndex");
                    switch (index) {
                        case 0: {
                            mTvReason.setText(pickers[0]);
                            break;
                        }
                        case 1: {
                            mTvReason.setText(pickers[1]);
                            break;
                        }
                        case 2: {
                            mTvReason.setText(pickers[2]);
                            break;
                        }
                        case 3: {
                            mTvReason.setText(pickers[3]);
                            break;
                        }
                        case 4: {
                            mTvReason.setText(pickers[4]);
                            break;
                        }
                        case 5: {
                            mTvReason.setText(pickers[5]);
                            break;
                        }
                    }
                    // Stores the index whatever its value. chooseAbsentType preselects with it and
                    // getInsertAbsentType maps it to a status, sending unknown values to Absent.
                    mLlytReason.setTag(index);
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // Both dialogs are closed when the activity leaves the foreground, so none stay showing
        // over a paused screen.
        closeProgressDialog();
        closeDialog();
        super.onPause();
    }

    @Override
    protected void init() {
        // The layout is set before super.init and the view setup. initView must run before
        // setListView, which uses mStudentView. getLessonAttends comes last because its result
        // fills the adapter built there.
        setContentView(R.layout.activity_add_absent_layout);
        super.init();
        setHeader();
        initView();
        initPopupDialog();
        initProgressDialog();
        setListView();
        getLessonAttends();
    }

    /**
     * 设置头部标题栏和返回按钮的显示方式
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.add_absent_title_str);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        // These extras are read before any request is built. curLesson and rollCallId feed every
        // request builder below.
        attendList = (List<LessonAttendModel>) this.getIntent().getSerializableExtra("attendList");
        rollCallId = this.getIntent().getIntExtra("rollCallId", -1);
        curLesson = (LessonModel) this.getIntent().getSerializableExtra("lesson");
    }

    private void initView() {
        mTvFinish = (TextView) this.findViewById(R.id.add_absent_tv_finish);
        mStudentView = (ListView) this.findViewById(R.id.add_absent_lv_students);
        mRlytRoot = (RelativeLayout) this.findViewById(R.id.add_absent_rlyt_root);
        mTvFinish.setOnClickListener(mOnClickListener);
        // Touches on the empty root area go to the gesture detector, whose single tap hides the
        // keyboard.
        mRlytRoot.setOnTouchListener(mOnTouchListener);
        mGestureDetector = new GestureDetector(this, mOnGestureListener);
    }

    /**
     * 设置考勤列表，添加适配器
     */
    private void setListView() {
        absents = new ArrayList<LessonAttendModel>();
        // The adapter gets the absents reference, so later in-place edits show after
        // notifyDataSetChanged.
        adapter = new AbsendStudentAdapter(AddAbsentActivity.this, absents, R.layout.add_absent_lv_students_item_layout);
        adapter.setOnStateChangeListener(mOnStateChangeListener);
        adapter.setOnRemoveItemListener(mOnRemoveItemListener);
        // The footer is added before setAdapter. Older ListView versions only accept footers added
        // before the adapter is set.
        setFooterView();
        mStudentView.setAdapter(adapter);
    }

    private void setFooterView() {
        View view = LayoutInflater.from(this).inflate(R.layout.add_absent_footer_layout, null, false);
        mTvSave = (TextView) view.findViewById(R.id.add_absent_tv_save);
        mEdtNumber = (EditText) view.findViewById(R.id.add_absent_edt_number);
        mTvReason = (TextView) view.findViewById(R.id.add_absent_tv_reason);
        mLlytReason = (LinearLayout) view.findViewById(R.id.add_absent_llyt_reason);
        //设置输入的字符特征
        mEdtNumber.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        //默认考勤状态为无故旷课
        mTvReason.setText(R.string.add_absent_default_reason_str);
        // Tag 4 maps to Absent in getInsertAbsentType, which matches the default reason text
        // above.
        mLlytReason.setTag(4);
        mTvSave.setOnClickListener(mOnClickListener);
        mLlytReason.setOnClickListener(mOnClickListener);
        mStudentView.addFooterView(view);
    }

    /**
     * 创建一个弹出对话框
     */
    private void initPopupDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.common_dialog_layout, null);
        view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
        btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);
        // The touch and key listeners passed here close the popup on an outside touch or on the
        // back or menu key.
        pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
    }

    /**
     * @param arg      待添加或者待删除的studentitem bean对象
     * @param isRemove 判断是添加或移除操作
     */
    private void openDialog(Object arg, Boolean isRemove) {
        // Nothing is shown while the base class reports the activity as not active or while it is
        // finishing.
        if (!getActiveState() || this.isFinishing()) return;
        // Acts as a toggle. If the popup is already up, this call only dismisses it and does not
        // show the new content.
        if (pop.isShowing()) {
            pop.dismiss();
        } else {
            setDialogView(arg, isRemove);
            // The header view supplies the window to attach to, and the popup is centred with no
            // offset.
            pop.showAtLocation((View) this.findViewById(R.id.add_absent_llyt_header_layout), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 将dialog弹出框的内容设置其中
     *
     * @param arg      待添加或者待删除的studentitem bean对象
     * @param isRemove 判断是添加或移除操作
     */
    private void setDialogView(Object arg, Boolean isRemove) {
        if (isRemove) {
            popTip.setText(R.string.common_dialog_remove_absent_tip_str);
        } else {
            // Add mode expects a UserModel, and the student's name is formatted into the prompt.
            UserModel student = (UserModel) arg;
            popTip.setText(String.format(
                    this.getResources().getString(R.string.common_dialog_input_student_tip_str),
                    student.getName()));
        }
        // mPopupClickListener reads this tag when the confirm button is pressed.
        btnSure.setTag(arg);
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * 打开网络延迟的等待界面
     *
     * @param content 向用户显示的提示
     */
    private void openProgressDialog(String content) {
        if (mDialog != null) {
            mDialog.setMessage(content);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // The spinner is left alone while the activity is finishing.
        if (this.isFinishing()) return;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.cancel();
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // The back key can cancel the spinner, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        try {
            // When nothing has focus, getCurrentFocus returns null. The resulting exception is
            // caught and printed, so the call then does nothing.
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加考勤学生时设置考勤方式的对话框界面设
     */
    private void chooseAbsentType() {
        // Falls back to 4 (Absent) when the tag is missing.
        int index = 4;//默认旷课
        if (mLlytReason.getTag() != null) {
            index = (Integer) mLlytReason.getTag();
        }
        Intent intent = new Intent();
        intent.setClass(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", index);
        intent.putExtra("pickDatas", getResources().getStringArray(R.array.data_picker_absent_reason_arr));
        intent.putExtra("title", getResources().getString(R.string.data_picker_title_absent_reason_str));
        startActivityForResult(intent, PICK_REASON);
    }

    /**
     * 根据选择的考勤方式获取考勤的类型
     *
     * @return 考勤方式
     */
    private AttendType getInsertAbsentType() {
        // setFooterView sets the tag to 4 and PICK_REASON updates it, so it is non-null by the
        // time an add is confirmed. Indexes outside 0 to 5 give Absent.
        int index = (Integer) mLlytReason.getTag();
        switch (index) {
            case 0:
                return AttendType.Affair;
            case 1:
                return AttendType.Sick;
            case 2:
                return AttendType.Early;
            case 3:
                return AttendType.Late;
            case 4:
                return AttendType.Absent;
            case 5:
                return AttendType.Ignore;
            default:
                return AttendType.Absent;
        }
    }

    /**
     * 在考勤表中添加某一个学生信息时进行合法性确认
     *
     * @return 是否为合法用户
     */
    private Boolean checkAdd() {
        hideSoftKeyBoard();
        // Spaces are removed only for this test, so input such as "   " counts as empty.
        if (Utils.isNull(mEdtNumber)
                || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
            this.showToast(R.string.add_absent_input_number_empty_str);
            return false;
        } else if (checkExist(mEdtNumber.getText().toString())) {
            this.showToast(R.string.add_absent_student_exist_str);
            return false;
        }
        return true;
    }

    /**
     * 检测需要添加的考勤学生的信息是否已经存在在考勤表中，即是否重复添加
     *
     * @param schoolId 学号
     * @return 存在与否boolean值
     */
    private boolean checkExist(String schoolId) {
        boolean exist = false;
        for (LessonAttendModel absent : absents) {
            // Uses exact, case-sensitive equality and expects every row to have a student with a
            // school id.
            if (absent.getStudent().getSchoolId().equals(schoolId)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 根据操作类型（1添加、2移除、3修改、4获取列表）提示考勤操作的失败信息
     */
    private void operateAbsentsResult(boolean isError, int code, int option, Object arg) {
        // On error, only the option picks a generic message. Otherwise option 1 looks at the
        // server code: 2001 and 1007 map to their own string resources, 2011 shows arg as text
        // when given, and any other code gets the generic insert-failed message.
        if (isError) {
            switch (option) {
                case 1: {
                    this.showToast(R.string.add_absent_insert_attend_error_tip);
                    break;
                }
                case 2: {
                    this.showToast(R.string.add_absent_remove_attend_error_tip);
                    break;
                }
                case 3: {
                    this.showToast(R.string.add_absent_modify_attend_error_tip);
                    break;
                }
                case 4: {
                    this.showToast(R.string.add_absent_lesson_attends_error_tip);
                    break;
                }
            }
        } else {
            switch (option) {
                case 1: {
                    switch (code) {
                        case 2001: {
                            this.showToast(R.string.add_absent_student_not_exist_tip);
                            break;
                        }
                        case 1007: {
                            this.showToast(R.string.add_absent_student_course_repeat_tip);
                            break;
                        }
                        case 2011: {
                            if (arg != null) {
                                this.showToastMessage((String) arg);
                            }
                            break;
                        }
                        default: {
                            this.showToast(R.string.add_absent_insert_attend_error_tip);
                        }
                    }
                    break;
                }
                case 2: {
                    this.showToast(R.string.add_absent_remove_attend_error_tip);
                    break;
                }
                case 3: {
                    this.showToast(R.string.add_absent_modify_attend_error_tip);
                    break;
                }
                case 4: {
                    this.showToast(R.string.add_absent_lesson_attends_error_tip);
                    break;
                }
            }
        }
    }

    /**
     * 考勤操作成功后更新列表，并标记相关数据需要重新加载
     */
    private void operateAbsentsSuccess(LessonAttendModel model, int option) {
        // A null model changes nothing and sets no reload flags.
        if (model != null) {
            switch (option) {
                case 1: {
                    // A new record is appended at the end of the list.
                    absents.add(model);
                    adapter.notifyDataSetChanged();
                    this.showToast(R.string.add_absent_insert_attend_success_tip);
                    break;
                }
                case 3: {
                    // Replaces the first row with the same school id. If no row matches, no toast
                    // is shown, but the reload flags below are still set.
                    for (int i = 0; i < absents.size(); i++) {
                        if (absents.get(i).getStudent().getSchoolId().equals(model.getStudent().getSchoolId())) {
                            absents.set(i, model);
                            adapter.notifyDataSetChanged();
                            this.showToast(R.string.add_absent_modify_attend_success_tip);
                            break;
                        }
                    }
                    break;
                }
                case 2: {
                    // The match is found first and removed after the loop, so the list is not
                    // changed while the for-each is walking it.
                    LessonAttendModel bean = null;
                    for (LessonAttendModel item : absents) {
                        if (item.getStudent().getSchoolId().equals(model.getStudent().getSchoolId())) {
                            bean = item;
                            break;
                        }
                    }
                    if (bean != null) {
                        absents.remove(bean);
                        adapter.notifyDataSetChanged();
                        this.showToast(R.string.add_absent_remove_attend_success_tip);
                    }
                    break;
                }
            }
            //标记需要重新加载的数据
            AppHandler.getInstance().enableReload(null, 6);
            AppHandler.getInstance().enableReload(null, 26);
            AppHandler.getInstance().enableReload(null, 8);
            AppHandler.getInstance().enableReload(null, 7);
            AppHandler.getInstance().enableReload(null, 9);
            Message msg = new Message();
            msg.arg1 = 6;
            // This flag also carries a Message with arg1 set to 6.
            AppHandler.getInstance().enableReload(msg, 30);
        }
    }

    /**
     * 获取考勤列表成功后的回调，用于初始化缺勤数据
     */
    private void searchAbsentsSuccess(List<LessonAttendModel> response) {
        // Replaces the whole list and keeps only records whose status is not Normal. For example,
        // a reply of three records with one Normal shows two rows. A null list leaves the current
        // rows in place.
        if (response != null) {
            absents.clear();
            for (LessonAttendModel attend : response) {
                if (attend.getAttend() != AttendType.Normal) {
                    absents.add(attend);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * isError true always gives the generic lookup error. Otherwise code 2001 shows the not-exist
     * message and any other code the generic one.
     */
    private void searchProfileResult(boolean isError, int code) {
        if (isError) {
            this.showToast(R.string.add_absent_search_student_profile_error_tip);
        } else {
            switch (code) {
                case 2001: {
                    this.showToast(R.string.add_absent_student_not_exist_tip);
                    break;
                }
                default: {
                    this.showToast(R.string.add_absent_search_student_profile_error_tip);
                }
            }
        }
    }

    /**
     * 检测到了待添加考勤学生信息
     */
    private void searchProfileSuccess(UserModel arg) {
        // A done reply with no user opens no dialog, and the user sees only the closed spinner.
        if (arg != null) {
            this.openDialog(arg, false);
        }
    }

    /**
     * 构建获取考勤列表的请求数据对象
     */
    private RequestLesson makeLessonAttendsRequest() {
        RequestLesson request = new RequestLesson();
        // -1 means no id, so none is set. For special lessons the value is sent as the roll call
        // id, and otherwise the same value is sent as the lesson id.
        if (-1 != rollCallId) {
            if (curLesson.getSpecial()) {
                request.setRellcallId(rollCallId);
            } else {
                request.setLessonId(rollCallId);
            }
        }
        request.setSpecial(curLesson.getSpecial());
        return request;
    }

    /**
     * 验证网络的连通性
     */
    private boolean checkLessonAttends() {
        // checkNetwork comes from the base class. On failure a toast is shown and the fetch is not
        // started.
        if (!checkNetwork()) {
            this.showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    /**
     * 构建考勤修改的请求数据对象，这里仅提供是否为特殊课程状态下的一些数据封装
     */
    private RequestLesson makeModifyRequest(AttendType type, String schoolId) {
        RequestLesson request = new RequestLesson();
        // Special lessons send the school code, the special flag and the roll call id. Other
        // lessons parse the key as an integer student id and send rollCallId as the lesson id. A
        // key that is not numeric makes Integer.valueOf throw inside sendOperate's try, which
        // turns it into an operate error.
        if (curLesson.getSpecial()) {
            request.setSchoolCode(schoolId);
            request.setSpecial(curLesson.getSpecial());
            request.setRellcallId(rollCallId);
            request.setAttendType(type);
        } else {
            request.setStudent_id(Integer.valueOf(schoolId));
            request.setLessonId(rollCallId);
            request.setAttendType(type);
        }
        return request;
    }

    /**
     * 操作学生的考勤
     *
     * @param option   添加、移除或修改考勤
     * @param schoolId 学号
     * @param type     签到方式
     */
    private void operateAbsent(int option, AttendType type, String schoolId) {
        // Only options 1, 2 and 3 are forwarded. Any other value does nothing and shows no
        // spinner.
        switch (option) {
            case 2: {
                operateAbsentStudent(2, type, schoolId);
                break;
            }
            case 3: {
                operateAbsentStudent(3, type, schoolId);
                break;
            }
            case 1: {
                operateAbsentStudent(1, type, schoolId);
                break;
            }
        }
    }

    /**
     * 获取考勤信息列表的线程，结果通过handler返回
     */
    private void getLessonAttends() {
        // No spinner or thread is started when the network check fails.
        if (!checkLessonAttends()) return;
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // The blocking request runs off the UI thread, and only the resulting Message comes back
        // through mHandler.
        new Thread() {
            public void run() {
                AddAbsentActivity.this.mHandler.sendMessage(searchLessonAttends());
            }
        }.start();
    }

    private Message searchLessonAttends() {
        Message msg = new Message();
        // arg2 4 is the list option in operateAbsentsResult's numbering. The handler does not read
        // it for these message codes.
        msg.arg2 = 4;
        try {
            RequestLesson request = makeLessonAttendsRequest();
            ResponseLessonAttend response = AppHandler.getInstance().searchLessonAttend(request);
            if (response != null) {
                if (response.isDone()) {
                    // An empty list is handled like a missing one: a no-data toast, with the
                    // current rows left as they are.
                    if (response.getAttends() != null && response.getAttends().size() > 0
                    ) {
                        msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS;
                        msg.obj = response.getAttends();
                    } else {
                        msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL;
                    }
                } else {
                    msg.what = WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_LESSON_ATTENDS_RESPONSE_NULL;
            }
        } catch (Exception e) {
            // Any exception, including one thrown while building the request, becomes the generic
            // error message.
            msg.what = WHAT_LESSON_ATTENDS_EXCEPTION;
        }
        return msg;
    }

    private void operateAbsentStudent(int option, AttendType type, String schoolId) {
        // Unlike the list fetch, an offline device here gets no toast, and the request is dropped
        // silently.
        if (!checkNetwork()) return;
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        // Final copies let the anonymous Thread read the arguments.
        final int opt = option;
        final AttendType absentType = type;
        final String schoolCode = schoolId;
        new Thread() {
            public void run() {
                AddAbsentActivity.this.mHandler.sendMessage(sendOperate(opt, absentType, schoolCode));
            }
        }.start();
    }

    private Message sendOperate(int option, AttendType type, String schoolId) {
        Message msg = new Message();
        // The option goes back in arg2 so the handler can pass it to operateAbsentsSuccess or to
        // the error toast.
        msg.arg2 = option;
        try {
            RequestLesson request = makeModifyRequest(type, schoolId);
            ResponseLessonAttend response = AppHandler.getInstance().modifyStudentAttend(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_OPERATE_ABSENTS_SUCCESS;
                    // The returned attend record replaces or adds the row. Its student's school id
                    // is what operateAbsentsSuccess matches on.
                    msg.obj = response.getAttend();
                } else {
                    msg.what = WHAT_OPERATE_ABSENTS_FAILED;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_OPERATE_ABSENTS_ERROR;
            }
        } catch (AppException e) {
            msg.what = WHAT_OPERATE_ABSENTS_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_OPERATE_ABSENTS_ERROR;
        }
        return msg;
    }

    /**
     * The parameter is final so the worker thread can read it.
     */
    private void getStudentProfile(final String schoolId) {
        if (!checkNetwork()) return;
        openProgressDialog(getResources().getString(R.string.add_absent_search_student_profile_progress_tip_str));
        new Thread() {
            public void run() {
                AddAbsentActivity.this.mHandler.sendMessage(searchStudentProfile(schoolId));
            }
        }.start();
    }

    /**
     * 手动添加考勤时，通过学号搜寻获取待添加考勤的学生信息
     *
     * @param schoolId 学号
     * @return 发送信息
     */
    private Message searchStudentProfile(String schoolId) {
        Message msg = new Message();
        try {
            RequestUser request = new RequestUser();
            // The typed number is sent as the student code, and the reply's user is what the
            // confirmation popup shows.
            request.setStudentCode(schoolId);
            ResponseLogin response = AppHandler.getInstance().getStudentProfile(request);
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_PROFILE_SUCCESS;
                    msg.obj = response.getUser();
                } else {
                    msg.what = WHAT_PROFILE_FAILED;
                    msg.obj = response;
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
    /**
     * 触摸popup对话框外部时关闭对话框
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The popup receives an outside event when a touch lands beyond its bounds. That touch
            // closes it and is consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                AddAbsentActivity.this.closeDialog();
                return true;
            }
            return false;
        }
    };
    /**
     * 按下菜单键或返回键时关闭popup对话框
     */
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down of menu or back closes the popup. The key-up and other keys pass
            // through.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU ||
                        keyCode == KeyEvent.KEYCODE_BACK) {
                    AddAbsentActivity.this.closeDialog();
                    return true;
                }
            }
            return false;
        }
    };
    /**
     * 根布局的触摸监听，交给手势检测处理
     */
    View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the root layout's touches go to the gesture detector.
            switch (v.getId()) {
                case R.id.add_absent_rlyt_root:
                    return mGestureDetector.onTouchEvent(event);
                default:
                    return false;
            }
        }
    };

    /**
     * 封装手势的动作处理
     */
    GestureDetector.OnGestureListener mOnGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes onTouch consume the down event, so the root keeps
            // getting the rest of the gesture and the single tap can be detected.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Focus moves to the root first so the number field loses it, then the keyboard is
            // hidden.
            mRlytRoot.requestFocus();
            hideSoftKeyBoard();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scrolls over the root are consumed with no action.
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings over the root are consumed with no action.
            return true;
        }
    };
}
