/*
 * Feeds a list view with one row per student's attendance record for a course: row index, the
 * student's school id and name, and attended and absent counts. A new row inflates the item layout
 * and keeps its five text views in a ViewHolder tagged on the view. A recycled row reads that
 * holder back, and every call rewrites all five fields from the item at that position.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.CourseAttendModel;

import java.util.List;

/**
 * <p>
 * CourseAttendsAdapter 课程考勤 adapter.
 * </p>
 * 
 */
public class CourseAttendsAdapter extends BaseAdapter {

	private Context		mContext;
	private int			mItemResource;
	private List<CourseAttendModel>		mItems;
	private LayoutInflater mInflater;

	public CourseAttendsAdapter(Context context, List<CourseAttendModel> list, int itemResource) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;
	}

	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null rather than an exception.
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
			holder.tvIndex = (TextView) v.findViewById(R.id.course_detail_attend_info_item_tv_index);
			holder.tvNumber = (TextView) v.findViewById(R.id.course_detail_attend_info_item_tv_number);
			holder.tvName = (TextView) v.findViewById(R.id.course_detail_attend_info_item_tv_name);
			holder.tvAttend = (TextView) v.findViewById(R.id.course_detail_attend_info_item_tv_attend);
			holder.tvAbsent = (TextView) v.findViewById(R.id.course_detail_attend_info_item_tv_absent);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		CourseAttendModel lessonAbsent = mItems.get(position);
		
		holder.tvIndex.setText(String.valueOf(lessonAbsent.getIndex()));
		// The student object is read twice with no null check, so each record must carry a
		// student.
		holder.tvNumber.setText(lessonAbsent.getStudent().getSchoolId());
		holder.tvName.setText(lessonAbsent.getStudent().getName());
		// Counts use String.valueOf so setText shows them as text instead of looking them up as
		// string resource ids.
		holder.tvAttend.setText(String.valueOf(lessonAbsent.getAttend()));
		holder.tvAbsent.setText(String.valueOf(lessonAbsent.getAbsent()));
		return v;
	}

	private class ViewHolder {
		
		TextView tvIndex;
		TextView tvNumber;
		TextView tvName;
		TextView tvAttend;
		TextView tvAbsent;
		
	};
}
