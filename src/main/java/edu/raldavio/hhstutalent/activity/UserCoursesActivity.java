/*
 * Shows a paged list of one teacher's course records; the teacher comes from the Intent extra
 * "teacher". The list view calls onRefresh and onLoadMore. loadCourses runs searchData on a worker
 * thread, which packs the outcome into a Message, with what set to one of five codes and arg1 set
 * to the command (1 = refresh, 2 = load more). mHandler then applies that Message on the main
 * thread and stops the matching indicator. curPage counts loaded pages and advances only when a
 * page comes back with rows. Tapping a record opens LessonEstimateRecordActivity for its course.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseRecordAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseRecordModel;
import edu.raldavio.hhstutalent.model.RequestCourseRecords;
import edu.raldavio.hhstutalent.model.ResponseCourseRecords;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class UserCoursesActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener{
	
	/**
	 * Null when the extra is missing; in that case every load stops at once without a request.
	 */
	private UserModel teacher;
	// 我的课程记录 瀑布流 列表
	private WaterfallListView mRecordsView;
		
	private CourseRecordAdapter adapter;
	
	/**
	 * Outcome codes for the worker's Message, numbered 1 through 5 in order.
	 */
	private final int WHAT_LOAD_SUCCESS = 1;
	private final int WHAT_LOAD_EMPTY = WHAT_LOAD_SUCCESS + 1;
	private final int WHAT_LOAD_RESPONSE_CODE_NOT_ZERO = WHAT_LOAD_EMPTY + 1;
	private final int WHAT_LOAD_RESPONSE_NULL = WHAT_LOAD_RESPONSE_CODE_NOT_ZERO + 1;
	private final int WHAT_LOAD_ERROR = WHAT_LOAD_RESPONSE_NULL + 1;	
	
	/**
	 * Rows per request; together with curPage it gives the row offset, curPage * 20.
	 */
	private int pageSize = 20;
	
	@Override
	public void onRefresh() {
		// A refresh restarts from page 0, and command 1 makes searchSuccess replace the list
		// instead of appending.
		this.curPage = 0;
		loadCourses(0, this.pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page at curPage, and command 2 appends the rows.
		loadCourses(curPage, this.pageSize, 2);
	}

	@Override
	protected void init() {
		// The layout comes before the base init, initView sets teacher before any load, and
		// firstLoad runs last because it reads the adapter's count.
		setContentView(R.layout.activity_user_courses_layout);
		super.init();
		setHeader();
		initView();
		setRecordsView();
		firstLoad();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	private void initView(){
		mRecordsView = (WaterfallListView)findViewById(R.id.user_courses_list_view);
		
		Intent intent = getIntent();
		teacher = (UserModel)intent.getSerializableExtra("teacher");
		if(teacher != null){
			mFirstTvTitle.setText(String.format(getResources().getString(R.string.user_courses_title_str), teacher.getName()));
		}
		
	}

	private List<CourseRecordModel> recordList;
	private void setRecordsView(){
		recordList = new ArrayList<CourseRecordModel>();
		adapter = new CourseRecordAdapter(this, recordList , R.layout.course_record_item_layout);
		adapter.setMode(true);
		adapter.setOnCustomItemClickListener(mOnCustomItemClickListener);	

		mRecordsView.setPullLoadEnable(true);
		mRecordsView.setWaterfallListViewListener(this, 0);
		mRecordsView.setAdapter(adapter);	
	}

	private void firstLoad(){
		// The adapter was just built empty in setRecordsView, so on entry the load-more path is
		// taken.
		if(adapter.getCount() > 0){
			mRecordsView.startRefresh();
		}else{
			mRecordsView.startLoadMore();
		}
	}
	
	/**
	 * Read only on the main thread, because loadCourses receives it by value before the worker
	 * starts.
	 */
	private int curPage = 0;
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_LOAD_SUCCESS:
				// obj holds the record list and arg1 holds the command, which together choose
				// between replacing and appending.
				searchSuccess((List<CourseRecordModel>)msg.obj, msg.arg1);
				break;
			case WHAT_LOAD_EMPTY:
				stopLoad(msg.arg1);
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_LOAD_RESPONSE_CODE_NOT_ZERO:
				stopLoad(msg.arg1);
				searchResult(false, (BaseResponse)msg.obj);
				break;
			case WHAT_LOAD_RESPONSE_NULL:
				stopLoad(msg.arg1);
				showToast(R.string.user_courses_load_error_tip);
				break;
			case WHAT_LOAD_ERROR:
				stopLoad(msg.arg1);
				showToast(R.string.user_courses_load_error_tip);
				break;
			default:
				break;
			}
		}

	};
	
	private void searchSuccess(List<CourseRecordModel> data, int command){
		if (command == 1) {
			adapter.refreshItems(data);
		} else {
			adapter.addItemLast(data);
		}
		// After a successful load the pull-down refresh is switched off, so further data arrives
		// only through load-more.
		mRecordsView.setPullRefreshEnable(false);//设置下拉刷新不可用
		mRecordsView.setPullRefreshScroll(false);
		
		stopLoad(command);
		// An empty page does not advance curPage. If rows are already shown, it reports that
		// loading is finished; otherwise it reports an empty list.
		if (data.size() <= 0) {
			if(adapter.getCount() > 0){
				// 说明加载完了
				showToast(R.string.user_courses_load_over_tip);
			}else{
				showToast(R.string.user_courses_load_empty_tip);
			}
		}else{
			// For example, after two non-empty pages curPage is 2, so the next request starts at
			// row 2 * 20 = 40.
			this.curPage = this.curPage + 1;
		}
	}

	/**
	 * 停止参数请求
	 * command: 1:refresh; 2:load more
	 */
	private void stopLoad(int command) {
		if (command == 1) {
			mRecordsView.stopRefresh();
		} else {
			mRecordsView.stopLoadMore();
		}
	}
	
	/*
	 * Load Data Result
	 */
	private void searchResult(boolean isNetworkBug, BaseResponse rep) {
		// This class only calls it with false. A code of -4 shows the server's own desc, and any
		// other code shows the generic error tip.
		if (isNetworkBug) {
			// 加载数据失败
			showToast(R.string.user_courses_load_error_tip);
		} else {
			if (rep.getCode() != -4) {
				showToast(R.string.user_courses_load_error_tip);
			} else {
				showToastMessage(rep.getDesc());
			}
		}
	}
	

	/**
	 * 请求课程记录列表内容的方法
	 * @param curIndex 拉取数据的页码
	 * @param count 拉取数据的长度
	 * @param command 1:首次下拉刷新，2:继续下一页数据
	 */
	private void loadCourses(final int curIndex,final int count,
			final int command) {
		// check network
		if(teacher == null || !checkNetwork()) {			
			// Without a teacher, or when checkNetwork reports false, the spinning indicator is
			// stopped and no request is made.
			stopLoad(command);
			return;
		}
		
		new Thread() {
			public void run() {			
				// The worker builds the result and posts it, so all UI changes happen in mHandler.
				Message message = searchData(curIndex,count, command);
				mHandler.sendMessage(message);
			};
		}.start();
		
	}
	
	/*
	 * 请求刷新数据
	 */
	private Message searchData(int curIndex, int count,
			int command) {
		Message message = new Message();
		// The command travels in arg1 so that the handler stops the right indicator.
		message.arg1 = command;
		try {
			RequestCourseRecords request = new RequestCourseRecords();
			// The request's own command is always 1, whether this is a refresh or a load-more.
			request.setCommand(1);
			// The index is a row offset rather than a page number: page 3 with count 20 sends 60.
			request.setIndex(curIndex * count);
			request.setCount(count);
			request.setId(teacher.getId());
			
			ResponseCourseRecords response = AppHandler.getInstance()
					.getCourseRecords(request);
			if (response != null) {
				// Done with records gives SUCCESS, done without records gives EMPTY, not done
				// gives CODE_NOT_ZERO with the response attached, a null response gives
				// RESPONSE_NULL, and any exception gives ERROR.
				if (response.isDone()) {
					if(response.getRecords() != null){
						message.what = WHAT_LOAD_SUCCESS;
						message.obj = response.getRecords();						
					}else{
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
	 * 列表项点击事件监听
	 */
	OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener(){

		@Override
		public void onCustomItemClick(View v, int index, Object object) {
			// A null object is ignored; otherwise it is taken to be the tapped CourseRecordModel.
			if(object == null) return;
			CourseRecordModel item = (CourseRecordModel)object;
			if(item != null){
				// 跳到 课程评价与讲师点评界面
				Intent intent = new Intent();
				intent.setClass(UserCoursesActivity.this, LessonEstimateRecordActivity.class);							
				// loadType 2 and the record's course are passed to the evaluation screen.
				intent.putExtra("loadType", 2);
				intent.putExtra("course", item.getCourse());
				startActivity(intent);
			}
		}

		@Override
		public void onCustomItemLongClick(View v, int index, Object object) {

		}

	};

	@Override
	public void onScroll(int status) {
		
	}
}
