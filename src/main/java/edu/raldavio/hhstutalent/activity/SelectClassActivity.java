/*
 * Lets the user tick which classes of a course to include, where the course arrives as the
 * "course" extra, and returns the choice to the caller with result code 2. In init, setHeader
 * reads the course before setListView builds AssistantClasses. Row 0 of that list is a synthetic
 * "all classes" entry, followed by the course's ClassModel objects in order. Each tap through the
 * adapter's listener toggles rows, keeps row 0 consistent with the others, and rebuilds the
 * comma-joined id and name strings. The header confirm button opens a popup; confirming copies the
 * selections back into the course and returns it, while the back key or the header back button
 * returns isCancel true.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SelectClassAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.PopupDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectClassActivity extends ActivityBase {
	/**
	 * Posted to mHandler when AppHandler reports reload code 23.
	 */
	private final int WHAT_RELOAD = 4;
	private RelativeLayout mFooterLayout;
	private TextView mFooterTip;
	private Button btnCancle, btnSure;
	private TextView popTip;
	private PopupWindow pop;
	private Boolean isReload = false;

	/**
	 * classID and classStr are the comma-joined ids and names of the ticked classes, rebuilt by
	 * getClassStr after every change.
	 */
	private String classID;
	private String classStr;
	/**
	 * Holds the last row position accepted by changeCheck.
	 */
	private int curPos;

	private ListView mAttendInfoView;
	private SelectClassAdapter mACAdapter;
	private List<ClassModel> AssistantClasses;
	private CourseModel course;

	@Override
	protected void onResume() {
		super.onResume();

		if (isReload) {
			isReload = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The cancel result is set before super handles the back key, which then finishes the
			// screen with that result.
			Intent intent = new Intent(this, CounsellorDiscussActivity.class);
			intent.putExtra("isCancel", true);
			setResult(2, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The popup is dismissed before the screen pauses, so it is not left showing.
		closeDialog();

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppHandler.getInstance().removeListener(mUpdateListener);

		super.onDestroy();
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_select_class_layout);
		super.init();

		// setHeader must run before setListView, because it reads the course extra that
		// initListData uses to build the rows.
		setHeader();
		initPopupDialog();
		initFlowView();
		setListView();
		AppHandler.getInstance().addListener(mUpdateListener);

	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstLlytBack.setOnClickListener(mOnClickListener);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle
				.setText(R.string.select_class_activity_title_str);

		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setText(R.string.select_class_select_sure_str);
		mFirstTvDo.setOnClickListener(mOnClickListener);

		// course is null when the extra is missing. initListData then builds only the all row,
		// which leads to the error toast in initClassStr.
		course = (CourseModel) getIntent().getSerializableExtra("course");
	}

	private void setListView() {
		mAttendInfoView = (ListView) findViewById(R.id.select_class_lv_attend_info);
		initListData();
		mACAdapter = new SelectClassAdapter(this, AssistantClasses,
				R.layout.select_class_item_layout);
		mACAdapter.setOnSelectClassListener(mOnSelectClassListener);
		mAttendInfoView.setAdapter(mACAdapter);
	}

	/**
	 * Both specs are UNSPECIFIED, so the result is the view's natural height with no limit from a
	 * parent.
	 */
	public int getViewHeight(View view) {
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredHeight();
	}

	private void initPopupDialog() {
		View view = getLayoutInflater().inflate(R.layout.common_dialog_layout,
				null);

		btnCancle = (Button) view.findViewById(R.id.common_dialog_btn_left);
		btnCancle.setOnClickListener(mOnClickListener);
		btnSure = (Button) view.findViewById(R.id.common_dialog_btn_right);
		btnSure.setOnClickListener(mOnClickListener);
		popTip = (TextView) view.findViewById(R.id.common_dialog_tv_tip);

		// The touch and key listeners below let an outside tap, the back key or the menu key
		// dismiss the popup.
		pop = PopupDialog.getFullPopup(view, touchListener, keyListener);
	}

	private void openDialogByType(int type, String tip) {
		// Does nothing while the screen is inactive or finishing. If the popup is already showing,
		// the call only dismisses it, so repeated calls toggle the popup.
		if (!getActiveState() || isFinishing()) {
			return;
		}
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogTypeView(type, tip);
			pop.showAtLocation((View) findViewById(R.id.select_class_lv_attend_info),
					Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogTypeView(int type, String tip) {
		switch (type) {
		case 0:
			popWithCancleBtn(tip);
			break;
		case 1:
			popWithSureBtn(tip);
			break;
		case 2:
			popWithTwoBtn(tip);
			break;
		}
		// The type is stored on the sure button; closePage reads it back to decide whether
		// confirming just closes (1) or returns the selection (2).
		btnSure.setTag(type);
	}

	private void openDialogByMsg(Message msg) {
		if (!getActiveState() || isFinishing()) {
			return;
		}
		if (pop.isShowing()) {
			pop.dismiss();
		} else {
			setDialogMsgView(msg);
			pop.showAtLocation((View) findViewById(R.id.select_class_lv_attend_info),
					Gravity.CENTER, 0, 0);
		}
	}

	private void setDialogMsgView(Message msg) {
		// Uses the same type-to-layout mapping as setDialogTypeView, but takes the type and text
		// from the bundle keys tipType and tipStr.
		int tipType = msg.getData().getInt("tipType");
		switch (tipType) {
		case 0:
			popWithCancleBtn(msg.getData().getString("tipStr"));
			break;
		case 1:
			popWithSureBtn(msg.getData().getString("tipStr"));
			break;
		case 2:
			popWithTwoBtn(msg.getData().getString("tipStr"));
			break;
		}
		btnSure.setTag(tipType);
	}

	private void popWithCancleBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
		btnSure.setVisibility(View.GONE);
	}

	private void popWithSureBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.GONE);
		btnSure.setVisibility(View.VISIBLE);
		btnSure.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.dialog_button_single_background_selector));
	}

	private void popWithTwoBtn(String tip) {
		popTip.setText(tip);
		btnCancle.setVisibility(View.VISIBLE);
		btnCancle.setBackgroundDrawable(getResources().getDrawable(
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

	private void initFlowView() {

		mFooterLayout = (RelativeLayout) findViewById(R.id.common_reload_rl);
		mFooterLayout.setOnClickListener(mOnClickListener);
		// The footer starts hidden; setFooterView shows it with a state tag and a tip text.
		mFooterLayout.setVisibility(View.GONE);

		mFooterTip = (TextView) findViewById(R.id.common_reload_tv);
	}

	private void setFooterView(Boolean show, int state, String tip) {
		if (show) {
			mFooterLayout.setVisibility(View.VISIBLE);
			mFooterLayout.setTag(state);
			mFooterTip.setText(tip);
		} else {
			mFooterLayout.setVisibility(View.GONE);
		}
	}

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks that Utils.isFastDoubleClick flags are dropped.
			if (!Utils.isFastDoubleClick()) {
				switch (v.getId()) {
				case R.id.courses_rlyt_reload_tip:
					mFooterLayout.setVisibility(View.GONE);
					break;
				case R.id.common_first_header_tv_do:
					goBackCounsellorDiscussPage();
					break;
				case R.id.common_first_header_llyt_back:
					// Header back returns the same cancel result with code 2 as the back key, then
					// finishes.
					Intent intent = new Intent(SelectClassActivity.this,
							CounsellorDiscussActivity.class);
					intent.putExtra("isCancel", true);
					setResult(2, intent);
					finish();
					break;
				case R.id.common_dialog_btn_left:
					closeDialog();
					break;
				case R.id.common_dialog_btn_right:
					closePage();
					break;
				}
			}
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_RELOAD:
				// Only marks the screen; onResume clears the flag.
				isReload = true;
				break;
			}
		}
	};

	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int action = event.getAction();
			// Touches outside the popup close it and are consumed.
			if (action == MotionEvent.ACTION_OUTSIDE) {
				closeDialog();
				return true;
			}
			return false;
		}
	};

	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			int action = event.getAction();
			if (action == KeyEvent.ACTION_DOWN) {
				// A menu or back key press closes the popup instead of reaching the activity.
				if (keyCode == KeyEvent.KEYCODE_MENU
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					closeDialog();
					return true;
				}
			}
			return false;
		}
	};

	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		@Override
		public void onUpdate(Object sender, int what) {
		}

		@Override
		public void onNotify(Object sender, int what) {

		}

		@Override
		public void onReLoad(Object sender, int what) {
			switch (what) {
			case 23:
				Message msg = new Message();
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);
				break;
			}
		}
	};
	AdapterView.OnItemClickListener mACOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The list position is shifted down by one before indexing, so position 1 maps to row
			// 0. Results outside the list are ignored.
			position -= 1;
			if (position < 0 || position >= AssistantClasses.size()) {
				return;
			} else {
				Intent intent = new Intent(SelectClassActivity.this,
						CourseDetailActivity.class);
				intent.putExtra("classname", AssistantClasses.get(position)
						.getName());
				intent.putExtra("classid", AssistantClasses.get(position)
						.getClass_id());
				intent.putExtra("lesson", course);
				startActivity(intent);
			}
		}

	};

	SelectClassAdapter.OnSelectClassListener mOnSelectClassListener = new SelectClassAdapter.OnSelectClassListener() {
		@Override
		public void changeCheck(Object sender, int position, Object obj) {
			// Positions outside the row list are ignored; a valid one becomes curPos and is
			// toggled.
			if (position >= 0 && position < AssistantClasses.size()) {
				curPos = position;
				refreshCheckBtn(position);
			}
		}
	};

	private void initListData() {
		AssistantClasses = new ArrayList<ClassModel>();
		ClassModel all = new ClassModel();
		all.setName(getResources().getString(
				R.string.select_class_select_all_class_str));
		// Row 0 starts ticked only if every class of the course is ticked. For example, classes
		// [ticked, unticked] leave it unticked, and an empty class list leaves it ticked.
		if (course != null) {
			all.setSelect(true);
			for (int i = 0; i < course.getClassList().size(); i++) {
				if (!course.getClassList().get(i).isSelect()) {
					all.setSelect(false);
				}
			}
		}
		AssistantClasses.add(all);
		if (course != null) {
			// Rows 1..n follow the course's class list in order; closePage relies on that order
			// when it copies flags back at index minus one.
			for (ClassModel item : course.getClassList()) {
				AssistantClasses.add(item);
			}
		}
		initClassStr();
	}

	private void gotoLoginPage() {
		Intent intent = new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	public void refreshCheckBtn(int position) {
		List<ClassModel> list = new ArrayList<ClassModel>();
		// Tapping row 0 sets every row, row 0 included, to the opposite of row 0's current state.
		if (position == 0) {
			if (AssistantClasses.get(position).isSelect()) {
				for (int i = 0; i < AssistantClasses.size(); i++) {
					AssistantClasses.get(i).setSelect(false);
					list.add(AssistantClasses.get(i));
				}
			} else {
				for (int i = 0; i < AssistantClasses.size(); i++) {
					AssistantClasses.get(i).setSelect(true);
					list.add(AssistantClasses.get(i));
				}
			}
		} else {
			if (AssistantClasses.get(position).isSelect()) {
				AssistantClasses.get(position).setSelect(false);
			} else {
				AssistantClasses.get(position).setSelect(true);
			}
			// Row 0 is recomputed: the first unticked class clears it and stops the loop, and
			// reaching the last row with everything ticked sets it. For example, with [all, A
			// ticked, B unticked], tapping B ticks B; the loop passes A and reaches B as the last
			// row, so row 0 becomes ticked.
			for (int i = 1; i < AssistantClasses.size(); i++) {
				if (!AssistantClasses.get(i).isSelect()) {
					AssistantClasses.get(0).setSelect(false);
					break;
				} else if (i == (AssistantClasses.size() - 1)) {
					AssistantClasses.get(0).setSelect(true);
				}
			}
			for (int i = 0; i < AssistantClasses.size(); i++) {
				list.add(AssistantClasses.get(i));
			}
		}
		// The list is rebuilt from the same row objects in the same order, then the adapter is
		// refreshed and the id and name strings are rebuilt.
		AssistantClasses.clear();
		AssistantClasses.addAll(list);
		mACAdapter.notifyDataSetChanged();
		initClassStr();
	}

	private void initClassStr() {
		if (AssistantClasses != null && AssistantClasses.size() > 0) {
			// A list holding only the all row means the course supplied no classes, so an error
			// toast is shown and the strings are left unchanged.
			if (AssistantClasses.size() == 1) {
				showToast(R.string.common_exception_error_tip);
			} else {
				getClassStr();
			}
		}
	}

	private void getClassStr() {
		StringBuilder sb_id = new StringBuilder();
		StringBuilder sb_name = new StringBuilder();
		// Starts at 1 to skip the all row. Each ticked class appends its id and its name, each
		// followed by a comma.
		for (int i = 1; i < AssistantClasses.size(); i++) {
			if (AssistantClasses.get(i).isSelect()) {
				sb_id.append(AssistantClasses.get(i).getId());
				sb_id.append(',');
				sb_name.append(AssistantClasses.get(i).getName());
				sb_name.append(',');
			}
		}
		// The trailing comma is dropped, so "5,7," becomes "5,7". With nothing ticked, the result
		// is an empty string.
		if (sb_id.length() > 1) {
			classID = sb_id.deleteCharAt(sb_id.length() - 1).toString();
		} else {
			classID = "";
		}
		if (sb_name.length() > 1) {
			classStr = sb_name.deleteCharAt(sb_name.length() - 1).toString();
		} else {
			classStr = "";
		}
	}

	private void goBackCounsellorDiscussPage() {
		// If any row is ticked, row 0 included, the two-button confirm dialog opens with classStr
		// appended to the tip. If none is ticked, reaching the last row opens the notice that has
		// only the sure button.
		for (int i = 0; i < AssistantClasses.size(); i++) {
			if (AssistantClasses.get(i).isSelect()) {
				openDialogByType(2, getResources()
						.getString(R.string.select_class_select_tip_str)
						+ classStr);
				break;
			} else if (i == (AssistantClasses.size() - 1)) {
				openDialogByType(1, getResources()
						.getString(R.string.select_class_select_no_class_str));
			}
		}
	}

	private void closePage() {
		// Reads the dialog type stored by setDialogTypeView. Type 0 hides the sure button, so only
		// 1 and 2 can arrive here.
		switch ((Integer) btnSure.getTag()) {
		case 1:
			closeDialog();
			break;
		case 2:
			// Row i of AssistantClasses maps to class i-1 of the course, because row 0 is the all
			// entry.
			for (int i = 1; i < AssistantClasses.size(); i++) {
				course.getClassList().get(i - 1)
						.setSelect(AssistantClasses.get(i).isSelect());
			}
			closeDialog();
			Intent intent = new Intent(SelectClassActivity.this,
					CounsellorDiscussActivity.class);
			// 将筛选信息返回
			intent.putExtra("course", course);
			// classID holds the ids as rebuilt after the last change.
			intent.putExtra("classid", classID);
			intent.putExtra("isCancel", false);
			setResult(2, intent);
			finish();
			break;
		}
	}

}
