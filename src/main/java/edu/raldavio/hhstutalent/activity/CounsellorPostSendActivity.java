/*
 * Lets a counsellor finish a post. It reads the course, the post request and the cover from the
 * Intent, and offers a choice between an important post that needs a document number and a normal
 * post. It shows the course's classes as a checklist, with a select-all row at the top. Class taps
 * reach refreshCheckBtn through the adapter listener; it keeps row 0 in step with the other rows
 * and rebuilds classID and classStr. The header commit button runs checkPost, then createPost
 * fills the request and starts a PostUploader, and the activity finishes with RESULT_OK. One
 * shared popup shows tips; its type is stored as the confirm button's tag and read back by
 * closePage.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.PostSelectClassAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.handler.PostUploader;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.RequestDiscuss;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.CustomRadioGroup;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 辅导员发帖Activity
 */
public class CounsellorPostSendActivity extends ActivityBase {
	/**
	 * Post data taken from the "request" extra; checkPost refuses to send while it is null, and
	 * createPost writes the special flag, document id and classes into it.
	 */
	private RequestDiscuss request;
	private CourseModel course; // 课程内容
	private ImageModel cover; // 封面内容
	private CustomRadioGroup mCrgSelect; // 发帖方式选择组
	private RadioButton mRbImportant; // 重要帖子选择框
	private EditText mEdtDocument; // 公告编号文本框
	private RadioButton mRbNormal; // 普通帖子选择框
	private ProgressDialog mDialog; // 进度框
	private PopupWindow pop; // 弹出框
	private TextView popTip; // 提示内容
	private Button btnCancle; // 取消按钮
	private Button btnSure; // 确定按钮
	private PostSelectClassAdapter mACAdapter; // 辅导员班级列表适配器
	private ListView mAttendInfoView; // 辅导员班级列表视图
	private List<ClassModel> AssistantClasses; // 辅导员班级列表数据
	private RelativeLayout mFooterLayout; // 刷新点击部分
	private TextView mFooterTip; // 列表底部提示内容
	/**
	 * Last position the class adapter reported, kept only when it lies inside the list.
	 */
	private int curPos; // 当前选中的班级位置
	private String classStr; // 班级字符串
	/**
	 * Comma-joined ids of the selected class rows, skipping row 0: selected ids 3 and 7 give
	 * "3,7", and no selection gives "".
	 */
	private String classID; // 班级ID字符串
	private String classesStr; // 课程对应班级
	//******************* 事件监听器 *******************//
	// 单选框组改变事件监听器
	CustomRadioGroup.OnCheckedChangeListener mGroupListener = new CustomRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
			// Choosing important enables the document field and focuses it. Choosing normal hides
			// the keyboard and empties the field, so a stale number is not sent with a normal
			// post.
			if (checkedId == R.id.post_send_rb_important) {
				if (mRbImportant.isChecked()) {
					mEdtDocument.setEnabled(true);
					mEdtDocument.requestFocus();
				}
			} else if (checkedId == R.id.post_send_rb_normal) {
				if (mRbNormal.isChecked()) {
					hideSoftKeyBoard();
					mEdtDocument.getEditableText().clear();
					mEdtDocument.clearFocus();
				}
			}
		}
	};
	// 基本事件监听器
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Taps that Utils.isFastDoubleClick flags are ignored, which keeps a quick double tap
			// on commit from running createPost twice.
			if (!Utils.isFastDoubleClick()) {
				switch (v.getId()) {
					case R.id.common_first_header_tv_do: // 标题栏右侧按钮
						hideSoftKeyBoard();
						// 检查帖子是否正确
						if (checkPost()) {
							// 创建帖子
							createPost();
							// The result is set right after the uploader starts; the page does not
							// wait for the upload to end.
							setResult(RESULT_OK);
							finish();
						}

						break;
					// Tapping the document field switches the post to important; the focus
					// listener does the same when focus arrives another way.
					case R.id.post_send_edt_document: // 公告编号框
						mRbImportant.setChecked(true);
						break;
					case R.id.common_dialog_btn_left: // 弹窗的取消按钮
						closeDialog();
						break;
					case R.id.common_dialog_btn_right: // 弹窗的确定按钮
						// What happens next depends on the popup type stored in btnSure's tag.
						closePage();
						break;
				}
			}
		}
	};
	// 文本框得到或失去焦点时监听器
	View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus matters; losing it changes nothing.
			if (hasFocus) {
				switch (v.getId()) {
					case R.id.post_send_edt_document:
						mRbImportant.setChecked(true);
						break;
				}
			}
		}
	};
	// 触屏监听器
	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 触摸弹窗外部时触发
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				// 关闭弹窗
				closeDialog();
				// The outside touch is consumed after the popup closes.
				return true;
			}
			return false;
		}
	};
	// 按键监听器
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 如果键被按下
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// 选择菜单键或者返回键
				if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	// 班级选择监听器
	PostSelectClassAdapter.OnSelectClassListener mOnSelectClassListener = new PostSelectClassAdapter.OnSelectClassListener() {

		@Override
		public void changeCheck(Object tag, int position, Object extra) {
			// Positions outside the list are dropped before refreshCheckBtn indexes into it.
			if (position >= 0 && position < AssistantClasses.size()) {
				curPos = position;
				refreshCheckBtn(position);
			}
		}
	};

	@Override
	protected void init() {
		// 加载布局
		setContentView(R.layout.activity_counsellor_post_send_layout);
		// setHeader must run before setListView, because it reads the course extra that
		// initListData turns into class rows; with no course the list holds only the select-all
		// row.
		super.init();
		// 加载头部
		setHeader();
		// 加载弹窗
		initPopupDialog();
		// 加载进度框
		initProgressDialog();
		// 加载列表尾
		initFlowView();
		// 加载选择框和输入框
		initView();
		// 加载选择班级列表
		setListView();
	}

	@Override
	protected void onPause() {
		// Closes the popup, the progress dialog and the keyboard so none stays up while the page
		// is paused.
		closeDialog();
		closeProgressDialog();
		hideSoftKeyBoard();
		super.onPause();
	}

	/**
	 * 加载头部内容
	 */
	private void setHeader() {
		// 显示共通头
		mFirstHeader.setVisibility(View.VISIBLE);
		// 显示标题布局
		mFirstTvTitle.setVisibility(View.VISIBLE);
		// 设置标题名
		mFirstTvTitle.setText(R.string.post_send_title_str);
		// 显示返回布局
		mFirstLlytBack.setVisibility(View.VISIBLE);
		// 设置返回键
		mFirstTvBack.setText(""); // 清除文字方便显示后退键不被挡住
		// 显示完成布局
		mFirstTvDo.setVisibility(View.VISIBLE);
		// 设置执行内容
		mFirstTvDo.setText(R.string.common_header_btn_commit_str);
		// 设置点击监听器
		mFirstTvDo.setOnClickListener(mOnClickListener);
		// 获取课程内容
		this.course = (CourseModel) getIntent().getSerializableExtra("course");
		// 获取帖子数据
		request = (RequestDiscuss) getIntent().getSerializableExtra("request");
		// 得到封面内容
		cover = (ImageModel) getIntent().getSerializableExtra("cover");
	}

	/**
	 * 加载选择框和输入框
	 */
	private void initView() {
		// 获取页面控件
		mCrgSelect = (CustomRadioGroup) findViewById(R.id.post_send_crg_select);
		mRbImportant = (RadioButton) findViewById(R.id.post_send_rb_important);
		mEdtDocument = (EditText) findViewById(R.id.post_send_edt_document);
		mRbNormal = (RadioButton) findViewById(R.id.post_send_rb_normal);
		// 设置监听器
		mCrgSelect.setOnCheckedChangeListener(mGroupListener);
		mEdtDocument.setOnClickListener(mOnClickListener);
		mEdtDocument.setOnFocusChangeListener(mOnFocusChangeListener);
		// The page starts in normal-post mode.
		mRbNormal.setChecked(true);
	}

	/**
	 * 加载选择班级列表
	 */
	private void setListView() {
		// 获取班级列表视图
		mAttendInfoView = (ListView) findViewById(R.id.post_send_lv);
		// 加载班级列表数据
		initListData();
		// 初始化班级列表适配器
		mACAdapter = new PostSelectClassAdapter(this, this.AssistantClasses, R.layout.select_class_item_layout);
		// 设置选择班级监听器
		mACAdapter.setOnSelectClassListener(mOnSelectClassListener);
		// 加载班级列表适配器
		mAttendInfoView.setAdapter(mACAdapter);
		// 设置班级（或课程）
		initClassStr();
	}

	/**
	 * 加载弹窗
	 */
	private void initPopupDialog() {
		// 加载布局
		View popupView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		// 获取弹窗控件
		btnCancle = (Button) popupView.findViewById(R.id.common_dialog_btn_left);
		btnSure = (Button) popupView.findViewById(R.id.common_dialog_btn_right);
		popTip = (TextView) popupView.findViewById(R.id.common_dialog_tv_tip);
		// 设置监听器
		btnCancle.setOnClickListener(mOnClickListener);
		btnSure.setOnClickListener(mOnClickListener);
		// 获取全屏PopupWindow
		pop = PopupDialog.getFullPopup(popupView, touchListener, keyListener);
	}

	/**
	 * 显示弹窗
	 * @param type 弹窗类型（仅取消，仅确定，确定取消）
	 * @param tip 提示内容
	 */
	private void openDialogByType(final int type, final String tip) {
		// 判断界面的可用性
		if (getActiveState() && !isFinishing()) {
			// 如果PopupWindow正在显示
			if (pop.isShowing()) {
				// A call made while the popup is showing closes it instead of replacing its
				// content, so a second call works as a toggle.
				pop.dismiss();
			} else {
				// 设置弹窗
				setDialogTypeView(type, tip);
				// 显示弹窗
				pop.showAtLocation((View) findViewById(R.id.post_send_crg_select), Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 设置弹窗样式
	 * @param type 弹窗类型
	 * @param tip 提示内容
	 */
	private void setDialogTypeView(final int type, final String tip) {
		// 通过判断类型，设置不同的弹窗样式
		switch (type) {
			// Type 0 shows only cancel, 1 only confirm, 2 both; any other value leaves the buttons
			// as the last call set them.
			case 0:
				// 仅取消
				popWithCancleBtn(tip);
				break;
			case 1:
				// 仅确定
				popWithSureBtn(tip);
				break;
			case 2:
				// 确定取消
				popWithTwoBtn(tip);
				break;
		}
		// closePage reads this tag back to decide what confirm does.
		btnSure.setTag(type);
	}

	/**
	 * 显示弹窗
	 * @param msg 附带类型与提示内容的信息
	 */
	private void openDialogByMsg(Message msg) {
		// 判断界面的可用性
		if (getActiveState() && !isFinishing()) {
			// 如果PopupWindow正在显示
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				// 设置弹窗
				setDialogMsgView(msg);
				// 显示弹窗
				pop.showAtLocation((View) findViewById(R.id.post_send_crg_select), Gravity.CENTER, 0, 0);
			}
		}
	}

	/**
	 * 设置弹窗
	 * @param msg 附带类型与提示内容的信息
	 */
	private void setDialogMsgView(Message msg) {
		// Type and text come from the message bundle keys tipType and tipStr; a missing tipType
		// reads as 0 (Bundle.getInt default), giving a cancel-only popup.
		int type = msg.getData().getInt("tipType");
		// 通过判断类型，设置不同的弹窗样式
		switch (type) {
			case 0:
				// 仅取消
				popWithCancleBtn(msg.getData().getString("tipStr"));
				break;
			case 1:
				// 仅确定
				popWithSureBtn(msg.getData().getString("tipStr"));
				break;
			case 2:
				// 确定取消
				popWithTwoBtn(msg.getData().getString("tipStr"));
				break;
		}
		btnSure.setTag(type);
	}

	/**
	 * 设置取消弹窗
	 * @param tip 弹窗提示内容
	 */
	private void popWithCancleBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.VISIBLE);
		// A lone button gets the single-button background; the two-button layout uses the left and
		// right selectors.
		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		btnSure.setVisibility(View.GONE);
	}

	/**
	 * 设置确定弹窗
	 * @param tip 弹窗提示内容
	 */
	private void popWithSureBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
	}

	/**
	 * 设置确定取消弹窗
	 * @param tip 弹窗提示内容
	 */
	private void popWithTwoBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
	}

	/**
	 * 关闭弹窗
	 */
	private void closeDialog() {
		// Does nothing when the popup was never built or is already hidden, so onPause and the
		// listeners can call it at any time.
		if (pop != null) {
			if (pop.isShowing())
				pop.dismiss();
		}
	}

	/**
	 * 加载进度框
	 */
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		// The user cannot dismiss the progress dialog with back or an outside touch; only
		// closeProgressDialog closes it.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * 显示进度框
	 * @param last 提示内容
	 */
	private void openProgressDialog(final String last) {
		if (mDialog != null) {
			mDialog.setMessage(last);
			if (!mDialog.isShowing())
				mDialog.show();
		}
	}

	/**
	 * 关闭进度框
	 */
	private void closeProgressDialog() {
		// Skipped while the activity is finishing.
		if (!isFinishing() && mDialog !=null) {
			if (mDialog.isShowing())
				mDialog.cancel();
		}
	}

	/**
	 * 加载列表尾
	 */
	private void initFlowView() {
		// The reload footer starts hidden; setFooterView shows it with a tip and stores an extra
		// id in its tag.
		mFooterLayout = (RelativeLayout) findViewById(R.id.common_reload_rl);
		mFooterLayout.setOnClickListener(mOnClickListener);
		mFooterLayout.setVisibility(View.GONE);
		mFooterTip = (TextView) findViewById(R.id.common_reload_tv);
	}

	/**
	 * 设置列表尾
	 * @param isShow 是否显示
	 * @param Tag 附加ID
	 * @param tip 提示内容
	 */
	private void setFooterView(Boolean isShow, int Tag, String tip) {
		if (isShow) {
			mFooterLayout.setVisibility(View.VISIBLE);
			mFooterLayout.setTag(Tag);
			mFooterTip.setText(tip);
		} else {
			mFooterLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载班级列表数据
	 */
	private void initListData() {
		// Row 0 is a select-all row built here. The course's own ClassModel objects follow from
		// index 1, so toggling a row changes the course's entries. Example: course classes
		// selected [true, false] leave row 0 unchecked; an empty class list leaves it checked.
		AssistantClasses = new ArrayList<>();
		// 初始化个人班级列表复选框数据
		ClassModel assCls = new ClassModel();
		assCls.setName(getResources().getString(R.string.select_class_select_all_class_str));
		// 通过判断当前课程，设置个人班级列表数据
		if (course != null) {
			assCls.setSelect(true);
			for (int i = 0; i < course.getClassList().size(); i++) {
				if (!course.getClassList().get(i).isSelect()) {
					assCls.setSelect(false);
				}
			}
		}
		AssistantClasses.add(assCls);

		if (course != null) {
			for (ClassModel cls:course.getClassList()) {
				AssistantClasses.add(cls);
			}
		}
		// 设置班级（或课程）
		initClassStr();
	}

	/**
	 * 去登陆页面
	 */
	private void gotoLoginPage() {
		// Opens LoginActivity with loginTo set to 0.
		Intent to = new Intent();
		to.putExtra("loginTo", 0);
		to.setClass(this, LoginActivity.class);
		startActivity(to);
	}

	/**
	 * 刷新班级的复选框
	 * @param id 班级index
	 */
	public void refreshCheckBtn(int id) {
		// 新建个人班级列表复选框缓存列表
		List<ClassModel> assCLS = new ArrayList<ClassModel>();
		// 通过判断当前班级列表，来处理是全选还是单独选择班级
		if(id != 0){
			// A class row flips its own flag, then row 0 is recomputed. Example: rows [all,
			// A=true, B=false]; tapping B sets B true, the loop finds A and B both checked at the
			// last index and sets row 0 true.
			if(AssistantClasses.get(id).isSelect()){
				AssistantClasses.get(id).setSelect(false);
			}else{
				AssistantClasses.get(id).setSelect(true);
			}
			// 判断班级复选框数据是否被全选
			for (int i = 1; i < AssistantClasses.size(); i++) {
				if(!AssistantClasses.get(i).isSelect()){
					AssistantClasses.get(0).setSelect(false);
					break;
				}else{
					if(i==AssistantClasses.size()-1)
						AssistantClasses.get(0).setSelect(true);
				}
			}
			for (int i = 0; i < AssistantClasses.size(); i++) {
				assCLS.add(AssistantClasses.get(i));
			}
		}else{
			// 如果被全选 或者 没被选
			if(AssistantClasses.get(0).isSelect()){
				for (int i = 0; i <AssistantClasses.size(); i++) {
					AssistantClasses.get(i).setSelect(false);
					assCLS.add(AssistantClasses.get(i));
				}
			}else{
				for (int i = 0; i < AssistantClasses.size(); i++) {
					AssistantClasses.get(i).setSelect(true);
					assCLS.add(AssistantClasses.get(i));
				}
			}
		}
		// 班级复选框数据缓存回存
		AssistantClasses.clear();
		// The same objects go back in the same order, then the adapter is told to redraw and the
		// class strings are rebuilt.
		AssistantClasses.addAll(assCLS);
		// 刷新适配器数据
		mACAdapter.notifyDataSetChanged();
		// 设置班级（或课程）
		initClassStr();
	}

	/**
	 * 设置班级（或课程）
	 */
	private void initClassStr() {
		// 如果列表不为空 且 总数大于0
		if (AssistantClasses !=null && AssistantClasses.size() > 0) {
			// 如果列表行数不等于1
			if (AssistantClasses.size() != 1) {
				// 获取班级字符串数据
				getClassStr();
			} else {
				// 弹窗提示
				showToast(R.string.common_exception_error_tip);
			}
		}
	}

	/**
	 * 获取班级字符串数据
	 */
	private void getClassStr() {
		// 新建id缓存
		StringBuilder idSB = new StringBuilder();
		// 新建名称缓存
		StringBuilder nameSB = new StringBuilder();
		// 遍历找到被选中的班级
		for (int i=1;i<AssistantClasses.size();i++) {
			// The loop starts at 1 so the select-all row never adds an id or name.
			if (AssistantClasses.get(i).isSelect()) {
				idSB.append(AssistantClasses.get(i).getId());
				idSB.append(',');
				nameSB.append(AssistantClasses.get(i).getName());
				nameSB.append(',');
			}
		}
		// 把缓存内容设置到class字符串
		if (idSB.length()>1) {
			// Drops the trailing comma: "3,7," becomes "3,7".
			classID = idSB.deleteCharAt(idSB.length() - 1).toString();
		} else {
			classID = "";
		}
		if (nameSB.length()>1) {
			classStr = nameSB.deleteCharAt(nameSB.length() - 1).toString();
		} else {
			classStr = "";
		}
	}

	/**
	 * 处理弹窗的确定按钮
	 */
	private void closePage() {
		// 获取弹窗类型
		int type = (int) btnSure.getTag();
		// 仅确定类型时关闭弹窗
		switch (type) {
			case 0:
				break;
			case 1:
				closeDialog();
				break;
			case 2:
				break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	private void hideSoftKeyBoard() {
		// getCurrentFocus can return null when nothing has focus; the exception is caught and
		// printed, so hiding the keyboard is best effort.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception pe) {
			pe.printStackTrace();
		}
	}

	/**
	 * 检查帖子内容的正确性
	 * @return 内容正确时返回true
	 */
	private boolean checkPost() {
		// Checks run in order: request present, network up, document number given for an important
		// post, at least one class row selected. Each failure shows its own message.
		if (request == null) {
			showToast(R.string.post_send_commit_error_str);
			return false;
		}
		if (!checkNetwork()) {
			showToast(R.string.post_send_network_error_str);
			return false;
		}
		if (mRbImportant.isChecked()) {
			if (Utils.isNull(mEdtDocument) || Utils.isBlank(mEdtDocument.getText().toString())) {
				showToast(R.string.post_send_document_empty_str);
				return false;
			}
		}
		// Passes as soon as any row, row 0 included, is selected; if the last row is reached with
		// none selected, a confirm-only popup explains why.
		for (int i = 0; i < AssistantClasses.size(); i++) {
			if (AssistantClasses.get(i).isSelect()) {
				break;
			} else {
				if (i == AssistantClasses.size() - 1) {
					openDialogByType(1, getResources().getString(R.string.select_class_select_no_class_str));
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 发送帖子
	 */
	private void createPost() {
		// init() runs before any setter.
		PostUploader postUploader = new PostUploader();
		postUploader.init();// 上传器初始化

		// 设置封面
		if (cover != null) {
			postUploader.setCover(cover);
		}
		// 设置重要通知
		if (mRbImportant.isChecked()) {
			// 设置上传到重要通知
			postUploader.setCurTabForUpdate(0);
			request.setDocumentId(mEdtDocument.getText().toString());
			request.setIs_special(1);
		} else {
			// 设置上传到普通通知
			postUploader.setCurTabForUpdate(1);
			request.setIs_special(0);
		}
        // Classes are written only when at least one class is selected; otherwise the request
        // keeps the classes it arrived with.
        if(classID != null&&!"".equals(classID)&&classID.length()>0){
            request.setClasses(classID);
        }
		postUploader.setRequest(request);
		// The updater id is the logged-in user's id from AppHandler; the uploader runs once
		// start() is called.
		postUploader.setUpdateId(AppHandler.getInstance().getUserInfo().getId());
		postUploader.setTimes(2);

		// 启动上传器
		postUploader.start();
	}
}
