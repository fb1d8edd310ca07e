/*
 * Lets a user manage the students enrolled in one course: it loads the course's attendees on
 * start, shows them in a list, and lets the user look up a student by number and add them, or
 * remove an existing entry, each after a confirmation popup. Each network call runs on a new
 * thread that builds a Message tagged with one of the WHAT_ codes and posts it to mHandler, whose
 * switch runs the matching success or failure method on the main thread. attendList is what the
 * adapter shows, while tempDatas keeps the loaded and added entries so the search box can refilter
 * attendList from it. One PopupWindow serves both confirmations, and the object stored as its
 * right button's tag decides whether confirming adds or removes.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.StudentProfileAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnDetailItemListener;
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseAttendModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.RequestSelectStudent;
import edu.raldavio.hhstutalent.model.RequestUser;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.model.ResponseLogin;
import edu.raldavio.hhstutalent.model.ResponseSelectStudent;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class InputProfileActivity extends ActivityBase {
	/**
	 * Message.what codes in groups of three per request: success, failed with a response object,
	 * and error with no object; each worker method sets one and mHandler dispatches on it.
	 */
	private final int WHAT_SEARCH_SUCCESS = 1;
	private final int WHAT_SEARCH_FAILED = 2;
	private final int WHAT_SEARCH_ERROR = 3;

	private final int WHAT_ADD_SUCCESS = 4;
	private final int WHAT_ADD_FAILED = 5;
	private final int WHAT_ADD_ERROR = 6;

	private final int WHAT_REMOVE_SUCCESS = 7;
	private final int WHAT_REMOVE_FAILED = 8;
	private final int WHAT_REMOVE_ERROR = 9;

	private final int WHAT_PROFILE_SUCCESS = 10;
	private final int WHAT_PROFILE_FAILED = 11;
	private final int WHAT_PROFILE_ERROR = 12;

	private RelativeLayout mRlytRoot;

	/**
	 * mEdtNumber sits in the list footer and takes the student number to add, while mSearchEdt
	 * filters the shown list; focusing either one clears the other.
	 */
	private EditText mEdtNumber, mSearchEdt;
	private TextView mTvSave;
	private TextView mTvFinish;
	private ListView mStudentView;

	private ProgressDialog mDialog;

	private StudentProfileAdapter adapter;

	/**
	 * Backs the adapter; searchList clears and refills it, so it can hold a filtered subset of
	 * tempDatas.
	 */
	private List<CourseAttendModel> attendList;

	private CourseModel course;
	/**
	 * Stays -1 when the intent carries no "classid"; in that case no class id is put on
	 * special-course requests.
	 */
	private int classID = -1;

	private PopupWindow pop;
	private TextView popTip;
	private Button btnSure;

	private UserModel userInfo;
	/**
	 * Holds the signed-in user's getId(), compared with each row's student id so the user cannot
	 * remove themself.
	 */
	private int schooldId;

	@Override
	protected void init() {
		// Order matters: the views must be inflated before lookup, initView must run before
		// setListView because the footer listeners use mSearchEdt, and the dialogs exist before
		// getCourseStudents opens the progress dialog.
		setContentView(R.layout.activity_input_profile_layout);
		super.init();

		setHeader();

		initView();

		initPopupDialog();

		initProgressDialog();

		setListView();

		getCourseStudents();
	}

	/**
	 * Master copy for the search filter: appended on load and add, shrunk on remove.
	 */
	private List<CourseAttendModel> tempDatas = new ArrayList<CourseAttendModel>();

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.input_profile_title_str);
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstLlytBack.setVisibility(View.VISIBLE);

		mFirstTvBack.setText("");
		// AppHandler must already hold the user here, since getId() is called on the result.
		userInfo = AppHandler.getInstance().getUserInfo();
		schooldId = userInfo.getId();
	}

	private void initView() {
		// Both extras come from the launching intent; course is dereferenced by every request, so
		// it must be present.
		classID = getIntent().getIntExtra("classid", -1);
		course = (CourseModel) getIntent().getSerializableExtra("course");

		mTvFinish = (TextView) findViewById(R.id.input_profile_tv_finish);
		mStudentView = (ListView) findViewById(R.id.input_profile_lv_students);
		mRlytRoot = (RelativeLayout) findViewById(R.id.input_profile_rlyt_root);

		mSearchEdt = (EditText) findViewById(R.id.input_profile_edt_search_number);
		mSearchEdt.setVisibility(View.VISIBLE);
		// Utils.emojiFilter runs first, then input is capped at 32 characters; the footer field
		// uses the same pair.
		mSearchEdt.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(32) });

		mSearchEdt.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Clearing the number field keeps only one input active at a time.
				if (hasFocus && mEdtNumber.getText().length() > 0) {
					mEdtNumber.getText().clear();
				}
			}
		});

		mTvFinish.setOnClickListener(mOnClickListener);

		mRlytRoot.setOnTouchListener(mOnTouchListener);
		mGestureDetector = new GestureDetector(this, mOnGestureListener);
	}

	private void setListView() {
		attendList = new ArrayList<CourseAttendModel>();
		adapter = new StudentProfileAdapter(this, attendList, R.layout.input_profile_students_item_layout);
		// The footer is added inside setFooterView before setAdapter, since older Android versions
		// reject addFooterView after an adapter is set.
		setFooterView();
		adapter.setOnDetailItemListener(mOnDetailItemListener);
		adapter.setOnRemoveItemListener(mOnRemoveItemListener);
		mStudentView.setAdapter(adapter);

		mSearchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Refilters on every change; typing "12" keeps entries whose name or school id
				// contains "12".
				searchList(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setFooterView() {
		// Inflated without a parent; it becomes part of the list only through addFooterView below.
		View view = LayoutInflater.from(this).inflate(R.layout.input_profile_footer_layout, null, false);

		mTvSave = (TextView) view.findViewById(R.id.input_profile_tv_save);

		mEdtNumber = (EditText) view.findViewById(R.id.input_profile_edt_number);
		mEdtNumber.setFilters(new InputFilter[] { Utils.emojiFilter, new InputFilter.LengthFilter(32) });

		mEdtNumber.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus && mSearchEdt.getText().length() > 0) {
					mSearchEdt.getText().clear();
				}
			}
		});

		mTvSave.setOnClickListener(mOnClickListener);

		mStudentView.addFooterView(view);
	}

	/**
	 * 初始化确认提示框
	 */
	private void initPopupDialog() {
		View view = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		view.findViewById(R.id.common_dialog_btn_left).setOnClickListener(mPopupClickListener);
		btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);

		popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);

		// touchListener and keyListener close the popup on an outside touch or on Back/Menu.
		pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
	}

	/**
	 * Skipped when getActiveState() is false or the activity is finishing; otherwise a visible
	 * popup is just dismissed, and a hidden one is filled and shown centered against the header
	 * layout.
	 */
	private void openDialog(Object bean, Boolean isRemove) {
		if (!getActiveState() || isFinishing()) {
			return;
		}

		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogView(bean, isRemove);
			pop.showAtLocation((View) findViewById(R.id.input_profile_llyt_header_layout), Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogView(Object bean, Boolean isRemove) {
		// A remove prompt uses fixed text; an add prompt formats the found student's name into the
		// tip string, so bean must then be a UserModel.
		if (isRemove) {
			popTip.setText(R.string.common_dialog_remove_course_student_tip_str);
		} else {
			UserModel user = (UserModel) bean;
			popTip.setText(String.format(getResources().getString(R.string.common_dialog_input_student_tip_str),
					user.getName()));
		}

		// The tag carries the bean to mPopupClickListener, where its runtime type chooses remove
		// or add.
		btnSure.setTag(bean);
	}

	View.OnClickListener mPopupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int i = v.getId();
			if (i == R.id.common_dialog_btn_left) {
				closeDialog(); // 取消

			} else if (i == R.id.common_dialog_btn_right) {
				// A CourseAttendModel tag starts a remove, a UserModel tag starts an add by its
				// school id, and a null or other tag only closes the popup.
				if (v.getTag() != null) {
					if (v.getTag() instanceof CourseAttendModel) {
						CourseAttendModel attend = (CourseAttendModel) v.getTag();
						removeCourseStudent(attend);

					} else if (v.getTag() instanceof UserModel) {
						UserModel user = (UserModel) v.getTag();
						addCourseStudent(user.getSchoolId());
					}
				}

				// The popup closes right after the request thread starts; the progress dialog
				// takes over.
				closeDialog(); // 确定
			}
		}
	};

	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// An outside touch is consumed and closes the popup; all other events pass through.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private OnKeyListener keyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_BACK)) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Back can cancel the progress dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String msg) {
		if (mDialog != null) {
			// The message is updated even if the dialog is already showing, so overlapping
			// requests share one dialog.
			mDialog.setMessage(msg);

			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// Nothing is dismissed once the activity is finishing.
		if (isFinishing())
			return;

		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Utils.isFastDoubleClick gates all three buttons so quick repeated taps do nothing.
			if (!Utils.isFastDoubleClick()) {
				int id = v.getId();
				if (id == R.id.common_first_header_llyt_back) {
					// 返回
					Message msg = new Message();
					msg.arg1 = 3;
					AppHandler.getInstance().enableReload(msg, 32);
					InputProfileActivity.this.finish();

				} else if (id == R.id.input_profile_tv_finish) {
					// onBackPressed does not pass through onKeyDown, so no enableReload call is
					// made on this path.
					InputProfileActivity.this.onBackPressed();

				} else if (id == R.id.input_profile_tv_save) {
					if (checkAdd()) {
						// Only a passing checkAdd starts the lookup; a successful lookup then
						// opens the add confirmation.
						getStudentProfile(mEdtNumber.getText().toString());
					}

				}
			}
		}
	};

	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyBoard() {
		// If nothing has focus, getCurrentFocus() returns null and the resulting exception is
		// caught and printed.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Boolean checkAdd() {
		hideSoftKeyBoard();
		// Spaces are stripped only for the emptiness test; checkExist and the lookup get the raw
		// text, so " 1001" is compared and sent with its space.
		if (Utils.isNull(mEdtNumber) || Utils.isBlank(mEdtNumber.getText().toString().replaceAll(" ", ""))) {
			showToast(R.string.input_profile_number_empty_str);
			return false;
		}

		if (checkExist(mEdtNumber.getText().toString())) {
			showToast(R.string.input_profile_student_exist_str);
			return false;
		}

		return true;
	}

	/**
	 * Scans attendList rather than tempDatas; the list is complete here because focusing
	 * mEdtNumber cleared the search text, and searchList("") restored every entry.
	 */
	private boolean checkExist(String schoolId) {
		boolean flag = false;
		for (CourseAttendModel course : attendList) {
			if (course.getStudent().getSchoolId().equals(schoolId)) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	private void searchStudentsResult(boolean error, BaseResponse baseResponse) {
		closeProgressDialog();
		if (error) {
			showToast(R.string.input_profile_search_students_error_tip);
		} else {
			// Code -4 shows the server's description; any other code shows the generic
			// load-failure tip.
			if (baseResponse.getCode() == -4) {
				showToastMessage(baseResponse.getDesc());
			} else {
				showToast(R.string.input_profile_search_students_error_tip);
			}
		}
	}

	private void searchStudentsSuccess(List<CourseAttendModel> attends) {
		closeProgressDialog();
		// A null list changes nothing, and an empty one shows a prompt and leaves the current list
		// as it is.
		if (attends != null) {
			if (attends.size() > 0) {
				attendList.clear();
				attendList.addAll(attends);

				// tempDatas is appended to so the search filter can find the loaded entries.
				tempDatas.addAll(attends);

				adapter.notifyDataSetChanged();

			} else {
				// 请录入你的学生，再来考勤
				showToast(R.string.input_profile_search_students_empty_tip);
			}
		}
	}

	private void searchProfileResult(boolean error, BaseResponse baseResponse) {
		closeProgressDialog();
		if (error) {
			showToast(R.string.input_profile_search_student_profile_error_tip);
		} else {
			// -4 shows the server text, 2001 means no student has that number, and any other code
			// gets the generic lookup error.
			switch (baseResponse.getCode()) {
			case -4:
				showToastMessage(baseResponse.getDesc());
				break;

			case 2001:
				// 找不到该学号学生信息
				showToast(R.string.input_profile_student_not_exist_tip);
				break;

			default:
				showToast(R.string.input_profile_search_student_profile_error_tip);
				break;
			}
		}
	}

	private void searchProfileSuccess(UserModel user) {
		closeProgressDialog();
		// A null user from a successful response is ignored; otherwise the add confirmation shows
		// the user's name.
		if (user != null) {
			openDialog(user, false);
		}
	}

	private void addResult(boolean error, BaseResponse baseResponse) {
		closeProgressDialog();
		if (error) {
			showToast(R.string.input_profile_add_student_error_tip);
		} else {
			// Unlike 2001 and 1007, code 2011 shows the server's description only when one is
			// present and shows nothing otherwise.
			switch (baseResponse.getCode()) {
			case -4:
				showToastMessage(baseResponse.getDesc());
				break;

			case 2011:
				if (baseResponse.getDesc() != null) {
					showToastMessage(baseResponse.getDesc());
				}
				break;

			case 2001:
				// 找不到该学号学生信息
				showToast(R.string.input_profile_student_not_exist_tip);
				break;

			case 1007:
				// 该学生已在课程中
				showToast(R.string.input_profile_student_course_repeat_tip);
				break;

			default:
				showToast(R.string.input_profile_add_student_error_tip);
				break;
			}
		}
	}

	private void addSuccess(CourseAttendModel student) {
		closeProgressDialog();
		// A second duplicate check against the returned entry, so an entry that appeared since
		// checkAdd is not listed twice.
		if (checkExist(student.getStudent().getSchoolId())) {
			showToast(R.string.input_profile_student_exist_tip);

		} else {
			showToast(R.string.input_profile_add_student_success_tip);
			attendList.add(student);
			tempDatas.add(student);

			adapter.notifyDataSetChanged();

			// After a change, AppHandler.enableReload is called with null and 6, 26 and 4;
			// removeSuccess makes the same three calls.
			AppHandler.getInstance().enableReload(null, 6);
			AppHandler.getInstance().enableReload(null, 26);
			AppHandler.getInstance().enableReload(null, 4);
		}
	}

	private void removeResult(boolean error, BaseResponse baseResponse) {
		closeProgressDialog();
		if (error) {
			showToast(R.string.input_profile_remove_student_error_tip);
		} else {
			if (baseResponse.getCode() == -4) {
				showToastMessage(baseResponse.getDesc());
			} else {
				showToast(R.string.input_profile_remove_student_error_tip);
			}
		}
	}

	private void removeSuccess(CourseAttendModel attend) {
		closeProgressDialog();
		showToast(R.string.input_profile_remove_student_success_tip);
		// List.remove(Object) deletes the first element equal to attend from each list.
		attendList.remove(attend);
		tempDatas.remove(attend);

		adapter.notifyDataSetChanged();

		AppHandler.getInstance().enableReload(null, 6);
		AppHandler.getInstance().enableReload(null, 26);
		AppHandler.getInstance().enableReload(null, 4);
	}

	/**
	 * Special courses identify the student by school code, others by numeric student id; the
	 * special flag is sent either way.
	 */
	private RequestSelectStudent makeremoveStudentRequest(int courseId, Boolean isSpecial, CourseAttendModel attend) {
		RequestSelectStudent request = new RequestSelectStudent();
		request.setCourseId(courseId);
		if (isSpecial) {
			request.setStudentCode(attend.getStudent().getSchoolId());
		} else {
			request.setStudent_id(attend.getStudent().getId());
		}

		request.setSpecial(isSpecial);
		return request;
	}

	private void getCourseStudents() {
		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.input_profile_load_progress_tip_str));
		new Thread() {
			public void run() {
				// The request runs on this worker thread; mHandler was created on the main thread,
				// so handleMessage runs there.
				mHandler.sendMessage(searchCourseStudents());
			}
		}.start();
	}

	private Message searchCourseStudents() {
		Message msg = new Message();

		try {
			RequestCourse request = new RequestCourse();
			request.setCourseId(course.getId());
			request.setSpecial(course.getSpecial());
			// A class id is sent only for special courses and only when one came with the intent.
			if (course.getSpecial()) {
				if (-1 != classID) {
					request.setClass_id(classID);
				}
			}

			ResponseCourseAttend response = AppHandler.getInstance().searchCourseAttends(request);
			if (response != null) {
				// isDone() decides success; a not-done response is passed whole so the handler can
				// read its code and description, while a null response or any exception becomes an
				// error with no object.
				if (response.isDone()) {
					msg.what = WHAT_SEARCH_SUCCESS;
					msg.obj = response.getAttends();
				} else {
					msg.what = WHAT_SEARCH_FAILED;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_SEARCH_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_SEARCH_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_SEARCH_ERROR;
		}

		return msg;
	}

	private void getStudentProfile(String studentCode) {
		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.input_profile_search_student_profile_progress_tip_str));
		// Copied into a final local so the anonymous thread can capture it.
		final String code = studentCode;
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchStudentProfile(code));
			}
		}.start();
	}

	private Message searchStudentProfile(String code) {
		Message msg = new Message();

		try {
			RequestUser request = new RequestUser();
			request.setStudentCode(code);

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

	private void addCourseStudent(final String code) {
		// Unlike the other request starters, this one returns silently when course is null.
		if (course == null) {
			return;
		}

		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread() {
			public void run() {
				mHandler.sendMessage(addStudent(course.getId(), course.getSpecial(), code));
			}
		}.start();
	}

	private Message addStudent(int courseId, boolean isSpecial, String code) {
		Message msg = new Message();

		try {
			RequestSelectStudent request = new RequestSelectStudent();
			request.setCourseId(courseId);
			request.setStudentCode(code);
			request.setSpecial(isSpecial);
			if (isSpecial) {
				if (-1 != classID) {
					request.setClass_id(classID);
				}
			}

			ResponseSelectStudent response = AppHandler.getInstance().addSelectStudent(request);
			if (response != null) {
				if (response.isDone()) {
					msg.what = WHAT_ADD_SUCCESS;
					msg.obj = response.getAttend();
				} else {
					msg.what = WHAT_ADD_FAILED;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_ADD_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_ADD_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_ADD_ERROR;
		}

		return msg;
	}

	private void removeCourseStudent(final CourseAttendModel attend) {
		if (!checkNetwork()) {
			return;
		}
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread() {
			public void run() {
				// course is read on the worker thread when it runs, not when the thread is
				// created.
				mHandler.sendMessage(removeStudent(course.getId(), course.getSpecial(), attend));
			}
		}.start();
	}

	private Message removeStudent(int courseId, Boolean isSpecial, CourseAttendModel attend) {
		Message msg = new Message();

		try {
			RequestSelectStudent request = makeremoveStudentRequest(courseId, isSpecial, attend);

			BaseResponse response = AppHandler.getInstance().removeSelectStudent(request);
			if (response != null) {
				if (response.isDone()) {
					msg.what = WHAT_REMOVE_SUCCESS;
					msg.obj = attend;
				} else {
					msg.what = WHAT_REMOVE_FAILED;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_REMOVE_ERROR;
			}
		} catch (AppException e) {
			msg.what = WHAT_REMOVE_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_REMOVE_ERROR;
		}

		return msg;
	}

	private GestureDetector mGestureDetector;

	/**
	 * Runs on the main thread; each FAILED case casts obj to BaseResponse and each ERROR case
	 * passes null, matching what the worker methods put in the Message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case WHAT_SEARCH_SUCCESS:
				searchStudentsSuccess((List<CourseAttendModel>) msg.obj);
				break;

			case WHAT_SEARCH_FAILED:
				searchStudentsResult(false, (BaseResponse) msg.obj);
				break;

			case WHAT_SEARCH_ERROR:
				searchStudentsResult(true, null);
				break;

			case WHAT_ADD_SUCCESS:
				addSuccess((CourseAttendModel) msg.obj);
				break;

			case WHAT_ADD_FAILED:
				addResult(false, (BaseResponse) msg.obj);
				break;

			case WHAT_ADD_ERROR:
				addResult(true, null);
				break;

			case WHAT_REMOVE_SUCCESS:
				removeSuccess((CourseAttendModel) msg.obj);
				break;

			case WHAT_REMOVE_FAILED:
				removeResult(false, (BaseResponse) msg.obj);
				break;

			case WHAT_REMOVE_ERROR:
				removeResult(true, null);
				break;

			case WHAT_PROFILE_SUCCESS:
				searchProfileSuccess((UserModel) msg.obj);
				break;

			case WHAT_PROFILE_FAILED:
				searchProfileResult(false, (BaseResponse) msg.obj);
				break;

			case WHAT_PROFILE_ERROR:
				searchProfileResult(true, null);
				break;

			default:
				break;
			}
		}
	};

	OnRemoveItemListener mOnRemoveItemListener = new OnRemoveItemListener() {

		@Override
		public void onRemoveItem(Object parent, int position, Object o) {
			if (o != null) {
				hideSoftKeyBoard();
				CourseAttendModel attend = (CourseAttendModel) o;
				// Compares the signed-in user's id with the row's student id; a match only shows a
				// toast.
				if (schooldId == attend.getStudent().getId()) {
					// 不能删除自己
					showToast(R.string.input_profile_delect_myself_error_tip_str);
				} else {
					openDialog(o, true);
				}
			}
		}
	};

	OnDetailItemListener mOnDetailItemListener = new OnDetailItemListener() {

		@Override
		public void onDetail(String studentId) {
			Intent intent = new Intent();
			intent.setClass(InputProfileActivity.this, CommonWebBrowseActivity.class);
			// Opens CommonWebBrowseActivity on a page built from studentId, with a title from
			// resources.
			intent.putExtra("url", "https://bsm.campus.example/wap/course/studentInfo/byId?studentId=" + studentId);
			intent.putExtra("title", InputProfileActivity.this.getResources()
					.getString(R.string.input_profile_student_detals_title_str));
			startActivity(intent);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back notifies AppHandler just like the header back button, then the default handling
		// runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Message msg = new Message();
			msg.arg1 = 3;
			AppHandler.getInstance().enableReload(msg, 32);
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Both dialogs are dismissed when the activity leaves the foreground.
		closeProgressDialog();
		closeDialog();
		super.onPause();
	}

	OnTouchListener mOnTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			if (id == R.id.input_profile_rlyt_root) {
				// Only touches on the root layout go to the gesture detector; its result decides
				// whether the touch is consumed.
				return mGestureDetector.onTouchEvent(event);

			} else {
				return false;
			}
		}
	};

	OnGestureListener mOnGestureListener = new OnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap on empty space moves focus to the root layout and hides the keyboard.
			mRlytRoot.requestFocus();
			hideSoftKeyBoard();
			return true;
		}

		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets the detector keep receiving the rest of the gesture,
			// which onSingleTapUp needs.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}
	};

	private void searchList(String text) {
		// Rebuilds attendList from tempDatas; since contains("") is true, an empty query restores
		// every entry.
		attendList.clear();

		for (int i = 0; i < tempDatas.size(); i++) {
			// Matching is case-sensitive and checks the name first, then the school id; for
			// example "10" matches school id "2010".
			if (tempDatas.get(i).getStudent().getName().contains(text)
					|| tempDatas.get(i).getStudent().getSchoolId().contains(text)) {
				attendList.add(tempDatas.get(i));
			}
		}

		adapter.notifyDataSetChanged();
	}
}
