/*
 * Shows three tabbed news feeds (tabs 0, 1 and 2, in the same order as the pages of the tab
 * ViewPager) in waterfall list views, with grid headers for the first two tabs built from lists
 * passed in the launching Intent. A load starts in handleLoad, which asks the current tab's list
 * view to refresh or load more. The activity's onRefresh and onLoadMore callbacks call loadNews,
 * which runs searchNews on a new thread. searchNews returns a Message whose what gives the
 * outcome, arg1 the operation (1 replace, 2 append) and arg2 the tab. mHandler applies that
 * Message to the tab's adapter and stops the list's progress indicator. curTabIndex is the shared
 * state that routes every callback, and AppHandler events with id 14 are relayed through mHandler
 * to start loads or clear caches.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.ExperienceAdapter;
import edu.raldavio.hhstutalent.adapter.ExperienceGridViewAdapter;
import edu.raldavio.hhstutalent.adapter.ExperienceViewPagerAdapter;
import edu.raldavio.hhstutalent.adapter.TOABannerAdapter;
import edu.raldavio.hhstutalent.adapter.TSecretBannerAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnBannerAdapterItemClickLitener;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.listener.OnItemScrollChangeListener;
import edu.raldavio.hhstutalent.model.BannerModel;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.ExperienceBasicData;
import edu.raldavio.hhstutalent.model.ExperienceNewsDetail;
import edu.raldavio.hhstutalent.model.RequestExperienceList;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsBean;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsData;
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.CacheHelper;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.view.ImageCycleView;
import edu.raldavio.hhstutalent.view.TRecyclerView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

// 闲言碎语，官方学生社团，院系社团
public class ExperienceActivity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener
{
	/**
	 * Message codes for mHandler: 8 to 10 come from AppHandler events through mUpdateListener, and
	 * 31 to 39 describe how a searchNews call ended. They must stay distinct from each other and
	 * from 0, because a Message whose what is never set (searchNews with a tab other than 0, 1 or
	 * 2) falls through to the handler's default branch.
	 */
	private final int WHAT_UPDATE = 8;
	private final int WHAT_MESSAGE_READED = 9;
	private final int WHAT_RELOAD = 10;
	private final int WHAT_LOAD_RETURN_RESPONSE_DATA_EXIST = 31;
	private final int WHAT_LOAD_RETURN_RESPONSE_DATA_EMPTY = 32;
	private final int WHAT_LOAD_RETURN_RESPONSE_CODE_NOT_ZERO = 35;
	private final int WHAT_LOAD_RETURN_RESPONSE_NULL = 36;
	private final int WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST = 37;
	private final int WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY = 38;
	private final int WHAT_LOAD_EXCEPTION = 39;
	/**
	 * One entry per child of the tab header layout, tagged with its index; setCurPoint disables
	 * the header of the selected tab and re-enables the one that was selected before.
	 */
	private LinearLayout[] tabHeaders;
	private ViewPager mTabPager;// 选项卡
	private LinearLayout mLlytSecret;// 闲言碎语
	private TextView mTvSecret;
	private LinearLayout mLlytOA;// 官方学生社团
	private TextView mTvTOA;
	private LinearLayout mLlytRecommend;// 院系社团
	private TextView mTvRecommend;
	private String readedStr, unreadStr;
	private WaterfallListView mSecretWaterfallListView;
	private ExperienceAdapter mSecretAdapter;
	/**
	 * Each list is handed to its adapter at construction and cleared before a refresh; searchNews
	 * reads its size from the worker thread to decide whether the cache is read.
	 */
	private List<TResponseExperienceListNewsData> mSecretList;
	private WaterfallListView mOAWaterfallListView;
	private ExperienceAdapter mOAAdapter;
	private List<TResponseExperienceListNewsData> mOAList;
	private WaterfallListView mRecommendWaterfallListView;
	private ExperienceAdapter mRecommendAdapter;
	private List<TResponseExperienceListNewsData> mRecommendList;
	private View mSecretView, mOAView, mRecommendView;
	private ViewFlipper mSecretFlipper, mOAFlipper, mRecommendFlipper;
	private String curSecretBanner = "", curOABanner = "", curRecommendBanner = "";
	private TRecyclerView mSecretBannerView;// 闲言碎语轮播图
	private TSecretBannerAdapter mSecretRecyclerViewAdapter;// 闲言碎语轮播图Adapter
	private TRecyclerView mOABannerView;// 官方学生社团轮播图
	private TOABannerAdapter mOARecyclerViewAdapter;// 官方学生社团轮播图Adapter
	// 闲言碎语应用中心
	private ViewPager mViewPagerGrid;
	private LinearLayout mSecretGuideLayout;
	private LinearLayout mSecretGroup;
	private View mSecretHeaderView2;
	private ExperienceGridViewAdapter secretGridViewAdapter;
	/**
	 * secretData and oaData come from the launching Intent; converSecretData and converOAData are
	 * their ExperienceBasicData forms and stay null when the extra is missing or empty, which
	 * leaves that tab without a grid header.
	 */
	private List<VersionDataSecret> secretData = null;// 闲言碎语应用中心
	private List<ExperienceBasicData> converSecretData = null;
	/**
	 * Number of grid pages in the secret header, which is also the length of mSecretGuideViews;
	 * both are set in addSecretBannerHeaderView.
	 */
	private int mSecretpageCount = 0;
	private ImageView[] mSecretGuideViews = null;
	private ImageView mSecretGuideView = null;
	// 官方学生社团应用中心
	private LinearLayout mOALayout;
	private LinearLayout mOAGroup;
	private List<View> mViewPagerGridList;
	private ExperienceGridViewAdapter oaGridViewAdapter;
	private List<VersionDataOfficialAccount> oaData = null;// 官方学生社团应用中心
	private List<ExperienceBasicData> converOAData = null;
	private int mOAPageCount = 0;
	private ImageView[] mOAGuideViews = null;
	private ImageView mOAGuideView = null;
	private List<ExperienceNewsDetail> curBanners = null;// 校院新闻头闲言碎语轮播
	private int initpage = 0;// 初始页面
	/**
	 * Index of the tab on screen. Because it starts at 2, a first setCurPoint(2) changes nothing,
	 * while 0 or 1 restyles the headers and moves the pager. onRefresh, onLoadMore and handleLoad
	 * all act on this value.
	 */
	private int curTabIndex = 2;
	private Boolean isReload = false;// 是否重新加载
	private int currentPage = 0;
	private int currentSecretPage = 0;
	private int currentOAPage = 0;
	private int currentRecommandPage = 0;
	/**
	 * Rows requested per load; onRefresh asks from row 0 and onLoadMore starts at the adapter's
	 * current row count.
	 */
	private int pageSize = 10;

	public ExperienceActivity()
	{
	}

	/**
	 * Page counters are zeroed and a load is started each time the activity returns to the
	 * foreground, so the visible tab is asked to refresh, or to load more if it is still empty.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		currentSecretPage = 0;
		currentOAPage = 0;
		currentRecommandPage = 0;
		currentPage = 0;
		firstLoad();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	/**
	 * Removes the listener that init registered, so AppHandler stops delivering events to this
	 * activity once it is destroyed.
	 */
	@Override
	protected void onDestroy()
	{
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}

	/**
	 * Order matters: the content view must exist before any findViewById, getDataFromHomePage
	 * fills the converted lists that initSecretview and initOAview check, and setTabView finds
	 * mTabPager and tabHeaders before setListView gives the pager its adapter and setCurPoint
	 * indexes the headers.
	 */
	@Override
	protected void init()
	{
		this.setContentView(R.layout.activity_experience_layout);
		super.init();
		getDataFromHomePage();
		setHeader();
		setTabView();
		setListView();
		loadDataView();
		this.setCurPoint(initpage);
		// 监听刷新或者通知事件
		AppHandler.getInstance().addListener(mUpdateListener);
		this.firstLoad();
	}

	/**
	 * Reads the extras "secret", "officeaccount" and "curIndex" (default 0). Each non-empty list
	 * is converted element by element into ExperienceBasicData built from id, name and image; an
	 * absent or empty list leaves its converted list null.
	 */
	private void getDataFromHomePage()
	{
		// 闲言碎语应用中心
		this.secretData = (List<VersionDataSecret>) this.getIntent().getSerializableExtra("secret");
		// 官方学生社团应用中心
		this.oaData = (List<VersionDataOfficialAccount>) this.getIntent().getSerializableExtra("officeaccount");
		// 转换成基本数据数据源
		this.initpage = this.getIntent().getIntExtra("curIndex", 0);
		if (this.secretData != null && this.secretData.size() > 0)
		{
			this.converSecretData = new ArrayList<ExperienceBasicData>();
			for (VersionDataSecret data : this.secretData)
			{
				this.converSecretData.add(new ExperienceBasicData(data.getId(), data.getName(), data.getImage()));
			}
		}
		if (this.oaData != null && this.oaData.size() > 0)
		{
			this.converOAData = new ArrayList<ExperienceBasicData>();
			for (VersionDataOfficialAccount data : this.oaData)
			{
				this.converOAData.add(new ExperienceBasicData(data.getId(), data.getName(), data.getImage()));
			}
		}
	}

	private void setHeader()
	{
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.experience_activity_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	/**
	 * Each child of the tab header becomes a clickable tab whose tag is its index, which
	 * mTabClickListener reads back; the children must therefore be in the same order as the pages
	 * built in setListView.
	 */
	private void setTabView()
	{
		LinearLayout mTabHeader = (LinearLayout) this.findViewById(R.id.experience_tab_header_llyt_layout);
		int headerSize = mTabHeader.getChildCount();
		tabHeaders = new LinearLayout[headerSize];
		mTabPager = (ViewPager) this.findViewById(R.id.experience_view_pager);
		for (int i = 0; i < headerSize; i++)
		{
			tabHeaders[i] = (LinearLayout) mTabHeader.getChildAt(i);
			tabHeaders[i].setEnabled(true);
			tabHeaders[i].setOnClickListener(mTabClickListener);
			tabHeaders[i].setTag(i);
		}
		mLlytSecret = (LinearLayout) this.findViewById(R.id.experience_tab_header_llyt_secret);
		mTvSecret = (TextView) this.findViewById(R.id.experience_tab_header_tv_secret);
		mLlytOA = (LinearLayout) this.findViewById(R.id.experience_tab_header_llyt_official_account);
		mTvTOA = (TextView) this.findViewById(R.id.experience_tab_header_tv_official_account);
		mLlytRecommend = (LinearLayout) this.findViewById(R.id.experience_tab_header_llyt_recommend);
		mTvRecommend = (TextView) this.findViewById(R.id.experience_tab_header_tv_recommend);
	}

	/**
	 * The three pages are inflated from one layout and kept in the order secret, OA, recommend, so
	 * pager positions 0, 1, 2 equal the tab index used by every switch in the class. The pager
	 * adapter only attaches and detaches these fixed views and never recreates them.
	 */
	private void setListView()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		mSecretView = inflater.inflate(R.layout.waterfall_experience_layout, null);
		mOAView = inflater.inflate(R.layout.waterfall_experience_layout, null);
		mRecommendView = inflater.inflate(R.layout.waterfall_experience_layout, null);
		final ArrayList<View> views = new ArrayList<View>();
		views.add(mSecretView);
		views.add(mOAView);
		views.add(mRecommendView);
		PagerAdapter mPagerAdapter = new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				return arg0 == arg1;
			}
		};
		mTabPager.setAdapter(mPagerAdapter);
		// Page changes, whether made by swiping or by setCurrentItem, reach mOnPageChangeListener,
		// which selects the tab and starts a load.
		mTabPager.setOnPageChangeListener(mOnPageChangeListener);
		this.initSecretview();
		this.initOAview();
		this.initRecommendview();
	}

	private void initSecretview()
	{
		mSecretList = new ArrayList<TResponseExperienceListNewsData>();
		mSecretFlipper = (ViewFlipper) mSecretView.findViewById(R.id.experience_vf_flipper);
		mSecretWaterfallListView = (WaterfallListView) mSecretView.findViewById(R.id.experience_waterfall_view);
		mSecretWaterfallListView.setPullLoadEnable(true);
		// All three list views register this activity with the same id 0, so the refresh and
		// load-more callbacks cannot tell the tabs apart and act on curTabIndex instead.
		mSecretWaterfallListView.setWaterfallListViewListener(this, 0);
		mSecretAdapter = new ExperienceAdapter(this, mSecretList, R.layout.waterfall_experience_item_layout);
		mSecretAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		// 闲言碎语应用中心
		if (this.converSecretData != null && this.converSecretData.size() > 0)
		{
			this.addSecretBannerHeaderView();
		}
		mSecretWaterfallListView.setAdapter(mSecretAdapter);
	}

	/**
	 * Same setup as the secret page; the OA grid header is built only when converted OA data
	 * exists.
	 */
	private void initOAview()
	{
		mOAList = new ArrayList<TResponseExperienceListNewsData>();
		mOAFlipper = (ViewFlipper) mOAView.findViewById(R.id.experience_vf_flipper);
		mOAWaterfallListView = (WaterfallListView) mOAView.findViewById(R.id.experience_waterfall_view);
		mOAWaterfallListView.setPullLoadEnable(true);
		mOAWaterfallListView.setWaterfallListViewListener(this, 0);
		mOAAdapter = new ExperienceAdapter(this, mOAList, R.layout.waterfall_experience_item_layout);
		mOAAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		// 官方学生社团应用中心
		if (this.converOAData != null && this.converOAData.size() > 0)
		{
			this.addOABannerHeaderView();
		}
		mOAWaterfallListView.setAdapter(mOAAdapter);
	}

	/**
	 * Same list setup as the other tabs, but this tab never gets a grid header.
	 */
	private void initRecommendview()
	{
		mRecommendList = new ArrayList<TResponseExperienceListNewsData>();
		mRecommendFlipper = (ViewFlipper) mRecommendView.findViewById(R.id.experience_vf_flipper);
		mRecommendWaterfallListView = (WaterfallListView) mRecommendView.findViewById(R.id.experience_waterfall_view);
		mRecommendWaterfallListView.setPullLoadEnable(true);
		mRecommendWaterfallListView.setWaterfallListViewListener(this, 0);
		mRecommendAdapter = new ExperienceAdapter(this, mRecommendList, R.layout.waterfall_experience_item_layout);
		mRecommendAdapter.setOnCustonItemClickListener(mOnCustomItemClickListener);
		mRecommendWaterfallListView.setAdapter(mRecommendAdapter);
	}

	private void loadDataView()
	{
		Resources resources = this.getResources();
		readedStr = resources.getString(R.string.discuss_post_adapter_readed_tip_str);
		unreadStr = resources.getString(R.string.discuss_post_adapter_unread_tip_str);
	}

	/**
	 * Calls enableUpdate with null and id 14, the same id that mUpdateListener filters on.
	 */
	@Override
	protected void refreshView()
	{
		// 重新绑定消息
		AppHandler.getInstance().enableUpdate(null, 14);
	}

	/**
	 * Negative positions and the tab already selected are ignored. curTabIndex is updated before
	 * setCurrentItem, so when the resulting page change calls back into setCurPoint with the same
	 * position it returns at once. Example: current 2, position 0 enables header 2, disables
	 * header 0, applies setSecretTab and shows page 0.
	 */
	private void setCurPoint(int position)
	{
		if (position < 0)
		{
			return;
		}
		if (curTabIndex != position)
		{
			tabHeaders[curTabIndex].setEnabled(true);
			tabHeaders[position].setEnabled(false);
			curTabIndex = position;
			switch (position)
			{
				case 0:
					this.setSecretTab();
					break;
				case 1:
					this.setOATab();
					break;
				case 2:
					this.setRecommendTab();
					break;
				default:
					break;
			}
			mTabPager.setCurrentItem(position);
		}
	}

	/**
	 * Gives one tab the selected text and background colours and greys the other two; the three
	 * set methods differ only in which tab is highlighted.
	 */
	private void setSecretTab()
	{
		mTvSecret.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytSecret.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
		mTvTOA.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytOA.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mTvRecommend.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytRecommend.setBackgroundColor(getResources().getColor(R.color.app_background_color));
	}

	private void setOATab()
	{
		mTvSecret.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytSecret.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mTvTOA.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytOA.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
		mTvRecommend.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytRecommend.setBackgroundColor(getResources().getColor(R.color.app_background_color));
	}

	private void setRecommendTab()
	{
		mTvSecret.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytSecret.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mTvTOA.setTextColor(getResources().getColor(R.color.gray_color));
		mLlytOA.setBackgroundColor(getResources().getColor(R.color.app_background_color));
		mTvRecommend.setTextColor(getResources().getColor(R.color.common_font_color));
		mLlytRecommend.setBackgroundColor(getResources().getColor(R.color.common_footer_selected_color));
	}

	/**
	 * A tab's tag gives its index; setCurPoint restyles the headers and moves the pager, and a
	 * click on the tab already shown changes no styling.
	 */
	View.OnClickListener mTabClickListener = new View.OnClickListener()
	{
		public void onClick(View view)
		{
			int pos = (Integer) view.getTag();
			ExperienceActivity.this.setCurPoint(pos);
			mTabPager.setCurrentItem(pos);
		}
	};
	ViewPager.OnPageChangeListener mOnViewPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		public void onPageScrollStateChanged(int arg0)
		{
		}

		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		public void onPageSelected(int arg0)
		{
		}
	};
	/**
	 * Opens SecretLevel2Activity for a grid item, passing its id as "pid" and its name as "name";
	 * arg must be the ExperienceBasicData that the grid adapter supplies.
	 */
	ExperienceGridViewAdapter.OnGridItemClickListener secretBannerItemListener = new ExperienceGridViewAdapter.OnGridItemClickListener()
	{
		@Override
		public void onItemClick(View view, int position, Object arg)
		{
			ExperienceBasicData basicData = (ExperienceBasicData) arg;
			Intent intent = new Intent(ExperienceActivity.this, SecretLevel2Activity.class);
			intent.putExtra("pid", basicData.getId());
			intent.putExtra("name", basicData.getName());
			ExperienceActivity.this.startActivity(intent);
		}
	};

	/**
	 * Same as the secret grid listener, but the target is OALevel2Activity.
	 */
	ExperienceGridViewAdapter.OnGridItemClickListener oaBannerItemListener = new ExperienceGridViewAdapter.OnGridItemClickListener()
	{
		@Override
		public void onItemClick(View view, int position, Object arg)
		{
			ExperienceBasicData basicData = (ExperienceBasicData) arg;
			Intent intent = new Intent(ExperienceActivity.this, OALevel2Activity.class);
			intent.putExtra("pid", basicData.getId());
			intent.putExtra("name", basicData.getName());
			ExperienceActivity.this.startActivity(intent);
		}
	};
	/**
	 * A swipe selects the matching tab and then loads it; handleLoad reads curTabIndex, so
	 * setCurPoint must run first.
	 */
	ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageSelected(int position)
		{
			ExperienceActivity.this.setCurPoint(position);
			ExperienceActivity.this.handleLoad();
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
	};
	/**
	 * Opens a news item in CommonWebBrowseActivity. The title, url and code extras are added only
	 * when non-null, while "activityid" 14 and "share" true are always sent.
	 */
	OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener()
	{
		@Override
		public void onCustomItemClick(View view, int position, Object arg)
		{
			if (arg != null)
			{
				TResponseExperienceListNewsData newsData = (TResponseExperienceListNewsData) arg;
				if (newsData != null)
				{
					Intent intent = new Intent(ExperienceActivity.this, CommonWebBrowseActivity.class);
					if (newsData.getName() != null)
					{
						intent.putExtra("title", newsData.getName());
					}
					if (newsData.getUrl() != null)
					{
						intent.putExtra("url", newsData.getUrl());
					}
					if (newsData.getCode() != null)
					{
						intent.putExtra("code", newsData.getCode());
					}
					intent.putExtra("activityid", 14);
					intent.putExtra("share", true);
					ExperienceActivity.this.startActivity(intent);
				}
			}
		}

		@Override
		public void onCustomItemLongClick(View view, int position, Object arg)
		{

		}
	};
	/**
	 * Events whose id is not 14 are ignored. Each of the others becomes a mHandler message so the
	 * work runs on the handler's thread: an update starts a load, a notify calls updateHeaderView,
	 * and a reload clears the caches.
	 */
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener()
	{
		@Override
		public void onUpdate(Object arg, int id)
		{
			if (id == 14)
			{
				Message message = new Message();
				message.what = WHAT_UPDATE;
				mHandler.sendMessage(message);
			}
		}

		@Override
		public void onReLoad(Object arg, int id)
		{
			// arg must be a Message. Only one whose arg1 is 1 is forwarded, and that same Message
			// object is re-sent with its what replaced by WHAT_RELOAD.
			Message msg = (Message) arg;
			if (id == 14 && msg.arg1 == 1)
			{
				msg.what = WHAT_RELOAD;
				mHandler.sendMessage(msg);

			}
		}

		@Override
		public void onNotify(Object arg, int id)
		{
			if (id == 14)
			{
				Message message = new Message();
				message.what = WHAT_MESSAGE_READED;
				mHandler.sendMessage(message);
			}
		}
	};
	/**
	 * Only displayImage acts: each URL is drawn into its ImageView through ImageProvider's loader
	 * with NormalCoverOptions.
	 */
	ImageCycleView.ImageCycleViewListener mImageCycleViewListener = new ImageCycleView.ImageCycleViewListener()
	{
		@Override
		public void onImageClick(BannerModel info, int position, View imageView)
		{
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView)
		{
			ImageProvider.Loader.displayImage(imageURL, imageView, ImageProvider.NormalCoverOptions);
		}

		@Override
		public void displayTitle(BannerModel info, TextView textView)
		{
		}
	};
	OnBannerAdapterItemClickLitener TSecretBannerAdapterLitener = new OnBannerAdapterItemClickLitener()
	{

		@Override
		public void onItemClick(View view, int position)
		{
		}

	};
	OnBannerAdapterItemClickLitener TOABannerAdapterLitener = new OnBannerAdapterItemClickLitener()
	{

		@Override
		public void onItemClick(View view, int position)
		{
		}

	};
	OnItemScrollChangeListener mSecretOnItemScrollChangeListener = new OnItemScrollChangeListener()
	{

		@Override
		public void onChange(View view, int position)
		{

		}
	};
	OnItemScrollChangeListener moaOnItemScrollChangeListener = new OnItemScrollChangeListener()
	{

		@Override
		public void onChange(View view, int position)
		{

		}
	};
	ViewPager.OnPageChangeListener secretOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		// Marks the dot of the selected grid page and resets all the others. The bound
		// mSecretpageCount equals the length of the dot array because both are set from the same
		// count.
		@Override
		public void onPageSelected(int arg0)
		{
			for (int i = 0; i < mSecretpageCount; i++)
			{
				if (arg0 == i)
				{
					mSecretGuideViews[arg0].setBackgroundResource(R.drawable.banner_selected_ico);
				}
				else
				{
					mSecretGuideViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
				}
			}
		}
	};

	ViewPager.OnPageChangeListener oaOnPageChangeListener = new ViewPager.OnPageChangeListener()
	{

		@Override
		public void onPageScrollStateChanged(int arg0)
		{

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{

		}

		// Same dot update as the secret pager, using mOAPageCount and mOAGuideViews.
		@Override
		public void onPageSelected(int arg0)
		{
			for (int i = 0; i < mOAPageCount; i++)
			{
				if (arg0 == i)
				{
					mOAGuideViews[arg0].setBackgroundResource(R.drawable.banner_selected_ico);
				}
				else
				{
					mOAGuideViews[i].setBackgroundResource(R.drawable.banner_normal_ico);
				}
			}
		}
	};

	/**
	 * Resets the counters of all three tabs, not only the current one, then reloads the current
	 * tab from row 0 with operation 1, which replaces its rows. With pageSize 10 this requests
	 * index 0 and count 10.
	 */
	@Override
	public void onRefresh()
	{
		currentSecretPage = 0;
		currentOAPage = 0;
		currentRecommandPage = 0;
		currentPage = 0;
		this.loadNews(curTabIndex, 0, pageSize, 1);
	}

	/**
	 * Requests the next rows of the current tab, starting at the number of rows its adapter
	 * already holds, with operation 2, which appends. Example: 20 rows shown gives loadNews(tab,
	 * 20, 10, 2).
	 */
	@Override
	public void onLoadMore()
	{
		switch (curTabIndex)
		{
			case 0:
				this.loadNews(curTabIndex, mSecretAdapter.getCount(), pageSize, 2);
				break;
			case 1:
				this.loadNews(curTabIndex, mOAAdapter.getCount(), pageSize, 2);
				break;
			case 2:
				this.loadNews(curTabIndex, mRecommendAdapter.getCount(), pageSize, 2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onScroll(int i)
	{
	}

	/**
	 * Starts a load on the current tab through its list view: a tab that has rows is asked to
	 * refresh, and an empty one to load more. The activity's onRefresh and onLoadMore callbacks
	 * are where loadNews is called.
	 */
	private void handleLoad()
	{
		switch (curTabIndex)
		{
			case 0:
				this.handleLoadSecret();
				break;
			case 1:
				this.handleLoadOA();
				break;
			case 2:
				this.handleLoadRecommand();
				break;
			default:
				break;
		}
	}

	private void handleLoadSecret()
	{
		if (mSecretAdapter.getCount() > 0)
		{
			mSecretWaterfallListView.startRefresh();
		}
		else
		{
			mSecretWaterfallListView.startLoadMore();
		}
	}

	private void handleLoadOA()
	{
		if (mOAAdapter.getCount() > 0)
		{
			mOAWaterfallListView.startRefresh();
		}
		else
		{
			mOAWaterfallListView.startLoadMore();
		}
	}

	private void handleLoadRecommand()
	{
		if (mRecommendAdapter.getCount() > 0)
		{
			mRecommendWaterfallListView.startRefresh();
		}
		else
		{
			mRecommendWaterfallListView.startLoadMore();
		}
	}

	/**
	 * Applies a loaded page to the tab given by index (arg2 of the result message), counts the
	 * page for that tab, then stops that tab's indicator for the same operation. An index outside
	 * 0 to 2 changes no list and stops nothing.
	 */
	private void addNewsToView(List<TResponseExperienceListNewsData> newsData, int opt, int index)
	{
		switch (index)
		{
			case 0:
				this.addNewsToSecretView(newsData, opt);
				currentSecretPage++;
				break;
			case 1:
				this.addNewsToOAView(newsData, opt);
				currentOAPage++;
				break;
			case 2:
				this.addNewsToRecommendView(newsData, opt);
				currentRecommandPage++;
				break;
			default:
				break;
		}
		this.stopLoad(opt, index);
	}

	/**
	 * Operation 1 empties the list the adapter was built with and passes the page to refreshItems,
	 * even when the page is null or empty; operation 2 appends only a non-empty page. Any other
	 * operation does nothing.
	 */
	private void addNewsToSecretView(List<TResponseExperienceListNewsData> newsData, int opt)
	{
		switch (opt)
		{
			case 1:
				mSecretList.clear();
				mSecretAdapter.refreshItems(newsData);
				break;
			case 2:
				if (newsData != null && newsData.size() > 0)
				{
					mSecretAdapter.addItemLast(newsData);
				}
				break;
		}
	}

	private void addNewsToOAView(List<TResponseExperienceListNewsData> newsData, int opt)
	{
		switch (opt)
		{
			case 1:
				mOAList.clear();
				mOAAdapter.refreshItems(newsData);
				break;
			case 2:
				if (newsData != null && newsData.size() > 0)
				{
					mOAAdapter.addItemLast(newsData);
				}
				break;
		}
	}

	private void addNewsToRecommendView(List<TResponseExperienceListNewsData> newsData, int opt)
	{
		switch (opt)
		{
			case 1:
				mRecommendList.clear();
				mRecommendAdapter.refreshItems(newsData);
				break;
			case 2:
				if (newsData != null && newsData.size() > 0)
				{
					mRecommendAdapter.addItemLast(newsData);
				}
				break;
		}
	}

	/**
	 * Stops the indicator that matches the operation: 1 stops the refresh, 2 stops load-more, and
	 * any other value stops neither.
	 */
	private void stopLoad(int opt, int index)
	{
		switch (index)
		{
			case 0:
				this.stopLoadSecret(opt);
				break;
			case 1:
				this.stopLoadOA(opt);
				break;
			case 2:
				this.stopLoadRecommend(opt);
				break;
			default:
				break;
		}
	}

	private void stopLoadSecret(int opt)
	{
		switch (opt)
		{
			case 1:
				mSecretWaterfallListView.stopRefresh();
				break;
			case 2:
				mSecretWaterfallListView.stopLoadMore();
				break;
		}
	}

	private void stopLoadOA(int opt)
	{
		switch (opt)
		{
			case 1:
				mOAWaterfallListView.stopRefresh();
				break;
			case 2:
				mOAWaterfallListView.stopLoadMore();
				break;
		}
	}

	private void stopLoadRecommend(int opt)
	{
		switch (opt)
		{
			case 1:
				mRecommendWaterfallListView.stopRefresh();
				break;
			case 2:
				mRecommendWaterfallListView.stopLoadMore();
				break;
		}
	}

	/**
	 * Chooses the toast for a load that added no rows: a failure flag or a non-zero code shows the
	 * generic error text, and otherwise the text depends on whether the tab already has rows.
	 */
	private void loadResult(boolean excption, int code, int index)
	{
		if (excption)
		{
			this.showToast(R.string.news_error_tip);
		}
		else if (code != 0)
		{
			this.showToast(R.string.news_error_tip);
		}
		else
		{
			this.getShowToastForError(index);
		}
	}

	/**
	 * A tab that has rows gets the no-more text and an empty tab gets the empty text. Example: a
	 * load-more on a tab with 30 rows that returns nothing shows news_no_more_tip.
	 */
	private void getShowToastForError(int index)
	{
		switch (index)
		{
			case 0:
				if (mSecretAdapter.getCount() > 0)
				{
					this.showToast(R.string.news_no_more_tip);
				}
				else
				{
					this.showToast(R.string.news_empty_tip);
				}
				break;
			case 1:
				if (mOAAdapter.getCount() > 0)
				{
					this.showToast(R.string.news_no_more_tip);
				}
				else
				{
					this.showToast(R.string.news_empty_tip);
				}
				break;
			case 2:
				if (mRecommendAdapter.getCount() > 0)
				{
					this.showToast(R.string.news_no_more_tip);
				}
				else
				{
					this.showToast(R.string.news_empty_tip);
				}
				break;
			default:
				break;
		}
	}

	private void setBannerView(boolean success, boolean data)
	{

	}

	private void updateHeaderView(Boolean isAddController)
	{

	}

	// 闲言碎语应用中心
	private void addSecretBannerHeaderView()
	{
		// Builds the secret tab's grid header, a ViewPager of GridViews with a row of guide dots,
		// and adds it to the secret list. mViewPagerGrid is also assigned in
		// addOABannerHeaderView, and initOAview runs later, so when both headers exist the field
		// refers to the OA pager.
		mSecretHeaderView2 = LayoutInflater.from(this).inflate(R.layout.exprience_gridview_item_viewpager_layout, null, false);
		mViewPagerGrid = (ViewPager) mSecretHeaderView2.findViewById(R.id.exprience_gridview_item_viewpager);
		mViewPagerGrid.setOnPageChangeListener(secretOnPageChangeListener);
		if (this.converSecretData != null)
		{
			// A grid page holds two rows of HomePageHeaderColumn items, and the page count rounds
			// up. Example: with 4 columns a page holds 8, so 13 items need ceil(13 / 8.0) = 2
			// pages.
			int pageSize = this.getResources().getInteger(R.integer.HomePageHeaderColumn) * 2;
			mSecretpageCount = (int) Math.ceil(this.converSecretData.size() * 1.0 / pageSize);
		}
		mSecretGuideLayout = (LinearLayout) mSecretHeaderView2.findViewById(R.id.exprience_gridview_item_view_guide_layout);
		mSecretGroup = (LinearLayout) mSecretHeaderView2.findViewById(R.id.exprience_gridview_item_view_guide_group);
		// Existing dots are removed so the dot count matches the pages; the first dot starts
		// selected to match page 0 of the pager.
		mSecretGroup.removeAllViews();
		mSecretGuideViews = new ImageView[mSecretpageCount];
		for (int i = 0; i < mSecretpageCount; i++)
		{
			mSecretGuideView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in pixels: 8 to the left and right of each dot.
			params.setMargins(8, 0, 8, 0);
			mSecretGuideView.setLayoutParams(params);
			mSecretGuideViews[i] = mSecretGuideView;
			if (i == 0)
			{
				mSecretGuideView.setBackgroundResource(R.drawable.banner_selected_ico);
			}
			else
			{
				mSecretGuideView.setBackgroundResource(R.drawable.banner_normal_ico);
			}
			mSecretGroup.addView(mSecretGuideViews[i]);
		}
		final List<View> views = new ArrayList<View>();
		for (int i = 0; i < mSecretpageCount; i++)
		{
			GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_item_viewpager, null);
			// Each page's adapter receives the whole converted list together with its page number
			// i.
			secretGridViewAdapter = new ExperienceGridViewAdapter(this, this.converSecretData, i);
			secretGridViewAdapter.setOnGridItemClickListener(this.secretBannerItemListener);
			gridView.setAdapter(secretGridViewAdapter);
			views.add(gridView);
		}
		PagerAdapter mPagerAdapter = new PagerAdapter()
		{
			@Override
			public int getCount()
			{
				return views.size();
			}

			@Override
			public void destroyItem(View container, int position, Object object)
			{
				((ViewPager) container).removeView(views.get(position));
			}

			@Override
			public Object instantiateItem(View container, int position)
			{
				((ViewPager) container).addView(views.get(position));
				return views.get(position);
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1)
			{
				return arg0 == arg1;
			}
		};
		mViewPagerGrid.setAdapter(mPagerAdapter);
		mSecretWaterfallListView.addHeaderView(mSecretHeaderView2, null, false);
	}

	// 官方学生社团应用中心
	private void addOABannerHeaderView()
	{
		// The OA header uses the same layout and page arithmetic as the secret one, but keeps its
		// pages in mViewPagerGridList and uses ExperienceViewPagerAdapter.
		View headerView = LayoutInflater.from(this).inflate(R.layout.exprience_gridview_item_viewpager_layout,
				null, false);
		mViewPagerGrid = (ViewPager) headerView.findViewById(R.id.exprience_gridview_item_viewpager);
		mViewPagerGrid.setOnPageChangeListener(oaOnPageChangeListener);
		if (this.converOAData != null)
		{
			int pageSize = this.getResources().getInteger(R.integer.HomePageHeaderColumn) * 2;
			mOAPageCount = (int) Math.ceil(this.converOAData.size() * 1.0 / pageSize);
		}
		mOALayout = (LinearLayout) headerView.findViewById(R.id.exprience_gridview_item_view_guide_layout);
		mOAGroup = (LinearLayout) headerView.findViewById(R.id.exprience_gridview_item_view_guide_group);
		mOAGroup.removeAllViews();
		mOAGuideViews = new ImageView[mOAPageCount];
		for (int i = 0; i < mOAPageCount; i++)
		{
			mOAGuideView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(8, 0, 8, 0);
			mOAGuideView.setLayoutParams(params);
			mOAGuideViews[i] = mOAGuideView;
			if (i == 0)
			{
				mOAGuideView.setBackgroundResource(R.drawable.banner_selected_ico);
			}
			else
			{
				mOAGuideView.setBackgroundResource(R.drawable.banner_normal_ico);
			}
			mOAGroup.addView(mOAGuideViews[i]);
		}
		mViewPagerGridList = new ArrayList<View>();
		for (int i = 0; i < mOAPageCount; i++)
		{
			// Inflating with the pager as root but without attaching lets the GridView take layout
			// parameters generated by the ViewPager.
			GridView gridView = (GridView) LayoutInflater.from(this).inflate(R.layout.gridview_item_viewpager,
					mViewPagerGrid, false);
			oaGridViewAdapter = new ExperienceGridViewAdapter(this, this.converOAData, i);
			oaGridViewAdapter.setOnGridItemClickListener(this.oaBannerItemListener);
			gridView.setAdapter(oaGridViewAdapter);
			mViewPagerGridList.add(gridView);
		}
		ExperienceViewPagerAdapter mAdapter = new ExperienceViewPagerAdapter(this.mViewPagerGridList);
		mViewPagerGrid.setAdapter(mAdapter);
		mOAWaterfallListView.addHeaderView(headerView, null, false);
	}

	/**
	 * 第一次加载内容
	 */
	private void firstLoad()
	{
		// 开始加载新闻数据
		this.handleLoad();
	}

	/**
	 * 清除新闻缓存并标记为重新加载
	 */
	private void reloadCurrentView()
	{
		// Clears the stored lists of all three tabs, not only the current one, sets isReload and
		// starts a load for the current tab.
		CacheHelper.getInstance().clearFileCache("secret_news_list");
		CacheHelper.getInstance().clearFileCache("oa_news_list");
		CacheHelper.getInstance().clearFileCache("recommend_news_list");
		this.isReload = true;
		this.firstLoad();
	}

	/**
	 * Wraps each news detail in a BannerModel that carries the detail itself as arg, plus its
	 * image and url. newslist must not be null, or the for-each throws.
	 */
	private List<BannerModel> covertToBannerSource(List<ExperienceNewsDetail> newslist)
	{
		List<BannerModel> bannerList = new ArrayList<BannerModel>();
		for (ExperienceNewsDetail item : newslist)
		{
			BannerModel bannerModel = new BannerModel();
			bannerModel.setArg(item);
			bannerModel.setImage(item.getImage());
			bannerModel.setUrl(item.getUrl());
			bannerList.add(bannerModel);
		}
		return bannerList;
	}

	private void loadNews(final int index, final int start, final int end, final int opt)
	{
		// Network state is read on the calling thread before the worker starts. searchNews then
		// runs on a new thread and its Message is posted to mHandler, so adapters and list views
		// change only on the handler's thread. end is passed as the fourth argument of searchNews
		// and becomes the request count.
		final Boolean isCon = this.checkNetwork();
		new Thread()
		{
			@Override
			public void run()
			{
				mHandler.sendMessage(searchNews(index, start, opt, end, isCon));
			}
		}.start();
	}

	private Message searchNews(int index, int start, int opt, int end, Boolean isNetAvailable)
	{
		// arg1 and arg2 are set before the try, so every outcome, including the exception path,
		// tells the handler which operation and which tab to stop.
		Message msg = new Message();
		msg.arg1 = opt;
		msg.arg2 = index;
		RequestExperienceList mRequestExperienceList = new RequestExperienceList();
		mRequestExperienceList.setIndex(start);
		mRequestExperienceList.setCount(end);
		mRequestExperienceList.setCurTabIndex(index);
		try
		{
			// 联网
			if (isNetAvailable)
			{
				// 同时获取到缓存数据
				switch (index)
				{
					case 0:
						// When online, the cached list for the tab is read with its result
						// discarded, and only when the tab is empty or the operation is a refresh.
						if ((mSecretList.size() <= 0) || (opt == 1))
						{// 获取缓存
							AppHandler.getInstance().getNativeSecretNews(false);
						}
						break;
					case 1:
						if ((mOAList.size() <= 0) || (opt == 1))
						{// 获取缓存
							AppHandler.getInstance().getNativeOANews(false);
						}
						break;
					case 2:
						if ((mRecommendList.size() <= 0) || (opt == 1))
						{// 获取缓存
							AppHandler.getInstance().getNativeRecommendNews(false);
						}
						break;
					default:
						break;
				}
				// A done response with rows stores them and sends DATA_EXIST carrying the rows. A
				// done response without rows sends DATA_EMPTY. A response that is not done sends
				// CODE_NOT_ZERO carrying the whole response, so the handler can show its
				// description. A null response sends RESPONSE_NULL.
				TResponseExperienceListNewsBean mResponseExperienceListNewsBean = AppHandler.getInstance().getExperienceNewsList(mRequestExperienceList);
				if (mResponseExperienceListNewsBean != null)
				{
					if (mResponseExperienceListNewsBean.isDone())
					{
						if (mResponseExperienceListNewsBean.getData() != null && mResponseExperienceListNewsBean.getData().size() > 0)
						{
							// The page is written only to the cache of the tab that asked for it.
							switch (index)
							{
								case 0:
									AppHandler.getInstance().saveNativeSecretNews(mResponseExperienceListNewsBean.getData());
									break;
								case 1:
									AppHandler.getInstance().saveNativeOANews(mResponseExperienceListNewsBean.getData());
									break;
								case 2:
									AppHandler.getInstance().saveNativeRecommendNews(mResponseExperienceListNewsBean.getData());
									break;
								default:
									break;
							}
							msg.what = this.WHAT_LOAD_RETURN_RESPONSE_DATA_EXIST;
							msg.obj = mResponseExperienceListNewsBean.getData();
						}
						else
						{
							msg.what = this.WHAT_LOAD_RETURN_RESPONSE_DATA_EMPTY;
							msg.obj = null;
						}
					}
					else
					{
						msg.what = this.WHAT_LOAD_RETURN_RESPONSE_CODE_NOT_ZERO;
						msg.obj = mResponseExperienceListNewsBean;
					}
				}
				else
				{
					msg.what = this.WHAT_LOAD_RETURN_RESPONSE_NULL;
					msg.obj = null;
				}
			}
			else
			{
				// Offline, the cache is read only while the tab's list is empty, so a tab that
				// already has rows reports STORE_EMPTY and keeps what it shows. A cached list that
				// is found is sent as STORE_EXIST with the same operation, so a refresh replaces
				// rows and a load-more appends them.
				List<TResponseExperienceListNewsData> mHomepageNewsData = null;
				// 断网
				switch (index)
				{
					case 0:
						if ((mSecretList.size() <= 0) || (mSecretList == null))
						{
							mHomepageNewsData = AppHandler.getInstance().getNativeSecretNews(false);
						}
						if (mHomepageNewsData != null)
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST;
							msg.obj = mHomepageNewsData;
						}
						else
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY;
							msg.obj = null;
						}
						break;
					case 1:
						if ((mOAList.size() <= 0) || (mOAList == null))
						{
							mHomepageNewsData = AppHandler.getInstance().getNativeOANews(false);
						}
						if (mHomepageNewsData != null)
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST;
							msg.obj = mHomepageNewsData;
						}
						else
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY;
							msg.obj = null;
						}
						break;
					case 2:
						if ((mRecommendList.size() <= 0) || (mRecommendList == null))
						{
							mHomepageNewsData = AppHandler.getInstance().getNativeRecommendNews(false);
						}
						if (mHomepageNewsData != null)
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST;
							msg.obj = mHomepageNewsData;
						}
						else
						{
							msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY;
							msg.obj = null;
						}
						break;
					default:
						break;
				}
			}
		}
		catch (Exception e)
		{
			// Any exception from the request or the cache calls becomes WHAT_LOAD_EXCEPTION, with
			// the exception as obj.
			msg.what = WHAT_LOAD_EXCEPTION;
			msg.obj = e;
		}
		return msg;
	}

	/**
	 * Wraps a list the same way as the offline branch of searchNews, but sets neither arg1 nor
	 * arg2, so the message carries operation 0 and tab 0.
	 */
	private Message disconnectAddNewsToView(List<TResponseExperienceListNewsData> modelList)
	{
		Message msg = new Message();
		if (modelList != null)
		{
			msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST;
			msg.obj = modelList;
		}
		else
		{
			msg.what = WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY;
			msg.obj = null;
		}
		return msg;
	}

	/**
	 * Created without a Looper argument, so it handles messages on the thread that constructs the
	 * activity. Rows found online or in the cache go to addNewsToView, with arg1 as the operation
	 * and arg2 as the tab. Every empty or failed outcome first stops that tab's indicator and then
	 * shows a message.
	 */
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case WHAT_UPDATE:
					firstLoad();
					break;
				case WHAT_MESSAGE_READED:
					updateHeaderView(true);
					break;
				case WHAT_RELOAD:
					reloadCurrentView();
					break;
				case WHAT_LOAD_RETURN_RESPONSE_DATA_EXIST:
					addNewsToView((List<TResponseExperienceListNewsData>) msg.obj, msg.arg1, msg.arg2);
					break;
				case WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EXIST:
					addNewsToView((List<TResponseExperienceListNewsData>) msg.obj, msg.arg1, msg.arg2);
					break;
				case WHAT_LOAD_RETURN_RESPONSE_DATA_EMPTY:
					// DATA_EMPTY reports no failure, so the toast is either the no-more or the
					// empty text; STORE_EMPTY and RESPONSE_NULL report a failure and show the
					// error text.
					stopLoad(msg.arg1, msg.arg2);
					loadResult(false, 0, msg.arg2);
					break;
				case WHAT_LOAD_NETWORK_DISCONNECT_GET_STORE_EMPTY:
					stopLoad(msg.arg1, msg.arg2);
					loadResult(true, 0, msg.arg2);
					break;
				case WHAT_LOAD_RETURN_RESPONSE_CODE_NOT_ZERO:
					// obj is the response that searchNews attached when the response was not done;
					// its description is shown as it is.
					BaseResponse newsBean = (BaseResponse) msg.obj;
					showToastMessage(newsBean.getDesc());
					stopLoad(msg.arg1, msg.arg2);
					break;
				case WHAT_LOAD_RETURN_RESPONSE_NULL:
					stopLoad(msg.arg1, msg.arg2);
					loadResult(true, 0, msg.arg2);
					break;
				case WHAT_LOAD_EXCEPTION:
					stopLoad(msg.arg1, msg.arg2);
					// An exception during loading gets a fixed long toast instead of a resource
					// string.
					Toast.makeText(ExperienceActivity.this.getApplicationContext(), "内容加载失败，请稍后重试^-^", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
			}
		}
	};
}
