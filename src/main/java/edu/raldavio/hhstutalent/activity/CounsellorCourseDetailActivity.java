/*
 * Shows a counsellor one lesson's attendance list, with the teacher and record count in a list
 * header and footer actions for roll call, input, statistics, exam questions and discussion.
 * Attendance records and roll-call state are fetched on plain worker threads, which turn each
 * result into a Message for mHandler. On the main thread, mHandler then refreshes the list, shows
 * toasts or opens the confirm popup. The lesson, class id, class name and lecture flag read from
 * the launching Intent feed every request and every page opened from here. A reload notice from
 * AppHandler only sets a flag, so the list is fetched again on the next onResume.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseAttendsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class CounsellorCourseDetailActivity extends ActivityBase {

	// 获取出勤成功
	private final int WHAT_ATTENDS_SUCCESS = 1;
	// 获取出勤失败
	private final int WHAT_ATTENDS_FAILED = 2;
	// 获取出勤异常
	private final int WHAT_ATTENDS_ERROR = 3;
	// 刷新
	private final int WHAT_RELOAD = 4;
	/**
	 * Roll-call results: SUCCESS carries a ResponseCall, ERROR covers a null reply or any
	 * non-AppException failure, and BUSY is sent when the check throws AppException.
	 */
	private final int WHAT_ROLLCALL_SUCCESS = 5;
	private final int WHAT_ROLLCALL_ERROR = 6;
	private final int WHAT_ROLLCALL_BUSY = 7;

	private View mExamDivider;
	// 课程老师
	private TextView mTvCourseTeacher;
	// 已录入人数
	private TextView mTvCourseInput;
	private TextView mTvRecall;
	private TextView mTvInput;
	private TextView mTvStatistic;
	private TextView mTvExam;
	private TextView mTvDiscuss;
	private RelativeLayout mRlytReloadTip;
	private ListView mAttendInfoView;
	private CourseAttendsAdapter adapter;
	private List<CourseAttendModel> attends;
	/**
	 * Null when the Intent had no lesson; most actions then show the generic error toast instead
	 * of opening a page.
	 */
	private LessonModel lesson = null;
	/**
	 * -1 is the default when the Intent has no class id; searchData sends a class filter only when
	 * the id differs from -1.
	 */
	private int classID = -1;
	private String className = null;
	private int lectureFlag = -1;
	/**
	 * Set by a reload notice and consumed in onResume, so a notice that arrives while the page is
	 * hidden triggers one reload on return.
	 */
	private Boolean isReload = false;
	private PopupWindow pop;
	private LinearLayout switchLinearLayout;
	private Button btnCancel;
	private Button btnSure;
	private TextView popTip;
	private ProgressDialog mDialog;

	/**
	 * Runs on the thread that created the activity, so worker-thread results reach the views only
	 * through this switch; msg.obj's type depends on msg.what as set in searchData and
	 * requestCallState.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_ATTENDS_SUCCESS:
					searchSuccess((List<CourseAttendModel>) msg.obj);
					break;
				case WHAT_ATTENDS_FAILED:
					searchResult(false, (BaseResponse) msg.obj);
					break;
				case WHAT_ATTENDS_ERROR:
					searchResult(true, null);
					break;
				case WHAT_RELOAD:
					isReload = true;
					break;
				case WHAT_ROLLCALL_SUCCESS:
					responseRollcallState((ResponseCall) msg.obj, 0);
					break;
				case WHAT_ROLLCALL_ERROR:
					responseRollcallState(null, 0);
					break;
				case WHAT_ROLLCALL_BUSY:
					responseRollcallState(null, 1);
					break;
				default:
					break;
			}
		}
	};

	// @ 重载函数区 ------------------------------------------------------------------

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before loading, so several notices received while paused lead to a
		// single fetch.
		if (isReload) {
			isReload = false;
			loadAttends();
		}
	}
	
	@Override
	protected void onPause() {
		// Dismisses the confirm popup so it does not stay attached after the activity leaves the
		// foreground.
		closeDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addListener call at the end of init, so the listener stops getting reload
		// notices once the activity is gone.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set before super.init and before every findViewById call below, which need
		// the inflated views.
		setContentView(R.layout.activity_counsellor_course_detail_layout);
		super.init();

		// Intent extras are read first because loadDataView and loadAttends both depend on lesson
		// and className.
		setHeader();
		initView();
		initPopupDialog();
		initProgressDialog();
		setAttendInfoListView();
		loadDataView();
		loadAttends();
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	// @ 自定义函数区 ----------------------------------------------------------------

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		// 获取班级
		className = getIntent().getStringExtra("classname");
		classID = getIntent().getIntExtra("classid", -1);
		lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
		lectureFlag = getIntent().getIntExtra("lectureflag", -1);
	}

	private void initView() {
		mTvRecall = (TextView) findViewById(R.id.course_detail_footer_tv_recall);
		mTvRecall.setOnClickListener(mOnClickListener);
		mTvInput = (TextView) findViewById(R.id.course_detail_footer_tv_input);
		mTvInput.setText("录入");
		mTvInput.setOnClickListener(mOnClickListener);
		mTvStatistic = (TextView) findViewById(R.id.course_detail_footer_tv_statistic);
		mTvStatistic.setOnClickListener(mOnClickListener);
		mTvExam = (TextView) findViewById(R.id.course_detail_footer_tv_exam);
		mTvExam.setOnClickListener(mOnClickListener);
		mExamDivider = findViewById(R.id.course_detail_footer_exam_divider);
		mTvDiscuss = (TextView) findViewById(R.id.course_detail_footer_tv_discuss);
		mTvDiscuss.setOnClickListener(mOnClickListener);
		mRlytReloadTip = (RelativeLayout) findViewById(R.id.course_detail_rlyt_reload_tip);
		mRlytReloadTip.setOnClickListener(mOnClickListener);
		mAttendInfoView = (ListView) findViewById(R.id.course_detail_lv_attend_info);
	}

	private void setAttendInfoListView() {
		attends = new ArrayList<CourseAttendModel>();
		// The adapter shares the attends list, so searchSuccess changes that list in place and
		// then notifies the adapter.
		adapter = new CourseAttendsAdapter(this, attends, R.layout.course_detail_attend_info_list_item_layout);
		setAttendHeaderView();
		mAttendInfoView.setAdapter(adapter);
		mAttendInfoView.setOnItemClickListener(mOnItemClickListener);
	}

	private void setAttendHeaderView() {
		View header = LayoutInflater.from(this).inflate(R.layout.counsellor_courses_detail_header_view_layout, null, false);
		mTvCourseTeacher = (TextView) header.findViewById(R.id.counsellor_courses_tv_teacher);
		mTvCourseInput = (TextView) header.findViewById(R.id.counsellor_courses_tv_inputed);
		// The header is added before setAdapter runs, and it occupies list position 0; the item
		// listener therefore subtracts one. It is not selectable.
		mAttendInfoView.addHeaderView(header, null, false);
	}

	/**
	 * Measures the view with unspecified width and height, so the result is the height the view
	 * wants with no constraint.
	 */
	public int getViewHeight(View v) {
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		return v.getMeasuredHeight();
	}

	private void initPopupDialog() {
		View popview = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		btnCancel = (Button) popview.findViewById(R.id.common_dialog_btn_left);
		btnCancel.setOnClickListener(mPopupClickListener);
		btnSure = (Button) popview.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		popTip = (TextView) popview.findViewById(R.id.common_dialog_tv_tip);
		// The popup is built once and reused; each openDialog call only swaps its buttons and
		// text.
		pop = PopupDialog.getFullPopup(popview, touchListener, keyListener);
	}

	private void openDialog(int type, String tip) {
		// 非活动窗口不更新弹出窗口
		if (!getActiveState() || isFinishing()) {
			return;
		}
		// Acts as a toggle: a call while the popup is showing only dismisses it and does not show
		// the new tip.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogView(type, tip);
			pop.showAtLocation((View) findViewById(R.id.course_detail_lv_attend_info), Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogView(int type, String tip) {
		switch (type) {
			case 1:
				dialogWithOneBtn(tip);
				break;
			case 2:
				dialogWithTwoBtn(tip);
				break;
			default:
				break;
		}
	}

	private void dialogWithOneBtn(String tip) {
		btnCancel.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		// The tag tells sureBtnAction what the right button does: 1 only closes the popup, 2 opens
		// the roll-call page.
		btnSure.setTag(1);
		popTip.setText(tip);
	}

	private void dialogWithTwoBtn(String tip) {
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
		btnSure.setTag(2);
		// A non-null tip is treated as a date and wrapped in the styled three-part message, and a
		// null tip falls back to the plain default text.
		if (tip != null) {
			popTip.setText(getRollcallTip(tip));
		} else {
			popTip.setText(R.string.common_dialog_course_rollcall_tip_str);
		}
	}

	// 关闭弹出窗口
	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	// 弹出对话框操作按钮
	private void sureBtnAction(int type) {
		// The popup is closed before any navigation, so it is not left showing when
		// RollcallActivity starts.
		closeDialog();
		switch (type) {
			case 1:
				break;
			case 2:
				// 进入点名页面
				Intent intent = new Intent();
				intent.setClass(this, RollcallActivity.class);
				// 班级代码
				intent.putExtra("classid", classID);
				intent.putExtra("lesson", lesson);
				intent.putExtra("iscounsellor", true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The progress dialog cannot be dismissed by the user; only closeProgressDialog, called
		// from each result handler, removes it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String str) {
		if (mDialog != null) {
			mDialog.setMessage(str);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// The isFinishing check keeps the dialog from being cancelled after the activity has begun
		// to finish.
		if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	private void loadDataView() {
		// With no lesson, the header keeps its defaults and the action button gets no listener.
		if (lesson != null) {
			mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
			// Special lessons show the student-file button and hide the exam action with its
			// divider; ordinary lessons show the modify text and keep the exam action.
			if (lesson.getSpecial()) {
				// 特定课
				mFirstTvDo.setVisibility(View.VISIBLE);
				mFirstTvDo.setText(R.string.common_header_btn_student_file_str);
				mTvExam.setVisibility(View.GONE);
				mExamDivider.setVisibility(View.GONE);
			} else {
				// 普通课
				mFirstTvDo.setVisibility(View.VISIBLE);
				mFirstTvDo.setText(R.string.common_header_btn_modify_str);
				mTvExam.setVisibility(View.VISIBLE);
				mExamDivider.setVisibility(View.VISIBLE);
			}
			mFirstTvDo.setOnClickListener(mOnClickListener);
			if (className != null && !"".equals(className)) {
				mFirstTvTitle.setText(className);
			} else {
				mFirstTvTitle.setText(R.string.course_detail_title_str);
			}
			// The count stays blank until searchSuccess writes the number of loaded records.
			mTvCourseInput.setText("");
		}
	}

	/**
	 * Joins the names with newlines and adds none after the last one; for example ["A","B","C"]
	 * gives "A\nB\nC", and an empty list gives "".
	 */
	private String getArrayStr(List<String> teachers) {
		String teacher = "";
		for (int i = 0; i < teachers.size(); i++) {
			if (i != teachers.size() - 1) {
				teacher += teachers.get(i) + "\n";
			} else {
				teacher += teachers.get(i);
			}
		}
		return teacher;
	}

	/**
	 * The entry at index currentclassroom is followed directly by the highlighted "current" label,
	 * and that label takes the line break. For example, two rooms with currentclassroom 0 give
	 * room0, label+"\n", room1; an index outside the list marks no room.
	 */
	private SpannableStringBuilder getAddressStr(List<String> addr, int currentclassroom) {
		SpannableStringBuilder addressSpan = new SpannableStringBuilder();
		List<SpannableString> itemStrSpans = new ArrayList<SpannableString>();
		for (int i = 0; i < addr.size(); i++) {
			if (i == currentclassroom) {
				itemStrSpans.add(getSpannableStr(addr.get(i), 15, R.color.common_font_color));
				if (i != addr.size() - 1) {
					itemStrSpans.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str) + "\n", 15, R.color.login_btn_normal_color));
				} else {
					itemStrSpans.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str), 15, R.color.login_btn_normal_color));
				}
			} else {
				if (i != addr.size() - 1) {
					itemStrSpans.add(getSpannableStr(addr.get(i) + "\n", 15, R.color.common_font_color));
				} else {
					itemStrSpans.add(getSpannableStr(addr.get(i), 15, R.color.common_font_color));
				}
			}
		}
		for (SpannableString ss : itemStrSpans) {
			addressSpan.append(ss);
		}
		return addressSpan;
	}

	private SpannableString getSpannableStr(String str, int size, int colorId) {
		SpannableString spannedString = new SpannableString(str);
		// The true flag makes the size in dip, and both spans cover the whole string.
		spannedString.setSpan(new AbsoluteSizeSpan(size, true), 0, spannedString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannedString.setSpan(new ForegroundColorSpan(getResources().getColor(colorId)), 0, spannedString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannedString;
	}

	private SpannableStringBuilder getRollcallTip(String date) {
		SpannableStringBuilder dialogSpan = new SpannableStringBuilder();
		List<SpannableString> listSpans = new ArrayList<SpannableString>();
		listSpans.add(getSpannableStr(getResources().getString(R.string.course_detail_rollcall_time_error_tip), 15, R.color.black_color));
		// The middle segment formats the given date into the resource text and is the only part
		// drawn in the highlight color.
		listSpans.add(getSpannableStr(String.format(getResources().getString(R.string.course_detail_rollcall_right_time_tip), date), 15, R.color.login_btn_normal_color));
		listSpans.add(getSpannableStr(getResources().getString(R.string.course_detail_start_rollcall_tip), 15, R.color.black_color));
		for (SpannableString ss : listSpans) {
			dialogSpan.append(ss);
		}
		return dialogSpan;
	}

	private void gotoStudentFilePage() {
		if (lesson != null) {
			Intent intent = new Intent();
			intent.setClass(this, StudentFileActivity.class);
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void gotoInputProfilePage() {
		if (lesson != null) {
			Intent intent = new Intent();
			intent.setClass(this, InputProfileActivity.class);
			intent.putExtra("classid", classID);
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void gotoStatisticCallPage() {
		if (lesson != null) {
			Intent intent = new Intent();
			intent.setClass(this, StatisticCallActivity.class);
			intent.putExtra("lesson", lesson);
			intent.putExtra("classname", className);
			intent.putExtra("classid", classID);
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void gotoChooseQuestionsPage() {
		if (lesson != null) {
			Intent intent = new Intent();
			intent.setClass(this, QuestionsListActivity.class);
			intent.putExtra("lesson", lesson);
			startActivity(intent);
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void gotoDiscussPage() {
		if (lesson != null) {
			Intent intent = new Intent();
			intent.setClass(this, CounsellorDiscussActivity.class);
			intent.putExtra("classname", className);
			intent.putExtra("course", lesson.getCourse());
			intent.putExtra("isTeacher", true);
			intent.putExtra("lectureflag", lectureFlag);
			startActivity(intent);
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void searchResult(boolean isError, BaseResponse response) {
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isError) {
			showToast(R.string.course_detail_attends_error_tip);
		} else {
			// Code -4 shows the server's own description, and every other failure code shows the
			// generic attendance error.
			if (response.getCode() != -4) {
				showToast(R.string.course_detail_attends_error_tip);
			} else {
				showToastMessage(response.getDesc());
			}
		}
	}

	private void searchSuccess(List<CourseAttendModel> result) {
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.GONE);
		// The shared list is cleared before refilling, so a failed or empty reload never leaves
		// old rows mixed with new ones.
		attends.clear();
		if (result != null && result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				CourseAttendModel attend = result.get(i);
				// Numbers the rows from one; three records get indexes 1, 2 and 3.
				attend.setIndex(i + 1);
			}
			attends.addAll(result);
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetChanged();
			showToast(R.string.course_detail_attends_empty_tip);
		}
		// Written in both branches, so an empty result shows 0.
		mTvCourseInput.setText(String.valueOf(attends.size()));
	}

	private void responseRollcallState(ResponseCall response, int status) {
		closeProgressDialog();
		if (response == null) {
			// Status 0, and any unknown status, shows the generic error, while 1 marks the busy
			// case sent for AppException.
			switch (status) {
				case 0:
				default:
					showToast(R.string.course_detail_start_rollcall_error_tip);
					break;
				case 1:
					showToast(R.string.course_detail_start_rollcall_busy_tip);
					break;
			}
		} else {
			if (response.isDone()) {
				// A roll-call state of 0 only shows the "later" toast, and any other state opens
				// the two-button confirm. A non-empty notice goes into the confirm as the date
				// text.
				if (response.getRollcallState() == 0) {
					showToast(R.string.course_detail_rollcall_later_tip);
				} else {
					String tip = response.getNotice();
					if (tip != null && !tip.equals("")) {
						openDialog(2, tip);
					} else {
						openDialog(2, null);
					}
				}
			} else {
				if (response.getCode() != -4) {
					showToast(R.string.course_detail_start_rollcall_error_tip);
				} else {
					showToastMessage(response.getDesc());
				}
			}
		}
	}

	private void startRollcall() {
		if (lesson != null) {
			// Special lessons skip the server check and go straight to the confirm popup.
			if (lesson.getSpecial()) {
				// 不做任何检查，直接弹出点名确认框
				openDialog(2, null);
			} else {
				// 检查状态，再进入点名页面
				searchRollcallState();
			}
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void loadAttends() {
		// Without a lesson or a network, no request is made; the reload tip is shown, and tapping
		// it calls this method again.
		if (lesson != null && checkNetwork()) {
			openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
			new Thread() {

				public void run() {
					// searchData runs on the worker thread, and only the Message it returns
					// crosses to mHandler.
					mHandler.sendMessage(searchData());
				};
			}.start();
		} else {
			mRlytReloadTip.setVisibility(View.VISIBLE);
		}
	}

	// 从网络获取考勤信息
	private Message searchData() {
		Message msg = new Message();
		try {
			RequestCourse search = new RequestCourse();
			if (lesson != null) {
				search.setCourseId(lesson.getCourse().getId());
				search.setSpecial(lesson.getSpecial());
				// 当且仅当为"特定课"时，根据班级过滤考勤信息
				if (lesson.getSpecial()) {
					if (-1 != classID) {
						search.setClass_id(classID);
					}
				}
			}
			// A null result, an unsuccessful result and any exception become three different what
			// codes, so the handler can choose the toast.
			ResponseCourseAttend attendsResult = AppHandler.getInstance().searchCourseAttends(search);
			if (attendsResult != null) {
				if (attendsResult.isDone()) {
					msg.what = WHAT_ATTENDS_SUCCESS;
					msg.obj = attendsResult.getAttends();
				} else {
					msg.what = WHAT_ATTENDS_FAILED;
					msg.obj = attendsResult;
				}
			} else {
				msg.what = WHAT_ATTENDS_ERROR;
			}
		} catch (AppException ex) {
			msg.what = WHAT_ATTENDS_ERROR;
		} catch (Exception ex) {
			msg.what = WHAT_ATTENDS_ERROR;
		}
		return msg;
	}

	private void searchRollcallState() {
		// Returns with no dialog or toast of its own when checkNetwork fails.
		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.course_detail_rollcall_state_progress_tip_str));
		new Thread() {

			public void run() {
				mHandler.sendMessage(requestCallState());
			}
		}.start();
	}

	// 从网络获取点名状态
	private Message requestCallState() {
		Message msg = new Message();
		try {
			RequestCall call = new RequestCall();
			// Reached only through startRollcall after its lesson null check.
			call.setLessonId(lesson.getLessonId());
			ResponseCall callResult = AppHandler.getInstance().checkRollcall(call);
			if (callResult != null) {
				msg.what = WHAT_ROLLCALL_SUCCESS;
				msg.obj = callResult;
			} else {
				msg.what = WHAT_ROLLCALL_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_ROLLCALL_BUSY;
		} catch (Exception | Error e) {
			msg.what = WHAT_ROLLCALL_ERROR;
		}
		return msg;
	}

	// 监听OnClick事件
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks that Utils.isFastDoubleClick flags are dropped, so a quick double tap cannot
			// start two requests or open two pages.
			if (!Utils.isFastDoubleClick()) {
				int id = v.getId();
				if (id == R.id.course_detail_footer_tv_recall) {
					startRollcall();
				} else if (id == R.id.course_detail_footer_tv_input) {
					gotoInputProfilePage();
				} else if (id == R.id.course_detail_footer_tv_statistic) {
					gotoStatisticCallPage();
				} else if (id == R.id.course_detail_footer_tv_exam) {
					gotoChooseQuestionsPage();
				} else if (id == R.id.course_detail_footer_tv_discuss) {
					gotoDiscussPage();
				} else if (id == R.id.course_detail_rlyt_reload_tip) {
					// The tip is hidden before the retry; loadAttends shows it again if the retry
					// cannot start, and searchResult shows it if the request fails.
					mRlytReloadTip.setVisibility(View.GONE);
					loadAttends();
				} else if (id == R.id.common_first_header_tv_do) {
					gotoStudentFilePage();
				}
			}
		}
	};

	// 监听OnClick事件
	View.OnClickListener mPopupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.common_dialog_btn_left) {
				closeDialog();
			} else if (id == R.id.common_dialog_btn_right) {
				// The tag is set by dialogWithOneBtn or dialogWithTwoBtn each time the popup
				// opens, before the button can be tapped.
				int num = (Integer) v.getTag();
				sureBtnAction(num);
			}
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup dismisses it and consumes the event.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Back or Menu closes the popup, so the matching key-up does not
			// reach the activity as a second press.
			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onUpdate(Object arg0, int arg1) {
		}

		@Override
		public void onReLoad(Object arg0, int arg1) {
			// Only code 26 starts a reload; the notice is posted to mHandler, which sets isReload
			// on the main thread.
			if (arg1 == 26) {
				Message msg = new Message();
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onNotify(Object arg0, int arg1) {
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int arg2, long arg3) {
			// Subtracts one for the header row at position 0; tapping the first record gives
			// position 1 and index 0, and the header itself fails the bounds check.
			int index = arg2 - 1;
			if (index >= 0 && index < attends.size()) {
				if (lesson != null) {
					CourseAttendModel attend = attends.get(index);
					// 跳转到学生考勤点名
					Intent intent = new Intent();
					intent.setClass(CounsellorCourseDetailActivity.this, AttendanceActivity.class);
					intent.putExtra("classname", className);
					intent.putExtra("classid", classID);
					// The AttendanceActivity request carries the tapped record's student along
					// with the class and course, flagged as a counsellor request.
					intent.putExtra("student", attend.getStudent());
					intent.putExtra("course", lesson.getCourse());
					intent.putExtra("iscounsellor", true);
					startActivity(intent);
				} else {
					CounsellorCourseDetailActivity.this.showToast(R.string.common_exception_error_tip);
				}
			}
		}
	};
}
