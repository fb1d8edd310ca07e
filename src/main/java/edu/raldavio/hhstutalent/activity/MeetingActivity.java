/*
 * Shows the user's meetings in two tabs with paged loading, lets the user sign in to a meeting
 * with a typed code and the latest GPS fix, and opens screens to create a meeting or view one.
 * Every server call runs on a new background thread that turns the AppHandler reply into a Message
 * and posts it to mHandler, which closes the progress dialog and updates the views. The list state
 * lives in mDatas, page and tabSelectId: tab changes and some returned results clear mDatas and
 * reload page 0, while pulls append the next page. Location fixes arrive through the same handler
 * and set the location field that sign-in sends.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.MeetingAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.GpsModel;
import edu.raldavio.hhstutalent.model.MeetingListModel;
import edu.raldavio.hhstutalent.model.MeetingModel;
import edu.raldavio.hhstutalent.model.MeetingSignModel;
import edu.raldavio.hhstutalent.provider.LocationUtils;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MeetingActivity extends ActivityBase {

	private EditText mCodeEdt;
	private TextView mCommit;
	private TabLayout mTablayout;
	private PullToRefreshListView mMeetingList;
	private MeetingAdapter mAdapter;
	/**
	 * Backing list shared with mAdapter; it is cleared before each reload and appended to only on
	 * a successful list reply.
	 */
	private List<MeetingModel> mDatas = new ArrayList<>();
	private ProgressDialog mDialog;
	// 标记 tab 的位置
	private int tabSelectId;
	// 会议室列表获取页数
	private int page = 0;
	private GpsModel location;
	private LocationUtils locationUtils;
	/**
	 * Message code for location fixes, kept apart from the server-result codes handled by the same
	 * mHandler switch.
	 */
	private final int MESSAGE_LOCATION = 60;

	// 成功
	private static final int MEETING_LIST_SUCCESS = 1;
	// 失败
	private static final int MEETING_LIST_ERROR = 2;
	// 异常
	private static final int MEETING_EXCEPTION = 3;
	// 签到成功
	private static final int MESSAGE_SIGN_IN_SUCCESS = 5;
	// 签到失败
	private static final int MESSAGE_SIGN_IN_ERROR = 6;
	// 创建会议回调
	private static final int JUMP_REQUEST_CODE = 0;
	// 删除会议回调
	private static final int DELETE_REQUEST_CODE = 4;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both returning screens only cause a reload when they finish with RESULT_OK; any other
		// result leaves the list as it is.
		switch (requestCode) {
			case JUMP_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					mDatas.clear();
					// Selecting tab 1 fires onTabSelected, or onTabReselected if it is already the
					// current tab, and either one resets page and loads page 0 of that tab, so the
					// new meeting shows up. requireNonNull throws if the layout has no second tab.
					Objects.requireNonNull(mTablayout.getTabAt(1)).select();
				}
				break;
			case DELETE_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					mDatas.clear();
					page = 0;
					// Reloads the first page of whichever tab was open when the details screen was
					// started.
					initData(0, tabSelectId);
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_meeting_layout);
		super.init();
		// 设置头部栏
		setHeader();
		// 初始化view
		initView();
		// 初始化dialog
		initProgressDialog();
		// 初始化location
		initLocation();
		// 获取数据
		initData(page, 0);
	}

	/**
	 * 设置头部栏
	 */
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.meeting_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvDo.setText(R.string.meeting_create_str);
		// The header action opens the create screen through the JUMP_REQUEST_CODE branch of
		// mOnClickListener.
		mFirstTvDo.setOnClickListener(mOnClickListener);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		// 签到码输入;
		mCodeEdt = findViewById(R.id.meeting_entry_edt_command);
		// 签到按钮
		mCommit = findViewById(R.id.meeting_entry_tv_commit);
		mCommit.setOnClickListener(mOnClickListener);
		// 切换
		mTablayout = findViewById(R.id.meeting_tablayout);
		// Tab positions 0 and 1 are passed straight through initData as the position argument of
		// AppHandler.getMeetingList.
		mTablayout.addTab(mTablayout.newTab().setText(R.string.meeting_participating_str));
		mTablayout.addTab(mTablayout.newTab().setText(R.string.meeting_created_str));
		// Selecting and reselecting a tab do the same thing: reset paging, empty the list and
		// fetch page 0, so reselecting works as a refresh.
		mTablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				page = 0;
				mDatas.clear();
				tabSelectId = tab.getPosition();
				initData(0, tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				page = 0;
				mDatas.clear();
				tabSelectId = tab.getPosition();
				initData(0, tab.getPosition());
			}
		});

		// 列表
		mMeetingList = findViewById(R.id.meeting_list);
		// Only pulling from the bottom is enabled, so a pull always means loading the next page,
		// never reloading the top.
		mMeetingList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mAdapter = new MeetingAdapter(getApplicationContext(), mDatas);
		mMeetingList.setAdapter(mAdapter);
		// Each pull requests the page after the last loaded one; page advances only when that
		// request succeeds, so successive pulls fetch pages 1, 2, 3 and append them to mDatas.
		mMeetingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 分页
				initData(page + 1, tabSelectId);
			}
		});

		mMeetingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Without a connection the tap does nothing, so the details screen is never opened
				// offline.
				if (NetworkHelper.checkConnection(getApplicationContext())) {
					Intent intent = new Intent();
					intent.setClass(MeetingActivity.this, MeetingDetailsActivity.class);
					intent.putExtra("tabSelectId", tabSelectId);
					// The click position is one ahead of the mDatas index: position 1 maps to
					// mDatas[0].
					intent.putExtra("meetingId", mDatas.get(position - 1).getId());
					intent.putExtra("statusId", mDatas.get(position - 1).getStatus());
					// Started with DELETE_REQUEST_CODE so that a RESULT_OK return reloads the
					// current tab from page 0.
					startActivityForResult(intent, DELETE_REQUEST_CODE);
				}
			}
		});
	}

	/**
	 * 加载数据
	 */
	private void initData(final int page, final int position) {
		openProgressDialog(MeetingActivity.this.getResources().getString(
				R.string.common_load_progress_tip_str));
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(getMeetingList(page, position));
			}
		}.start();
	}

	/**
	 * 获取会议列表数据
	 * @return msg
	 */
	private Message getMeetingList(final int page, final int position) {
		// A null reply is reported like an exception.
		Message msg = new Message();
		// Carries the requested page to the handler. Example: with page at 2 a pull requests 3;
		// success sets page to 3, while a failure leaves 2 so the next pull asks for 3 again.
		msg.arg1 = page;
		try {
			MeetingListModel obj = AppHandler.getInstance().getMeetingList(page, position);
			if (null != obj) {
				if (obj.isDone()) {
					msg.what = MEETING_LIST_SUCCESS;
					msg.obj = obj;
				} else {
					msg.what = MEETING_LIST_ERROR;
					msg.obj = obj;
				}
			} else {
				msg.what = MEETING_EXCEPTION;
			}
		} catch (Exception e) {
			msg.what = MEETING_EXCEPTION;
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 初始化gps位置定位
	 */
	private void initLocation() {
		locationUtils = LocationUtils.getInstance(this);
		locationUtils.setLocationCallBack(new LocationUtils.LocationCallBack() {
			@Override
			public void locationListener(GpsModel gps) {
				Message msg = new Message();
				msg.what = MESSAGE_LOCATION;
				msg.obj = gps;
				mHandler.sendMessage(msg);
			}
		});
		// Each fix goes through the callback into mHandler, so the location field is only written
		// on the handler's thread.
		locationUtils.startLocationUpdates(this, true);
	}

	/**
	 * 执行签到
	 * @param code 签到码
	 * @param location 坐标信息
	 * @return msg
	 */
	private Message startSignin(String code, GpsModel location) {
		Message msg = new Message();
		try {
			MeetingSignModel obj = AppHandler.getInstance().meetingSingIn(code, location);
			if (null != obj) {
				if (obj.isDone()) {
					msg.what = MESSAGE_SIGN_IN_SUCCESS;
					msg.obj = obj;
				} else {
					msg.what = MESSAGE_SIGN_IN_ERROR;
					msg.obj = obj;
				}
			} else {
				msg.what = MEETING_EXCEPTION;
			}
		} catch (Exception e) {
			msg.what = MEETING_EXCEPTION;
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * 更新location信息，当坐标发生改变时跟新
	 * @param location
	 */
	private void updateLocation(GpsModel location) {
		if (location != null) {
			GpsModel old = AppHandler.getInstance().getLocation();
			// 当原数据为空或新的location数据与原数据不一样时进行保存新数据
			if (old == null || (location.getLat() != old.getLat()
					|| location.getLong() != old.getLong())) {
				AppHandler.getInstance().setLocation(location);
			}
		}
	}

	/**
	 * 检查当前会议签到信息是否满足提交条件
	 * @return
	 */
	private boolean checkSign() {
		hideSoftKeyBoard();
		if (!checkNetwork()) {
			showToast(R.string.student_entry_network_error_str);
			return false;
		}
		if (Utils.isNull(mCodeEdt) || Utils.isBlank(mCodeEdt.getText().toString())) {
			showToast(R.string.meeting_roll_call_code_hint_str);
			return false;
		}
		return true;
	}

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftKeyBoard() {
		// If nothing has focus, requireNonNull throws and the catch swallows it, so hiding the
		// keyboard never stops the sign-in check.
		try {
			InputMethodManager manager = (InputMethodManager) Objects.requireNonNull(getSystemService(
					Context.INPUT_METHOD_SERVICE));
			manager.hideSoftInputFromWindow(Objects.requireNonNull(getCurrentFocus()).getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				// 会议创建
				case R.id.common_first_header_tv_do:
					Intent intent = new Intent();
					intent.setClass(MeetingActivity.this, MeetingCreateActivity.class);
					startActivityForResult(intent, JUMP_REQUEST_CODE);
					break;
				// 会议签到
				case R.id.meeting_entry_tv_commit:
					// 点击签到触发的事件
					if (checkSign()) {
						openProgressDialog(getResources().getString(
								R.string.common_load_progress_tip_str2));
						new Thread() {
							@Override
							public void run() {
								// The code text and the location field are read when the thread
								// runs, so the most recent fix at that moment is sent.
								mHandler.sendMessage(startSignin(mCodeEdt.getText().toString(),
										location));
							}
						}.start();
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Created as a field of the activity, so messages posted from the worker threads are handled
	 * on the thread that created it, where views may be touched.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MESSAGE_LOCATION:
					// The field always takes the newest fix, while updateLocation persists it only
					// when it changed.
					location = (GpsModel) msg.obj;
					updateLocation((GpsModel) msg.obj);
					break;
				case MESSAGE_SIGN_IN_SUCCESS:
					closeProgressDialog();
					MeetingSignModel meetingSignModel = (MeetingSignModel) msg.obj;
					Intent intent = new Intent();
					intent.setClass(MeetingActivity.this, MeetingSignActivity.class);
					intent.putExtra("meeting", meetingSignModel.getData());
					MeetingActivity.this.startActivity(intent);
					break;
				case MESSAGE_SIGN_IN_ERROR:
					closeProgressDialog();
					BaseResponse obj = (BaseResponse) msg.obj;
					showToastMessage(obj.getDesc());
					break;
				case MEETING_LIST_SUCCESS:
					// 数据保存至会议列表中并更新adapter
					closeProgressDialog();
					// Commits the page that was just loaded, even if it came back empty; an empty
					// page 4 still sets page to 4, so the next pull asks for page 5.
					page = msg.arg1;
					MeetingListModel meetingListModel = (MeetingListModel) msg.obj;
					// The create action is only made visible here when the reply flags isCreate;
					// it is not hidden in this handler.
					if (meetingListModel.getData().isCreate()) {
						mFirstTvDo.setVisibility(View.VISIBLE);
					}
					if (meetingListModel.getData().getMeetings().getContent().size() > 0) {
						mDatas.addAll(meetingListModel.getData().getMeetings().getContent());
					}
					// 更新adapter
					mAdapter.notifyDataSetChanged();
					// 完成更新关闭刷新
					mMeetingList.onRefreshComplete();
					break;
				case MEETING_LIST_ERROR:
					closeProgressDialog();
					MeetingListModel obj2 = (MeetingListModel) msg.obj;
					showToastMessage(obj2.getDesc());
					// Ends the pull indicator on failure too, otherwise the list would stay in its
					// refreshing state.
					mMeetingList.onRefreshComplete();
					break;
				case MEETING_EXCEPTION:
					closeProgressDialog();
					showToast(R.string.common_exception_error_tip);
					mMeetingList.onRefreshComplete();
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
		// Back can dismiss the dialog but a touch outside it cannot; dismissing does not stop the
		// background request.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 打开进度条
	 *
	 * @param msg
	 */
	private void openProgressDialog(String msg) {
		if (mDialog != null) {
			// The message is updated even when the dialog is already showing, so a second request
			// just relabels it.
			mDialog.setMessage(msg);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	/**
	 * 关闭进度条
	 */
	private void closeProgressDialog() {
		// Skips cancelling while the activity is finishing, since the result may arrive after the
		// user has left.
		if (!isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (locationUtils != null) {
			// Stops location updates so the callback no longer posts to this activity's handler
			// after it is destroyed.
			locationUtils.removeLocation();
		}
	}
}
