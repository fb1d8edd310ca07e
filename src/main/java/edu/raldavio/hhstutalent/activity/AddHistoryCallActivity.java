/*
 * Lets the user pick a past date and time for a roll call and confirm it before moving on to
 * AddRollcallActivity. setView seeds the date and time lists with the current moment. Tapping the
 * date or time text opens DateTimePickerActivity for a result, and onActivityResult swaps in the
 * returned list, refreshes the text and recomputes histotyTime in seconds. The commit button
 * checks that this time is neither in the future nor more than a week old. It then tags both popup
 * buttons with 1 or 2, depending on whether a record already exists on that day, and shows a
 * two-button popup whose confirm button starts the next screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.model.LessonAttendRateModel;
import edu.raldavio.hhstutalent.model.LessonModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddHistoryCallActivity extends ActivityBase {

	private TextView choosenDateTime;
	private TextView curDateTv;
	private TextView curTimeTv;
	private TextView popTip;

	/**
	 * mDateList holds year, month and day strings, and mTimeList holds hour and minute. Both are
	 * seeded from the clock in setView and replaced wholesale by picker results, and makeTimeStr
	 * reads them by position.
	 */
	private ArrayList<String> mDateList;
	private ArrayList<String> mDateTimeList;
	private ArrayList<String> mTimeList;

	private PopupWindow pop;
	private Button btnCancle;
	private Button btnSure;
	
	/**
	 * Value tables filled by setArr in setView: years, months, days, two-digit hours and two-digit
	 * minutes.
	 */
	private String[] arr1;
	private String[] arr2;
	private String[] arr3;
	private String[] arr4;
	private String[] arr5;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. TYPE_VIEW
	 * records which picker layout was asked for, and updateDateTimeView resets it to -1.
	 */
	private final int DATE_CODE      = 0x03;
	private final int TIME_CODE      = 0x04;
	private final int DATE_TIME_CODE = 0x05;
	private       int TYPE_VIEW      = -1;

	private LessonModel         lesson;
	private CourseModel         course;
	private List<LessonAttendRateModel> rateList;

	private int     index1 = 0;
	private int     index2 = 0;
	private int     index3 = 0;
	private int     index4 = 0;
	private int     index5 = 0;
	/**
	 * Chosen moment in seconds, derived from the two lists by makeTimeStr() / 1000. It drives the
	 * commit checks and is handed on to AddRollcallActivity.
	 */
	private long    histotyTime;
	private Boolean isReload=false;

	/**
	 * isReload is only cleared here when the activity resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(isReload) {
			isReload=false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Dismisses the popup before the activity is torn down, so the window is not left showing.
	 */
	@Override
	protected void onDestroy() {
		closeDialog();
		super.onDestroy();
	}

	/**
	 * A result is applied only with RESULT_OK; on cancel the lists, the text and histotyTime keep
	 * their previous values.
	 */
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode,resultCode,data);
		switch(requestCode){
			case DATE_CODE: {
				if (resultCode == RESULT_OK) {
					if (mDateList != null) {
						mDateList.clear();
					}

					// The old list is emptied and then the reference is replaced by the list the
					// picker returned under "mList".
					mDateList = data.getStringArrayListExtra("mList");

					// After the text updates, histotyTime is recomputed from both lists, so a
					// later commit checks the newly picked value.
					updateDateView(mDateList);

					//生成时间date字符串
					histotyTime = makeTimeStr() / 1000;
				}
				break;
			}
			case TIME_CODE: {
				if (resultCode == RESULT_OK) {
					if (mTimeList != null) {
						mTimeList.clear();
					}

					mTimeList = data.getStringArrayListExtra("mList");

					updateTimeView(mTimeList);

					//生成时间date字符串
					histotyTime = makeTimeStr() / 1000;
				}
				break;
			}
			// This branch only updates the text through updateDateTimeView and leaves histotyTime
			// unchanged.
			case DATE_TIME_CODE: {
				if (resultCode == RESULT_OK) {
					if (mDateTimeList != null) {
						mDateTimeList.clear();
					}

					mDateTimeList = data.getStringArrayListExtra("mList");

					updateDateTimeView(mDateTimeList);

					break;
				}
				break;
			}
			default:break;
		}
	}
	/**
	 * The layout is set before super.init(), and the header and views are wired before the popup
	 * is built.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_add_history_call__layout);
		super.init();
		setHeader();
		setView();
		initPopupDialog();
	}

	/**
	 * Every message falls through to the default case, so no message type has an action.
	 */
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				default:break;
			}
		}
	};

	private void setHeader(){
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.add_history_call_title_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.common_header_btn_commit_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);
		course = (CourseModel)getIntent().getSerializableExtra("course");
		lesson = (LessonModel)getIntent().getSerializableExtra("lesson");
		rateList = (List<LessonAttendRateModel>)getIntent().getSerializableExtra("rateList");
	}

	/**
	 * A click is skipped when Utils.isFastDoubleClick() returns true; otherwise the view id routes
	 * it to back, the date picker, the time picker or commit.
	 */
	View.OnClickListener mOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			if(!Utils.isFastDoubleClick()){
				int id=v.getId();
				switch(id){
					case R.id.common_first_header_llyt_back:{
						finish();
						break;
					}
					case R.id.add_history_call_tv_date:{
						showDatePicker();
						break;
					}
					case R.id.add_history_call_tv_time:{
						showTimePicker();
						break;
					}
					case R.id.common_first_header_tv_do:{
						btncommiteAct();
						break;
					}
					default:break;
				}
			}
		};
	};

	/**
	 * Builds the popup once and keeps references to its tip text and both buttons for later reuse.
	 * The touch and key listeners passed in close it on an outside touch or a Menu/Back key press.
	 */
	private void initPopupDialog(){
		View view = this.getLayoutInflater().inflate(R.layout.common_dialog_layout,null);
		popTip = (TextView)view.findViewById(R.id.common_dialog_tv_tip);
		btnCancle = (Button)view.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mPopupClickListener);
		btnCancle.setText(getString(R.string.common_header_btn_cancel_str2));
		btnSure = (Button)view.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mPopupClickListener);
		btnSure.setText(getString(R.string.common_header_btn_ensure_str2));
		pop=PopupDialog.getFullPopup(view,touchListener,keyListener);
	}

	/**
	 * Reads the Integer tag set in btncommiteAct before the dialog opened. A button clicked
	 * without a tag would fail when the null tag is unboxed.
	 */
	View.OnClickListener mPopupClickListener=new View.OnClickListener(){
		public void onClick(View v){
			int id=v.getId();
			switch(id){
				case R.id.common_dialog_btn_left:{
					cancelBtnAction((Integer)(v.getTag()));
					break;
				}
				case R.id.common_dialog_btn_right:{
					sureBtnAction((Integer)(v.getTag()));
					break;
				}
				default:break;
			}
		}
	};

	private View.OnTouchListener touchListener=new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_OUTSIDE){
	   			closeDialog();
	   			return true;
	   		}
			return false;
		}
	};

	private View.OnKeyListener keyListener=new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(event.getAction()==KeyEvent.ACTION_DOWN){
				if(keyCode==KeyEvent.KEYCODE_MENU||keyCode==KeyEvent.KEYCODE_BACK){
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * Does nothing when getActiveState() is false or the activity is finishing. A call while the
	 * popup is showing dismisses it instead of changing its content.
	 */
	private void openDialog(int mode,String msg){
		if(!getActiveState()||isFinishing()){
			return;
		}
		if(pop.isShowing()){
			pop.dismiss();
		}else{
			setDialogTypeView(mode,msg);
			pop.showAtLocation((View) findViewById(R.id.add_history_call_tv_time),Gravity.CENTER,0,0);
		}
	}

	/**
	 * Mode 0 shows cancel only, 1 shows confirm only and 2 shows both. Any other mode leaves the
	 * previous button layout in place.
	 */
	private void setDialogTypeView(int mode,String msg){
		switch(mode){
			case 0:{
				popWithCancleBtn(msg);
				break;
			}
			case 1:{
				popWithSureBtn(msg);
				break;
			}
			case 2:{
				popWithTwoBtn(msg);
				break;
			}
			default:break;
		}
	}

	/**
	 * 带一个按钮（取消）
	 */
	private void popWithCancleBtn(String msg){
		popTip.setText(msg);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
		btnSure.setVisibility(View.GONE);
	}

	/**
	 * 带一个按钮（确定）
	 */
	private void popWithSureBtn(String msg){
		popTip.setText(msg);
		btnCancle.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_button_single_background_selector));
	}

	/**
	 * 带两个按钮（取消，确定）
	 */
	private void popWithTwoBtn(String msg){
		popTip.setText(msg);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_button_left_background_selector));
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.dialog_button_right_background_selector));
	}

	/**
	 * Tolerates a popup that is not yet built or already hidden.
	 */
	private void closeDialog(){
		if(pop!=null&&pop.isShowing()){
			pop.dismiss();
		}
	}

	/**
	 * Only closes the popup, because no tag code has a cancel action.
	 */
	private void cancelBtnAction(int code){
		closeDialog();
		switch(code){
			default:break;
		}
	}

	/**
	 * Both codes, 1 (a record already exists on that day) and 2 (none found), lead to the same
	 * page. Other codes just close the popup.
	 */
	private void sureBtnAction(int code){
		closeDialog();
		switch(code){
			case 1:{
				gotoAddRollcallPage();
				break;
			}
			case 2:{
				gotoAddRollcallPage();
				break;
			}
			default:break;
		}
	}

	/**
	 * Date and time are read from the clock separately, so a minute boundary between the two reads
	 * can differ slightly.
	 */
	private void setView() {
		choosenDateTime = (TextView) findViewById(R.id.add_history_call_tv_add_date_time_tip);

		curDateTv = (TextView) findViewById(R.id.add_history_call_tv_date);
		curDateTv.setOnClickListener(mOnClickListener);
		Date curDate = new Date(System.currentTimeMillis());
		curDateTv.setText(new SimpleDateFormat("yyyy/MM/dd").format(curDate));

		curTimeTv = (TextView) findViewById(R.id.add_history_call_tv_time);
		curTimeTv.setOnClickListener(mOnClickListener);
		Date curTime = new Date(System.currentTimeMillis());
		curTimeTv.setText(new SimpleDateFormat("HH:mm").format(curTime));

		// The time list is formatted from curDate, so both lists share one instant.
		mDateList = new ArrayList<String>();
		mDateList.add(String.valueOf(new SimpleDateFormat("yyyy").format(curDate)));
		mDateList.add(String.valueOf(new SimpleDateFormat("MM").format(curDate)));
		mDateList.add(String.valueOf(new SimpleDateFormat("dd").format(curDate)));

		mTimeList = new ArrayList<String>();
		mTimeList.add(String.valueOf(new SimpleDateFormat("HH").format(curDate)));
		mTimeList.add(String.valueOf(new SimpleDateFormat("mm").format(curDate)));

		//生成时间date字符串
		histotyTime = makeTimeStr() / 1000;

		// The end value is exclusive: years run 2000 to 2020, months 1 to 12, days 1 to 31, hours
		// 00 to 24 and minutes 00 to 59.
		setArr(1, 2000, 2021);
		setArr(2, 1, 13);
		setArr(3, 1, 32);
		setArr(4, 0, 25);
		setArr(5, 0, 60);
	}

	/**
	 * 生成对应的utc时间戳
	 */
	private long makeTimeStr() {
		// Builds text in the form year年month月day日hour时minute分00秒 from the two lists. Callers
		// divide the result by 1000, so Utils.getStrToUnixTime is treated as returning
		// milliseconds. If either list is null or empty, an empty string is passed on.
		StringBuilder birthBuilder = new StringBuilder();
		if (null != mDateList && mDateList.size() > 0) {
			if (null != mTimeList && mTimeList.size() > 0) {
				//生成时间date字符串
				birthBuilder.append(mDateList.get(0));
				birthBuilder.append("年");
				birthBuilder.append(mDateList.get(1));
				birthBuilder.append("月");
				birthBuilder.append(mDateList.get(2));
				birthBuilder.append("日");
				birthBuilder.append(mTimeList.get(0));
				birthBuilder.append("时");
				birthBuilder.append(mTimeList.get(1));
				birthBuilder.append("分00秒");
			}
		}
		return Utils.getStrToUnixTime(1, birthBuilder.toString());
	}

	/**
	 * Types 1 to 5 map to arr1 to arr5; any other type assigns nothing.
	 */
	private void setArr(int type, int start, int end) {
		switch (type) {
			case 1: {
				arr1 = initArr(type, start, end);
				break;
			}
			case 2: {
				arr2 = initArr(type, start, end);
				break;
			}
			case 3: {
				arr3 = initArr(type, start, end);
				break;
			}
			case 4: {
				arr4 = initArr(type, start, end);
				break;
			}
			case 5: {
				arr5 = initArr(type, start, end);
				break;
			}
			default:break;
		}
	}

	/**
	 * The array has end - start entries. For example, initArr(5, 0, 60) gives 60 minute strings.
	 */
	private String[] initArr(int type, int start, int end) {
		String[] arr = new String[end - start];
		switch (type) {
			case 1:
			case 2:
			case 3: {
				for (int i = 0; i < arr.length; i++) {
					arr[i] = String.valueOf(start + i);
				}
				break;
			}
			case 4:
			case 5: {
				for (int i = 0; i < arr.length; i++) {
					// Values 0 to 9 gain a leading zero, so 0 becomes "00" and 10 stays "10". The
					// test uses the index, which matches the value because every hour and minute
					// table starts at 0.
					if (i < 10) {
						arr[i] = "0" + String.valueOf(start + i);
					} else {
						arr[i] = String.valueOf(start + i);
					}
				}
				break;
			}
			default:break;
		}

		return arr;
	}

	/**
	 * Sends the current date parts so the picker can open on them. The result returns under
	 * DATE_CODE.
	 */
	private void showDatePicker(){
		TYPE_VIEW=2;
		Intent dialog=new Intent(this,DateTimePickerActivity.class);
		dialog.putExtra("viewType",TYPE_VIEW);
		dialog.putStringArrayListExtra("mDateTimeList",mDateList);
		startActivityForResult(dialog,DATE_CODE);
	}

	private void showTimePicker(){
		TYPE_VIEW=3;
		Intent dialog=new Intent(this,DateTimePickerActivity.class);
		dialog.putExtra("viewType",TYPE_VIEW);
		dialog.putStringArrayListExtra("mDateTimeList",mTimeList);
		startActivityForResult(dialog,TIME_CODE);
	}

	/**
	 * Expects 5 items for TYPE_VIEW 1, 3 for 2 and 2 for 3. Any other count shows an error toast
	 * and leaves the text unchanged.
	 */
	private void updateDateTimeView(ArrayList<String> mList){
		int          result  = mList.size();
		StringBuilder builder = new StringBuilder();
		switch (TYPE_VIEW) {
			case 1: {
				if (5 == result) {
					builder.append(mList.get(0));
					builder.append("/");
					builder.append(mList.get(1));
					builder.append("/");
					builder.append(mList.get(2));
					curDateTv.setText(builder.toString());

					builder.replace(0, builder.length(), "");
					builder.append(mList.get(3));
					builder.append(":");
					builder.append(mList.get(4));
					curTimeTv.setText(builder.toString());
				} else {
					showToast(R.string.common_exception_error_tip);
				}
				break;
			}
			case 2: {
				if (3 == result) {
					builder.append(mList.get(0)).append("/").append(mList.get(1)).append("/").append(mList.get(2));
					curDateTv.setText(builder.toString());
				} else {
					showToast(R.string.common_exception_error_tip);
				}
				break;
			}
			case 3: {
				if (2 == result) {
					builder.append(mList.get(0)).append(":").append(mList.get(1));
					curTimeTv.setText(builder.toString());
				} else {
					showToast(R.string.common_exception_error_tip);
				}
				break;
			}
			default:break;
		}

		// Resets the picker type on every path, including a size mismatch.
		TYPE_VIEW = -1;
	}

	/**
	 * For a three-item list it shows year/month/day, joined with slashes in picker order. Any
	 * other size shows an error toast.
	 */
	private void updateDateView(ArrayList<String> mList) {
		int          result  = mList.size();
		StringBuilder builder = new StringBuilder();

		if (3 == result) {
			builder.append(mList.get(0)).append("/").append(mList.get(1)).append("/").append(mList.get(2));
			curDateTv.setText(builder.toString());
		} else {
			showToast(R.string.common_exception_error_tip);
		}
	}

	private void updateTimeView(ArrayList<String> mList) {
		int          result  = mList.size();
		StringBuilder builder = new StringBuilder();

		if (2 == result) {
			builder.append(mList.get(0)).append(":").append(mList.get(1));
			curTimeTv.setText(builder.toString());
		} else {
			showToast(R.string.common_exception_error_tip);
		}

	}

	/**
	 * Both now and the chosen time pass through the same "yyyy/MM/dd HH:mm:ss" formatting and
	 * Utils.makeTimeStr call, so their difference is in the same unit. It is divided by 1000
	 * below, so it is treated as milliseconds.
	 */
	private void btncommiteAct(){
		//获取当前的utc时间戳
        Date curDateTime = new Date(System.currentTimeMillis());
        long curTime = Utils.makeTimeStr(
        		new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(curDateTime), " ");
        // histotyTime is stored in seconds, so it is scaled back to milliseconds for Date.
        Date hDateTime = new Date(histotyTime*1000);
        long hTime = Utils.makeTimeStr(
        		new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(hDateTime), " ");

        //当前时间-历史时间
        long calTime = curTime-hTime;
        // A negative gap means the chosen time is later than now, and the over-current-time toast
        // is shown.
        if(calTime>=0){
        	// The limit of 86400*7 + 1 admits gaps up to exactly 604800 seconds. For example,
        	// three days back is 259200 and passes, while eight days back is 691200 and gets the
        	// out-of-week toast.
        	if((calTime/1000)<(86400*7 + 1)){
        		if(checkExistSameTime()){
					// Both buttons carry the same code, so sureBtnAction and cancelBtnAction know
					// which message was shown.
					btnCancle.setTag(1);
					btnSure.setTag(1);
        			openDialog(2, getString(R.string.add_history_call_record_exixt_str));
        		}else{
					btnCancle.setTag(2);
					btnSure.setTag(2);
					openDialog(2, getString(R.string.add_history_call_record_empty_str));
        		}
        	}else{
        		showToast(R.string.add_history_call_out_of_one_week_str);
        	}
        }else{
        	showToast(R.string.add_history_call_over_current_time_str);
        }
	}

	/**
	 * 判断选择的时间在已存在的签到记录中有没有
	 */
	private boolean checkExistSameTime(){
		// A null or empty rateList yields false, so commit then reports no existing record.
		boolean result = false;
		if(null!=rateList&&rateList.size()>0){
			// campareDate already scans the whole list, so every pass returns the same answer as
			// the first.
			for(int i=0,j=rateList.size();i<j;i++){
				result = campareDate(rateList, histotyTime);
				if(result){
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 比较当前的时间戳转日期与已经存在的列表中的日期
	 * 若相同，说明已存在，反之不存在
	 */
	private boolean campareDate(List<LessonAttendRateModel> list,long curTime){
		// Only the calendar day is compared, so a record at any hour on the chosen day counts as a
		// match. getBegin_time is read as seconds, like histotyTime.
		String currDate = getDateStr(curTime);
		StringBuilder builder = new StringBuilder();
		boolean result = false;
		if(null!=list&&list.size()>0){
			for(int i=0,j=list.size();i<j;i++){
				builder.delete(0, builder.length());
				builder.append(getDateStr(list.get(i).getBegin_time()));
				if(currDate.equals(builder.toString())){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Converts seconds to milliseconds and formats year/month/day in the default time zone.
	 */
	private String getDateStr(long time){
		Date date   = new Date(time*1000);
		SimpleDateFormat format=new SimpleDateFormat("yyyy/MM/dd");
		return format.format(date);
	}

	/**
	 * Passes the lesson and course received from the intent, a flag marking the history-call path
	 * and the chosen time in seconds.
	 */
	private void gotoAddRollcallPage(){
		Intent intent = new Intent(this,AddRollcallActivity.class);
		intent.putExtra("lesson", lesson);
		intent.putExtra("course", course);
		intent.putExtra("isAddHistoryCallPage", true);
		intent.putExtra("histotyTime", histotyTime);
		startActivity(intent);
		// Finishes after starting the next page, so going back skips this screen.
		finish();
	}

}
