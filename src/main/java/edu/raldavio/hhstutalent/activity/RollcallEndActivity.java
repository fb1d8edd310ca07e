/*
 * Shows the result of a roll call for one lesson. It splits the students returned by the server
 * into an attended list (state Normal) and an absent list (every other state). The user can change
 * a student's state or delete the whole roll call record. Each server call runs on a new
 * background thread and packs its outcome into a Message with one of the WHAT_ codes, which it
 * posts to mHandler. On the UI thread the handler then updates the lists or shows a toast, and
 * closes the progress dialog. A state change goes from an absent row through DataPickerActivity
 * and onActivityResult to modifyAttendState, and the reply is merged into the two lists in place;
 * AppHandler reload notifications set isReload so that onResume fetches the list again.
 */
package edu.raldavio.hhstutalent.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.LessonAbsentAdapter;
import edu.raldavio.hhstutalent.adapter.LessonAttendAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnExpandButtonListener;
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.AttendType;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.LessonAttendModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.model.RequestLesson;
import edu.raldavio.hhstutalent.model.ResponseLessonAttend;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ExpandButton;
import edu.raldavio.hhstutalent.view.PopupDialog;
import edu.raldavio.hhstutalent.view.WrapListView;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RollcallEndActivity extends ActivityBase{
	
	//返回消息常量
	private final int WHAT_REMOVE_CALL_RESPONSE_DATA_SECCESS = 0x10;
	private final int WHAT_REMOVE_CALL_RESPONSE_CODE_NOT_ZERO = 0x12;
	private final int WHAT_REMOVE_CALL_RESPONSE_NULL = 0x13;
	private final int WHAT_REMOVE_CALL_EXCEPTION = 0X14;
	private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS = 0x1a;
	private final int WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL = 0x1b;
	private final int WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO = 0x1c;
	private final int WHAT_LESSON_ATTENDS_RESPONSE_NULL = 0x1d;
	private final int WHAT_LESSON_ATTENDS_EXCEPTION = 0X1e;
	private final int WHAT_MODIFY_ATTEND_SUCCESS = 0x22;
	private final int WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO = 0x23;
	private final int WHAT_MODIFY_ATTEND_RESPONSE_NULL = 0x27;
	private final int WHAT_MODIFY_ATTEND_ERROR = 0x24;
	
	/**
	 * Posted by mUpdateListener when AppHandler asks this screen to reload; the handler only
	 * records it in isReload.
	 */
	private final int WHAT_RELOAD = 7;
	
	//选择原因Activity返回的请求码
	private final int PICK_REASON = 1;
	
	/**
	 * Read from the intent in setHeader; false hides the header's delete button.
	 */
	private boolean isDelectBtnVisible = true;
	/**
	 * True when no lessonTime extra was passed. The header back button and the back key then open
	 * the course detail screen and finish, instead of returning normally.
	 */
	private boolean rollcallEnd = true;
	/**
	 * Set on the UI thread by WHAT_RELOAD and consumed by onResume, which clears it and fetches
	 * the list again.
	 */
	private Boolean isReload = false;
	/**
	 * Chooses CounsellorCourseDetailActivity over CourseDetailActivity in goToCourseDetail.
	 */
	private boolean isCounsellor = false;
	
	private TextView mTvTips;
	private LinearLayout mLlAttend;
	private View mAttendDivider;
	private TextView mDistanceTitle;
	private ExpandButton mEbAttend;
	private WrapListView mAttendView;
	private LinearLayout mLlAbsent;
	private View mAbsentDivider;
	private ExpandButton mEbAbsent;
	private WrapListView mAbsentView;
	
	/**
	 * Rows whose state is Normal, backing attendAdapter; getInsertIndex keeps them ordered by
	 * school id when a student is moved in.
	 */
	private List<LessonAttendModel> attends;
	/**
	 * Rows with any other state, backing absentAdapter.
	 */
	private List<LessonAttendModel> absents;
	/**
	 * The full list from the last successful fetch, forwarded to AddJoinActivity and
	 * AddAbsentActivity; null until a fetch succeeds.
	 */
	private List<LessonAttendModel> attendList;
	private LessonAttendAdapter attendAdapter;
	private LessonAbsentAdapter absentAdapter;
	private TextView mTvRefresh;
	
	private PopupWindow pop;
	private TextView popTitle;
	private TextView popTip;
	private Button btnCancle;
	private Button btnSure;
	
	private ProgressDialog mDialog;
	
	private LessonModel curLesson;
	/**
	 * -1 means no id was passed, and makeLessonAttendsRequest then leaves both id fields of the
	 * request unset. Otherwise the same value is sent as the lesson id or the roll call id,
	 * depending on curLesson.getSpecial().
	 */
	private int rollCallId = -1;
	private String timeStr;//点名时的课程时间
	private boolean isOneWeekRollCall = true;
	
	/**
	 * Created on the activity's thread during construction, so handleMessage runs on the UI thread
	 * even though the messages come from worker threads.
	 */
	Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            switch (msg.what) {
            //接口调用的返回数据处理
            	case WHAT_REMOVE_CALL_RESPONSE_DATA_SECCESS:
            		doRemoveCallSuccss();
            	break;
            	case WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS:
            		// Kept in attendList before the split so the add screens receive every row.
            		attendList = (List<LessonAttendModel>)msg.obj;
            		searchAttendsSuccess(attendList);
            	break;
            	case WHAT_MODIFY_ATTEND_SUCCESS:
            		modifyAttendsSuccess((LessonAttendModel) msg.obj);
            	break;
            	case WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO:
            		modifyAttendsResult(false, (BaseResponse)msg.obj);
            	break;
            	case WHAT_MODIFY_ATTEND_ERROR:
            		showToast(R.string.rollcall_modify_attend_error_tip);
            	break;
            	case WHAT_REMOVE_CALL_RESPONSE_CODE_NOT_ZERO:
            		showToastMessage(((BaseResponse)msg.obj).getDesc());
            	break;
            	case WHAT_REMOVE_CALL_RESPONSE_NULL:
            		showToast(R.string.common_exception_error_tip);
            	break;
            	case WHAT_REMOVE_CALL_EXCEPTION:
            		showToast(R.string.common_exception_error_tip);
            	break;
            	case WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL:
            		showToast(R.string.common_response_list_data_null_str);
            	break;
            	case WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO:
            		showToastMessage(((ResponseLessonAttend)msg.obj).getDesc());
            	break;
            	case WHAT_LESSON_ATTENDS_RESPONSE_NULL:
            		showToast(R.string.rollcall_get_lesson_atteds_error_tip);
            	break;
            	case WHAT_LESSON_ATTENDS_EXCEPTION:
            		showToast(R.string.rollcall_get_lesson_atteds_error_tip);
            	break;
            	case WHAT_MODIFY_ATTEND_RESPONSE_NULL:
            		showToast(R.string.rollcall_modify_attend_error_tip);
            	break;
            	// No list work here; onResume acts on the flag, so a reload requested while the
            	// screen is hidden waits until it is shown again.
            	case WHAT_RELOAD:
            		isReload = true;
            }
            
            //关闭进度对话框
            closeProgressDialog();
        }
    };
    
    //ExpandButton点击事件响应实现
    OnExpandButtonListener mOnExpandButtonListener = new OnExpandButtonListener() {
		
		// Fires after an ExpandButton toggles; the update methods read IsExpand() to show or hide
		// the matching header, divider and list.
		@Override
		public void onExpand(View v, int position, Object data) {
			switch (v.getId()) {
				case R.id.rollcall_eb_attend:	// 出勤的展开闭合按钮
					updateAttendExpand();
				break;
				case R.id.rollcall_eb_absent:	// 缺勤的展开闭合按钮
					updateAbsentExpand();
				break;
			}
		}

		// Both insert buttons pass the same three extras; only the target screen differs.
		@Override
		public void onInsert(View v, int position, Object data) {
			switch (v.getId()) {
				case R.id.rollcall_eb_attend:	// 出勤的插入按钮
					Intent intent = new Intent();
					intent.setClass(RollcallEndActivity.this, AddJoinActivity.class);
					intent.putExtra("attendList", (Serializable) attendList);
					intent.putExtra("rollCallId", rollCallId);
					intent.putExtra("lesson", curLesson);
					startActivity(intent);
				break;
				case R.id.rollcall_eb_absent:	// 缺勤的插入按钮
					Intent iAbsent = new Intent();
					iAbsent.setClass(RollcallEndActivity.this, AddAbsentActivity.class);
					iAbsent.putExtra("attendList", (Serializable) attendList);
					iAbsent.putExtra("rollCallId", rollCallId);
					iAbsent.putExtra("lesson", curLesson);
					startActivity(iAbsent);
				break;
			}
		}
	};
	
	//出勤缺勤状态变化事件实现
	OnStateChangeListener mOnStateChangeListener = new OnStateChangeListener() {
		
		@Override
		public void onStateChange(View v, int position, Object data) {
			int curIndex = 0;
			LessonAttendModel attend = (LessonAttendModel)data;
			
			// Maps the row's current state to its position in data_picker_reason_arr so the picker
			// opens with it selected. onActivityResult applies the inverse mapping, so the two
			// switches must keep the same order; for example, Late becomes 4, and index 4 comes
			// back as Late.
			switch (attend.getAttend()) {
				case Normal:	//正常
					curIndex = 0;
				break;
				case Affair:
					curIndex = 1;
				break;
				case Sick:		//病假
					curIndex = 2;
				break;
				case Early:		//早退
					curIndex = 3;
				break;
				case Late:		//迟到
					curIndex = 4;
				break;
				case Absent:	//缺勤
					curIndex = 5;
				break;
				case Ignore:
					curIndex = 6;
				break;
			}
			
			//选择缺勤原因
			Intent intent = new Intent();
			intent.setClass(RollcallEndActivity.this, DataPickerActivity.class);
			intent.putExtra("selectIndex", curIndex);
			intent.putExtra("pickDatas", getResources().getStringArray(R.array.data_picker_reason_arr));
			// The row itself travels to the picker and back as arg, so onActivityResult knows
			// which student to modify.
			intent.putExtra("arg", attend);
			intent.putExtra("title", getResources().getString(R.string.data_picker_title_absent_reason_str));
			startActivityForResult(intent, PICK_REASON);
		}
	};
    
    //标题栏及刷新按钮点击事件监听
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Returns early when Utils.isFastDoubleClick() reports a repeated tap, so one tap
			// cannot start two requests.
			if (Utils.isFastDoubleClick()) {
				return;
			}
			
			switch (v.getId()) {
				case R.id.common_first_header_llyt_back:	//点击返回按钮
					//返回上次课堂详情
					if (rollcallEnd) {
						goToCourseDetail();
					} else {
						onBackPressed();
					}
				break;
				case R.id.common_first_header_tv_do:	//点击删除按钮
					// Both popup buttons get the same opaque blue text color; the null names keep
					// the texts set in initPopupDialog.
					setDialogBtnStyle(2, ColorStateList.valueOf(0xFF45BCE3),null,null);
					// The tag reaches sureBtnAction, where 1 starts the delete request.
					btnCancle.setTag(1);// 1:删除点名记录的取消按钮
					btnSure.setTag(1);	// 1:删除点名记录的确定按钮
					openDialog(getResources().getString(R.string.rollcall_end_delect_record_tip_title_str), 2, getResources().getString(R.string.rollcall_end_delect_record_tip_str));
				break;
				case R.id.rollcall_end_tv_refresh:	//重新加载数据
					getLessonAttends();
				break;
			}
		}
	};
	
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//关闭对话框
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
			//响应返回键操作
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// Back and Menu both close the popup and are consumed, so Back does not also leave
				// the screen while the popup is up.
				if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK){
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};
	
	//Dialog点击事件
	View.OnClickListener mPopupClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.common_dialog_btn_left:
					// The tag set before the popup opened selects the action for either button.
					cancelBtnAction((Integer)v.getTag());
				break;
				case R.id.common_dialog_btn_right:
					sureBtnAction((Integer)v.getTag());
				break;
			}
		}
	};
    
    //监听器实现，刷新数据
  	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
  		
  		@Override
  		public void onUpdate(Object args, int updateView) {
  			
  		}
  		
  		@Override
  		public void onReLoad(Object args, int updateView) {
  			// Only update key 8 triggers a reload, and other keys are ignored; routing through
  			// mHandler makes isReload get written on the UI thread.
  			switch (updateView) {
  				case 8:
  					Message msg = new Message();
  					msg.what = WHAT_RELOAD;
  					mHandler.sendMessage(msg);
  				break;
  			}
  		}
  		
  		@Override
  		public void onNotify(Object args, int updateView) {
  			
  		}
  	};
    
    //返回数据
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
  		// Results for other request codes, or a cancelled picker, are ignored.
  		if (requestCode == PICK_REASON && resultCode == RESULT_OK) {
  			AttendType attendtype = null;
  			int curIndex = data.getExtras().getInt("curIndex");
  			
  			// Inverse of the switch in mOnStateChangeListener; any index outside 0 to 6 falls back
  			// to Absent.
  			switch (curIndex) {
  				case 0:
  					attendtype = AttendType.Normal;
  					break;
  				case 1:
  					attendtype = AttendType.Affair;
  					break;
  				case 2:
  					attendtype = AttendType.Sick;
  					break;
  				case 3:
  					attendtype = AttendType.Early;
  					break;
  				case 4:
  					attendtype = AttendType.Late;
  					break;
  				case 5:
  					attendtype = AttendType.Absent;
  					break;
  				case 6:
  					attendtype = AttendType.Ignore;
  					break;
  				default:
  					attendtype = AttendType.Absent;
  					break;
  			}
  			
  			modifyAttendState(attendtype, (LessonAttendModel)data.getSerializableExtra("arg"));
  		}
  	}

  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event) {
  		// The hardware back key follows the same rule as the header back button when rollcallEnd
  		// is set.
  		if((rollcallEnd) && keyCode == KeyEvent.KEYCODE_BACK) {
  			goToCourseDetail();
  			return true;
  		}
  		return super.onKeyDown(keyCode, event);
  	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isReload) {
			isReload = false;
			getLessonAttends();
		}
	}
	
	@Override
  	protected void onPause() {
  		// Dismisses both dialogs so neither stays attached to a paused window.
  		closeProgressDialog();
  		closeDialog();
  		super.onPause();
  	}
	
	@Override
  	protected void onDestroy() {
  		// Pairs with addListener in init, so AppHandler no longer calls this activity's listener
  		// after it is destroyed.
  		AppHandler.getInstance().removeListener(mUpdateListener);
  		super.onDestroy();
  	}
  	
	@Override
	protected void init() {
		// The layout is set before super.init(), and the later order matters. initView builds the
		// lists that updateExpandTitle in setDataView counts, and setHeader reads curLesson and
		// rollCallId before getLessonAttends builds its request. The dialogs also exist before any
		// reply tries to close them.
		setContentView(R.layout.activity_rollcall_end_layout);
		
		super.init();
		setHeader();
		initView();
		initProgressDialog();
		initPopupDialog();
		setDataView();
		getLessonAttends();
		
		AppHandler.getInstance().addListener(mUpdateListener);
	}
	
  	private void setHeader() {
  		mFirstHeader.setVisibility(View.VISIBLE);
  		mFirstLlytBack.setVisibility(View.VISIBLE);
  		mFirstTvBack.setText("");
  		mFirstLlytBack.setOnClickListener(mOnClickListener);
  		mFirstTvTitle.setVisibility(View.VISIBLE);
  		mFirstTvTitle.setText(R.string.rollcall_end_title_str);

  		// Every intent extra except lessonTime is read here; a missing lesson extra leaves
  		// curLesson null.
  		isDelectBtnVisible = getIntent().getBooleanExtra("isDelectBtnVisible", true);
  		curLesson = (LessonModel) getIntent().getSerializableExtra("lesson");
  		isCounsellor = getIntent().getBooleanExtra("iscounsellor", false);
  		rollCallId = getIntent().getIntExtra("rollCallId", -1);
  		
  		if (isDelectBtnVisible) {
  			mFirstTvDo.setVisibility(View.VISIBLE);
  			mFirstTvDo.setText(R.string.common_header_btn_remove_str);
  			mFirstTvDo.setOnClickListener(mOnClickListener);
  		} else {
  			mFirstTvDo.setVisibility(View.GONE);
  		}
  	}
  	
  	private void initView() {
  		mTvTips = (TextView) findViewById(R.id.rollcall_end_tv_tip_one);
  		mLlAttend = (LinearLayout) findViewById(R.id.rollcall_llyt_attend_list_title);
  		mAttendDivider = findViewById(R.id.rollcall_attend_list_divider);
  		mDistanceTitle = (TextView) findViewById(R.id.rollcall_llyt_attend_list_distance_title);
  		mEbAttend = (ExpandButton) findViewById(R.id.rollcall_eb_attend);
  		mAttendView = (WrapListView) findViewById(R.id.rollcall_lv_attend);
  		mLlAbsent = (LinearLayout) findViewById(R.id.rollcall_llyt_absent_list_title);
  		mAbsentDivider = findViewById(R.id.rollcall_absent_list_divider);
  		mEbAbsent = (ExpandButton) findViewById(R.id.rollcall_eb_absent);
  		mAbsentView = (WrapListView) findViewById(R.id.rollcall_lv_absent);
  		
  		mDistanceTitle.setVisibility(View.VISIBLE);
  		
  		// Both sections start expanded with their insert buttons enabled; setDataView then syncs
  		// the views to these states.
  		mEbAttend.setInsert(true);
  		mEbAbsent.setInsert(true);
  		mEbAttend.setExpand(true);
  		mEbAbsent.setExpand(true);
  		mEbAttend.setOnExpandButtonListener(mOnExpandButtonListener);
  		mEbAbsent.setOnExpandButtonListener(mOnExpandButtonListener);
  		
  		mTvRefresh = (TextView) findViewById(R.id.rollcall_end_tv_refresh);
  		mTvRefresh.setOnClickListener(mOnClickListener);
  		mTvRefresh.setVisibility(View.GONE);
  		
  		setAttendsView();
  		setAbsentsView();
  		setTipsView();
  	}
  	
  	private void setDataView() {
  		timeStr = getIntent().getStringExtra("lessonTime");
  		// A missing or empty lessonTime marks the end of a new roll call. A present one marks a
  		// past roll call, and its time replaces the title.
  		if (timeStr == null || timeStr.length() <= 0) {
  			rollcallEnd = true;
		} else {
			mFirstTvTitle.setText(timeStr);
			rollcallEnd = false;
			isOneWeekRollCall = isInOneWeek();
		}
  		
  		// Syncs section visibility with the expanded state set in initView, and writes counts of 0
  		// of 0 until the fetch returns.
  		updateAttendExpand();
  		updateAbsentExpand();
  		updateExpandTitle();
  	}
  	
  	private boolean isInOneWeek() {
  		String now = null;
  		long timeSecond = 0;
  		Date nowDate = new Date(System.currentTimeMillis());
  		// Formats now with the same yyyy/MM/dd HH:mm:ss pattern, and both strings go through
  		// Utils.makeTimeStr with a space separator before they are subtracted.
  		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  		now = dateFormat.format(nowDate);
  		
	  	// 604800000 fits in an int. The difference is treated as milliseconds: divided by 1000, it
	  	// must be below 604801, so 604800999 passes after integer division and 604801000 does not.
	  	int weeks = 7 * 24 * 3600 * 1000;
	  	timeSecond = Utils.makeTimeStr(now, " ") - Utils.makeTimeStr(timeStr, " ");
	  	if (timeSecond / 1000 < (weeks / 1000) + 1) {
	  		return true;
		} else {
			return false;
		}
	}
  	
  	private void setAttendsView() {
  		attends = new ArrayList<LessonAttendModel>();
  		attendAdapter = new LessonAttendAdapter(this, attends, R.layout.rollcall_lv_attend_item_layout);
  		attendAdapter.setStatus(true);
  		
  		mAttendView.setAdapter(attendAdapter);
  	}
  	
  	private void setAbsentsView() {
  		absents = new ArrayList<LessonAttendModel>();
  		absentAdapter = new LessonAbsentAdapter(this, absents, R.layout.rollcall_lv_absent_item_layout);
  		// Only the absent adapter receives mOnStateChangeListener, so state changes start from
  		// absent rows.
  		absentAdapter.setOnStateChangeListener(mOnStateChangeListener);
  		
  		mAbsentView.setAdapter(absentAdapter);
  	}
  	
  	private void setTipsView() {
  		mTvTips.setText(getTipStr());
	}
  	
  	/*	展开出勤列表	*/
  	private void updateAttendExpand() {
  		if (mEbAttend.IsExpand()) {
  			mLlAttend.setVisibility(View.VISIBLE);
  			mAttendDivider.setVisibility(View.VISIBLE);
  			mAttendView.setVisibility(View.VISIBLE);
		} else {
			mLlAttend.setVisibility(View.GONE);
			mAttendDivider.setVisibility(View.GONE);
			mAttendView.setVisibility(View.GONE);
		}
  	}
  	
  	/*	展开缺勤列表	*/
  	private void updateAbsentExpand() {
  		if (mEbAbsent.IsExpand()) {
  			mLlAbsent.setVisibility(View.VISIBLE);
  			mAbsentDivider.setVisibility(View.VISIBLE);
  			mAbsentView.setVisibility(View.VISIBLE);
		} else {
			mLlAbsent.setVisibility(View.GONE);
			mAbsentDivider.setVisibility(View.GONE);
			mAbsentView.setVisibility(View.GONE);
		}
  	}
  	
  	private void updateExpandTitle() {
  		// Both titles share the total; with 18 attended and 2 absent, the attend title is
  		// formatted with 18 and 20 and the absent title with 2 and 20.
  		mEbAttend.setTitle(String.format(getResources().getString(R.string.rollcall_eb_attend_str), attends.size(), attends.size() + absents.size()));
  		mEbAbsent.setTitle(String.format(getResources().getString(R.string.rollcall_eb_absent_str), absents.size(), attends.size() + absents.size()));
  	}
  	
  	/*
  	 * 获取底部提示内容
  	 * @return 编排好的对应文本
  	 */
  	private SpannableStringBuilder getTipStr() {
  		// Five segments at size 15 alternate between the normal font color and the highlight
  		// color, starting and ending with the normal one.
  		SpannableStringBuilder checkedStr = new SpannableStringBuilder();
  		SpannableString str1 = getSpannableStr(getResources().getString(R.string.rollcall_end_tips_one_str), 15, R.color.common_font_color);
  		SpannableString str2 = getSpannableStr(getResources().getString(R.string.rollcall_end_tips_two_str), 15, R.color.common_footer_selected_color);
  		SpannableString str3 = getSpannableStr(getResources().getString(R.string.rollcall_end_tips_three_str), 15, R.color.common_font_color);
  		SpannableString str4 = getSpannableStr(getResources().getString(R.string.rollcall_end_tips_four_str), 15, R.color.common_footer_selected_color);
  		SpannableString str5 = getSpannableStr(getResources().getString(R.string.rollcall_end_tips_five_str), 15, R.color.common_font_color);
  		checkedStr.append(str1).append(str2).append(str3).append(str4).append(str5);
  		
  		return checkedStr;
  	}
  	
  	/*
  	 * 获取文字对象
  	 * @param text 文字
  	 * @param textSize 字体大小
  	 * @param colorResId 字体颜色 资源文件id
  	 * @return
  	 */
  	private SpannableString getSpannableStr(String text, int textSize, int colorResId) {
  		SpannableString textStr = new SpannableString(text);
  		// The true flag makes the size density-independent pixels; both spans cover the whole
  		// text.
  		textStr.setSpan(new AbsoluteSizeSpan(textSize, true), 0,
  				textStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  		textStr.setSpan(new ForegroundColorSpan(getResources().getColor(colorResId)), 0, textStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  		
  		return textStr;
  	}
  	
  	private void initProgressDialog() {
  		mDialog = new ProgressDialog(this);
  		// The back key can cancel the progress dialog, but a touch outside it cannot.
  		mDialog.setCancelable(true);
  		mDialog.setCanceledOnTouchOutside(false);
  	}
  	
  	private void openProgressDialog(String msg) {
  		if (mDialog != null) {
  			mDialog.setMessage(msg);
  			if (!mDialog.isShowing()) {
  				mDialog.show();
  			}
  		}
  	}
  	
  	/**
  	 * Skipped once the activity is destroyed, so a late message does not touch the dialog.
  	 */
  	private void closeProgressDialog() {
  		if (!isDestroyed() && mDialog != null) {
  			if (mDialog.isShowing()) {
  				mDialog.cancel();
  			}
  		}
  	}
  	
  	private void dismissWithCheck(Dialog dialog){
  	    //所属Activity已结束或销毁时不再关闭对话框
  	    if (dialog != null && 
  	    	dialog.isShowing()) {
  	    	Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
  	    	if (context instanceof Activity) {
  	    		Activity activity = (Activity) context;
  	    		if (activity.isFinishing() || activity.isDestroyed()) {
  	    			return;
  	    		}
  	    	}

  	    	dismissWithTryCatch(dialog);
  	    }
  	}
  	public void dismissWithTryCatch(Dialog dialog){
  	    //关闭对话框时忽略普通异常
  	    try {
  	            dialog.cancel();
  	    } catch( Exception ex ){

  	    } catch( Throwable th ) {
  	    	throw th;
  	    }
  	}
  	
  	private void initPopupDialog() {
  		View popView = getLayoutInflater().inflate(R.layout.common_dialog_layout, null);
		popTitle = (TextView)popView.findViewById(R.id.common_dialog_tv_title);
		popTip = (TextView)popView.findViewById(R.id.common_dialog_tv_tip);
		btnCancle = (Button)popView.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mPopupClickListener);
		btnCancle.setText(getString(R.string.common_header_btn_cancel_str2));
		btnSure = (Button)popView.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		btnSure.setText(getString(R.string.common_header_btn_ensure_str2));
		
		// The popup gets the touch and key listeners that close it on an outside touch, Back or
		// Menu.
		pop = PopupDialog.getFullPopup(popView, touchListener, keyListener);
	}
  	
  	/* Dialog的操作选项	0,有取消一个按钮;	1,有确认一个按钮;	2,有取消和确认两个按钮.	 */
  	private void openDialog(String title, int btnType, String content) {
  		// Skips opening when the base class reports the activity inactive or it is finishing,
  		// since showAtLocation needs a live window.
  		if (!getActiveState() || isFinishing()) {
  			return;
		}
  		
  		// A request while the popup is already showing closes it instead of reconfiguring it.
  		if (pop.isShowing()) {
  			pop.dismiss();
		} else {
			setDialogTypeView(title, btnType, content);
			// The scroll view serves as the parent for showAtLocation; Gravity.CENTER with zero
			// offsets centres the popup.
			pop.showAtLocation((View) findViewById(R.id.rollcall_end_sv_scroll), Gravity.CENTER, 0, 0);
		}
	}
  	
  	/*	0,有取消一个按钮;	1,有确认一个按钮;	2,有取消和确认两个按钮.	 */
  	private void setDialogTypeView(String title, int btnType, String content) {
  		// Any btnType other than 0, 1 or 2 leaves the views as last configured.
  		switch (btnType) {
  			case 0:	// 有取消一个按钮
  				popWithCancleBtn(title, content);
  				break;
  			case 1:	// 有确认一个按钮
  				popWithSureBtn(title, content);
  				break;
  			case 2:	// 有取消和确认两个按钮
  				popWithTwoBtn(title, content);
  			break;
  		}
  	}
  	
  	/* 有取消一个按钮 */
  	private void popWithCancleBtn(String title, String content) {
  		// A null or empty title hides the title view; the three popWith methods differ only in
  		// which buttons show and which backgrounds they get.
  		if (title != null && !"".equals(title)) {
  			popTitle.setVisibility(View.VISIBLE);
  			popTitle.setText(title);
		} else {
			popTitle.setVisibility(View.GONE);
		}
  		
  		popTip.setText(content);
  		
  		btnCancle.setVisibility(View.VISIBLE);
  		// A lone button uses the single-button background, while popWithTwoBtn gives the buttons
  		// left and right shapes.
  		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
  		btnSure.setVisibility(View.GONE);
	}
  	
  	/* 有确定一个按钮 */
  	private void popWithSureBtn(String title, String content) {
  		if (title != null && !"".equals(title)) {
  			popTitle.setVisibility(View.VISIBLE);
  			popTitle.setText(title);
		} else {
			popTitle.setVisibility(View.GONE);
		}
  		
  		popTip.setText(content);
  		
  		btnCancle.setVisibility(View.GONE);
  		btnSure.setVisibility(View.VISIBLE);
  		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
  	}
  	
  	/* 有取消和确定两个按钮 */
  	private void popWithTwoBtn(String title, String content) {
  		if (title != null && !"".equals(title)) {
  			popTitle.setVisibility(View.VISIBLE);
  			popTitle.setText(title);
		} else {
			popTitle.setVisibility(View.GONE);
		}
  		
  		popTip.setText(content);
  		
  		btnCancle.setVisibility(View.VISIBLE);
  		btnCancle.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
  		btnSure.setVisibility(View.VISIBLE);
  		btnSure.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
  	}
  	
  	/*
  	 * 设置弹出框的样式
  	 * @param btnType 0,只有CancleBtn;	1,只有SureBtn;	2,有CancleBtn和SureBtn
  	 */
  	private void setDialogBtnStyle(int btnType, ColorStateList colorStateList, String szCancle, String szSure) {
		switch (btnType) {
  			case 0:
  				setCancelBtnStyle(colorStateList, szCancle);
  				break;
  			case 1:
  				setSureBtnStyle(colorStateList, szSure);
  				break;
  			case 2:
  				setCancelBtnStyle(colorStateList, szCancle);
  				setSureBtnStyle(colorStateList, szSure);
  				break;
		}
  	}
	
  	private void setCancelBtnStyle(ColorStateList colorStateList, String name) {
  		// A null or empty name keeps the button's current text, which Utils then restyles at size
  		// 17 with the given colors.
  		if (name != null && !"".equals(name)) {
  			btnCancle.setText(name);
		}
  		btnCancle.setText(Utils.setBottonTextSameStyle(btnCancle, getApplicationContext(), 17.0F, colorStateList));
	}

  	private void setSureBtnStyle(ColorStateList colorStateList, String name) {
  		if (name != null && !"".equals(name)) {
  			btnSure.setText(name);
		}
  		btnSure.setText(Utils.setBottonTextSameStyle(btnSure, getApplicationContext(), 17.0F, colorStateList));
	}
  	
  	private void closeDialog() {
  		if (pop != null && pop.isShowing()) {
  			pop.dismiss();
		}
  	}
  	
  	/**
  	 * Every cancel tag just closes the popup.
  	 */
  	private void cancelBtnAction(int caseId) {
  		closeDialog();
  	}
  	
  	private void sureBtnAction(int caseId)  {
		// The popup closes first; tag 1 then starts the delete, and other tags do nothing more.
		closeDialog();
		switch (caseId) {
		case 1:		//删除记录
			getRemoveCall();
			break;

		default:
			break;
		}
	}

  	private void goToCourseDetail() {
  		// Opens a fresh detail screen of the matching kind without extras, then finishes this one.
  		if (isCounsellor) {
  			Intent intent = new Intent();
  			intent.setClass(this, CounsellorCourseDetailActivity.class);
  			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, CourseDetailActivity.class);
			startActivity(intent);
		}
  		finish();
	}
  	
	/*
  	* 更新获取的点名列表
  	* @param list 点名列表
  	*/
  	private void searchAttendsSuccess(List<LessonAttendModel> list) {
  		// A null list leaves the current rows untouched.
  		if (list == null) return;
  		
  		attends.clear();
  		absents.clear();
  		
  		// Normal rows go to attends and every other state to absents, keeping server order. Each
  		// list is then numbered from 1, so states Normal, Late, Normal give indices 1 and 2 in
  		// attends and 1 in absents.
  		for (LessonAttendModel attend : list) {
  			if (attend.getAttend() == AttendType.Normal) {
  				attends.add(attend);
  			} else {
  				absents.add(attend);
  			}
  		}
  		
  		for (int i = 0; i < attends.size(); i++) {
  			attends.get(i).setIndex(i + 1);
  		}
  		
  		for (int i = 0; i < absents.size(); i++) {
  			absents.get(i).setIndex(i + 1);
  		}
  		
  		attendAdapter.notifyDataSetChanged();
  		absentAdapter.notifyDataSetChanged();
  		updateExpandTitle();
	}
	 
  	/* 
  	 * 按学号查找在出勤列表中的插入位置
  	 * @param schoolIndex 学生学号
  	 * @return 插入位置，学号已存在时返回-1
  	 */
  	private int getInsertIndex(String schoolIndex) {
  		// Compares school ids lexicographically along attends. It returns the first position whose
  		// id is greater, -1 on an equal id, or the size after the last smaller id. With ids 003
  		// and 007, inserting 005 gives 1, 009 gives 2 and 007 gives -1; an empty list gives 0.
  		int index = 0;
  		for (int i = 0; i < attends.size(); i++) {
  			String schoolId = attends.get(i).getStudent().getSchoolId();
  			int result = schoolId.compareTo(schoolIndex);
  			if (result > 0) {
  				index = i;
  				return index;
			}else if (result == 0) {
				return -1;
			} else {
				if (i == attends.size() - 1) {
					index = i + 1;
					return index;
				} else {
					continue;
				}
			}
		}
  		return index;
  	}
  	
  	private void modifyAttendsSuccess(LessonAttendModel attend){
  		if (attend == null) return;
  		
  		// A move to Normal inserts the row into attends by school id (skipped if it is already
  		// there), removes the first absent row with the same id, and renumbers both lists.
  		if (attend.getAttend() == AttendType.Normal) {
  			int index = getInsertIndex(attend.getStudent().getSchoolId());
  			if (index >= 0) {
  				attends.add(index, attend);
			}
  			for (int i = 0; i < absents.size(); i++) {
				if (absents.get(i).getStudent().getSchoolId().equals(attend.getStudent().getSchoolId())) {
					absents.remove(i);
					break;
				}
			}
  			for (int i = 0; i < attends.size(); i++) {
  				attends.get(i).setIndex(i + 1);
  			}
  			for (int i = 0; i < absents.size(); i++) {
				absents.get(i).setIndex(i + 1);
			}
  			attendAdapter.notifyDataSetChanged();
    		absentAdapter.notifyDataSetChanged();
		} else {
			// Any other state replaces the matching absent row in place and keeps its number; a
			// student not found in absents is not added.
			for (int i = 0; i < absents.size(); i++) {
				if (absents.get(i).getStudent().getSchoolId().equals(attend.getStudent().getSchoolId())) {
					attend.setIndex(i + 1);
					absents.set(i, attend);
					break;
				}
			}
			absentAdapter.notifyDataSetChanged();
		}
  		updateExpandTitle();
  		
  		// Marks several AppHandler reload keys for its listeners; key 30 also carries arg1 = 3.
  		AppHandler.getInstance().enableReload(null, 6);
		AppHandler.getInstance().enableReload(null, 26);
		AppHandler.getInstance().enableReload(null, 7);
		AppHandler.getInstance().enableReload(null, 9);
		Message hmsg = new Message();
		hmsg.arg1 = 3;
		AppHandler.getInstance().enableReload(hmsg, 30);
	}
  	
  	/*
	 * 修改出勤状态失败的提示
	 */
	private void modifyAttendsResult(boolean err, BaseResponse response) {
		// The only caller passes err as false. Code -4 shows the server's own description, and any
		// other code shows a generic tip.
		if (err) {
			showToast(R.string.rollcall_modify_attend_error_tip);
		} else if (response.getCode() != -4) {
			showToast(R.string.rollcall_modify_attend_error_tip);
		} else {
			showToastMessage(response.getDesc());
		}
	}
  	
	/**
	 * 删除点名成功
	 */
	private void doRemoveCallSuccss() {
	    showToast(R.string.rollcall_end_delect_success_str);
	    
	    // Marks reload keys 9 and 30, the latter with arg1 = 4, for AppHandler listeners before
	    // this screen finishes.
	    AppHandler.getInstance().enableReload(null, 9);
		Message hmsg = new Message();
		hmsg.arg1 = 4;
		AppHandler.getInstance().enableReload(hmsg, 30);
	    
	    finish();
    }
	
	/**
	 * 前往登录页面
	 */
	private void gotoLoginPage() {
		Intent mIntent = new Intent();
		mIntent.putExtra("loginTo", 0);
		mIntent.setClass(this, LoginActivity.class);
		startActivity(mIntent);
	}
	
	/**
	 * 生成获取点名列表的请求
	 * @return 点名请求参数
	 */
	private RequestLesson makeLessonAttendsRequest() {
		RequestLesson mRequestLesson = new RequestLesson();
		// Special lessons put the id into the roll call field and others into the lesson field; -1
		// leaves both unset, but the special flag is still sent. A null curLesson throws here, and
		// searchLessonAttends reports that as WHAT_LESSON_ATTENDS_EXCEPTION.
		if (-1 != rollCallId) {
			if (curLesson.getSpecial()) {
				mRequestLesson.setRellcallId(rollCallId);
			} else {
				mRequestLesson.setLessonId(rollCallId);
			}
		}
		mRequestLesson.setSpecial(curLesson.getSpecial());
		
		return mRequestLesson;
	}
	
	/**
	 * 获取点名列表前检查网络
	 * @return 网络是否可用
	 */
	private boolean checkLessonAttends() {
		// The network check runs on the UI thread before the progress dialog opens, so an offline
		// tap shows a toast and starts no thread.
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		
		return true;
	}
	
	private RequestLesson makeModifyRequest(AttendType type, LessonAttendModel attend) {
		RequestLesson mRequestLesson = new RequestLesson();
		// Special lessons identify the student by school id and the record by roll call id.
		// Ordinary lessons use the student id and lesson id, and set no special flag.
		if (curLesson.getSpecial()) {
			mRequestLesson.setSchoolCode(attend.getStudent().getSchoolId());
			mRequestLesson.setSpecial(curLesson.getSpecial());
			mRequestLesson.setRellcallId(rollCallId);
			mRequestLesson.setAttendType(type);
		} else {
			mRequestLesson.setStudent_id(attend.getStudent().getId());
			mRequestLesson.setLessonId(rollCallId);
			mRequestLesson.setAttendType(type);
		}
		return mRequestLesson;
	}
	
	private RequestLesson makeRemoveCallRequest() {
		RequestLesson requestLesson = new RequestLesson();
		// Only the lesson id field is set, for special and ordinary lessons alike.
		requestLesson.setLessonId(rollCallId);
		return requestLesson;
	}
	
	private boolean checkRemoveCall() {
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		
		return true;
	}

	private boolean checkModifyAttendState() {
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		
		return true;
	}
	
	/*
	 * 获取点名列表
	 */
	private void getLessonAttends() {
		boolean flag = checkLessonAttends();
		if (!flag) return;
		
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		// The request runs off the UI thread, and the resulting Message goes to mHandler, which
		// closes the progress dialog for every outcome.
		new Thread(){
			public void run() {
				mHandler.sendMessage(searchLessonAttends());
			};
		}.start();
	}
	
	/*
	 * 获取点名列表
	 */
	private Message searchLessonAttends() {
		Message msg = new Message();
		try {
			RequestLesson mRequestLesson = makeLessonAttendsRequest();
			ResponseLessonAttend mResponseLesson = AppHandler.getInstance().searchLessonAttend(mRequestLesson);
			
			//对请求获取的数据进行验证
			if (mResponseLesson != null) {
				if (mResponseLesson.isDone()) {
					// A successful reply with a null or empty list is reported as DATA_NULL and
					// leaves the current rows in place.
					if (mResponseLesson.getAttends() != null && mResponseLesson.getAttends().size() > 0) {
						msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_SECCESS;
						msg.obj = mResponseLesson.getAttends();
					} else {
						msg.what = WHAT_LESSON_ATTENDS_RESPONSE_DATA_NULL;
					}
				} else {
					msg.what = WHAT_LESSON_ATTENDS_RESPONSE_CODE_NOT_ZERO;
					msg.obj = mResponseLesson;
				}
			} else {
				msg.what = WHAT_LESSON_ATTENDS_RESPONSE_NULL;
			}
		} catch (Exception e) {
			// Exceptions get their own code, so a message is still posted and the progress dialog
			// still closes.
			msg.what = WHAT_LESSON_ATTENDS_EXCEPTION;
		}
		return msg;
	}
	
	/*
	 * 修改学生出勤状态
	 */
	private void modifyAttendState(AttendType type, LessonAttendModel attend) {
		boolean flag = checkModifyAttendState();
		if (!flag) return;
		
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread(){
			@Override
			public void run() {
				// type and attend are captured by the anonymous thread, so they must stay
				// effectively final.
				mHandler.sendMessage(sendModify(type, attend));
			}
		}.start();
	}

	private Message sendModify(AttendType type, LessonAttendModel attend) {
		Message msg = new Message();
		try {
			RequestLesson mRequestLesson = makeModifyRequest(type, attend);
			ResponseLessonAttend mResponseLesson = AppHandler.getInstance().modifyStudentAttend2(mRequestLesson);
			
			if (mResponseLesson != null) {
				if (mResponseLesson.isDone()) {
					msg.what = WHAT_MODIFY_ATTEND_SUCCESS;
					// Only the single updated row from the reply is passed on;
					// modifyAttendsSuccess merges it into the lists.
					msg.obj = mResponseLesson.getAttend();
				} else {
					msg.what = WHAT_MODIFY_ATTEND_RESPONSE_CODE_NOT_ZERO;
					msg.obj = mResponseLesson;
				}
			} else {
				msg.what = WHAT_MODIFY_ATTEND_RESPONSE_NULL;
			}
		} catch (AppException e1) {
			// AppException and every other exception map to the same code and toast.
			msg.what = WHAT_MODIFY_ATTEND_ERROR;
		} catch (Exception e) {
			msg.what = WHAT_MODIFY_ATTEND_ERROR;
		}
		return msg;
	}
	
	/*
	 * 删除点名记录
	 */
	private void getRemoveCall() {
		boolean flag = checkRemoveCall();
		if (!flag) return;
		
		openProgressDialog(getResources().getString(R.string.common_load_progress_tip_str));
		new Thread(){
			public void run() {
				mHandler.sendMessage(searchRemoveCall());
			};
		}.start();
	}
	
	/*
	 * 发送删除点名请求
	 */
	private Message searchRemoveCall() {
		Message msg = new Message();
		try {
			
			RequestLesson requestLesson = makeRemoveCallRequest();
			// A reply whose isDone() is false carries its description to the toast; a null reply
			// or an exception shows the generic error.
			BaseResponse response = AppHandler.getInstance().postRemoveCall(requestLesson);
			
			//对请求获取的数据进行验证
			if (response != null) {
				if (response.isDone()) {
					msg.what = WHAT_REMOVE_CALL_RESPONSE_DATA_SECCESS;
				} else {
					msg.what = WHAT_REMOVE_CALL_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_REMOVE_CALL_RESPONSE_NULL;
			}
		} catch (AppException e) {
			msg.what = WHAT_REMOVE_CALL_EXCEPTION;
		} catch (Exception e) {
			msg.what = WHAT_REMOVE_CALL_EXCEPTION;
		}
		return msg;
	}
}
