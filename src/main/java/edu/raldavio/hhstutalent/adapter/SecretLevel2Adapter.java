/*
 * Binds a list of summary items to rows that show an image, a name, an article count and a
 * read-progress bar. A tap on a row's content area goes to an optional listener. Rows are recycled
 * through a ViewHolder kept as the view's tag. addItemLast appends more items into the same list,
 * skipping those whose id is already present.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.TResponseSecretLevel2Data;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class SecretLevel2Adapter extends BaseAdapter {
	private OnSecretMegazineListener mOnNewsListener;
	private Context mContext;
	private LayoutInflater mInflater;
	private int mItemResource;
	/**
	 * This is the caller's own list, not a copy. addItemLast appends to it, so the list must
	 * accept add.
	 */
	private List<TResponseSecretLevel2Data> mItems;

	public SecretLevel2Adapter(Context context,
			List<TResponseSecretLevel2Data> items, int itemResource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = itemResource;
		this.mItems = items;
		maxItemHeight = getItemHeight();
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}
		return this.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if ((position < 0) || (position >= this.mItems.size())) {
			return null;
		}
		return this.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// A row's first use inflates the layout and caches each child view in a ViewHolder tag.
		// Recycled rows read the holder back instead of searching for the views again.
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(mItemResource, null);
			holder.newsImage = (ImageView) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_iv_view);
			holder.newsTitle = (TextView) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_tv_title);
			holder.newsSummary = (TextView) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_tv_summary);
			holder.mReadDegreetv = (TextView) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_tv_read_degree);
			holder.mNewsProgressBar = (ProgressBar) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_progressbar);
			holder.mImageView = (ImageView) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_read_done_img);
			holder.newsLayout = (RelativeLayout) view
					.findViewById(R.id.waterfall_secret_megazine_list_item_rlyt_content);
			// Progress runs from 0 to 100, so getRead_num is treated as a percentage.
			holder.mNewsProgressBar.setMax(100);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final TResponseSecretLevel2Data summary = mItems.get(mPosition);
		// A new listener is set on every bind, so a tap reports this row's position and item
		// rather than those of the row the view was recycled from. Nothing happens if no listener
		// is set.
		holder.newsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnNewsListener != null) {
					mOnNewsListener.onOpenNews(v, mPosition, summary);
				}
			}
		});
		ImageProvider.Loader.displayImage(summary.getImage(),
				holder.newsImage, ImageProvider.NormalOptions);
		holder.newsTitle.setText(summary.getName());
		// The summary reads "a total of N articles", with N the article count. The label beside
		// the bar is the fixed "reading progress".
		holder.newsSummary.setText("共" + summary.getArticle_num() + "篇文章");
		holder.mReadDegreetv.setText("阅读进度");
		holder.mNewsProgressBar.setProgress(summary.getRead_num());
		// The done icon shows only at exactly 100. INVISIBLE keeps the icon's space, so the row
		// layout does not shift.
		if (100 == summary.getRead_num()) {
			holder.mImageView.setVisibility(View.VISIBLE);
		} else {
			holder.mImageView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	public interface OnSecretMegazineListener {
		public void onOpenNews(View view, int position, Object object);
	}

	private class ViewHolder {
		ImageView newsImage;
		TextView newsTitle;
		TextView newsSummary;
		TextView mReadDegreetv;
		ProgressBar mNewsProgressBar;
		ImageView mImageView;
		RelativeLayout newsLayout;
	}

	private int maxItemHeight;

	/**
	 * Sums pixel heights, each converted through Utils.dip2px: two lines at font size 15 plus 2.5
	 * dip, two lines at size 14 plus 3.5 dip, and one line at size 13 plus 2 dip.
	 */
	private int getItemHeight() {
		int dipHeight = 0;

		dipHeight += Utils.dip2px(mContext, Utils.getFontHeight(15) * 2)
				+ Utils.dip2px(mContext, 2.5f);

		dipHeight += Utils.dip2px(mContext, Utils.getFontHeight(14) * 2)
				+ Utils.dip2px(mContext, 3.5f);

		dipHeight += Utils.dip2px(mContext, Utils.getFontHeight(13))
				+ Utils.dip2px(mContext, 2);
		return dipHeight;
	}

	public void addItemLast(List<TResponseSecretLevel2Data> datas) {
		// append only items whose id is not already present
		for (int i = 0; i < datas.size(); ++i) {
			boolean isHad = false;
			for (TResponseSecretLevel2Data news : mItems) {
				if (news.getId() == datas.get(i).getId()) {
					isHad = true;
					break;
				}
			}
			if (!isHad) {
				mItems.add(datas.get(i));
			}
		}
	}

	/**
	 * Passing null stops the click reports.
	 */
	public void setOnNewsListener(OnSecretMegazineListener oNewsListener) {
		this.mOnNewsListener = oNewsListener;
	}
}
