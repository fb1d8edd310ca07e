/*
 * Builds a school guide screen: a list with two headers, an auto-cycling image banner and a grid
 * of first-level guide items. init lays out the header bar and list, registers with AppHandler and
 * calls firstLoad, which starts two background threads. Each thread fetches one list through
 * AppHandler and wraps the outcome in a Message, which mHandler dispatches by its what code to
 * refresh the banner or grid or to show a toast. Banner cycling follows onResume, onPause and
 * onDestroy, and an AppHandler update with code 21 reruns both loads. Taps open a web page, a
 * second-level list or a search screen.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.SchoolGuideAdapter;
import edu.raldavio.hhstutalent.adapter.SchoolGuideGridAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ImageModel;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.model.TResponseGridViewNewsBean;
import edu.raldavio.hhstutalent.model.TResponseGridViewNewsData;
import edu.raldavio.hhstutalent.model.TResponseSchoolGuideNewsBean;
import edu.raldavio.hhstutalent.model.TResponseSchoolGuideNewsData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class SchoolGuideActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener,
		AdapterView.OnItemClickListener {
	private WaterfallListView waterfallView;

	private List<NewsSummaryModel> mNewsList;
	private SchoolGuideAdapter adapter;
	private GridView mGridView;
	private List<TResponseGridViewNewsData> curGridView;
	private SchoolGuideGridAdapter mGridAdapter;
	private ImageCycleView mBannerView;
	
	private final int WHAT_UPDATE = 11;

	/**
	 * Receives every result Message from the worker threads and the update signal, so all view
	 * changes happen here rather than on those threads; msg.obj is cast to a list or a
	 * BaseResponse according to the what code that put it there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_UPDATE:
				firstLoad();
				break;
			case WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_SECCESS:
				updateBannerView((List<TResponseSchoolGuideNewsData>) msg.obj);
				break;
			case WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_NULL:
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_TOP_NEWS_BANNER_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_TOP_NEWS_BANNER_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_TOP_NEWS_BANNER_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_GUIDE_LEVEL1_RESPONSE_DATA_SECCESS:
				updateGridViewView((List<TResponseGridViewNewsData>) msg.obj);
				break;
			case WHAT_GUIDE_LEVEL1_RESPONSE_DATA_NULL:
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_GUIDE_LEVEL1_RESPONSE_CODE_NOT_ZERO:
				showToastMessage(((BaseResponse) msg.obj).getDesc());
				break;
			case WHAT_GUIDE_LEVEL1_RESPONSE_NULL:
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_GUIDE_LEVEL1_EXCEPTION:
				showToast(R.string.common_exception_error_tip);
				break;
			default:
				
				break;
			}
		}
	};

	/**
	 * Opens the second-level list for the tapped grid item, handing the item over as the "summary"
	 * extra; data is cast on the assumption that the grid adapter passes its
	 * TResponseGridViewNewsData items.
	 */
	SchoolGuideGridAdapter.OnGridItemClickListener mGridItemClickListener = new SchoolGuideGridAdapter.OnGridItemClickListener() {
		@Override
		public void onItemClick(View view, int position, Object data) {
			TResponseGridViewNewsData m = (TResponseGridViewNewsData) data;
			Intent intent = new Intent(SchoolGuideActivity.this, SchoolGuideListLeve2Activity.class);
			intent.putExtra("summary", m);
			startActivity(intent);
		}
	};
	/**
	 * When set, the next onResume clears it before calling firstLoad, so a pending reload runs
	 * once.
	 */
	private boolean isReload = false;

	@Override
	protected void onResume() {
		super.onResume();
		/** 特殊情况下需要加载上一次未响应事件 */
		if (isReload) {
			isReload = false;
			firstLoad();
		}
		// curBanners is non-null only after a banner list has been shown, so cycling is not
		// restarted before the banner has content.
		if (mBannerView != null && curBanners != null) {
			mBannerView.startImageCycle();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mBannerView != null && curBanners != null) {
			mBannerView.pushImageCycle();
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the update listener so AppHandler no longer posts reload messages to this
		// activity.
		AppHandler.getInstance().removeListener(mUpdateListener);
		if (mBannerView != null) {
			mBannerView.pushImageCycle();
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The layout is set first because setHeader and setNewsView look up views inside it; the
		// listener is registered before firstLoad so an update arriving during the first load is
		// not missed.
		setContentView(R.layout.activity_school_guide_layout);
		super.init();

		setHeader();
		setNewsView();

		AppHandler.getInstance().addListener(mUpdateListener);
		firstLoad();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.school_guide_header_title_str);
		mFirstTvDo.setText(R.string.school_guide_search_str);
		mFirstTvDo.setVisibility(View.VISIBLE);
		mFirstTvDo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SchoolGuideActivity.this, SchoolGuideSearchActivity.class);
				startActivity(intent);
			}
		});
	}

	private void setNewsView() {

		waterfallView = (WaterfallListView) findViewById(R.id.school_guide_list_view);
		
		// Pull refresh and load-more are off, which is why onRefresh and onLoadMore below do
		// nothing.
		waterfallView.setPullLoadEnable(false);
		waterfallView.setPullRefreshEnable(false);
		waterfallView.setWaterfallListViewListener(this, 0);

		mNewsList = new ArrayList<NewsSummaryModel>();
		adapter = new SchoolGuideAdapter(this, mNewsList, R.layout.waterfall_news_item_layout);
		// Both headers are added before setAdapter, banner first and grid second.
		setBannerHeaderView();
		setGridView();
		waterfallView.setAdapter(adapter);
	}

	/**
	 * 设置topNewsView
	 */
	private void setBannerHeaderView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.news_header_view_layout, null, false);
		mBannerView = (ImageCycleView) headerView.findViewById(R.id.news_header_view_banner);
		mBannerView.setGuideView(5, true);
		ViewGroup.LayoutParams params = mBannerView.getLayoutParams();
		// The banner is half the screen width tall, e.g. 540 px on a 1080 px wide screen.
		params.height = Utils.getScreenWidth(this) / 2;
		mBannerView.setLayoutParams(params);
		// The banner stays hidden until updateBannerView receives a non-empty list.
		setBannerVisible(false, false);
		waterfallView.addHeaderView(headerView, null, false);
	}

	/**
	 * 设置banner headerView是否可见
	 * 
	 * @param visible
	 *            是否可见
	 * @param beginCycle
	 *            是否开始轮播
	 */
	private void setBannerVisible(boolean visible, boolean beginCycle) {
		if (visible) {
			mBannerView.setVisibility(View.VISIBLE);
			if (beginCycle) {
				mBannerView.startImageCycle();
			}
		} else {
			// Hiding always pauses cycling, so a hidden banner never keeps cycling.
			mBannerView.pushImageCycle();
			mBannerView.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置类型view
	 */
	private void setGridView() {
		// Starts empty, so the grid shows nothing until updateGridViewView supplies data.
		curGridView = new ArrayList<TResponseGridViewNewsData>();
		View gridHeaderView = LayoutInflater.from(this).inflate(R.layout.schoolguide_middle_gridview_layout, null, false);
		mGridView = (GridView) gridHeaderView.findViewById(R.id.schoolguide_middle_gridview);
		mGridView = (GridView) gridHeaderView.findViewById(R.id.schoolguide_middle_gridview);
		mGridAdapter = new SchoolGuideGridAdapter(this, curGridView, HORIZONTAL);
		mGridAdapter.setOnGridItemClickListener(mGridItemClickListener);
		mGridView.setAdapter(mGridAdapter);
		waterfallView.addHeaderView(gridHeaderView, null, false);
	}

	private void goToWebBrowse(String title, String url) {
		Intent intent = new Intent();
		intent.setClass(this, CommonWebBrowseActivity.class);
		// Extras are added only for non-null values; "share" is always true.
		if (title != null) {
			intent.putExtra("title", title);
		}
		if (url != null) {
			intent.putExtra("url", url);
		}
		intent.putExtra("share", true);
		startActivity(intent);
	}

	/**
	 * The two requests run on separate threads, so their results can arrive in either order; each
	 * is handled independently.
	 */
	private void firstLoad() {
		getTopNewsBanner();
		getGuideLevel1();
	}

	/**
	 * Key of the banner list now shown; the empty initial value means the first list with at least
	 * one non-null item always counts as new.
	 */
	private String curBannerStr = "";

	/**
	 * 更新bannerView
	 */
	private void updateBannerView(List<TResponseSchoolGuideNewsData> data) {
		if (data != null && data.size() > 0) {
			// The key is each item code prefixed with its length, so lists with different codes
			// give different keys; for example, codes "1","23" and "12","3" give "1:12:23" and
			// "2:121:3".
			String str = makeNewsListIndex(data);
			// A list with the same codes as the current one leaves the banner alone, so a reload
			// does not reset cycling; e.g. a second load returning codes 5 and 8 again gives
			// "1:51:8" both times and is skipped.
			if (!str.equals(curBannerStr)) {
				mBannerView.setImageResources(covertToBannerSource(data), mImageCycleViewListener);
				setBannerVisible(true, true);
				curBanners = data;
				curBannerStr = str;
			}
		} else {
			// An empty or null list hides the banner and clears the key, so the next non-empty
			// list is shown even if it matches the earlier one.
			setBannerVisible(false, false);
			curBannerStr = "";
		}
	}

	/**
	 * Null items are skipped; a null or empty list yields an empty key.
	 */
	public String makeNewsListIndex(List<TResponseSchoolGuideNewsData> data) {
		StringBuilder sb = new StringBuilder();
		if (data != null && data.size() > 0) {
			for (TResponseSchoolGuideNewsData m : data) {
				if (m != null) {
					String code = String.valueOf(m.getCode());
					sb.append(code.length()).append(':').append(code);
				}
			}
		} else {
			sb.append("");
		}
		return sb.toString();
	}

	/**
	 * Set only when a changed banner list is applied; onResume and onPause check it before
	 * touching cycling.
	 */
	private List<TResponseSchoolGuideNewsData> curBanners = null;

	/**
	 * Builds one BannerModel per item, in list order; the source item is kept as the arg so the
	 * click and title callbacks can read its name and url back.
	 */
	private List<BannerModel> covertToBannerSource(List<TResponseSchoolGuideNewsData> curBanners2) {
		List<BannerModel> list = new ArrayList<BannerModel>();
		for (TResponseSchoolGuideNewsData data : curBanners2) {
			ImageModel imageLocal = new ImageModel();
			imageLocal.setLocal(true);
			imageLocal.setUrl(data.getImage());
			BannerModel b = new BannerModel();
			b.setArg(data);
			b.setImage(imageLocal);
			b.setUrl(data.getUrl());
			list.add(b);
		}
		return list;
	}

	private ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerModel info, int position, View imageView) {
			// A banner tap opens the item's url in the web browse screen with the item's name as
			// the title.
			if (info != null) {
				TResponseSchoolGuideNewsData data = (TResponseSchoolGuideNewsData) info.getArg();
				if (data != null) {
					goToWebBrowse(data.getName(), data.getUrl());
				}
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {
			ImageProvider.Loader.displayImage(imageURL, imageView, ImageProvider.NormalOptions);
		}

		@Override
		public void displayTitle(BannerModel info, TextView tv) {
			if (info != null) {
				TResponseSchoolGuideNewsData data = (TResponseSchoolGuideNewsData) info.getArg();
				// The title is written only when the view shows titles.
				if (data != null && tv.getVisibility() == View.VISIBLE) {
					tv.setText(data.getName());
				}
			}
		}

	};

	private void updateGridViewView(List<TResponseGridViewNewsData> data) {
		// A null or empty list leaves the grid and its height as they were.
		if (data != null && data.size() > 0) {
			curGridView = data;
			mGridAdapter.updateData(curGridView);
			mGridAdapter.notifyDataSetChanged();
			/** 按行数调节高度 */
			ViewGroup.LayoutParams params = mGridView.getLayoutParams();
			// Grid height is the tallest item height times the row count from getHeight; for
			// example, 7 items give (7 + 2) / 3 = 3 rows.
			params.height = mGridAdapter.getMaxItemHeight() * getHeight(data);
			mGridView.setLayoutParams(params);
		}
	}

	/**
	 * Orientation value handed to SchoolGuideGridAdapter.
	 */
	private static final int HORIZONTAL = 0;

	/**
	 * Row count for a three-column grid, rounded up: 1 to 3 items give 1 row, 4 gives 2.
	 */
	private int getHeight(List<TResponseGridViewNewsData> data) {
		return (data.size() + 2) / 3;
	}

	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		@Override
		public void onUpdate(Object data, int code) {
			switch (code) {
			// Only code 21 triggers a reload; the message moves firstLoad onto mHandler's thread
			// instead of the thread that called onUpdate.
			case 21:
				Message mes = new Message();
				mes.what = WHAT_UPDATE;
				mHandler.sendMessage(mes);
				break;
			default:
				break;
			}
		}

		@Override
		public void onNotify(Object data, int code) {

		}

		@Override
		public void onReLoad(Object data, int code) {

		}
	};

	/**
	 * These what codes, the level-1 group and WHAT_UPDATE all feed one switch in mHandler, so
	 * their values must stay distinct.
	 */
	private final int WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_SECCESS = 16;
	private final int WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_NULL = 17;
	private final int WHAT_TOP_NEWS_BANNER_RESPONSE_CODE_NOT_ZERO = 18;
	private final int WHAT_TOP_NEWS_BANNER_RESPONSE_NULL = 19;
	private final int WHAT_TOP_NEWS_BANNER_EXCEPTION = 20;

	/**
	 * When checkNetwork fails, a toast is shown and no thread is started.
	 */
	private boolean checkTopNewsBanner() {
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		return true;
	}

	private void getTopNewsBanner() {
		if (!checkTopNewsBanner()) {
			return;
		}
		// The network call runs off the calling thread; only the resulting Message goes back
		// through mHandler.
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchTopNewsBanner());
			}
		}.start();
	}

	/**
	 * 获取推荐的news
	 */
	private Message searchTopNewsBanner() {
		// Outcomes map to what codes: null response gives RESPONSE_NULL; isDone false gives
		// CODE_NOT_ZERO with the response as obj so its desc can be toasted; a done response with
		// a null or empty list gives DATA_NULL; otherwise the list is sent as obj.
		Message message = new Message();
		try {
			TResponseSchoolGuideNewsBean response = AppHandler.getInstance().getSchoolGuideNewsList();
			if (response != null) {
				if (response.isDone()) {
					if (response.getData() != null && response.getData().size() > 0) {
						message.what = WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_SECCESS;
						message.obj = response.getData();
					} else {
						message.what = WHAT_TOP_NEWS_BANNER_RESPONSE_DATA_NULL;
					}
				} else {
					message.what = WHAT_TOP_NEWS_BANNER_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			} else {
				message.what = WHAT_TOP_NEWS_BANNER_RESPONSE_NULL;
			}
		} catch (AppException e) {
			message.what = WHAT_TOP_NEWS_BANNER_EXCEPTION;
		} catch (Exception e) {
			message.what = WHAT_TOP_NEWS_BANNER_EXCEPTION;
			message.obj = e;
		}
		return message;
	}

	private final int WHAT_GUIDE_LEVEL1_RESPONSE_DATA_SECCESS = 26;
	private final int WHAT_GUIDE_LEVEL1_RESPONSE_DATA_NULL = 27;
	private final int WHAT_GUIDE_LEVEL1_RESPONSE_CODE_NOT_ZERO = 28;
	private final int WHAT_GUIDE_LEVEL1_RESPONSE_NULL = 29;
	private final int WHAT_GUIDE_LEVEL1_EXCEPTION = 30;

	private boolean checkGuideLevel1() {
		if (!checkNetwork()) {
			showToast(R.string.common_exception_error_tip);
			return false;
		}
		return true;
	}

	private void getGuideLevel1() {
		if (!checkGuideLevel1()) {
			return;
		}
		new Thread() {
			public void run() {
				mHandler.sendMessage(searchGuideLevel1());
			}
		}.start();
	}

	/**
	 * 获取一级指南列表
	 */
	private Message searchGuideLevel1() {
		// Same outcome mapping as searchTopNewsBanner, using the level-1 what codes and the grid
		// list.
		Message message = new Message();
		try {
			TResponseGridViewNewsBean response = AppHandler.getInstance().getGridViewNewsList();
			if (response != null) {
				if (response.isDone()) {
					if (response.getData() != null && response.getData().size() > 0) {
						message.what = WHAT_GUIDE_LEVEL1_RESPONSE_DATA_SECCESS;
						message.obj = response.getData();
					} else {
						message.what = WHAT_GUIDE_LEVEL1_RESPONSE_DATA_NULL;
					}
				} else {
					message.what = WHAT_GUIDE_LEVEL1_RESPONSE_CODE_NOT_ZERO;
					message.obj = response;
				}
			} else {
				message.what = WHAT_GUIDE_LEVEL1_RESPONSE_NULL;
			}
		} catch (AppException e) {
			message.what = WHAT_GUIDE_LEVEL1_EXCEPTION;
		} catch (Exception e) {
			message.what = WHAT_GUIDE_LEVEL1_EXCEPTION;
			message.obj = e;
		}
		return message;
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onScroll(int position) {

	}
}
