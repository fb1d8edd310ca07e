/*
 * Binds news summaries into cards of equal height, each with a cover image, title, digest and
 * formatted update time. A tap on a card goes to an optional OnNewsListener. The constructor
 * computes the card height once and applies it to each newly inflated row. addItemLast appends new
 * pages and skips items whose ID is already in the list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class SchoolGuideAdapter extends BaseAdapter {
	/**
	 * 填充列表项的填充器
	 */
	private LayoutInflater mInflater;
	/**
	 * 列表项资源ID
	 */
	private int mItemResource;
	/**
	 * 列表item中视图项的集合
	 */
	private List<NewsSummaryModel> mItems;
	/**
	 * 新闻项的最大的高度
	 */
	private int maxItemHeight;

	private Context mContext;

	/**
	 * This listener is optional; while it is null, taps on a card do nothing.
	 */
	private OnNewsListener mOnNewsListener;
	
	public SchoolGuideAdapter(Context context, List<NewsSummaryModel> items,
			int itemResId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = itemResId;
		this.mItems = items;
		// getItemHeight reads mContext, so mContext must be assigned before this call.
		maxItemHeight = getItemHeight();
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}

		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= mItems.size()) {
			return null;
		}

		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(mItemResource, null);
			holder.newsImage = (ImageView) convertView
					.findViewById(R.id.waterfall_news_item_iv_view);
			holder.newsTitle = (TextView) convertView
					.findViewById(R.id.waterfall_news_item_tv_title);
			holder.newsSummary = (TextView) convertView
					.findViewById(R.id.waterfall_news_item_tv_summary);
			holder.newsTime = (TextView) convertView
					.findViewById(R.id.waterfall_news_item_tv_time);
			holder.newsLayout = (RelativeLayout) convertView
					.findViewById(R.id.waterfall_news_item_rlyt_content);

			// 调整Item的高度
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.newsLayout
					.getLayoutParams();
			// The fixed height is set only when a row is inflated. A recycled row keeps that
			// height, so it is never set again.
			lp.height = maxItemHeight;
			holder.newsLayout.setLayoutParams(lp);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewsSummaryModel item = mItems.get(position);

		// The listener is replaced on every bind because it captures position and item. A recycled
		// row must report the news item it shows now, not the one it was first built for.
		holder.newsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnNewsListener != null) {
					mOnNewsListener.onOpenNews(v, position, item);
				}
			}
		});

		ImageProvider.Loader.displayImage(item.getSubCover().getUrl(), holder.newsImage, ImageProvider.NormalOptions);
		holder.newsTime.setText(TimeFormater.getInstance().getFormatString(
				item.getUpdateTime(), 2));
		holder.newsTitle.setText(item.getTitle());
		holder.newsSummary.setText(item.getDigest());
		return convertView;
	}

	/**
	 * Adds up two lines of 15-size title text plus 2.5 dp, two lines of 14-size digest text plus
	 * 3.5 dp, one line of 13-size time text plus 2 dp, and a 10 dp gap. Each part goes through
	 * Utils.dip2px on its own and is rounded to whole pixels before the parts are added.
	 */
	private int getItemHeight() {
		int title = Utils.dip2px(mContext, Utils.getFontHeight(15.0F) * 2)
				+ Utils.dip2px(mContext, 2.5F);
		int summary = Utils.dip2px(mContext, Utils.getFontHeight(14.0F) * 2)
				+ Utils.dip2px(mContext, 3.5F);
		int time = Utils.dip2px(mContext, Utils.getFontHeight(13.0F))
				+ Utils.dip2px(mContext, 2.0F);
		int space = Utils.dip2px(mContext, 10.0F);
		return title + summary + time + space;
	}

	/**
	 * Appends each incoming item whose getId matches no item already in the list. Each check scans
	 * mItems including items added earlier in this call, so a duplicate inside datas is added only
	 * once. The adapter is not notified here; the caller calls notifyDataSetChanged.
	 */
	public void addItemLast(List<NewsSummaryModel> datas) {
		for (int i = 0; i < datas.size(); i++) {
			boolean bAdd = true;
			for (NewsSummaryModel data : mItems) {
				if (data.getId() == datas.get(i).getId()) {
					bAdd = false;
					break;
				}
			}
			if (bAdd) {
				mItems.add(datas.get(i));
			}
		}
	}

	public void setOnNewsListener(OnNewsListener onNewsListener) {
		this.mOnNewsListener = onNewsListener;
	}

	private class ViewHolder {
		ImageView newsImage;
		TextView newsTitle;
		TextView newsSummary;
		TextView newsTime;
		RelativeLayout newsLayout;
	}
}
