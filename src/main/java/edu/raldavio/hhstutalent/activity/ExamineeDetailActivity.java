/*
 * Shows one examinee at a time from a list passed in the Intent, with previous and next arrows to
 * move through it, a tap on the photo to enlarge it, and a picker to mark the examinee. The Intent
 * extras are read in setHeader, initView fills the views from them, and initData builds the
 * picker. A mark is sent through AppHandler on a worker thread. The result comes back as a Message
 * to mHandler, which updates the label and the entry's temporary status in the shared model.
 * Leaving with the header back button, or with the back key after a change, returns RESULT_OK.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExamineeModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExamineeDetailActivity extends ActivityBase {

	private ExamineeModel examineeModel;//学生列表数据
	private int position; // 当前考生位置
	/**
	 * Index of the examinee on screen. It starts equal to position and is reassigned from it on
	 * every step, so the two always hold the same value. launchSign reads it on the worker thread.
	 */
	private int currentPosition = 0; // 点击上一个、下一个位置变化
	/**
	 * Only used to hide the next arrow when index size - 1 is shown; it comes from the Intent and
	 * is not checked against the model's list.
	 */
	private int size; // 列表大小,用于界面控制
	
	private ImageView mImg;//头像
	private TextView mSeatNumTv; //座位号
	private TextView mNameTv;//姓名
	private ImageView mSexImg;//性别
	private TextView mStuIdTv; //学号
	private TextView mDepartMentTv;//学院
	private TextView mMajorTv;//专业
	private TextView mClassTv;//班级
	private TextView mSignTv;//标记
	private ImageView mPreviousBtn;//上一个
	private ImageView mNextBtn;//下一个
	
	private RelativeLayout mBigImgRlyt;  // 大图
	private ImageView mBigImg;
	
	private ProgressDialog mDialog;

	/**
	 * Message codes that launchSign puts in Message.what and mHandler switches on.
	 */
	private final int WHAT_SIGN_SUCCESS = 1;
	private final int WHAT_SIGN_ERROR = 2;
	private final int WHAT_SIGN_EXCEPTION = 3;
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_examinee_detail_layout);
		super.init();
		// setHeader has to run before initView, because initView reads examineeModel, position and
		// size, which only setHeader assigns.
		setHeader();
		initView();
		initProgressDialog();
		initData();
	}
	
	private void setHeader() {
		examineeModel = (ExamineeModel) getIntent().getSerializableExtra("examinee");
		position = getIntent().getIntExtra("position", 0);
		currentPosition = position;
		size = getIntent().getIntExtra("size", 0);
		// Gates the marking picker in onClick; without the extra it is false and tapping the label
		// only shows a toast.
		editAble = getIntent().getBooleanExtra("editAble", false);
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText("");
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstLlytBack.setOnClickListener(mOnClickListener);
	}

	private void initView() {
		mImg = (ImageView) findViewById(R.id.examinee_detail_img_iv);
		mSeatNumTv = (TextView) findViewById(R.id.examinee_detail_seat_number_tv);
		mNameTv = (TextView) findViewById(R.id.examinee_detail_name_tv);
		mSexImg = (ImageView) findViewById(R.id.examinee_detail_sex_iv);
		mStuIdTv = (TextView) findViewById(R.id.examinee_detail_stuid_tv);
		mDepartMentTv = (TextView) findViewById(R.id.examinee_detail_department_tv);
		mMajorTv = (TextView) findViewById(R.id.examinee_detail_major_tv);
		mClassTv = (TextView) findViewById(R.id.examinee_detail_class_tv);
		mSignTv = (TextView) findViewById(R.id.examinee_detail_sign_tv);
		mPreviousBtn = (ImageView) findViewById(R.id.examinee_detail_previous_btn);
		mNextBtn = (ImageView) findViewById(R.id.examinee_detail_next_btn);
		mBigImgRlyt = (RelativeLayout) findViewById(R.id.examinee_detail_big_img_rlyt);
		mBigImg = (ImageView) findViewById(R.id.examinee_detail_big_img_iv);
		mSignTv.setOnClickListener(mOnClickListener);
		mPreviousBtn.setOnClickListener(mOnClickListener);
		mNextBtn.setOnClickListener(mOnClickListener);
		mImg.setOnClickListener(mOnClickListener);
		mBigImgRlyt.setOnClickListener(mOnClickListener);
		// The photo takes a third of the window width, at 1.3 times that as its height. For a 1080
		// px window, w is 360, so the photo is 360x468 and the enlarged image is 1080x1404.
		final int w = Utils.getWindowWidth(this) / 3;
		ViewGroup.LayoutParams params = mImg.getLayoutParams();
		params.width = w;
		params.height = (int) (w * 1.3);
		mImg.setLayoutParams(params);
		ViewGroup.LayoutParams p = mBigImg.getLayoutParams();
		p.width = w * 3;
		p.height = (int) (3 * w * 1.3);
		mBigImg.setLayoutParams(p);
		// Oval fill drawn behind the seat number.
		GradientDrawable drawable=new GradientDrawable();
		drawable.setShape(GradientDrawable.OVAL);
		drawable.setColor(Color.parseColor("#fff3f1f1"));
		mSeatNumTv.setBackground(drawable);
		// The model may be null when the extra is missing; then the views stay empty, and the
		// click handlers check for null too.
		if (examineeModel != null)
			setExamineeData(examineeModel.getData().get(position));
		// Arrows at the list's ends are hidden. With size 1, position 0 hides both of them.
		if (position == 0) {
			mPreviousBtn.setVisibility(View.GONE);
		}
		if (position == size - 1) {
			mNextBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills every detail view from one entry and puts the name in the header title.
	 */
	private void setExamineeData(ExamineeModel.Examinee examinee) {
		mFirstTvTitle.setText(examinee.getName());
		Glide.with(getApplicationContext()).load(examinee.getAvgImg()).into(mImg);
		mSeatNumTv.setText(examinee.getSeatNumber());
		mNameTv.setText(examinee.getName());
		// The sex icon is only set for the two matched values; any other value leaves whatever
		// icon was shown before.
		switch (examinee.getSex()) {
		case "男":
			mSexImg.setImageResource(R.drawable.examinee_detail_boy_icon);
			break;
		case "女":
			mSexImg.setImageResource(R.drawable.examinee_detail_girl_icon);
			break;


		}
		mStuIdTv.setText(examinee.getSchoolIdcode());
		mDepartMentTv.setText(examinee.getDepartment());
		mMajorTv.setText(examinee.getMajorname());
		mClassTv.setText(examinee.getClassname());
		// When exam_state is 1 the server status is shown; otherwise tmpStatus is shown, which
		// mHandler writes after a successful mark.
		if(examinee.getExam_state()==1)
		mSignTv.setText(examinee.getStatus());
		else
	    mSignTv.setText(examinee.getTmpStatus());	
	}

	private List<String> signDatas;
	
	private void initData() {
		// The order of this list matters, because the picker returns an index into it and
		// launchSign maps each label to a code by name.
		signDatas = new ArrayList<>();
		signDatas.add("正常");
		signDatas.add("缺考");
		signDatas.add("作弊");
		signDatas.add("违纪");
		mSignPickView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3, View v) {
				// The dialog opens on the UI thread before the worker starts, and each outcome in
				// mHandler closes it.
				openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str2));
				startSign(signDatas.get(options1));				
			}
		}).setTitleText("标记").setContentTextSize(20).setSubmitColor(Color.parseColor("#0077DD"))
				.setCancelColor(Color.DKGRAY).setTextColorCenter(Color.parseColor("#0077DD"))

				.build();
		mSignPickView.setPicker(signDatas);
	}

	/**
	 * Set only after a successful mark; it decides whether the back key returns RESULT_OK.
	 */
	private boolean isChanged = false;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With a change, the back key sets RESULT_OK and finishes; the key still goes on to the
		// default handling afterwards.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && isChanged) {
			Intent intent = new Intent();
			setResult(RESULT_OK, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs the network call off the UI thread and hands the finished Message to mHandler.
	 */
	private void startSign(final String signStr) {
		new Thread() {
			public void run() {
				mHandler.sendMessage(launchSign(signStr));
			}
		}.start();
	}

	/**
	 * Maps the chosen label to a code by its place in signDatas: 正常 gives 1 and 违纪 gives 4. A
	 * label that matches none of them leaves 0. The result is a Message: SUCCESS with the label in
	 * obj, ERROR with the response in obj, or EXCEPTION for a null response or a thrown exception.
	 */
	private Message launchSign(String sign) {
		Message message = new Message();
		int s = 0;
		switch (sign) {
		case "正常":
			s = 1;
			break;
		case "缺考":
			s = 2;
			break;
		case "作弊":
			s = 3;
			break;
		case "违纪":
			s = 4;
			break;
		}
		try {
			// The index is stored in arg1 so mHandler updates the examinee that was marked, even
			// if the user moves on before the reply arrives.
			final int index = currentPosition;
			message.arg1 = index;
			BaseResponse bResponse = AppHandler.getInstance().examineeSign(
					examineeModel.getData().get(index).getEsiCode(),
					examineeModel.getData().get(index).getUsername(), s);
			if (bResponse != null) {
				if (bResponse.isDone()) {
					message.what = WHAT_SIGN_SUCCESS;
					message.obj = sign;
				} else {
					message.what = WHAT_SIGN_ERROR;
					message.obj = bResponse;
				}
			} else
				message.what = WHAT_SIGN_EXCEPTION;
		} catch (Exception e) {
			message.what = WHAT_SIGN_EXCEPTION;
			e.printStackTrace();
		}
		return message;
	}

	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	private void openProgressDialog(String mess) {
		// One dialog is reused; only its text changes.
		if (mDialog != null) {
			mDialog.setMessage(mess);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	private void closeProgressDialog() {
		// Cancelling a dialog while the activity is finishing is skipped.
		if (isFinishing()) {
			return;
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	/**
	 * 是否可以编辑
	 */
	private boolean editAble;
	/**
	 * popwindow 选择器
	 */
	private OptionsPickerView<String> mSignPickView;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.examinee_detail_sign_tv:// 标记
				// The picker opens only when it exists, is not already showing, editing is
				// allowed, and the label is not 缓考; each other case shows the same toast.
				if (mSignPickView != null && !mSignPickView.isShowing()&&editAble)
					if("缓考".equals(mSignTv.getText().toString()))
						showToast(R.string.examinee_details_editable_str);
					else 
						mSignPickView.show();
				else
					showToast(R.string.examinee_details_editable_str);
				break;
			case R.id.examinee_detail_previous_btn:// 前一个
				if (examineeModel != null) {
					changeToPre();
					// The label is cleared before setExamineeData fills it again.
					mSignTv.setText("");
					ExamineeModel.Examinee examinee = examineeModel.getData().get(currentPosition);
					setExamineeData(examinee);
				}
				break;
			case R.id.examinee_detail_next_btn:// 后一个
				if (examineeModel != null) {
					changeToNext();
					mSignTv.setText("");
					ExamineeModel.Examinee examinee = examineeModel.getData().get(currentPosition);
					setExamineeData(examinee);
				}
				break;
			case R.id.examinee_detail_img_iv:// 大图
				if (examineeModel != null) {
					mBigImgRlyt.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext())
							.load(examineeModel.getData().get(currentPosition).getAvgImg()).centerCrop()
							.into(mBigImg);
				}
				break;
			case R.id.examinee_detail_big_img_rlyt: // 大图消失
				mBigImgRlyt.setVisibility(View.GONE);
				break;

			// The header back button always returns RESULT_OK, whether or not isChanged is set.
			case R.id.common_first_header_llyt_back:// 返回
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				break;
			}
		}
	};

	/**
	 * Moves both indices back by one. Reaching 0 hides the previous arrow; the next arrow is shown
	 * either way. For example, position 1 becomes 0 and hides previous.
	 */
	private void changeToPre() {
		currentPosition = --position;
		if (currentPosition == 0) {
			mPreviousBtn.setVisibility(View.GONE);
			mNextBtn.setVisibility(View.VISIBLE);
		} else {
			mNextBtn.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Moves both indices forward by one. Reaching size - 1 hides the next arrow; the previous
	 * arrow is shown either way.
	 */
	private void changeToNext() {
		currentPosition = ++position;
		if (currentPosition == size - 1) {
			mNextBtn.setVisibility(View.GONE);
			mPreviousBtn.setVisibility(View.VISIBLE);
		} else {
			mPreviousBtn.setVisibility(View.VISIBLE);
		}
	}
	
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_SIGN_SUCCESS:
				isChanged = true;
				closeProgressDialog();
				String signResult = (String) msg.obj;
				// The visible label is changed only if the user is still on the marked examinee.
				// The model entry is updated either way, so returning to it later shows the mark
				// through tmpStatus.
				if (msg.arg1 == currentPosition)
					mSignTv.setText(signResult);
				examineeModel.getData().get(msg.arg1).setTmpStatus(signResult);
				break;

			case WHAT_SIGN_ERROR:
				closeProgressDialog();
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;

			case WHAT_SIGN_EXCEPTION:
				closeProgressDialog();
				showToast(R.string.common_exception_error_tip);
				break;
			}
		}
	};

	
}
