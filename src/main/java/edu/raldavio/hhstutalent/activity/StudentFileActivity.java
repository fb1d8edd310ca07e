/*
 * Shows a searchable, filterable, paged list of student records and opens a record's detail screen
 * when it is tapped. A keyword field and five filter pickers, each launched as DataPickerActivity
 * for a result, feed the current filter strings into every search request. Header data, which
 * supplies the picker options, and search pages are fetched on background threads through
 * AppHandler. Each outcome is packed into a Message and applied on the main thread by mHandler,
 * which updates the total label and replaces or appends list items. The isTextChange flag tells
 * the next onRefresh whether to refetch header data along with the first page.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.StudentFileAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestStudentFileListBean;
import edu.raldavio.hhstutalent.model.TResponseHeaderBean;
import edu.raldavio.hhstutalent.model.TResponseHeaderData;
import edu.raldavio.hhstutalent.model.TResponseSearchData;
import edu.raldavio.hhstutalent.model.TResponseSearchDataStudent;
import edu.raldavio.hhstutalent.model.TResponseStudentFileListBean;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 学生档案
 * 
 */
public class StudentFileActivity extends ActivityBase implements
		WaterfallListView.IWaterfallListViewListener {
	/**
	 * Its trimmed text, read through getKey, is sent as the keyword of every search request.
	 */
	private EditText mKeyEditText;

	private LinearLayout mBackLlyt;
	private ImageView mKeyClear;
	private WaterfallListView mStudentFileView;
	/**
	 * Its getCount is used as the offset for the next load-more request.
	 */
	private StudentFileAdapter studentfileAdapter;
	// 头部显示总数信息
	private TextView mTotalNumber;
	/**
	 * Clickable filter rows; each one opens the picker for its filter.
	 */
	private LinearLayout classll, sexll, degreell, originll, nationll;
	/**
	 * Labels showing either the picked value or the filter's default title.
	 */
	private TextView classtv, sextv, degreetv, origintv, nationtv;

	/**
	 * Codes that mUpdateListener posts to mHandler.
	 */
	private final int WHAT_UPDATE = 1;
	private final int WHAT_RELOAD = 2;
	private final int WHAT_NOTIFY = 3;
	// header请求handler返回码
	private final int WHAT_HEADER_RESPONSE_DATA_SECCESS = 6;
	private final int WHAT_HEADER_RESPONSE_DATA_NULL = 7;
	private final int WHAT_HEADER_RESPONSE_CODE_NOT_ZERO = 8;
	private final int WHAT_HEADER_RESPONSE_NULL = 9;
	private final int WHAT_HEADER_EXCEPTION = 10;
	// 请求数据handler返回码
	private final int WHAT_SEARCH_RESPONSE_DATA_SECCESS = 16;
	/**
	 * Set by searchStudentFileList; the Message's arg1 carries 1 for refresh or 2 for load more.
	 */
	private final int WHAT_SEARCH_RESPONSE_DATA_NULL = 17;
	private final int WHAT_SEARCH_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_SEARCH_RESPONSE_NULL = 19;
	private final int WHAT_SEARCH_EXCEPTION = 20;

	/**
	 * Passed to the adapter at construction; addFilesToList clears it on refresh, and
	 * mOnFileListener indexes into it.
	 */
	private List<TResponseSearchDataStudent> studentFileList;

	// 获取的header对象
	private TResponseHeaderData headerData;
	/**
	 * The latest search response and its page of students, read by addFilesToList.
	 */
	private TResponseSearchData fileData;
	private List<TResponseSearchDataStudent> fileList;

	/**
	 * Every request asks for this many records, starting at the offset given as its index.
	 */
	private int pageSize = 15;
	/**
	 * An empty string means no class filter is sent; classSelectIndex preselects the picker, and
	 * classStr holds its options.
	 */
	private String classCurSelectStr = "";
	private int classSelectIndex = 0;
	private final int CLASS_CODE = 1;
	private String[] classStr = null;

	/**
	 * Sex filter state; it follows the same pattern as the class group.
	 */
	private String sexCurSelectStr = "";
	private int sexSelectIndex = 0;
	private final int SEX_CODE = 2;
	private String[] sexStr = null;

	/**
	 * Degree filter state, following the class pattern.
	 */
	private String degreeCurSelectStr = "";
	private int degreeSelectIndex = 0;
	private final int DEGREE_CODE = 3;
	private String[] degreeStr = null;

	/**
	 * Origin filter state, following the class pattern.
	 */
	private String originCurSelectStr = "";
	private int originSelectIndex = 0;
	private final int ORIGIN_CODE = 4;
	private String[] originStr = null;

	/**
	 * Nation filter state, following the class pattern; NACTION_CODE is its picker request code.
	 */
	private String nationCurSelectStr = "";
	private int nationSelectIndex = 0;
	private final int NACTION_CODE = 5;
	private String[] nationStr = null;

	// 输入字数上限
	private int mInputSize = 100;
	/**
	 * Set to true before a refresh that comes from a keyword or filter change, so onRefresh skips
	 * refetching header data; onRefresh resets it.
	 */
	private boolean isTextChange = false;

	/**
	 * Receives result Messages from the worker threads and applies them to views and lists on the
	 * thread that created it, the activity's main thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_HEADER_RESPONSE_DATA_SECCESS:
				// Only a successful header response rebuilds the five picker arrays.
				headerData = (TResponseHeaderData) msg.obj;
				initSpinnerData();
				break;
			case WHAT_HEADER_RESPONSE_DATA_NULL:
				// The picker arrays built earlier stay as they are; if none were ever built, the
				// pickers show the empty-array tip.
				headerData = null;
				break;
			case WHAT_HEADER_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				headerData = null;
				break;
			// headerData is left unchanged on an exception.
			case WHAT_HEADER_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_HEADER_RESPONSE_NULL:
				headerData = null;
				break;
			case WHAT_SEARCH_RESPONSE_DATA_SECCESS:
				fileData = (TResponseSearchData) msg.obj;
				mTotalNumber.setText(fileData.getTotal());
				fileList = fileData.getStudents();
				// arg1 decides whether the page replaces the list or is appended, and which
				// loading indicator stops.
				addFilesToList(msg.arg1);
				break;
			case WHAT_SEARCH_RESPONSE_CODE_NOT_ZERO:
				// A failed request passes a null list, so a refresh empties the list and the
				// indicator still stops.
				mTotalNumber
						.setText(getString(R.string.student_file_load_empty_result_tip_str));
				fileList = null;
				addFilesToList(msg.arg1);
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_SEARCH_RESPONSE_NULL:
				mTotalNumber
						.setText(getString(R.string.student_file_load_empty_result_tip_str));
				fileList = null;
				addFilesToList(msg.arg1);
				// Shows the load-error toast.
				loadResult(true, 0);
				break;
			case WHAT_SEARCH_EXCEPTION:
				mTotalNumber
						.setText(getString(R.string.student_file_load_empty_result_tip_str));
				fileList = null;
				addFilesToList(msg.arg1);
				loadResult(true, 0);
				break;
			// The request succeeded but returned no data or no students; obj may still hold data
			// that carries the total.
			case WHAT_SEARCH_RESPONSE_DATA_NULL:
				fileData = (TResponseSearchData) msg.obj;
				if (fileData != null) {
					mTotalNumber.setText(fileData.getTotal());
					fileList = fileData.getStudents();
				} else {
					mTotalNumber
							.setText(getString(R.string.student_file_load_empty_result_tip_str));
					fileList = null;
				}
				addFilesToList(msg.arg1);
				// Shows "no more" if the adapter already has items, otherwise the empty-result
				// tip.
				loadResult(false, 0);
				break;
			}
		};
	};

	/**
	 * Clicks are ignored whenever Utils.isFastDoubleClick returns true; otherwise the action is
	 * chosen by view id.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			if (!Utils.isFastDoubleClick()) {
				int v_id = arg0.getId();
				if (v_id == R.id.student_file_header_llyt_back) {
					onBackPressed();
				} else if (v_id == R.id.student_file_header_iv_clear) {
					// Clears the keyword and flags isTextChange, so the refresh re-runs the search
					// without refetching header data.
					hideSoftKeyBoard();
					mKeyEditText.getText().clear();
					mKeyClear.setVisibility(View.GONE);
					isTextChange = true;
					mStudentFileView.startRefresh();
				} else if (v_id == R.id.student_file_class_content1) {
					showClassWheel();
				} else if (v_id == R.id.student_file_sex_content1) {
					showSexWheel();
				} else if (v_id == R.id.student_file_degree_content1) {
					showDegreeWheel();
				} else if (v_id == R.id.student_file_native_content1) {
					showOriginWheel();
				} else if (v_id == R.id.student_file_family_content1) {
					showNationWheel();
				}
			}
		}
	};

	/**
	 * 打开文件
	 * 
	 * @param view
	 *            ：view
	 * @param position
	 *            ：位置
	 * @param record
	 *            ：文件数据
	 */
	StudentFileAdapter.OnFileListener mOnFileListener = new StudentFileAdapter.OnFileListener() {

		@Override
		public void onOpenFile(Object view, int position, Object record) {
			// Only the record's username is used, taken from studentFileList at position; the view
			// and record arguments are ignored.
			if (position >= 0 && position <= studentFileList.size()) {
				TResponseSearchDataStudent file = studentFileList.get(position);
				if (file == null || file.equals("")) {
					return;
				}
				gotoStuInfoActivity(file.getUsername());
			}
		}
	};

	/**
	 * Every edit toggles the clear icon and restarts a refresh with isTextChange set, so each
	 * change searches with the new keyword.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() > 0) {
				mKeyClear.setVisibility(View.VISIBLE);
			} else {
				mKeyClear.setVisibility(View.GONE);
			}
			isTextChange = true;
			mStudentFileView.startRefresh();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		}
	};

	@Override
	protected void initHeader() {
	}

	@Override
	public void onRefresh() {
		// A plain pull-to-refresh, with isTextChange false, also refetches header data; either way
		// the first page is requested with index 0 and opt 1, so it replaces the list.
		if (isTextChange) {
			isTextChange = false;
		} else {
			getHeaderData();
		}
		getStudentFileList(getKey(), 0, pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// The offset is the number of items already shown; for example, after 15 items it requests
		// index 15, count 15, and opt 2 appends the result.
		getStudentFileList(getKey(), studentfileAdapter.getCount(), pageSize, 2);
	}

	@Override
	public void onScroll(int position) {
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener that init registered with AppHandler.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 接收返回码
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns the chosen position as "curIndex"; an index is stored and its label
		// updated only on RESULT_OK.
		switch (requestCode) {
		case CLASS_CODE:
			if (resultCode == RESULT_OK) {
				classSelectIndex = data.getExtras().getInt("curIndex");
				refreshClassView(classSelectIndex);
			}
			break;
		case SEX_CODE:
			if (resultCode == RESULT_OK) {
				sexSelectIndex = data.getExtras().getInt("curIndex");
				refreshSexView(sexSelectIndex);
			}
			break;
		case DEGREE_CODE:
			if (resultCode == RESULT_OK) {
				degreeSelectIndex = data.getExtras().getInt("curIndex");
				refreshDegreeView(degreeSelectIndex);
			}
			break;
		case ORIGIN_CODE:
			if (resultCode == RESULT_OK) {
				originSelectIndex = data.getExtras().getInt("curIndex");
				refreshOriginView(originSelectIndex);
			}
			break;
		case NACTION_CODE:
			if (resultCode == RESULT_OK) {
				nationSelectIndex = data.getExtras().getInt("curIndex");
				refreshNationView(nationSelectIndex);
			}
			break;
		}
		// This runs after every picker result, including a cancel: it hides the clear icon and
		// refreshes with isTextChange set, so header data is not refetched.
		mKeyClear.setVisibility(View.GONE);
		isTextChange = true;
		mStudentFileView.startRefresh();
	}

	@Override
	protected void init() {
		// The layout is set before any findViewById call in the steps below.
		setContentView(R.layout.activity_student_file_layout);
		super.init();
		initHeaderViews();
		initSpinnerViews();
		intiNumberView();
		setListView();
		// Paired with removeListener in onDestroy.
		AppHandler.getInstance().addListener(mUpdateListener);
		// Runs last, because it needs the list view and adapter built by setListView.
		firstLoad();
	}

	private void initHeaderViews() {
		mBackLlyt = (LinearLayout) findViewById(R.id.student_file_header_llyt_back);
		mBackLlyt.setOnClickListener(mOnClickListener);

		mKeyEditText = (EditText) findViewById(R.id.student_file_header_edt_name);
		// Input is capped at mInputSize (100) characters and passed through Utils.emojiFilter.
		mKeyEditText
				.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(mInputSize),
						Utils.emojiFilter });
		mKeyEditText.clearFocus();
		mKeyEditText.addTextChangedListener(mTextWatcher);

		mKeyClear = (ImageView) findViewById(R.id.student_file_header_iv_clear);
		mKeyClear.setOnClickListener(mOnClickListener);
		// Hidden until the field has text.
		mKeyClear.setVisibility(View.GONE);
	}

	private void initSpinnerViews() {
		classll = (LinearLayout) findViewById(R.id.student_file_class_content1);
		classll.setOnClickListener(mOnClickListener);
		classtv = (TextView) findViewById(R.id.student_file_class_item_textView);
		sexll = (LinearLayout) findViewById(R.id.student_file_sex_content1);
		sexll.setOnClickListener(mOnClickListener);
		sextv = (TextView) findViewById(R.id.student_file_sex_item_textView);
		degreell = (LinearLayout) findViewById(R.id.student_file_degree_content1);
		degreell.setOnClickListener(mOnClickListener);
		degreetv = (TextView) findViewById(R.id.student_file_degree_item_textView);
		originll = (LinearLayout) findViewById(R.id.student_file_native_content1);
		originll.setOnClickListener(mOnClickListener);
		origintv = (TextView) findViewById(R.id.student_file_native_item_textView);
		nationll = (LinearLayout) findViewById(R.id.student_file_family_content1);
		nationll.setOnClickListener(mOnClickListener);
		nationtv = (TextView) findViewById(R.id.student_file_family_item_textView);
	}

	private void intiNumberView() {
		mTotalNumber = (TextView) findViewById(R.id.student_file_number_content2);
		// Shows the zero-results string until the first response arrives.
		mTotalNumber.setText(R.string.student_file_zero_result_str);
	}

	private void setListView() {
		studentFileList = new ArrayList<TResponseSearchDataStudent>();
		studentfileAdapter = new StudentFileAdapter(StudentFileActivity.this,
				studentFileList, R.layout.student_file_item_layout);
		studentfileAdapter.setmOnFileListener(mOnFileListener);
		mStudentFileView = (WaterfallListView) findViewById(R.id.student_file_lv_result);
		// Pull-to-load-more is enabled, and this activity receives the refresh and load-more
		// callbacks.
		mStudentFileView.setPullLoadEnable(true);
		mStudentFileView.setLastPositionForLoadMore(false);
		mStudentFileView.setWaterfallListViewListener(this, 0);
		mStudentFileView.setAdapter(studentfileAdapter);
	}

	private void firstLoad() {
		// During init the adapter was just created empty, so this path fetches header data and
		// starts a load-more; if that reaches onLoadMore, the offset is 0.
		if (studentfileAdapter.getCount() > 0) {
			mStudentFileView.startRefresh();
		} else {
			getHeaderData();
			mStudentFileView.startLoadMore();
		}
	}

	/**
	 * 
	 * 应用更新通知监听
	 * 
	 */
	private AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {

		@Override
		public void onUpdate(Object obj, int msgcode) {
			// Only msgcode 28 is acted on.
			if (msgcode == 28) {
				Message msg = new Message();
				msg.what = WHAT_UPDATE;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onReLoad(Object obj, int msgcode) {
			// obj is cast to Message before the code is checked; with arg1 == 1 that same Message
			// is sent on with its what changed.
			Message msg = (Message) obj;
			if (msgcode == 28) {
				if (msg.arg1 == 1) {
					msg.what = WHAT_RELOAD;
					mHandler.sendMessage(msg);
				}
			}
		}

		@Override
		public void onNotify(Object obj, int msgcode) {
			if (msgcode == 28) {
				Message msg = new Message();
				msg.what = WHAT_NOTIFY;
				mHandler.sendMessage(msg);
			}
		}
	};

	/*********************************************************************************************/

	private void initSpinnerData() {
		// Called only from the header-success case in mHandler.
		initSpinnerClassData();
		initSpinnerSexData();
		initSpinnerDegreeData();
		initSpinnerOriginData();
		initSpinnerNationData();
	}

	private void initSpinnerClassData() {
		// The array is one longer than the reported size, and slot 0 holds a fixed entry that the
		// refresh methods treat as no filter; for example, a size of 3 gives a length of 4, with
		// slots 1 to 3 copied from list indexes 0 to 2. If the list is null or the size is 0, only
		// slot 0 is filled.
		int classSize = 0;
		classSize = headerData.getClassessize();
		classStr = new String[classSize + 1];
		classStr[0] = "全部";

		if (headerData.getClasses() != null && classSize > 0) {
			for (int i = 1; i < classStr.length; i++) {
				classStr[i] = headerData.getClasses().get(i - 1);
			}
		}
	}

	private void initSpinnerSexData() {
		// Built the same way as the class array.
		int sexSize = 0;
		sexSize = headerData.getSexsize();
		sexStr = new String[sexSize + 1];
		sexStr[0] = "全部";

		if (headerData.getSex() != null && sexSize > 0) {
			for (int i = 1; i < sexStr.length; i++) {
				sexStr[i] = headerData.getSex().get(i - 1);
			}
		}
	}

	private void initSpinnerDegreeData() {
		// Built the same way as the class array.
		int degreeSize = 0;
		degreeSize = headerData.getDegreessize();
		degreeStr = new String[degreeSize + 1];
		degreeStr[0] = "全部";

		if (headerData.getDegrees() != null && degreeSize > 0) {
			for (int i = 1; i < degreeStr.length; i++) {
				degreeStr[i] = headerData.getDegrees().get(i - 1);
			}
		}
	}

	private void initSpinnerOriginData() {
		// Built the same way as the class array.
		int originSize = 0;
		originSize = headerData.getOriginsize();
		originStr = new String[originSize + 1];
		originStr[0] = "全部";

		if (headerData.getOrigin() != null && originSize > 0) {
			for (int i = 1; i < originStr.length; i++) {
				originStr[i] = headerData.getOrigin().get(i - 1);
			}
		}
	}

	private void initSpinnerNationData() {
		// Built the same way as the class array.
		int nationSize = 0;
		nationSize = headerData.getNationsize();
		nationStr = new String[nationSize + 1];
		nationStr[0] = "全部";

		if (headerData.getNation() != null && nationSize > 0) {
			for (int i = 1; i < nationStr.length; i++) {
				nationStr[i] = headerData.getNation().get(i - 1);
			}
		}
	}

	private void showClassWheel() {
		// The array stays null until a header succeeds, and then the toast is shown instead; the
		// picker's choice returns to onActivityResult under CLASS_CODE.
		if (classStr != null && classStr.length > 0) {
			Intent intent = new Intent(StudentFileActivity.this,
					DataPickerActivity.class);
			intent.putExtra("selectIndex", classSelectIndex);
			intent.putExtra("pickDatas", classStr);
			intent.putExtra("title", getResources().getString(
					R.string.student_file_class_item_textView_str));
			startActivityForResult(intent, CLASS_CODE);
		} else {
			showToast(R.string.student_file_array_is_null_str);
		}
	}

	private void showSexWheel() {
		// Same flow as showClassWheel, using SEX_CODE.
		if (sexStr != null && sexStr.length > 0) {
			Intent intent = new Intent(StudentFileActivity.this,
					DataPickerActivity.class);
			intent.putExtra("selectIndex", sexSelectIndex);
			intent.putExtra("pickDatas", sexStr);
			intent.putExtra("title", getResources().getString(
					R.string.student_file_sex_item_textView_str));
			startActivityForResult(intent, SEX_CODE);
		} else {
			showToast(R.string.student_file_array_is_null_str);
		}
	}

	private void showDegreeWheel() {
		// Same flow as showClassWheel, using DEGREE_CODE.
		if (degreeStr != null && degreeStr.length > 0) {
			Intent intent = new Intent(StudentFileActivity.this,
					DataPickerActivity.class);
			intent.putExtra("selectIndex", degreeSelectIndex);
			intent.putExtra("pickDatas", degreeStr);
			intent.putExtra("title", getResources().getString(
					R.string.student_file_degree_item_textView_str));
			startActivityForResult(intent, DEGREE_CODE);
		} else {
			showToast(R.string.student_file_array_is_null_str);
		}
	}

	private void showOriginWheel() {
		// Same flow as showClassWheel, using ORIGIN_CODE.
		if (originStr != null && originStr.length > 0) {
			Intent intent = new Intent(StudentFileActivity.this,
					DataPickerActivity.class);
			intent.putExtra("selectIndex", originSelectIndex);
			intent.putExtra("pickDatas", originStr);
			intent.putExtra("title", getResources().getString(
					R.string.student_file_native_item_textView_str));
			startActivityForResult(intent, ORIGIN_CODE);
		} else {
			showToast(R.string.student_file_array_is_null_str);
		}
	}

	private void showNationWheel() {
		// Same flow as showClassWheel, using NACTION_CODE.
		if (nationStr != null && nationStr.length > 0) {
			Intent intent = new Intent(StudentFileActivity.this,
					DataPickerActivity.class);
			intent.putExtra("selectIndex", nationSelectIndex);
			intent.putExtra("pickDatas", nationStr);
			intent.putExtra("title", getResources().getString(
					R.string.student_file_family_item_textView_str));
			startActivityForResult(intent, NACTION_CODE);
		} else {
			showToast(R.string.student_file_array_is_null_str);
		}
	}

	private void refreshClassView(int selectIndex) {
		// Index 0 clears the filter and restores the default label; any other index picks its
		// string, which becomes classname in the next request.
		if (selectIndex == 0) {
			classCurSelectStr = "";
			classtv.setText(getResources().getString(
					R.string.student_file_class_item_textView_str));
		} else {
			classCurSelectStr = classStr[selectIndex];
			classtv.setText(classCurSelectStr);
		}
	}

	private void refreshSexView(int selectIndex) {
		// Same rule as refreshClassView; the chosen string becomes the request's sex field.
		if (selectIndex == 0) {
			sexCurSelectStr = "";
			sextv.setText(getResources().getString(
					R.string.student_file_sex_item_textView_str));
		} else {
			sexCurSelectStr = sexStr[selectIndex];
			sextv.setText(sexCurSelectStr);
		}
	}

	private void refreshDegreeView(int selectIndex) {
		// Same rule as refreshClassView, for the degree field.
		if (selectIndex == 0) {
			degreeCurSelectStr = "";
			degreetv.setText(getResources().getString(
					R.string.student_file_degree_item_textView_str));
		} else {
			degreeCurSelectStr = degreeStr[selectIndex];
			degreetv.setText(degreeCurSelectStr);
		}
	}

	private void refreshOriginView(int selectIndex) {
		// Same rule as refreshClassView, for the origin field.
		if (selectIndex == 0) {
			originCurSelectStr = "";
			origintv.setText(getResources().getString(
					R.string.student_file_native_item_textView_str));
		} else {
			originCurSelectStr = originStr[selectIndex];
			origintv.setText(originCurSelectStr);
		}
	}

	private void refreshNationView(int selectIndex) {
		// Same rule as refreshClassView, for the nation field.
		if (selectIndex == 0) {
			nationCurSelectStr = "";
			nationtv.setText(getResources().getString(
					R.string.student_file_family_item_textView_str));
		} else {
			nationCurSelectStr = nationStr[selectIndex];
			nationtv.setText(nationCurSelectStr);
		}
	}

	/*********************************************************************************************/

	private void gotoStuInfoActivity(String username) {
		// The keyboard is hidden before leaving for the detail screen.
		hideSoftKeyBoard();
		Intent intent = new Intent(StudentFileActivity.this,
				StuInfoActivity.class);
		intent.putExtra("username", username);
		startActivity(intent);
	}

	private String getKey() {
		// Because of trim, a keyword of only whitespace is sent as an empty string.
		String str = mKeyEditText.getText().toString().trim();
		return str;
	}

	private void hideSoftKeyBoard() {
		// getCurrentFocus returns null when no view has focus; the resulting exception is caught
		// and logged.
		try {
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkInput() {
		if (getKey().length() == 0) {
			showToast(R.string.choose_school_input_hint_tip_str);
			return false;
		}
		return true;
	}

	private void gotoLoginPage() {
		// Started when AppHandler reports that no user is logged in.
		Intent intent = new Intent();
		intent.putExtra("loginTo", 0);
		intent.setClass(StudentFileActivity.this, LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * 
	 * 检查数据请求条件
	 * 
	 * @return true可以请求，false不请求
	 */
	private boolean checkHeaderData() {
		// When the network check fails, the total label shows the network error, a toast appears,
		// and no header request is made.
		if (!checkNetwork()) {
			mTotalNumber.setText(getString(R.string.student_file_netcork_error_str));
			showToast(R.string.visitor_regist_network_error_str);
			return false;
		}
		return true;
	}

	private boolean checkStudentFileList() {
		// Same check as checkHeaderData, guarding the list request.
		if (!checkNetwork()) {
			mTotalNumber.setText(getString(R.string.student_file_netcork_error_str));
			showToast(R.string.visitor_regist_network_error_str);
			return false;
		}
		return true;
	}

	private TRequestStudentFileListBean makeStudentFileListRequest(
			String searchInfo, int curNum) {
		TRequestStudentFileListBean list = new TRequestStudentFileListBean();

		// The index is the record offset; count comes from the pageSize field, and the five
		// filters are sent as empty strings when unset.
		list.setIndex(curNum);
		list.setCount(pageSize);
		list.setKeyword(searchInfo);
		list.setClassname(classCurSelectStr);
		list.setSex(sexCurSelectStr);
		list.setDegree(degreeCurSelectStr);
		list.setOrigin(originCurSelectStr);
		list.setNation(nationCurSelectStr);
		return list;
	}

	/**
	 * 
	 * 添加文件到列表展示
	 * 
	 * @param refreshLoadMore：刷新或加载更多
	 */
	private void addFilesToList(int refreshLoadMore) {
		// On refresh (1) the list is cleared first and on load more it is only appended to; an
		// empty or null page still clears on refresh, and the loading indicator always stops.
		if (fileList != null && fileList.size() > 0) {
			if (refreshLoadMore == 1) {
				studentFileList.clear();
				studentfileAdapter.addItemLast(fileList);
				studentfileAdapter.notifyDataSetChanged();
			} else {
				studentfileAdapter.addItemLast(fileList);
				studentfileAdapter.notifyDataSetChanged();
			}
		} else {
			List<TResponseSearchDataStudent> fileList1 = new ArrayList<TResponseSearchDataStudent>();
			if (refreshLoadMore == 1) {
				studentFileList.clear();
				studentfileAdapter.addItemLast(fileList1);
				studentfileAdapter.notifyDataSetChanged();
			} else {
				studentfileAdapter.addItemLast(fileList1);
				studentfileAdapter.notifyDataSetChanged();
			}
		}
		stopLoad(refreshLoadMore);
	}

	/**
	 * 
	 * 刷新或加载更多数据返回停止
	 * 
	 * @param refreshLoadMore
	 *            ：刷新或加载更多
	 */
	private void stopLoad(int refreshLoadMore) {
		// 1 stops the refresh indicator; any other value stops the load-more indicator.
		if (refreshLoadMore == 1) {
			mStudentFileView.stopRefresh();
		} else {
			mStudentFileView.stopLoadMore();
		}
	}

	/**
	 * 
	 * 加载数据完成后，返回数据展示
	 * 
	 * @param isError
	 *            true有异常，false没有异常
	 * @param isNormal
	 *            0正常，其他异常
	 */
	private void loadResult(boolean isError, int isNormal) {
		// In the shown calls isNormal is always 0, so when isError is false the toast depends only
		// on whether the adapter already has items.
		if (isError) {
			showToast(R.string.student_file_load_file_error_str);
		} else {
			switch (isNormal) {
			case 0:
				if (studentfileAdapter.getCount() > 0) {
					showToast(R.string.student_file_load_file_no_more_tip_str);
				} else {
					showToast(R.string.student_file_load_empty_str);
				}
				break;
			default:
				showToast(R.string.student_file_load_file_error_str);
				break;
			}
		}
	}

	/**
	 * 
	 * 获取头部数据
	 * 
	 */
	private void getHeaderData() {
		// Login is checked first, then the network; if either fails no Message is posted, so
		// headerData keeps its last value.
		if (!AppHandler.getInstance().isLogin()) {
			gotoLoginPage();
			return;
		}
		if (!checkHeaderData()) {
			return;
		}
		new Thread() {
			public void run() {
				// The blocking AppHandler call runs off the main thread, and its result reaches
				// the UI only through mHandler.
				mHandler.sendMessage(searchHeaderData());
			}

		}.start();
	}

	private Message searchHeaderData() {
		// The outcome is sorted into one of the five header codes; an exception becomes
		// WHAT_HEADER_EXCEPTION with the exception as obj.
		Message msg = new Message();
		try {
			TResponseHeaderBean response = AppHandler.getInstance().getHeader();
			if (response != null) {
				if (response.isDone()) {
					if (response.getData() != null) {
						msg.what = WHAT_HEADER_RESPONSE_DATA_SECCESS;
						msg.obj = response.getData();
					} else {
						msg.what = WHAT_HEADER_RESPONSE_DATA_NULL;
					}
				} else {
					msg.what = WHAT_HEADER_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_HEADER_RESPONSE_NULL;
			}
		} catch (Exception e) {
			msg.what = WHAT_HEADER_EXCEPTION;
			msg.obj = e;
		}
		return msg;
	}

	/**
	 * 
	 * 获取学生信息
	 * 
	 */
	private void getStudentFileList(final String key, final int index,
			final int pageSize, final int opt) {
		// When the user is not logged in, the pending indicator for opt is stopped as well as
		// opening the login page.
		if (!AppHandler.getInstance().isLogin()) {
			gotoLoginPage();
			stopLoad(opt);
			return;
		}
		if (!checkStudentFileList()) {
			return;
		}
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchStudentFileList(key, index, pageSize,
						opt));
			}

		}.start();
	}

	private Message searchStudentFileList(String searchInfo, int curNum,
			int pageCount, int opt) {
		Message msg = new Message();
		// opt travels in arg1 so mHandler knows whether to replace or append.
		msg.arg1 = opt;
		try {
			TRequestStudentFileListBean list = makeStudentFileListRequest(
					searchInfo, curNum);
			TResponseStudentFileListBean response = AppHandler.getInstance()
					.getStuInfoSearch(list);
			if (response != null) {
				if (response.isDone()) {
					// Success requires data and a non-empty student list; otherwise DATA_NULL
					// still forwards data, which may be null.
					if (response.getData() != null
							&& response.getStudentList() != null
							&& response.getStudentList().size() > 0) {
						msg.what = WHAT_SEARCH_RESPONSE_DATA_SECCESS;
						msg.obj = response.getData();
					} else {
						msg.what = WHAT_SEARCH_RESPONSE_DATA_NULL;
						msg.obj = response.getData();
					}
				} else {
					msg.what = WHAT_SEARCH_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			} else {
				msg.what = WHAT_SEARCH_RESPONSE_NULL;
			}
		} catch (Exception e) {
			// This Message carries no obj; mHandler only needs arg1 for this case.
			msg.what = WHAT_SEARCH_EXCEPTION;
		}
		return msg;
	}

}
