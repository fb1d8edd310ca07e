/*
 * Shows a paged list of batch tea detail items for the code and user type passed in the launching
 * intent. Each page is fetched on a background thread through AppHandler. The result comes back as
 * a Message to mHandler, which appends the items or shows a toast and then ends the
 * pull-to-refresh. The page counter is shared: the refresh listener raises it before a request,
 * and the failure branches lower it again.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.BatchPartakeTeaListDetailsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.BatchTeaDetailsModel;

import java.util.ArrayList;
import java.util.List;

public class BatchPartakeTeaListDetailsActivity extends ActivityBase {

	private BatchPartakeTeaListDetailsAdapter mAdapter;

	private PullToRefreshListView mListView;

	private ProgressDialog mDialog;
	
	private int userType;

	private String code;

	private List<BatchTeaDetailsModel.BatchTeaDetails.Content> mDatas = new ArrayList<BatchTeaDetailsModel.BatchTeaDetails.Content>();

	private int page = 0;

	private static final int BATCH_PARTAKE_LIST_SUCCESS = 0;

	private static final int BATCH_PARTAKE_LIST_ERROR = 1;

	private static final int BATCH_PARTAKE_LIST_EXCEPTION = 2;

	@Override
	protected void init() {
		setContentView(R.layout.activity_batch_list_layout);
		super.init();
		setHeader();
		initView();
		initProgressDialog();
		// Runs after setHeader because getList reads code and userType, which setHeader fills from
		// the intent.
		initData(page);
	}
	
	private void setHeader(){
		code = getIntent().getStringExtra("code");
		userType = getIntent().getIntExtra("userType", 0);
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(getIntent().getStringExtra("className"));
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.batch_list);
		// Only pulling past the end is enabled, so a pull always loads the next page and never
		// reloads from the start.
		mListView.setMode(Mode.PULL_FROM_END);
		mAdapter = new BatchPartakeTeaListDetailsAdapter(
				getApplicationContext(), mDatas);
		mListView.setAdapter(mAdapter);
		mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pre-increment, so after the initial page 0 the first pull requests page 1.
				initData(++page);
			}
		});
	}

	private void initData(final int page) {
		openProgressDialog(getResources().getString(
				R.string.common_load_progress_tip_str));
		Thread thread = new Thread() {
			public void run() {
				// The network call runs off the main thread; the Message it returns is handled by
				// mHandler, which was created on the thread that built the activity.
				mHandler.sendMessage(getList(page));
			};
		};
		thread.start();
	}

	private Message getList(int page) {
		Message message = new Message();
		try {
			BatchTeaDetailsModel model = AppHandler.getInstance()
					.getBatchTeaDetailsList(code, page, userType);
			// A null model takes the exception path with no obj set, so that branch never reads
			// msg.obj.
			if (model != null) {
				if (model.isDone()) {
					message.what = BATCH_PARTAKE_LIST_SUCCESS;
					message.obj = model;
				} else {
					message.what = BATCH_PARTAKE_LIST_ERROR;
					message.obj = model;
				}
			} else {
				message.what = BATCH_PARTAKE_LIST_EXCEPTION;
			}
		} catch (Exception e) {
			message.what = BATCH_PARTAKE_LIST_EXCEPTION;
			e.printStackTrace();
		}
		return message;
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Back can dismiss the dialog, but a touch outside it cannot.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String message) {
		if (mDialog != null) {
			mDialog.setMessage(message);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// Skips touching the dialog once the activity is finishing.
		if (!this.isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BATCH_PARTAKE_LIST_SUCCESS:// 检验数据成功
				closeProgressDialog();
				BatchTeaDetailsModel model = (BatchTeaDetailsModel) msg.obj;
				// An empty page only shows a toast and keeps page unchanged, so the next pull asks
				// for the page after it.
				if (model.getData().getContent().size() > 0) {
					mDatas.addAll(model.getData().getContent());
				} else {
					showToast(R.string.common_response_list_data_null_str);
				}
				mAdapter.notifyDataSetChanged();
				mListView.onRefreshComplete();
				break;
			case BATCH_PARTAKE_LIST_ERROR:// 检验数据失败
				closeProgressDialog();
				BaseResponse response = (BaseResponse) msg.obj;
				showToastMessage(response.getDesc());
				// Undoes the increment from onRefresh so a retry asks for the same page: a failed
				// pull from 0 to 1 sets page back to 0, and the next pull requests 1 again.
				page--;
				mListView.onRefreshComplete();
				break;
			case BATCH_PARTAKE_LIST_EXCEPTION:
				closeProgressDialog();
				showToast(R.string.common_exception_error_tip);
				page--;
				mListView.onRefreshComplete();
				break;
			}
		}
	};
}
