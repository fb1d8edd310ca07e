/*
 * Shows a paged, pull-to-refresh list of association summaries and opens a detail screen when one
 * is tapped. init builds the header and list, then firstLoad asks the WaterfallListView to start a
 * refresh or a load-more; this activity is the list's listener, and its onRefresh and onLoadMore
 * callbacks start loadAssociations. loadAssociations runs searchData on a new thread and posts the
 * resulting Message to mHandler, which routes it by its what code on the main thread. arg1 carries
 * the load type (1 refresh, 2 load more) from request to reply, so the matching spinner is
 * stopped.
 */
package edu.raldavio.hhstutalent.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ViewFlipper;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.adapter.AssociationAdapter;
import edu.raldavio.hhstutalent.base.ActivityBase;
import edu.raldavio.hhstutalent.handler.AppHandler;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.AppException;
import edu.raldavio.hhstutalent.model.BaseResponse;
import edu.raldavio.hhstutalent.model.TAssociationSummary;
import edu.raldavio.hhstutalent.model.TRequestAssociationList;
import edu.raldavio.hhstutalent.model.TResponseAssociationList;
import edu.raldavio.hhstutalent.view.WaterfallListView;

import java.util.ArrayList;
import java.util.List;

public class AssociationsActivity
		extends ActivityBase
		implements WaterfallListView.IWaterfallListViewListener {
	/**
	 * Result codes written to Message.what by searchData: 2 means a done response with a null or
	 * empty list, 3 a response not marked done, and 4 a null response or any exception.
	 */
	private final int WHAT_LOAD_SUCCESS = 1;
	private final int WHAT_LOAD_RESPONSE_DATA_NULL = 2;
	private final int WHAT_LOAD_FAILED = 3;
	private final int WHAT_LOAD_ERROR = 4;
	private ViewFlipper mAssociationFlipper;
	private WaterfallListView mAssociationView;
	private AssociationAdapter mAssociationAdapter;
	private List<TAssociationSummary> mAssociationList;
	/**
	 * Incremented after each non-empty page and reset in onResume; the requests themselves take
	 * their start index from the adapter's item count, not from this value.
	 */
	private int currentPage = 0;
	private int pageSize = 10;
	/**
	 * When true, the next onResume clears it, resets currentPage and loads again through
	 * firstLoad.
	 */
	private Boolean isReload = false;


	//region capability


	public AssociationsActivity() {
	}

	// load type 1: refresh, 2: load more
	@Override
	public void onRefresh() {
		// A refresh always asks for the first page from index 0, and refreshItems then replaces
		// what the list shows.
		loadAssociations(0, pageSize, 1);
	}

	@Override
	public void onLoadMore() {
		// The start index is the number of items already shown, e.g. with 20 items and pageSize 10
		// the request covers items 20 to 29.
		loadAssociations(mAssociationAdapter.getCount(), pageSize, 2);
	}

	@Override
	public void onScroll(int firstVisibleItem) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isReload) {
			isReload = false;
			currentPage = 0;
			firstLoad();
		}
	}

	//endregion capability

	//region init
	@Override
	protected void init() {
		setContentView(R.layout.activity_associations_layout);
		super.init();

		setHeader();

		setListView();

		firstLoad();
	}

	private void setHeader() {
		mFirstHeader.setVisibility(View.VISIBLE);
		mFirstTvTitle.setVisibility(View.VISIBLE);
		mFirstTvTitle.setText(R.string.associations_title_str);
		mFirstLlytBack.setVisibility(View.VISIBLE);
		mFirstTvBack.setText("");
	}

	private void setListView() {
		mAssociationList = new ArrayList<TAssociationSummary>();
		mAssociationFlipper = (ViewFlipper) findViewById(R.id.associations_vf_flipper);
		mAssociationView = (WaterfallListView) findViewById(R.id.associations_waterfall_view);
		mAssociationView.setPullLoadEnable(true);
		mAssociationView.setWaterfallListViewListener(this, 0);
		mAssociationAdapter = new AssociationAdapter(this, mAssociationList,
				R.layout.association_item_layout);
		mAssociationAdapter.setOnCustomItemClickListener(mOnCustomItemClickListener);
		mAssociationView.setAdapter(mAssociationAdapter);
	}

	//endregion init

	private void firstLoad() {
		// With items already shown, a refresh replaces them; with none, a load-more from index 0
		// (the adapter count) fetches the first page.
		if (mAssociationList.size() > 0) {
			mAssociationView.startRefresh();
		} else {
			mAssociationView.startLoadMore();
		}
	}

	//region progress operation

	private void searchSuccess(List<TAssociationSummary> associationSummaries, int opt) {
		// opt 1 replaces the adapter's items; any other value appends them after the current ones.
		if (opt == 1) {
			mAssociationAdapter.refreshItems(associationSummaries);
		} else {
			mAssociationAdapter.addItemLast(associationSummaries);
		}
		stopLoad(opt);
		if (associationSummaries.size() <= 0) {
			if (mAssociationAdapter.getCount() > 0) {
				showToast(R.string.associations_load_over_tip);
			} else {
				showToast(R.string.associations_load_empty_tip);
			}
		} else {
			// The page counter only advances when the page actually brought items.
			currentPage++;
		}
	}

	/**
	 * With isOneThread true the error toast always shows; otherwise it is suppressed only for code
	 * -3. The only shown caller passes true.
	 */
	private void searchResult(boolean isOneThread, int code) {
		if (isOneThread) {
			showToast(R.string.associations_load_error_tip);
		} else {
			if (code != -3) {
				showToast(R.string.associations_load_error_tip);
			}
		}
	}

	private void stopLoad(int opt) {
		if (opt == 1) {
			mAssociationView.stopRefresh();
		} else {
			mAssociationView.stopLoadMore();
		}
	}

	//endregion progress operation

	//region search

	private void loadAssociations(final int index, final int count, final int opt) {
		// Without a network no request is made, but the spinner for this load type is still
		// stopped so the list does not stay in its loading state.
		if (!checkNetwork()) {
			stopLoad(opt);
			return;
		}
		// The request runs off the UI thread; mHandler was created with the activity, so its
		// messages are handled on the main thread.
		new Thread() {
			@Override
			public void run() {
				mHandler.sendMessage(searchData(index, count, opt));
			}
		}.start();
	}

	private Message searchData(int index, int count, int opt) {
		Message requestMessage = new Message();
		// arg1 is set before the try so every outcome, including exceptions, reports which spinner
		// to stop.
		requestMessage.arg1 = opt;

		try {
			TRequestAssociationList requestAssociationList = new TRequestAssociationList();
			requestAssociationList.setIndex(index);
			requestAssociationList.setCount(count);
			TResponseAssociationList responseAssociationList = AppHandler.getInstance()
					.getAssociationList(requestAssociationList);
			if (responseAssociationList != null) {
				if (responseAssociationList.isDone()) {
					// A done response with a null or empty list is reported as DATA_NULL, not as
					// success, so the success path always receives at least one item.
					if (responseAssociationList.getAssociations() != null &&
							responseAssociationList.getAssociations().size() > 0) {
						requestMessage.what = WHAT_LOAD_SUCCESS;
						requestMessage.obj = responseAssociationList.getAssociations();
					} else {
						requestMessage.what = WHAT_LOAD_RESPONSE_DATA_NULL;
						requestMessage.obj = responseAssociationList;
					}
				} else {
					requestMessage.what = WHAT_LOAD_FAILED;
					requestMessage.arg2 = responseAssociationList.getCode();
					requestMessage.obj = responseAssociationList;
				}
			} else {
				requestMessage.what = WHAT_LOAD_ERROR;
			}

		} catch (AppException e) {
			// Both exception kinds map to the same error code.
			requestMessage.what = WHAT_LOAD_ERROR;
		} catch (Exception e) {
			requestMessage.what = WHAT_LOAD_ERROR;
		}
		return requestMessage;
	}

	//endregion search

	//region event

	/**
	 * 消息处理
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
				case WHAT_LOAD_SUCCESS: {

					// obj holds the association list that searchData stored for this code.
					searchSuccess((List<TAssociationSummary>) msg.obj, msg.arg1);
				}
				break;

				case WHAT_LOAD_RESPONSE_DATA_NULL: {
					stopLoad(msg.arg1);
					// The toast differs depending on whether earlier pages are still on screen.
					if (mAssociationAdapter.getCount() > 0) {
						showToast(R.string.common_response_list_data_null_view_not_empty_str);
					} else {
						showToast(R.string.common_response_list_data_null_str);
					}
				}
				break;

				case WHAT_LOAD_FAILED: {
					stopLoad(msg.arg1);
					// obj holds the response object stored by searchData, whose description is
					// shown as is.
					showToastMessage(((BaseResponse) msg.obj).getDesc());
				}
				break;

				case WHAT_LOAD_ERROR: {
					stopLoad(msg.arg1);
					searchResult(true, 0);
				}
				break;
				default:
					break;
			}
		}
	};

	OnCustomItemClickListener mOnCustomItemClickListener = new OnCustomItemClickListener() {
		@Override
		public void onCustomItemClick(View view, int position, Object obj) {
			// The tapped summary is handed to the detail screen under the "summary" extra; nothing
			// happens when no item object is given.
			if (obj == null) return;
			TAssociationSummary itemSummary = (TAssociationSummary) obj;
			if (null == itemSummary) return;

			Intent intent = new Intent();
			intent.setClass(AssociationsActivity.this, AssociationDetailActivity.class);
			intent.putExtra("summary", itemSummary);
			startActivity(intent);
		}

		@Override
		public void onCustomItemLongClick(View view, int position, Object obj) {
		}
	};

	//endregion event

}
