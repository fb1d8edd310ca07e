/*
 * Shows a list of level-three entries for the parent id passed in the launching intent, and opens
 * a tapped article in the web browse screen. init reads the "pid" and "name" extras, builds the
 * header and list, and registers with AppHandler. It then starts a background thread that fetches
 * the data and sorts the outcome into a Message. mHandler handles that Message on the main thread,
 * either filling the adapter or showing a toast. AppHandler update and reload callbacks with code
 * 20 only set isReload through the same handler, and onResume clears that flag.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.CategoryAdapter;
import edu.raldavio.hhstutalent.adapter.TResponseSecretLevel3ArticlesData;
import edu.raldavio.hhstutalent.adapter.TResponseSecretLevel3Data;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel3Bean;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class SecretLevel3Activity extends ActivityBase implements WaterfallListView.IWaterfallListViewListener {
	/**
	 * Codes 1 to 5 describe the fetch outcome built by searchSecretLevel3; 11 and 16 come from the
	 * AppHandler callbacks. mHandler dispatches all of them.
	 */
	private final int WHAT_SECRET_LEVEL3_RESPONSE_DATA_SECCESS = 1;
	private final int WHAT_SECRET_LEVEL3_RESPONSE_DATA_NULL = 2;
	private final int WHAT_SECRET_LEVEL3_RESPONSE_CODE_NOT_ZERO = 3;
	private final int WHAT_SECRET_LEVEL3_RESPONSE_NULL = 4;
	private final int WHAT_SECRET_LEVEL3_EXCEPTION = 5;
	private final int WHAT_UPDATE = 11;
	private final int WHAT_RELOAD = 16;

	private Boolean isReload = false;

	
	private WaterfallListView mSecretLevel3View;
	/**
	 * Taken from the "pid" extra, 0 when the extra is absent. It is static, so every instance of
	 * this screen shares the value.
	 */
	private static int getFromActivityPid;
	private String getFromActivityName = null;
	
	private CategoryAdapter secretLevel3Adapter;
	private List<TResponseSecretLevel3Data> secretLevel3List;
	
	
	@Override
	protected void onResume() {
		super.onResume();

		if (isReload) {
			
			isReload = false;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the addListener call in init, so the registration lasts exactly as long as
		// the screen.
		AppHandler.getInstance().removeListener(mUpdateListener);

		super.onDestroy();
	}

	@Override
	protected void init() {
		// The content view is set first so that the later findViewById call for the list resolves
		// against this layout.
		setContentView(R.layout.activity_secret_level3_layout);
		super.init();

		getFromActivityPid = getIntent().getIntExtra("pid", 0);
		getFromActivityName = getIntent().getStringExtra("name");

		setHeader();

		setsSecretLevel3View();

		AppHandler.getInstance().addListener(mUpdateListener);

		// Runs last, after the adapter exists, because a successful result is appended to it.
		getSecretLevel3(getFromActivityPid);
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");

		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(getFromActivityName);

	}
	
	private void setsSecretLevel3View() {
		mSecretLevel3View = (WaterfallListView) findViewById(R.id.secret_level3_list_view);
		mSecretLevel3View.setPullLoadEnable(false);
		mSecretLevel3View.setPullLoadScroll(true);
		mSecretLevel3View.setPullRefreshEnable(false);
		mSecretLevel3View.setPullRefreshScroll(true);
		mSecretLevel3View.setLastPositionForLoadMore(false);
		// Both pull-to-load and pull-to-refresh are disabled; the list is filled once, by
		// getSecretLevel3 from init.
		mSecretLevel3View.setWaterfallListViewListener(this, 0);

		secretLevel3List = new ArrayList<TResponseSecretLevel3Data>();
		secretLevel3Adapter = new CategoryAdapter(this, secretLevel3List);
		secretLevel3Adapter.setOnNewsListener(mOnsecretLevel3Listener);
		mSecretLevel3View.setAdapter(secretLevel3Adapter);
	}

	
	@Override
	public void onRefresh() {
		
		
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onScroll(int firstVisibleItem) {
		
	}

	// 设置按钮事件
	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	/**
	 * Only non-null values are added as extras. The target always gets activityid 20 and share
	 * true.
	 */
	private void goToWebBrowse(String title, String url, String code) {
		Intent intent = new Intent();
		intent.setClass(this, CommonWebBrowseActivity.class);
		if (title != null) {
			intent.putExtra("title", title);
		}
		if (url != null) {
			intent.putExtra("url", url);
		}
		if (code != null) {
			intent.putExtra("code", code);
		}
		intent.putExtra("activityid", 20);
		intent.putExtra("share", true);
		startActivity(intent);
	}

	OnNewsListener mOnsecretLevel3Listener = new OnNewsListener() {

		@Override
		public void onOpenNews(Object sender, int position, Object object) {
			// A null object is ignored, so no browse screen opens for it.
			TResponseSecretLevel3ArticlesData article = (TResponseSecretLevel3ArticlesData) object;
			if (article != null) {
				goToWebBrowse(article.getName(), article.getUrl(),
						article.getCode());
			}
		}

	};
	
	@SuppressWarnings("incomplete-switch")
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_SECRET_LEVEL3_RESPONSE_DATA_SECCESS: {
				List<TResponseSecretLevel3Data> list = (List<TResponseSecretLevel3Data>) msg.obj;
				addSecretLevel3ToView(list);
			}
				break;
			case WHAT_SECRET_LEVEL3_RESPONSE_DATA_NULL:
				
				showToast(R.string.common_response_list_data_null_str);
				break;
			case WHAT_SECRET_LEVEL3_RESPONSE_CODE_NOT_ZERO:
				BaseResponse responsenome = (BaseResponse) msg.obj;
				
				// When the response is not done, its description text is what the user sees.
				showToastMessage(responsenome.getDesc());
				break;
			case WHAT_SECRET_LEVEL3_RESPONSE_NULL:
				
				showToast(R.string.common_exception_error_tip);
				break;
			case WHAT_SECRET_LEVEL3_EXCEPTION:
				
				showToast(R.string.common_exception_error_tip);
				break;
			// Update and reload only mark the screen for reload; nothing is fetched here.
			case WHAT_UPDATE:
				isReload = true;
				break;
			case WHAT_RELOAD:
				isReload = true;
				break;
			}
			
		}
	};
	
	private void addSecretLevel3ToView(List<TResponseSecretLevel3Data> list) {
		// A null or empty list leaves the current contents untouched. Otherwise the backing list
		// is cleared before the adapter appends the new items and is told to redraw.
		if (list != null && list.size() > 0) {
			secretLevel3List.clear();
			secretLevel3Adapter.addItemLast(list);
			secretLevel3Adapter.notifyDataSetChanged();
		}
	}

	private void getSecretLevel3(final int pid) {
		// When checkNetwork() reports false, nothing is fetched and no message is sent, so the
		// list stays empty.
		if (!checkNetwork()) {
			return;
		}

		
		// The request runs off the main thread; only the resulting Message crosses back, through
		// mHandler.
		new Thread() {
			@Override
			public void run() {
				Message msg = searchSecretLevel3(pid);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	private Message searchSecretLevel3(int pid) {
		// Every path sets exactly one what code. For example, a done response whose data list is
		// empty yields code 2 with no obj.
		Message tip = new Message();
		try {
			TResponseSecretLevel3Bean response = AppHandler.getInstance()
					.getSecretLevel3(pid);
			if (response != null) {
				if (response.isDone()) {
					if (response.getData() != null
							&& response.getData().size() > 0) {
						tip.what = WHAT_SECRET_LEVEL3_RESPONSE_DATA_SECCESS;
						tip.obj = response.getData();
					} else {
						tip.what = WHAT_SECRET_LEVEL3_RESPONSE_DATA_NULL;
					}
				} else {
					tip.what = WHAT_SECRET_LEVEL3_RESPONSE_CODE_NOT_ZERO;
					tip.obj = response;
				}
			} else {
				tip.what = WHAT_SECRET_LEVEL3_RESPONSE_NULL;
			}
		} catch (AppException e) {
			// Application exceptions and any other exception both end in code 5 with no obj, so
			// the user sees the same generic toast.
			tip.what = WHAT_SECRET_LEVEL3_EXCEPTION;

		} catch (Exception e) {
			tip.what = WHAT_SECRET_LEVEL3_EXCEPTION;

		}
		return tip;
	}

	// 数据更新监听
	AppHandler.UpdateListener mUpdateListener = new AppHandler.UpdateListener() {
		@Override
		public void onUpdate(Object sender, int what) {
			switch (what) {
			// Only code 20 is acted on; every other code is ignored.
			case 20:
				Message msg = new Message();
				msg.what = WHAT_UPDATE;
				mHandler.sendMessage(msg);
				break;

			}
		}

		@Override
		public void onNotify(Object sender, int what) {

		}

		@Override
		public void onReLoad(Object sender, int what) {
			// The sender is cast to a Message and reused: its what is rewritten and it is
			// forwarded, but only when arg1 is 1.
			Message msg = (Message) sender;
			switch (what) {
			case 20:
				if (msg.arg1 == 1) {
					msg.what = WHAT_RELOAD;
					mHandler.sendMessage(msg);
				}
				break;
			}
		}
	};
}
