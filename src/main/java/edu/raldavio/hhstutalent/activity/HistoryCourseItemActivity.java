/*
 * Shows the courses of one past semester. The semester id and student flag come from the launching
 * intent, a worker thread fetches the course list, and a main-thread handler turns the outcome
 * into either list rows or a footer status line. getCourseList checks login and network, opens the
 * progress dialog and starts the thread, and searchCourseList maps each result to a message code.
 * The handler stores the data in curData, updates courseList and the footer, and closes the
 * dialog. Tapping a row opens a course detail page chosen by the student flag, and tapping a retry
 * footer repeats the request.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.TRequestCourseListBean;
import edu.raldavio.hhstutalent.model.TResponseCourseListBean;
import edu.raldavio.hhstutalent.model.TResponseCourseListData;
import edu.raldavio.hhstutalent.provider.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史课程具体某一学期
 */
public class HistoryCourseItemActivity extends ActivityBase {
    /**
     * Footer row container and its tip text; the tip's tag holds the footer type, so a tap knows
     * whether to reload.
     */
    private LinearLayout mFooterLayout;
    private TextView mFooterTip;

    private ListView mCourseListView;
    /**
     * Backing list shared with courseAdapter; it is cleared and refilled in place, so the adapter
     * keeps working on the same list object.
     */
    private List<LessonModel> courseList;
    private CourseListAdapter courseAdapter;

    private ProgressDialog mDialog;

    /**
     * Last successful response data, set by the handler and read when opening the semester list.
     */
    private TResponseCourseListData curData = null;

    /**
     * Message codes sent by searchCourseList and switched on in mHandler; each one maps a request
     * outcome to a list or footer state.
     */
    private final int WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS = 6;//成功，有返回值
    private final int WHAT_COURSE_LIST_RESPONSE_DATA_NULL = 7;//成功，无返回值
    private final int WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO = 8;//失败，code非零
    private final int WHAT_COURSE_LIST_RESPONSE_NULL = 9;//无返回值
    private final int WHAT_COURSE_LIST_EXCEPTION = 10;//异常

    /**
     * Both are filled from the launching intent in setHeader; the request sends -1 as the semester
     * id when the extra is missing.
     */
    private int semesterID = -1;
    private boolean isStudent = false;

    /**
     * 初始化处理器
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS: {//有返回值
                    curData = (TResponseCourseListData) msg.obj;
                    // A non-empty list replaces the rows; an empty or null list shows the
                    // empty-history footer (type 5).
                    addFilesToList(curData.getList());
                    break;
                }
                case WHAT_COURSE_LIST_RESPONSE_DATA_NULL: {//无返回值
                    // Success without data shows footer type 3 and leaves any rows already shown.
                    setFooterView(true, 3);
                    break;
                }
                case WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO: {//服务器返回错误码
                    // Type 4 turns the footer tip into a retry button through listViewReloadByTag.
                    setFooterView(true, 4);
                    showToastMessage(((BaseResponse) msg.obj).getDesc());
                    break;
                }
                case WHAT_COURSE_LIST_RESPONSE_NULL: {//失败，无返回值
                    setFooterView(true, 4);
                    showToast(R.string.common_exception_error_tip);
                    break;
                }
                case WHAT_COURSE_LIST_EXCEPTION: {
                    setFooterView(true, 4);
                    showToast(R.string.common_exception_error_tip);
                    break;
                }
            }
            // Runs after every message code, so the dialog opened in getCourseList closes on
            // success and on failure alike.
            closeProgressDialog();
        }
    };

    @Override
    protected void onPause() {
        // The dialog cannot be cancelled by the user, so it is closed here rather than left on
        // screen while paused.
        closeProgressDialog();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void init() {
        // setHeader must run before firstLoad because it reads semesterID. setCourseListView and
        // initProgressDialog also come first because the request opens the dialog and its handler
        // writes into the list and footer.
        setContentView(R.layout.activity_history_course_item_layout);
        super.init();
        setHeader();
        setCourseListView();
        initProgressDialog();
        firstLoad();
    }

    /**
     * 初始化Header
     */
    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.course_list_activity_title_str);

        // Keys match the extras put by HistoryCoursesActivity.gotoItemPage; isstudent is only put
        // when true, so false is the default here.
        isStudent = getIntent().getBooleanExtra("isstudent", false);
        semesterID = getIntent().getIntExtra("semester", -1);
    }

    /**
     * 初始化课程列表
     */
    private void setCourseListView() {
        mCourseListView = (ListView) findViewById(R.id.history_course_item_lv_result);
        courseList = new ArrayList<LessonModel>();
        courseAdapter = new CourseListAdapter(this, courseList, R.layout.course_list_item_layout);
        // The footer is added before setAdapter, the order older ListView releases require.
        addFooterView();
        mCourseListView.setAdapter(courseAdapter);
        mCourseListView.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * 显示页尾加载等
     */
    private void addFooterView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View footerView = inflater.inflate(R.layout.choose_school_footer_view_layout, null, false);
        mFooterTip = (TextView) footerView.findViewById(R.id.choose_school_footer_view_tv_tip);
        mFooterLayout = (LinearLayout) footerView.findViewById(R.id.choose_school_footer_view_llyt_content);
        mFooterLayout.setVisibility(View.GONE);
        mFooterTip.setOnClickListener(mOnClickListener);
        // Passing isSelectable false keeps the footer from firing mOnItemClickListener, so clicked
        // positions line up with courseList indices.
        mCourseListView.addFooterView(footerView, null, false);
    }

    /**
     * 首次加载网络请求
     */
    private void firstLoad() {
        getCourseList();
    }

    /**
     * 初始化ProgressDialog
     */
    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Neither back nor outside touches dismiss the dialog; closeProgressDialog is the way it
        // closes.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 显示ProgressDialog
     */
    private void openProgressDialog(String tip) {
        if (mDialog != null) {
            mDialog.setMessage(tip);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    /**
     * 关闭ProgressDialog
     */
    private void closeProgressDialog() {
        // Skipped while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null) {
                if (mDialog.isShowing()) {
                    mDialog.cancel();
                }
            }
        }
    }

    /**
     * 动态加载页尾状态
     */
    private void setFooterView(Boolean flag, int type) {
        // Types 1 to 5 each pick one string resource, and the type is stored as the tip's tag for
        // the click listener. flag false or any other type hides the footer.
        if (flag) {
            mFooterLayout.setVisibility(View.VISIBLE);
            mFooterTip.setTag(type);
            switch (type) {
                case 1:
                    mFooterTip.setText(R.string.choose_school_footer_clear_browse_str);
                    break;
                case 2:
                    mFooterTip.setText(R.string.choose_school_footer_load_more_str);
                    break;
                case 3:
                    mFooterTip.setText(R.string.choose_school_footer_load_over_str);
                    break;
                case 4:
                    mFooterTip.setText(R.string.course_schedule_reload_tip_try_again_str);
                    break;
                case 5:
                    mFooterTip.setText(R.string.history_course_isempty_str);
                    break;
                default:
                    mFooterLayout.setVisibility(View.GONE);
            }
        } else {
            mFooterLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 根据页尾状态重新加载
     */
    private void listViewReloadByTag(int tag) {
        // Only the retry state (type 4) reloads; taps on the other footer states do nothing.
        if (tag == 4) {
            getCourseList();
        }
    }

    /**
     * 将数据显示到课程列表中
     */
    private void addFilesToList(List<LessonModel> objList) {
        // Example: a response with three lessons clears the old rows, adds the three and hides the
        // footer. Zero lessons keeps the old rows and shows type 5.
        if (objList != null && objList.size() > 0) {
            courseList.clear();
            courseList.addAll(objList);
            courseAdapter.notifyDataSetChanged();
            setFooterView(false, 0);
        } else {
            setFooterView(true, 5);
        }
    }

    /**
     * 查询课程列表
     */
    private void getCourseList() {
        // Login is checked before the network. Neither failure opens the dialog or changes the
        // footer.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.course_file_search_loading_tip_str));
        // The network call runs off the main thread; its result reaches the UI only as a message
        // to mHandler.
        new Thread() {
            public void run() {
                mHandler.sendMessage(searchCourseList());
            }
        }.start();
    }

    /**
     * Runs on the worker thread and does not throw: every outcome, including any exception from
     * the call, becomes one message code. A null response gives 9. isDone false gives 8, with the
     * response attached for its description. Null data gives 7, and anything else gives 6 with the
     * data attached.
     */
    private Message searchCourseList() {
        Message msg = new Message();
        try {
            TRequestCourseListBean responseBean =new TRequestCourseListBean();
            // The request asks by semester, using semesterID from the intent.
            responseBean.setCmd("semester");
            responseBean.setSemester_id(semesterID);

            TResponseCourseListBean responeCourseBean = AppHandler.getInstance().getCourseListWithid(responseBean);

            if (responeCourseBean!=null){
                if (responeCourseBean.isDone()){
                    if (responeCourseBean.getData()!=null){
                        msg.what = WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS;
                        msg.obj =responeCourseBean.getData();

                    }else {
                        msg.what =  WHAT_COURSE_LIST_RESPONSE_DATA_NULL;
                    }
                }else {
                    msg.what = WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = responeCourseBean;
                }
            }else {
                msg.what = WHAT_COURSE_LIST_RESPONSE_NULL;
            }

        } catch (Exception e) {
            msg.what = WHAT_COURSE_LIST_EXCEPTION;
        }
        return msg;
    }


    /**
     * 跳转到历史学期列表界面
     */
    private void gotoHistoryCoursesActivity(){
        hideSoftKeyBoard();
        // Relies on curData from a successful response; a null or empty semester list shows a
        // toast instead of navigating.
        if (curData.getSemesters()!=null&&curData.getSemesters().size()>0){
            Intent intent =new Intent(this,HistoryCoursesActivity.class);
            // The key "semeter" matches the extra HistoryCoursesActivity reads.
            intent.putExtra("semeter", (Serializable) curData.getSemesters());
            startActivity(intent);
        }else {
            showToast(R.string.course_file_semester_isempty_tip);
        }
    }

    /**
     * 跳转到课程讨论界面
     */
    private void gotoCourseDiscussPage(LessonModel lesson) {
        // Students go to StudentCourseDetailActivity with isTeacher false, and everyone else goes
        // to CourseDetailActivity with isTeacher true; both receive the tapped lesson.
        if (isStudent){
            Intent intent = new Intent(this, StudentCourseDetailActivity.class);
            intent.putExtra("lesson", lesson);
            intent.putExtra("isTeacher",false);
            startActivity(intent);
        }else {
            Intent intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("isTeacher",true);
            intent.putExtra("lesson", lesson);
            startActivity(intent);
        }
    }

    /**
     * 跳转到登录界面
     */
    private void gotoLoginPage() {
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps that Utils.isFastDoubleClick reports as too quick are ignored.
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.choose_school_footer_view_tv_tip: {
                        // The tag is the footer type stored by setFooterView.
                        listViewReloadByTag((Integer) v.getTag());
                        break;
                    }
                }
            }
        }
    };

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= 0 && position <= courseList.size()) {
                LessonModel  mModel= courseList.get(position);
                if(mModel != null && !mModel.equals("")) {
                    gotoCourseDiscussPage(mModel);
                }
            }
        }
    };

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyBoard() {
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Any exception is caught and printed, such as the one raised when getCurrentFocus
            // returns null because no view has focus.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
