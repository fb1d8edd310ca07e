/*
 * Adapts a list of schools for a selection screen and shows only each school's name. The row
 * layout resource is passed in by the caller, and recycled rows reuse a holder cached in the view
 * tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SchoolModel;

import java.util.List;

/**
 * 选择学校界面列表项适配器
 *
 */
public class SchoolAdapter extends BaseAdapter {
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
	private List<SchoolModel> mItems;
	/**
	 * 构造方法
	 * @param context 
	 * @param items
	 * @param itemResId
	 */
	public SchoolAdapter(Context context, List<SchoolModel> items,
			int itemResId) {
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = itemResId;
		this.mItems = items;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		if (mItems == null) {
			return 0;
		}

		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// A position below 0 or at or past the end returns null instead of throwing.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			// The row layout comes from the constructor's resource ID. That layout must contain
			// choose_school_item_tv_address_name, or tvName is null when getView sets the name.
			convertView = mInflater.inflate(mItemResource, null);

			holder.tvName = (TextView) convertView
					.findViewById(R.id.choose_school_item_tv_address_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SchoolModel item = mItems.get(position);
		holder.tvName.setText(item.getName());

		return convertView;
	}

	private class ViewHolder {
		TextView tvName;
	}
}
