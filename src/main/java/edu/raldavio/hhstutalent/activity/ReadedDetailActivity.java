/*
 * Loads who has and has not read a discussion, passed as the discuss extra, and shows both groups
 * in two collapsible lists whose titles carry their counts. getReaders checks the network, shows a
 * progress dialog and runs searchReaders on a new thread. The Message it returns goes to mHandler,
 * which fills the lists, shows a toast or reveals the refresh text, and then closes the dialog.
 * The refresh text reloads through getReaders, and the two ExpandButtons toggle the list
 * visibility.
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
import edu.raldavio.hhstutalent.adapter.ReaderAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.DiscussModel;
import edu.raldavio.hhstutalent.model.RequestDiscussUsers;
import edu.raldavio.hhstutalent.model.ResponseDiscussUsers;
import edu.raldavio.hhstutalent.model.UserModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ExpandButton;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子的阅读详情：已读、未读两个可展开的名单
 */
public class ReadedDetailActivity extends ActivityBase {

	//返回消息常量
	private final int WHAT_READERS_RESPONSE_DATA_SECCESS = 0x10;
	private final int WHAT_READERS_RESPONSE_CODE_NOT_ZERO = 0x11;
	private final int WHAT_READERS_RESPONSE_NULL = 0x12;
	private final int WHAT_READERS_EXCEPTION = 0x13;

	private ExpandButton mEbReaded;
	private LinearLayout mLlReaded;
	private View mReadedDivider;
	private WrapListView mReadedView;
	private ExpandButton mEbUnread;
	private LinearLayout mLlUnread;
	private View mUnreadDivider;
	private WrapListView mUnreadView;
	private TextView mTvRefresh;

	/**
	 * Both lists are created once in initView, and the adapters hold these same objects, so new
	 * results are copied into them rather than replacing them.
	 */
	private List<UserModel> readers;
	private List<UserModel> unreaders;
	private ReaderAdapter readedAdapter;
	private ReaderAdapter unreadAdapter;

	private ProgressDialog mDialog;

	private DiscussModel discuss;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each branch sets the refresh text: hidden on success and shown on any failure, so
			// the user can retry.
			switch (msg.what) {
				case WHAT_READERS_RESPONSE_DATA_SECCESS:
					mTvRefresh.setVisibility(View.GONE);
					searchReadersSuccess((ResponseDiscussUsers) msg.obj);
					break;
				case WHAT_READERS_RESPONSE_CODE_NOT_ZERO:
					mTvRefresh.setVisibility(View.VISIBLE);
					// For a non-success code, msg.obj carries the response, and its desc is shown.
					showToastMessage(((BaseResponse) msg.obj).getDesc());
					break;
				case WHAT_READERS_RESPONSE_NULL:
				// A null response and a thrown exception share one generic error toast.
				case WHAT_READERS_EXCEPTION:
					mTvRefresh.setVisibility(View.VISIBLE);
					showToast(R.string.common_exception_error_tip);
					break;
			}
			//关闭进度对话框
			closeProgressDialog();
		}
	};

	//ExpandButton点击事件响应实现
	OnExpandButtonListener mOnExpandButtonListener = new OnExpandButtonListener() {

		@Override
		public void onExpand(View v, int position, Object data) {
			int id = v.getId();
			if (id == R.id.readed_detail_eb_readed) {	// 已读的展开闭合按钮
				updateReadedExpand();
			} else if (id == R.id.readed_detail_eb_unread) {	// 未读的展开闭合按钮
				updateUnreadExpand();
			}
		}

		@Override
		public void onInsert(View v, int position, Object data) {
		}
	};

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (Utils.isFastDoubleClick()) {
				return;
			}
			int id = v.getId();
			if (id == R.id.common_first_header_llyt_back) {
				finish();
			} else if (id == R.id.readed_detail_tv_refresh) {	//重新加载数据
				getReaders();
			}
		}
	};

	@Override
	protected void onPause() {
		// The dialog is closed before pausing so it is not left showing over a paused screen.
		closeProgressDialog();
		super.onPause();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_readed_detail_layout);
		super.init();
		setHeader();
		initView();
		// initProgressDialog must run before getReaders, because openProgressDialog shows nothing
		// while mDialog is null.
		initProgressDialog();
		getReaders();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.readed_detail_title_str);

		Intent intent = getIntent();
		// searchReaders reads this discussion's id, so it must be set before the first load in
		// init.
		discuss = (DiscussModel) intent.getSerializableExtra("discuss");
	}

	private void initView() {
		mEbReaded = (ExpandButton) findViewById(R.id.readed_detail_eb_readed);
		mLlReaded = (LinearLayout) findViewById(R.id.readed_detail_llyt_readed_list_title);
		mReadedDivider = findViewById(R.id.readed_detail_readed_list_divider);
		mReadedView = (WrapListView) findViewById(R.id.readed_detail_lv_readed);
		mEbUnread = (ExpandButton) findViewById(R.id.readed_detail_eb_unread);
		mLlUnread = (LinearLayout) findViewById(R.id.readed_detail_llyt_unread_list_title);
		mUnreadDivider = findViewById(R.id.readed_detail_unread_list_divider);
		mUnreadView = (WrapListView) findViewById(R.id.readed_detail_lv_unread);

		// Both groups start expanded; the update calls at the end of initView apply that state to
		// the views.
		mEbReaded.setExpand(true);
		mEbUnread.setExpand(true);
		mEbReaded.setOnExpandButtonListener(mOnExpandButtonListener);
		mEbUnread.setOnExpandButtonListener(mOnExpandButtonListener);

		mTvRefresh = (TextView) findViewById(R.id.readed_detail_tv_refresh);
		mTvRefresh.setOnClickListener(mOnClickListener);
		mTvRefresh.setVisibility(View.GONE);

		readers = new ArrayList<UserModel>();
		readedAdapter = new ReaderAdapter(this, readers, R.layout.readed_detail_reader_item_layout);
		mReadedView.setAdapter(readedAdapter);
		unreaders = new ArrayList<UserModel>();
		unreadAdapter = new ReaderAdapter(this, unreaders, R.layout.readed_detail_reader_item_layout);
		mUnreadView.setAdapter(unreadAdapter);

		// Titles are set here with counts of 0, because the lists are still empty before the first
		// load.
		updateExpandTitle();
		updateReadedExpand();
		updateUnreadExpand();
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The dialog can be dismissed with the back key but not by touching outside it.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String str) {
		// Shows only while getActiveState is true and the activity is not finishing.
		if (mDialog != null && getActiveState() && !isFinishing()) {
			mDialog.setMessage(str);
			mDialog.show();
		}
	}

	private void closeProgressDialog() {
		if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/*	展开已读列表	*/
	private void updateReadedExpand() {
		// The title row, divider and list follow the button's expand state together.
		int visibility = mEbReaded.IsExpand() ? View.VISIBLE : View.GONE;
		mLlReaded.setVisibility(visibility);
		mReadedDivider.setVisibility(visibility);
		mReadedView.setVisibility(visibility);
	}

	/*	展开未读列表	*/
	private void updateUnreadExpand() {
		int visibility = mEbUnread.IsExpand() ? View.VISIBLE : View.GONE;
		mLlUnread.setVisibility(visibility);
		mUnreadDivider.setVisibility(visibility);
		mUnreadView.setVisibility(visibility);
	}

	private void updateExpandTitle() {
		// The current list sizes are formatted into the string resources, so the titles must be
		// refreshed after every data change.
		mEbReaded.setTitle(getResources().getString(R.string.readed_detail_readed_title_str, readers.size()));
		mEbUnread.setTitle(getResources().getString(R.string.readed_detail_unread_title_str, unreaders.size()));
	}

	private void searchReadersSuccess(ResponseDiscussUsers response) {
		readers.clear();
		// A null group from the server is treated as empty.
		if (response.getReaded() != null) {
			readers.addAll(response.getReaded());
		}
		unreaders.clear();
		if (response.getUnRead() != null) {
			unreaders.addAll(response.getUnRead());
		}
		// 序号从1开始
		for (int i = 0; i < readers.size(); i++) {
			readers.get(i).setIndex(i + 1);
		}
		for (int i = 0; i < unreaders.size(); i++) {
			unreaders.get(i).setIndex(i + 1);
		}
		// The adapters are notified only after the lists and indexes are final; the title counts
		// update last.
		readedAdapter.notifyDataSetChanged();
		unreadAdapter.notifyDataSetChanged();
		updateExpandTitle();
	}

	/**
	 * 获取已读未读名单
	 */
	private void getReaders() {
		// When offline, no request is made and the refresh text is shown so the user can retry.
		if (!checkNetwork()) {
			mTvRefresh.setVisibility(View.VISIBLE);
			return;
		}
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		// The network call runs off the main thread; only the Message it produces comes back,
		// through mHandler.
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchReaders());
			}
		}.start();
	}

	private Message searchReaders() {
		Message msg = new Message();
		try {
			RequestDiscussUsers request = new RequestDiscussUsers();
			// A null discuss would throw here; the catch below turns that into the generic
			// exception message.
			request.setDiscussId(discuss.getId());
			ResponseDiscussUsers response = AppHandler.getInstance().getBrowseUsers(request);
			if (response != null) {
				// isDone selects success; otherwise the response is still attached so the handler
				// can show its desc.
				if (response.isDone()) {
					msg.what = WHAT_READERS_RESPONSE_DATA_SECCESS;
				} else {
					msg.what = WHAT_READERS_RESPONSE_CODE_NOT_ZERO;
				}
				msg.obj = response;
			} else {
				msg.what = WHAT_READERS_RESPONSE_NULL;
			}
		} catch (Exception e) {
			// Any exception, including one from the network call, becomes WHAT_READERS_EXCEPTION
			// instead of ending the worker thread with an uncaught error.
			msg.what = WHAT_READERS_EXCEPTION;
		}
		return msg;
	}
}
