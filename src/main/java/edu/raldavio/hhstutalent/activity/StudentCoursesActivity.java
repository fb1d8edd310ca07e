/*
 * Loads a list of courses on a background thread and lets the user narrow it to one department
 * chosen on a separate picker screen. loadCourses shows a progress dialog and runs searchData on a
 * worker thread. The resulting Message goes to mHandler, which on the main thread calls
 * searchSuccess, searchEmpty or searchResult depending on its what code. searchSuccess keeps the
 * full result in courses, rebuilds departs and copies every course into partCourses, the list the
 * adapter displays. updateCourseView later refills partCourses from courses, so filtering only
 * works after at least one successful load.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.ResponseEstimateCourses;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class StudentCoursesActivity extends ActivityBase {
	private ProgressDialog mDialog;
	private RelativeLayout mRlytReloadTip;
	private ListView courseView;
	/**
	 * Full result of the last successful load; null until one succeeds.
	 */
	private List<CourseModel> courses;
	private CourseAdapter adapter;
	/**
	 * Filtered subset that is on screen. The adapter holds this same list object, so it is cleared
	 * and refilled in place rather than replaced.
	 */
	private List<CourseModel> partCourses;
	
	/**
	 * Index 0 holds the "all departments" label and the rest hold distinct department names in
	 * first-seen order. Picker results are indices into this array.
	 */
	private String[] departs;
	
	/**
	 * Result codes that searchData sets and mHandler switches on.
	 */
	private final int WHAT_LOAD_SUCCESS = 1;
	private final int WHAT_LOAD_EMPTY = 2;
	private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 3;
	private final int WHAT_LOAD_RESPONSE_NULL = 4;
	private final int WHAT_LOAD_ERROR = 5;
	
	private final int CHOOSE_DEPART = 1;
	private int curDepartIndex = 0;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker returns the chosen index under "curIndex". Other request codes and non-OK
		// results are ignored.
		if(requestCode == CHOOSE_DEPART && resultCode == RESULT_OK){
			Bundle extras = data.getExtras();
			updateCourseView(extras.getInt("curIndex"));
		}
	}

	@Override
	protected void onPause() {
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_student_courses_layout);
		super.init();
		
		setHeader();
		initView();
		initProgressDialog();
		setListView();
	}
	
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.student_courses_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_filter_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}
	
	private void initView(){
		mRlytReloadTip = (RelativeLayout) findViewById(R.id.student_courses_rlyt_reload_tip);
		courseView = (ListView) findViewById(R.id.student_courses_list_course);
		
		mRlytReloadTip.setOnClickListener(mOnClickListener);
	}
	
	private void setListView(){
		partCourses = new ArrayList<CourseModel>();
		adapter = new CourseAdapter(this,partCourses,R.layout.course_item_layout);
		courseView.setOnItemClickListener(mOnItemClickListener);
		courseView.setAdapter(adapter);
	}
	
	private void initProgressDialog(){
		mDialog = new ProgressDialog(this);
		// The back key can cancel the dialog, but that does not stop the worker thread. Its
		// message still arrives and updates the list.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}
	
	private void openProgressDialog(String message){
		if(mDialog != null){
			mDialog.setMessage(message);
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
	}
	private void closeProgressDialog(){
		if(!isFinishing()){
			if(mDialog != null && mDialog.isShowing()){
				mDialog.cancel();
			}
		}
	}
	
	/**
	 * Shows the reload tip so the user can retry. When isError is true, br is null, so br is read
	 * only on the other branch. Code -4 shows the server's own description; any other code shows
	 * the generic error toast.
	 */
	private void searchResult(boolean isError,BaseResponse br){
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if(isError){
			showToast(R.string.student_courses_load_error_tip);
		}else{
			if(br.getCode() != -4){
				showToast(R.string.student_courses_load_error_tip);
			}else{
				showToastMessage(br.getDesc());
			}
		}
	}

	private void searchEmpty(){
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.GONE);
		showToast(R.string.student_courses_load_empty_tip);
	}
	
	/**
	 * courses must be assigned before setDepartList, because that method iterates over it.
	 */
	private void searchSuccess(List<CourseModel> courses){
		this.courses = courses;
		setDepartList();
		closeProgressDialog();
		mRlytReloadTip.setVisibility(View.GONE);
		partCourses.clear();
		partCourses.addAll(courses);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Example: courses in departments A, B, A give departs = [all, A, B]. The index is reset to 0
	 * because the old index may not match the rebuilt array.
	 */
	private void setDepartList(){
		List<String> departNames = new ArrayList<String>();
		departNames.add(getResources().getString(R.string.student_courses_all_departs_str));
	    for (CourseModel course : courses) {
	    	if(!departNames.contains(course.getDepart().getName())){
	    		departNames.add(course.getDepart().getName());
	    	}
		}
	    departs = departNames.toArray(new String[departNames.size()]);
	    curDepartIndex = 0;
	}
	
	private void chooseDepartCourse(){
		// departs stays null until the first successful load, so before that the filter button
		// does nothing.
		if(departs != null && departs.length > 0){
			Intent intent = new Intent();
			intent.setClass(this, DataPickerActivity.class);
			intent.putExtra("selectIndex", curDepartIndex);
			intent.putExtra("pickDatas", departs);
			startActivityForResult(intent, CHOOSE_DEPART);
		}
	}
	
	/**
	 * Index 0 restores the full list. Any other index keeps only courses whose department name
	 * equals departs[curIndex]. Example: with [all, A, B], index 2 keeps only the B courses.
	 */
	private void updateCourseView(int curIndex){
		curDepartIndex = curIndex;
		if(curIndex == 0){
			partCourses.clear();
			partCourses.addAll(courses);
			adapter.notifyDataSetChanged();
		}else{
			partCourses.clear();
			for (CourseModel course : courses) {
		    	if(course.getDepart().getName().equals(departs[curIndex])){
		    		partCourses.add(course);
		    	}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	private void loadCourses(){
		if(!checkNetwork()){
			return;
		}
		openProgressDialog(getResources().getString(R.string.student_courses_load_progress_tip_str));
		// The network call runs off the main thread. mHandler is created with the activity, so
		// handleMessage runs on the main thread, where touching views is allowed.
		new Thread(){
			@Override
			public void run() {
				mHandler.sendMessage(searchData());
			}
		}.start();
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(Utils.isFastDoubleClick()){
				return;
			}
			int id = v.getId();
			if (id == R.id.common_first_header_tv_do) {
				chooseDepartCourse();
			}else if(id == R.id.student_courses_rlyt_reload_tip){
				// The tip is hidden before reloading. searchResult shows it again if this attempt
				// also fails.
				mRlytReloadTip.setVisibility(View.GONE);
				loadCourses();
			}
		}
	};
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Ignores positions outside the list shown, such as a header or a position that no
			// longer exists after a refilter.
			if(position < 0 || position >= partCourses.size()){
				return;
			}
			CourseModel course = partCourses.get(position);
			Intent intent = new Intent();
			intent.setClass(StudentCoursesActivity.this,
					CourseEstimateRecordActivity.class);
			intent.putExtra("course", course);
			startActivity(intent);
		}
	};
	
	/**
	 * Runs on the worker thread and touches no views. A null response maps to RESPONSE_NULL and an
	 * unfinished response maps to CODE_NOT_ZERO, carrying the response with it. A finished
	 * response maps to SUCCESS when its list is non-empty and to EMPTY when the list is null or
	 * empty. Any exception maps to ERROR.
	 */
	private Message searchData() {
		Message message = new Message();

		try {
			ResponseEstimateCourses response = AppHandler
					.getInstance().getEstimateCourses();

			if (response != null) {
				if (response.isDone()) {
					if (response.getCourses()!= null
							&& response.getCourses().size() > 0) {
						message.what = WHAT_LOAD_SUCCESS;
						message.obj = response.getCourses();
					} else {
						message.what = WHAT_LOAD_EMPTY;
					}
				} else {
					message.what = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			} else {
				message.what = WHAT_LOAD_RESPONSE_NULL;
			}
		} catch (AppException e) {
			message.what = WHAT_LOAD_ERROR;
		} catch (Exception e) {
			message.what = WHAT_LOAD_ERROR;
		}
		return message;
	}

	/**
	 * A null response and a thrown exception both reach searchResult with isError true, so both
	 * show the same generic toast.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_LOAD_RESPONSE_NULL:
				searchResult(true, null);
				break;
			case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
				searchResult(false, (BaseResponse) msg.obj);
				break;
			case WHAT_LOAD_SUCCESS:
				searchSuccess((List<CourseModel>) msg.obj);
				break;
			case WHAT_LOAD_EMPTY:
				searchEmpty();
				break;
			case WHAT_LOAD_ERROR:
				searchResult(true, null);
				break;
			default:
				break;
			}
		}
	};

}
