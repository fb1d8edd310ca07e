/*
 * Shows a paged list of entries belonging to the item passed in the launching Intent under
 * "oneOALevel2Item", above a header built from that item's image, name and remark. Refresh and
 * load-more callbacks from WaterfallListView start a background thread that calls
 * AppHandler.getOALevel3 and turns the outcome into a Message whose arg1 holds the mode (1
 * refresh, 2 load more). mHandler then updates the adapter on the activity's thread and stops the
 * matching spinner. A reload notice from AppHandler empties the list and sets isReload, so the
 * next onResume loads again.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.OAMegazineListItemAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TRequestExperienceBean;
import edu.raldavio.hhstutalent.model.TResponseOABannerItemData;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemBean;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.view.CircleImageView;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class OALevel3Activity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {

	/**
	 * Message codes that searchOALevel3 picks from the response outcome and mHandler switches on.
	 */
	private final int WHAT_OA_LEVEL3_RESPONSE_DATA_SECCESS = 0X10;
	private final int WHAT_OA_LEVEL3_RESPONSE_DATA_NULL = 0X11;
	private final int WHAT_OA_LEVEL3_RESPONSE_CODE_NOT_ZERO = 0X12;
	private final int WHAT_OA_LEVEL3_RESPONSE_NULL = 0X13;
	private final int WHAT_OA_LEVEL3_EXCEPTION = 0X14;
	
	private final int WHAT_UPDATE = 0X50;
	private final int WHAT_RELOAD_OA_MEGAZINE_LIST_ITEM = 0X52;
	
	private WaterfallListView waterfallListView;
	private OAMegazineListItemAdapter OALevel3Adapter;	
	private List<TResponseOAMegazineListItemData> OALevel3List;
	/**
	 * Items asked for per request: a refresh asks for 10 from index 0, and load more asks for 10
	 * from the current adapter count (with 23 shown, index 23, count 10).
	 */
	private int pageSize = 10;
	/**
	 * Read from the Intent in setHeader; makeOALevel3Request reads its id, so a null here ends in
	 * the catch-all as WHAT_OA_LEVEL3_EXCEPTION.
	 */
	private TResponseOABannerItemData oneOALevel2Item;
	
// 是否重新加载
	private Boolean isReload = false;
	
	@Override
	protected void onResume() {
		super.onResume();
	
		if (isReload) {
			// Cleared before loading so later resumes do nothing until another reload notice sets
			// it again.
			isReload = false;
			
			firstLoad();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the listener added in init so AppHandler stops posting to this activity's
		// handler.
		AppHandler.getInstance().removeListener(mUpdateListener);
		super.onDestroy();
	}
	
	/**
	 * Created on the activity's thread, so background results are handled on it; msg.arg1 always
	 * carries the mode set in searchOALevel3.
	 */
	Handler mHandler = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case WHAT_OA_LEVEL3_RESPONSE_DATA_SECCESS:
				// obj is the data list, which searchOALevel3 sends with this code only when it is
				// non-empty.
				addNewsToView((List<TResponseOAMegazineListItemData>) msg.obj, msg.arg1);
				break;
			case WHAT_OA_LEVEL3_RESPONSE_DATA_NULL:
				stopLoad(msg.arg1);
				
				// The toast differs by whether earlier pages are still on screen.
				if (OALevel3Adapter.getCount() > 0) {
					showToast(R.string.common_response_list_data_null_view_not_empty_str);
				}
				else {
					showToast(R.string.common_response_list_data_null_str);
				}
				break;
			case WHAT_OA_LEVEL3_RESPONSE_CODE_NOT_ZERO:
				stopLoad(msg.arg1);
				
				// For this code obj is the whole response, so the server's description is shown.
				BaseResponse resp = (BaseResponse)msg.obj;
				showToastMessage(resp.getDesc());
				break;
			case WHAT_OA_LEVEL3_RESPONSE_NULL:
				stopLoad(msg.arg1);
				
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_OA_LEVEL3_EXCEPTION:
				stopLoad(msg.arg1);
				
				showToast(R.string.common_exception_error_tip);
				break;
				
			case WHAT_RELOAD_OA_MEGAZINE_LIST_ITEM:
				reloadNewsView();
				break;
				
			default:
				break;
			}
		}		
	};
	
	@Override
	public void onScroll(int position) {
		
	}

	/**
	 * Mode 1 makes addNewsToView replace the list instead of appending.
	 */
	@Override
	public void onRefresh() {
		// 客户端模仿刷新加载
		int mPageSize = pageSize;

		getOALevel3(0, mPageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// 客户端模仿刷新加载
		int mCount = OALevel3Adapter.getCount();
		int mPageSize = pageSize;		
		getOALevel3(mCount, mPageSize, 2);
	}	
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_oa_megazine_list_item_activity);
		
		super.init();
		
		setHeader();
		
		setNewsView();
		
		AppHandler.getInstance().addListener(mUpdateListener);
		
		// setNewsView must already have run, because firstLoad reads the adapter.
		firstLoad();
	}
	
	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
		
		oneOALevel2Item = (TResponseOABannerItemData)getIntent().getSerializableExtra("oneOALevel2Item");
		
		if (oneOALevel2Item != null) {
			mFirstTvTitle.setVisibility(View.VISIBLE);
			mFirstTvTitle.setText(oneOALevel2Item.getName());	
		}
	}
	
	private void setNewsView() {
		waterfallListView = (WaterfallListView) findViewById(R.id.oa_megazine_list_item_list_view);		
		waterfallListView.setPullLoadEnable(true);
		waterfallListView.setWaterfallListViewListener(this, 0);
		
		OALevel3List = new ArrayList<TResponseOAMegazineListItemData>();
		
		OALevel3Adapter = new OAMegazineListItemAdapter(this, OALevel3List, R.layout.waterfall_experience_item_layout);
		OALevel3Adapter.setOnNewsListener(mOnNewsListener);		
				
		addOALevel3Header();
		
		waterfallListView.setAdapter(OALevel3Adapter);	
	}
	
	private void addOALevel3Header() {
		LayoutInflater inflater = LayoutInflater.from(this);
		
		View view = inflater.inflate(R.layout.oa_level3_header_layout, null, false);
		
		CircleImageView headerImage = (CircleImageView) view.findViewById(R.id.oa_level3_header_image_iv);
		TextView headerTplname = (TextView) view.findViewById(R.id.oa_level3_header_name_tv);
		TextView headerRemark = (TextView) view.findViewById(R.id.oa_level3_header_remark_tv);
		
		if (oneOALevel2Item != null) {
			// Each header field is shown only when non-null and non-empty; otherwise its view is
			// hidden.
			if (oneOALevel2Item.getImage() != null && !"".equals(oneOALevel2Item.getImage())) {
				headerImage.setVisibility(View.VISIBLE);
				
// 加载图片
				ImageProvider.Loader.displayImage(oneOALevel2Item.getImage(), headerImage, ImageProvider.NormalOptions);
			}
			else {
				headerImage.setVisibility(View.GONE);
			}
			
			if (oneOALevel2Item.getName() != null && !"".equals(oneOALevel2Item.getName())) {
				headerTplname.setVisibility(View.VISIBLE);
				headerTplname.setText(oneOALevel2Item.getName().toString());
			}
			else {
				headerTplname.setVisibility(View.GONE);
			}
			
			if (oneOALevel2Item.getRemark() != null && !"".equals(oneOALevel2Item.getRemark())) {
				headerRemark.setVisibility(View.VISIBLE);
				headerRemark.setText(oneOALevel2Item.getRemark().toString());
			}
			else {
				headerRemark.setVisibility(View.GONE);
			}
		}
		else {
			headerImage.setVisibility(View.GONE);
			headerTplname.setVisibility(View.GONE);
			headerRemark.setVisibility(View.GONE);
		}
		
		waterfallListView.addHeaderView(view, null, false);
	}	
	
	/**
	 * With items present the list's refresh is started, otherwise its load-more, so an empty
	 * screen fetches from index 0.
	 */
	private void firstLoad() {
		if (OALevel3Adapter.getCount() > 0) {
			waterfallListView.startRefresh();
		}
		else {
			waterfallListView.startLoadMore();
		}
	}
	
	/**
	 * The backing list is cleared and the adapter redrawn empty; isReload then makes the next
	 * onResume call firstLoad, which takes the load-more path because the count is now 0.
	 */
	private void reloadNewsView() {
		OALevel3List.clear();
		
		List<TResponseOAMegazineListItemData> oaLevel3List = new ArrayList<TResponseOAMegazineListItemData>();
		
		OALevel3Adapter.addItemLast(oaLevel3List);
		OALevel3Adapter.notifyDataSetChanged();
		
		isReload = true;
	}
	
	private void addNewsToView(List<TResponseOAMegazineListItemData> newOAs, int what) {
		// Mode 1 clears and replaces; any other mode appends only a non-empty list.
		if (what == 1) {
			OALevel3List.clear();
			
			OALevel3Adapter.addItemLast(newOAs);
			OALevel3Adapter.notifyDataSetChanged();
		}
		else {
			if (newOAs != null && newOAs.size() > 0) {
				OALevel3Adapter.addItemLast(newOAs);		
				OALevel3Adapter.notifyDataSetChanged();
			}
		}
			
		// Every path stops the spinner matching the mode.
		stopLoad(what);
	}	
	
	private void stopLoad(int what) {
		if (what == 1) {
			waterfallListView.stopRefresh();			
		}
		else {
			waterfallListView.stopLoadMore();
		}
	}
	
	OnNewsListener mOnNewsListener = new OnNewsListener() {
	
		@Override
		public void onOpenNews(Object owner, int position, Object value) {
			if (value != null) {
				TResponseOAMegazineListItemData item = (TResponseOAMegazineListItemData)value;
				
				if (item != null) {
					goToWebBrowse(item.getName(), item.getUrl(), item.getCode());
				}
			}
		}
		
	};
	
	/**
	 * Each text extra is added only when non-null; share and activityid 18 are always sent.
	 */
	private void goToWebBrowse(String title, String webUrl, String link) {
		Intent intent = new Intent();
		intent.setClass(this, CommonWebBrowseActivity.class);
		
		if (title != null) {
			intent.putExtra("title", title);
		}
	
		if (webUrl != null) {
			intent.putExtra("url", webUrl);
		}
		
		if (link != null) {
			intent.putExtra("code", link);
		}
		
		intent.putExtra("share", true);
		
		intent.putExtra("activityid", 18);
		
		startActivity(intent);
	}	
	
// 面向后台接口处理部分	
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		
		@Override
		public void onUpdate(Object value, int what) {
			if (what == 18) {
	// 加载信息更新
				Message msg = new Message();
				msg.what = WHAT_UPDATE;
				
				mHandler.sendMessage(msg);
			}
		}
		
		@Override
		public void onReLoad(Object value, int what) {
			if (what == 18) {
				// The value is itself a Message; only arg1 20 triggers a reload, and the same
				// Message is re-tagged and posted.
				Message msg = (Message)value;
				
				if (msg.arg1 == 20) {
					msg.what = WHAT_RELOAD_OA_MEGAZINE_LIST_ITEM;
					
					mHandler.sendMessage(msg);
				}				
			}
		}

		@Override
		public void onNotify(Object value, int what) {
			
		}
		
	};
	
	/**
	 * Index and count page through the list; pid ties the request to the item from the Intent.
	 */
	private TRequestExperienceBean makeOALevel3Request(int index, int count) {
		TRequestExperienceBean request = new TRequestExperienceBean();		
		request.setIndex(index);
		request.setCount(count);	
		
		request.setPid(oneOALevel2Item.getId());
		
		return request;
	}
	
	/**
	 * Without network the spinner is stopped and no request is made; otherwise the blocking call
	 * runs on a new thread and its result is posted to mHandler.
	 */
	private void getOALevel3(final int index, final int count, final int what) {
		if (!checkNetwork()) {
			stopLoad(what);
			
			return;
		}
		
		new Thread() {
			@Override
			public void run() {
				Message msg = searchOALevel3(index, count, what);
				
				mHandler.sendMessage(msg);
			}
		}.start();
	}	
	
	private Message searchOALevel3(int index, int count, int what) {
		Message msg = new Message();
		// Set before the try so that even exceptions report the mode and stop the right spinner.
		msg.arg1 = what;
		
		try {			
			TRequestExperienceBean request = makeOALevel3Request(index, count);
			
			
			TResponseOAMegazineListItemBean response = AppHandler.getInstance().getOALevel3(request);
			
			if (response != null) {
				if (response.isDone()) {
					// A done response with a null or empty list counts as DATA_NULL, so the
					// success path never sees an empty list.
					if (response.getData() != null && response.getData().size() > 0) {							
						msg.what = WHAT_OA_LEVEL3_RESPONSE_DATA_SECCESS;
						msg.obj = response.getData();
					}
					else {
						msg.what = WHAT_OA_LEVEL3_RESPONSE_DATA_NULL;
					}
				}
				else {
					msg.what = WHAT_OA_LEVEL3_RESPONSE_CODE_NOT_ZERO;
					msg.obj = response;
				}
			}
			else {
				msg.what = WHAT_OA_LEVEL3_RESPONSE_NULL;
			}				
		} catch (AppException e) {
			msg.what = WHAT_OA_LEVEL3_EXCEPTION;
		} catch (Exception e) {
			msg.what = WHAT_OA_LEVEL3_EXCEPTION;
		}		
		
		return msg;
	}	
	
	
}
