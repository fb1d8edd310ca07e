/*
 * Shows a course's attendance rate for each lesson and opens the roll-call result for a tapped
 * lesson. init reads the lesson, course and class extras, builds the list with a course header and
 * starts a fetch. searchData runs on a worker thread and turns the AppHandler response into a
 * Message whose what code mHandler handles on the main thread, sending it to searchSuccess or
 * searchResult and then closing the progress dialog. A reload notice from AppHandler only sets
 * isReload, so the next onResume fetches again, and the reload tip lets the user retry after a
 * failure.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class StatisticCallActivity extends ActivityBase {
	private LessonModel lesson;
	private ProgressDialog mDialog;
	/**
	 * These what codes are the only link between searchData on the worker thread and the UI
	 * handling in mHandler, so each outcome needs a distinct value.
	 */
	private final int WHAT_RATES_SUCCESS = 1;
	private final int WHAT_RATES_RESPONSE_CODE_NOT_ZERO = 2;
	private final int WHAT_RATES_RESPONSE_NULL = 19;
	private final int WHAT_RATES_ERROR = 3;
	private final int WHAT_RELOAD = 4;

	private TextView mTvCourseName;
	private TextView mTvCourseCode;
	private TextView mTvCourseClass;
	private TextView mTvCourseDate;


	private String className;
	private int classID = -1;
	private RelativeLayout mRlytReloadTip;

	private ListView mAttendView;
	private List<LessonAttendRateModel> rates;
	private StuManageStatisticAdapter adapter;
	/**
	 * Set by the WHAT_RELOAD message and cleared by onResume, which then fetches again.
	 */
	private Boolean isReload = false;
	private CourseModel course;
	/**
	 * Fingerprint of the rows now shown, built by makeRateListIndex; searchSuccess skips the
	 * rebuild when a new result gives the same string, and an empty result resets it to empty.
	 */
	private String curRateListStr = "";
	/**
	 * A Handler built without a Looper binds to the thread that creates it, here the main thread,
	 * so handleMessage may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_RATES_SUCCESS:
					searchSuccess((List<LessonAttendRateModel>) msg.obj);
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
				case WHAT_RELOAD:
					isReload = true;
					break;
				default:
					break;
			}
			// Runs after every message, including WHAT_RELOAD, so a dialog opened by
			// searchAttendRates is always dismissed once an outcome arrives.
			closeProgressDialog();
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Returns early on a rapid second tap, so one tap cannot start two fetch threads.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
				case R.id.statistic_call_rlyt_reload_tip:


					// The tip is hidden before retrying; searchResult shows it again if this fetch
					// fails too.
					mRlytReloadTip.setVisibility(View.GONE);
					searchAttendRates();
					break;
				default:
					break;
			}
		}
	};

	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
			// position 0 is the list header view
			if (position - 1 >= 0 && position - 1 < rates.size()) {
				Intent intent = new Intent(StatisticCallActivity.this, RollcallEndActivity.class);
				intent.putExtra("lesson", lesson);
				intent.putExtra("lessonTime", rates.get(position - 1).getDate());
				intent.putExtra("rollCallId", rates.get(position - 1).getLessonId());
				startActivity(intent);
			}
		}
	};

	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onUpdate(Object header, int what) {

		}

		@Override
		public void onReLoad(Object header, int what) {
			// 9 is the reload notification; the list is refreshed on the next resume
			if (what == 9) {
				// Posting to mHandler sets isReload on the main thread, whichever thread calls
				// onReLoad.
				Message message = new Message();
				message.what = WHAT_RELOAD;
				mHandler.sendMessage(message);
			}
		}

		@Override
		public void onNotify(Object header, int what) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before fetching, so only one refetch happens per reload notice.
		if (isReload) {
			isReload = false;
			searchAttendRates();
		}

	}

	@Override
	protected void onPause() {
		// Dismisses the loading dialog when the screen leaves the foreground; the handler's later
		// close finds it no longer showing.
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener that init added to the AppHandler singleton, so reload notices
		// stop after destroy.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_statistic_call_layout);
		super.init();
		// Order matters: setHeader reads the extras that loadDataView and searchData use, and
		// setListView attaches the header, whose text views loadDataView fills.
		setHeader();
		initView();
		setListView();
		initProgressDialog();
		loadDataView();

		searchAttendRates();
		AppHandler.getInstance().addListener(mUpdateListener);
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.statistic_call_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");

		lesson = (LessonModel) getIntent().getSerializableExtra("lesson");
		className = getIntent().getStringExtra("classname");
		// Stays -1 when the extra is absent; searchData then sends no class id.
		classID = getIntent().getIntExtra("classid", -1);
		course = (CourseModel) getIntent().getSerializableExtra("course");
	}

	private void initView() {
		mRlytReloadTip = (RelativeLayout) findViewById(R.id.statistic_call_rlyt_reload_tip);

		mAttendView = (ListView) this.findViewById(R.id.statistic_call_lv_students);

		mRlytReloadTip.setOnClickListener(mOnClickListener);
	}

	private void setListView() {
		rates = new ArrayList<LessonAttendRateModel>();
		adapter = new StuManageStatisticAdapter(this, rates, R.layout.stu_manage_statistic_call_lv_students_item_layout);

		setHeaderView();
		mAttendView.setOnItemClickListener(mOnItemClickListener);
		mAttendView.setAdapter(adapter);
	}

	private void setHeaderView() {
		// ListView requires header views to be added before setAdapter, which is why setListView
		// calls this first.
		View mView = LayoutInflater.from(this).inflate(R.layout.stu_manage_statistic_call_header_view_layout, null, false);
		mTvCourseName = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_tv_name);
		mTvCourseCode = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_tv_code);
		mTvCourseClass = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_tv_class);
		mTvCourseDate = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_tv_date);
		// The header is not selectable and shifts item positions by one, which the item click
		// listener accounts for.
		mAttendView.addHeaderView(mView, null, false);
	}

	private void setHeaderView1() {
		View mView = LayoutInflater.from(this).inflate(R.layout.statistic_call_header_view_layout, null, false);
		mTvCourseName = (TextView) mView.findViewById(R.id.statistic_call_tv_name);
		mTvCourseCode = (TextView) mView.findViewById(R.id.statistic_call_tv_code);
		mTvCourseClass = (TextView) mView.findViewById(R.id.statistic_call_tv_class);
		mAttendView.addHeaderView(mView, null, false);

	}

	private void loadDataView() {
		// With no course the header stays blank; when a course is set, lesson must also be set,
		// because its course time fills the date field.
		if (course != null) {
			mTvCourseName.setText(course.getName());
			mTvCourseCode.setText(course.getCode());
			// A non-empty class name from the intent takes precedence over the course's own class
			// list.
			if (className != null && !"".equals(className)) {
				mTvCourseClass.setText(className);
			} else {
				mTvCourseClass.setText(course.getClasses());
			}
			mTvCourseDate.setText(lesson.getCourse_time());
		}
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Back can cancel the dialog but touching outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String content) {
		if (mDialog != null) {
			mDialog.setMessage(content);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// Skipped while the activity is finishing.
		if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * isEx is true for a null response or an exception, and then rep is null; otherwise rep holds
	 * the failed response, and code -4 shows its own description instead of the generic error.
	 */
	private void searchResult(boolean isEx, BaseResponse rep) {
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if (isEx) {
			showToast(R.string.statistic_call_rates_error_tip);
		} else if (rep.getCode() == -4) {
			showToastMessage(rep.getDesc());
		} else {
			showToast(R.string.statistic_call_rates_error_tip);
		}
	}

	private void searchSuccess(List<LessonAttendRateModel> list) {
		mRlytReloadTip.setVisibility(View.GONE);
		if (list != null && list.size() > 0) {
			// Example: rows (attend 5, begin_time 08:00, lessonId 12) and (3, 10:00, 13) give
			// "508:0012310:0013"; a repeat fetch with the same values returns here without
			// touching the adapter.
			String indexListStr = makeRateListIndex(list);
			if (indexListStr.equals(curRateListStr)) {
				return;
			}
			rates.clear();
			for (int i = 0; i < list.size(); i++) {
				// Each row gets a 1-based position, so the third element gets index 3; the models
				// are changed in place before being copied into rates.
				list.get(i).setIndex(i + 1);
			}
			rates.addAll(list);
			adapter.notifyDataSetChanged();
			curRateListStr = indexListStr;
		} else {
			// A null or empty result clears the rows and the fingerprint, then tells the user
			// there is no data.
			curRateListStr = "";

			rates.clear();
			adapter.notifyDataSetChanged();

			showToast(R.string.statistic_call_rates_empty_tip);
		}
	}

	private String makeRateListIndex(List<LessonAttendRateModel> list) {
		StringBuilder builder = new StringBuilder();
		if (list != null && list.size() > 0) {
			for (LessonAttendRateModel model : list) {
				if (model != null) {
					builder.append(model.getAttend()).append(model.getBegin_time()).append(model.getLessonId());
				}
			}
		} else {
			// Appending "" changes nothing, so a null or empty list yields "".
			builder.append("");
		}

		return builder.toString();
	}

	private void searchSuccess1(List<LessonAttendRateModel> list) {
		mRlytReloadTip.setVisibility(View.GONE);
		rates.clear();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setIndex(i + 1);
			}
			rates.addAll(list);
			adapter.notifyDataSetChanged();
		} else {
			showToast(R.string.statistic_call_rates_empty_tip);
		}
	}

	private void searchAttendRates() {
		if (!checkNetwork()) {
			return;
		}

		openProgressDialog(getResources().getString(R.string.statistic_call_load_progress_tip_str));

		new Thread() {

			@Override
			public void run() {
				// The network call runs off the main thread, and its Message result is posted back
				// to mHandler.
				mHandler.sendMessage(searchData());
			}
		}.start();
	}

	private Message searchData() {
		Message mMessage = new Message();
		try {
			RequestCourse courseReq = new RequestCourse();
			// A null course throws here; the generic catch reports it as WHAT_RATES_ERROR.
			courseReq.setCourseId(course.getId());
			courseReq.setSpecial(course.getSpecial());

			// A class id is sent only for special courses and only when one was passed in.
			if (course.getSpecial()) {
				if (-1 != classID)
					courseReq.setClass_id(classID);
			}

			ResponseCourseAttendRate mResp = AppHandler.getInstance().searchCourseAttendRates(courseReq);
			if (mResp != null) {
				// On success the rate list is passed on; otherwise the whole response goes, so
				// searchResult can read its code and description.
				if (mResp.isDone()) {
					mMessage.what = WHAT_RATES_SUCCESS;
					mMessage.obj = mResp.getRates();
				} else {
					mMessage.what = WHAT_RATES_RESPONSE_CODE_NOT_ZERO;
					mMessage.obj = mResp;
				}
			} else {
				mMessage.what = WHAT_RATES_RESPONSE_NULL;
			}
		} catch (AppException e) {
			mMessage.what = WHAT_RATES_ERROR;
		} catch (Exception e) {
			mMessage.what = WHAT_RATES_ERROR;
		}

		return mMessage;
	}
}
