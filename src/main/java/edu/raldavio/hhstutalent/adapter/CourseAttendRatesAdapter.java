/*
 * Feeds a list view with one row per lesson's attendance figures: index, date, total, attended
 * count and rate. getView inflates the item layout only for a new row and caches its five text
 * views in a ViewHolder stored as the row's tag. Unlike the adapters that compare hash codes, it
 * rewrites all five fields on every call, so a recycled row never keeps stale text.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonAttendRateModel;

import java.util.List;

/**
 * <p>
 * CourseAttendRatesAdapter 课程考勤出勤率 adapter.
 * </p>
 * 
 */
public class CourseAttendRatesAdapter extends BaseAdapter {

	private Context		mContext;
	private int			mItemResource;
	private List<LessonAttendRateModel>		mItems;
	private LayoutInflater mInflater;
	
	private String[] reasons;

	public CourseAttendRatesAdapter(Context context, List<LessonAttendRateModel> list, int itemResource) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside the list give null instead of an exception.
		return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;

		if(convertView == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(mItemResource, null);
			holder.tvIndex = (TextView) v.findViewById(R.id.statistic_call_list_item_tv_index);
			holder.tvDate = (TextView) v.findViewById(R.id.statistic_call_list_item_tv_date);
			holder.tvTotal = (TextView) v.findViewById(R.id.statistic_call_list_item_tv_total);
			holder.tvAttend = (TextView) v.findViewById(R.id.statistic_call_list_item_tv_attend);
			holder.tvRate = (TextView) v.findViewById(R.id.statistic_call_list_item_tv_rate);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		LessonAttendRateModel lessonAbsent = mItems.get(position);
		
		// Numbers go through String.valueOf because TextView.setText(int) would treat the value as
		// a string resource id.
		holder.tvIndex.setText(String.valueOf(lessonAbsent.getIndex()));
		holder.tvDate.setText(lessonAbsent.getDate());
		holder.tvTotal.setText(String.valueOf(lessonAbsent.getTotal()));
		holder.tvAttend.setText(String.valueOf(lessonAbsent.getAttend()));
		// Date and rate are passed straight to setText with no formatting here.
		holder.tvRate.setText(lessonAbsent.getRate());
		return v;
	}

	private class ViewHolder {
		
		TextView tvIndex;
		TextView tvDate;
		TextView tvTotal;
		TextView tvAttend;
		TextView tvRate;
		
	};
}
