/*
 * Shows the signed-in user's course list and, when a course is tapped, fetches that course's
 * teaching weeks and lets the user pick one before a detail page opens. Network calls run on plain
 * background threads. Each thread only builds a Message and posts it to mHandler, which updates
 * the list, footer and week picker on the main thread and then closes the progress dialog. Intent
 * extras read in setHeader decide which detail screen a pick opens. An AppHandler listener
 * registered in init and removed in onDestroy can flag a reload, and onResume then performs it.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.CourseWeek;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.TRequestCourseListBean;
import edu.raldavio.hhstutalent.model.TResponseCourseListBean;
import edu.raldavio.hhstutalent.model.TResponseCourseListData;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseListActivity extends ActivityBase{
	
	/**
	 * Message codes handled by mHandler: 1 and 2 come from the AppHandler listener, 6 to 10 from
	 * searchCourseList, and 11 and 12 from the week fetch in mOnItemClickListener.
	 */
	private final int WHAT_RELOAD = 1;
	private final int WHAT_UPDATE = 2;
	
	private final int WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS = 6;
	private final int WHAT_COURSE_LIST_RESPONSE_DATA_NULL = 7;
	private final int WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO = 8;
	private final int WHAT_COURSE_LIST_RESPONSE_NULL = 9;
	private final int WHAT_COURSE_LIST_EXCEPTION = 10;
	
	private final int WHAT_COURSE_WEEK_LIST_SUCCESSS = 11;

	private final int WHAT_WEEK_NULL = 12;
	
	private ListView mCourseListView;
	private LinearLayout mFooterLayout;
	private TextView mFooterTip;
	private ProgressDialog mDialog;
	/**
	 * Backing list shared with courseAdapter. addFilesToList refills it in place so the adapter
	 * keeps the same reference, and item clicks read it by position.
	 */
	private List<LessonModel> courseList;
	private CourseListAdapter courseAdapter;
	
	/**
	 * Payload of the last successful load; it stays null until one succeeds, which
	 * gotoHistoryCoursesActivity checks before reading semesters.
	 */
	private TResponseCourseListData curData;
	/**
	 * -1 means the extra was absent; gotoDiffLectureFlagPage then shows an error toast unless the
	 * user is a student.
	 */
	private int lecture_flag = -1;
	/**
	 * Set by a reload notification and consumed in onResume, so the refetch waits until the screen
	 * is in front again.
	 */
	private Boolean isReload = false;
	private boolean isStudent = false;
	/**
	 * Parallel lists filled together from one week response: index k of each describes the same
	 * course time, which lets the picker's selected row map back to an id and a date.
	 */
	List<String> weeks = new ArrayList<>();
	List<Integer> courseTimeIDS = new ArrayList<>();
	List<String> courseDate = new ArrayList<>();
	private CourseModel course;

	@Override
	protected void onPause() {
		// Dismisses any loading dialog before another screen covers this one.
		closeProgressDialog();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isReload){
			isReload = false;
			getCourseList();
		}
	}
	
	@Override
	protected void onDestroy() {
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_course_list_layout);
		super.init();
		// setHeader also reads the intent extras, and the list and footer must exist before
		// firstLoad because every load result is written into them.
		setHeader();
		setCourseListView();
		initProgressDialog();
		// Paired with removeListener in onDestroy, so notifications reach this screen only while
		// it exists.
		AppHandler.getInstance().addListener(mUpdateListener);
		firstLoad();
	}
	
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.course_list_activity_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.course_list_history_course_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		//lecture_flag决定点击课程后跳转到哪个详情页面
		lecture_flag = this.getIntent().getIntExtra("lecture_flag", -1);
		course = (CourseModel) this.getIntent().getSerializableExtra("course");
		// A true isstudent value overrides lecture_flag: students always open
		// StudentCourseDetailActivity.
		isStudent = this.getIntent().getBooleanExtra("isstudent", false);
	}
	
	private void setCourseListView(){
		mCourseListView = (ListView) findViewById(R.id.course_list_lv_result);
		courseList = new ArrayList<LessonModel>();
		courseAdapter =	new CourseListAdapter(this, courseList, R.layout.course_list_item_layout);
		addFooterView();
		mCourseListView.setAdapter(courseAdapter);
		mCourseListView.setOnItemClickListener(mOnItemClickListener);
	}
	
	private void addFooterView(){
		View mFooterView = LayoutInflater.from(CourseListActivity.this).inflate(
				R.layout.choose_school_footer_view_layout, null, false);
		mFooterTip = (TextView) mFooterView.findViewById(R.id.choose_school_footer_view_tv_tip);
		mFooterLayout = (LinearLayout) mFooterView.findViewById(R.id.choose_school_footer_view_llyt_content);
		// Hidden until a load reports a state through setFooterView.
		mFooterLayout.setVisibility(View.GONE);
		mFooterTip.setOnClickListener(mOnClickListener);
		// Added as not selectable, so taps on the footer row are not passed to
		// mOnItemClickListener; only the tip text reacts, through mOnClickListener.
		mCourseListView.addFooterView(mFooterView,null,false);
	}
	
	private void firstLoad(){
		getCourseList();
	}
	
	private void initProgressDialog(){
		mDialog = new ProgressDialog(CourseListActivity.this);
		// Back presses and outside touches cannot dismiss it, so it stays until
		// closeProgressDialog runs.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	private void openProgressDialog(String str) {
		// When already showing, only the message changes, so repeated calls never stack dialogs.
		if (mDialog != null) {
			mDialog.setMessage(str);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// Skipped while the activity is finishing.
		if (!this.isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}
	
	private void listViewReloadByTag(int tag){
		// Only footer type 4 (load failed) retries, and other footer states ignore taps. Example:
		// after an exception the tag is 4, so tapping the tip calls getCourseList again.
		if(tag == 4){
			getCourseList();
		}
	}
	
	private void gotoHistoryCoursesActivity(){
		hideSoftKeyBoard();
		// curData is null until a load succeeds, so a tap before that shows the generic error
		// toast.
		if(curData != null){
			if(curData.getSemesters() != null && curData.getSemesters().size() > 0){
				Intent mIntent = new Intent(this,HistoryCoursesActivity.class);
				if(isStudent){
					mIntent.putExtra("isstudent", true);
				}
				// The semester list travels as Serializable under the key spelled semeter, so any
				// reader must use that exact key.
				mIntent.putExtra("semeter",(Serializable)curData.getSemesters());
				startActivity(mIntent);
				
			}else{
				showToast(R.string.course_file_semester_isempty_tip);
			}
		}else{
			showToast(R.string.common_exception_error_tip);
		}
	}

	// 根据不同的lecture_flag 分别跳转到不同的页面
	private void gotoDiffLectureFlagPage(LessonModel lesson,int courseTimeId,String weekDay) {
		 // Students take precedence over lecture_flag. Otherwise flags 0 and 2 open
		 // CourseDetailActivity, flag 1 opens StudentCourseDetailActivity, -1 shows a toast, and
		 // any other value opens nothing.
		 if(isStudent){
			 Intent mIntent = new Intent();
			 mIntent.setClass(this, StudentCourseDetailActivity.class);
			 mIntent.putExtra("weekDay",weekDay);
			 mIntent.putExtra("courseTimeId", courseTimeId);
			 mIntent.putExtra("lesson", lesson);
			 mIntent.putExtra("isTeacher",false);
			 startActivity(mIntent);
		 }else if (lecture_flag != -1) {
			 switch (lecture_flag) {
			 	case 0:
			 	case 2:
			 	{
			 		Intent mIntent = new Intent();
			 		mIntent.setClass(this, CourseDetailActivity.class);
			 		mIntent.putExtra("weekDay",weekDay);
			 		mIntent.putExtra("lesson", lesson);
			 		mIntent.putExtra("isClickable", true);
			 		mIntent.putExtra("isAnotherRooCall",true);
			 		mIntent.putExtra("courseTimeId", courseTimeId);
			 		startActivity(mIntent);
			 		break;
			 	}
			 	case 1:
			 	{
			 		Intent mIntent = new Intent();
			 		mIntent.setClass(this, StudentCourseDetailActivity.class);
			 		mIntent.putExtra("weekDay",weekDay);
			 		mIntent.putExtra("courseTimeId", courseTimeId);
			 		mIntent.putExtra("lesson", lesson);
			 		mIntent.putExtra("isTeacher",false);
			 		startActivity(mIntent);
			 		break;
			 	}
			 }
		} else {
			showToast(R.string.course_list_flag_error_tip);
		}

	}
	
	private void hideSoftKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus; the resulting exception is
			// caught and only logged.
			imm.hideSoftInputFromWindow(this.getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void gotoLoginPage(){
		Intent mIntent = new Intent();
		mIntent.putExtra("loginTo", 0);
		mIntent.setClass(this, LoginActivity.class);
		this.startActivity(mIntent);
	}
	
	private boolean hasCounsellorLesson(){
		// True for every flag except 0, including the default -1.
		return lecture_flag != 0;
	}
	
	/**
	 * Mutates and returns the same instance, not a copy; a null lesson stays null. Example: with
	 * lecture_flag 2, both the lesson and its course get special set to true.
	 */
	private LessonModel getLesson(LessonModel lesson){
		LessonModel nLesson = null;
		if(lesson != null){
			nLesson = lesson;
			nLesson.setSpecial(hasCounsellorLesson());
			nLesson.getCourse().setSpecial(nLesson.getSpecial());
		}
		return nLesson;
	}
	
	/**
	 * 设置底部视图内容
	 * 1:支持浏览 2：加载更多数据 3：全部数据已加载完成 4：加载失败 5：无数据
	 * @param isShow
	 */
	private void setFooterView(Boolean isShow,int type) {
		if (isShow) {
			mFooterLayout.setVisibility(View.VISIBLE);
			// The type is stored as the tip's tag so a later tap can tell which state was shown.
			// Any type outside 1 to 5 still sets the tag but hides the footer.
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
				break;
			}
		} else {
			mFooterLayout.setVisibility(View.GONE);
		}
	}

	private void addFilesToList(List<LessonModel> arrayList) {
		// A null or empty result keeps the rows already shown and only reveals the no-data footer
		// (type 5). A non-empty result replaces all rows and hides the footer.
		if (arrayList != null && arrayList.size() > 0) {
			courseList.clear();
			courseList.addAll(arrayList);
			courseAdapter.notifyDataSetChanged();
			setFooterView(false, 0);
		} else {
			setFooterView(true, 5);
		}
	}
	
	private void getCourseList(){
		// Without a login the user is sent to the login page and no request is made.
		if(!AppHandler.getInstance().isLogin()){
			gotoLoginPage();
			return;
		}
		if(!checkNetwork()){
			return;
		}
		// The dialog opens only after both checks pass, so an early return leaves no dialog to
		// close.
		openProgressDialog(getResources().getString(R.string.course_file_search_loading_tip_str));
		// The request runs off the main thread; only the resulting Message reaches mHandler, which
		// alone touches the views.
		new Thread() {
			public void run() {
				Message message = searchCourseList();
				mHandler.sendMessage(message);
			}
		}.start();
	}
	
	private Message searchCourseList(){
		// Outcome mapping: done with data gives 6 carrying the data; done without data gives 7;
		// not done gives 8 carrying the response for its description; no response gives 9; any
		// exception gives 10.
		Message message = new Message();
		try{
			TRequestCourseListBean request = new TRequestCourseListBean();
			TResponseCourseListBean response = AppHandler.getInstance().getCourseList(request);
			if(response != null){
				if(response.isDone()){
					if(response.getData() != null){
						message.what = WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS;
						message.obj = response.getData();
					}else{
						message.what = WHAT_COURSE_LIST_RESPONSE_DATA_NULL;
					}
				}else{
					message.what = WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			}else{
				message.what = WHAT_COURSE_LIST_RESPONSE_NULL;
			}
		}catch(Exception e){
			message.what = WHAT_COURSE_LIST_EXCEPTION;
		}
		return message;
	}
	
	private void openSelectWeek(final LessonModel lesson){
		// Only builds the picker. mHandler shows it once the week fetch posts
		// WHAT_COURSE_WEEK_LIST_SUCCESSS, and there the initial selection of 1 set here is
		// replaced by defaultX.
		pickerView = new OptionsPickerView.Builder(CourseListActivity.this,  
			    new OptionsPickerView.OnOptionsSelectListener() {  
			        @Override  
			        public void onOptionsSelect(int options1, int option2, int options3, View view) {  
			           if(courseTimeIDS != null && courseTimeIDS.size() > 0){
			        	   // options1 is the chosen row and indexes the parallel lists. Example:
			        	   // picking the third week reads courseTimeIDS.get(2) and
			        	   // courseDate.get(2).
			        	   int courseTimeID = courseTimeIDS.get(options1);
			        	   String weekDay = courseDate.get(options1);
			        	   gotoDiffLectureFlagPage(lesson, courseTimeID,weekDay);
			           }
			        }
			    }).setTitleText("选择上课周")
			          .setContentTextSize(20)  
			          .setDividerColor(Color.BLUE)  //颜色
			          .setSelectOptions(1)  
			          .setBgColor(Color.WHITE)   
			          .isCenterLabel(false)  
			          .setBackgroundId(0x66000000) 
			          .setCyclic(true, true, true)  
			          .build();  
	}
	/**
	 * Default picker row taken from the last week response and applied just before the picker is
	 * shown.
	 */
	private int defaultX;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Taps that Utils.isFastDoubleClick reports as fast double clicks are ignored.
			if(!Utils.isFastDoubleClick()){
				int viewId = v.getId();
				if (viewId == R.id.common_first_header_tv_do) {
					gotoHistoryCoursesActivity();
				} else if (viewId == R.id.choose_school_footer_view_tv_tip) {
					// The tag holds the footer type stored by setFooterView.
					Integer flag = (Integer) v.getTag();
					listViewReloadByTag(flag);
				}
				
			}
		}
	};
	
	private OptionsPickerView pickerView;
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		
		@Override
		public void onUpdate(Object arg0, int type) {
			// Only type 27 is acted on. An update posts WHAT_UPDATE, which has no case in mHandler
			// and so only reaches its final dialog close; a reload marks the list for a refetch.
			switch (type) {
			case 27:{
				Message message = new Message();
				message.what = WHAT_UPDATE;
				mHandler.sendMessage(message);
				break;
			}
			}
		}
		
		@Override
		public void onReLoad(Object arg0, int type) {
			switch (type) {
			case 27:{
				Message message = new Message();
				message.what = WHAT_RELOAD;
				mHandler.sendMessage(message);
				break;
			}
			}
		}
		
		@Override
		public void onNotify(Object arg0, int arg1) {
			
		}
	};
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message, whichever case it hits, ends at the closeProgressDialog call below.
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RELOAD:{
				// The refetch happens later, in onResume.
				isReload = true;
				break;
			}
			case WHAT_COURSE_LIST_RESPONSE_DATA_SECCESS:{
				// Kept so the history button can read its semesters as well as to fill the list.
				curData = (TResponseCourseListData) msg.obj;
				addFilesToList(curData.getList());
				break;
			}
			case WHAT_COURSE_LIST_RESPONSE_DATA_NULL:{
				setFooterView(true, 3);
				break;
			}
			case WHAT_COURSE_LIST_RESPONSE_CODE_NOT_ZERO:{
				setFooterView(true, 4);
				// obj carries the whole response so that its description can be shown.
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			}
			case WHAT_COURSE_LIST_RESPONSE_NULL:{
				setFooterView(true, 4);
				showToast(R.string.common_exception_error_tip);
				break;
			}
			case WHAT_COURSE_LIST_EXCEPTION:{
				setFooterView(true, 4);
				showToast(R.string.common_exception_error_tip);
				break;
			}
			case WHAT_COURSE_WEEK_LIST_SUCCESSS:{
				closeProgressDialog();
				// The fetch thread filled the week lists before posting this message, so the
				// picker gets complete data.
				pickerView.setSelectOptions(defaultX);
				pickerView.setPicker(weeks);
				pickerView.show();
				break;
			}
			case WHAT_WEEK_NULL:{
				Bundle data = msg.getData();
				// Teachers get the course from the bundle key teacher and are sent to
				// ChangeCourseActivity; students only see a toast. This case has no break and
				// continues into default.
				if(isStudent){
					showToast(R.string.course_list_time_adress_null_student);
				}else {
					showToast(R.string.course_list_time_adress_null_teacher);
					Intent mIntent = new Intent();
					mIntent.setClass(CourseListActivity.this, ChangeCourseActivity.class);
					mIntent.putExtra("course", data.getSerializable("teacher"));
					startActivity(mIntent);
				} 
			}
			default:
				break;
			}
			closeProgressDialog();
		};
	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The dialog opens at once and is closed through mHandler when the week fetch reports
			// back.
			openProgressDialog(getResources().getString(R.string.course_file_search_week_loading_tip_str));
			if (position >= 0 && position <= courseList.size()) {
				final LessonModel lesson = courseList.get(position);
				if (lesson != null) {
					//获取当前课程的课程周列表
					new Thread() {
						public void run() {
							try {
								String url = "https://app-backend.example/app/course/course_time/list?courseId="+lesson.getCourse().getId();
								CourseWeek week = JsonProvider.getCourseWeek(url);
								// A course without lesson weeks is answered as one without times.
								if (week == null || week.getCourseList().isEmpty()) {
									closeProgressDialog();
									Message message = new Message();
									message.what = WHAT_WEEK_NULL;
									if(!isStudent){
										Bundle data = new Bundle();
										data.putSerializable("teacher", lesson.getCourse());
										message.setData(data);
										
									}
									mHandler.sendMessage(message);
									return;
								} else {
									defaultX = week.getDefaultX();
									// All three lists are cleared and refilled in one loop so
									// their indexes stay aligned.
									weeks.clear();
									courseTimeIDS.clear();
									courseDate.clear();
										for(int i = 0;i<week.getCourseList().size();i++){
											weeks.add(week.getCourseList().get(i).getCourse_time());
											courseTimeIDS.add(week.getCourseList().get(i).getCourse_time_id());
											courseDate.add(week.getCourseList().get(i).getDate());
										}
									if (weeks != null && weeks.size() > 0) {
											Message message = new Message();
											message.what = WHAT_COURSE_WEEK_LIST_SUCCESSS;
											mHandler.sendMessage(message);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}.start();
					// Builds the picker now; mHandler shows it once the weeks arrive.
					openSelectWeek(lesson);
				}
			}
		}
	};

}
