/*
 * Shows one lesson's details and its attending students, and links to related screens: roll call,
 * grading, statistics, question lists, discussion, resource download and messages, plus a header
 * menu to edit, delete, transfer or assist the course. setHeader reads the Intent extras into
 * fields such as lesson, classID and the flags, and every later method consults them, so it must
 * run before any view is filled. Network work runs on plain threads that wrap each outcome in a
 * Message tagged with a WHAT_ code and post it to mHandler. mHandler updates views or shows toasts
 * on the main thread and closes the progress dialog after every message. Two popups, a
 * confirmation dialog and a multi-option menu, are built once in init and reconfigured before each
 * showing; button tags tell the click handler which action a press belongs to.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CourseAttendsAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.CourseAttendModel;
import edu.raldavio.hhstutalent.model.CourseEditModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestCall;
import edu.raldavio.hhstutalent.model.RequestCourse;
import edu.raldavio.hhstutalent.model.ResponseCall;
import edu.raldavio.hhstutalent.model.ResponseCourseAttend;
import edu.raldavio.hhstutalent.model.ResponseDelectCourseBean;
import edu.raldavio.hhstutalent.provider.PermissionInterceptor;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Screen for one lesson, opened with its data passed as Intent extras; it keeps no data of its own
 * beyond what those extras and the attendance request provide.
 */
public class CourseDetailActivity extends ActivityBase {
	/**
	 * Message codes posted by the worker threads and dispatched in mHandler. All values differ
	 * (hex 0x01a..0x01f are 26..31), so each message selects exactly one branch; a Message left
	 * with what 0 matches none and only closes the progress dialog.
	 */
	private final int WHAT_ATTENDS_SUCCESS=0X001;
	private final int WHAT_ATTENDS_FAILED=0X002;
	private final int WHAT_ATTENDS_ERROR=0X003;
	private final int WHAT_RELOAD=0X004;
	private final int WHAT_ROLLCALL_SUCCESS=0X005;
	private final int WHAT_ROLLCALL_ERROR=0X006;
	private final int WHAT_ROLLCALL_BUSY=0X007;
	private final int WHAT_DELECT_COURSE_RESPONSE_DATA_SECCESS=0X010;
	private final int WHAT_DELECT_COURSE_RESPONSE_DATA_FAILSE=0X011;
	private final int WHAT_DELECT_COURSE_RESPONSE_CODE_NOT_ZERO=0X012;
	private final int WHAT_DELECT_COURSE_RESPONSE_NULL=0X013;
	private final int WHAT_DELECT_COURSE_EXCEPTION=0X014;
	private final int WHAT_CALL_STATE2_RESPONSE_DATA_SECCESS=0X01a;
	private final int WHAT_CALL_STATE2_RESPONSE_CODE_NOT_ZERO=0X01c;
	private final int WHAT_CALL_STATE2_RESPONSE_NULL=0X01d;
	private final int WHAT_CALL_STATE2_EXCEPTION=0X01e;
	/**
	 * Request code for the transfer screen; onActivityResult closes this screen when that result
	 * comes back with RESULT_OK.
	 */
	private final int TRANSFER_COURSE_CODE=0X008;
	/**
	 * Posted by checkCourseEdit only when the server check completes, carrying a boolean that
	 * shows or hides the edit, delete and move menu entries.
	 */
	private final int WHAT_CHECK_COURSE_EDIT=0X01f;
	/**
	 * When false, the question-list button shows a single-button notice instead of opening the
	 * page; defaults to true when the extra is absent.
	 */
	private boolean isClickable=true;
	/**
	 * Chooses the roll-call path: false goes through startRollcall and the lesson-based check,
	 * true goes through the login-checked course-based check.
	 */
	private boolean isAnotherRooCall=false;
	/**
	 * -1 means no class was passed; searchData then sends no class id, even for special lessons.
	 */
	private int classID=-1;
	private String className=null;
	private int lectureFlag=-1;
	/**
	 * Fallback lesson-time id passed to roll call and, when the lesson has no id of its own, to
	 * the question list.
	 */
	private int courseTimeId=0;
	private String weekDay=null;
	/**
	 * Set only on the main thread by the WHAT_RELOAD branch; onResume consumes it, so a reload
	 * request made while the screen is hidden runs once when it returns.
	 */
	private Boolean isReload=false;
	private LessonModel lesson;
	private CourseAttendsAdapter adapter;
	/**
	 * Backing list owned by adapter; searchSuccess clears and refills it in place so the adapter
	 * keeps the same reference.
	 */
	private List<CourseAttendModel> attends;
	private PopupWindow pop;
	private TextView popTip;
	private Button btnCancel;
	private Button btnSure;
	private ProgressDialog mDialog;
	private TextView mTvCourseName;
	private TextView mTvCourseCode;
	private TextView mTvCourseTeacher;
	private TextView mTvCourseClass;
	private TextView mTvCourseDate;
	private TextView mTvCourseTime;
	private TextView mTvCourseAddress;
	private TextView mTvCourseSelect;
	private TextView mTvCourseInput;
	private TextView mTvCourseDowload;
	private TextView mTvCourseMessage;
	private ListView mAttendInfoView;

	private RelativeLayout mRlytReloadTip;
	private TextView mTvRecall;
	private TextView mTvInput;
	private TextView mTvStatistic;
	private TextView mTvExam;
	private TextView mTvDiscuss;
	private View mExamDivider;
	private TextView mutilPopTitle;
	private TextView mutilPopEdit;
	private TextView mutilPopDelect;
	private TextView mutilPopMove;
	private TextView mutilPopAddClass;
	private TextView mutilPopCourseHelp;
	private TextView mutilPopInput;

	private Button mutilBtnCancel;
	private Button mutilBtnSure;
	private PopupWindow mutilPop;
	private View titleBottomDivider;
	private View tip1BottomDivider;
	private View tip2BottomDivider;
	private View tip3BottomDivider;
	private View tip4BottomDivider;
	private View tip5BottomDivider;
	private View tip6BottomDivider;
	/**
	 * Runs on the main thread and is the only place worker results touch views. After any branch,
	 * including the default, it closes the progress dialog, so every background task must post a
	 * message for the spinner to go away.
	 */
	Handler mHandler=new Handler(){
		@Override 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case WHAT_ATTENDS_SUCCESS:
				// Unchecked cast: searchData puts the list from getAttends() in obj for this code.
				searchSuccess((List<CourseAttendModel>)msg.obj);
				break;
			case WHAT_ATTENDS_FAILED:
				searchResult(false,(BaseResponse)msg.obj);
				break;
			case WHAT_ATTENDS_ERROR:
				// A null response or any exception gives the generic error toast; isError=true
				// means response is never read.
				searchResult(true,null);
				break;
			case WHAT_RELOAD:
				isReload=true;
				break;
			case WHAT_ROLLCALL_SUCCESS:
				responseRollcallState((ResponseCall)msg.obj,0);
				break;
			case WHAT_ROLLCALL_ERROR:
				responseRollcallState(null,0);
				break;
			case WHAT_ROLLCALL_BUSY:
				responseRollcallState(null,1);
				break;
			case WHAT_DELECT_COURSE_RESPONSE_DATA_SECCESS:
				showToast(R.string.course_detail_delect_sussess_str);
				// Signals reload codes 4 and 27 to other AppHandler listeners before finishing,
				// since the deleted course should disappear from lists elsewhere.
				AppHandler.getInstance().enableReload(null,4);
				AppHandler.getInstance().enableReload(null,27);
				finish();
				break;
			case WHAT_DELECT_COURSE_RESPONSE_DATA_FAILSE:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_DELECT_COURSE_RESPONSE_CODE_NOT_ZERO:
				// Server declined the deletion; its description text is shown as-is.
				showToastMessage(((BaseResponse)msg.obj).getDesc());
				break;
			case WHAT_DELECT_COURSE_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_DELECT_COURSE_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_CALL_STATE2_RESPONSE_DATA_SECCESS:
				responseRollcallState((ResponseCall)msg.obj,0);
				break;
			case WHAT_CALL_STATE2_RESPONSE_CODE_NOT_ZERO:
				// For the course-based roll-call check, a not-done response only shows the server
				// text, unlike the lesson-based path which filters by code in
				// responseRollcallState.
				showToastMessage(((ResponseCall)msg.obj).getDesc());
				break;
			case WHAT_CALL_STATE2_RESPONSE_NULL:
				showToast(R.string.course_detail_start_rollcall_error_tip);
				break;
			case WHAT_CALL_STATE2_EXCEPTION:
				showToast(R.string.course_detail_start_rollcall_busy_tip);
				break;
			case WHAT_CHECK_COURSE_EDIT:
				// obj is a boxed Boolean from CourseEditModel.isData(); true reveals the edit,
				// delete and move entries with their dividers.
				if((boolean)msg.obj){
					mutilPopEdit.setVisibility(View.VISIBLE);
					titleBottomDivider.setVisibility(View.VISIBLE);
					mutilPopDelect.setVisibility(View.VISIBLE);
					tip2BottomDivider.setVisibility(View.VISIBLE);
					mutilPopMove.setVisibility(View.VISIBLE);
					tip3BottomDivider.setVisibility(View.VISIBLE);
				}else {
					mutilPopEdit.setVisibility(View.GONE);
					titleBottomDivider.setVisibility(View.GONE);
					mutilPopDelect.setVisibility(View.GONE);
					tip2BottomDivider.setVisibility(View.GONE);
					mutilPopMove.setVisibility(View.GONE);
					// In the hidden case tip3BottomDivider stays visible while tip5BottomDivider
					// is hidden, so the layout under the remaining entries differs from the shown
					// case.
					tip3BottomDivider.setVisibility(View.VISIBLE);
					tip5BottomDivider.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
			closeProgressDialog();
		}
	};
	View.OnClickListener mOnClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Rapid repeated taps are dropped before any action, which keeps a second request
			// thread or a second Activity from starting.
			if(Utils.isFastDoubleClick())return;
			int id=view.getId();
			if(id==R.id.course_detail_footer_tv_recall) {
				// Asks for coarse location with a rationale text shown by PermissionInterceptor;
				// roll call proceeds in both the granted and the denied callback, so the
				// permission only adds location data and never blocks roll call.
				XXPermissions.with(CourseDetailActivity.this)
						.interceptor(new PermissionInterceptor("申请开启定位权限，以便完善点名时位置信息。"))
						.permission("android.permission.ACCESS_COARSE_LOCATION")
						.request(new OnPermissionCallback() {
					@Override
					public void onGranted(List<String> permissions, boolean allGranted) {
						gotoRollcallPage();
					}

					@Override
					public void onDenied(List<String> permissions, boolean doNotAskAgain) {
						gotoRollcallPage();
					}
				});
			}else if(id==R.id.course_detail_footer_tv_input) {
				gotoLearningEvaluation();
			}else if(id==R.id.course_detail_footer_tv_statistic) {
				gotoStatisticCallPage();
			}else if(id==R.id.course_detail_footer_tv_exam) {
				gotoChooseQuestionsPage();
			}else if(id==R.id.course_detail_footer_tv_discuss) {
				gotoDiscussPage();
			}else if(id==R.id.course_detail_rlyt_reload_tip) {
				mRlytReloadTip.setVisibility(View.GONE);
				loadAttends();
			}else if(id==R.id.common_first_header_tv_do) {
				// The header action button opens the multi-option menu whether its label reads
				// modify or student file.
				gotoMutilDialog();
			}else if(id==R.id.course_detail_tv_dowload) {
				// lesson is dereferenced without a check here; this view lives in the list header
				// filled by loadDataView.
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),ResourceDownloadActivity.class);
				intent.putExtra("code",lesson.getCourse().getId());
				intent.putExtra("title",lesson.getCourse().getName());
				startActivity(intent);
			}else if(id==R.id.course_detail_tv_message) {
				Intent messageIntent = new Intent();
				messageIntent.setClass(CourseDetailActivity.this,CommonWebBrowseActivity.class);
				messageIntent.putExtra("url","https://app.example/wap/course/message/"+lesson.getCourse().getId());
				messageIntent.putExtra("title",getResources().getString(R.string.course_detail_message_str_title));
				startActivity(messageIntent);
			}
		}
	};
	/**
	 * Shared by both popups. The confirmation buttons carry an int tag set just before openDialog,
	 * and the tag is cast unboxed, so a button must be tagged before it can be pressed.
	 */
	View.OnClickListener mPopupClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id=view.getId();
			if(id==R.id.common_dialog_btn_left) {
				cancelBtnAction((int)view.getTag());
			}else if(id==R.id.common_dialog_btn_right) {
				sureBtnAction((int)view.getTag());
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip1) {
				closeMutilDialog();
				gotoChangeCoursePage();
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip2) {
				// Hides the auto-add switch row because it only applies to roll call, then reuses
				// the confirmation popup with delete labels and tag 3 so sureBtnAction routes to
				// getDelectCourse.
				switchLinearLayout.setVisibility(View.INVISIBLE);
				closeMutilDialog();
				setDialogBtnStyle(ColorStateList.valueOf(0xff45bce3),1);
				btnCancel.setTag(3);
				btnSure.setTag(3);
				openDialog(2,getString(R.string.course_detail_delect_course_warmming_str));
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip3) {
				closeMutilDialog();
				gotoTransferCoursePage();
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip4) {
				closeMutilDialog();
				gotoCourseHelperPage();
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip5) {
				gotoInputProfilePage();
			}else if(id==R.id.common_dialog_mutil_tip_tv_tip6) {
				gotoAddClassPage();
			}else if(id==R.id.common_dialog_mutil_tip_btn_left) {
				mutilCancelBtnAction((int)view.getTag());
			}else if(id==R.id.common_dialog_mutil_tip_btn_right) {
				mutilSureBtnAction((int)view.getTag());
			}
		}
	};
	private View.OnTouchListener touchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// ACTION_OUTSIDE arrives for touches outside the popup window; both popups are closed
			// because this listener is attached to each.
			if(motionEvent.getAction()== MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				closeMutilDialog();
				return true;
			}
			return false;
		}
	};
	private View.OnKeyListener keyListener=new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int i, KeyEvent keyEvent) {
			// Menu and back key presses while a popup has focus close the popups and are consumed,
			// so back does not leave the screen while a popup is open.
			if(keyEvent.getAction()==KeyEvent.ACTION_DOWN&&(i==KeyEvent.KEYCODE_MENU||i==KeyEvent.KEYCODE_BACK)){
				closeDialog();
				closeMutilDialog();
				return true;
			}
			return false;
		}
	};
	/**
	 * Registered in init and removed in onDestroy. Only reload code 6 is handled, and it is
	 * forwarded through mHandler so that isReload is written on the main thread.
	 */
	AppHandler.UpdateListener mUpdateListener=new AppHandler.UpdateListener() {
		@Override
		public void onUpdate(Object obj,int code) {

		}

		@Override
		public void onReLoad(Object obj,int code) {
			if(code==6) {
				Message msg=new Message();
				msg.what=WHAT_RELOAD;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onNotify(Object obj,int code) {

		}
	};
	private LinearLayout switchLinearLayout;
	private Switch aSwitchButton;
	/**
	 * Value sent as the autoAdd extra to roll call: 1 while the switch is off, 0 once it is
	 * checked. The initial 1 holds until the switch is first toggled.
	 */
	private int isAdd=1;
	AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			// Position 0 of the ListView is the header added in setAttendHeaderView, so list
			// position i maps to attends index i-1; tapping the first student row gives i=1 and
			// index 0. Taps outside the data range are ignored.
			int index=i-1;
			if(index<0||index>=attends.size())return;
			if(lesson!=null) {
				CourseAttendModel model=attends.get(index);
				Intent intent = new Intent();
				intent.setClass(CourseDetailActivity.this, AttendanceActivity.class);
				intent.putExtra("classname",className);
				intent.putExtra("classid",classID);
				intent.putExtra("student", model.getStudent());
				intent.putExtra("course", lesson.getCourse());
				startActivity(intent);
			}else{
				showToast(R.string.common_exception_error_tip);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		if(isReload) {
			isReload=false;
			loadAttends();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A completed transfer means this screen's course is handled elsewhere, so it closes;
		// other requests and cancelled results are ignored.
		if(TRANSFER_COURSE_CODE==requestCode&&RESULT_OK==resultCode) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		// Popups are dismissed before pausing so no PopupWindow stays attached to a window that is
		// going away.
		closeDialog();
		closeMutilDialog();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in init, so AppHandler no longer calls back into this
		// screen after destruction.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_course_detail_layout);
		super.init();

		setHeader();
		initView();
		initPopupDialog();
		initMutilPopupDialog();
		initMutilPopupData();
		initProgressDialog();
		setAttendInfoListView();
		loadDataView();
		loadAttends();

		AppHandler.getInstance().addListener(mUpdateListener);
	}
	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		// All screen state comes from these extras; missing ones fall back to defaults (false, -1,
		// 0, true) and a missing lesson leaves most actions showing an error toast.
		isAnotherRooCall=getIntent().getBooleanExtra("isAnotherRooCall",false);
		className=getIntent().getStringExtra("classname");
		classID=getIntent().getIntExtra("classid",-1);
		lesson=(LessonModel)getIntent().getSerializableExtra("lesson");
		isClickable=getIntent().getBooleanExtra("isClickable", true);
		lectureFlag=getIntent().getIntExtra("lectureflag", -1);
		courseTimeId=getIntent().getIntExtra("courseTimeId",0);
		weekDay=getIntent().getStringExtra("weekDay");
	}
	private void initView(){
		mTvRecall=findViewById(R.id.course_detail_footer_tv_recall);
		mTvRecall.setOnClickListener(mOnClickListener);
		mTvInput=findViewById(R.id.course_detail_footer_tv_input);
		mTvInput.setOnClickListener(mOnClickListener);
		mTvStatistic=findViewById(R.id.course_detail_footer_tv_statistic);
		mTvStatistic.setOnClickListener(mOnClickListener);
		mTvExam=findViewById(R.id.course_detail_footer_tv_exam);
		mTvExam.setOnClickListener(mOnClickListener);
		mExamDivider=findViewById(R.id.course_detail_footer_exam_divider);
		mTvDiscuss=findViewById(R.id.course_detail_footer_tv_discuss);
		mTvDiscuss.setOnClickListener(mOnClickListener);
		mRlytReloadTip=findViewById(R.id.course_detail_rlyt_reload_tip);
		mRlytReloadTip.setOnClickListener(mOnClickListener);
		mAttendInfoView=findViewById(R.id.course_detail_lv_attend_info);
	}
	/**
	 * The header view must be added before setAdapter, which is why setAttendHeaderView is called
	 * between creating the adapter and attaching it.
	 */
	private void setAttendInfoListView(){
		attends=new ArrayList<>();
		adapter=new CourseAttendsAdapter(this, attends, R.layout.course_detail_attend_info_list_item_layout);
		setAttendHeaderView();
		mAttendInfoView.setAdapter(adapter);
		mAttendInfoView.setOnItemClickListener(mOnItemClickListener);
	}
	private void setAttendHeaderView(){
		// The lesson summary and the download and message links live in this inflated header, so
		// they scroll with the attendance list. addHeaderView with isSelectable false makes taps
		// on it not act as list item clicks.
		View view= LayoutInflater.from(this).inflate(R.layout.course_detail_header_view_layout,null,false);
		mTvCourseName=view.findViewById(R.id.course_detail_tv_name);
		mTvCourseCode=view.findViewById(R.id.course_detail_tv_code);
		mTvCourseTeacher=view.findViewById(R.id.course_detail_tv_teacher);
		mTvCourseClass=view.findViewById(R.id.course_detail_tv_class);
		mTvCourseDate=view.findViewById(R.id.course_detail_tv_date);
		mTvCourseTime=view.findViewById(R.id.course_detail_tv_time);
		mTvCourseAddress=view.findViewById(R.id.course_detail_tv_address);
		mTvCourseSelect=view.findViewById(R.id.course_detail_tv_selected);
		mTvCourseInput=view.findViewById(R.id.course_detail_tv_inputed);
		mTvCourseDowload =view.findViewById(R.id.course_detail_tv_dowload);
		mTvCourseDowload.setOnClickListener(mOnClickListener);
		mTvCourseMessage=view.findViewById(R.id.course_detail_tv_message);
		mTvCourseMessage.setOnClickListener(mOnClickListener);
		mAttendInfoView.addHeaderView(view,null,false);
	}

	/**
	 * Measures the view with no size limit on either axis and returns the height it asks for, such
	 * as the natural height of an inflated layout not yet attached to a window.
	 */
	public int getViewHeight(View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
		return  view.getMeasuredHeight();
	}

	/**
	 * Builds the single confirmation popup reused for roll call, notices and course deletion; the
	 * buttons' text, visibility and tags are reset before each use.
	 */
	private void initPopupDialog(){
		View view=getLayoutInflater().inflate(R.layout.common_dialog_layout,null);
		switchLinearLayout=view.findViewById(R.id.switch_linearlayout);
		switchLinearLayout.setVisibility(View.VISIBLE);
		aSwitchButton=view.findViewById(R.id.people_switch);
		//switch的点击事件
		aSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Checked state maps to 0 and unchecked to 1, the reverse of the usual boolean
				// mapping; sureBtnAction passes this value as autoAdd.
				if (b == true) {
					isAdd = 0;

				} else {
					isAdd = 1;
				}
			}
		});
		btnCancel=view.findViewById(R.id.common_dialog_btn_left);
		btnCancel.setOnClickListener(mPopupClickListener);
		btnSure=view.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		popTip=view.findViewById(R.id.common_dialog_tv_tip);
		pop= PopupDialog.getFullPopup(view,touchListener,keyListener);
	}
	private void openDialog(int what,String data){
		// Returns early when the base activity reports it is inactive or the activity is
		// finishing, so no popup is shown on a window that is going away.
		if(!getActiveState()) return;
		if(!isFinishing()) {
			// Acts as a toggle: if the popup is already showing, this call only dismisses it and
			// ignores what and data.
			if (pop.isShowing()) {
				pop.dismiss();
			} else {
				setDialogView(what, data);
				pop.showAtLocation((View) findViewById(R.id.course_detail_lv_attend_info), Gravity.CENTER, 0, 0);
			}
		}
	}
	/**
	 * what 1 shows only the confirm button, what 2 shows both; any other value leaves the popup as
	 * it was last configured.
	 */
	private void setDialogView(int what,String msg){
		switch(what){
			case 1:
				dialogWithSureBtn(msg);
				break;
			case 2:
				dialogWithTwoBtn(msg);
				break;
			default:
				break;
		}
	}
	private void dialogWithSureBtn(String msg){
		btnCancel.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		popTip.setText(msg);
	}
	private void dialogWithTwoBtn(String msg){
		btnCancel.setVisibility(View.VISIBLE);
		btnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
		// A non-null msg is treated as the allowed roll-call time and wrapped in the three-part
		// tip; toString() keeps the text but drops its colour and size spans.
		if(msg!=null) {
			popTip.setText(getRollcallTip(msg).toString());
		}else{
			popTip.setText(R.string.common_dialog_course_rollcall_tip_str);
		}
		// For the delete confirmation (tag 3) msg is the warning itself, so it replaces the
		// roll-call tip just set; this requires btnSure to have a tag, which every caller with
		// what 2 sets.
		if((int)btnSure.getTag()==3){
			popTip.setText(msg);
		}
	}
	//隐藏dialog
	private void closeDialog(){
		if (pop!=null&&pop.isShowing()){
			pop.dismiss();
		}
	}
	//设置button样式
	private void setDialogBtnStyle(ColorStateList color, int what){
		// what 0 labels the buttons cancel and confirm, what 1 cancel and delete; both pass the
		// button, size 17 and the given colour to Utils to produce the displayed text.
		switch(what){
			case 0:
				btnCancel.setText(getResources().getString(R.string.common_header_btn_cancel_str));
				btnCancel.setText(Utils.setBottonTextSameStyle(btnCancel, getApplicationContext(), 17, color));
				btnSure.setText(getResources().getString(R.string.common_header_btn_ensure_str));
				btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 17, color));
				break;
			case 1:
				btnCancel.setText(getResources().getString(R.string.common_header_btn_cancel_str));
				btnCancel.setText(Utils.setBottonTextSameStyle(btnCancel, getApplicationContext(), 17, color));
				btnSure.setText(getResources().getString(R.string.common_header_btn_delect_str));
				btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 17, color));
				break;
			default:
				break;
		}
	}
	/**
	 * Builds the menu popup once. Entries start with fixed visibility: course helper, profile
	 * input and add class are shown, while edit, delete and move stay hidden until
	 * WHAT_CHECK_COURSE_EDIT reports the user may change the course.
	 */
	private void initMutilPopupDialog(){
		View view= getLayoutInflater().inflate(R.layout.common_dialog_mutil_tip_layout, null);
		mutilPopTitle=view.findViewById(R.id.common_dialog_mutil_tip_tv_title);
		mutilPopTitle.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_title));
		mutilPopTitle.setVisibility(View.VISIBLE);
		titleBottomDivider=view.findViewById(R.id.common_dialog_mutil_title_bottom_divider);
		titleBottomDivider.setVisibility(View.VISIBLE);
		mutilPopEdit=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip1);
		mutilPopEdit.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopEdit.setOnClickListener(mPopupClickListener);
		mutilPopEdit.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip1));
		mutilPopEdit.setText(Utils.setTextSameStyle(mutilPopEdit.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopEdit.setVisibility(View.GONE);
		// The field is reassigned here, so from now on titleBottomDivider refers to the divider
		// under the edit entry and the handler's toggling acts on that view.
		titleBottomDivider=view.findViewById(R.id.common_dialog_mutil_tip1_bottom_divider);
		titleBottomDivider.setVisibility(View.GONE);
		mutilPopDelect=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip2);
		mutilPopDelect.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopDelect.setOnClickListener(mPopupClickListener);
		mutilPopDelect.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip2));
		mutilPopDelect.setText(Utils.setTextSameStyle(mutilPopDelect.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopDelect.setVisibility(View.GONE);
		tip2BottomDivider=view.findViewById(R.id.common_dialog_mutil_tip2_bottom_divider);
		tip2BottomDivider.setVisibility(View.GONE);

		mutilPopMove=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip3);
		mutilPopMove.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopMove.setOnClickListener(mPopupClickListener);
		mutilPopMove.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip3));
		mutilPopMove.setText(Utils.setTextSameStyle(mutilPopMove.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopMove.setVisibility(View.GONE);
		tip3BottomDivider=view.findViewById(R.id.common_dialog_mutil_tip3_bottom_divider);
		tip3BottomDivider.setVisibility(View.GONE);

		mutilPopCourseHelp=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip4);
		mutilPopCourseHelp.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopCourseHelp.setOnClickListener(mPopupClickListener);
		mutilPopCourseHelp.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip4));
		mutilPopCourseHelp.setText(Utils.setTextSameStyle(mutilPopCourseHelp.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopCourseHelp.setVisibility(View.VISIBLE);
		tip4BottomDivider=view.findViewById(R.id.common_dialog_mutil_tip4_bottom_divider);
		tip4BottomDivider.setVisibility(View.INVISIBLE);

		mutilPopInput=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip5);
		mutilPopInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopInput.setOnClickListener(mPopupClickListener);
		mutilPopInput.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip5));
		mutilPopInput.setText(Utils.setTextSameStyle(mutilPopInput.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopInput.setVisibility(View.VISIBLE);
		tip5BottomDivider=view.findViewById(R.id.common_dialog_mutil_tip5_bottom_divider);
		tip5BottomDivider.setVisibility(View.VISIBLE);

		mutilPopAddClass=view.findViewById(R.id.common_dialog_mutil_tip_tv_tip6);
		mutilPopAddClass.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_textview_no_corner_background_selector));
		mutilPopAddClass.setOnClickListener(mPopupClickListener);
		mutilPopAddClass.setText(getResources().getString(R.string.common_dialog_mutil_tip_tv_modify_tip6));
		mutilPopAddClass.setText(Utils.setTextSameStyle(mutilPopAddClass.getText().toString(), getApplicationContext(),15f,ColorStateList.valueOf(0xff45bce3)));
		mutilPopAddClass.setVisibility(View.VISIBLE);
		tip6BottomDivider=view.findViewById(R.id.common_dialog_mutil_tip6_bottom_divider);
		tip6BottomDivider.setVisibility(View.VISIBLE);

		mutilBtnCancel=view.findViewById(R.id.common_dialog_mutil_tip_btn_left);
		mutilBtnCancel.setOnClickListener(mPopupClickListener);
		mutilBtnSure=view.findViewById(R.id.common_dialog_mutil_tip_btn_right);
		mutilBtnSure.setOnClickListener(mPopupClickListener);
		mutilPop=PopupDialog.getFullPopup(view,touchListener,keyListener);
	}
	/**
	 * Runs on a worker thread. Only a completed check sets a code; a null model, a not-done model
	 * or an exception returns a Message with what 0, which mHandler treats as default and which
	 * leaves the menu's initial visibility in place.
	 */
	private Message checkCourseEdit(){
		Message msg=new Message();
		try {
			CourseEditModel model = AppHandler.getInstance().checkCourseEdit();
			if(model!=null&&model.isDone()){
				msg.what=WHAT_CHECK_COURSE_EDIT;
				msg.obj=model.isData();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return msg;
	}
	private void initMutilPopupData(){
		new Thread(){
			@Override
			public void run() {
				// Fire-and-forget: the menu can be opened before this result arrives, in which
				// case the edit entries are still hidden.
				mHandler.sendMessage(checkCourseEdit());
			}
		}.start();
	}
	private void openMutilDialog(int what,String data){
		if(!getActiveState()) return;
		if(!isFinishing()) {
			if (mutilPop.isShowing()) {
				mutilPop.dismiss();
			} else {
				setMutilDialogView(what, data);
				mutilPop.showAtLocation((View) findViewById(R.id.course_detail_lv_attend_info), Gravity.CENTER, 0, 0);
			}
		}
	}
	/**
	 * what 0 shows only the cancel button, 1 only the confirm button, 2 both; msg is not used by
	 * any of them.
	 */
	private void setMutilDialogView(int what,String msg){
		switch(what){
			case 0:
				mutildDialogWithCancelBtn(what,msg);
				break;
			case 1:
				mutildDialogWithSureBtn(what,msg);
				break;
			case 2:
				mutildDialogWithTwoBtn(what,msg);
				break;
			default:
				break;
		}
	}
	private void mutildDialogWithCancelBtn(int what,String msg){
		mutilBtnCancel.setVisibility(View.VISIBLE);
		mutilBtnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		mutilBtnCancel.setText(Utils.setBottonTextSameStyle(mutilBtnCancel, getApplicationContext(), 15, ColorStateList.valueOf(0xff45bce3)));
		mutilBtnSure.setVisibility(View.GONE);
	}
	private void mutildDialogWithSureBtn(int what,String msg){
		mutilBtnCancel.setVisibility(View.GONE);
		mutilBtnSure.setVisibility(View.VISIBLE);
		mutilBtnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		mutilBtnSure.setText(Utils.setBottonTextSameStyle(mutilBtnSure, getApplicationContext(), 15, ColorStateList.valueOf(0xff45bce3)));
	}
	private void mutildDialogWithTwoBtn(int what,String msg){
		mutilBtnCancel.setVisibility(View.VISIBLE);
		mutilBtnCancel.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		mutilBtnCancel.setText(Utils.setBottonTextSameStyle(mutilBtnCancel, getApplicationContext(), 15, ColorStateList.valueOf(0xff45bce3)));
		mutilBtnSure.setVisibility(View.VISIBLE);
		mutilBtnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
		mutilBtnSure.setText(Utils.setBottonTextSameStyle(mutilBtnSure, getApplicationContext(), 15, ColorStateList.valueOf(0xff45bce3)));
	}
	private void closeMutilDialog(){
		if (mutilPop!=null&&mutilPop.isShowing()){
			mutilPop.dismiss();
		}
	}
	private void initProgressDialog(){
		mDialog=new ProgressDialog(this);
		// Neither back nor outside touches dismiss it, so it stays until closeProgressDialog runs
		// from mHandler.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);
	}
	private void openProgressDialog(String msg){
		// The message is updated even when the dialog is already visible, so a second task started
		// while one is running relabels the same spinner.
		if(mDialog!=null){
			mDialog.setMessage(msg);
			if(!mDialog.isShowing()){
				mDialog.show();
			}
		}
	}
	private void closeProgressDialog(){
		// Once the activity is destroyed the dialog is left alone.
		if(!isDestroyed()) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.cancel();
			}
		}
	}
	private void loadDataView(){
		// Without a lesson the header stays empty; the attendance load also refuses to run in that
		// case.
		if(lesson==null) return;
		mTvCourseName.setText(lesson.getName());
		mTvCourseCode.setText(lesson.getCourse().getCode());
		mTvCourseTeacher.setText(lesson.getCourse().getTeacherStr());
		// Special lessons label the header button with the student file text and hide the exam
		// entry and its divider; other lessons show the modify label and the exam entry.
		if(lesson.getSpecial()){
			mFirstTvDo.setVisibility(View.VISIBLE);
			mFirstTvDo.setText(R.string.common_header_btn_student_file_str);
			mTvExam.setVisibility(View.GONE);
			mExamDivider.setVisibility(View.GONE);
		}else{
			mFirstTvDo.setVisibility(View.VISIBLE);
			mFirstTvDo.setText(R.string.common_header_btn_modify_str);
			mTvExam.setVisibility(View.VISIBLE);
			mExamDivider.setVisibility(View.VISIBLE);
		}
		mFirstTvDo.setOnClickListener(mOnClickListener);
		// When the caller passed no class name, the generic title is used and the class field
		// shows the course's own class list.
		if(className==null||"".equals(className)){
			mFirstTvTitle.setText(R.string.course_detail_title_str);
			mTvCourseClass.setText(lesson.getCourse().getClasses());
		}else{
			mFirstTvTitle.setText(className);
			mTvCourseClass.setText(className);
		}
		if(lesson.getCourse_time()!=null) {
			mTvCourseDate.setText(lesson.getCourse_time());
		}else{
			mTvCourseDate.setText(weekDay);
		}
		mTvCourseTime.setText(getArrayStr(lesson.getCourse().getTimes()));
		// A non-negative current index selects the highlighted address list; otherwise all
		// positions are joined plainly with line breaks.
		if(lesson.getCourse().getCurIndex()>=0){
			mTvCourseAddress.setText(getAddressStr(lesson.getCourse().getPositions(),lesson.getCourse().getCurIndex()));
		}else{
			mTvCourseAddress.setText(getArrayStr(lesson.getCourse().getPositions()));
		}
		List<String> positions = lesson.getCourse().getPositions();
		noAdress = new ArrayList<>();
		//判断上课地点是不是符合
		if (positions.size()>0){
			for (int i = 0; i < positions.size();i++){
				String s = positions.get(i);
				if (null == s){
					continue;
				}
				// The check is skipped when the shared list of standard room names is empty, so no
				// mismatch is reported before that list is loaded.
				if (StartActivity.courseAdressList.size() <= 0){
					continue;
				}
				// Zero occurrences means the room name is not in the standard list. For positions
				// [A, B] and a standard list [A], only B is collected.
				int frequency = Collections.frequency(StartActivity.courseAdressList, s);
				if (frequency == 0){
					noAdress.add(positions.get(i));
				}
			}
			String[] arr = new String[noAdress.size()];
			if (noAdress.size() > 0){
				for (int j = 0; j < noAdress.size(); j++) {
					arr[j] = noAdress.get(j);
				}
				// Unmatched names are joined with the enumeration comma "、", so [B, C] becomes
				// "B、C" in the dialog text; no dialog opens when all names match.
				adressFormat = StringUtils.join(arr , "、");
				openMismatchDialog();
			}

		}
		mTvCourseSelect.setText(String.valueOf(lesson.getCourse().getSelected()));
		mTvCourseInput.setText(String.valueOf(lesson.getCourse().getRecord()));
	}
	private String adressFormat;
	private List<String> noAdress;
	/**
	 * Builds the message from adressFormat, so it must only be called after loadDataView has
	 * filled that field; the single button just closes the dialog.
	 */
	private void openMismatchDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this,R.style.MyDialogTheme).setMessage("您的上课地点（" + adressFormat + "）无法在教室标准命名列表中找到，请尽快修改").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
			}
		}).create();
		dialog.setCancelable(true);
		dialog.show();
	}

	/**
	 * Joins items with line breaks and no trailing one: [A, B, C] gives "A\nB\nC", a single item
	 * gives itself and an empty list gives "".
	 */
	private String getArrayStr(List<String> array){
		String str="";
		for(int i=0;i<array.size();i++){
			if(i!=array.size()-1){
				str+=array.get(i)+"\n";
			}else{
				str+=array.get(i);
			}

		}
		return str;
	}
	/**
	 * Joins addresses like getArrayStr, but after the item at position a current-location label is
	 * added in the highlight colour. For [A, B] and position 0 the result reads "A", the label
	 * with a line break, then "B"; a position outside the list highlights nothing.
	 */
	private SpannableStringBuilder getAddressStr(List<String> array,int position){
		SpannableStringBuilder style=new SpannableStringBuilder();
		List<SpannableString> spannableStrings=new ArrayList<>();
		for(int i=0;i<array.size();i++){
			if(i==position){
				spannableStrings.add(getSpannableStr(array.get(i),15,R.color.common_font_color));
				if(i!=array.size()-1){
					spannableStrings.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str)+"\n",15,R.color.login_btn_normal_color));
				}else{
					spannableStrings.add(getSpannableStr(getResources().getString(R.string.course_detail_current_str),15,R.color.login_btn_normal_color));
				}
			}else {
				if (i != array.size() - 1) {
					spannableStrings.add(getSpannableStr(array.get(i) + "\n",15,R.color.common_font_color));
				} else {
					spannableStrings.add(getSpannableStr(array.get(i),15,R.color.common_font_color));
				}
			}
		}
		for(SpannableString s:spannableStrings){
			style.append(s);
		}
		return style;
	}
	private SpannableString getSpannableStr(String str,int size,int color){
		SpannableString style=new SpannableString(str);
		// The size is in dp because of the true flag, and both spans cover the whole string, so
		// each segment keeps its own size and colour when appended.
		style.setSpan(new AbsoluteSizeSpan(size,true),0,style.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(color)),0,style.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return style;
	}
	private SpannableStringBuilder getRollcallTip(String data){
		SpannableStringBuilder style=new SpannableStringBuilder();
		List<SpannableString> spannableStrings=new ArrayList<>();
		spannableStrings.add(getSpannableStr(getResources().getString(R.string.course_detail_rollcall_time_error_tip),15,R.color.black_color));
		// The time string from the server is inserted into the format resource and coloured
		// differently from the surrounding fixed text.
		spannableStrings.add(getSpannableStr(String.format(getResources().getString(R.string.course_detail_rollcall_right_time_tip),data),15,R.color.login_btn_normal_color));
		spannableStrings.add(getSpannableStr(getResources().getString(R.string.course_detail_start_rollcall_tip),15,R.color.black_color));
		for(SpannableString s:spannableStrings){
			style.append(s);
		}
		return style;
	}
	private void startRollcall(){
		if(lesson!=null) {
			// Special lessons skip the server check and go straight to the confirmation dialog
			// with the default tip; tag 2 makes the confirm button open roll call.
			if(lesson.getSpecial()){
				setDialogBtnStyle(ColorStateList.valueOf(0xff000000),0);
				btnCancel.setTag(2);
				btnSure.setTag(2);
				openDialog(2,null);
			}else {
				getRollcallState1();
			}
		}else{
			showToast(R.string.common_exception_error_tip);
		}
	}
	private void cancelBtnAction(int position){
		closeDialog();
	}
	/**
	 * The popup closes first, then the tag picks the action: 2 starts roll call with the switch
	 * value, 3 deletes the course; tag 1 (a notice) does nothing more.
	 */
	private void sureBtnAction(int position){
		closeDialog();
		switch(position) {
			case 2:
				Intent intent = new Intent();
				intent.setClass(CourseDetailActivity.this,RollcallActivity.class);
				intent.putExtra("classid",classID);
				intent.putExtra("lesson",lesson);
				intent.putExtra("autoAdd",isAdd);
				intent.putExtra("courseTimeId",courseTimeId);
				startActivity(intent);
				break;
			case 3:
				getDelectCourse();
				break;
			default:
				break;
		}
	}
	private void mutilCancelBtnAction(int position){
		closeMutilDialog();
	}
	private void mutilSureBtnAction(int position){
		closeMutilDialog();
	}
	private void gotoLoginPage(){
		Intent intent=new Intent();
		intent.putExtra("loginTo",0);
		intent.setClass(this,LoginActivity.class);
		startActivity(intent);
	}
	private void gotoChangeCoursePage(){
		if(lesson==null) return;
		closeMutilDialog();
		Intent intent =new Intent();
		intent.setClass(this, ChangeCourseActivity.class);
		intent.putExtra("course",lesson.getCourse());
		startActivity(intent);
	}
	/**
	 * Started for a result so that a completed transfer closes this screen via onActivityResult;
	 * without a login the login page opens instead.
	 */
	private void gotoTransferCoursePage(){
		if(lesson==null) return;
		if(AppHandler.getInstance().isLogin()){
			Intent intent=new Intent(this, TransferCourseActivity.class);
			intent.putExtra("courseid", lesson.getCourse().getId());
			startActivityForResult(intent, TRANSFER_COURSE_CODE);
		}else{
			gotoLoginPage();
		}
	}
	private void gotoCourseHelperPage(){
		if(lesson==null) return;
		if(AppHandler.getInstance().isLogin()){
			Intent intent=new Intent(this, CourseHelperActivity.class);
			intent.putExtra("courseid", lesson.getCourse().getId());
			startActivity(intent);
		}else{
			gotoLoginPage();
		}
	}
	private void gotoRollcallPage(){
		if(!isAnotherRooCall) {
			startRollcall();
		}else{
			getRollcallState2();
		}
	}
	private void gotoInputProfilePage(){
		if(lesson!=null) {
			Intent intent = new Intent();
			intent.setClass(this, InputProfileActivity.class);
			intent.putExtra("classid",classID);
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		}else{
			showToast(R.string.common_exception_error_tip);
		}
	}
	private void gotoStatisticCallPage(){
		if(lesson!=null) {
			Intent intent = new Intent();
			intent.setClass(this, StatisticCallActivity.class);
			intent.putExtra("lesson",lesson);
			intent.putExtra("classname",className);
			intent.putExtra("classid",classID);
			intent.putExtra("course", lesson.getCourse());
			startActivity(intent);
		}else {
			showToast(R.string.common_exception_error_tip);
		}
	}
	private void gotoChooseQuestionsPage(){
		if(isClickable) {
			if (lesson != null) {
				Intent intent = new Intent();
				intent.setClass(this, QuestionsListActivity.class);
				// The lesson's own id takes precedence; the courseTimeId extra is only used when
				// the lesson id is 0.
				if(lesson.getLessonId()!=0){
					intent.putExtra("lesson",lesson);
					intent.putExtra("courseTimeId",lesson.getLessonId());
				}else{
					intent.putExtra("lesson",lesson);
					intent.putExtra("courseTimeId",courseTimeId);
				}
				startActivity(intent);
			} else {
				showToast(R.string.common_exception_error_tip);
			}
		}else{
			// When the list marked this lesson as not clickable, a one-button notice is shown and
			// the page is not opened.
			setDialogBtnStyle(ColorStateList.valueOf(0xff000000),0);
			btnCancel.setTag(1);
			btnSure.setTag(1);
			openDialog(1,getString(R.string.course_list_click_forbid_str));
		}
	}
	private void gotoDiscussPage(){
		if(lesson!=null) {
			Intent intent = new Intent();
			intent.setClass(this, CourseDiscussActivity.class);
			intent.putExtra("course", lesson.getCourse());
			intent.putExtra("isTeacher",true);
			intent.putExtra("lectureflag",lectureFlag);
			startActivity(intent);
		}else {
			showToast(R.string.common_exception_error_tip);
		}
	}
	private void gotoMutilDialog(){
		if(lesson!=null) {
			// The menu always opens with what 0, so only its cancel button is visible, tagged 1
			// for mutilCancelBtnAction.
			mutilBtnCancel.setTag(1);
			openMutilDialog(0,null);
		}else {
			showToast(R.string.common_exception_error_tip);
		}
	}
	/**
	 * Builds the course-based roll-call request; without a lesson it has no course id and the user
	 * is told there is an error.
	 */
	private RequestCall makeCommonRequest(){
		RequestCall req=new RequestCall();
		req.setCmd("course");
		if(lesson!=null) {
			req.setCourseId(lesson.getCourse().getId());
		} else {
			showToast(R.string.common_exception_error_tip);
		}
		return req;
	}
	private boolean checkCommon(){
		if(!checkNetwork()){
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		return true;
	}
	/**
	 * Same network check as checkCommon but with the add-course network message used for deletion.
	 */
	private boolean checkDelectCourse(){
		if(!checkNetwork()){
			showToast(R.string.add_course_network_error_str);
			return false;
		}
		return true;
	}

	private RequestCourse makeDelectRequest(){
		RequestCourse req=new RequestCourse();
		if(lesson!=null) {
			req.setId(lesson.getCourse().getId());
		}
		return req;
	}
	/**
	 * Shows the reload banner so the user can tap to retry. Code -4 shows the server's own
	 * description; any other failure shows the generic attendance error.
	 */
	private void searchResult(boolean isError,BaseResponse response){
		mRlytReloadTip.setVisibility(View.VISIBLE);
		if(isError){
			showToast(R.string.course_detail_attends_error_tip);
		}else{
			if(response.getCode()!=-4){
				showToast(R.string.course_detail_attends_error_tip);
			}else {
				showToastMessage(response.getDesc());
			}
		}
	}
	private void searchSuccess(List<CourseAttendModel> model){
		mRlytReloadTip.setVisibility(View.GONE);
		attends.clear();
		if(model!=null&&model.size()>0){
			for(int i=0;i<model.size();i++){
				// Rows are numbered from 1 in load order, so the third student gets index 3.
				model.get(i).setIndex(i+1);
			}
			attends.addAll(model);
			adapter.notifyDataSetChanged();
		}else{
			// The adapter is notified in both branches because attends was cleared above, so an
			// empty result also empties the visible list.
			adapter.notifyDataSetChanged();
			showToast(R.string.course_detail_attends_empty_tip);
		}
		if (lectureFlag != -1){
			// Only when lectureFlag is 2 does the selected count come from the loaded list;
			// otherwise it keeps the course's own value from loadDataView, while the recorded
			// count is always replaced by the list size.
			if (lectureFlag == 2){
				mTvCourseSelect.setText(String.valueOf(attends.size()));
			}
		}
		mTvCourseInput.setText(String.valueOf(attends.size()));
	}
	private void responseRollcallState(ResponseCall model, int what){
		// A null model means the request failed: what 1 came from an AppException and gives the
		// busy message, 0 or any other value the generic error.
		if(model==null){
			switch (what){
				case 0:
				showToast(R.string.course_detail_start_rollcall_error_tip);
					break;
				case 1:
				showToast(R.string.course_detail_start_rollcall_busy_tip);
					break;
				default:
					showToast(R.string.course_detail_start_rollcall_error_tip);
					break;
			}
		}else{
			if(model.isDone()) {
				// rollcallState 0 means roll call cannot start now; any other value opens the
				// confirmation dialog, with the server notice as the allowed-time tip when it is
				// non-empty.
				if(model.getRollcallState()==0) {
					showToast(R.string.course_detail_rollcall_later_tip);
				}else{
					String msg=model.getNotice();
					if(msg!=null&&!msg.equals("")){
						setDialogBtnStyle(ColorStateList.valueOf(0xff000000),0);
						btnCancel.setTag(2);
						btnSure.setTag(2);
						openDialog(2,msg);
					}else{
						setDialogBtnStyle(ColorStateList.valueOf(0xff000000),0);
						btnCancel.setTag(2);
						btnSure.setTag(2);
						openDialog(2,null);
					}
				}
			}else{
				// Codes -4 and 2099 carry text meant for the user and show the server description;
				// all other codes give the generic start error.
				switch (model.getCode()){
					case -4:
						showToastMessage(model.getDesc());
						break;
					case 2099:
						showToastMessage(model.getDesc());
						break;
					default:
						showToast(R.string.course_detail_start_rollcall_error_tip);
						break;
				}
			}
		}
	}
	private void loadAttends(){
		// With no lesson or no network, only the retry banner is shown and no thread or spinner is
		// started.
		if(lesson==null||!checkNetwork()){
			mRlytReloadTip.setVisibility(View.VISIBLE);
			return;
		}
		openProgressDialog(getResources().getString(R.string.course_detail_load_progress_tip_str));
		new Thread(){
			@Override
			public void run() {
				mHandler.sendMessage(searchData());
			}
		}.start();
	}
	/**
	 * Runs on a worker thread and returns a Message for every caught outcome: the attend list on
	 * success, the response itself when not done, and an error code for null or exceptions.
	 */
	private Message searchData(){
		Message msg=new Message();
		try {
			RequestCourse req=new RequestCourse();
			if(lesson!=null) {
				req.setCourseId(lesson.getCourse().getId());
				req.setSpecial(lesson.getSpecial());
				// The class filter applies only to special lessons that were opened with a real
				// class id.
				if(lesson.getSpecial()&&-1!=classID) {
					req.setClass_id(classID);
				}
			}
			ResponseCourseAttend model=AppHandler.getInstance().searchCourseAttends(req);
			if(model!=null){
				if(model.isDone()){
					msg.what=WHAT_ATTENDS_SUCCESS;
					msg.obj=model.getAttends();
				}else{
					msg.what=WHAT_ATTENDS_FAILED;
					msg.obj=model;
				}
			}else{
				msg.what=WHAT_ATTENDS_ERROR;
			}
		} catch (AppException e) {
			msg.what=WHAT_ATTENDS_ERROR;
		} catch (Exception e){
			msg.what=WHAT_ATTENDS_ERROR;
		}
		return msg;

	}
	private void getRollcallState1(){
		if(!checkNetwork()) return;
		openProgressDialog(getResources().getString(R.string.course_detail_rollcall_state_progress_tip_str));
		new Thread(){
			@Override
			public void run() {
				mHandler.sendMessage(requestCallState1());
			}
		}.start();
	}
	/**
	 * Lesson-based roll-call check. The model is posted even when not done, leaving
	 * responseRollcallState to read its code. AppException maps to the busy code, and Exception
	 * and Error to the generic error, so the spinner is closed on every caught outcome.
	 */
	private Message requestCallState1(){
		Message msg=new Message();
		try {
			RequestCall req = new RequestCall();
			if (lesson != null) {
				req.setCmd("roll_call");
				req.setLessonId(lesson.getLessonId());
			}
			ResponseCall model = AppHandler.getInstance().getCommoncheckRollcall1(req);
			if(model!=null){
				msg.what=WHAT_ROLLCALL_SUCCESS;
				msg.obj=model;
			}else{
				msg.what=WHAT_ROLLCALL_ERROR;
			}
		}catch (AppException e){
			msg.what=WHAT_ROLLCALL_BUSY;
		}catch(Exception e){
			msg.what=WHAT_ROLLCALL_ERROR;
		} catch (Error error) {
			msg.what=WHAT_ROLLCALL_ERROR;
		}
		return msg;
	}
	private void getRollcallState2(){
		// This path needs a login; without one the login page opens and no request is made.
		if(!AppHandler.getInstance().isLogin()){
			gotoLoginPage();
			return;
		}
		if(!checkCommon()) return;
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread(){
			@Override
			public void run() {
				mHandler.sendMessage(requestCallState2());
			}
		}.start();
	}
	/**
	 * Course-based roll-call check; unlike requestCallState1 it splits done and not-done responses
	 * into separate codes so the handler can show the server text directly.
	 */
	private Message requestCallState2(){
		Message msg=new Message();
		try {
			RequestCall req=makeCommonRequest();
			ResponseCall model=AppHandler.getInstance().getCommoncheckRollcall2(req);
			if(model!=null){
				if(model.isDone()){
					msg.what=WHAT_CALL_STATE2_RESPONSE_DATA_SECCESS;
					msg.obj=model;
				}else{
					msg.what=WHAT_CALL_STATE2_RESPONSE_CODE_NOT_ZERO;
					msg.obj=model;
				}
			}else{
				msg.what=WHAT_CALL_STATE2_RESPONSE_NULL;
			}
		}catch (AppException e){
			msg.what=WHAT_CALL_STATE2_EXCEPTION;
		}catch (Exception e){
			msg.what=WHAT_CALL_STATE2_EXCEPTION;
		}
		return msg;
	}
	private void getDelectCourse(){
		if(!checkDelectCourse()) return;
		openProgressDialog(getResources().getString(R.string.add_course_commit_progress_tip_str));
		new Thread(){
			@Override
			public void run() {
				mHandler.sendMessage(searchDelectCourse());
			}
		}.start();
	}
	private Message searchDelectCourse(){
		Message msg=new Message();
		try {
			RequestCourse req=makeDelectRequest();
			ResponseDelectCourseBean response= AppHandler.getInstance().postDelectCourse(req);
			if(response!=null) {
				if(response.isDone()){
					// The request counts as a successful deletion only when the call completes and
					// the returned status is 4; any other status shows the generic error.
					if(4==response.getData().getStatus()){
						msg.what=WHAT_DELECT_COURSE_RESPONSE_DATA_SECCESS;
					}else{
						msg.what=WHAT_DELECT_COURSE_RESPONSE_DATA_FAILSE;
					}
				}else{
					msg.what=WHAT_DELECT_COURSE_RESPONSE_CODE_NOT_ZERO;
					msg.obj=response;
				}
			}else{
				msg.what=WHAT_DELECT_COURSE_RESPONSE_NULL;
			}
		} catch (Exception e) {
			msg.what=WHAT_DELECT_COURSE_EXCEPTION;
		}
		return msg;
	}
	private void gotoLearningEvaluation(){
		if(lesson!=null) {
			Intent intent = new Intent(this, LearningEvaluationActivity.class);
			intent.putExtra("courseId", lesson.getCourse().getId());
			startActivity(intent);
		}else {
			showToast(R.string.common_exception_error_tip);
		}
	}
	/**
	 * Opens the web page for maintaining students by class, passing the course id as a query
	 * parameter and a fixed activity id of 1112.
	 */
	private void gotoAddClassPage(){
		Intent intent = new Intent(getApplicationContext(), CommonWebBrowseActivity.class);
		intent.putExtra("url","https://app.example/wap/courseClass/list?courseId="+lesson.getCourse().getId());
		intent.putExtra("title","按班级维护学生");
		intent.putExtra("activityid",1112);
		startActivity(intent);
	}
}
