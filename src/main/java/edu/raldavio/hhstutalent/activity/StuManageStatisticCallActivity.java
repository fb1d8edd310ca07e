/*
 * Shows the attendance-rate records of one course lesson in a list under a header of course
 * details, and lets the user start a new roll call or add a history record. init reads the intent
 * extras, builds the list and header, then searchAttendRates queries AppHandler on a background
 * thread and posts a Message to mHandler, which fills the list or shows a retry tip. Tapping "add
 * current record" checks login and network, then asks the server whether a roll call is running;
 * the handler warns, or checkRecord looks for a record dated today before opening
 * AddRollcallActivity. AppHandler reload notifications set reloadTag, and onResume re-queries once
 * when it holds 2 to 6.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.StuManageStatisticAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonAttendRateModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCourseAttendRate;
import edu.raldavio.hhstutalent.model.ResponseCourseHelperBean;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StuManageStatisticCallActivity extends ActivityBase {

    private RelativeLayout mRlytReloadTip;
    private TextView mTvAddCurrentRecord;
    private TextView mTvAddHistoryRecord;
    private ListView mAttendView;
    private TextView mTvCourseName;
    private TextView mTvCourseCode;
    private TextView mTvCourseClass;
    private TextView mTvCourseDate;

    private ProgressDialog mDialog;
    private PopupWindow pop;
    private Button btnSure;
    private Button btnCancle;
    private TextView popTip;

    private CourseModel course;
    private LessonModel lesson;
    /**
     * rates is the list instance held by the adapter and is only cleared and refilled in place;
     * rateList is the last list received from the server and feeds the history page and
     * today's-record check.
     */
    private List<LessonAttendRateModel> rates;
    private List<LessonAttendRateModel> rateList;
    private String className;

    /**
     * Result codes posted by searchData for the attendance-rate query.
     */
    private final int WHAT_RATES_SUCCESS = 1;
    private final int WHAT_RATES_RESPONSE_CODE_NOT_ZERO = 2;
    private final int WHAT_RATES_RESPONSE_NULL = 3;
    private final int WHAT_RATES_ERROR = 4;

    /**
     * Produced by onReLoad from a notification's arg1; the handler turns each into a reloadTag of
     * 2 to 6.
     */
    private final int WHAT_ADD_ROLL_CALL_RELOAD = 102;//添加当前考勤后重新加载数据
    private final int WHAT_ROLL_CALL_END_MODIFY_RELOAD = 103;//修改数据返回后重新加载数据
    private final int WHAT_ROLL_CALL_END_REMOVE_RELOAD = 104;//删除数据返回后重新加载数据
    private final int WHAT_ADD_JOIN_OPERATE_ATTEND_RELOAD = 105;//加入考勤操作返回后重新加载数据
    private final int WHAT_ADD_ABSENT_OPERATE_ABSENT_RELOAD = 106;//加入缺勤操作返回后重新加载数据

    /**
     * -1 means no reload is pending; set by mHandler while another screen is in front and consumed
     * in onResume.
     */
    private int reloadTag = -1;

    /**
     * Result codes posted by searchCheckRollCall for the roll-call state check.
     */
    private final int WHAT_CHECK_ROLL_CALL_RESPONSE_NOT_CALLING = 36;//检测当前课点未在考勤中才能添加考勤
    private final int WHAT_CHECK_ROLL_CALL_RESPONSE_CALLING = 37;//检测当前课点在考勤中则弹出提示
    private final int WHAT_CHECK_ROLL_CALL_RESPONSE_CODE_NOT_ZERO = 38;
    private final int WHAT_CHECK_ROLL_CALL_RESPONSE_NULL = 39;
    private final int WHAT_CHECK_ROLL_CALL_EXCEPTION = 40;

    /**
     * -1 means no class filter; searchData sends it only for special courses.
     */
    private int classID = -1;
    private int courseTimeId = 0;
    private String weekDay = null;
    private StuManageStatisticAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Tags 2 to 6 all trigger the same reload. For example, a notification with arg1 3 sets
        // reloadTag 3, so returning here re-queries once.
        switch (reloadTag) {
            case 2:
                searchAttendRates();
                break;
            case 3:
                searchAttendRates();
                break;
            case 4:
                searchAttendRates();
                break;
            case 5:
                searchAttendRates();
                break;
            case 6:
                searchAttendRates();
                break;
            default:
                break;
        }
        // Reset so that a later resume without a new notification does not query again.
        reloadTag = -1;
    }

    @Override
    protected void onPause() {
        // Closes both dialogs so neither stays open over a paused window.
        closeProgressDialog();
        closeDialog();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener added at the end of init so AppHandler stops calling into this
        // destroyed activity.
        AppHandler.getInstance().removeListener(mUpdateListener);
        super.onDestroy();
    }

    @Override
    protected void init() {
        setContentView(R.layout.activity_stu_manage_statistic_call_layout);
        super.init();
        // Order matters: setHeader reads the intent extras that setListView and loadDataView use,
        // setListView adds the header whose TextViews loadDataView fills, and the popup is built
        // before any dialog can open.
        setHeader();
        initView();
        setListView();
        initProgressDialog();
        initPopupDialog();
        loadDataView();
        searchAttendRates();
        AppHandler.getInstance().addListener(mUpdateListener);
    }

    private void setHeader() {
        mFirstHeader.setVisibility(View.VISIBLE);
        mFirstLlytBack.setVisibility(View.VISIBLE);
        mFirstTvBack.setText("");
        mFirstTvTitle.setVisibility(View.VISIBLE);
        mFirstTvTitle.setText(R.string.stu_manage_statistic_call_title_str);
        // lesson is dereferenced in setListView and loadDataView without a null check, so callers
        // must pass it; course is checked only in loadDataView.
        lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
        className = getIntent().getStringExtra("classname");
        classID = getIntent().getIntExtra("classid", -1);
        course = (CourseModel) getIntent().getSerializableExtra("course");
        courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
        weekDay = getIntent().getStringExtra("weekDay");
    }

    private void initView() {
        mTvAddCurrentRecord = (TextView) findViewById(R.id.stu_manage_statistic_call_tv_add_current_record);
        mTvAddCurrentRecord.setOnClickListener(mOnClickListener);
        mTvAddHistoryRecord = (TextView) findViewById(R.id.stu_manage_statistic_call_tv_add_history_record);
        mTvAddHistoryRecord.setOnClickListener(mOnClickListener);
        mRlytReloadTip = (RelativeLayout) findViewById(R.id.stu_manage_statistic_call_rlyt_reload_tip);
        mAttendView = (ListView) findViewById(R.id.stu_manage_statistic_call_lv_students);
        mRlytReloadTip.setOnClickListener(mOnClickListener);
    }

    private void setListView() {
        // The adapter keeps this same list object, so later code mutates it and calls
        // notifyDataSetChanged instead of replacing it.
        rates = new ArrayList<LessonAttendRateModel>();
        adapter = new StuManageStatisticAdapter(StuManageStatisticCallActivity.this,
            rates,
            R.layout.stu_manage_statistic_call_lv_students_item_layout,
            String.valueOf(lesson.getLessonId()),
            1);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView afterwards; it occupies position 0, which the item click listener offsets.
        setHeaderView();
        mAttendView.setOnItemClickListener(mOnItemClickListener);
        mAttendView.setAdapter(adapter);
    }

    private void setHeaderView() {
        View headerView = LayoutInflater.from(StuManageStatisticCallActivity.this)
            .inflate(R.layout.stu_manage_statistic_call_header_view_layout, null, false);
        mTvCourseName = (TextView) headerView.findViewById(R.id.stu_manage_statistic_call_tv_name);
        mTvCourseCode = (TextView) headerView.findViewById(R.id.stu_manage_statistic_call_tv_code);
        mTvCourseClass = (TextView) headerView.findViewById(R.id.stu_manage_statistic_call_tv_class);
        mTvCourseDate = (TextView) headerView.findViewById(R.id.stu_manage_statistic_call_tv_date);
        mAttendView.addHeaderView(headerView, null, false);
    }

    private void loadDataView() {
        if (course != null) {
            this.mTvCourseName.setText(this.course.getName());
            this.mTvCourseCode.setText(this.course.getCode());
            // The className extra wins over course.getClasses(), and an empty string counts as
            // absent; the date falls back to the weekDay extra when the lesson has no course time.
            if (this.className != null && !"".equals(className)) {
                this.mTvCourseClass.setText(this.className);
            } else {
                this.mTvCourseClass.setText(this.course.getClasses());
            }
            if (lesson.getCourse_time() != null) {
                this.mTvCourseDate.setText(lesson.getCourse_time());
            } else {
                this.mTvCourseDate.setText(this.weekDay);
            }
        }
    }

    private void initProgressDialog() {
        mDialog = new ProgressDialog(this);
        // Back can cancel the progress dialog, but touches outside it cannot.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
    }

    private void openProgressDialog(String msg) {
        if (mDialog != null) {
            mDialog.setMessage(msg);
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    private void closeProgressDialog() {
        // Skips cancelling while the activity is finishing.
        if (!isFinishing()) {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.cancel();
            }
        }
    }

    private void initPopupDialog() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
        popTip = (TextView) contentView.findViewById(R.id.common_dialog_tv_tip);

        btnCancle = (Button) contentView.findViewById(R.id.common_dialog_btn_left);
        btnCancle.setOnClickListener(mPopupClickListener);
        btnCancle.setText(getString(R.string.common_header_btn_cancel_str2));
        btnSure = (Button) contentView.findViewById(R.id.common_dialog_btn_right);
        btnSure.setOnClickListener(mPopupClickListener);
        btnSure.setText(getString(R.string.common_header_btn_ensure_str2));
        pop = PopupDialog.getFullPopup(contentView, touchListener, keyListener);
    }

    private void openDialog(int type, String tip) {
        // Acts as a toggle: a call while the popup is showing only dismisses it and does not show
        // the new tip.
        if (getActiveState() && !isFinishing()) {
            if (pop.isShowing()) {
                pop.dismiss();
            } else {
                setDialogTypeView(type, tip);
                pop.showAtLocation((View) findViewById(R.id.stu_manage_statistic_call_lv_students), Gravity.CENTER,
                    0, 0);
            }
        }
    }

    // 0: cancel button only, 1: sure button only, 2: both buttons
    private void setDialogTypeView(int type, String tip) {
        // Any other type leaves the buttons as the previous dialog set them.
        switch (type) {
            case 0:
                popWithCancleBtn(tip);
                break;
            case 1:
                popWithSureBtn(tip);
                break;
            case 2:
                popWithTwoBtn(tip);
                break;
        }
    }

    private void popWithCancleBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.dialog_button_single_background_selector));
        btnSure.setVisibility(View.GONE);
    }

    private void popWithSureBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.GONE);
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.dialog_button_single_background_selector));
    }

    private void popWithTwoBtn(String tip) {
        popTip.setText(tip);
        btnCancle.setVisibility(View.VISIBLE);
        btnCancle.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.dialog_button_left_background_selector));
        btnSure.setVisibility(View.VISIBLE);
        btnSure.setBackgroundDrawable(getResources().getDrawable(
            R.drawable.dialog_button_right_background_selector));
    }

    private void closeDialog() {
        if (pop != null && pop.isShowing()) {
            pop.dismiss();
        }
    }

    /**
     * The tag is ignored; cancel only closes the popup.
     */
    private void cancelBtnAction(int tag) {
        closeDialog();
    }

    /**
     * Tag 1 comes from checkRecord and continues to the add page; tag 2, set while a roll call is
     * running, falls to default and only closes.
     */
    private void sureBtnAction(int tag) {
        closeDialog();
        switch (tag) {
            case 1:
                gotoAddRollcallPage();
                break;
            default:
                break;
        }
    }

    private void gotoLoginPage() {
        Intent intent = new Intent();
        intent.putExtra("loginTo", 0);
        intent.setClass(StuManageStatisticCallActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * The history page needs at least one loaded record; otherwise a generic error tip is shown.
     */
    private void gotoAddHistoryCallPage() {
        if (rateList != null && rateList.size() > 0) {
            Intent intent = new Intent(StuManageStatisticCallActivity.this, AddHistoryCallActivity.class);
            intent.putExtra("course", course);
            intent.putExtra("rateList", (Serializable) rateList);
            intent.putExtra("lesson", lesson);
            startActivity(intent);
        } else {
            showToast(R.string.common_exception_error_tip);
        }
    }

    private void checkRecord() {
        // Today's date is formatted as yyyy/MM/dd in the default time zone and matched as a
        // substring of each record's date text.
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        String date = sdf.format(curDate);

        if (rateList != null && rateList.size() > 0) {
            boolean dataResult = false;
            for (LessonAttendRateModel attendRateModel : rateList) {
                if (attendRateModel.getDate().contains(date)) {
                    dataResult = true;
                    break;
                }
            }
            // Both buttons get tag 1, so confirming still opens the add page while cancelling just
            // closes.
            if (dataResult) {
                btnCancle.setTag(1);
                btnSure.setTag(1);
                openDialog(2,
                    getString(R.string.stu_manage_statistic_call_exist_record_add_to_list_tip_str));
            } else {
                gotoAddRollcallPage();
            }
        } else {
            gotoAddRollcallPage();
        }
    }

    private void gotoAddRollcallPage() {
        Intent intent = new Intent(StuManageStatisticCallActivity.this, AddRollcallActivity.class);
        intent.putExtra("courseTimeId", courseTimeId);

        intent.putExtra("lesson", lesson);
        intent.putExtra("course", course);
        startActivity(intent);
    }

    /**
     * result true means no response or an exception, so response is null and not read; false means
     * the server answered with a failure code, and code -4 shows the server's own description. The
     * retry tip is shown in every case.
     */
    private void searchResult(boolean result, BaseResponse response) {
        mRlytReloadTip.setVisibility(View.VISIBLE);
        if (result) {
            showToast(R.string.statistic_call_rates_error_tip);
        } else {
            if (response.getCode() != -4) {
                showToast(R.string.statistic_call_rates_error_tip);
            } else {
                showToastMessage(response.getDesc());
            }
        }
    }
    
    /**
     * Signature of the list currently displayed; empty means nothing is shown.
     */
    private String curRateListStr = "";
    private void searchSuccess(List<LessonAttendRateModel> list) {
        mRlytReloadTip.setVisibility(View.GONE);
        // If every record keeps the same attend, begin_time and lessonId, the signatures match and
        // the list is left untouched; an empty result resets the signature so the next non-empty
        // result always refreshes.
        if (list != null && list.size() > 0) {
        	// Only refresh the list when its content signature has changed
        	String newRateListStr = makeRateListIndex(list);
        	if (!newRateListStr.equals(curRateListStr)) {
        		rates.clear();
                int i = 0;
                // Numbers records from 1 in server order, so three records get 1, 2 and 3.
                for (LessonAttendRateModel rate : list) {
                    rate.setIndex(++i);
                }
                rates.addAll(list);
                adapter.notifyDataSetChanged();
                curRateListStr = newRateListStr;
            }
        } else {
        	curRateListStr = "";
            rates.clear();
            adapter.notifyDataSetChanged();
            showToast(R.string.statistic_call_rates_empty_tip);
        }
    }
    
    /**
     * Concatenates attend, begin_time and lessonId of each record with no separators and skips
     * null entries; other fields, such as the date, do not affect the signature.
     */
    private String makeRateListIndex(List<LessonAttendRateModel> list){
    	StringBuilder strBuilder = new StringBuilder();
    	if (list != null && list.size() > 0) {
    		for (LessonAttendRateModel rate : list) {
				if (rate != null) {
					strBuilder.append(rate.getAttend());
					strBuilder.append(rate.getBegin_time());
					strBuilder.append(rate.getLessonId());
				}
			}
		} else {
			strBuilder.append("");
		}
    	
    	return strBuilder.toString();
    }

    /**
     * Always clears and renumbers, without the signature comparison that searchSuccess does.
     */
    private void searchSuccess1(List<LessonAttendRateModel> list) {
        mRlytReloadTip.setVisibility(View.GONE);
        rates.clear();
        if (list != null && list.size() > 0) {
            int i = 0;
            for (LessonAttendRateModel rate : list) {
                rate.setIndex(++i);
            }
            rates.addAll(list);
            adapter.notifyDataSetChanged();
        } else {
            showToast(R.string.statistic_call_rates_empty_tip);
        }
    }

    private RequestCourse makeCheckRollCallRequest() {
        // The check request carries only the "course" command and the course id.
        RequestCourse request = new RequestCourse();
        request.setCmd("course");
        request.setCourseId(course.getId());
        return request;
    }

    /**
     * Only network availability is checked here, with a generic tip when it is missing.
     */
    private boolean checkCheckRollCall() {
        if (!checkNetwork()) {
            showToast(R.string.common_exception_error_tip);
            return false;
        }
        return true;
    }

    private void searchAttendRates() {
        // Without a network, it returns without a tip and without showing the retry tip.
        if (!checkNetwork()) {
            return;
        }
        openProgressDialog(getResources().getString(R.string.statistic_call_load_progress_tip_str));
        // The query runs off the main thread; mHandler, created on the main thread, receives the
        // result and closes the progress dialog.
        new Thread() {
            public void run() {
                Message msg = searchData();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private Message searchData() {
        Message msg = new Message();
        try {
            RequestCourse request = new RequestCourse();
            request.setCourseId(course.getId());
            request.setSpecial(course.getSpecial());
            // class_id is sent only when the course is special and a class id was passed in.
            if (course.getSpecial()) {
                if (-1 != classID) {
                    request.setClass_id(classID);
                }
            }
            ResponseCourseAttendRate response = AppHandler.getInstance()
                .searchCourseAttendRates(request);
            // A completed response carries its rates list; any other response carries itself, so
            // the handler can read its code and description.
            if (response != null) {
                if (response.isDone()) {
                    msg.what = WHAT_RATES_SUCCESS;
                    msg.obj = response.getRates();
                } else {
                    msg.what = WHAT_RATES_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_RATES_RESPONSE_NULL;
            }
        } catch (AppException e) {
            msg.what = WHAT_RATES_ERROR;
        } catch (Exception e) {
            msg.what = WHAT_RATES_ERROR;
        }
        return msg;
    }

    private void getCheckRollCall() {
        // Without a login the user goes to the login page and no progress dialog is opened.
        if (!AppHandler.getInstance().isLogin()) {
            gotoLoginPage();
            return;
        }
        if (!checkCheckRollCall()) {
            return;
        }
        openProgressDialog(getResources()
            .getString(R.string.common_load_progress_tip_str));
        new Thread() {
            public void run() {
                Message msg = searchCheckRollCall();
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    private Message searchCheckRollCall() {
        Message msg = new Message();
        try {
            RequestCourse request = makeCheckRollCallRequest();
            ResponseCourseHelperBean response = AppHandler.getInstance().getCheckRollCall(request);
            if (response != null) {
                if (response.isDone()) {
                    // roll_call 0 means not calling and 1 means calling; any other value leaves
                    // msg.what at 0, which the handler does not match, so only the progress dialog
                    // closes.
                    if (response.getData().getRoll_call() == 0) {
                        msg.what = WHAT_CHECK_ROLL_CALL_RESPONSE_NOT_CALLING;
                    } else if (1 == response.getData().getRoll_call()) {
                        msg.what = WHAT_CHECK_ROLL_CALL_RESPONSE_CALLING;
                    }
                } else {
                    msg.what = WHAT_CHECK_ROLL_CALL_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = response;
                }
            } else {
                msg.what = WHAT_CHECK_ROLL_CALL_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_CHECK_ROLL_CALL_EXCEPTION;
        }
        return msg;
    }

    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message, including the reload ones, ends with closeProgressDialog below.
            switch (msg.what) {
                case WHAT_RATES_SUCCESS:
                    // After this, rates and rateList hold the same elements.
                    rateList = (List<LessonAttendRateModel>) msg.obj;
                    searchSuccess(rateList);
                    break;
                case WHAT_RATES_RESPONSE_CODE_NOT_ZERO:
                    searchResult(false, (BaseResponse) msg.obj);
                    break;
                case WHAT_RATES_RESPONSE_NULL:
                    searchResult(true, null);
                    break;
                case WHAT_RATES_ERROR:
                    searchResult(true, null);
                    break;
                case WHAT_CHECK_ROLL_CALL_RESPONSE_NOT_CALLING:
                    checkRecord();
                    break;
                case WHAT_CHECK_ROLL_CALL_RESPONSE_CALLING:
                    // Tag 2 reaches sureBtnAction's default branch, so the only visible button
                    // just closes the popup.
                    btnSure.setTag(2);
                    openDialog(1,
                        getString(R.string.stu_manage_statistic_call_being_str));
                    break;
                case WHAT_CHECK_ROLL_CALL_RESPONSE_CODE_NOT_ZERO:
                    ResponseCourseHelperBean responseCourseHelperBean = (ResponseCourseHelperBean) msg.obj;
                    showToastMessage(responseCourseHelperBean.getDesc());
                    break;
                case WHAT_CHECK_ROLL_CALL_RESPONSE_NULL:
                    showToast(R.string.common_exception_error_tip);
                    break;
                case WHAT_CHECK_ROLL_CALL_EXCEPTION:
                    showToast(R.string.common_exception_error_tip);
                    break;
                // Reload messages only record a tag; the query itself waits for onResume.
                case WHAT_ADD_ROLL_CALL_RELOAD:
                    reloadTag = 2;
                    break;
                case WHAT_ROLL_CALL_END_MODIFY_RELOAD:
                    reloadTag = 3;
                    break;
                case WHAT_ROLL_CALL_END_REMOVE_RELOAD:
                    reloadTag = 4;
                    break;
                case WHAT_ADD_JOIN_OPERATE_ATTEND_RELOAD:
                    reloadTag = 5;
                    break;
                case WHAT_ADD_ABSENT_OPERATE_ABSENT_RELOAD:
                    reloadTag = 6;
                    break;
            }
            closeProgressDialog();
        }
    };

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks that arrive too quickly after the previous one are ignored.
            if (!Utils.isFastDoubleClick()) {
                switch (v.getId()) {
                    case R.id.stu_manage_statistic_call_tv_add_current_record:
                        getCheckRollCall();
                        break;
                    case R.id.stu_manage_statistic_call_tv_add_history_record:
                        gotoAddHistoryCallPage();
                        break;
                    case R.id.stu_manage_statistic_call_rlyt_reload_tip:
                        // The tip is hidden before the query and shown again by searchResult if it
                        // fails.
                        mRlytReloadTip.setVisibility(View.GONE);
                        searchAttendRates();
                        break;
                }
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
            // Subtracting 1 skips the header, so position 1 maps to rates index 0; the bounds
            // check ignores the header itself.
            position -= 1;
            if (position >= 0 && position < rates.size()) {
                Intent intent = new Intent(StuManageStatisticCallActivity.this, RollcallEndActivity.class);
                intent.putExtra("lesson", lesson);
                intent.putExtra("lessonTime", rates.get(position).getDate());
                intent.putExtra("rollCallId", rates.get(position).getLessonId());
                startActivity(intent);
            }
        }
    };

    View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.common_dialog_btn_left) {
                // Each button's tag must be set before the popup shows, because a missing tag
                // fails the Integer unboxing; checkRecord sets both, and the calling branch sets
                // only the sure button, the only one visible there.
                cancelBtnAction((Integer) view.getTag());
            } else if (id == R.id.common_dialog_btn_right) {
                sureBtnAction((Integer) view.getTag());
            }
        }
    };

    //dialog消失后取消事件分发
    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Touches outside the popup close it and are consumed.
            if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                closeDialog();
                return true;
            }
            return false;
        }
    };

    //dialog消失后取消事件分发
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Back and menu key presses close the popup and are consumed instead of reaching the
            // activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
                    closeDialog();
                    return true;
                }
            }
            return false;
        }
    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
        // Update events are ignored; only reload notifications matter here.
        @Override
        public void onUpdate(Object object, int where) {
        }

        @Override
        public void onReLoad(Object object, int where) {
            // Only notifications with where 30 are handled, and the object must be a Message. arg1
            // 2 to 6 picks the matching code, so arg1 4 becomes 104, then reloadTag 4. Other arg1
            // values keep their what and are still sent.
            if (where == 30) {
                Message msg = (Message) object;
                switch (msg.arg1) {
                    case 2:
                        msg.what = WHAT_ADD_ROLL_CALL_RELOAD;
                        break;
                    case 3:
                        msg.what = WHAT_ROLL_CALL_END_MODIFY_RELOAD;
                        break;
                    case 4:
                        msg.what = WHAT_ROLL_CALL_END_REMOVE_RELOAD;
                        break;
                    case 5:
                        msg.what = WHAT_ADD_JOIN_OPERATE_ATTEND_RELOAD;
                        break;
                    case 6:
                        msg.what = WHAT_ADD_ABSENT_OPERATE_ABSENT_RELOAD;
                        break;
                    default:
                        break;
                }
                mHandler.sendMessage(msg);
            }
        }

        @Override
        public void onNotify(Object object, int where) {
        }
    };
}
