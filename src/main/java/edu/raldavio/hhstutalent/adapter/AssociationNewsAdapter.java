/*
 * Lists association news items with a cover image, title and summary, and passes taps on a row's
 * content area, with the row's position and item, to an optional OnCustomItemClickListener. Each
 * row holder keeps the position and hashCode of its last bind and redraws only when a different
 * item arrives. The caller's list is used directly; addItemLast extends it, dropping entries whose
 * code is already present, and refreshItems replaces its contents.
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
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.TAssociationNews;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * AssociationNewsAdapter
 * 
 */
public class AssociationNewsAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mItemResource;
	private List<TAssociationNews> mItems;
	private OnCustomItemClickListener mOnCustomItemClickListener;
	
	/**
	 * 初始化Adapter
	 * 
	 * @param context 上下文
	 * @param items 当前数据源
	 * @param resource item布局文件
	 */
	public AssociationNewsAdapter(Context context, List<TAssociationNews> items, int resource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = resource;
		this.mItems = items;
	}
	
	
	@Override
	public int getCount() {
		if(mItems == null) {
			return 0;
		} else {
			return mItems.size();
		}
	}
	
	@Override
	public Object getItem(int position) {
		if (position >= 0 && position < mItems.size()) {
			return mItems.get(position);
		} else {
			return null;
		}
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private class ViewHolder {
		ImageView newsImage;
		TextView newsTitle;
		TextView newsSummary;
		RelativeLayout newsLayout;
		
		/**
		 * Reset on each bind; the holder's click listener reads it when tapped, so recycled rows
		 * report their current item.
		 */
		int position;
		public void setPosition(int position) {
			this.position = position;
		}

		int code;
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}

		// 点击事件
		android.view.View.OnClickListener mOnClickListener = new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Quick repeat taps, as judged by Utils.isFastDoubleClick, are ignored, and taps
				// do nothing while no listener is set.
				if (!Utils.isFastDoubleClick() && mOnCustomItemClickListener != null) {
					mOnCustomItemClickListener.onCustomItemClick(v, position, mItems.get(position));
				}
			}
		};
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = view = mInflater.inflate(mItemResource, null);
			
			viewHolder.newsImage = (ImageView)convertView.findViewById(R.id.association_news_item_iv_view);
			viewHolder.newsTitle = (TextView)convertView.findViewById(R.id.association_news_item_tv_title);
			viewHolder.newsSummary = (TextView)convertView.findViewById(R.id.association_news_item_tv_summary);
			viewHolder.newsLayout = (RelativeLayout)convertView.findViewById(R.id.association_news_item_rlyt_content);
			viewHolder.newsLayout.setOnClickListener(viewHolder.mOnClickListener);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
			view = convertView;
		}
		
		TAssociationNews news = mItems.get(position);
		viewHolder.setPosition(position);
		// Image and text are reloaded only when this row last drew an item with a different
		// hashCode.
		if(viewHolder.getCode() != news.hashCode()) {
			viewHolder.setCode(news.hashCode());
			ImageProvider.Loader.displayImage(news.getCover(), viewHolder.newsImage, ImageProvider.NormalOptions);
			viewHolder.newsTitle.setText(news.getName());
			viewHolder.newsSummary.setText(news.getSummary());
		}
		
		return view;
	}

	/**
	 * Adds each item whose getCode string equals no existing item's code; equals compares text, so
	 * two distinct String objects with the same characters count as duplicates, and items added
	 * earlier in the call are included. Example: existing codes a and b plus incoming b and c
	 * append only c. No notifyDataSetChanged is called here.
	 */
	public void addItemLast(List<TAssociationNews> datas) {
		// 添加动态项
		for (int i = 0; i < datas.size(); i++) {
			boolean repeated = false;
			for (TAssociationNews news : mItems) {
				if (news.getCode().equals(datas.get(i).getCode())) {
					repeated = true;
					break;
				}
			}
			if (!repeated) {
				mItems.add(datas.get(i));
			}
		}
	}

	/**
	 * A null or empty argument keeps the old rows; otherwise the list object is cleared and
	 * refilled in place and the view is notified.
	 */
	public void refreshItems(List<TAssociationNews> datas) {
		if (datas != null && datas.size() > 0) {
			mItems.clear();
			mItems.addAll(datas);
			notifyDataSetChanged();
		}
	}
	
	public void setOnCustomItemClickListener(
			OnCustomItemClickListener mOnCustomItemClickListener) {
		this.mOnCustomItemClickListener = mOnCustomItemClickListener;
	}
}
