/*
 * Lets a user build a new course from typed fields, choices made in picker screens, and two
 * editable lists of classes and of time-and-place entries, then sends it to the server through
 * AppHandler. On start, one worker thread builds the autocomplete adapters and another fetches the
 * lookup lists; both post a Message to mHandler, which applies the result on the UI thread. The
 * picker screens and the time editor are separate activities whose results come back through
 * onActivityResult, keyed by request code. Committing runs startCommit's checks and may ask for
 * confirmation in a shared popup, whose button tag picks the follow-up in sureBtnAction, before
 * the request is built and sent on a worker thread.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.CourseBean;
import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseClassAdapter;
import edu.raldavio.hhstutalent.adapter.CourseSceneAdapter;
import edu.raldavio.hhstutalent.adapter.SearchAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseBeforeUpsertBean;
import edu.raldavio.hhstutalent.model.ResponseCourse;
import edu.raldavio.hhstutalent.model.SceneModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加课程表
 */
public class AddCourseActivity extends ActivityBase {

    /**
     * Scrolled to the bottom by addSceneModel so that a newly added time/place row is visible.
     */
    private ScrollView mScrollView;
    private AutoCompleteTextView mTvName;
    private AutoCompleteTextView mTvCode;
    private TextView mTvCharacter;
    private TextView mTvGrade;
    private EditText mTvNumber;
    private TextView mTvInstitute;
    private TextView mTvSemester;
    private TextView mTvCampus;
    private EditText mTvScore;
    private RelativeLayout mRlytAddClass;
    private View mClassDivider;
    private WrapListView mWlvClass;
    private RelativeLayout mRlytAddScene;
    private View mSceneDivider;
    private WrapListView mWlvScene;
    /**
     * The adapter renders sceneList by reference, so every change to the list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private CourseSceneAdapter sceneAdapter;
    private List<SceneModel> sceneList;
    private CourseClassAdapter classAdapter;
    private List<ClassModel> classList;
    /**
     * Set only when the lookup fetch reports success and reset to null on every failure path;
     * while it is null, makeCommitCourseRequest leaves all lookup ids out of the request.
     */
    private ResponseBeforeUpsertBean beforeUpsertdata;
    private String[] gradeArray;
    private String[] characterArray;
    private String[] instituteArray;
    private String[] semesterArray;
    /**
     * Built in parallel with semesterArray, so max_week[i] belongs to the semester shown at
     * semesterArray[i]. max_index is built the same way alongside campusArray.
     */
    private int[] max_week;
    private int[] max_index;
    private String[] campusArray;
    /**
     * Message codes 6 to 10 for the lookup fetch must differ from the commit codes 1 to 3 and the
     * literal 20 used for the adapters, because all of them are handled in the same switch in
     * mHandler.
     */
    private final int WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS = 6;
    private final int WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL = 7;
    private final int WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO = 8;
    private final int WHAT_BEFORE_UPSERT_RESPONSE_NULL = 9;
    private final int WHAT_BEFORE_UPSERT_EXCEPTION = 10;
    /**
     * Each index starts at 0 and is replaced by the "curIndex" a picker returns. The same index
     * reads the display array and the matching list in beforeUpsertdata, so the two must stay in
     * the same order.
     */
    private int gradeSelectIndex = 0;
    private int characterSelectIndex = 0;
    private int instituteSelectIndex = 0;
    private int semesterSelectIndex = 0;
    private int campusSelectIndex = 0;
    /**
     * Result codes posted by searchCommitCourse and handled in mHandler.
     */
    private final int WHAT_COMMIT_SUCCESS = 1;
    private final int WHAT_COMMIT_FAILED = 2;
    private final int WHAT_COMMIT_ERROR = 3;
    private ProgressDialog mDialog;
    /**
     * The request codes 1 to 6 reach onActivityResult, not mHandler, so sharing numbers with the
     * message codes does not cause a clash; they only need to be distinct from each other.
     */
    private final int ADD_TIME = 1;
    private Button mMenuDelete;
    private PopupWindow mMenuDialog;
    private TextView popTip;
    private Button btnCancel;
    private Button btnSure;
    private PopupWindow mPopupDialog;
    private final int CHARACTER_CODE = 2;
    private final int INSTITUTE_CODE = 3;
    private final int SEMESTER_CODE = 4;
    private final int CAMPUS_CODE = 5;
    private final int GRADE_CODE = 6;

    private CourseModel course;
    private CourseBean courseBean;
    /**
     * While true, an empty field opens a confirmation dialog in startCommit. Confirming it (dialog
     * 4, 5 or 6) sets the flag to false and re-runs the commit, so the empty field is accepted and
     * makeCommitCourseRequest sends no code, a count of -1, or a point value of 0. The flag goes
     * back to true once the field has text again.
     */
    private boolean checkCode = true;
    private boolean checkNumber = true;
    private boolean checkScore = true;
    /**
     * One flag shared by all scenes, holding whatever "isset" value the time editor returned last.
     * While it is false, opening any scene first fills that scene with default week and section
     * values.
     */
    private boolean isSet = false;

    private ArrayList<String> courseNameList = new ArrayList<String>();
    private ArrayList<String> courseCodeList = new ArrayList<String>();
    private ArrayList<String> courseAdressList = new ArrayList<String>();
    private SearchAdapter<String> courseNameListAdapter;
    private SearchAdapter<String> courseCodeListAdapter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does not leave the screen directly. It shows confirmation dialog 3, whose confirm
        // button calls onBackPressed, which does not pass through this override again. Pressing
        // Back while that popup is open is handled by keyListener instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftKeyBoard();
            openDialog(3);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker request code updates one selection index and its label from the returned
        // "curIndex". ADD_TIME instead swaps in the edited scene, matched by index, which works
        // because add and remove keep scene indices unique and numbered 1 to n.
        switch (requestCode) {
            case ADD_TIME:
                if (resultCode == Activity.RESULT_OK) {
                    // The scene comes back as a serialized copy, so it replaces the list entry
                    // rather than updating the object already in the list.
                    SceneModel scene = (SceneModel) data.getSerializableExtra("scene");
                    isSet = data.getExtras().getBoolean("isset");
                    // Only the first scene with a matching index is replaced. If none matches, the
                    // returned scene is dropped and the adapter is not refreshed.
                    for (int i = 0; i < sceneList.size(); i++) {
                        if (sceneList.get(i).getIndex() == scene.getIndex()) {
                            sceneList.set(i, scene);
                            sceneAdapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;

            case CHARACTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    characterSelectIndex = data.getExtras().getInt("curIndex");
                    // curIndex is used to read characterArray directly; it assumes the picker
                    // returns a position inside the array that was sent to it.
                    mTvCharacter.setText(characterArray[characterSelectIndex]);
                }
                break;

            case INSTITUTE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    instituteSelectIndex = data.getExtras().getInt("curIndex");
                    mTvInstitute.setText(instituteArray[instituteSelectIndex]);
                }
                break;

            case SEMESTER_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    semesterSelectIndex = data.getExtras().getInt("curIndex");
                    mTvSemester.setText(semesterArray[semesterSelectIndex]);
                }
                break;

            case CAMPUS_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    campusSelectIndex = data.getExtras().getInt("curIndex");
                    mTvCampus.setText(campusArray[campusSelectIndex]);
                }
                break;

            case GRADE_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    gradeSelectIndex = data.getExtras().getInt("curIndex");
                    mTvGrade.setText(gradeArray[gradeSelectIndex]);
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // All three dialogs are closed when the activity is paused, so none stays attached to a
        // window that is leaving the screen.
        closeProgressDialog();
        closeMenuDialog();
        closeDialog();
    }

    @Override
    protected void init() {
        // The layout is set before any view lookup. initView must run before setClassView and
        // setSceneView, whose divider updates use the views it finds. initProgressDialog must run
        // before firstLoad, because openProgressDialog does nothing while mDialog is null.
        setContentView(R.layout.activity_add_course_layout);
        super.init();

        setHeader();
        initView();
        initCourseList();
        setClassView();
        setSceneView();
        initMenuDialog();
        initPopupDialog();
        initProgressDialog();

        firstLoad();
    }

    /*初始化课程列表*/
    private void initCourseList() {
        // The adapters are built off the UI thread from StartActivity's shared lists. Message 20
        // then hands them to mHandler, which attaches them to the two autocomplete fields on the
        // UI thread.
        new Thread() {
            public void run() {
                //获取课程名称和编号列表
                courseNameListAdapter = new SearchAdapter<String>(getApplicationContext(), R.layout.simple_dropdown_item_1line, StartActivity.courseNameList, -1);
                courseCodeListAdapter = new SearchAdapter<String>(getApplicationContext(), R.layout.simple_dropdown_item_1line, StartActivity.courseCodeList, -1);
                Message message = new Message();
                message.what = 20;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private void setHeader() {
        // The header views are fields inherited from ActivityBase. The back area and the action
        // button both go to mOnClickListener, where the action button starts startCommit.
        mFirstHeader.setVisibility(View.VISIBLE);

        //设置后退键
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstLlytBack.setOnClickListener(mOnClickListener);

        //设置标题
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.add_course_title_str);

        //设置操作按钮
        mFirstTvDo.setVisibility(View.VISIBLE);
        mFirstTvDo.setText(R.string.common_header_btn_commit_str);
        mFirstTvDo.setOnClickListener(mOnClickListener);
    }

    private void initView() {
        mScrollView = (ScrollView) findViewById(R.id.add_course_scroll_view);
        mTvName = (AutoCompleteTextView) findViewById(R.id.add_course_tv_name);
        // Name and code are limited to 32 characters and passed through Utils.emojiFilter. The
        // drop-down is offset by 10 pixels below the field.
        mTvName.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mTvName.setDropDownVerticalOffset(10);
        mTvCode = (AutoCompleteTextView) findViewById(R.id.add_course_tv_code);
        mTvCode.setFilters(new InputFilter[]{Utils.emojiFilter, new InputFilter.LengthFilter(32)});
        mTvCode.setDropDownVerticalOffset(10);
        mTvCharacter = (TextView) findViewById(R.id.add_course_tv_character);
        mTvCharacter.setOnClickListener(mOnClickListener);
        mTvNumber = (EditText) findViewById(R.id.add_course_tv_number);
        // The headcount and points fields get only the emoji filter and no length limit.
        // startCommit checks only that they are not empty, and parsing happens later in
        // makeCommitCourseRequest.
        mTvNumber.setFilters(new InputFilter[]{Utils.emojiFilter});
        mTvGrade = (TextView) findViewById(R.id.add_course_tv_grade);
        mTvGrade.setOnClickListener(mOnClickListener);
        mTvInstitute = (TextView) findViewById(R.id.add_course_tv_institute);
        mTvInstitute.setOnClickListener(mOnClickListener);
        mTvSemester = (TextView) findViewById(R.id.add_course_tv_semester);
        mTvSemester.setOnClickListener(mOnClickListener);
        mTvCampus = (TextView) findViewById(R.id.add_course_tv_campus);
        mTvCampus.setOnClickListener(mOnClickListener);
        mTvScore = (EditText) findViewById(R.id.add_course_tv_score);
        mTvScore.setFilters(new InputFilter[]{Utils.emojiFilter});
        mRlytAddClass = (RelativeLayout) findViewById(R.id.add_course_rlyt_add_class);
        mRlytAddClass.setOnClickListener(mOnClickListener);
        mClassDivider = findViewById(R.id.add_course_class_divider);
        mWlvClass = (WrapListView) findViewById(R.id.add_course_wlv_class);
        mRlytAddScene = (RelativeLayout) findViewById(R.id.add_course_rlyt_add_scene);
        mRlytAddScene.setOnClickListener(mOnClickListener);
        mSceneDivider = findViewById(R.id.add_course_scene_divider);
        mWlvScene = (WrapListView) findViewById(R.id.add_course_wlv_scene);
    }

    private void setClassView() {
        // The list starts empty and is shared with the adapter. addClassModel and removeClassModel
        // change it in place and then notify the adapter.
        classList = new ArrayList<ClassModel>();
        classAdapter = new CourseClassAdapter(this, classList, R.layout.course_class_item_layout);
        classAdapter.setOnCustomItemClickListener(mClassItemClickListener);
        mWlvClass.setAdapter(classAdapter);
        updateClassDivider();
    }

    private void setSceneView() {
        sceneList = new ArrayList<SceneModel>();
        // Each scene row receives StartActivity.courseAdressList, which is handed to the adapter
        // together with the list of scenes.
        sceneAdapter = new CourseSceneAdapter(this, sceneList, R.layout.course_scene_item_layout, StartActivity.courseAdressList);
        sceneAdapter.setOnCustomItemClickListener(mSceneItemClickListener);
        mWlvScene.setAdapter(sceneAdapter);
        updateSceneDivider();
    }

    private void initMenuDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_menu_dialog_layout, null);
        View view = contentView.findViewById(R.id.common_menu_dialog_view);
        // Touching the background view of the menu popup closes both popups through touchListener.
        view.setOnTouchListener(touchListener);

        mMenuDelete = (Button) contentView.findViewById(R.id.common_menu_dialog_btn_delete);
        // The popup has only one action, delete. Its label and target are set each time it opens,
        // by setMenuDialogView.
        mMenuDelete.setBackgroundResource(R.drawable.common_menu_dialog_btn_full_selector);
        mMenuDelete.setVisibility(View.VISIBLE);
        mMenuDelete.setOnClickListener(mOnClickListener);

        mMenuDialog = PopupDialog.getFullPopup(contentView, null, keyListener);
    }

    private void openMenuDialog(Message message) {
        // Acts as a toggle: a second long-press while the menu is showing dismisses it instead of
        // rebuilding it.
        if (mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
        } else {
            setMenuDialogView(message);
            mMenuDialog.showAtLocation(mRlytAddClass, Gravity.CENTER, 0, 0);
        }
    }

    private void setMenuDialogView(Message message) {
        // arg1 chooses the item kind: 0 is a class and 1 is a scene. The button label is formatted
        // with the item's 1-based index, so long-pressing the second scene gives the delete-scene
        // text filled with 2.
        switch (message.arg1) {
            case 0:
                ClassModel classModel = (ClassModel) message.obj;
                mMenuDelete.setText(String.format(getResources().getString(
                        R.string.common_menu_dialog_btn_delete_class_str),
                        classModel.getIndex()));
                break;

            case 1:
                SceneModel sceneModel = (SceneModel) message.obj;
                mMenuDelete.setText(String.format(getResources().getString(
                        R.string.common_menu_dialog_btn_delete_scene_str),
                        sceneModel.getIndex()));
                break;
        }
        // The whole Message is stored as the button's tag, so the delete click in mOnClickListener
        // can find out both which kind of item to remove and which item it is.
        mMenuDelete.setTag(message);
    }

    private void closeMenuDialog() {
        if (mMenuDialog != null && mMenuDialog.isShowing()) {
            mMenuDialog.dismiss();
        }
    }

    private void initPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);

        btnCancel = (Button) contentView.findViewById(R.id.common_dialog_btn_left);
        btnCancel.setOnClickListener(mPopupClickListener);
        btnSure = (Button) contentView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        popTip = (TextView) contentView.findViewById(R.id.common_dialog_tv_tip);

        // A single popup is reused for every confirmation. setDialogView changes its text, and the
        // right button's tag records which confirmation is showing.
        mPopupDialog = PopupDialog.getFullPopup(contentView, null, keyListener);
    }

    private void openDialog(int type) {
        // The popup is shown only while ActivityBase reports the activity as active and it is not
        // finishing, so a callback that arrives late does not attach it to a window that is
        // closing. Like the menu, it toggles off if it is already showing.
        if (getActiveState() && !isFinishing()) {
            if (mPopupDialog.isShowing()) {
                mPopupDialog.dismiss();
            } else {
                setDialogView(type);
                mPopupDialog.showAtLocation(mRlytAddClass, Gravity.CENTER, 0, 0);
            }
        }
    }

    private void setDialogView(int type) {
        // Types 0 to 2 report an incomplete class list, scene list or both, and use the OK label.
        // Type 3 confirms leaving the screen. Types 4 to 6 confirm committing with an empty code,
        // headcount or points value. Types 3 to 6 use the Sure label.
        switch (type) {
            case 0:
                popTip.setText(R.string.add_course_class_incomplete_tip_str);
                btnSure.setText(R.string.common_dialog_btn_ok_str);
                break;

            case 1:
                popTip.setText(R.string.add_course_scene_incomplete_tip_str);
                btnSure.setText(R.string.common_dialog_btn_ok_str);
                break;

            case 2:
                popTip.setText(R.string.add_course_class_scene_incomplete_tip_str);
                btnSure.setText(R.string.common_dialog_btn_ok_str);
                break;

            case 3:
                popTip.setText(R.string.common_dialog_add_course_exist_tip_str);
                btnSure.setText(R.string.common_dialog_btn_sure_str);
                break;

            case 4:
                popTip.setText(R.string.add_course_code_empty_and_commite_tip_str);
                btnSure.setText(R.string.common_dialog_btn_sure_str);
                break;

            case 5:
                popTip.setText(R.string.add_course_number_empty_and_commite_tip_str);
                btnSure.setText(R.string.common_dialog_btn_sure_str);
                break;

            case 6:
                popTip.setText(R.string.add_course_score_empty_and_commite_tip_str);
                btnSure.setText(R.string.common_dialog_btn_sure_str);
                break;
        }
        // sureBtnAction reads this tag back, so the follow-up action always matches the text the
        // user saw.
        btnSure.setTag(type);
    }

    private void closeDialog() {
        if (mPopupDialog != null && mPopupDialog.isShowing()) {
            mPopupDialog.dismiss();
        }
    }

    private void initProgressDialog() {
        // Cannot be cancelled by Back or by touching outside it, so the user waits for the fetch
        // or commit to finish.
        mDialog = new ProgressDialog(this);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String message) {
        if (mDialog != null) {
            // The message is updated even when the dialog is already showing, so the commit text
            // can replace the loading text without opening a second dialog.
            mDialog.setMessage(message);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skipped once the activity is finishing, so the dialog is not cancelled on a window that
        // is being torn down.
        if (!isFinishing()){
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    private void loadData() {
        Intent intent = getIntent();
        course = (CourseModel) intent.getSerializableExtra("course");
        if (course != null) {
            mTvName.setText(course.getName());
            mTvCode.setText(course.getCode());
            mTvCharacter.setText(course.getTeacherStr());
            loadClassView(course.getClassList());
            loadSceneView(course.getScenes());
        }
    }

    private void firstLoad() {
        // The lookup fetch is the only work started here. The autocomplete lists are loaded
        // separately by initCourseList.
        getBeforeUpsert();
    }

    private void loadClassView(List<ClassModel> classes) {
        if (classes != null) {
            for (int i = 0; i < classes.size(); i++) {
                ClassModel item = classes.get(i);
                item.setIndex(i + 1);
            }
            classList.addAll(classes);
            classAdapter.notifyDataSetChanged();
        }
        updateClassDivider();
    }

    private void loadSceneView(List<SceneModel> scenes) {
        if (scenes != null) {
            for (int i = 0; i < scenes.size(); i++) {
                SceneModel item = scenes.get(i);
                item.setIndex(i + 1);
            }
            sceneList.addAll(scenes);
            sceneAdapter.notifyDataSetChanged();
        }
        updateSceneDivider();
    }

    private void addClassModel() {
        ClassModel classItem = new ClassModel();
        // New classes get the next number, so a list holding classes 1 and 2 gets a class numbered
        // 3.
        int index = classList.size() + 1;
        classItem.setIndex(index);
        classList.add(classItem);
        classAdapter.notifyDataSetChanged();
        updateClassDivider();
    }

    private void removeClassModel(ClassModel classItem) {
        // After the removal the remaining classes are renumbered from 1. Removing the second of
        // [1, 2, 3] leaves [1, 2], so the numbers shown in the delete menu stay contiguous.
        classList.remove(classItem);
        for (int i = 0; i < classList.size(); i++) {
            ClassModel item = classList.get(i);
            item.setIndex(i + 1);
        }
        classAdapter.notifyDataSetChanged();
        updateClassDivider();
    }

    private void updateClassDivider() {
        // The divider is shown only while at least one class row exists.
        if (classList.size() > 0) {
            mClassDivider.setVisibility(View.VISIBLE);
        } else {
            mClassDivider.setVisibility(View.GONE);
        }
    }

    private void addSceneModel() {
        SceneModel sceneItem = new SceneModel();
        // Scene indices follow the same 1-based rule as classes, and onActivityResult relies on it
        // to find the edited scene.
        int index = sceneList.size() + 1;
        sceneItem.setIndex(index);
        sceneList.add(sceneItem);
        sceneAdapter.notifyDataSetChanged();
        updateSceneDivider();
        // The scroll is posted so that it runs after the UI thread has handled the adapter change.
        // Scrolling at once could stop short of the new row.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    private void removeSceneModel(SceneModel sceneItem) {
        // Renumbering after removal keeps each scene index unique, so an ADD_TIME result cannot
        // match two rows.
        sceneList.remove(sceneItem);
        for (int i = 0; i < sceneList.size(); i++) {
            SceneModel item = sceneList.get(i);
            item.setIndex(i + 1);
        }
        sceneAdapter.notifyDataSetChanged();
        updateSceneDivider();
    }

    private void updateSceneDivider() {
        if (sceneList.size() > 0) {
            mSceneDivider.setVisibility(View.VISIBLE);
        } else {
            mSceneDivider.setVisibility(View.GONE);
        }
    }

    private void hideSoftKeyBoard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus, and the resulting exception,
            // like any other here, is printed and ignored.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean checkClasses() {
        // Returns true only when the list is not empty and every class has a non-empty name. For
        // example [named, unnamed] gives false, and an empty list also gives false.
        if (classList.size() > 0) {
            for (ClassModel item : classList) {
                if (item.getName() == null || item.getName().equals("")) {
                    return false;
                } else {
                    continue;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    private boolean checkSceneTimes() {
        // Returns true for an empty list. Otherwise the first scene without a time shows a toast
        // with that scene's index and stops the check, which blocks startCommit before any
        // incomplete-data dialog is offered.
        for (SceneModel item : sceneList) {
            if (item.getTime() == null || item.getTime().equals("")) {
                showToastMessage(String.format(getResources().getString(
                        R.string.add_course_class_scene_time_empty_tip_str),
                        item.getIndex()));

                return false;
            } else {
                continue;
            }
        }

        return true;
    }

    private boolean checkScenes() {
        // Stricter than checkSceneTimes: the list must be non-empty and every scene must have both
        // a time and a position.
        if (sceneList.size() > 0) {
            for (SceneModel item : sceneList) {
                if (item.getTime() == null || item.getTime().equals("") ||
                        item.getPosition() == null || item.getPosition().equals("")) {
                    return false;
                } else {
                    continue;
                }
            }
        } else {
            return false;
        }

        return true;
    }

    private List<ClassModel> getValidClassess() {
        List<ClassModel> classes = new ArrayList<ClassModel>();
        // Drops classes whose name is null or empty, so partly filled rows are not sent when the
        // user confirms an incomplete list.
        for (ClassModel item : classList) {
            if (item.getName() != null && !item.getName().equals("")) {
                classes.add(item);
            } else {
                continue;
            }
        }
        return classes;
    }

    private List<SceneModel> getValidScenes() {
        List<SceneModel> scenes = new ArrayList<SceneModel>();
        for (SceneModel item : sceneList) {
            // A scene is kept if it has a time or a position. A row with a time and an empty
            // position is sent, while a row with both empty is dropped.
            if ((item.getTime() != null && !item.getTime().equals("")) ||
                    (item.getPosition() != null && !item.getPosition().equals(""))) {
                scenes.add(item);
            } else {
                continue;
            }
        }
        return scenes;
    }

    private void sureBtnAction(int type) {
        // The popup is closed before acting, so the progress dialog or the re-run of startCommit
        // does not appear under it.
        closeDialog();
        switch (type) {
            // Types 0 to 2 are reached only after startCommit has already run all of its other
            // checks, so they commit directly without validating again.
            case 0:
            case 1:
            case 2:
                getCommitCourse();
                break;

            case 3:
                onBackPressed();
                break;

            // Each of these types lifts one empty-field check and runs the whole validation again.
            // A later check can still stop the commit or open another dialog.
            case 4:
                checkCode = false;
                startCommit();
                break;

            case 5:
                checkNumber = false;
                startCommit();
                break;

            case 6:
                checkScore = false;
                startCommit();
                break;
        }
    }

    private void showCharacterWheel() {
        hideSoftKeyBoard();

        // The array is null until the lookup fetch succeeds, so an unloaded list shows the generic
        // error toast instead of an empty picker.
        if (characterArray == null || characterArray.length <= 0) {
            showToast(R.string.common_exception_error_tip);
            return;
        }

        // The picker receives the current index, the labels and a title. Its result returns under
        // CHARACTER_CODE with "curIndex". The other show*Wheel methods follow the same pattern
        // with their own arrays and request codes.
        Intent intent = new Intent(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", characterSelectIndex);
        intent.putExtra("pickDatas", characterArray);
        intent.putExtra("title", getResources().getString(R.string.add_course_character_hint_str));
        startActivityForResult(intent, CHARACTER_CODE);
    }

    private void showInstituteWheel() {
        hideSoftKeyBoard();

        // Same guard as the character picker: no department list has been loaded yet.
        if (instituteArray == null || instituteArray.length <= 0) {
            showToast(R.string.common_exception_error_tip);
            return;
        }

        Intent intent = new Intent(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", instituteSelectIndex);
        intent.putExtra("pickDatas", instituteArray);
        intent.putExtra("title", getResources().getString(R.string.add_course_institute_hint_str));
        startActivityForResult(intent, INSTITUTE_CODE);
    }

    private void showSemesterWheel() {
        hideSoftKeyBoard();

        // Same guard for semesters. semesterArray and max_week are filled together, so an existing
        // array also means max_week exists.
        if (semesterArray == null || semesterArray.length <= 0) {
            showToast(R.string.common_exception_error_tip);
            return;
        }

        Intent intent = new Intent(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", semesterSelectIndex);
        intent.putExtra("pickDatas", semesterArray);
        intent.putExtra("title", getResources().getString(R.string.add_course_semester_hint_str));
        startActivityForResult(intent, SEMESTER_CODE);
    }

    private void showCampusWheel() {
        hideSoftKeyBoard();

        // Same guard for campuses, whose array is built together with max_index.
        if (campusArray == null || campusArray.length <= 0) {
            showToast(R.string.common_exception_error_tip);
            return;
        }

        Intent intent = new Intent(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", campusSelectIndex);
        intent.putExtra("pickDatas", campusArray);
        intent.putExtra("title", getResources().getString(R.string.add_course_campus_hint_str));
        startActivityForResult(intent, CAMPUS_CODE);
    }

    private void setCharacterPickerData() {
        // 设置课程性质
        if (beforeUpsertdata != null && beforeUpsertdata.getData().getTypesSize() > 0) {
            int size = beforeUpsertdata.getTypes().size();
            if (size > 0) {
                characterArray = new String[size];
                for (int i = 0; i < size; i++) {
                    characterArray[i] = beforeUpsertdata.getTypes().get(i).getName();
                }
            }
        }
    }

    /**
     * Department names, built in the same order as the bean's department list so that
     * instituteSelectIndex can find the matching id.
     */
    private void setInstitutePickerData() {
        // 挂载学院
        if (beforeUpsertdata != null && beforeUpsertdata.getData().getDepartmentsSize() > 0) {
            int size = beforeUpsertdata.getDepartments().size();
            if (size > 0) {
                instituteArray = new String[size];
                for (int i = 0; i < size; i++) {
                    instituteArray[i] = beforeUpsertdata.getDepartments().get(i).getName();
                }
            }
        }
    }

    private void setSemesterPickerData() {
        // 挂载学期
        if (beforeUpsertdata != null && beforeUpsertdata.getData().getSemestersSize() > 0) {
            int size = beforeUpsertdata.getSemesters().size();
            if (size > 0) {
                // max_week and semesterArray share one loop, so the week limit at position i
                // belongs to semester i. The scene editor later reads
                // max_week[semesterSelectIndex].
                max_week = new int[size];
                semesterArray = new String[size];
                for (int i = 0; i < size; i++) {
                    max_week[i] = beforeUpsertdata.getSemesters().get(i).getMax_week();
                    semesterArray[i] = beforeUpsertdata.getSemesters().get(i).getName();
                }
            }
        }
    }

    private void setCampusPickerData() {
        // 挂载校园
        if (beforeUpsertdata != null && beforeUpsertdata.getData().getCampusesSize() > 0) {
            int size = beforeUpsertdata.getCampuses().size();
            if (size > 0) {
                campusArray = new String[size];
                // max_index is kept in step with campusArray. The scene editor takes the section
                // limit from the campus the user selected.
                max_index = new int[size];
                for (int i = 0; i < size; i++) {
                    max_index[i] = beforeUpsertdata.getCampuses().get(i).getMax_index();
                    campusArray[i] = beforeUpsertdata.getCampuses().get(i).getName();
                }
            }
        }
    }

    /**
     * Runs on the commit worker thread. Each lookup id is read from the bean at the current
     * selection index: semester index 1 sends getSemesters().get(1).getId(). An id is added only
     * when the bean exists and its label array was built.
     */
    private RequestCourse makeCommitCourseRequest() {
        RequestCourse request = new RequestCourse();

        if (beforeUpsertdata != null && semesterArray != null) {
            request.setSemester_id(beforeUpsertdata.getSemesters().get(semesterSelectIndex).getId());
        }
        if (beforeUpsertdata != null && campusArray != null) {
            request.setCampus_id(beforeUpsertdata.getCampuses().get(campusSelectIndex).getId());
        }
        if (beforeUpsertdata != null && instituteArray != null) {
            request.setDepartment_id(beforeUpsertdata.getDepartments().get(instituteSelectIndex).getId());
        }
        if (beforeUpsertdata != null && characterArray != null) {
            request.setType_id(beforeUpsertdata.getTypes().get(characterSelectIndex).getId());
        }
        if (beforeUpsertdata != null && gradeArray != null) {
            request.setGrade(beforeUpsertdata.getGrade().get(gradeSelectIndex).getId());
        }

        request.setName(mTvName.getText().toString().trim());
        if (checkCode) {
            request.setCode(mTvCode.getText().toString().trim());
        }
        if (checkNumber) {
            // Integer.valueOf and Float.valueOf below throw on text that is not a number. The
            // exception propagates to searchCommitCourse, which reports it as a commit error.
            request.setSelect_count(Integer.valueOf(mTvNumber.getText().toString().trim()));
        } else {
            // -1 is sent when the user confirmed committing without a headcount, and 0f below when
            // the points value was confirmed empty.
            request.setSelect_count(-1);
        }
        if (checkScore) {
            request.setPoint(Float.valueOf(mTvScore.getText().toString().trim()));
        } else {
            request.setPoint(0f);
        }
        // Only rows that pass the filters are sent, so empty placeholder rows never reach the
        // server.
        request.setClasses(getValidClassess());
        request.setScenes(getValidScenes());

        return request;
    }

    /**
     * A scene's time editor needs week and section limits taken from the selected semester and
     * campus. This check requires the department, semester and campus labels to be non-blank after
     * spaces are removed; otherwise it shows a toast and the editor does not open.
     */
    private boolean checkCustomItemClick() {
        // 挂载学院
        if (Utils.isTextViewNull(mTvInstitute) ||
                Utils.isBlank(mTvInstitute.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.add_course_institute_empty_str2);
            return false;
        }

        // 挂载学期
        if (Utils.isTextViewNull(mTvSemester) ||
                Utils.isBlank(mTvSemester.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.add_course_semester_empty_str2);
            return false;
        }

        // 挂载学校园区
        if (Utils.isTextViewNull(mTvCampus) ||
                Utils.isBlank(mTvCampus.getText().toString().replaceAll(" ", ""))) {
            showToast(R.string.add_course_mcampus_empty_str2);
            return false;
        }

        return true;
    }

    private boolean checkBeforeUpsert() {
        // Only network availability is checked before the lookup fetch is started.
        if (!checkNetwork()) {
            showToast(R.string.visitor_regist_network_error_str);
            return false;
        }

        return true;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, by a toast or by opening a
     * confirmation dialog: network, name, code, type, headcount, grade, department, semester,
     * campus, points, class and position lengths, and scene times. The class and scene lists are
     * checked for completeness last.
     */
    private void startCommit() {
        hideSoftKeyBoard();

        if (!checkNetwork()) {
            showToast(R.string.add_course_network_error_str);
            return;
        }

        // 判断课程名称是否合法
        if (Utils.isHasBalnk(mTvName.getText().toString())) {
            showToast(R.string.add_course_name_has_blank_str);
            return;
        }

        if (!Utils.isEditTextHasText(mTvName)) {
            showToast(R.string.add_course_name_empty_str);
            return;
        }

        if (!Utils.isLengthRange(mTvName.getText().toString().replaceAll(" ", ""), 2)) {
            showToast(R.string.add_course_name_too_short_str);
            return;
        }

        // 判断课程编号是否合法
        if (Utils.isHasBalnk(mTvCode.getText().toString())) {
            showToast(R.string.add_course_code_has_blank_str);
            checkCode = true;
            return;
        }

        // An empty code with the flag still true opens dialog 4. After it is confirmed the flag is
        // false, so this check passes on the re-run.
        if (checkCode && !Utils.isEditTextHasText(mTvCode)) {
            openDialog(4);
            return;
        }

        // A code that is present re-arms the empty-code check and must pass the same length check
        // as the name.
        if (Utils.isEditTextHasText(mTvCode)) {
            checkCode = true;
            if (!Utils.isLengthRange(mTvCode.getText().toString().replaceAll(" ", ""), 2)) {
                showToast(R.string.add_course_code_too_short_str);
                return;
            }
        }

        // 判断课程性质和应到人数是否合法
        if (!Utils.isTextViewHasText(mTvCharacter)) {
            showToast(R.string.add_course_character_empty_str);
            return;
        }

        // Same confirm-once flow for the headcount, using dialog 5 and checkNumber.
        if (checkNumber && !Utils.isEditTextHasText(mTvNumber)) {
            openDialog(5);
            return;
        }

        if (Utils.isEditTextHasText(mTvNumber)) {
            checkNumber = true;
        }

        // 判断年级是否合法
        if (!Utils.isTextViewHasText(mTvGrade)) {
            showToast(R.string.add_course_grade_empty_str);
            return;
        }

        // 判断挂载学院是否合法
        if (!Utils.isTextViewHasText(mTvInstitute)) {
            showToast(R.string.add_course_institute_empty_str);
            return;
        }

        // 判断挂载学期是否合法
        if (!Utils.isTextViewHasText(mTvSemester)) {
            showToast(R.string.add_course_semester_empty_str);
            return;
        }

        // 判断挂载校园是否合法
        if (!Utils.isTextViewHasText(mTvCampus)) {
            showToast(R.string.add_course_mcampus_empty_str);
            return;
        }

        // 判断课程分值是否合法
        if (checkScore && !Utils.isEditTextHasText(mTvScore)) {
            openDialog(6);
            return;
        }

        if (Utils.isEditTextHasText(mTvScore)) {
            checkScore = true;
        }

        // 判断课程班级名称是否合法
        if (classList.size() > 0) {
            for (ClassModel item : classList) {
                if (item.getName() != null && item.getName().length() > 0) {
                    if (item.getName().length() < 2 || item.getName().length() > 32) {
                        showToast(R.string.add_course_class_name_length_error_str);
                        return;
                    }
                }
            }
        }

        // 判断课程地点名称是否合法
        if (sceneList.size() > 0) {
            for (SceneModel item : sceneList) {
                if (item.getPosition() != null && item.getPosition().length() > 0) {
                    if (item.getPosition().length() < 2 || item.getPosition().length() > 32) {
                        showToast(R.string.add_course_class_position_length_error_str);
                        return;
                    }
                }
            }
        }

        // If every scene has a time, the completeness results choose the next step. Classes and
        // scenes both complete means a direct commit. Scenes incomplete only gives dialog 1,
        // classes incomplete only gives dialog 0, and both incomplete gives dialog 2. Each
        // dialog's OK commits anyway.
        if (checkSceneTimes()) {
            boolean classStatus = checkClasses();
            boolean sceneStatus = checkScenes();

            // 判断完整性，是否提交
            if (classStatus) {
                if (sceneStatus) {
                    getCommitCourse();
                } else {
                    openDialog(1);
                }
            } else {
                if (sceneStatus) {
                    openDialog(0);
                } else {
                    openDialog(2);
                }
            }
        }
    }

    /**
     * Called only after a successful lookup fetch, to rebuild every picker array from
     * beforeUpsertdata. Each setter leaves its array unchanged when its list is empty.
     */
    private void setPickerData() {
        setGradePickerData();
        setCharacterPickerData();
        setInstitutePickerData();
        setSemesterPickerData();
        setCampusPickerData();
    }

    private void setGradePickerData() {
        // Grade names, kept in the same order as getGrade() so that gradeSelectIndex finds the id
        // sent in the request.
        if (beforeUpsertdata != null && beforeUpsertdata.getData().getGradeSize() > 0) {
            int size = beforeUpsertdata.getGrade().size();
            if (size > 0) {
                gradeArray = new String[size];
                for (int i = 0; i < size; i++) {
                    gradeArray[i] = beforeUpsertdata.getGrade().get(i).getName();
                }
            }
        }
    }

    private void commitSuccess() {
        closeProgressDialog();
        showToast(R.string.change_course_commit_success_tip);
        // AppHandler is told to reload (argument 4) before this screen moves on to the main tabs.
        AppHandler.getInstance().enableReload(null, 4);
        goToCourseSchedule();
    }

    private void goToCourseSchedule() {
        // Navigation happens only while the activity is active and not finishing. A Message with
        // arg1 2 is passed to AppHandler.enableUpdate with 1, then MainTabActivity is started and
        // this screen finishes.
        if(getActiveState() && !isFinishing()) {
            Message message = new Message();
            message.arg1 = 2;
            AppHandler.getInstance().enableUpdate(message, 1);
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        }
    }

    private void commitResult(boolean hasError, int responseCode, String desc) {
        if (hasError) {
            showToast(R.string.add_course_commit_error_tip);
        } else {
            switch (responseCode) {
                case 1001:
                case 1007:
                case 2001:
                    showToastMessage(desc);
                    break;

                default:
                    showToast(R.string.add_course_commit_error_tip);
            }
        }
    }

    private void getBeforeUpsert() {
        hideSoftKeyBoard();

        // Without a network connection no fetch is started, no progress dialog is opened, and the
        // picker arrays stay null.
        if (!checkBeforeUpsert()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
        new Thread() {
            public void run() {
                // searchBeforeUpsert blocks on the worker thread. Its Message is delivered to
                // mHandler, which runs on the UI thread that created it.
                Message message = searchBeforeUpsert();
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private Message searchBeforeUpsert() {
        // Turns every outcome into one of five message codes: success with data, done but no data,
        // not done (the response is kept so its description can be shown), no response, or any
        // exception.
        Message message = new Message();
        try {
            ResponseBeforeUpsertBean responseBeforeUpsertbean = AppHandler.getInstance().getBeforeUpsert();
            if (responseBeforeUpsertbean != null) {
                if (responseBeforeUpsertbean.isDone()) {
                    if (responseBeforeUpsertbean.getData() != null) {
                        message.what = WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS;
                        message.obj = responseBeforeUpsertbean;
                    } else {
                        message.what = WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL;
                    }
                } else {
                    message.what = WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO;
                    message.obj = responseBeforeUpsertbean;
                }
            } else {
                message.what = WHAT_BEFORE_UPSERT_RESPONSE_NULL;
            }
        } catch (Exception e) {
            message.what = WHAT_BEFORE_UPSERT_EXCEPTION;
        }
        return message;
    }

    private void getCommitCourse() {
        // No validation happens here. Callers run startCommit's checks first, or come from a
        // dialog that startCommit opened.
        openProgressDialog(getResources().getString(R.string.add_course_commit_progress_tip_str));

        new Thread() {
            public void run() {
                Message message = searchCommitCourse();
                mHandler.sendMessage(message);
            }
        }.start();
    }

    private Message searchCommitCourse() {
        // Every failure, including a parse error thrown while the request is built, becomes
        // WHAT_COMMIT_ERROR. Only a response that is not done carries its object, so its
        // description can be shown as a toast.
        Message message = new Message();
        try {
            RequestCourse request = makeCommitCourseRequest();

            ResponseCourse responseInfo = AppHandler.getInstance().addCourse(request);
            if (responseInfo != null) {
                if (responseInfo.isDone()) {
                    message.what = WHAT_COMMIT_SUCCESS;
                } else {
                    message.what = WHAT_COMMIT_FAILED;
                    message.obj = responseInfo;
                }
            } else {
                message.what = WHAT_COMMIT_ERROR;
            }
        } catch (AppException e) {
            message.what = WHAT_COMMIT_ERROR;
        } catch (Exception e) {
            message.what = WHAT_COMMIT_ERROR;
        }
        return message;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            // Commit results always close the progress dialog. The lookup cases below do not close
            // it; the adapter case 20 and onPause do.
            switch (message.what) {
                case WHAT_COMMIT_SUCCESS:
                    commitSuccess();
                    break;

                case WHAT_COMMIT_FAILED:
                    closeProgressDialog();
                    // The server's description for a failed commit is shown as it is.
                    showToastMessage(((BaseResponse) message.obj).getDesc());
                    break;

                case WHAT_COMMIT_ERROR:
                    closeProgressDialog();
                    showToast(R.string.add_course_commit_error_tip);
                    break;

                case 20:
                    // Attaches the adapters built by initCourseList on the UI thread, because the
                    // views can only be changed there.
                    mTvName.setAdapter(courseNameListAdapter);
                    mTvCode.setAdapter(courseCodeListAdapter);
                    closeProgressDialog();
                    break;

                case WHAT_BEFORE_UPSERT_RESPONSE_DATA_SECCESS:
                    // Storing the response comes first, because setPickerData reads
                    // beforeUpsertdata.
                    beforeUpsertdata = (ResponseBeforeUpsertBean) message.obj;
                    setPickerData();
                    break;

                case WHAT_BEFORE_UPSERT_RESPONSE_DATA_NULL:
                    beforeUpsertdata = null;
                    break;

                case WHAT_BEFORE_UPSERT_RESPONSE_CODE_NOT_ZERO:
                    beforeUpsertdata = null;
                    // Clears any earlier lookup data and shows the server's description, so the
                    // pickers report an error until the fetch succeeds.
                    showToastMessage(((BaseResponse) message.obj).getDesc());
                    break;

                case WHAT_BEFORE_UPSERT_RESPONSE_NULL:
                    beforeUpsertdata = null;
                    break;

                case WHAT_BEFORE_UPSERT_EXCEPTION:
                    beforeUpsertdata = null;
                    break;
            }
        }
    };

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid repeated taps are ignored, so a commit or a picker cannot be started twice at
            // once.
            if (Utils.isFastDoubleClick()) {
                return;
            }

            switch (v.getId()) {
                case R.id.common_first_header_llyt_back:
                    hideSoftKeyBoard();
                    openDialog(3);
                    break;

                case R.id.common_first_header_tv_do:
                    startCommit();
                    break;

                case R.id.add_course_tv_character:
                    showCharacterWheel();
                    break;

                case R.id.add_course_tv_grade:
                    showGradeWheel();
                    break;

                case R.id.add_course_tv_institute:
                    showInstituteWheel();
                    break;

                case R.id.add_course_tv_semester:
                    showSemesterWheel();
                    break;

                case R.id.add_course_tv_campus:
                    showCampusWheel();
                    break;

                case R.id.add_course_rlyt_add_class:
                    addClassModel();
                    break;

                case R.id.add_course_rlyt_add_scene:
                    addSceneModel();
                    break;

                case R.id.common_menu_dialog_btn_delete:
                    closeMenuDialog();
                    // The tag was set by setMenuDialogView. arg1 0 removes a class and 1 removes a
                    // scene, and both removals renumber the rest of the list.
                    Message message = (Message) v.getTag();
                    switch (message.arg1) {
                        case 0:
                            removeClassModel((ClassModel) message.obj);
                            break;

                        case 1:
                            removeSceneModel((SceneModel) message.obj);
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * Tapping a class row does nothing here. A long press with a non-null tag opens the delete
     * menu for that class (arg1 0).
     */
    OnCustomItemClickListener mClassItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View convertView, int position, Object tag) {
        }

        @Override
        public void onCustomItemLongClick(View convertView, int position, Object tag) {
            if (tag != null) {
                hideSoftKeyBoard();
                Message message = new Message();
                message.arg1 = 0;
                message.obj = tag;
                openMenuDialog(message);
            }
        }
    };

    OnCustomItemClickListener mSceneItemClickListener = new OnCustomItemClickListener() {
        @Override
        public void onCustomItemClick(View convertView, int position, Object tag) {
            // Opens the time editor only after checkCustomItemClick, because the limits are read
            // from the selected semester and campus.
            if (checkCustomItemClick()) {
                SceneModel item = (SceneModel) tag;
                Intent intent = new Intent(AddCourseActivity.this, AddCourseTimeActivity.class);
                // Week and section limits come from the parallel arrays at the current selections.
                // A semester with max_week 18 and a campus with max_index 12 send 18 and 12.
                intent.putExtra("maxweek", max_week[semesterSelectIndex]);
                intent.putExtra("maxindex", max_index[campusSelectIndex]);
                intent.putExtra("isset", isSet);
                // While no time has been set, the scene is filled with a default range: category
                // 0, weeks 1 to max_week, weekday 1, sections 1 to max_index. With the numbers
                // above that is weeks 1 to 18 and sections 1 to 12.
                if (isSet == false) {
                    item.setCategory(0);
                    item.setBeginWeek(1);
                    item.setEndWeek(max_week[semesterSelectIndex]);
                    item.setWeekDay(1);
                    item.setStartIndex(1);
                    item.setEndIndex(max_index[campusSelectIndex]);
                }
                // The scene is sent as a serialized extra. The edited copy returns through
                // onActivityResult under ADD_TIME and replaces the row with the same index.
                intent.putExtra("scene", item);
                AddCourseActivity.this.startActivityForResult(intent, ADD_TIME);
            }
        }

        @Override
        public void onCustomItemLongClick(View convertView, int position, Object tag) {
            // A long press on a scene opens the same delete menu as for a class, with arg1 1.
            if (tag != null) {
                hideSoftKeyBoard();
                Message message = new Message();
                message.arg1 = 1;
                message.obj = tag;
                openMenuDialog(message);
            }
        }
    };

    OnClickListener mPopupClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The left button only closes the popup. The right button runs the action chosen by
            // the type that setDialogView stored in its tag.
            switch (v.getId()) {
                case R.id.common_dialog_btn_left:
                    closeDialog();
                    break;

                case R.id.common_dialog_btn_right:
                    sureBtnAction((Integer) v.getTag());
                    break;
            }
        }
    };

    private OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Closes both popups and consumes the touch, so touching the menu background acts as
            // cancel.
            closeDialog();
            closeMenuDialog();
            return true;
        }
    };

    private OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Menu or Back on key-down closes whichever popup is open and consumes the key. Other
            // keys are left for normal handling.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
                closeDialog();
                closeMenuDialog();
                return true;
            }

            return false;
        }
    };

    private void showGradeWheel() {
        hideSoftKeyBoard();

        // Same guard and picker launch as the other wheels. The selection returns under GRADE_CODE
        // and updates gradeSelectIndex and the grade label.
        if (gradeArray == null || gradeArray.length <= 0) {
            showToast(R.string.common_exception_error_tip);
            return;
        }

        Intent intent = new Intent(this, DataPickerActivity.class);
        intent.putExtra("selectIndex", gradeSelectIndex);
        intent.putExtra("pickDatas", gradeArray);
        intent.putExtra("title", getResources().getString(R.string.add_course_grade_hint_str));
        startActivityForResult(intent, GRADE_CODE);
    }

}
