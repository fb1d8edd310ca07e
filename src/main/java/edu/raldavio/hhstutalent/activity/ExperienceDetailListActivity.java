/*
 * Shows a paged list of activity items in a waterfall list, set up from a JSON string passed in
 * the launching Intent's "data" extra. The "type" in that JSON picks the mode: "search" shows a
 * search bar with source and keyword plus matching label chips, while "common", "label" and "fav"
 * show a titled header, and "label" also fetches a follow button. Network calls run on plain
 * background threads that store results in fields and post a message code to the main-thread
 * handler, which updates the list and closes the progress dialog. Page counters and the
 * isSearch/isLoadMore flags decide whether a response replaces or extends the list.
 */
package edu.raldavio.hhstutalent.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExperienceDetailListAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.ExperienceDataModel;
import edu.raldavio.hhstutalent.model.ExperienceDetail;
import edu.raldavio.hhstutalent.model.ExperienceFollowModel;
import edu.raldavio.hhstutalent.model.ExperienceLablesModel;
import edu.raldavio.hhstutalent.provider.HttpProvider;
import edu.raldavio.hhstutalent.provider.JsonProvider;
import edu.raldavio.hhstutalent.provider.NetworkHelper;
import edu.raldavio.hhstutalent.view.FlowLayout;
import edu.raldavio.hhstutalent.view.WaterfallListView;
import edu.raldavio.hhstutalent.view.viewhelper.PLA_AdapterView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述:活动动态
 **/
@SuppressLint({ "ShowToast" })
public class ExperienceDetailListActivity extends ActivityBase implements
		WaterfallListView.IWaterfallListViewListener {

	// Page index read by the worker threads when they build the request URL; initData and
	// searchStart copy their page argument into it before starting the thread.
	private int finalPage;
	// Page most recently requested through onLoadMore, which pre-increments it, so the first
	// load-more after a page-0 load asks for page 1.
	private int page = 0;
	// Set to true only in searchStart and never reset, so once a search has run every later
	// load-more goes through searchStart instead of initData.
	private boolean isSearch = false;
	// When false, a search result clears the list before adding rows; onLoadMore sets it for
	// search paging, and a text change or the search button resets it.
	private boolean isLoadMore = false;

	private WaterfallListView mDetailList; // 列表
	private ExperienceDetailListAdapter adapter;
	private ProgressDialog mDialog;

	private String infoDataUrl; // 请求的Json链接
	private String labelTitle;
	private String headName;
	private String labelAttentionUrl;
	private ExperienceLablesModel lableData;

	// 获取标签的json
	private String labelDataUrl;

	// Label chips from the last search; the handler replaces this list with the one sent in
	// MESSAGE_SEARCH_SUCCESS.
	private ArrayList<ExperienceLablesModel.ExperienceLables> lableList = new ArrayList<ExperienceLablesModel.ExperienceLables>();

	private ExperienceFollowModel experienceFollowModel; // 获取活动动态头部关注

	private ExperienceDataModel experienceDataModel;
	// Backing list shared with the adapter; it is changed only on the main thread, followed by
	// notifyDataSetChanged.
	private List<ExperienceDetail> datas = new ArrayList<ExperienceDetail>();

	private LinearLayout mSearchHeader; // 头部搜索框
	private TextView mSearchCondition; // 来源
	private EditText mSearchEditor; // 输入框
	private TextView mSearchButton; // 搜索按钮
	// Display strings for the source picker, built in getJson only when type is "search".
	private String[] classification; // 搜索栏里的参数数组

	private JSONArray searchSources; // 搜索来源list
	private String searchDefaultSource; // 默认来源
	private String searchDefaultKeyword; // 默认关键词

	private LinearLayout mSearchLableLy; // 标签线性布局
	private TextView mSearchLableTitle; // 标签标题
	private FlowLayout mFlowLayout; // 标签具体内容
	
	private RelativeLayout mListViewHeader; // 头部布局
	// 活动动态页面头部显示
	private RelativeLayout mFollowLy; // 关注部分布局
	private TextView mFollowHeadName;
	private TextView mFollowButton;

	private LayoutInflater mInflater; 

	private InputMethodManager imm;// 输入法管理器

	// Last search URL built by searchStart on its worker thread.
	private String getJsonUrl;

	// 从intent中获取到的用以区分来处的Type
	private String type; 

	private View headerView; // 头部视图

	// Message codes sent from the worker threads to handler; after any of them handler closes the
	// progress dialog.
	private final int MESSAGE_SUCCESS = 1;// 成功获取activity动态列表返回的数据信息
	private final int MESSAGE_SEARCH_SUCCESS = 2; // 成功搜索返回数据
	private final int MESSAGE_ERROR = 3; // 未获取到数据
	private final int MESSAGE_NULL = 4; // 返回数据为空
	private final int MESSAGE_FOLLOW_SUCCESS = 5;

	// Runs the setup in order: layout, base init, title bar, dialog, Intent JSON, first page, then
	// views.
	@Override
	protected void init() {
		setContentView(R.layout.activity_experience_detail_list);
		super.init();
		setHeader();
		initProgressDialog();
		getJson();
		// getJson must run before initData and initView, because both read infoDataUrl, type and
		// the search defaults it fills.
		// A search opened with a default keyword loads through searchStart only, not the plain feed.
		if (!"search".equals(type) || searchDefaultKeyword == null || searchDefaultKeyword.length() == 0) {
			initData(page);
		}
		// The adapter is created here, after any initData thread has started. handleMessage runs
		// on the main looper, so as long as init runs on the main thread it cannot touch the
		// adapter before this call returns.
		initView();
	}

	// Left empty; initView turns pull refresh off.
	public void onRefresh() {

	}

	// The dialog can be closed with the back key but not by touching outside it.
	@SuppressWarnings("deprecation")
	private void initProgressDialog() {
		mDialog = new ProgressDialog(this);
		mDialog.setCancelable(true);
		mDialog.setCanceledOnTouchOutside(false);
	}

	// Loads one page of the plain feed in the background. The outcome is sent as a message code: a
	// model with rows gives MESSAGE_SUCCESS, an empty data list gives MESSAGE_NULL, and a null
	// model or any exception gives MESSAGE_ERROR.
	private void initData(int page) {
		this.finalPage = page;
		openProgressDialog(getResources().getString(
				R.string.course_schedule_load_progress_tip_str));
		new Thread() {
			public void run() {
				try {
					// infoDataUrl must already carry a query string, because the page and size are
					// appended with "&"; each page holds 10 items.
					String str = HttpProvider.postEmptyMessageWithSendStatus(
							infoDataUrl+"&page="+finalPage+"&size=10",
							AppHandler.getInstance().getSessionValue());
					// The parsed model is kept in a field for the handler to read on the main
					// thread.
					experienceDataModel = JsonProvider.parseJson(str, ExperienceDataModel.class);
					Message message = new Message();
					if (experienceDataModel != null) {
						if (experienceDataModel.getData().size() > 0) {
							message.what = MESSAGE_SUCCESS;
							handler.sendMessage(message);
						} else {
							message.what = MESSAGE_NULL;
							handler.sendMessage(message);
						}
					} else {
						message.what = MESSAGE_ERROR;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MESSAGE_ERROR);
				}
			};
		}.start();
	}

	// 获取json和type数据
	private void getJson() {
		// Fails with an exception if the Intent has no "data" extra, because the parsed object is
		// then used without a null check.
		String data = getIntent().getStringExtra("data");
		JSONObject json = JSON.parseObject(data);
		type = json.getString("type");
		if(!"search".equals(type)){
			headName = json.getString("headName");	
		}
		labelAttentionUrl = json.getString("labelAttentionUrl");
		searchDefaultKeyword = json
				.getString("searchDefaultKeyword");
		infoDataUrl = json.getString("infoDataUrl");
		searchDefaultSource = json.getString("searchDefaultSource");
		searchSources = json.getJSONArray("searchSources");
		labelTitle = json.getString("labelTitle");
		labelDataUrl = json.getString("labelDataUrl");
		// Each entry of searchSources becomes one picker entry through toString, in array order.
		if ("search".equals(type)) {
			classification = new String[searchSources.size()];
			for (int i = 0; i < searchSources.size(); i++) {
				classification[i] = searchSources.get(i).toString();
			}
		}
	}
	
	// Views are looked up and filled using the mode fields set by getJson, and the adapter is
	// bound at the end. Rows of the list start at position 2.
	private void initView() {
		
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		mDetailList = (WaterfallListView) findViewById(R.id.experience_detail_refresh_list);
		// 设置是否可以下拉刷新
		mDetailList.setPullRefreshEnable(false);
		// 设置刷新时listview是否可以自动滚动到固定的位置
		mDetailList.setPullRefreshScroll(false);
		// 设置是否可以加载数据
		mDetailList.setPullLoadEnable(true);
		// 设置监听函数
		mDetailList.setWaterfallListViewListener(this, 0);
		
		mFollowLy = (RelativeLayout) findViewById(R.id.experience_detail_list_header);
		mFollowButton = (TextView) findViewById(R.id.experience_detail_list_follow);
		mFollowHeadName = (TextView) findViewById(R.id.experience_detail_headname);
		
		// The search bar, label area and list header live in one inflated view that is added as a
		// list header, so they scroll with the items.
		headerView = LayoutInflater.from(this).inflate(R.layout.experience_header_view_layout, null, false);
		mSearchHeader = (LinearLayout) headerView.findViewById(R.id.experience_search_header);
		mSearchCondition = (TextView) headerView.findViewById(R.id.experience_detail_search_condition);
		mSearchCondition.setOnClickListener(mOnclickListener);
		
		mSearchEditor = (EditText) headerView.findViewById(R.id.experience_detail_search_editor);
		// Only the search mode fills the editor; searchDefaultKeyword is dereferenced here, so a
		// search Intent must include it.
		if ("search".equals(type)) {
			if (searchDefaultKeyword.length() > 0) {
				mSearchEditor.setText(searchDefaultKeyword.toString());
			}
		}

		// Any edit restarts paging, so the next search or load-more starts again from page 0 and
		// replaces the list.
		mSearchEditor.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				page = 0;
				finalPage = 0;
				isLoadMore = false;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		mSearchEditor.setOnClickListener(mOnclickListener);
		mSearchButton = (TextView) headerView.findViewById(R.id.experience_detail_search_commit_button);
		mSearchButton.setOnClickListener(mOnclickListener);
		
		mSearchLableTitle = (TextView) headerView.findViewById(R.id.experience_detail_search_lable_title);
		mFlowLayout = (FlowLayout) headerView.findViewById(R.id.experience_detail_search_flow_layout);
		mSearchLableLy = (LinearLayout) headerView.findViewById(R.id.experience_detail_list_lable);

		mListViewHeader = (RelativeLayout) headerView.findViewById(R.id.experience_listview_header); 
		
		// Added before setAdapter below.
		mDetailList.addHeaderView(headerView);
		
		// 判断从哪个界面来进行界面参数初始化
		if ("search".equals(type)) {
			// 顶部搜索框显示
			mSearchHeader.setVisibility(View.VISIBLE);
			mSearchCondition.setText(searchDefaultSource);
			mListViewHeader.setVisibility(View.VISIBLE);
			if (!"".equals(searchDefaultKeyword) && searchDefaultKeyword != null) {
				if (searchDefaultKeyword.length() > 0) {
					// The default keyword is searched right away as page 0, which is why init
					// skips initData for this case.
					searchStart(searchDefaultSource, searchDefaultKeyword, page);
				}
			}
		} else if ("common".equals(type)) {
			mFollowLy.setVisibility(View.VISIBLE);
			mFollowHeadName.setText(headName);
			// Plain lists never show the follow button.
			mFollowButton.setVisibility(View.GONE);
		} else if ("label".equals(type)){
			mFollowLy.setVisibility(View.VISIBLE);
			mFollowHeadName.setText(headName);
			mFollowButton.setOnClickListener(mOnclickListener);
			// The follow button's text and color arrive later through MESSAGE_FOLLOW_SUCCESS.
			getLableData(labelAttentionUrl);
		} else if ("fav".equals(type)) {
			mFollowLy.setVisibility(View.VISIBLE);
			mFollowHeadName.setText(headName);
		}
		
		// The adapter holds the same datas list, so later changes to datas show after
		// notifyDataSetChanged.
		adapter = new ExperienceDetailListAdapter(getApplicationContext(), datas);
		mDetailList.setAdapter(adapter);
		
		mDetailList.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below 2 are header rows and are ignored, as are positions past the
				// data; position 5, for example, opens datas.get(3).
				if (position - 2 < 0 || position - 2 >= datas.size()) {
					return;
				}
				if (NetworkHelper
						.checkConnection(getApplicationContext())) {
					Intent intent = new Intent();
					// 调用CommonWebBrowseActivity
					intent.setClass(getApplicationContext(),
							CommonWebBrowseActivity.class);
					intent.putExtra(
							"title",
							getResources().getString(
									R.string.experience_detail_list_name));
					// The item's URL opens in the in-app browser with sharing turned on.
					intent.putExtra("url", datas.get(position - 2).getUrl());
					intent.putExtra("share", true);
					startActivity(intent);
				} else {
					showToastMessage(getResources().getString(
							R.string.experience_detail_network_error));
				}
			}
		});
	}
	
	// Fetches the follow state for the header. A parsed model triggers MESSAGE_FOLLOW_SUCCESS; a
	// null result or an exception sends no message.
	private void getLableData(final String url) {
		openProgressDialog(getResources().getString(
				R.string.course_schedule_load_progress_tip_str));
		new Thread() {
			public void run() {
				try {
					String str = HttpProvider.postEmptyMessageWithSendStatus(
							url,
							AppHandler.getInstance().getSessionValue());
					experienceFollowModel = JsonProvider.parseJson(str, ExperienceFollowModel.class);
					
					if (experienceFollowModel != null) {
						Message message = new Message();
						message.what = MESSAGE_FOLLOW_SUCCESS;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	// Rebuilds all chips from lableList, so it must run on the main thread after lableList has
	// been replaced.
	private void initLableData() {

		// Old chips are removed first so a new search does not stack its labels on the previous
		// ones.
		mFlowLayout.removeAllViews();
		mSearchLableTitle.setText(labelTitle);

		mInflater = LayoutInflater.from(this);
		
		for (int i=0 ; i < lableList.size(); i++) {
			 TextView mTextView = (TextView) mInflater.inflate(
					R.layout.experience_detail_list_search_lable_tv, mFlowLayout, false);
			// A chip reads as name followed by its count in parentheses, for example a label "Art"
			// with 12 items shows "Art(12条)".
			mTextView.setText(lableList.get(i).getName() + "(" + lableList.get(i).getInfoCount() + "条)");
			// The values are copied into finals so each click listener keeps its own label's data.
			final String url = lableList.get(i).getInfoDataUrl();
			final String labAttentionUrl = lableList.get(i).getLabelAttentionUrl();
			final String headName = lableList.get(i).getHeadName();
			mTextView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//跳转到ExperienceLableActivity
					intent.setClass(ExperienceDetailListActivity.this, ExperienceLableActivity.class);
					intent.putExtra("headName", headName);
					intent.putExtra("url", url);
					intent.putExtra("labAttentionUrl", labAttentionUrl);
					startActivity(intent);
				}
			});
			mFlowLayout.addView(mTextView);
		}
	}

	@Override
	public void onScroll(int scroll) {

	}

	// 监听事件
	View.OnClickListener mOnclickListener = new View.OnClickListener() {

		// One listener serves the editor, the source picker, the search button and the follow
		// button, and switches on the view id.
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The search button makes the editor non-focusable, so a tap here makes it focusable
			// again and forces the keyboard open.
			case R.id.experience_detail_search_editor: {
				// 让输入弹出键盘
				mSearchEditor.setFocusable(true);
				// 重新设置可触控
				mSearchEditor.setFocusableInTouchMode(true); 
				// 获得焦点
				mSearchEditor.requestFocus(); 
				mSearchEditor.findFocus();
				// 调用系统输入法
				imm.showSoftInput(mSearchEditor, InputMethodManager.SHOW_FORCED);
				break;
			}
			// Opens the source picker; the chosen entry becomes the source text read by the next
			// search.
			case R.id.experience_detail_search_condition: {
				showSelect();// 选择搜索来源
				break;
			}
			// The list is emptied before the keyword is checked, so both a new search and an empty
			// keyword start from a blank list.
			case R.id.experience_detail_search_commit_button: {
				datas.clear();
				adapter.notifyDataSetChanged();
				// 让输入框不可触控
				mSearchEditor.setFocusable(false);
				// 输入框直接隐藏键盘
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(mSearchButton.getWindowToken(), 0);
				}
				// 先判断输入框里是否有数据，没有数据则提示并清空列表
				if (mSearchEditor.getText().toString().length() > 0) {
					// A new search always restarts at page 0 with replacing, not appending,
					// results.
					page = 0;
					isLoadMore = false;
					searchStart(mSearchCondition.getText().toString(), mSearchEditor.getText().toString(), 0);
				} else {
					// For an empty keyword nothing is requested; the list and the stored labels
					// are cleared.
					showToastMessage(getResources().getString(
							R.string.experience_detail_list_editor_null));

					datas.clear();
					lableList.clear();
					adapter.notifyDataSetChanged();
				}
				break;
			}
			case R.id.experience_detail_list_follow: {
				// The button stays disabled until MESSAGE_FOLLOW_SUCCESS enables it again, which
				// blocks repeated taps while the request runs.
				mFollowButton.setClickable(false);
				new Thread() {
					public void run() {
						try {
							// Posts to the attention URL from the current follow state and
							// replaces that state with the response, which carries the new text
							// and color.
							String str = HttpProvider.postEmptyMessageWithSendStatus(
									experienceFollowModel.getData().getAttentionUrl(),
									AppHandler.getInstance().getSessionValue());
							experienceFollowModel = JsonProvider.parseJson(str, ExperienceFollowModel.class);
							if (experienceFollowModel != null) {
								Message message = new Message();
								message.what = MESSAGE_FOLLOW_SUCCESS;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					};
				}.start();
				break;
			}
			default:
				break;
			}
		}
	};

	// Called by the list when it reaches the end. Search mode asks searchStart for the next page;
	// otherwise initData is asked for it.
	@Override
	public void onLoadMore() {
		if (isSearch) {
			isLoadMore = true;
			// When the editor and source still match the Intent defaults, paging keeps using those
			// defaults; otherwise it uses the current editor text and source.
			if (searchDefaultKeyword.length() > 0
					&& searchDefaultKeyword.equals(mSearchEditor.getText().toString())
					&& mSearchCondition.getText().toString().equals(searchDefaultSource)) {
				searchStart(searchDefaultSource, searchDefaultKeyword, ++page);
			} else {
				searchStart(mSearchCondition.getText().toString(), mSearchEditor.getText().toString(), ++page);
			}
		} else {
			// For example, after the first load on page 0 this requests page 1, then page 2.
			initData(++page);
		}
	}

	// Updates the message of a dialog that is already open instead of stacking a second one.
	@SuppressWarnings("deprecation")
	private void openProgressDialog(String msg) {
		if (mDialog != null) {
			mDialog.setMessage(msg);
			if (!mDialog.isShowing()) {
				mDialog.show();
			}
		}
	}

	// Skipped while the activity is finishing, when the dialog's window may already be gone.
	private void closeProgressDialog() {
		if (!isFinishing() && mDialog != null && mDialog.isShowing()) {
			mDialog.cancel();
		}
	}

	// Shows the shared title bar with a back control whose text is blank.
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.experience_detail_list_name);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	/* ExperienceDetailListActivity的handler */
	@SuppressLint({ "HandlerLeak" })
	private Handler handler = new Handler() {
		// Runs on the main thread that created the activity, so it is the only place here that
		// changes datas and the views after a load.
		public void handleMessage(Message message) {
			switch (message.what) {
			// Appends the new page to the list and ends the list's load-more state.
			case MESSAGE_SUCCESS: {
				if (experienceDataModel != null) {
					if (experienceDataModel.getData().size() > 0) {
						for (int i = 0; i < experienceDataModel.getData().size(); i++) {
							datas.add(experienceDataModel.getData().get(i));
						}
					}
				}
				adapter.notifyDataSetChanged();
				mDetailList.stopLoadMore();
				break;
			}
			case MESSAGE_SEARCH_SUCCESS: {
				// A first search page replaces the list, while a load-more page is appended after
				// the rows already shown.
				if (!isLoadMore) {
					datas.clear();
					adapter.notifyDataSetChanged();
				}
				if (experienceDataModel != null) {
					if (experienceDataModel.getData().size() > 0) {
						for (int i = 0; i < experienceDataModel.getData().size(); i++) {
							datas.add(experienceDataModel.getData().get(i));
						}
						adapter.notifyDataSetChanged();
					}
				}
				// The label list built on the worker thread replaces the field here; the chip area
				// shows only when it has entries.
				lableList = (ArrayList<ExperienceLablesModel.ExperienceLables>) message.obj;
				if (lableList.size() > 0) {
					initLableData();
					mSearchLableLy.setVisibility(View.VISIBLE);
				} else {
					mSearchLableLy.setVisibility(View.GONE);
				}
				mDetailList.stopLoadMore();
				break;
			}
			case MESSAGE_ERROR: {
				closeProgressDialog();
				mDetailList.stopLoadMore();
				// Shows the server's desc text when a model was parsed, otherwise the generic
				// network error.
				showToastMessage(experienceDataModel != null
						? experienceDataModel.getDesc()
						: getResources().getString(R.string.experience_detail_network_error));
				break;
			}
			case MESSAGE_NULL: {
				Bundle bundle = message.getData();
				// 第一页时刷新列表
				int page = bundle.getInt("page");
				if (page == 0) {
					bundle.clear();
					adapter.notifyDataSetChanged();
				}
				mDetailList.stopLoadMore();
				showToastMessage(getResources().getString(
						R.string.experience_detail_list_null));
				break;
			}
			// The button is found again and made visible and clickable; its text and its
			// GradientDrawable background color come from the follow model.
			case MESSAGE_FOLLOW_SUCCESS: {
				mFollowButton = (TextView) findViewById(R.id.experience_detail_list_follow);
				mFollowButton.setVisibility(View.VISIBLE);
				mFollowButton.setClickable(true);
				if(experienceFollowModel != null) {
					mFollowButton.setText(experienceFollowModel.getData().getAttentionText());
					GradientDrawable myGrad = (GradientDrawable) mFollowButton.getBackground();
					myGrad.setColor(Color.parseColor(experienceFollowModel.getData().getAttentionColor()));
				}
				break;
			}
			}

			// Runs for every message code, so each completed load closes the progress dialog.
			closeProgressDialog();
		}
	};

	// Runs a search for one page in the background, fetching both the result page and the matching
	// labels. isSearch is set first so later load-more calls stay in search mode.
	private void searchStart(final String mSearchCondition, final String mSearchEditor, final int page) {
		isSearch = true;
		this.finalPage = page;
		openProgressDialog(getResources().getString(
				R.string.course_schedule_load_progress_tip_str));
		new Thread() {
			public void run() {
				try {
					
					// Both branches build the same requests, since the first one runs only when
					// the keyword equals searchDefaultKeyword; searchDefaultKeyword must not be
					// null here.
					if (searchDefaultKeyword.length() > 0 && searchDefaultKeyword.equals(mSearchEditor)) {

						// Only the part of infoDataUrl before the first "?" is kept and a new
						// query is added. For example, "list?x=1" with keyword "a b", source "all"
						// and page 2 becomes "list?keyword=a+b&source=all&page=2&size=10".
						String[] getString =  infoDataUrl.split("[?]"); 
						getJsonUrl =  getString[0] + "?keyword=" + URLEncoder.encode(searchDefaultKeyword, "UTF-8") + "&source=" + URLEncoder.encode(mSearchCondition, "UTF-8") + "&page=" + finalPage + "&size=10";
						
						String str = HttpProvider.postEmptyMessageWithSendStatus(
								getJsonUrl,
								AppHandler.getInstance().getSessionValue());
						
						// The label request appends the URL-encoded keyword directly to
						// labelDataUrl.
						String lableStr = HttpProvider.postEmptyMessageWithSendStatus(
								labelDataUrl + URLEncoder.encode(searchDefaultKeyword, "UTF-8"),
								AppHandler.getInstance().getSessionValue());
						
						lableData = JsonProvider.parseJson(lableStr, ExperienceLablesModel.class);
						
						experienceDataModel = JsonProvider.parseJson(str, ExperienceDataModel.class);
					} else {
						String[] getString =  infoDataUrl.split("[?]");
						getJsonUrl =  getString[0] + "?keyword=" + URLEncoder.encode(mSearchEditor, "UTF-8") + "&source=" + URLEncoder.encode(mSearchCondition, "UTF-8") + "&page=" + finalPage + "&size=10";
						
						String str = HttpProvider.postEmptyMessageWithSendStatus(
								getJsonUrl, AppHandler.getInstance().getSessionValue());
						
						String lableStr = HttpProvider.postEmptyMessageWithSendStatus(
								labelDataUrl + URLEncoder.encode(mSearchEditor, "UTF-8"),
								AppHandler.getInstance().getSessionValue());
						
						lableData = JsonProvider.parseJson(lableStr, ExperienceLablesModel.class);
						
						experienceDataModel = JsonProvider.parseJson(str, ExperienceDataModel.class);
					}

					// The labels are collected on this worker thread and handed to the handler,
					// which replaces lableList on the main thread.
					final ArrayList<ExperienceLablesModel.ExperienceLables> labels = new ArrayList<ExperienceLablesModel.ExperienceLables>();
					
					// A null label model or a null data list leaves the label list empty instead
					// of failing.
					if (lableData != null && lableData.getData() != null) {
						for (int i=0 ; i < lableData.getData().size(); i++){
							labels.add(lableData.getData().get(i));
						}
					}
					
					Message message = new Message();
					if (experienceDataModel != null) {
						// The result counts as a success if either rows or labels came back, so a
						// search that finds only labels still updates the label area.
						if (experienceDataModel.getData().size() > 0
								|| labels.size() > 0) {
							message.what = MESSAGE_SEARCH_SUCCESS;
							message.obj = labels;
							handler.sendMessage(message);
						} else {
							message.what = MESSAGE_NULL;

							// The page goes in the bundle so the handler can tell an empty first
							// page from an empty later page.
							Bundle bundle = new Bundle();
							bundle.putInt("page", finalPage);
							message.setData(bundle);
							handler.sendMessage(message);
						}

					} else {
						// A null result model gives MESSAGE_ERROR even when labels were found, and
						// any exception gives MESSAGE_ERROR too.
						message.what = MESSAGE_ERROR;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(MESSAGE_ERROR);
				}
			};
		}.start();
	}

	// Shows the sources as a single-choice dialog that closes on the first pick.
	private void showSelect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The first entry always starts checked, whichever source is currently shown.
		builder.setSingleChoiceItems(classification, 0,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 显示选中的搜索来源
						mSearchCondition.setText(classification[which]);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
