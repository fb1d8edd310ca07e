/*
 * Shows one lesson's course details and the list of student attendance records fetched for it, and
 * lets the user open related screens for the course, its roll-call statistics or a single student.
 * init reads the lesson and class from the intent, builds the list with a details header, fills
 * that header and starts loadAttends. The request runs on a worker thread in searchData, which
 * encodes the outcome as a Message code; mHandler then applies it on the main thread through
 * searchSuccess or searchResult and closes the progress dialog. Reload events from AppHandler
 * arrive in mUpdateListener and only set reloadTag, and the next onResume refetches and clears it.
 * The listener is registered in init and removed in onDestroy.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import edu.raldavio.hhstutalent.adapter.CourseAttendsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class StuManageCourseHelperActivity extends ActivityBase{
	
	/**
	 * Outcome codes for one attendance fetch, set by searchData on the worker thread and
	 * dispatched by mHandler.
	 */
	private final int WHAT_ATTENDS_SUCCESS = 1;
	private final int WHAT_ATTENDS_RESPONSE_CODE_NOT_ZERO = 2;
	private final int WHAT_ATTENDS_RESPONSE_NULL = 3;
	private final int WHAT_ATTENDS_ERROR = 4;
	
	/**
	 * Reload codes, kept apart from the fetch codes 1 to 4 so mHandler can tell them apart;
	 * onReLoad maps the event's arg1 values 2, 3 and 4 onto them.
	 */
	private final int WHAT_ADD_ROLL_CALL_RELOAD = 102;
	private final int WHAT_INPUT_PROFILE_RELOAD = 103;
    private final int WHAT_ATTENDANCE_REMOVE_RELOAD = 104;
		
	private RelativeLayout mRlytReloadTip;
	
	private TextView mTvStuManage;
	private View mTvstuManageDivider;
	private TextView mTvSignManage;
	private ListView mAttendInfoView;
	private CourseAttendsAdapter adapter;
	private List<CourseAttendModel> attends;
	
	private TextView mTvCourseName;
	private TextView mTvCourseCode;
	private TextView mTvCourseTeacher;
	private TextView mTvCourseClass;
	private TextView mTvCourseDate;
	private TextView mTvCourseTime;
	private TextView mTvCourseAddress;
	private TextView mTvCourseSelect;
	private TextView mTvCourseInput;
	
	private PopupWindow pop;
	private TextView popTip;
	private Button btnCancel;
	private Button btnSure;
	
	private ProgressDialog mDialog;
	
	/**
	 * Pending reload marker: -1 means none, 2, 3 or 4 is set by mHandler on a reload message;
	 * onResume consumes it and resets it to -1.
	 */
	private int reloadTag = -1;
	
	/**
	 * Stays -1 when the intent has no "classid"; searchData then never sends a class id.
	 */
	private int classID = -1;
	private String className = null;
		
	private LessonModel lesson;
	
	/**
	 * -1 when the intent lacks the extra; only the value 2 makes searchSuccess overwrite the
	 * selected count.
	 */
	private int lectureFlag = -1;
	private int courseTimeId = 0;
	private String weekDay = null;
	
	@Override
	protected void onResume() {
		super.onResume();
		// All three reload sources lead to the same fetch; it runs when the activity returns to
		// the foreground, not when the event arrives.
		switch (reloadTag) {
		case 2:
			loadAttends();
			break;
		case 3:
			loadAttends();
			break;
		case 4:
			loadAttends();
			break;
		default:
			break;
		}
		// Reset so a later resume without a new event does not fetch again; the first resume after
		// init sees -1 and does not repeat init's fetch.
		reloadTag = -1;
	}

	@Override
	protected void onPause() {
		// Only the popup is dismissed here; the progress dialog is left to mHandler.
		closeDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with addListener in init so AppHandler no longer calls into this activity after it
		// is destroyed.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set first so every findViewById in the later steps resolves against it.
		setContentView(R.layout.activity_stu_manage_course_helper_layout);
		super.init();
		setHeader();
		initView();
		initPopupDialog();
		initProgressDialog();
		setAttendInfoListView();
		// Order matters: setAttendInfoListView creates the header TextViews that loadDataView
		// fills, and loadAttends needs the lesson read in setHeader and the dialog from
		// initProgressDialog.
		loadDataView();
		loadAttends();
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		
		// lesson may be null when the extra is missing; loadDataView then leaves the header empty
		// and loadAttends only shows the reload tip.
		className = getIntent().getStringExtra("classname");
		classID = getIntent().getIntExtra("classid", -1);
		lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
		lectureFlag = getIntent().getIntExtra("lectureflag", -1);
		
		// courseTimeId is only forwarded to the statistics screen; weekDay is forwarded too and is
		// the date fallback in loadDataView.
		courseTimeId = getIntent().getIntExtra("courseTimeId", 0);
		weekDay = getIntent().getStringExtra("weekDay");
	}
	
	private void initView() {
		mTvStuManage = (TextView) findViewById(R.id.stu_manage_course_helper_tv_stu_manage);
		mTvStuManage.setOnClickListener(mOnClickListener);
		mTvstuManageDivider = findViewById(R.id.stu_manage_course_helper_tv_stu_manage_right_divider);
		mTvSignManage = (TextView) findViewById(R.id.stu_manage_course_helper_tv_sign_manage);
		mTvSignManage.setOnClickListener(mOnClickListener);
		
		mRlytReloadTip = (RelativeLayout) findViewById(R.id.stu_manage_course_helper_rlyt_reload_tip);
		mRlytReloadTip.setOnClickListener(mOnClickListener);
		
		mAttendInfoView = (ListView) findViewById(R.id.stu_manage_course_helper_lv_attend_info);
	}
	
	private void setAttendInfoListView() {
		attends = new ArrayList<CourseAttendModel>();
		adapter = new CourseAttendsAdapter(this, attends, R.layout.course_detail_attend_info_list_item_layout);
		setAttendHeaderView();
		mAttendInfoView.setAdapter(adapter);
		mAttendInfoView.setOnItemClickListener(mOnItemClickListener);
	}
	
	private void setAttendHeaderView() {
		// Inflated without a parent and added as a non-selectable header, so it takes list
		// position 0 and shifts every record's position by one.
		View headerView = LayoutInflater.from(this).inflate(R.layout.course_detail_header_view_layout, null, false);
		mTvCourseName = (TextView) headerView.findViewById(R.id.course_detail_tv_name);
		mTvCourseCode = (TextView) headerView.findViewById(R.id.course_detail_tv_code);
		mTvCourseTeacher = (TextView) headerView.findViewById(R.id.course_detail_tv_teacher);
		mTvCourseClass = (TextView) headerView.findViewById(R.id.course_detail_tv_class);
		mTvCourseDate = (TextView) headerView.findViewById(R.id.course_detail_tv_date);
		mTvCourseTime = (TextView) headerView.findViewById(R.id.course_detail_tv_time);
		mTvCourseAddress = (TextView) headerView.findViewById(R.id.course_detail_tv_address);
		mTvCourseSelect = (TextView) headerView.findViewById(R.id.course_detail_tv_selected);
		mTvCourseInput = (TextView) headerView.findViewById(R.id.course_detail_tv_inputed);

		// Added before setAdapter is called in setAttendInfoListView.
		mAttendInfoView.addHeaderView(headerView, null, false);
	}

	public int getViewHeight(View view) {
		// UNSPECIFIED specs let the view report its natural height, not limited by any parent
		// size.
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heigth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, heigth);
		return view.getMeasuredHeight();
	}

	private void initPopupDialog() {
		View popView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		btnCancel = (Button) popView.findViewById(R.id.common_dialog_btn_left);
		btnCancel.setOnClickListener(mPopupClickListener);
		btnSure = (Button) popView.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		popTip = (TextView) popView.findViewById(R.id.common_dialog_tv_tip);
		// The popup is built once and reused; each openDialog only changes its text and which
		// buttons show.
		pop = PopupDialog.getFullPopup(popView, touchListener, keyListener);
	}

	private void openDialog(int dialogType, String popTipStr) {
		// Nothing is shown while the activity is inactive or finishing, so the popup is not
		// attached to a window that is leaving.
		if (!getActiveState() || this.isFinishing()) {
			return;
		}
		// Works as a toggle: calling it while the popup is showing only dismisses it and ignores
		// the new text.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogView(dialogType, popTipStr);
			pop.showAtLocation((View) findViewById(R.id.stu_manage_course_helper_lv_attend_info), Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogView(int dialogType, String popTipStr) {
		// Type 1 shows only the confirm button, type 2 shows both; any other type leaves the
		// previous text and buttons and still shows the popup.
		switch(dialogType) {
		case 1:
			dialogWithSureBtn(popTipStr);
			break;
		case 2:
			dialogWithTwoBtn(popTipStr);
			break;
		}
	}
	
	private void dialogWithSureBtn(String popTipStr) {
		btnCancel.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		// With the cancel button gone, the confirm button takes the single-button background.
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		popTip.setText(popTipStr);
	}
	
	private void dialogWithTwoBtn(String popTipStr) {
		popTip.setText(popTipStr);
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
	}

	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	View.OnClickListener mPopupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.common_dialog_btn_left:
				// Button tags are read as Integer; both actions end by closing the popup.
				cancelBtnAction((Integer) v.getTag());
				break;
			case R.id.common_dialog_btn_right:
				sureBtnAction((Integer) v.getTag());
				break;
			default:
				break;
			}
		}
	};

	private void setDialogBtnStyle(ColorStateList color, int dialogType) {
		// Type 0 labels the buttons cancel and ensure, type 1 cancel and delete; each label is
		// set, then restyled by Utils at size 15 in the given colour. Other types leave the labels
		// unchanged.
		switch (dialogType) {
		case 0:
			btnCancel.setText(getResources().getString(R.string.common_header_btn_cancel_str));
			btnCancel.setText(Utils.setBottonTextSameStyle(btnCancel, getApplicationContext(), 15, color));
			btnSure.setText(getResources().getString(R.string.common_header_btn_ensure_str));
			btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 15, color));
			break;
		case 1:
			btnCancel.setText(getResources().getString(R.string.common_header_btn_cancel_str));
			btnCancel.setText(Utils.setBottonTextSameStyle(btnCancel, getApplicationContext(), 15, color));
			btnSure.setText(getResources().getString(R.string.common_header_btn_delect_str));
			btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 15, color));
			break;
		default:
			break;
		}
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Touches outside the popup arrive as ACTION_OUTSIDE; they are consumed and close it.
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
			// Reacting only on key down keeps the matching key up from acting again; back and menu
			// close the popup instead of reaching the activity.
			if (event.getAction() == KeyEvent.ACTION_DOWN
					&& (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The user cannot dismiss it by back or by touching outside; only closeProgressDialog
		// hides it, which mHandler calls after every message.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String tip) {
		if (mDialog != null) {
			// The message is updated even while showing, so a second load replaces the text
			// instead of opening another dialog.
			mDialog.setMessage(tip);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		if (this.isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	private void loadDataView() {
		if (lesson == null) {
			return;
		}
		
		mTvCourseName.setText(lesson.getName());
		mTvCourseCode.setText(lesson.getCourse().getCode());
		mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());

		// A non-empty className becomes both the title and the class field; otherwise the title
		// uses a fixed string and the class field the course's classes.
		if (className != null && !"".equals(className)) {
			mFirstTvTitle.setText(className);
			mTvCourseClass.setText(className);
		} else {
			mFirstTvTitle.setText(R.string.course_detail_title_str);
			mTvCourseClass.setText(lesson.getCourse().getClasses());
		}

		// Prefers the lesson's course_time; weekDay from the intent is the fallback and may itself
		// be null.
		if (lesson.getCourse_time() != null) {
			mTvCourseDate.setText(lesson.getCourse_time());
		} else {
			mTvCourseDate.setText(weekDay);
		}
		mTvCourseTime.setText(getArrayStr(lesson.getCourse().getTimes()));
		// A non-negative current index marks that address as current; a negative one shows the
		// plain joined list.
		if (lesson.getCourse().getCurIndex() >= 0) {
			mTvCourseAddress.setText(getAddressStr(lesson.getCourse().getPositions(), lesson.getCourse().getCurIndex()));
		} else {
			mTvCourseAddress.setText(getArrayStr(lesson.getCourse().getPositions()));
		}
		mTvCourseSelect.setText(String.valueOf(lesson.getCourse().getSelected()));
		mTvCourseInput.setText(String.valueOf(lesson.getCourse().getRecord()));
	}
	
	private String getArrayStr(List<String> stringList) {
		// Puts a newline between items but not after the last, so ["A","B","C"] gives "A\nB\nC"
		// and an empty list gives "".
		String str = "";
		for (int i = 0; i < stringList.size(); i++) {
			if (i != stringList.size() - 1) {
				str += stringList.get(i) + "\n";
			} else {
				str += stringList.get(i);
			}
		}
		return str;
	}
	
	/**
	 * Each address is 15dp in the common font colour; at currentIndex the current label follows in
	 * the highlight colour and carries the newline. For ["R1","R2"] with index 0 the text is "R1"
	 * + label + "\n" + "R2"; an index past the end adds no label.
	 */
	private SpannableStringBuilder getAddressStr(List<String> addresses, int currentIndex) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		List<SpannableString> stringList = new ArrayList<SpannableString>();
		for (int i = 0; i < addresses.size(); i++) {
			if (i == currentIndex) {
				stringList.add(getSpannableStr(addresses.get(i), 
						15, R.color.common_font_color));
				if (i != addresses.size() - 1) {
					stringList.add(getSpannableStr(
					getResources().getString(R.string.course_detail_current_str) + "\n",
							15, R.color.login_btn_normal_color));
				} else {
					stringList.add(getSpannableStr(
					getResources().getString(R.string.course_detail_current_str),
							15, R.color.login_btn_normal_color));
				}
			} else {
				if (i != addresses.size() - 1) {
					stringList.add(getSpannableStr(addresses.get(i) + "\n",
							15, R.color.common_font_color));
				} else {
					stringList.add(getSpannableStr(addresses.get(i), 
							15, R.color.common_font_color));
				}
			}
		}
		for (SpannableString spannableString : stringList) {
			spannableStringBuilder.append(spannableString);
		}
		return spannableStringBuilder;
	}
	
	private SpannableString getSpannableStr(String str, int textSize, int resId){
		SpannableString spannableString = new SpannableString(str);
		// dip true makes the 15 a size in dp; both spans cover the whole string.
		AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(textSize, true);	
		spannableString.setSpan(absoluteSizeSpan, 0, spannableString.length(), 
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(resId)), 0, 
				spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}
	
	/**
	 * Three segments, the error tip and start tip in black and the formatted right-time tip in the
	 * highlight colour, joined with no separator.
	 */
	private SpannableStringBuilder getRollcallTip(String rightTime) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		List<SpannableString> stringList = new ArrayList<SpannableString>();
		stringList.add(getSpannableStr(
				getResources().getString(R.string.course_detail_rollcall_time_error_tip),
						15, R.color.black_color));
		stringList.add(getSpannableStr(
				String.format(getResources().getString(R.string.course_detail_rollcall_right_time_tip), rightTime),
						15, R.color.login_btn_normal_color));
		stringList.add(getSpannableStr(
				getResources().getString(R.string.course_detail_start_rollcall_tip),
						15, R.color.black_color));
		for (SpannableString spannableString : stringList) {
			spannableStringBuilder.append(spannableString);
		}
		return spannableStringBuilder;
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Rapid repeat taps, as judged by Utils.isFastDoubleClick, are dropped so one tap
			// opens a screen once.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.stu_manage_course_helper_tv_stu_manage:
				Intent inputIntent = new Intent();
				inputIntent.setClass(StuManageCourseHelperActivity.this, InputProfileActivity.class);
				// The profile screen gets only the class id and the course; the statistics screen
				// below also gets the lesson, class name and time values.
				inputIntent.putExtra("classid", classID);
				inputIntent.putExtra("course", lesson.getCourse());
				startActivity(inputIntent);
				break;
			case R.id.stu_manage_course_helper_tv_sign_manage:
				Intent intent = new Intent();
				intent.setClass(StuManageCourseHelperActivity.this, StuManageStatisticCallActivity.class);
				intent.putExtra("weekDay", weekDay);
				intent.putExtra("courseTimeId", courseTimeId);
				intent.putExtra("classname", className);
				intent.putExtra("classid", classID);
				intent.putExtra("lesson", lesson);
				intent.putExtra("course", lesson.getCourse());
				startActivity(intent);
				break;
			case R.id.stu_manage_course_helper_rlyt_reload_tip:
				// The tip is hidden before retrying; loadAttends shows it again if there is no
				// lesson or no network.
				mRlytReloadTip.setVisibility(View.GONE);
				loadAttends();
				break;
			default:
				break;
			}
		}
	};

	private void cancelBtnAction(int IntentFlag) {
		closeDialog();
	}

	private void sureBtnAction(int IntentFlag) {
		closeDialog();
	}
	
	private void gotoLoginPage() {
		Intent intent = new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(StuManageCourseHelperActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	private void searchResult(boolean isErrorOrCodeNotZero, BaseResponse response) {
		// Every failure shows the reload tip. Errors and null responses get the generic toast; a
		// server response with code -4 shows the server's own description, any other code the
		// generic toast.
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isErrorOrCodeNotZero) {
			showToast(R.string.course_detail_attends_error_tip);
			return;
		}
		if (response.getCode() != -4) {
			showToast(R.string.course_detail_attends_error_tip);
		} else {
			showToastMessage(response.getDesc());
		}
	}

	private void searchSuccess(List<CourseAttendModel> fetch) {
		mRlytReloadTip.setVisibility(View.GONE);
		// Cleared first so each fetch replaces the rows rather than appending to them.
		attends.clear();
		if (fetch != null && fetch.size() > 0) {
			// Numbers records from 1, so three records get 1, 2 and 3.
			int index = 0;
			for (CourseAttendModel attend : fetch) {
				attend.setIndex(++index);
			}
			attends.addAll(fetch);
			adapter.notifyDataSetChanged();
		} else {
			// Notified even when empty so the old rows disappear from the list.
			adapter.notifyDataSetChanged();
			showToast(R.string.course_detail_attends_empty_tip);
		}

		// With lectureFlag 2 the selected count is replaced by the number fetched; the input count
		// is replaced after every fetch.
		if (-1 != lectureFlag) {
			if (lectureFlag == 2) {
				mTvCourseSelect.setText(String.valueOf(attends.size()));
			}
		}
		mTvCourseInput.setText(String.valueOf(attends.size()));
	}

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the list header view
			int index = position - 1;
			// Rejects the header (position 0 gives -1) and any position beyond the records.
			if (index < 0 || index >= attends.size()) {
				return;
			}
			CourseAttendModel attend = attends.get(index);
			Intent intent = new Intent();
			intent.setClass(StuManageCourseHelperActivity.this, AttendanceActivity.class);
			intent.putExtra("classname", className);
			intent.putExtra("classid", classID);
			intent.putExtra("student", attend.getStudent());
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		}
	};

	private void loadAttends() {
		// Without a lesson or network no request is made and only the retry tip is shown.
		if (lesson == null || !checkNetwork()) {
			mRlytReloadTip.setVisibility(View.VISIBLE);
			return;
		}
		openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
		// The network call runs off the main thread; its result is posted to mHandler so views
		// change only on the main thread.
		new Thread() {
			@Override
			public void run() {
				Message message = searchData();
				mHandler.sendMessage(message);
			}
		}.start();
	}

	private Message searchData() {
		Message message = new Message();
		try {
			RequestCourse request = new RequestCourse();
			// Course id and special flag are always sent; the class id only for a special lesson
			// with a known class.
			request.setCourseId(lesson.getCourse().getId());
			request.setSpecial(lesson.getSpecial());
			if (lesson.getSpecial() && -1 != classID){
				request.setClass_id(classID);
			}
			ResponseCourseAttend data = AppHandler.getInstance().searchCourseAttends(request);
			if (data != null) {
				// On failure the whole response is kept in obj so searchResult can read its code
				// and description.
				if (data.isDone()) {
					message.what = WHAT_ATTENDS_SUCCESS;
					message.obj = data.getAttends();
				} else {
					message.what = WHAT_ATTENDS_RESPONSE_CODE_NOT_ZERO;
					message.obj = data;
				}
			} else {
				message.what = WHAT_ATTENDS_RESPONSE_NULL;
			}
		} catch (AppException e) {
			message.what = WHAT_ATTENDS_ERROR;
		} catch (Exception e) {
			message.what = WHAT_ATTENDS_ERROR;
		}
		return message;
	}

	/**
	 * Created in a field initializer during activity construction, so it is bound to the main
	 * thread's looper.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_ATTENDS_SUCCESS:
				// obj holds the list that searchData took from data.getAttends().
				searchSuccess((List<CourseAttendModel>) msg.obj);
				break;
			case WHAT_ATTENDS_RESPONSE_CODE_NOT_ZERO:
				searchResult(false, (BaseResponse) msg.obj);
				break;
			case WHAT_ATTENDS_RESPONSE_NULL:
				searchResult(true, null);
				break;
			case WHAT_ATTENDS_ERROR:
				searchResult(true, null);
				break;
			// Reload codes only record the tag; the fetch waits for onResume.
			case WHAT_ADD_ROLL_CALL_RELOAD:
				reloadTag = 2;
				break;
			case WHAT_INPUT_PROFILE_RELOAD:
				reloadTag = 3;
				break;
			case WHAT_ATTENDANCE_REMOVE_RELOAD:
				reloadTag = 4;
				break;
			default:
				break;
			}
			// Runs after every message, reload codes included.
			closeProgressDialog();
		}

	};
	
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onUpdate(Object obj, int _what) {
		}

		@Override
		public void onNotify(Object obj, int _what) {
			
		}

		@Override
		public void onReLoad(Object obj, int _what) {
			// Map the reload source in arg1 to a local reload message
			if (_what == 32) {
				Message msg = (Message) obj;
				switch (msg.arg1) {
				case 2:
					msg.what = WHAT_ADD_ROLL_CALL_RELOAD;
					break;
				case 3:
					msg.what = WHAT_INPUT_PROFILE_RELOAD;
					break;
				case 4:
					msg.what = WHAT_ATTENDANCE_REMOVE_RELOAD;
					break;

				default:
					break;
				}
				// The incoming Message is reused; an arg1 outside 2 to 4 keeps its original what,
				// which mHandler handles only if it matches one of its codes, and closes the
				// progress dialog either way.
				mHandler.sendMessage(msg);
			}
		}
	};

}
