/*
 * Last step of sending a discussion post. It reads a RequestDiscuss and an optional cover
 * ImageModel from the intent and lets the user mark the post as coursework or normal. On commit it
 * configures a PostUploader, calls start() and finishes at once with result code 2, without
 * reading any result from the uploader. It also builds one reusable popup whose buttons are set by
 * a type code (0 cancel only, 1 confirm only, 2 both). That type is stored as the confirm button's
 * tag, and closePage reads it back when the confirm button is clicked.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.PostUploader;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CustomRadioGroup;
import edu.raldavio.hhstutalent.view.PopupDialog;

public class TeacherPostSendActivity extends ActivityBase {
	private ProgressDialog mDialog;
	private PopupWindow pop;
	private TextView popTip;
	private Button btnCancle;
	private Button btnSure;

	private RequestDiscuss request;
	private ImageModel cover;
	private CustomRadioGroup mCrgSelect;
	private RadioButton mRbCourseWork;
	private RadioButton mRbNormal;

	CustomRadioGroup.OnCheckedChangeListener mGroupListener = new CustomRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
			if (checkedId == R.id.teacher_post_send_rb_coursework) {
				if (mRbCourseWork.isChecked()) {
				}
			} else if (checkedId == R.id.teacher_post_send_rb_normal) {
				if (mRbNormal.isChecked()) {
				}
			}
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (Utils.isFastDoubleClick()) {
				return;
			}
			int id = v.getId();
			// Commit hides the keyboard and validates first. If checkPost fails, the user stays on
			// this screen with a toast and nothing is sent.
			if (id == R.id.common_first_header_tv_do) {
				hideSoftKeyBoard();
				if (checkPost()) {
					createPost();
					setResult(2);
					finish();
				}
			} else if (id == R.id.common_dialog_btn_left) {
				closeDialog();
			} else if (id == R.id.common_dialog_btn_right) {
				// The right popup button goes through closePage, which dismisses the popup only
				// when it was opened as type 1.
				closePage();
			}
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the popup dismisses it and consumes the event.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}

	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN of back or menu is consumed to dismiss the popup. Other keys and
			// the matching up event return false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}

	};

	/**
	 * The popup, progress dialog and keyboard are all torn down so none of them stay up while the
	 * screen is not visible.
	 */
	@Override
	protected void onPause() {
		closeDialog();
		closeProgressDialog();
		hideSoftKeyBoard();
		super.onPause();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_teacher_post_send_layout);
		super.init();

		setHeader();
		initPopupDialog();
		initProgressDialog();
		initView();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.teacher_post_send_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_commit_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		// request may be null, which checkPost rejects. cover is optional and only passed on when
		// it is present.
		request = (RequestDiscuss) getIntent().getSerializableExtra("request");
		cover = (ImageModel) getIntent().getSerializableExtra("cover");
	}

	private void initView() {
		mCrgSelect = (CustomRadioGroup) findViewById(R.id.teacher_post_send_crg_select);
		mCrgSelect.setOnCheckedChangeListener(mGroupListener);
		mRbCourseWork = (RadioButton) findViewById(R.id.teacher_post_send_rb_coursework);
		mRbNormal = (RadioButton) findViewById(R.id.teacher_post_send_rb_normal);
		// Normal post is the default until the user picks coursework.
		mRbNormal.setChecked(true);
	}

	private void initPopupDialog() {
		View view = this.getLayoutInflater().inflate(
				R.layout.common_dialog_layout, null);
		btnCancle = (Button) view
				.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mOnClickListener);
		btnSure = (Button) view
				.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mOnClickListener);
		popTip = (TextView) view
				.findViewById(R.id.common_dialog_tv_tip);
		// The popup is built once here and reused by both openDialogByType and openDialogByMsg.
		pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
	}

	private void openDialogByType(int type, String tipStr) {
		// Skips showing when getActiveState() is false or the activity is finishing.
		if (!getActiveState() || this.isFinishing()) {
			return;
		}
		// Acts as a toggle: if a popup is already up, this call only dismisses it and does not
		// show the new text.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogTypeView(type, tipStr);
			pop.showAtLocation((View) findViewById(R.id.teacher_post_send_crg_select), 
					Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogTypeView(int type, String tipStr) {
		switch (type) {
		case 0:
			popWithCancleBtn(tipStr);
			break;
		case 1:
			popWithSureBtn(tipStr);
			break;
		case 2:
			popWithTwoBtn(tipStr);
			break;
		default:
			break;
		}
		// The tag records which layout is shown so closePage can check it. An unknown type leaves
		// the views unchanged but is still stored as the tag.
		btnSure.setTag(type);
	}

	private void openDialogByMsg(Message msg) {
		if (!getActiveState() || this.isFinishing()) {
			return;
		}
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogMsgView(msg);
			pop.showAtLocation((View) findViewById(R.id.teacher_post_send_crg_select), 
					Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogMsgView(Message msg) {
		// Same as setDialogTypeView, but the type and text come from the Message's Bundle. A
		// missing "tipType" reads as 0, which gives the cancel-only layout.
		int type = msg.getData().getInt("tipType");
		switch (type) {
		case 0:
			popWithCancleBtn(msg.getData().getString("tipStr"));
			break;
		case 1:
			popWithSureBtn(msg.getData().getString("tipStr"));
			break;
		case 2:
			popWithTwoBtn(msg.getData().getString("tipStr"));
			break;
		default:
			break;
		}
		btnSure.setTag(type);
	}

	/**
	 * A single visible button uses the single-button background. popWithTwoBtn instead gives the
	 * two buttons left and right backgrounds.
	 */
	private void popWithCancleBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.dialog_button_single_background_selector));
		btnSure.setVisibility(View.GONE);
	}

	private void popWithSureBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
	}

	private void popWithTwoBtn(String tipStr) {
		popTip.setText(tipStr);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle
				.setBackgroundDrawable(getResources()
						.getDrawable(
								R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_right_background_selector));
	}

	private void closeDialog() {
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// Unlike the popup, this dialog cannot be dismissed by the back key or by touching outside
		// it.
		mDialog.setCancelable(false);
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
		if (!isFinishing()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}

	private void gotoLoginPage() {
		Intent intent = new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	private void closePage() {
		// Unboxing the tag assumes a setDialog*View call has already run. The confirm button is
		// visible only after one of them has.
		if ((Integer) btnSure.getTag() == 1) {
			closeDialog();
		}
	}

	private void hideSoftKeyBoard() {
		// getCurrentFocus() returns null when no view has focus. The catch absorbs the resulting
		// exception so commit and onPause still continue.
		try {
			InputMethodManager imm = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A missing request is checked before connectivity, so each case shows its own toast.
	 */
	private boolean checkPost() {
		if (request == null) {
			showToast(R.string.post_send_commit_error_str);
			return false;
		}
		if (!checkNetwork()) {
			showToast(R.string.post_send_network_error_str);
			return false;
		}
		return true;
	}

	/**
	 * uploader.init() runs before any setter. Example: coursework sets is_special 1, tab 0 and a
	 * custom success tip, while normal sets is_special 0 and tab 1 and keeps the default tip. The
	 * update id is the current user's id.
	 */
	private void createPost() {
		PostUploader uploader = new PostUploader();
		uploader.init();
		if (cover != null) {
			uploader.setCover(cover);
		}
		if (mRbCourseWork.isChecked()) {
			request.setIs_special(1);
			uploader.setCurTabForUpdate(0);
			uploader.setSuccessResultTip(getResources().getString(
					R.string.course_discuss_post_coursework_success_tip));
		} else {
			request.setIs_special(0);
			uploader.setCurTabForUpdate(1);
		}
		uploader.setRequest(request);
		uploader.setUpdateId(AppHandler.getInstance().getUserInfo().getId());
		uploader.setTimes(2);
		uploader.start();
	}

}
