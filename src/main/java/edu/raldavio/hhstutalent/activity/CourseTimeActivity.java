/*
 * Edits the timing of one course scene before returning it. The editable parts are the week type
 * (all, odd or even weeks), the week range, the weekday and the lesson range. The course and scene
 * come from the intent, and each row opens a picker activity for a result. onActivityResult writes
 * the choice into scene, refreshes that row's text and rebuilds the scene's time description in
 * updateScene. Tapping finish runs a server conflict check on a background thread and posts the
 * outcome to mHandler. A reported conflict keeps the user on this screen with the server's notice.
 * Success without a conflict, a failure, a null response or an exception all return the scene with
 * RESULT_OK through goBack.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.RequestCheckTime;
import edu.raldavio.hhstutalent.model.ResponseCheckTime;
import edu.raldavio.hhstutalent.model.SceneModel;
import edu.raldavio.hhstutalent.provider.Utils;

public class CourseTimeActivity extends ActivityBase {
	
	//------------------------------------检测处理结果------------------------------------//
	private final int WHAT_CHECK_SUCCESS = 1;
	/**
	 * Message.what codes set by sendCheckCommand and switched on in mHandler.
	 */
	private final int WHAT_CHECK_FAILED = 2;
	private final int WHAT_CHECK_RESPONSE_NULL = 3;
	private final int WHAT_CHECK_ERROR = 4;
	
	//------------------------------------回传类型------------------------------------//
	private final int CHOOSE_LESSON_WEEK = 1;
	/**
	 * Request codes for the picker activities, matched by onActivityResult.
	 */
	private final int CHOOSE_CONTINUE_WEEK = 2;
	private final int CHOOSE_LESSON_DAY = 3;
	private final int CHOOSE_LESSON_INDEX = 4;

	private LinearLayout mLlytLessonWeek, mLlytContinueWeek, mLlytLessonDay, mLlytLessonIndex;
	private TextView mTvLessonWeek, mTvContinueWeek, mTvLessonDay, mTvLessonIndex;
	
	private CourseModel course;
	private SceneModel scene;
	
	/**
	 * lessonWeekArr rows are odd, even and all weeks at indexes 0, 1 and 2, as the category
	 * mapping uses them. weekDayArr is indexed directly by the scene's weekDay.
	 */
	private String [] lessonWeekArr, weekDayArr;
	
	private ProgressDialog mDialog;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		// The pickers are launched only when scene is non-null, so the update methods called here
		// use scene without checking it.
		case CHOOSE_LESSON_WEEK: {
			if (resultCode == RESULT_OK) {
				updateLessonWeek(intent.getIntExtra("curIndex", 0), intent.getStringExtra("curValue"));
			}
		} break;
		
		case CHOOSE_CONTINUE_WEEK: {
			if (resultCode == RESULT_OK) {
				// The double pickers return 0-based indexes and the scene stores 1-based values.
				// For example, leftIndex 0 and rightIndex 3 become weeks 1 to 4.
				updateContinueWeek(intent.getIntExtra("leftIndex", 0) + 1, intent.getIntExtra("rightIndex", 0) + 1);
			}
		} break;
		
		case CHOOSE_LESSON_DAY: {
			if (resultCode == RESULT_OK) {
				updateLessonDay(intent.getIntExtra("curIndex", 0), intent.getStringExtra("curValue"));
			}
		} break;
		
		case CHOOSE_LESSON_INDEX: {
			if (resultCode == RESULT_OK) {
				updateLessonIndex(intent.getIntExtra("leftIndex", 0) + 1, intent.getIntExtra("rightIndex", 0) + 1);
			}
		} break;

		default:
			break;
		}
	}
	
	@Override
	protected void init() {
		// The layout is set before super.init() and before any header field is used.
		setContentView(R.layout.activity_course_time_layout);
		super.init();
		
		setHeader();
		initView();
		
		initProgressDialog();
		// loadData writes into the text views, so it must run after initView has looked them up.
		loadData();
	}
	
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.course_time_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_finish_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}
	
	private void initView() {
		mLlytLessonWeek = (LinearLayout) findViewById(R.id.course_time_rlyt_lesson_week);
		mTvLessonWeek = (TextView) findViewById(R.id.course_time_tv_lesson_week);
		
		mLlytContinueWeek = (LinearLayout) findViewById(R.id.course_time_rlyt_continue_week);
		mTvContinueWeek = (TextView) findViewById(R.id.course_time_tv_continue_week);
		
		mLlytLessonDay = (LinearLayout) findViewById(R.id.course_time_rlyt_lesson_day);
		mTvLessonDay = (TextView) findViewById(R.id.course_time_tv_lesson_day);
		
		mLlytLessonIndex = (LinearLayout) findViewById(R.id.course_time_rlyt_lesson_index);
		mTvLessonIndex = (TextView) findViewById(R.id.course_time_tv_lesson_index);
		
		mLlytLessonWeek.setOnClickListener(mOnClickListener);
		mLlytContinueWeek.setOnClickListener(mOnClickListener);
		mLlytLessonDay.setOnClickListener(mOnClickListener);
		mLlytLessonIndex.setOnClickListener(mOnClickListener);
	}
	
	private void loadData() {
		//获取数据
		lessonWeekArr = getResources().getStringArray(R.array.course_time_lesson_week_arr);
		weekDayArr = getResources().getStringArray(R.array.course_time_week_day_arr);
		
		course = (CourseModel) getIntent().getSerializableExtra("course");
		scene = (SceneModel) getIntent().getSerializableExtra("scene");
		
		// Without a scene the rows stay blank and every chooser returns early.
		if (scene != null) {
			//设置数据
			setLessonWeek(scene.getCategory());
			setContinueWeek();
			// weekDay is used as an array index, so it must lie within the weekday array's range.
			mTvLessonDay.setText(weekDayArr[scene.getWeekDay()]);
			setLessonIndex();
		}
	}
	
	/**
	 * Maps category to array row: 0 (all weeks) goes to row 2, 1 (odd) to row 0 and 2 (even) to
	 * row 1. Unknown categories are shown as all weeks.
	 */
	private void setLessonWeek(int category) {
		switch (category) {
		case 0: //全部周
			mTvLessonWeek.setText(lessonWeekArr[2]);
			break;
			
		case 1: //单周
			mTvLessonWeek.setText(lessonWeekArr[0]);
			break;

		case 2: //双周
			mTvLessonWeek.setText(lessonWeekArr[1]);
			break;
			
		default:
			mTvLessonWeek.setText(lessonWeekArr[2]);
			break;
		}
	}
	
	private void setContinueWeek() {
		// Equal begin and end weeks show the single-week text; otherwise the range text is used.
		// getString with arguments fills in the format itself.
		if (scene.getBeginWeek() == scene.getEndWeek()) {
			mTvContinueWeek.setText(String.format(getResources().getString(R.string.course_time_week_single_str, String.valueOf(scene.getBeginWeek()))));
			
		} else {
			mTvContinueWeek.setText(String.format(getResources().getString(R.string.course_time_continue_week_tip_str, scene.getBeginWeek(), scene.getEndWeek())));
		}
	}
	
	private void setLessonIndex() {
		// Same pattern as the week range: an equal start and end lesson shows the single-lesson
		// text.
		if (scene.getStartIndex() == scene.getEndIndex()) {
			mTvLessonIndex.setText(String.format(getResources().getString(R.string.course_time_index_single_str, String.valueOf(scene.getStartIndex()))));
			
		} else {
			mTvLessonIndex.setText(String.format(getResources().getString(R.string.course_time_lesson_index_tip_str, scene.getStartIndex(), scene.getEndIndex())));
		}
	}
	
	/**
	 * 读取进度条
	 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Not cancelable, so the user must wait for the check to finish or fail.
		mDialog.setCancelable(false);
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
		// Skips dismissal once the activity is finishing.
		if (!isFinishing() && mDialog != null) {
			if (mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}
	
	/**
	 * 动态配置数据
	 */
	private String [] getMaxArr(int max) {
		// Builds 1-based labels for the pickers, e.g. max 3 gives {"1","2","3"}. A max of 0 gives
		// an empty array, and a negative max throws NegativeArraySizeException.
		String [] maxArr = new String[max];
		for (int i = 0; i < max; i++) {
			maxArr[i] = String.valueOf(i + 1);
		}
		
		return maxArr;
	}
	
	/**
	 * 选择上课周
	 */
	private void chooseLessonWeek() {
		if (scene == null) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(this, DataPickerActivity.class);
		intent.putExtra("pickDatas", lessonWeekArr);
		
		if (scene != null) {
			// Preselects the row matching the current category using the same mapping as
			// setLessonWeek, except that an unknown category preselects row 0.
			switch (scene.getCategory()) {
			case 0: //全部周
				intent.putExtra("selectIndex", 2);
				break;
				
			case 1: //单周
				intent.putExtra("selectIndex", 0);
				break;
				
			case 2: //双周
				intent.putExtra("selectIndex", 1);
				break;
	
			default:
				intent.putExtra("selectIndex", 0);
				break;
			}
		}
		
		startActivityForResult(intent, CHOOSE_LESSON_WEEK);
	}
	
	/**
	 * 选择连续周
	 */
	private void chooseContinueWeek() {
		// The week picker needs the course extension for its maximum week count.
		if (course == null || course.getExtend() == null || scene == null) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(this, DoublePickerActivity.class);
		intent.putExtra("leftArr", getMaxArr(course.getExtend().getMaxWeek()));
		// Converts the stored 1-based week to the picker's 0-based index, e.g. begin week 5
		// becomes index 4.
		intent.putExtra("leftIndex", scene.getBeginWeek() - 1);
		intent.putExtra("columnLeft", getResources().getString(R.string.course_time_start_week_str));
		intent.putExtra("rightArr", getMaxArr(course.getExtend().getMaxWeek()));
		intent.putExtra("rightIndex", scene.getEndWeek() - 1);
		intent.putExtra("columnRight", getResources().getString(R.string.course_time_end_week_str));
		intent.putExtra("isCompare", true);
		
		startActivityForResult(intent, CHOOSE_CONTINUE_WEEK);
	}
	
	/**
	 * 选择上课日
	 */
	private void chooseLessonDay() {
		if (scene == null) {
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(this, DataPickerActivity.class);
		intent.putExtra("pickDatas", weekDayArr);
		if (scene != null) {
			intent.putExtra("selectIndex", scene.getWeekDay());
		}
		
		startActivityForResult(intent, CHOOSE_LESSON_DAY);
	}
	
	/**
	 * 选择连续节数
	 */
	private void chooseLessonIndex() {
		if (course == null || course.getExtend() == null || scene == null) {
			return;
		}
		
		// A maximum lesson count of 0 would give an empty picker, so a hint is shown instead.
		if (course.getExtend().getMaxIndex() == 0) {
			showToast(R.string.add_course_time_lesson_max_index_is_zoro_hint_str);
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(this, DoublePickerActivity.class);
		intent.putExtra("leftArr", getMaxArr(course.getExtend().getMaxIndex()));
		intent.putExtra("leftIndex", scene.getStartIndex() - 1);
		intent.putExtra("columnLeft", getResources().getString(R.string.course_time_start_index_str));
		intent.putExtra("rightArr", getMaxArr(course.getExtend().getMaxIndex()));
		intent.putExtra("rightIndex", scene.getEndIndex() - 1);
		intent.putExtra("columnRight", getResources().getString(R.string.course_time_end_index_str));
		intent.putExtra("isCompare", true);
		
		startActivityForResult(intent, CHOOSE_LESSON_INDEX);
	}
	
	private void updateLessonWeek(int index, String value) {
		// Reverses setLessonWeek's mapping: row 0 becomes category 1, row 1 becomes 2 and row 2
		// becomes 0. An unknown row leaves the category as it was but still updates the text.
		switch (index) {
		case 0: //单周
			scene.setCategory(1);
			break;
			
		case 1: //双周
			scene.setCategory(2);
			break;

		case 2: //每周
			scene.setCategory(0);
			break;
			
		default:
			break;
		}
		mTvLessonWeek.setText(value);
		
		updateScene();
	}
	
	private void updateContinueWeek(int beginWeek, int endWeek) {
		scene.setBeginWeek(beginWeek);
		scene.setEndWeek(endWeek);

		setContinueWeek();
		
		updateScene();
	}
	
	private void updateLessonDay(int index, String value) {
		scene.setWeekDay(index);
		mTvLessonDay.setText(value);
		
		updateScene();
	}
	
	private void updateLessonIndex(int leftIndex, int rightIndex) {
		scene.setStartIndex(leftIndex);
		scene.setEndIndex(rightIndex);
		
		setLessonIndex();
		
		updateScene();
	}
	
	/**
	 * 更新课程时间描述
	 */
	private void updateScene() {
		// Rebuilds scene's time text from the weekday, the lesson range, the week range and the
		// week type. Each range uses the single or double form depending on whether its ends are
		// equal.
		String curDay = weekDayArr[scene.getWeekDay()];
		
		String index = "";
		if (scene.getStartIndex() == scene.getEndIndex()) {
			index = String.format(getResources().getString(R.string.course_time_index_single_str), scene.getStartIndex());
		} else {
			index = String.format(getResources().getString(R.string.course_time_index_double_str), scene.getStartIndex(), scene.getEndIndex());
		}
		
		String week = "";
		if (scene.getBeginWeek() == scene.getEndWeek()) {
			week = String.format(getResources().getString(R.string.course_time_week_single_str), scene.getBeginWeek());
		} else {
			week = String.format(getResources().getString(R.string.course_time_week_double_str), scene.getBeginWeek(), scene.getEndWeek());
		}
		
		String weekType = "";
		// All weeks uses the empty week-type string. Odd and even weeks fill the same template
		// with their row label.
		switch (scene.getCategory()) {
		case 0: //全部周
			weekType = getResources().getString(R.string.course_time_lesson_week_empty_str);
			break;
		case 1: //单周
			weekType = String.format(getResources().getString(R.string.course_time_lesson_week_single_str), lessonWeekArr[0]);
			break;
		case 2: //双周
			weekType = String.format(getResources().getString(R.string.course_time_lesson_week_single_str), lessonWeekArr[1]);
			break;
		default:
			break;
		}
		
		// The four parts are combined in the order weekday, lessons, weeks, week type.
		String timeDesc = String.format(getResources().getString(R.string.course_time_desc_time_tip_str), curDay, index, week, weekType);
		scene.setTime(timeDesc);
	}
	
	/**
	 * 检测课程时间
	 */
	private void checkCourseTime() {
		// Nothing happens without a course, a scene or a network connection, and the progress
		// dialog is not opened.
		if (course == null || scene == null || !checkNetwork()) {
			return;
		}
		
		openProgressDialog(getResources().getString(R.string.course_time_check_progress_tip_str));
		
		new Thread() {
			public void run() {
				mHandler.sendMessage(sendCheckCommand());
			}
		}.start();
	}
	
	/**
	 * 检测课程时间
	 */
	private Message sendCheckCommand(){
		Message msg = new Message();
		
		try {
			RequestCheckTime req = new RequestCheckTime();
			req.setScene(scene);
			req.setCourseId(course.getId());
			
			ResponseCheckTime rsp = AppHandler.getInstance().checkCourseTime(req);
			if (rsp == null) {
				msg.what = WHAT_CHECK_RESPONSE_NULL;
			} else if(rsp.isDone()){
				msg.what = WHAT_CHECK_SUCCESS;
				msg.obj = rsp;
			} else {
				msg.what = WHAT_CHECK_FAILED;
				msg.obj = rsp;
			}
		} catch (AppException e) {
			msg.what = WHAT_CHECK_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_CHECK_ERROR;
		}
		
		return msg;
	}
	
	private void goBack() {
		// Returns when getActiveState() is false or the activity is finishing, so a late handler
		// message cannot set a result twice.
		if (!getActiveState() || isFinishing()) {
			return;
		}
		
		// Fills in the time description only when it is missing. Every picker update has already
		// rebuilt it.
		if (scene.getTime() == null || scene.getTime().equals("")) {
			updateScene();
		}
		
		Intent intent = new Intent();
		intent.putExtra("scene", scene);
		setResult(RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * 检测成功处理
	 */
	private void checkSuccess(ResponseCheckTime rsp) {
		closeProgressDialog();
		
		// On a conflict the screen stays open with the server's notice so the user can change the
		// time.
		if (rsp.getConflict()) {
			showToastMessage(rsp.getNotice());
		} else {
			goBack();
		}
	}

	/**
	 * 检测结果处理
	 */
	private void checkResult() {
		// Every non-success outcome still closes the dialog and returns the edited scene.
		closeProgressDialog();
		
		goBack();
	}

	/**
	 * Created as an activity field on the main thread, so dialog and navigation changes run on the
	 * UI thread.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case WHAT_CHECK_SUCCESS: 
				checkSuccess((ResponseCheckTime) msg.obj);
				break;

			case WHAT_CHECK_FAILED:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				
				checkResult();
				break;
				
			case WHAT_CHECK_RESPONSE_NULL:
				checkResult();
				break;
				
			case WHAT_CHECK_ERROR:
				checkResult();
				break;
				
			default:
				break;
			}
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks that Utils.isFastDoubleClick flags are dropped, so a double tap does not
			// start two checks or two pickers.
			if (Utils.isFastDoubleClick()) {
				return;
			}

			switch (v.getId()) {
			case R.id.common_first_header_tv_do: //完成
				checkCourseTime();
				break;
				
			case R.id.course_time_rlyt_lesson_week: //上课周
				chooseLessonWeek();
				break;
			case R.id.course_time_rlyt_continue_week: //连续周
				chooseContinueWeek();
				break;
			case R.id.course_time_rlyt_lesson_day: //上课日
				chooseLessonDay();
				break;
			case R.id.course_time_rlyt_lesson_index: //节数
				chooseLessonIndex();
				break;

			default:
				break;
			}
		}
	};
}
