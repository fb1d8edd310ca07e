/*
 * Shows the examinee list for the exam session given by the "code" extra and, when the "editAble"
 * extra is true, lets the user report the session. Network calls run on plain threads, and each
 * one wraps its result in a Message for mHandler, which updates the list, dialogs and popup on the
 * thread that created the activity. Tapping a row opens the detail screen for a result, and a
 * RESULT_OK reply clears and reloads the list. The report button tallies the examinees' current
 * statuses into a full-screen popup, and its commit button sends the report; success turns editing
 * off and sets RESULT_OK for the caller.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExamineeAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExamineeModel;
import edu.raldavio.hhstutalent.model.ExamineeModel.Examinee;

import java.util.ArrayList;
import java.util.List;

public class ExamineeActivity extends ActivityBase {

	/**
	 * Used for the detail screen, and checked again in onActivityResult to trigger a reload.
	 */
	private final static int JUMP_REQUEST_CODE = 0;
	private ListView mListView;
	private ExamineeAdapter mAdapter;
	private List<Examinee> mDatas = new ArrayList<Examinee>();
	/**
	 * Message codes shared by the worker threads and mHandler; the error and exception codes are
	 * used by both the list load and the report.
	 */
	private final int WHAT_LIST_SUCCESS = 1;
	private final int WHAT_ERROR = 2;
	private final int WHAT_EXCEPTION = 3;
	private final int WHAT_REPROT_SUCCESS = 4;
	private ExamineeModel examineeModel;
	private ProgressDialog mDialog;
	private TextView mReportTv;
	/**
	 * Read from the intent in setHeader, then set to false by mHandler after a report succeeds.
	 */
	private boolean editAble;
	private PopupWindow mPopupWindow;
	private TextView mCancelBtn;
	private TextView mCommitBtn;
	private TextView mWaitTv;
	private TextView mViolationTv;
	private TextView mCheatTv;
	private TextView mMissTv;
	private TextView mArrivedTv;
	/**
	 * Counters shown in the popup; they are recounted on each tap of the report button and zeroed
	 * by closePopWindow.
	 */
	private int arrivedNum = 0;
	private int missNum = 0;
	private int cheatNum = 0;
	private int violationNum = 0;
	private int waitNum = 0;
	private String code;

	public ExamineeActivity() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is emptied before reloading because mHandler appends the fetched rows with
		// addAll; without the clear every row would appear twice.
		if (requestCode == JUMP_REQUEST_CODE && resultCode == RESULT_OK) {
			mDatas.clear();
			mAdapter.notifyDataSetChanged();
			initData();
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_examinee_layout);
		super.init();
		// setHeader must run before initView, since initView reads the editAble value that
		// setHeader takes from the intent.
		setHeader();
		initView();
		initProgressDialog();
		initPopWindow();
		initData();
	}

	private void setHeader() {
		String title = getIntent().getStringExtra("title");
		code = getIntent().getStringExtra("code");

		editAble = getIntent().getBooleanExtra("editAble", false);
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(title);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		if (editAble) {
			mFirstTvDo.setText(R.string.examinee_report_str);
			mFirstTvDo.setVisibility(View.VISIBLE);
			mFirstTvDo.setOnClickListener(mOnClickListener);
		}
	}

	private void initView() {
		mReportTv = (TextView) findViewById(R.id.examinee_report_tips_tv);
		if (editAble) {
			mReportTv.setVisibility(View.GONE);
		}
		mListView = (ListView) findViewById(R.id.examinee_list);
		mAdapter = new ExamineeAdapter(getApplicationContext(), mDatas);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						ExamineeDetailActivity.class);
				// The whole model is passed with the tapped position and list size, not just the
				// tapped examinee.
				intent.putExtra("examinee", examineeModel);
				intent.putExtra("position", position);
				intent.putExtra("size", mDatas.size());
				intent.putExtra("editAble", editAble);
				startActivityForResult(intent, JUMP_REQUEST_CODE);
			}
		});
	}

	private void initPopWindow() {
		mPopupWindow = new PopupWindow(getApplicationContext());
		View view = LayoutInflater.from(this).inflate(
				R.layout.examinee_report_pop_layout, null);
		mArrivedTv = (TextView) view
				.findViewById(R.id.examinee_report_pop_arrived_num_tv);
		mMissTv = (TextView) view
				.findViewById(R.id.examinee_report_pop_miss_num_tv);
		mCheatTv = (TextView) view
				.findViewById(R.id.examinee_report_pop_cheat_num_tv);
		mViolationTv = (TextView) view
				.findViewById(R.id.examinee_report_pop_violation_num_tv);
		mWaitTv = (TextView) view
				.findViewById(R.id.examinee_report_pop_wait_num_tv);
		mCancelBtn = (TextView) view
				.findViewById(R.id.examinee_report_cancel_tv);
		mCommitBtn = (TextView) view
				.findViewById(R.id.examinee_report_pop_commit_tv);
		mCancelBtn.setOnClickListener(mOnClickListener);
		mCommitBtn.setOnClickListener(mOnClickListener);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setContentView(view);
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000000));
		mPopupWindow.setOutsideTouchable(false);
		// A focusable popup takes key events, so the back key can dismiss it without going through
		// closePopWindow.
		mPopupWindow.setFocusable(true);
	}

	private void initData() {
		openProgressDialog(getResources().getString(
				R.string.common_load_progress_tip_str));
		// The list is fetched off the UI thread, and the result is sent to mHandler as a Message.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(getExamineeList());
			}
		}.start();
	}

	OnClickListener mOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.common_first_header_tv_do) {
				// 弹窗可能被返回键关闭而未清零，重新统计前先清零
				missNum = 0;
				cheatNum = 0;
				violationNum = 0;
				waitNum = 0;
				// Rows are counted by status, and codes outside 2 to 5 add nothing. For example,
				// with 10 rows where two have status 2 and one has status 5, missNum is 2, waitNum
				// is 1 and arrivedNum is 10 - 1 - 2 = 7. Cheating and violation rows are not
				// subtracted, so they count as arrived.
				for (int i = 0; i < mDatas.size(); i++) {
					Examinee examinee = mDatas.get(i);
					int statusNum = examinee.getTmpStatusNum();
					switch (statusNum) {
					case 2:
						missNum++;
						break;
					case 3:
						cheatNum++;
						break;
					case 4:
						violationNum++;
						break;
					case 5:
						waitNum++;
						break;
					default:
						break;
					}
				}
				arrivedNum = mDatas.size() - waitNum - missNum;
				mArrivedTv.setText(String.valueOf(arrivedNum));
				mMissTv.setText(String.valueOf(missNum));
				mCheatTv.setText(String.valueOf(cheatNum));
				mViolationTv.setText(String.valueOf(violationNum));
				mWaitTv.setText(String.valueOf(waitNum));
				// The popup is shown only while the activity is not finishing, which avoids
				// attaching a window to a closing activity.
				if (mPopupWindow != null && !isFinishing()) {
					mPopupWindow.showAtLocation(getWindow().getDecorView(),
							Gravity.CENTER, 0, 0);
				}
			} else if (id == R.id.examinee_report_cancel_tv) {
				closePopWindow();
			} else if (id == R.id.examinee_report_pop_commit_tv) {
				openProgressDialog(getResources().getString(
						R.string.common_load_progress_tip_str2));
				// The report is sent off the UI thread; mHandler closes the dialog and popup
				// whatever the outcome.
				new Thread() {
					@Override
					public void run() {
						mHandler.sendMessage(startReport());
					}
				}.start();
			}
		}
	};

	/**
	 * A finished response becomes WHAT_LIST_SUCCESS with the model in obj. An unfinished one
	 * becomes WHAT_ERROR with the model in obj, which mHandler reads as a BaseResponse for its
	 * description. A null response or any exception gives WHAT_EXCEPTION with no obj.
	 */
	private Message getExamineeList() {
		Message msg = new Message();
		try {
			ExamineeModel examinee = AppHandler.getInstance().getExamineeList(
					code);
			if (examinee != null) {
				if (examinee.isDone()) {
					msg.what = WHAT_LIST_SUCCESS;
					msg.obj = examinee;
				} else {
					msg.what = WHAT_ERROR;
					msg.obj = examinee;
				}
			} else {
				msg.what = WHAT_EXCEPTION;
			}
		} catch (Exception e) {
			msg.what = WHAT_EXCEPTION;
			e.printStackTrace();
		}
		return msg;
	}

	/**
	 * Same mapping as getExamineeList, except that success carries no obj.
	 */
	private Message startReport() {
		Message msg = new Message();
		try {
			BaseResponse baseResponse = AppHandler.getInstance()
					.examineeReport(code);
			if (baseResponse != null) {
				if (baseResponse.isDone()) {
					msg.what = WHAT_REPROT_SUCCESS;
				} else {
					msg.what = WHAT_ERROR;
					msg.obj = baseResponse;
				}
			} else {
				msg.what = WHAT_EXCEPTION;
			}
		} catch (Exception e) {
			msg.what = WHAT_EXCEPTION;
			e.printStackTrace();
		}
		return msg;
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(ExamineeActivity.this);
		// The dialog can be dismissed with the back key but not by touching outside it.
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * A single dialog is reused: if it is already showing, only its message changes.
	 */
	private void openProgressDialog(String message) {
		if (mDialog != null) {
			mDialog.setMessage(message);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		if (!isFinishing()) {
			if (mDialog != null) {
				if (mDialog.isShowing()) {
					mDialog.cancel();
				}
			}
		}
	}

	/**
	 * The counters are zeroed only when the popup is actually showing and the activity is not
	 * finishing, so calling this from every mHandler branch does no harm when there is no popup.
	 */
	private void closePopWindow() {
		if (!isFinishing()) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				arrivedNum = 0;
				missNum = 0;
				cheatNum = 0;
				violationNum = 0;
				waitNum = 0;
				mPopupWindow.dismiss();
			}
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case WHAT_LIST_SUCCESS:
				examineeModel = (ExamineeModel) msg.obj;
				// The fetched rows are appended, so the list must be empty before a load starts.
				mDatas.addAll(examineeModel.getData());
				mAdapter.notifyDataSetChanged();
				closeProgressDialog();
				break;
			case WHAT_REPROT_SUCCESS:
				// Editing is turned off, the report button and tips are hidden, and RESULT_OK
				// tells the opener that the session was reported.
				editAble = false;
				closeProgressDialog();
				closePopWindow();
				mFirstTvDo.setVisibility(View.GONE);
				mReportTv.setVisibility(View.GONE);
				setResult(RESULT_OK);
				break;
			case WHAT_ERROR:
				closeProgressDialog();
				closePopWindow();
				// Only WHAT_ERROR messages carry obj here, as a response whose description is
				// shown in a toast.
				BaseResponse baseResponse = (BaseResponse) msg.obj;
				showToastMessage(baseResponse.getDesc());
				break;
			case WHAT_EXCEPTION:
				closeProgressDialog();
				closePopWindow();
				showToast(R.string.common_exception_error_tip);
				break;
			}
		}
	};
}
