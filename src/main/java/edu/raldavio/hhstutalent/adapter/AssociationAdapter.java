/*
 * Shows association summaries as rows with a cover image, name, member count and formatted time,
 * and forwards taps on a row's content area to an optional OnCustomItemClickListener. Each row
 * holder remembers the hashCode of the item it last drew and skips rebinding when that item comes
 * back, while the position it reports on click is refreshed on every bind. The backing list is the
 * caller's own object; addItemLast grows it, skipping ids already present, and refreshItems
 * replaces its contents.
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
import edu.raldavio.hhstutalent.model.TAssociationSummary;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * AssociationAdapter
 *
 */
public class AssociationAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mItemResource;
	private List<TAssociationSummary> mItems;
	private OnCustomItemClickListener mOnCustomItemClickListener;

	/**
	 * Format templates read once from string resources: personTip receives the member count and
	 * timeTip the already formatted time string through String.format.
	 */
	private String personTip;
	private String timeTip;
	private String timeFormat;

	/**
	 * 初始化Adapter
	 *
	 * @param context 上下文
	 * @param items 当前数据源
	 * @param resource item布局文件
	 */
	public AssociationAdapter(Context context, List<TAssociationSummary> items, int resource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = resource;
		this.mItems = items;

		personTip = mContext.getResources().getString(R.string.association_adapter_person_tip_str);
		timeTip = mContext.getResources().getString(R.string.association_adapter_time_tip_str);
		timeFormat = mContext.getResources().getString(R.string.association_adapter_time_format_str);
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

	/**
	 * Holds one row's child views plus the position and item hash from the last bind; the holder's
	 * single click listener reads these fields at click time.
	 */
	private class ViewHolder {
		ImageView associationImage;
		RelativeLayout associationLayout;
		TextView associationName;
		TextView associationPersons;
		TextView associationTime;

		/**
		 * Updated on every bind, so a recycled row's listener reports the item it currently shows
		 * rather than the one it was created for.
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
				// Taps that Utils.isFastDoubleClick reports as too quick are dropped, and nothing
				// happens until a listener has been set.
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

			viewHolder.associationImage = (ImageView)convertView.findViewById(R.id.association_item_iv_view);
			viewHolder.associationName = (TextView)convertView.findViewById(R.id.association_item_tv_name);
			viewHolder.associationPersons = (TextView)convertView.findViewById(R.id.association_item_tv_persons);
			viewHolder.associationTime = (TextView)convertView.findViewById(R.id.association_item_tv_time);
			viewHolder.associationLayout = (RelativeLayout)convertView.findViewById(R.id.association_item_rlyt_content);
			// The listener is attached only once, when the row is created; recycled rows keep it
			// because it reads the holder's current position.
			viewHolder.associationLayout.setOnClickListener(viewHolder.mOnClickListener);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
			view = convertView;
		}

		TAssociationSummary associationSummary = mItems.get(position);
		viewHolder.setPosition(position);
		// Rebinding is skipped when the holder's stored code equals the item's hashCode, which
		// avoids reloading the cover image for the same item; a different item, or one whose hash
		// changed, is drawn afresh.
		if (viewHolder.getCode() != associationSummary.hashCode()) {
			viewHolder.setCode(associationSummary.hashCode());
			ImageProvider.Loader.displayImage(associationSummary.getCover(), viewHolder.associationImage, ImageProvider.NormalOptions);
			viewHolder.associationName.setText(associationSummary.getName());
			viewHolder.associationPersons.setText(String.format(personTip, associationSummary.getPersonNum()));
			viewHolder.associationTime.setText(String.format(timeTip,
					TimeFormater.getInstance().getFormatString(associationSummary.getTime(), timeFormat)));
		}
		return view;
	}

	/**
	 * Appends each item from datas whose getId matches, by ==, no item already in the list; items
	 * added earlier in the same call count in the check. Example: with the list holding ids 1 and
	 * 2 and datas holding 2 and 3, only 3 is appended. The adapter is not notified here, so
	 * callers call notifyDataSetChanged themselves.
	 */
	public void addItemLast(List<TAssociationSummary> datas) {
		// 添加动态项
		for (int i = 0; i < datas.size(); i++) {
			boolean repeated = false;
			for (TAssociationSummary association : mItems) {
				if (association.getId() == datas.get(i).getId()) {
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
	 * A null or empty argument leaves the current rows untouched rather than clearing them;
	 * otherwise the contents are replaced in place, keeping the caller's list object, and the view
	 * is notified.
	 */
	public void refreshItems(List<TAssociationSummary> datas) {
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
