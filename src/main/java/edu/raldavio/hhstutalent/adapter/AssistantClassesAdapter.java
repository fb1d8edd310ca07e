/*
 * Binds a list of ClassModel items to rows that show only each item's name. Each new row inflates
 * the given layout once and caches its single TextView in the view's tag, so recycled rows skip
 * the lookup. The list is kept as the same object the caller passed in, so changes the caller
 * makes to it appear after notifyDataSetChanged.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ClassModel;

import java.util.List;

/**
 * AssistantClassesAdapter
 * 
 */
public class AssistantClassesAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private int mItemResource;
	private List<ClassModel> mItems;
	
	/**
	 * 初始化Adapter
	 * 
	 * @param context 上下文
	 * @param items 当前数据源
	 * @param resource item布局文件
	 */
	public AssistantClassesAdapter(Context context, List<ClassModel> items, int resource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = resource;
		this.mItems = items;
	}
	
	
	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows nothing instead of failing.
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
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a fresh view needs inflating and a new holder; a recycled one already carries its
		// holder in the tag set below.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(mItemResource, null);
			viewHolder.tvName = (TextView)convertView.findViewById(R.id.assistant_classes_item_tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		ClassModel notification = mItems.get(position);
		viewHolder.tvName.setText(notification.getName());
		
		return convertView;
	}
	
	private class ViewHolder {
		TextView tvName;
	}
}
