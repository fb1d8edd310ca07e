/*
 * Shows attendance statistics for one meeting: a header filled from the meeting passed in the
 * Intent, then a list of its roll calls loaded from the server. init reads the extras, builds the
 * header and list, then starts one background request through AppHandler.getMeetingCount whose
 * result comes back as a Message to mHandler. A success replaces the header's placeholder count
 * and rate and appends the roll calls to mDatas, which the adapter displays. Tapping a roll call
 * opens MeetingRollcallActivity with that roll call's id.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MeetingCountAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.MeetingCountModel;
import edu.raldavio.hhstutalent.model.MeetingModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议统计类
 */

public class MeetingCountActivity extends ActivityBase {
	/**
	 * Backing list shared with mAdapter; it is filled once by the success reply and never cleared.
	 */
	private List<MeetingCountModel.DataBean.RollcallsBean> mDatas = new ArrayList<>();
	// dialog
	private ProgressDialog mDialog;

	// listview
	private ListView mListView;
	// adapter
	private MeetingCountAdapter mAdapter;
	// header-llyt
	private LinearLayout mHeaderLlyt;
	// header-view
	// 会议名称
	private TextView mName;
	// 会议地址
	private TextView mAdress;
	// 会议开始时间
	private TextView mStartTime;
	// 会议结束时间
	private TextView mEndTime;
	// 会议参会单位
	private TextView mDepartment;
	// 会议需到人数
	private TextView mNumber;
	// 实到人数
	private TextView mRecordNumber;
	// 平均出勤率
	private TextView mAttendance;

	/**
	 * Meeting passed in under "meetingDetail"; when absent, the header text fields are left
	 * unfilled.
	 */
	private MeetingModel meetingModel;

	private static final int MESSAGE_SUCCESS = 0;
	private static final int MESSAGE_ERROR = 1;
	private static final int MESSAGE_EXCEPTION = 2;
	/**
	 * Id sent to the statistics request; it becomes 0 when the Intent has no "meetingId" extra.
	 */
	private int meetingId;

	@Override
	protected void init() {
		setContentView(R.layout.activity_meeting_count_layout);
		super.init();
		// 设置header
		setHeader();
		// 初始化view
		initView();
		// 初始化dialog
		initProgressDialog();
		// initdata
		initData();
	}

	/**
	 * 设置默认header
	 */
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.meeting_count_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		// The extras are read here, so setHeader must run before initView, which uses
		// meetingModel, and before initData, which uses meetingId.
		meetingId = getIntent().getIntExtra("meetingId", 0);
		meetingModel = (MeetingModel) getIntent().getSerializableExtra("meetingDetail");
	}

	/**
	 * 初始化view
	 */
	@SuppressLint("SetTextI18n")
	private void initView() {
		// listview
		mListView = findViewById(R.id.meeting_count_listview);
		// header view
		View headerView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.meeting_details_header_layout, null);
		mHeaderLlyt = headerView.findViewById(R.id.meeting_count_header_llyt);
		// 会议名称
		mName = headerView.findViewById(R.id.meeting_details_name);
		// 会议地址
		mAdress = headerView.findViewById(R.id.meeting_details_adress);
		// 会议开始时间
		mStartTime = headerView.findViewById(R.id.meeting_details_start_time);
		// 会议结束时间
		mEndTime = headerView.findViewById(R.id.meeting_details_end_time);
		// 会议参会单位
		mDepartment = headerView.findViewById(R.id.meeting_details_department);
		// 会议需到人数
		mNumber = headerView.findViewById(R.id.meeting_details_number);
		// 实到人数
		mRecordNumber = headerView.findViewById(R.id.meeting_details_recorded);
		// 平均出勤率
		mAttendance = headerView.findViewById(R.id.meeting_details_attendance);
		mAttendance.setVisibility(View.VISIBLE);
		mHeaderLlyt.setVisibility(View.VISIBLE);
		// The attended count and average rate start as "0" and 0.0% placeholders until the server
		// reply overwrites them.
		if (meetingModel != null) {
			mName.setText(meetingModel.getMeetingName());
			mAdress.setText(meetingModel.getMeetingAddress());
			mStartTime.setText(
					meetingModel.getMeetingDate() + " "
							+ meetingModel.getStartTime());
			mEndTime.setText(
					meetingModel.getMeetingDate() + " "
							+ meetingModel.getEndTime());
			mDepartment.setText(meetingModel.getDepartmentName());
			mNumber.setText(String.valueOf(meetingModel.getAttendingCount()));
			mRecordNumber.setText("0");
			mAttendance.setText("平均出勤率：0.0%");
		}
		// The header is added as not selectable and before setAdapter, which older ListView
		// versions require; it also shifts list positions by one.
		mListView.addHeaderView(headerView, null, false);
		// adapter
		mAdapter = new MeetingCountAdapter(getApplicationContext(), mDatas);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.setClass(MeetingCountActivity.this, MeetingRollcallActivity.class);
				intent.putExtra("isStatistics", true);
				// Because of the header, position 1 is mDatas[0], hence the minus one.
				intent.putExtra("id", mDatas.get(position - 1).getId());
				startActivity(intent);
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void initData() {
		// With no network, no dialog is shown and no request is made, so the statistics stay at
		// their placeholders.
		if (!checkNetwork())
			return;
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(startCount(meetingId));
			}
		}.start();
	}

	/**
	 * 从服务器获取统计数据
	 * @param meetingId
	 * @return Message
	 */
	private Message startCount(int meetingId) {
		// Runs on the worker thread: a reply that is not done becomes MESSAGE_ERROR carrying the
		// reply for its description, and a null reply or an exception becomes MESSAGE_EXCEPTION.
		Message msg = new Message();
		try {
			// 调用服务器的统计请求接口，获取数据
			MeetingCountModel obj = AppHandler.getInstance().getMeetingCount(meetingId);
			if (null != obj) {
				if (obj.isDone()) {
					msg.what = MESSAGE_SUCCESS;
					msg.obj = obj;
				} else {
					msg.what = MESSAGE_ERROR;
					msg.obj = obj;
				}
			} else {
				msg.what = MESSAGE_EXCEPTION;
			}
		} catch (Exception e) {
			msg.what = MESSAGE_EXCEPTION;
			e.printStackTrace();
		}
		return msg;
	}

	private Handler mHandler = new Handler() {
		@SuppressLint("SetTextI18n")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MESSAGE_SUCCESS:
					closeProgressDialog();
					MeetingCountModel meetingCountModel = (MeetingCountModel) msg.obj;
					// The attended count and average rate come from the reply and replace the
					// placeholders; the rate is shown as returned, after the label.
					mRecordNumber.setText("" + meetingCountModel.getData().getMeeting().getRecordAttendingCount());
					mAttendance.setText(String.valueOf("平均出勤率："+meetingCountModel.getData().getAverageRate()));
					// Roll calls are appended only when the reply has some; an empty list just
					// refreshes the adapter.
					if (meetingCountModel.getData().getRollcalls().size() > 0) {
						mDatas.addAll(meetingCountModel.getData().getRollcalls());
					}
					mAdapter.notifyDataSetChanged();
					break;
				case MESSAGE_ERROR:
					closeProgressDialog();
					MeetingCountModel obj = (MeetingCountModel) msg.obj;
					showToastMessage(obj.getDesc());
					break;
				case MESSAGE_EXCEPTION:
					closeProgressDialog();
					showToast(R.string.common_exception_error_tip);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 初始化进度条
	 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Back can dismiss the dialog but a touch outside it cannot; the request keeps running
		// either way.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 打开进度条
	 * @param msg
	 */
	private void openProgressDialog(String msg) {
		if (mDialog != null) {
			mDialog.setMessage(msg);
			// Showing a dialog on a finishing activity is skipped, so a late request start does
			// not pop a dialog over a closing screen.
			if (!isFinishing()) {
				if (!mDialog.isShowing()) {
					mDialog.show();
				}
			}
		}
	}

	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog() {
		// Cancelling is skipped while finishing, since the reply can arrive after the user has
		// left.
		if (!isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}
}
