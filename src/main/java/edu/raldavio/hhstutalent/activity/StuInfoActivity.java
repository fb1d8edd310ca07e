/*
 * Shows one student's record in a two-page ViewPager, a personal page and a family page, and lets
 * the user edit and submit the personal remark. Loading and remark updates each run on a new
 * background thread that calls AppHandler and turns the outcome into a Message with a what code.
 * mHandler receives that message on the main thread, updates the views and closes the progress
 * dialog. The edit button's tag drives the remark mode (1 read-only, 2 editing), and the confirm
 * button's tag in the shared popup picks what confirming does (1 finish, 2 restore the remark).
 * beforEditStr holds the last remark known to the server and is what a cancelled or failed edit
 * falls back to.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Selection;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestStuInfo;
import edu.raldavio.hhstutalent.model.TRequestStuInfoUpdate;
import edu.raldavio.hhstutalent.model.TResponseStuInfoBean;
import edu.raldavio.hhstutalent.model.TResponseStuInfoData;
import edu.raldavio.hhstutalent.model.TResponseStuInfoUpdateBean;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.view.CircleImageView;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * description:<p>
 * 1、个人基本信息查询功能；<p>
 * 2、家庭信息查询功能；<p>
 */
public class StuInfoActivity extends ActivityBase {

	private ViewPager mTabPager;										// 视图切换	
	/**
	 * One header per child of the tab header layout; each header's tag is its index in this array,
	 * which is also its ViewPager page index.
	 */
	private LinearLayout[] tabHeaders;									// tab工具条
	
	private TextView mTvPersonal;										// 个人基础信息tv
	private LinearLayout mLlytPersonal;									// 个人基础信息llyt
	private TextView mTvFamily;											// 家庭信息tv
	private LinearLayout mLlytFamily;									// 家庭信息llyt
	
	private CircleImageView pCiv;										// 个人头像图标
	private TextView pNumber;											// 个人学号
	private TextView pName;												// 个人姓名
	private TextView pSex;												// 个人性别
	private TextView pBirthday;											// 个人出生日期
	private RelativeLayout pMobilRl;									// 个人移动电话llyt
	private TextView pMobile;											// 个人移动电话tv
	private TextView pNation;											// 个人民族
	private TextView pOrigin;											// 个人生源地
	private TextView pPolitics;											// 个人政治面貌
	private TextView pDormitory;										// 个人住宿地址
	private TextView pDuty;												// 个人职位
	private TextView pRemark;											// 个人备注
	/**
	 * Shown in place of pRemark when a remark exists; it stays read-only until enableRemarkView
	 * runs.
	 */
	private EditText pEdit;												// 备注编辑控件
	
	private CircleImageView fCir;										// 家庭头像图标
	private TextView fNumber;											// 家庭学号
	private TextView fName;												// 家庭姓名
	private TextView fPName;											// 家庭成员姓名
	private TextView fRelation;											// 家庭成员关系
	private RelativeLayout fMobileRl;									// 家庭成员移动电话llyt
	private TextView fMobile;											// 家庭成员移动电话
	private TextView fUnit;												// 家庭成员工作单位
	private TextView fDuty;												// 家庭成员职位
	private TextView fAddress;											// 家庭地址
	private TextView fPostcode;											// 家庭邮政编码
	private TextView fEconomy;											// 家庭经济来源
	
	/**
	 * Shared confirm popup; popSure's tag picks the confirm action, see showDiffDilag.
	 */
	private PopupWindow pop;											// 弹出框
	private TextView popTip;											// 弹出框提示
	private Button popSure;												// 弹出框确定
	private Button popCancel;											// 弹出框取消
	
	/**
	 * Non-cancellable; shown while a request runs and closed by mHandler after every message.
	 */
	private ProgressDialog mDialog;										// 进度圈
	
    /**
     * Codes 6 to 10 report the outcome of the info query built by searchStuInfo.
     */
    private final int WHAT_STUINFO_RESPONSE_DATA_SECCESS = 6;           // 获取数据成功
    private final int WHAT_STUINFO_RESPONSE_DATA_NULL = 7;              // 拉取的数据为空
    private final int WHAT_STUINFO_RESPONSE_CODE_NOT_ZERO = 8;          // 服务器返回请求错误 
    private final int WHAT_STUINFO_RESPONSE_NULL = 9;                   // 服务器返回数据为null
    private final int WHAT_STUINFO_EXCEPTION = 10; 						// 请求异常
    
    /**
     * Set from each successful query message; disenableRemarkView does nothing while it is null.
     */
    private TResponseStuInfoData stuInfoData = null;					// 当前页面展示信息
    
    /**
     * Codes 16 to 20 report the outcome of the remark update built by searchStuInfoUpdate.
     */
    private final int WHAT_UPDATE_RESPONSE_DATA_SECCESS = 16;           // 获取数据成功
    private final int WHAT_UPDATE_RESPONSE_DATA_NULL = 17;              // 拉取的数据为空
    private final int WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO = 18;          // 服务器返回请求错误 
    private final int WHAT_UPDATE_RESPONSE_NULL = 19;                   // 服务器返回数据为null
    private final int WHAT_UPDATE_EXCEPTION = 20; 						// 请求异常
	
	/**
	 * Starts at 1 so that the setCurPoint(0) call in init differs from it and selects and styles
	 * the personal tab; starting at 0 would make that first call return early.
	 */
	private int curTabIndex = 1;										// 当前tab页
	/**
	 * Baseline remark from the server, never null: a null remark is stored as empty.
	 */
	private String beforEditStr = "";									// 备注更新前数据
	/**
	 * Trimmed editor text from the last commit; becomes the baseline once the server accepts it.
	 */
	private String afterEditStr = "";									// 备注更新后数据
	
    int btnTag = 0; 													// 更新按钮状态标签'编辑；完成'
    private String studentcode = null;									// 学号
    private Button editBtn;												// 编辑按钮
    
	/**
	 * Sent by mUpdateListener.onUpdate; mHandler has no case for 21, so such a message only closes
	 * the progress dialog.
	 */
	private final int WHAT_UPDATE = 21;
	
	/**
	 * Has the value 9, the same as WHAT_STUINFO_RESPONSE_NULL, so mHandler treats a message with
	 * this code as an empty query response and shows the load-error toast.
	 */
	private final int WHAT_STUDENT_DELETE_POST = 9;
	
	private Boolean isReload = false;									// 标记是否刷新界面								
	
    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so the next resume reloads only if the flag is set again.
        if (isReload) {
            isReload = false;
            firstLoad();
        }
        return;
    }
    
    @Override
    protected void onPause() {
    	// Closes the keyboard, the progress dialog and the popup before handing on to super.
    	hideSoftKeyBoard();
    	closeProgressDialog();
    	closeDialog();
        super.onPause();
        return;
    }
    
    @Override    
    public boolean onKeyDown(int keyCode, KeyEvent event) {     
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	// Tag 2 means the remark is being edited; popSure's tag is set to 1 so confirming the
        	// popup finishes the activity. The key event is still passed on to super.onKeyDown
        	// afterwards.
        	if (2 == (Integer)editBtn.getTag()) {
        		String title = getResources().getString(R.string.stu_info_edit_state_exit_tip_str);
        		popSure.setTag(1);
            	openDialog(title);
        	}
        }
        return super.onKeyDown(keyCode, event);    
    } 

	
	@Override
	protected void onDestroy() {
		// Undoes the addListener call in init so AppHandler stops calling this activity's
		// listener.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}
	
    @Override
    protected void refreshView() {
        // Passes code 22, the code mUpdateListener responds to in onUpdate and onNotify.
        AppHandler.getInstance().enableUpdate(null, 22);
    }

	
	@Override
	protected void init() {
		// The layout must be set first, because the finders in the setup methods below look up
		// views in it.
		setContentView(R.layout.activity_stu_info_layout);
		super.init();
		// Student number from the launching intent; used for both the query and the remark update.
		studentcode = getIntent().getStringExtra("username");
		setHeader();
		setTabView();
		setListView();
		initPopupDialog();
		initProgressDialog();
		// Needs tabHeaders, mTabPager and the header views created by the two calls above; with
		// curTabIndex at 1 this selects and styles the personal tab.
		setCurPoint(0);
		// Registered before the first load; removed again in onDestroy.
		AppHandler.getInstance().addListener(mUpdateListener);
		firstLoad();
	}

	// 返回、标题栏
	private void setHeader() {
		// Uses the header views inherited from ActivityBase; the back label is left empty and only
		// the title gets text.
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(getResources().getString(
				R.string.stu_info_tab_activity_title_str));
	}
	// 视图切换
	private void setTabView() {
		mTabPager = (ViewPager) findViewById(R.id.stu_info_view_pager);
		LinearLayout mLlytHeader = (LinearLayout) findViewById(R.id.stu_info_tab_header_llyt_layout);
		int count = mLlytHeader.getChildCount();
		tabHeaders = new LinearLayout[count];
		// Each header is enabled and tagged with its index so mTabClickListener can pass the index
		// to setCurPoint, which later disables the selected header.
		for(int i = 0 ; i < count ; i ++){
			tabHeaders[i] = (LinearLayout) mLlytHeader.getChildAt(i);
			tabHeaders[i].setEnabled(true);
			tabHeaders[i].setOnClickListener(mTabClickListener);
			tabHeaders[i].setTag(i);
		}
		mTvPersonal = (TextView) findViewById(R.id.stu_info_tab_header_tv_personal);
		mLlytPersonal = (LinearLayout) findViewById(R.id.stu_info_tab_header_llyt_personal);
		mTvFamily = (TextView) findViewById(R.id.stu_info_tab_header_tv_family);
		mLlytFamily = (LinearLayout) findViewById(R.id.stu_info_tab_header_llyt_family);
	}
	// 展示列表
	private void setListView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View personal = inflater.inflate(R.layout.stu_info_personal_layout, null, false);
		pCiv = (CircleImageView) personal.findViewById(R.id.stu_info_personal_civ_view);
		pNumber = (TextView) personal.findViewById(R.id.stu_info_personal_number_tv);
		pName = (TextView) personal.findViewById(R.id.stu_info_personal_name_tv);
		pSex = (TextView) personal.findViewById(R.id.stu_info_personal_sex_tv);
		pBirthday = (TextView) personal.findViewById(R.id.stu_info_personal_birthday_tv);
		pMobilRl = (RelativeLayout) personal.findViewById(R.id.stu_info_personal_mobile_rl);
		pMobilRl.setOnClickListener(mOnClickListener);
		pMobile = (TextView) personal.findViewById(R.id.stu_info_personal_mobile_tv);
		pNation = (TextView) personal.findViewById(R.id.stu_info_personal_nation_tv);
		pOrigin = (TextView) personal.findViewById(R.id.stu_info_personal_origin_tv);
		pPolitics = (TextView) personal.findViewById(R.id.stu_info_personal_politics_tv);
		pDormitory = (TextView) personal.findViewById(R.id.stu_info_personal_dormitory_tv);
		pDuty = (TextView) personal.findViewById(R.id.stu_info_personal_duty_tv);
		pRemark = (TextView) personal.findViewById(R.id.stu_info_personal_remark_tv);
		pEdit = (EditText) personal.findViewById(R.id.stu_info_personal_edit_remark_tv);
		// The remark editor starts read-only: not focusable, disabled and without long-press;
		// enableRemarkView turns these on.
		pEdit.setFocusable(false);
		pEdit.setEnabled(false);
		pEdit.setLongClickable(false);
		pEdit.setTag(1);
		// Keeps the keyboard from switching to the full-screen extract editor, so the page stays
		// visible while typing.
		pEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);  
		View family = inflater.inflate(R.layout.stu_info_family_layout, null, false);
		fCir = (CircleImageView) family.findViewById(R.id.stu_info_family_civ_view);
		fNumber = (TextView) family.findViewById(R.id.stu_info_family_number_tv);
		fName = (TextView) family.findViewById(R.id.stu_info_family_name_tv);
		fPName = (TextView) family.findViewById(R.id.stu_info_family_pname_tv);
		fRelation = (TextView) family.findViewById(R.id.stu_info_family_relation_tv);
		fMobileRl = (RelativeLayout) family.findViewById(R.id.stu_info_family_pmobile_rl);
		fMobileRl.setOnClickListener(mOnClickListener);
		fMobile = (TextView) family.findViewById(R.id.stu_info_family_pmobile_tv);
		fUnit = (TextView) family.findViewById(R.id.stu_info_family_unit_tv);
		fDuty = (TextView) family.findViewById(R.id.stu_info_family_pduty_tv);
		fAddress = (TextView) family.findViewById(R.id.stu_info_family_address_tv);
		fPostcode = (TextView) family.findViewById(R.id.stu_info_family_postcode_tv);
		fEconomy = (TextView) family.findViewById(R.id.stu_info_family_economy_tv);
		// Fixed list of the two pages; the list index is the page index and matches the header
		// tag.
		final List<View> views = new ArrayList<View>();
		views.add(personal); // tabIndex= 0
		views.add(family); // tabIndex= 1
		PagerAdapter mAdapter = new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}
			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the matching test.
				return view == object;
			}
			// Pages are removed and re-added as the pager needs them; the same two view objects
			// are reused, so the field references set above stay valid.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView(views.get(position));
			}
			@Override
			public Object instantiateItem(View container, int position) {
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}
		};
		mTabPager.setAdapter(mAdapter);
		// Swipes also reach setCurPoint, through onPageSelected.
		mTabPager.setOnPageChangeListener(mOnPageChangeListener);
		editBtn = (Button) findViewById(R.id.stu_info_button_edit);
		// Tag 1 is read-only mode; btnActionToTag reads this tag on each click.
		editBtn.setTag(1);
		editBtn.setOnClickListener(mOnClickListener);
	}

	private void setCurPoint(int tabIndex) {// tabIndex
		// A negative index is ignored.
		if (tabIndex < 0) {
			return;
		}
		// Only a change of tab does anything. curTabIndex is updated before setCurrentItem, so an
		// onPageSelected callback for the same index returns here without looping. Example: on tab
		// 1, setCurPoint(0) enables header 1, disables header 0, styles the personal tab, then
		// moves the pager to page 0.
		if (curTabIndex != tabIndex) {
			tabHeaders[curTabIndex].setEnabled(true);
			tabHeaders[tabIndex].setEnabled(false);
			curTabIndex = tabIndex;
			switch (tabIndex) {
			case 0:
				setPersonalTab();
				break;
			case 1:
				setFamilyTab();
				break;
			}
			mTabPager.setCurrentItem(tabIndex);
		}
	}
	// 设置tab0
	private void setPersonalTab() {
		// The selected tab gets the normal font color and the selected background; the other tab
		// goes gray on the app background.
		mTvPersonal.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytPersonal.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
		mTvFamily.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytFamily.setBackgroundColor(getResources().getColor(R.color.app_background_color));
	}
	// 设置tab1
	private void setFamilyTab() {
		mTvPersonal.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytPersonal.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mTvFamily.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytFamily.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
	}

	// 初始化弹出框
	private void initPopupDialog() {
		// Built once; openDialog only changes the tip text and button looks afterwards.
		View mView = getLayoutInflater().inflate(R.layout.common_dialog_layout,
				null);
		popCancel = (Button) mView.findViewById(R.id.common_dialog_btn_left);
		popCancel.setOnClickListener(mOnClickListener);
		popSure = (Button) mView.findViewById(R.id.common_dialog_btn_right);
		// Default action is 1, finishing the activity; commitRemark switches it to 2 before
		// opening.
		popSure.setTag(1);
		popSure.setOnClickListener(mOnClickListener);
		popTip = (TextView) mView.findViewById(R.id.common_dialog_tv_tip);
		// touchListener and keyListener close the popup on an outside touch or the back or menu
		// key.
		pop = PopupDialog
				.getFullPopup(mView, touchListener, keyListener);
	}
	// 打开弹出框
	private void openDialog(String tip) {
		// Acts as a toggle: if the popup is already up, this call only dismisses it and the new
		// tip is not shown.
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogView(tip);
			// Anchored to the pager view and centred on screen.
			pop.showAtLocation((View) findViewById(R.id.stu_info_view_pager),
					Gravity.CENTER, 0, 0);
		}
	}
	// 设置dialog各界面
	private void setDialogView(String tip) {
		popTip.setText(tip);
		popTip.setGravity(Gravity.CENTER);
		popSure.setVisibility(View.VISIBLE);
		popSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
		popCancel.setVisibility(View.VISIBLE);
		popCancel.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_left_background_selector));
	}
	// 关闭弹出框
	private void closeDialog() {
		// Does nothing when the popup is absent or already closed.
		if (pop != null && pop.isShowing()) {
			pop.dismiss();
		}
	}
	// 初始化进度圈
	private void initProgressDialog() {
		mDialog = new ProgressDialog(StuInfoActivity.this);
		// Neither back nor an outside touch dismisses it; only closeProgressDialog does.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	// 打开进度圈
	private void openProgressDialog(String content) {
		if (null != mDialog) {
			mDialog.setMessage(content);
			// The message is updated even if the dialog is already showing, so an overlapping
			// request reuses the open dialog.
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}
	// 关闭进度圈
	private void closeProgressDialog() {
		// Skipped while the activity is finishing and when the dialog is not showing.
		if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}
	
    
	// 首次加载数据
    private void firstLoad() {
    	String username = studentcode;
    	// Reloads with the student number from the launching intent.
    	getStuInfo(username);
    }
    // 隐藏软键盘
	private void hideSoftKeyBoard() {
	  InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	  try {
		  // getCurrentFocus returns null when nothing has focus; the resulting
		  // NullPointerException is caught here, so the call then does nothing.
		  imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	}
	// 显示软键盘
	private void showSoftKeyBoard() {
	  InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	  try {
		  // Asks for the keyboard on the remark editor; enableRemarkView focuses pEdit before
		  // calling this.
		  imm.showSoftInput(pEdit, 0);
	  } catch (Exception e) {
		  e.printStackTrace();
	  }
	}
	// 去登陆注册界面
	private void gotoLoginPage() {
		Intent loginIntent = new Intent();
		// Extra loginTo set to 0 for the login screen.
		loginIntent.putExtra("loginTo", 0);
		loginIntent.setClass(this, LoginActivity.class);
		startActivity(loginIntent);
	}
	// 监听tab页切换
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int pageIndex) {
			// Keeps the headers and curTabIndex in step with swipes.
			setCurPoint(pageIndex);
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};
	
	// 点击tab事件
	View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View mHeaderView) {
			// The tag is the index set in setTabView.
			int mIndex = (Integer) mHeaderView.getTag();
			setCurPoint(mIndex);
		}
	};

	// 点击空间事件
	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			if (vId == R.id.stu_info_button_edit) {
				// The remark editor lives on the personal page, so the family tab is left before
				// editing or committing.
				if (1 == curTabIndex) {
					setCurPoint(0);
				}
				// Tag 1 opens the editor, tag 2 commits the edit.
				int tag = (Integer) v.getTag();
				btnActionToTag(tag);
			} else if (vId == R.id.common_dialog_btn_left) {
				closeDialog();
			} else if (vId == R.id.common_dialog_btn_right) {
				// The popup is closed first, then popSure's tag chooses: 1 finishes, 2 restores
				// the read-only remark.
				closeDialog();
				int tag = (Integer) popSure.getTag();
				showDiffDilag(tag);
			} else if (vId == R.id.stu_info_personal_mobile_rl) {
				actionToPMobileRl();
			} else if (vId == R.id.stu_info_family_pmobile_rl) {
				actionToFMobileRl();
			}
		}
	};
	
	// 拨打个人移动电话
	private void actionToPMobileRl() {
		// Dialing runs only when getSIMState is true; it returns false, so the SIM toast is shown.
		if (getSIMState()) {
			// trim() never returns null, so the empty-string check decides; an empty number shows
			// the empty-number toast.
			if (pMobile.getText().toString().trim() != null
					&& !"".equals(pMobile.getText().toString().trim())) {
				showdialPage(pMobile.getText().toString().trim());
			} else {
				showToast(R.string.stu_info_pmobile_empty_str);
			}
		} else {
			showToast(R.string.stu_info_mobile_sim_card_empty_str);
		}
	}
	// 拨打家庭移动电话
	private void actionToFMobileRl() {
		// Same checks as actionToPMobileRl, applied to the family member's number.
		if (getSIMState()) {
			if (fMobile.getText().toString().trim() != null
					&& !"".equals(fMobile.getText().toString().trim())) {
				showdialPage(fMobile.getText().toString().trim());
			} else {
				showToast(R.string.stu_info_fmobile_empty_str);
			}
		} else {
			showToast(R.string.stu_info_mobile_sim_card_empty_str);
		}
	}
	// 显示拨号界面
	private void showdialPage(String mobile) {
		// ACTION_DIAL opens the dialer with the number filled in; the call is not placed by this
		// code.
		Intent callIntent = new Intent(Intent.ACTION_DIAL, 
				   Uri.parse("tel:" + mobile));
		// Starts the dialer in a new task.
		callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		startActivity(callIntent);
	}
	// 打开不同dialog
	private void showDiffDilag(int tag) {
		if (1 == tag) {// 退出
			finish();
		} else if (2 == tag){// 恢复页面
			disenableRemarkView();
		}
	}
	
	// 手机SIM卡状态，固定返回false
	private Boolean getSIMState() {
		return false;
	}
	
	// 手机SIM卡信息
	public String readSIMCard() {
        // Builds one '@'-separated string: a state label first, then serial number, SIM operator
        // code and name, SIM country, network operator code and name, and network type, each
        // replaced by a fallback label when the value is missing.
        TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        StringBuffer sb = new StringBuffer();
        // A state not listed adds no label, so the string then starts with '@'.
        switch (tm.getSimState()) { // getSimState()取得sim的状态
        case TelephonyManager.SIM_STATE_ABSENT:
            sb.append("无卡");
            break;
        case TelephonyManager.SIM_STATE_UNKNOWN:
            sb.append("未知状态");
            break;
        case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
            sb.append("需要NetworkPIN解锁");
            break;
        case TelephonyManager.SIM_STATE_PIN_REQUIRED:
            sb.append("需要PIN解锁");
            break;
        case TelephonyManager.SIM_STATE_PUK_REQUIRED:
            sb.append("需要PUK解锁");
            break;
        case TelephonyManager.SIM_STATE_READY:
            sb.append("良好");
            break;
        }
        // 取得SIM卡的序列号
        if (tm.getSimSerialNumber() != null) {
            sb.append("@" + tm.getSimSerialNumber().toString());
        } else {
            sb.append("@无法取得SIM卡号");
        }

        // 取得服务供应商代码
        if (tm.getSimOperator().equals("")) {
            sb.append("@无法取得供货商代码");
        } else {
            sb.append("@" + tm.getSimOperator().toString());
        }

        // 取得服务供应商名称
        if (tm.getSimOperatorName().equals("")) {
            sb.append("@无法取得供货商");
        } else {
            sb.append("@" + tm.getSimOperatorName().toString());
        }

        // 取得SIM卡的国籍
        if (tm.getSimCountryIso().equals("")) {
            sb.append("@无法取得国籍");
        } else {
            sb.append("@" + tm.getSimCountryIso().toString());
        }

        // 网络运营商代号
        if (tm.getNetworkOperator().equals("")) {
            sb.append("@无法取得网络运营商");
        } else {
            sb.append("@" + tm.getNetworkOperator());
        }

        // 网络运营商名称
        if (tm.getNetworkOperatorName().equals("")) {
            sb.append("@无法取得网络运营商名称");
        } else {
            sb.append("@" + tm.getNetworkOperatorName());
        }

        // 网络连接类型取得
        if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            sb.append("@无法取得网络类型");
        } else {
            // The network type is appended as its int value.
            sb.append("@" + tm.getNetworkType());
        }
        return sb.toString();
    }
	// 对btn状态处理
	private void btnActionToTag(int tag) {
		// Tag 1 opens the editor, tag 2 submits, any other tag does nothing.
		switch (tag) {
		case 1:
			enableRemarkView();
			break;

		case 2:
			commitRemark();
			break;
		}
	}
	// 激活评论
	private void enableRemarkView() {
		editBtn.setText(getResources().getString(
				R.string.stu_info_button_finish_str));
		pEdit.setVisibility(View.VISIBLE);
		pEdit.setFocusable(true);
		pEdit.setEnabled(true);
		pEdit.setFocusableInTouchMode(true);
		pEdit.requestFocus();
		// Places the cursor at the end of the existing text.
		Selection.setSelection(pEdit.getText(), pEdit.getText().length());
		showSoftKeyBoard();
		pEdit.setLongClickable(true);
		// Tag 2 makes the next button press commit, and makes the back key open the exit prompt.
		editBtn.setTag(2);
	}
	// 禁止评论
	private void disenableRemarkView() {
		// Without loaded data there is no baseline to return to, so nothing changes.
		if (stuInfoData != null) {
			// Restores the view to beforEditStr, dropping unsaved edits: an empty baseline shows
			// the empty-remark tip and hides the editor, otherwise the editor shows the baseline
			// text again.
			if ("".equals(beforEditStr)) {
				pRemark.setText(getResources().getString(
						R.string.stu_info_premark_empty_tip_str));
				pEdit.setVisibility(View.GONE);
				pEdit.setText("");
				pEdit.clearFocus();
			} else {
				pRemark.setText("");
				pEdit.setVisibility(View.VISIBLE);
				pEdit.setText(beforEditStr);
			}
			pEdit.setFocusable(false);
			pEdit.setEnabled(false);
			pEdit.setLongClickable(false);
			editBtn.setTag(1);
			editBtn.setText(getResources().getString(
					R.string.stu_info_button_edict_str));
		}
	}
	// 更新备注信息
	private void commitRemark() {
		hideSoftKeyBoard();
		// Trimmed, so an edit of only spaces counts as empty.
		afterEditStr = pEdit.getText().toString().trim();
		// beforEditStr holds the loaded remark, with a null remark from the server stored as empty.
		if (beforEditStr != null && afterEditStr != null) {
			// Example: loaded remark "abc" and edited text "abc " trims to "abc", so no request is
			// sent and the popup opens with tag 2; confirming restores the read-only view. Changed
			// text is sent to the server instead.
			if (!beforEditStr.equals(afterEditStr)) {
				getStuInfoUpdate(studentcode, afterEditStr);
			} else {
				popSure.setTag(2);
				String tip = getResources().getString(
						R.string.stu_info_edit_remark_empty_tip_str);
				openDialog(tip);
			}
		}
	}
  
	
	// 展示各控件界面
	private void addContentToView(TResponseStuInfoData data) {
		/** individual info */
		ImageProvider.Loader.displayImage(data.getPic(), pCiv, ImageProvider.HeaderOptions);
		pNumber.setText(data.getStudentNO());
		pName.setText(data.getName());
		pSex.setText(data.getSex());
		pBirthday.setText(data.getBirthdayView());
		pMobile.setText(data.getMobile());
		pNation.setText(data.getNation());
		pOrigin.setText(data.getOrigin());
		pPolitics.setText(data.getPolitics());
		pDormitory.setText(data.getDormitory());
		pDuty.setText(data.getDuty());
		// A non-empty remark shows in the read-only editor; a null or empty one shows the empty
		// tip and hides the editor.
		if (data.getRemark() != null && !"".equals(data.getRemark())) {
			pRemark.setText("");
			pEdit.setVisibility(View.VISIBLE);
			pEdit.setText(data.getRemark());
		} else {
			pRemark.setText(getResources().getString(
					R.string.stu_info_premark_empty_tip_str));
			pEdit.setVisibility(View.GONE);
			pEdit.clearFocus();
		}
		// Reset on every load, so a reload replaces the comparison baseline for commitRemark.
		beforEditStr = data.getRemark() == null ? "" : data.getRemark();
		/** family info */
		ImageProvider.Loader.displayImage(data.getPic(), fCir, ImageProvider.HeaderOptions);
		// The family page shows the same picture, number and name as the personal page, plus the
		// family member's fields.
		fNumber.setText(data.getStudentNO());
		fName.setText(data.getName());
		fPName.setText(data.getPname());
		fRelation.setText(data.getRelation());
		fMobile.setText(data.getPmobile());
		fUnit.setText(data.getUnit());
		fDuty.setText(data.getPduty());
		fAddress.setText(data.getAddress());
		fPostcode.setText(data.getPostcode());
		fEconomy.setText(data.getEconomy());
	}

	// 更新备注信息，返回数据处理
	private void resultFromCommite(Boolean isCommit) {
		// true: the server accepted the remark, so the read-only view shows afterEditStr; false:
		// the edit is undone through disenableRemarkView.
		if (isCommit) {
            if ("".equals(afterEditStr)) {
            	pRemark.setText(getResources().getString(R.string.stu_info_premark_empty_tip_str));
                pEdit.setVisibility(View.GONE);
                pEdit.clearFocus();
            } else {
            	pRemark.setText("");
            	pEdit.setVisibility(View.VISIBLE);
                pEdit.setText(afterEditStr);
            }
            // Later restores and the comparison in commitRemark use the saved text from here on.
            beforEditStr = afterEditStr;
    		pEdit.setFocusable(false);
    		pEdit.setEnabled(false);
    		pEdit.setLongClickable(false);
    		editBtn.setTag(1);
    		editBtn.setText(getResources().getString(
    				R.string.stu_info_button_edict_str));
		} else {
			disenableRemarkView();
		}
	}

    /**
     * Created as a field during construction on the main thread, so the default constructor ties
     * it to the main looper; the worker threads in getStuInfo and getStuInfoUpdate only send
     * messages, and all view changes happen here.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case WHAT_STUINFO_RESPONSE_DATA_SECCESS:
            	// Stored even if null; addContentToView runs only for a non-null value.
            	stuInfoData = (TResponseStuInfoData) msg.obj;
                if (null != stuInfoData) {
                	addContentToView(stuInfoData);
                }
                break;
            case WHAT_STUINFO_RESPONSE_CODE_NOT_ZERO:
                // For a response that is not done, the message carries the whole response, and its
                // getDesc text is shown.
                BaseResponse response = (BaseResponse) msg.obj;
                showToastMessage(response.getDesc());
                break;
            case WHAT_STUINFO_RESPONSE_DATA_NULL:
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            case WHAT_STUINFO_RESPONSE_NULL:
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            case WHAT_STUINFO_EXCEPTION:
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            case WHAT_UPDATE_RESPONSE_DATA_SECCESS:
            	// Non-null here, since searchStuInfoUpdate sends this code only with a non-null
            	// value.
            	Boolean isCommit = (Boolean)msg.obj;
                resultFromCommite(isCommit);
                break;
            case WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO:
            	// Each failed update returns the editor to read-only with the last saved remark
            	// before the toast.
            	disenableRemarkView();
                BaseResponse response1 = (BaseResponse) msg.obj;
                showToastMessage(response1.getDesc());
                break;
            case WHAT_UPDATE_RESPONSE_DATA_NULL:
            	disenableRemarkView();
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            case WHAT_UPDATE_RESPONSE_NULL:
            	disenableRemarkView();
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            case WHAT_UPDATE_EXCEPTION:
            	disenableRemarkView();
            	showToast(R.string.stu_info_load_error_tip_str);
            	break;
            }
            // Runs for every code, including ones without a case, so each request's dialog closes
            // once its message arrives.
            closeProgressDialog();
        }
    };
    
	/**
     * 数据更新监听
     */
    AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

        @Override
        public void onReLoad(Object sender, int what) {

        }

        @Override
        public void onUpdate(Object sender, int what) {
            // Only code 22 is handled; it posts WHAT_UPDATE to mHandler, which then only closes
            // the progress dialog.
            if (what == 22) {
                Message msg = new Message();
                msg.what = WHAT_UPDATE;
                mHandler.sendMessage(msg);
                return;
            }
        }

        @Override
        public void onNotify(Object sender, int what) {
            // Forwards code 22 with its sender as WHAT_STUDENT_DELETE_POST, which mHandler handles
            // in the value 9 case.
            if (what == 22) {
                Message msg = new Message();
                msg.what = WHAT_STUDENT_DELETE_POST;
                msg.obj = sender;
                mHandler.sendMessage(msg);
            }
        }
    };
    
    private void getStuInfo(final String username) {
		// Requires login, else opens the login page; then requires a network, else calls
		// stopViewRefresh, which has no body. The progress dialog opens only after both checks, so
		// these early returns leave no dialog open.
		if (!AppHandler.getInstance().isLogin()) {
			gotoLoginPage();
			return;
		}
        if (!checkNetwork()) {
            stopViewRefresh();
            return;
        }
        openProgressDialog(getResources().getString(R.string.stu_info_search_loading_tip_str));
        // The network call runs off the main thread; its result reaches the views only through
        // mHandler.
        new Thread() {

            @Override
            public void run() {
                mHandler.sendMessage(searchStuInfo(username));
            }
        }.start();
    }

    private Message searchStuInfo(final String username) {
        // Always returns a message: what is set by the branch below, and obj carries the data or
        // the failed response where one exists. Example: a response that is not done yields code 8
        // with the response as obj; a thrown exception yields code 10.
        Message msg = new Message();
        try {
        	String uName = username;
        	TRequestStuInfo request=new TRequestStuInfo();
        	request.setStudentcode(uName);
            TResponseStuInfoBean stuInfo = AppHandler.getInstance().getStuInfo(request);
            if (stuInfo != null) {
                if (stuInfo.isDone()) {
                	TResponseStuInfoData data = stuInfo.getData();
                	if (data != null) {
                		msg.what = WHAT_STUINFO_RESPONSE_DATA_SECCESS;
                        msg.obj = data;
                	} else {
                		msg.what = WHAT_STUINFO_RESPONSE_DATA_NULL;
                	}
                } else {
                    msg.what = WHAT_STUINFO_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = stuInfo;
                }
            } else {
                msg.what = WHAT_STUINFO_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_STUINFO_EXCEPTION;
        }
        return msg;
    }
    
	
    /**
     * Same guard order as getStuInfo, with the update progress text.
     */
    private void getStuInfoUpdate(final String studentcode,
    						final String remark) {
		if (!AppHandler.getInstance().isLogin()) {
			gotoLoginPage();
			return;
		}
        if (!checkNetwork()) {
            stopViewRefresh();
            return;
        }
        openProgressDialog(getResources().getString(R.string.stu_info_loading_update_tip_str));
        new Thread() {

            @Override
            public void run() {
                mHandler.sendMessage(searchStuInfoUpdate(studentcode, remark));
            }
        }.start();
    }

    private Message searchStuInfoUpdate(final String studentcode,
    									final String remark) {
        // Maps the outcome like searchStuInfo: 16 with the Boolean result, 17 when done but
        // without data, 18 with the response when not done, 19 for no response, 20 for any
        // exception.
        Message msg = new Message();
        try {
        	TRequestStuInfoUpdate request=new TRequestStuInfoUpdate();
        	request.setStudentcode(studentcode);
        	request.setRemark(remark);
            TResponseStuInfoUpdateBean stuInfo = AppHandler.getInstance().
            					postStuInfoUpdate(request);
            if (stuInfo != null) {
                if (stuInfo.isDone()) {
                	Boolean isCommit = stuInfo.getData();
                	if (isCommit != null) {
                		msg.what = WHAT_UPDATE_RESPONSE_DATA_SECCESS;
                        msg.obj = isCommit;
                	} else {
                		msg.what = WHAT_UPDATE_RESPONSE_DATA_NULL;
                	}
                } else {
                    msg.what = WHAT_UPDATE_RESPONSE_CODE_NOT_ZERO;
                    msg.obj = stuInfo;
                }
            } else {
                msg.what = WHAT_UPDATE_RESPONSE_NULL;
            }
        } catch (Exception e) {
            msg.what = WHAT_UPDATE_EXCEPTION;
        }
        return msg;
    }

	/**
	 * Has no body, so a failed network check in the loaders just returns.
	 */
	private void stopViewRefresh() {
		
	}

	private View.OnTouchListener touchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {// 拦截不需要传给系统的touch事件
			// A touch outside the popup closes it and is consumed; other touches pass on.
			if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;// 拦截事件
			}
			return false;
		}

	};
	
	private android.view.View.OnKeyListener keyListener = new android.view.View.OnKeyListener() {

		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			// Menu or back pressed while the popup has focus closes it and consumes the key; other
			// keys pass on.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_MENU:
				case KeyEvent.KEYCODE_BACK:
					closeDialog();
					return true;
				}
			}
			return false;// false 传递 KEY事件, true 拦截 Key事件
		}

	};
	
    /**
     * ActionMode 回调
     */
    ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returns false, which stops the mode from starting, when the mode's tag is 1; the tag
            // must be a non-null Integer for the unboxing to succeed.
            return (Integer)mode.getTag() != 1;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    };

}
