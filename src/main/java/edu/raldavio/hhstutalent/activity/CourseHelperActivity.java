/*
 * Shows the helpers of one course, whose id comes in the "courseid" extra, in a pull-to-refresh
 * list, and lets the user add or delete them. Loading and deleting each run a network call on a
 * new thread that packs its outcome into a Message. mHandler unpacks that Message, updates the
 * adapter through addHelperToView or shows a toast, then stops the list's loading state and closes
 * the progress dialog. Deletion starts from the adapter's item callback, which stores the chosen
 * helper and opens a two-button popup whose confirm button sends the request. A reload notice from
 * AppHandler empties the list and marks it to be loaded again the next time the activity resumes.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseHelperAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCourseHelperBean;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类的描述 课程助手页面
 */
public class CourseHelperActivity extends ActivityBase implements
	WaterfallListView.IWaterfallListViewListener {
    /**
     * This activity is registered as the list's listener, so the list's refresh and load-more
     * gestures reach onRefresh and onLoadMore, which request action types 1 and 2.
     */
    private WaterfallListView WaterfallView;
    private CourseHelperAdapter helperAdapter;
    /**
     * Passed to the adapter at creation and cleared here before every addItemLast call in
     * addHelperToView and reloadNewsView.
     */
    private List<CourseModel> helperList;
    // 课程id
    private int classID;
    /**
     * Non-cancelable progress dialog opened before list and delete requests and closed by mHandler
     * after every reply.
     */
    private ProgressDialog mDialog;
    // 刷新
    private final int WHAT_RELOAD = 1;
    /**
     * Message codes for the list request share mHandler with WHAT_RELOAD and the delete codes 6 to
     * 10, so every value must stay distinct.
     */
    private final int WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS = 16;
    private final int WHAT_HELPER_LIST_RESPONSE_DATA_NULL = 17;
    private final int WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO = 18;
    private final int WHAT_HELPER_LIST_RESPONSE_NULL = 19;
    private final int WHAT_HELPER_LIST_EXCEPTION = 20;

    /**
     * Fingerprint from makeListIndex of the list currently shown; the same fingerprint on a later
     * reply means nothing changed, and an empty string means no list is shown.
     */
    private String curListIndexStr = "";

    /**
     * Last helper list received, from loading or from a successful delete; it is handed to the add
     * page as the "helpers" extra.
     */
    private List<CourseModel> responseData;
    /**
     * Helper picked for deletion in mOnHelperListener and read when the confirm button is pressed.
     */
    private CourseModel delectHelper;

    private final int WHAT_DELECT_HELPER_RESPONSE_DATA_SECCESS = 6;
    private final int WHAT_DELECT_HELPER_RESPONSE_FAILED = 7;
    private final int WHAT_DELECT_HELPER_RESPONSE_CODE_NOT_ZERO = 8;
    private final int WHAT_DELECT_HELPER_RESPONSE_NULL = 9;
    private final int WHAT_DELECT_HELPER_EXCEPTION = 10;

    /**
     * One popup, built once in initPopupDialog and reused for every prompt; its two buttons are
     * shown or hidden per prompt type.
     */
    private PopupWindow pop;
    private TextView popTip;
    private Button btnCancle, btnSure;

    // 是否要刷新
    private Boolean isReload = false;

    /**
     * Reloads only if a reload notice arrived while away; the flag is cleared first, so one notice
     * causes one load.
     */
    @Override
    protected void onResume() {
	super.onResume();
	if (isReload) {
	    isReload = false;
	    firstLoad();
	}
    }

    @Override
    protected void onPause() {
	super.onPause();
    };

    /**
     * Unregisters the listener added in init so AppHandler no longer calls into this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
	AppHandler.getInstance().removeListener(mUpdateListener);
	super.onDestroy();
    }

    @Override
    protected void init() {
	setContentView(R.layout.activity_course_helper_layout);
	super.init();

	// 设置头显示
	setHeader();

	// 初始化进度条
	initProgressDialog();
	// 设置弹提示dialog
	initPopupDialog();

	// 初始化本页面控件视图
	setCourseHelperView();

	// Registered before the first load and removed again in onDestroy; firstLoad needs the adapter
	// from setCourseHelperView, so it must come after it.
	AppHandler.getInstance().addListener(mUpdateListener);
	firstLoad();

    }

    /**
     * 设置头显示
     * 
     * @return_type void
     */
    private void setHeader() {
	mFirstHeader.setVisibility(View.VISIBLE);
	mFirstLlytBack.setVisibility(View.VISIBLE);
	mFirstTvBack.setText("");
	mFirstLlytBack.setOnClickListener(mOnClickListener);
	// 标题
	mFirstTvTitle.setVisibility(View.VISIBLE);
	mFirstTvTitle.setText(R.string.course_helper_title_str);
	// 添加
	mFirstTvDo.setVisibility(View.VISIBLE);
	mFirstTvDo.setText(R.string.common_header_btn_add_str);
	mFirstTvDo.setOnClickListener(mOnClickListener);

	Intent intent = this.getIntent();
	// -1 marks a missing course id: request building then leaves the id out, and the add page is
	// refused with an error toast.
	classID = intent.getIntExtra("courseid", -1);
    }

    private void setCourseHelperView() {
	WaterfallView = (WaterfallListView) findViewById(R.id.course_helper_list_view);
	WaterfallView.setPullLoadEnable(true);
	WaterfallView.setLastPositionForLoadMore(false);
	WaterfallView.setWaterfallListViewListener(this, 0);
	helperList = new ArrayList<CourseModel>();
	helperAdapter = new CourseHelperAdapter(this, helperList,
		R.layout.waterfall_course_helper_item_layout);
	helperAdapter.setOnNewsListener(mOnHelperListener);
	WaterfallView.setAdapter(helperAdapter);

    }

    /**
     * 初始化进度条
     * 
     * @return_type void
     */
    private void initProgressDialog() {
	mDialog = new ProgressDialog(this);
	mDialog.setCancelable(false);
	mDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 打开进度条对话框
     * 
     * @param info
     *            进度提示信息
     * @return_type void
     */
    private void openProgressDialog(String info) {
	// The message is updated even when the dialog is already visible, so a second request only
	// relabels it.
	if (null != mDialog) {
	    mDialog.setMessage(info);
	    if (!mDialog.isShowing()) {
		mDialog.show();
	    }
	}
    }

    /**
     * 关闭进度条对话框
     * 
     * @return_type void
     */
    private void closeProgressDialog() {
	if (!isFinishing()) {
	    if (null != mDialog && mDialog.isShowing()) {
		mDialog.cancel();
	    }
	}
    }

    /**
     * 设置弹出对话框
     * 
     * @return_type void
     */
    private void initPopupDialog() {
	View view = getLayoutInflater().inflate(R.layout.common_dialog_layout,
		null);
	btnCancle = (Button) view.findViewById(R.id.common_dialog_btn_left);
	btnCancle.setOnClickListener(mOnClickListener);
	btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
	btnSure.setOnClickListener(mOnClickListener);
	popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);
	// Full-screen popup whose touch and key listeners below close it on an outside tap or on the
	// Back or Menu key.
	pop = PopupDialog
		.getFullPopup(view, touchListener, keyListener);
    }

    /**
     * 点击按钮监听器
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {

	@Override
	public void onClick(View v) {
	    // When Utils.isFastDoubleClick returns true the click is ignored completely.
	    if (!Utils.isFastDoubleClick()) {
		int id = v.getId();
		if (id == R.id.common_first_header_llyt_back) {
		    finish();
		} else if (id == R.id.common_first_header_tv_do) {
		    // 添加
		    gotoAddCourseHelperPage();
		} else if (id == R.id.common_dialog_btn_left) {
		    // Precondition: the button's tag must already hold an Integer, as mOnHelperListener
		    // sets it; unboxing a null tag throws.
		    cancelBtnAction((Integer) v.getTag());
		} else if (id == R.id.common_dialog_btn_right) {
		    sureBtnAction((Integer) v.getTag());
		}
	    }
	}
    };

    /**
     * 按钮事件触发时打开自定义弹出框（类别定义说明）
     * 
     * @param type
     *            type == 0 单取消按钮显示 type == 1 单确认按钮显示 type == 2 双按钮显示
     * @param tip
     *            对话框文字提示
     * @return_type void
     */
    private void openDialogByType(int type, String tip) {
	// Works as a toggle: if the popup is already open, this call only dismisses it, and a second
	// call is needed to show the new text.
	if (getActiveState() && !this.isFinishing()) {
	    if (pop.isShowing()) {
		pop.dismiss();
	    } else {
		setDialogTypeView(type, tip);
		// Anchored to the list view and centred on the screen.
		pop.showAtLocation((View) findViewById(R.id.course_helper_list_view),
			Gravity.CENTER, 0, 0);
	    }
	}
    }

    /**
     * 设置弹出框类型(类别定义说明)
     * 
     * @param type
     *            type == 0 单取消按钮显示 type == 1 单确认按钮显示 type == 2 双按钮显示
     * @return_type void
     */
    private void setDialogTypeView(int type, String tip) {
	// Types outside 0 to 2 leave the text and buttons as the previous prompt set them.
	switch (type) {
	case 0:
	    // 单取消按钮
	    popWithCancleBtn(tip);
	    break;
	case 1:
	    // 单确认按钮
	    popWithSureBtn(tip);
	    break;
	case 2:
	    // 双按钮
	    popWithTwoBtn(tip);
	    break;
	default:
	    break;
	}
    }

    /**
     * 按钮事件触发时打开自定义弹出框 (Message
     * 类别定义说明)
     * 
     * @param msg
     *            msg.getData().getInt("tipType"); type == 0 单取消按钮显示
     *            type == 1 单确认按钮显示 type == 2 双按钮显示
     *            tipStr tip的内容
     * @return_type void
     */
    private void openDialogByMsg(Message msg) {
	if (getActiveState() && !this.isFinishing()) {
	    if (pop.isShowing()) {
		pop.dismiss();
	    } else {
		setDialogMsgView(msg);
		pop.showAtLocation((View) findViewById(R.id.transfer_course_rlyt_teacher_number),
			Gravity.CENTER, 0, 0);
	    }
	}
    }

    /**
     * 设置对话类类型
     * 
     * @param msg
     *            msg.getData().getInt("tipType"); type == 0 单取消按钮显示
     *            type == 1 单确认按钮显示 type == 2 双按钮显示
     * @return_type void
     */
    private void setDialogMsgView(Message msg) {
	switch (msg.getData().getInt("tipType")) {
	case 0:
	    popWithCancleBtn(msg.getData().getString("tipStr"));
	    break;
	case 1:
	    popWithSureBtn(msg.getData().getString("tipStr"));
	    break;
	case 2:
	    popWithTwoBtn(msg.getData().getString("tipStr"));
	    break;
	default:
	    break;
	}
	btnSure.setTag(msg.getData().getInt("tipType"));
    }

    /**
     * 弹出单取消按钮
     * 
     * @param tip
     *            弹出框提示文字
     * @return_type void
     */
    private void popWithCancleBtn(String tip) {
	popTip.setText(tip);
	btnCancle.setVisibility(View.VISIBLE);
	// A lone button takes the single-button background; popWithTwoBtn gives the pair left and
	// right backgrounds instead.
	btnCancle.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.dialog_button_single_background_selector));
	btnSure.setVisibility(View.GONE);
    }

    /**
     * 弹出单确认按钮
     * 
     * @param tip
     *            弹出框提示文字
     * @return_type void
     */
    private void popWithSureBtn(String tip) {
	popTip.setText(tip);
	btnCancle.setVisibility(View.GONE);
	btnSure.setVisibility(View.VISIBLE);
	btnSure.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.dialog_button_single_background_selector));
    }

    /**
     * 弹出双按钮
     * 
     * @param tip
     *            弹出框提示文字
     * @return_type void
     */
    private void popWithTwoBtn(String tip) {
	popTip.setText(tip);
	btnCancle.setVisibility(View.VISIBLE);
	btnCancle.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.dialog_button_left_background_selector));
	btnSure.setVisibility(View.VISIBLE);
	btnSure.setBackgroundDrawable(getResources().getDrawable(
		R.drawable.dialog_button_right_background_selector));
    }

    /**
     * 关闭popupwindow
     * 
     * @return_type void
     */
    private void closeDialog() {
	// Does nothing when the popup is not built or is already hidden.
	if (null != pop && pop.isShowing()) {
	    pop.dismiss();
	}
    }

    /**
     * Popupwindow中取消按钮点击事件
     * 
     * @param type
     *            按钮的tag标记
     * @return_type void
     */
    private void cancelBtnAction(int type) {
	// The tag is ignored; cancelling only closes the popup.
	closeDialog();
    }

    /**
     * Popupwindow中确定按钮点击事件
     * 
     * @param type
     *            按钮的tag标记, type == 1 删除助手
     * @return_type void
     */
    private void sureBtnAction(int type) {
	closeDialog();
	// Tag 1 is the delete confirmation set in mOnHelperListener; with any other tag the confirm
	// button only closes the popup.
	if (type == 1) {
	    // 确认删除助手
	    if (null != delectHelper) {
		getDelectHelper(delectHelper.getId());
	    } else {
		showToast(R.string.common_exception_error_tip);
	    }
	}
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

	@Override
	public boolean onTouch(View v, MotionEvent event) {

	    // Taps outside the popup's content arrive as ACTION_OUTSIDE; consuming them closes the
	    // popup.
	    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
		closeDialog();
		return true;
	    }
	    return false;
	}
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
	    // Only key-down is handled, so each press closes the popup once and the key-up is ignored.
	    if (event.getAction() == KeyEvent.ACTION_DOWN) {
		if (keyCode == KeyEvent.KEYCODE_MENU
			|| keyCode == KeyEvent.KEYCODE_BACK) {
		    closeDialog();
		    return true;
		}
	    }
	    return false;
	}
    };

    @Override
    public void onRefresh() {
	// Action type 1 travels in Message.arg1 and later selects stopRefresh in stopLoad.
	getCourseHelperList(1);
    }

    @Override
    public void onLoadMore() {
	// Action type 2 travels the same way and ends in stopLoadMore.
	getCourseHelperList(2);
    }

    @Override
    public void onScroll(int position) {
    }

    /**
     * 首次加载：已有数据时刷新，否则加载更多
     */
    private void firstLoad() {
	// Refresh when items are already shown, load-more otherwise; for example, after reloadNewsView
	// empties the adapter its count is 0, so startLoadMore is used.
	if (0 < helperAdapter.getCount()) {
	    WaterfallView.startRefresh();
	} else {
	    WaterfallView.startLoadMore();
	}
    }

    /**
     * 跳入登录页面
     * 
     * @return_type void
     */
    private void gotoLoginPage() {
	Intent intent = new Intent();
	intent.putExtra("loginTo", 0);
	intent.setClass(this, LoginActivity.class);
	startActivity(intent);
    }

    /**
     * 跳转到添加助手页面
     * 
     * @return_type void
     */
    private void gotoAddCourseHelperPage() {
	// At most two helpers: with a count of 2 the add page is not opened and the too-many toast is
	// shown instead.
	if (helperAdapter.getCount() < 2) {
	    if (-1 != classID) {
		if (AppHandler.getInstance().isLogin()) {
		    Intent intent = new Intent(this, AddCourseHelperActivity.class);
		    intent.putExtra("courseid", classID);
		    // Stays null until a list or delete reply with data has arrived.
		    intent.putExtra("helpers", (Serializable) responseData);
		    startActivity(intent);
		} else {
		    gotoLoginPage();
		}
	    } else {
		showToast(R.string.common_exception_error_tip);
	    }

	} else {
	    showToast(R.string.course_helper_helper_too_much_str);
	}
    }

    /** 一键停止加载 */
    private void stopLoad(int action_type) {
	// 1 means refresh; any other value, including the 0 that delete replies leave in arg1, ends
	// load-more.
	if (action_type == 1)
	    WaterfallView.stopRefresh();
	else
	    WaterfallView.stopLoadMore();
    }

    /**
     * 重新加载页面
     * 
     * @return_type void
     */
    private void reloadNewsView() {
	// Empties the view at once and resets the fingerprint so the next reply is never treated as
	// unchanged; the load itself waits for onResume through isReload.
	if (null != this.helperList) {
	    this.helperList.clear();
	}
	helperAdapter.addItemLast(new ArrayList<CourseModel>());
	helperAdapter.notifyDataSetChanged();
	curListIndexStr = "";
	isReload = true;
    }

    /** 加载结果处理 */
    private void loadResult(boolean error, int moreDataCount) {
	// Every call in this class passes a count of 0: error selects the search-error toast;
	// otherwise the toast says "no more" when items are shown and "empty" when none are.
	if (error) {
	    showToast(R.string.course_helper_item_search_error_str);
	} else {
	    if (0 == moreDataCount) {
		if (0 < helperAdapter.getCount()) {
		    showToast(R.string.course_helper_item_search_no_more_str);
		} else {
		    showToast(R.string.course_helper_item_search_empty_str);
		}
	    } else {
		showToast(R.string.course_helper_item_search_error_str);
	    }
	}
    }

    /**
     * 添加内容
     * 
     * @param list
     *            助手列表
     * @param action_type
     *            标识(1刷新,2加载更多)
     * @return_type void
     */
    private void addHelperToView(List<CourseModel> list, int action_type) {
	// Non-empty replies are compared by fingerprint: a new fingerprint replaces the shown items
	// and is stored, while an equal one only reports that nothing changed.
	if (null != list && list.size() > 0) {
	    String indexStr = makeListIndex(list);
	    if (!indexStr.equals(curListIndexStr)) {
		switch (action_type) {
		case 1:
		    // Refresh (1) and load more (2) both clear the current items before appending, since the
		    // reply is the whole list and replaces them.
		    if (null != this.helperList) {
			this.helperList.clear();
		    }
		    helperAdapter.addItemLast(list);
		    helperAdapter.notifyDataSetChanged();
		    break;
		case 2:
		    if (null != this.helperList) {
			this.helperList.clear();
		    }
		    helperAdapter.addItemLast(list);
		    helperAdapter.notifyDataSetChanged();
		    break;
		default:
		    break;
		}
		curListIndexStr = indexStr;
	    } else {
		// Unchanged reply: with exactly two helpers shown, only a load-more explains that the
		// limit is reached and a refresh stays silent; with any other count the usual load result
		// toast appears.
		if (2 == helperAdapter.getCount()) {
		    if (2 == action_type) {
			showToast(R.string.course_helper_helper_equel_two_str);
		    }
		} else {
		    loadResult(false, 0);
		}
	    }
	} else {
	    // A null or empty reply clears the view and the fingerprint, so the next non-empty reply
	    // always counts as new.
	    curListIndexStr = "";
	    if (null != this.helperList) {
		this.helperList.clear();
	    }
	    helperAdapter.addItemLast(new ArrayList<CourseModel>());
	    helperAdapter.notifyDataSetChanged();
	}
    }

    /**
     * 生成列表索引<br />
     * 
     * @param list
     *            CourseModel list
     * @return_type String
     */
    public String makeListIndex(List<CourseModel> list) {
	// Concatenates id, user id and user name per helper; for example, helpers (3, 12, Li) and (5,
	// 7, Wang) give "312Li57Wang", null entries are skipped, and a null or empty list gives an
	// empty string.
	StringBuilder sb = new StringBuilder();
	if (null != list && list.size() > 0) {
	    for (CourseModel course : list) {
		if (null != course) {
		    sb.append(course.getId());
		    sb.append(course.getUser().getId());
		    sb.append(course.getUser().getName());
		}
	    }
	} else {
	    sb.append("");
	}
	return sb.toString();
    }

    /** 生成查询参数 */
    private RequestCourse makeCourseHelperListRequest() {
	// The "course" command is always set; the course id is set only when the intent supplied one.
	RequestCourse course = new RequestCourse();
	course.setCmd("course");

	if (-1 != classID) {
	    course.setCourseId(classID);
	}

	return course;
    }

    /** 检查获取助手列表的条件 */
    private boolean checkCourseHelperList() {
	if (!checkNetwork()) {
	    showToast(R.string.common_exception_error_tip);
	    return false;
	}
	return true;
    }

    /**
     * 生成删除助手参数
     * 
     * @param id
     *            助手id
     * @return_type RequestCourse
     */
    private RequestCourse makeDelectHelperRequest(int id) {
	RequestCourse course = new RequestCourse();
	course.setId(id);
	return course;
    }

    /** 检查删除助手参数 */
    private boolean checkDelectHelper() {
	if (!checkNetwork()) {
	    showToast(R.string.common_exception_error_tip);
	    return false;
	}
	return true;
    }

    /**
     * 获取助手列表
     * 
     * @param action_type
     *            标识(加载更多/刷新)
     * @return_type void
     */
    private void getCourseHelperList(final int action_type) {
	if (!AppHandler.getInstance().isLogin()) {
	    gotoLoginPage();
	    return;
	}

	if (!checkCourseHelperList()) {
	    // A failed network check ends the list's loading state here, because no Message will reach
	    // mHandler to do it.
	    stopLoad(action_type);
	    return;
	}
	openProgressDialog(getResources().getString(
		R.string.common_load_progress_tip_str));
	// The request runs off the main thread; its result comes back only as a Message to mHandler,
	// which is the only place that updates the views.
	new Thread() {
	    public void run() {
		Message msg = searchCourseHelperList(action_type);
		mHandler.sendMessage(msg);
	    }
	}.start();
    }

    /**
     * 后台获取助手列表
     * 
     * @param action_type
     *            标识(加载更多/刷新)
     * @return_type Message
     */
    private Message searchCourseHelperList(int action_type) {
	// Message.arg1 carries the action type, so the handler knows which loading state to stop.
	Message msg = new Message();
	// action_type
	msg.arg1 = action_type; // 1刷新,2加载更多

	try {
	    RequestCourse course = makeCourseHelperListRequest();
	    ResponseCourseHelperBean result = AppHandler.getInstance()
		    .getCourseHelperList(course);
	    // Each outcome maps to one code: a null reply, a reply not done (its description is
	    // toasted later), a done reply with a non-null list whose getListSize2 is above 0, a done
	    // reply without one, or any thrown exception.
	    if (null != result) {
		if (result.isDone()) {
		    if (null != result.getList()
			    && 0 < result.getListSize2()) {
			msg.what = WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS;
			msg.obj = result.getList();
		    } else {
			msg.what = WHAT_HELPER_LIST_RESPONSE_DATA_NULL;
		    }
		} else {
		    msg.what = WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO;
		    msg.obj = result;
		}
	    } else {
		msg.what = WHAT_HELPER_LIST_RESPONSE_NULL;
	    }
	} catch (Exception e) {
	    msg.what = WHAT_HELPER_LIST_EXCEPTION;
	}
	return msg;
    }

    /**
     * 删除助手
     * 
     * @param id
     *            助手id
     * @return_type void
     */
    private void getDelectHelper(final int id) {
	if (!AppHandler.getInstance().isLogin()) {
	    gotoLoginPage();
	    return;
	}

	if (!checkDelectHelper()) {
	    return;
	}
	openProgressDialog(getResources().getString(
		R.string.add_course_helper_delect_load_progress_tip_str));
	new Thread() {
	    public void run() {
		Message msg = searchDelectHelper(id);
		mHandler.sendMessage(msg);
	    }
	}.start();
    }

    /**
     * 后台删除助手
     * 
     * @param id
     *            助手id
     * @return_type Message
     */
    private Message searchDelectHelper(int id) {
	// arg1 stays 0 here, so the handler's final stopLoad ends load-more.
	Message msg = new Message();
	try {
	    RequestCourse course = makeDelectHelperRequest(id);
	    ResponseCourseHelperBean result = AppHandler
		    .getInstance().postDelectCourseHelper(course);
	    if (null != result) {
		if (result.isDone()) {
		    // Only a delete status of 4 counts as success; the list in that reply becomes the new
		    // shown list.
		    if (4 == result.getDelectStatus()) {
			msg.what = WHAT_DELECT_HELPER_RESPONSE_DATA_SECCESS;
			msg.obj = result.getList();
		    } else {
			msg.what = WHAT_DELECT_HELPER_RESPONSE_FAILED;
		    }
		} else {
		    msg.what = WHAT_DELECT_HELPER_RESPONSE_CODE_NOT_ZERO;
		    msg.obj = result;
		}
	    } else {
		msg.what = WHAT_DELECT_HELPER_RESPONSE_NULL;
	    }
	} catch (Exception e) {
	    msg.what = WHAT_DELECT_HELPER_EXCEPTION;
	}
	return msg;
    }

    /**
     * Created on the activity's thread, so the worker threads' results reach the views only
     * through this handler.
     */
    Handler mHandler = new Handler() {
	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    switch (msg.what) {
	    // 重新加载页面
	    case WHAT_RELOAD:
		reloadNewsView();
		break;
	    // 获取助手列表的返回结果
	    case WHAT_HELPER_LIST_RESPONSE_DATA_SECCESS:
		responseData = (List<CourseModel>) msg.obj;
		// arg1 decides below whether refresh or load-more is stopped; addHelperToView replaces the
		// items the same way for both.
		addHelperToView(responseData, msg.arg1);
		break;
	    case WHAT_HELPER_LIST_RESPONSE_DATA_NULL:
		loadResult(false, 0);
		break;
	    case WHAT_HELPER_LIST_RESPONSE_NULL:
		loadResult(true, 0);
		break;
	    case WHAT_HELPER_LIST_RESPONSE_CODE_NOT_ZERO:
		// A reply that is not done carries its own description, which is shown as it is.
		showToastMessage(((BaseResponse) msg.obj)
			.getDesc());
		break;
	    case WHAT_HELPER_LIST_EXCEPTION:
		loadResult(true, 0);
		break;

		    // 删除助手的返回结果
	    case WHAT_DELECT_HELPER_RESPONSE_DATA_SECCESS:
		showToast(R.string.add_course_helper_delect_success_str);
		responseData = (List<CourseModel>) msg.obj;
		// Refresh mode is passed so the list returned by the delete replaces the shown one through
		// the same fingerprint check.
		addHelperToView(responseData, 1);
		break;
	    case WHAT_DELECT_HELPER_RESPONSE_FAILED:
		showToast(R.string.add_course_helper_delect_failed_str);
		break;
	    case WHAT_DELECT_HELPER_RESPONSE_CODE_NOT_ZERO:
		    showToastMessage(((BaseResponse) msg.obj)
			     .getDesc());
		break;
	    case WHAT_DELECT_HELPER_RESPONSE_NULL:
		loadResult(true, 0);
		break;
	    case WHAT_DELECT_HELPER_EXCEPTION:
		loadResult(true, 0);
		break;
	    default:
		break;
	    }
	    // Runs for every message: the loading state ends and the progress dialog closes whatever
	    // the outcome was.
	    stopLoad(msg.arg1);
	    closeProgressDialog();
	};
    };

    OnNewsListener mOnHelperListener = new OnNewsListener() {

	@Override
	public void onOpenNews(Object sender, int type, Object data) {
	    // 助手不为空修改
	    if (helperAdapter.getCount() > 0) {
		// 删除助手
		delectHelper = (CourseModel) data;
		// The adapter passes the tapped helper as data; a null one opens no prompt.
		if (null == delectHelper) {
		    return;
		}
		// tag标记
		btnCancle.setTag(Integer.valueOf(1));
		// Both buttons get tag 1, which sureBtnAction reads as the delete confirmation.
		btnSure.setTag(Integer.valueOf(1));
		// Type 2 shows both buttons, with the helper's user name filled into the confirmation
		// text.
		openDialogByType(2,
			String.format(getResources().getString(
				R.string.course_helper_helper_delect_confirm_tip_str,
				delectHelper.getUser().getName())));
	    }
	}

    };

    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

	@Override
	public void onUpdate(Object sender, int type) {
	}

	@Override
	public void onReLoad(Object sender, int what) {
	    // Only notice code 29 triggers a reload, and it is posted through mHandler so
	    // reloadNewsView runs on the handler's thread.
	    if (what == 29) {
		Message message = new Message();
		message.what = WHAT_RELOAD;
		mHandler.sendMessage(message);
	    }
	}

	@Override
	public void onNotify(Object sender, int type) {
	}
    };

}
