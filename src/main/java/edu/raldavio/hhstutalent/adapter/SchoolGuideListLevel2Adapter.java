/*
 * Lists second-level school guide entries by name and passes row taps to an optional
 * OnCustomItemClickListener. Taps that Utils.isFastDoubleClick flags are dropped. Each holder owns
 * one click listener, created with the holder, and getView stores the current position in the
 * holder so that listener always reports the item the row shows. addItemLast appends entries and
 * skips duplicates; refreshItems replaces the whole list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.SchoolGuideDetailModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * 学校指南二级列表项适配器
 *
 */
public class SchoolGuideListLevel2Adapter extends BaseAdapter {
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
	private List<SchoolGuideDetailModel> mItems;


	private String timeTip;
	private String personTip;
	private String timeFormat;

	private Context mContext;

	private OnCustomItemClickListener mOnCustomItemClickListener;

	/**
	 * 构造方法
	 * @param context 上下文
	 * @param items 列表项集合
	 * @param itemResId 每一个列表项视图的资源ID
	 */
	public SchoolGuideListLevel2Adapter(Context context, List<SchoolGuideDetailModel> items,
			int itemResId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = itemResId;
		this.mItems = items;
		this.personTip = this.mContext.getResources().getString(R.string.association_adapter_person_tip_str);
		this.timeTip = this.mContext.getResources().getString(R.string.association_adapter_time_tip_str);
		this.timeFormat = this.mContext.getResources().getString(R.string.association_adapter_time_format_str);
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

			holder.detailTitle = (TextView) convertView
					.findViewById(R.id.school_guide_detail_list_item_name);
			holder.detailLayout = (RelativeLayout) convertView.findViewById(R.id.school_guide_list_item_rlyt_content);

			// The holder's listener is attached only once, at inflation. It reads holder.position
			// when clicked, so it stays correct as the row is recycled.
			holder.detailLayout.setOnClickListener(holder.mOnClickListener);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		SchoolGuideDetailModel item = mItems.get(position);
		// This must run on every bind, even when the title does not change, because the click
		// listener relies on this position.
		holder.setPosition(position);
		// Skips setText when this holder last drew an item with the same hash code. This avoids
		// rewriting the title when a row is bound again to the same entry.
		if (holder.getCode() != item.hashCode()) {
			holder.setCode(item.hashCode());
			holder.detailTitle.setText(item.getName());
		}
		
		return convertView;
	}
	
	private class ViewHolder {
		RelativeLayout detailLayout;
		/**
		 * The position of the item this row shows now. getView refreshes it and mOnClickListener
		 * reads it.
		 */
		int position;
		/**
		 * The hash code of the item last drawn into this row; it is compared on the next bind.
		 */
		int code;
		TextView detailTitle;

		public void setPosition(int position) {
			this.position = position;
		}
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return code;
		}
		View.OnClickListener mOnClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A tap is ignored if Utils.isFastDoubleClick reports it as too quick, and also
				// whenever no listener is set.
				if (!Utils.isFastDoubleClick()) {
					if (mOnCustomItemClickListener != null) {
						mOnCustomItemClickListener.onCustomItemClick(v, position, mItems.get(position));
					}
				}
			}
		};
	}
	/**
	 * Appends each incoming entry whose getId equals no entry in the list, including entries added
	 * earlier in this loop. It does not notify the view, so the caller has to.
	 */
	public void addItemLast(List<SchoolGuideDetailModel> datas) {
		for (int i = 0; i < datas.size(); i++) {
			boolean bAdd = true;
			for (SchoolGuideDetailModel data : mItems) {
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
	/**
	 * A null or empty argument leaves the current entries and the screen unchanged. Otherwise the
	 * same list object is cleared and refilled, then the view is refreshed.
	 */
	public void refreshItems(List<SchoolGuideDetailModel> items) {
		if (items != null && items.size() > 0) {
			mItems.clear();
			mItems.addAll(items);
			this.notifyDataSetChanged();
		}
	}
	public void setOnCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
		this.mOnCustomItemClickListener = onCustomItemClickListener;
	}
}
