/*
 * Lists open courses page by page and lets the user narrow them by grade and department chosen in
 * CoursePickerActivity. Refresh and load-more run loadCourses, whose thread calls searchData to
 * build an unfiltered (command 1) or filtered (command 2) request for AppHandler.getOpenCourses.
 * The resulting Message carries the mode in arg1 and, in arg2, the load generation captured when
 * the load began; mHandler drops stale generations and updates the adapter and paging. Grade and
 * department choices come from a successful response that carries both, and openFilter refuses to
 * open until they exist.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.OpenCourseAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.DepartModel;
import edu.raldavio.hhstutalent.model.OpenCourseModel;
import edu.raldavio.hhstutalent.model.OpenCoursesDetail;
import edu.raldavio.hhstutalent.model.RequestOpenCourses;
import edu.raldavio.hhstutalent.model.ResponseOpenCourses;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class OpenCoursesActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

	private final int WHAT_LOAD_SUCCESS = 1;
	private final int WHAT_LOAD_RESPONSE_DATA_NULL = 2;
	private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_LOAD_ERROR = 3;
	
	/**
	 * Request code matched in onActivityResult for the picker's answer.
	 */
	private final int CHOOSE_FILTER = 1;
	
	private WaterfallListView mCourseView;
	private OpenCourseAdapter adapter;
	private List<OpenCourseModel> courseList;
	
	private List<Integer> mGrades;
	private List<DepartModel> mDeparts;
	
	/**
	 * curPage counts pages, and searchData turns it into an item offset: after two non-empty pages
	 * curPage is 2, giving index 40, count 20.
	 */
	private int pageSize = 20;
	private int curPage = 0;
	
	/**
	 * Labels parallel to mGrades and mDeparts, so one index selects both a label and its value.
	 */
	private String[] mGradeFilters;
	private String[] mDepartFilters;
	
	/**
	 * Current picks, sent to the picker and replaced by its result.
	 */
	private int gradeIndex = 0;
	private int departIndex = 0;
	
	/**
	 * Becomes true once grade and department lists arrive; unfiltered requests pass !isLoaded to
	 * setSearcht.
	 */
	private boolean isLoaded = false;
	private boolean isFilter = false;
	
	/**
	 * Incremented by filteLoad; each load tags its result with the value current at its start.
	 */
	private int loadGeneration = 0;
	
	@Override
	public void onRefresh() {
		// Page 0 in mode 1, which replaces the shown items.
		curPage = 0;
		loadCourses(0, pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// curPage advances only in searchSuccess and only on a non-empty page.
		loadCourses(curPage, pageSize, 2);
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Results of loads started before the current filter was applied are dropped.
			if (msg.arg2 != loadGeneration) {
				return;
			}
			
			switch (msg.what) {
			case WHAT_LOAD_SUCCESS:
				searchSuccess((OpenCoursesDetail)msg.obj, msg.arg1);
				break;
			case WHAT_LOAD_RESPONSE_DATA_NULL:
				stopLoad(msg.arg1);
				
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
				stopLoad(msg.arg1);
	
				searchResult(false, (BaseResponse)msg.obj);
				break;
			case WHAT_LOAD_ERROR:
				stopLoad(msg.arg1);
				
				searchResult(true, null);
				break;
			default:
				break;
			}
		}
	};
	
	OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {

		@Override
		public void onCustomItemClick(View v, int position, Object item) {
			if (item != null) {
				OpenCourseModel model = (OpenCourseModel)item;
				
				// Courses with no items show the filter tip instead of opening their records.
				if (model != null && model.getItemCount() > 0) {
					Intent intent = new Intent();
					intent.setClass(OpenCoursesActivity.this, CourseRecordsActivity.class);
					
					intent.putExtra("course", model);
					
					// Grade and department id are passed only while a filter is active, taken from
					// the current picks.
					if (isFilter) {
						intent.putExtra("grade", mGrades.get(gradeIndex));
						intent.putExtra("departId", mDeparts.get(departIndex).getId());
					}					
					
					startActivity(intent);	
				}
				else {
					showToast(R.string.open_courses_filter_error_tip_str);
				}
			}
		}

		@Override
		public void onCustomItemLongClick(View v, int position, Object item) {
			
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CHOOSE_FILTER) {
			if (resultCode == RESULT_OK) {
				int tGradeIndex = data.getIntExtra("gradeIndex", 0);
				int tDepartIndex = data.getIntExtra("departIndex", 0);
				
				// An unchanged pick while filtered reloads nothing; the first pick always loads,
				// even 0 and 0, because it switches to filtered mode.
				if (isFilter) {
					if (tGradeIndex != gradeIndex || tDepartIndex != departIndex) {
						filteLoad(tGradeIndex, tDepartIndex);
					}					
				}
				else {
					filteLoad(tGradeIndex, tDepartIndex);
				}																
			}
		}
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_open_courses_layout);
		
		super.init();
		
		setHeader();
		
		initView();
		
		setCourseView();
		
		firstLoad();
	}
	
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.open_courses_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_filter_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}
	
	private void initView() {
		mCourseView = (WaterfallListView)findViewById(R.id.open_courses_list_view);
		
		UserModel user = AppHandler.getInstance().getUserInfo();
		
		if (user != null && user.getDepart() != null) {
			// The title names the user's department when it is known.
			mFirstTvTitle.setText(String.format(getResources().getString(R.string.open_courses_depart_tip_str), user.getDepart().getName()));
		}
	}
	
	private void setCourseView() {
		courseList = new ArrayList<OpenCourseModel>();
		adapter = new OpenCourseAdapter(this, courseList, R.layout.open_course_item_layout);
		adapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
		
		mCourseView.setPullLoadEnable(true);
		mCourseView.setWaterfallListViewListener(this, 0);
		mCourseView.setAdapter(adapter);
	}
	
	/**
	 * Grade labels come from a format string; both arrays match their lists' sizes so indexes line
	 * up.
	 */
	private void setFilters() {
		mGradeFilters = new String[mGrades.size()];
		
		String gradeTip = this.getResources().getString(R.string.open_courses_grade_tip_str);
		
		for (int i = 0; i < mGrades.size(); i++) {
			mGradeFilters[i] = String.format(gradeTip, mGrades.get(i));
		}
		
		mDepartFilters = new String[mDeparts.size()];
		
		for (int j = 0; j < mDeparts.size(); j++) {
			mDepartFilters[j] = mDeparts.get(j).getName();
		}
	}
	
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (!Utils.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.common_first_header_tv_do:
					openFilter();
					break;
				default:
					break;
				}
			}
		}
	};	
	
	private void openFilter() {
		
		// Both lists must be non-empty, since the picker and filtered requests index into them.
		if (mGrades == null || mGrades.size() <= 0 || mDeparts == null || mDeparts.size() <= 0) {
			showToast(R.string.open_courses_filter_error_tip_str);
			
			return;
		}
		
		Intent intent = new Intent();
		intent.setClass(OpenCoursesActivity.this, CoursePickerActivity.class);
		
		intent.putExtra("gradeIndex", gradeIndex);
		intent.putExtra("pickGrades", mGradeFilters);
		
		intent.putExtra("departIndex", departIndex);
		intent.putExtra("pickDeparts", mDepartFilters);
		
		intent.putExtra("status", isFilter);
		
		startActivityForResult(intent, CHOOSE_FILTER);
	}
	
	private void firstLoad() {
		 if (adapter.getCount() > 0) {
			 mCourseView.startRefresh();
		 }
		 else {
			 mCourseView.startLoadMore();
		 }
	}
	
	/**
	 * The generation is bumped and the picks stored before the list is cleared, so responses still
	 * in flight for the old filter are dropped by mHandler. The title shows the grade label joined
	 * to the department label, and the now-empty adapter sends firstLoad down the load-more path
	 * from page 0.
	 */
	private void filteLoad(int tGradeIndex, int tDepartIndex) {
		curPage = 0;
		
		gradeIndex = tGradeIndex;
		departIndex = tDepartIndex;
		
		loadGeneration++;
		
		isFilter = true;
		
		mFirstTvTitle.setText(String.format(getResources().getString(R.string.open_courses_depart_tip_str), mGradeFilters[gradeIndex] + mDepartFilters[departIndex]));
		
		courseList.clear();
		adapter.notifyDataSetChanged();
		
		mCourseView.setPullRefreshEnable(true);
		mCourseView.setPullRefreshScroll(true);
		
		firstLoad();
	}
	
	private void searchSuccess(OpenCoursesDetail detail, int opt) {
		
		// Filter lists are replaced only when both arrive non-empty; otherwise the previous ones
		// stay.
		if (detail.getDeparts() != null && detail.getDeparts().size() > 0 && detail.getGrades() != null && detail.getGrades().size() > 0) {
			mGrades = detail.getGrades();
			mDeparts = detail.getDeparts();	
			
			setFilters();
			
			isLoaded = true;
		}
		
		if (opt == 1) {
			adapter.refreshItems(detail.getOpens());
		}
		else {
			adapter.addItemLast(detail.getOpens());
		}
		
		// Pull-to-refresh is switched off after each success; filteLoad switches it back on.
		mCourseView.setPullRefreshEnable(false);
		mCourseView.setPullRefreshScroll(false);
		
		stopLoad(opt);
		
		// An empty page leaves curPage unchanged, so the next load-more asks for the same offset;
		// the toast tells an exhausted list from an empty one.
		if (detail.getOpens() != null && detail.getOpens().size() > 0) {
			curPage += 1;
		}
		else {
			if (adapter.getCount() > 0) {
				showToast(R.string.open_courses_load_over_tip);
			}
			else {
				showToast(R.string.open_courses_load_empty_tip);
			}
		}
	}
	
	private void stopLoad(int opt) {
		if (opt == 1) {
			mCourseView.stopRefresh();			
		}
		else {
			mCourseView.stopLoadMore();
		}
	}
	
	private void searchResult(boolean isError, BaseResponse resp) {
		if (isError) {
			showToast(R.string.open_courses_load_error_tip);
		}
		else {
			// Code -4 shows the server's description; any other code shows the generic error tip.
			if (resp.getCode() == -4) {
				showToastMessage(resp.getDesc());
			}
			else {
				showToast(R.string.open_courses_load_error_tip);
			}
		}
	}
	
	private void loadCourses(final int index, final int count, final int opt) {
		if (!checkNetwork()) {
			stopLoad(opt);
			
			return;
		}
		
		// Captured on the calling thread before the worker starts, so the tag reflects the filter
		// the request was built for.
		final int generation = loadGeneration;
		
		new Thread() {
			@Override
			public void run() {
				Message msg = searchData(index, count, opt);
				msg.arg2 = generation;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	
	/**
	 * Reads isFilter, the picks and the lists from the worker thread; the request index is page
	 * times count (page 1, count 20 gives 20).
	 */
	private Message searchData(int index, int count, int opt) {
		Message msg = new Message();
		msg.arg1 = opt;
		
		try {
			RequestOpenCourses request = new RequestOpenCourses();
			
			if (isFilter) {
				request.setCommand(2);
				request.setIndex(index * count);
				request.setCount(count);
				request.setDepartment(mDeparts.get(departIndex).getId());
				request.setGrade(mGrades.get(gradeIndex));
			}
			else {
				request.setCommand(1);
				request.setIndex(index * count);
				request.setCount(count);
				request.setSearcht(!isLoaded);
			}
			
			final ResponseOpenCourses resp = AppHandler.getInstance().getOpenCourses(request);
			
			if (resp != null) {
				if (resp.isDone()) {
					// A done response with a detail counts as success even if it holds no courses;
					// searchSuccess handles that case.
					if (resp.getDetail() != null) {
						msg.what = WHAT_LOAD_SUCCESS;
						msg.obj = resp.getDetail();
					}
					else {
						msg.what = WHAT_LOAD_RESPONSE_DATA_NULL;
					}					
				}
				else {
					msg.what = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO;
					msg.obj = resp;
				}
			}
			else {
				// A null response is treated like an exception.
				msg.what = WHAT_LOAD_ERROR;
			}
		} catch (final AppException e) {
			msg.what = WHAT_LOAD_ERROR;
		} catch (final Exception e) {
			msg.what = WHAT_LOAD_ERROR;
		}
		
		return msg;
	}

	@Override
	public void onScroll(int position) {
		
	}

}
