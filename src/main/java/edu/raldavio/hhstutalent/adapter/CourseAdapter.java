/*
 * Feeds a list view with one row per course, showing its name, teacher and times. getView reuses a
 * recycled row's ViewHolder and rewrites the three text views only when the item's hashCode
 * differs from the one the holder last stored, so showing an unchanged item again skips rebinding.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.CourseModel;

import java.util.List;

/**
 * <p>
 * CourseAdapter 我的课程 adapter.
 * </p>
 * 
 */
public class CourseAdapter extends BaseAdapter {

	private int			mItemResource;
	private List<CourseModel>		mItems;
	private LayoutInflater mInflater;

	public CourseAdapter(Context context, List<CourseModel> list, int itemResource) {
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;
	}

	@Override
	public int getCount() {
		// A null list is reported as empty rather than failing.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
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
			holder.tvTitle = (TextView) v.findViewById(R.id.course_item_tv_title);
			holder.tvTeacher = (TextView) v.findViewById(R.id.course_item_tv_teacher);
			holder.tvTime = (TextView) v.findViewById(R.id.course_item_tv_time);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		CourseModel course = mItems.get(position);

		if(holder.getCode() != course.hashCode()) {
			holder.setCode(course.hashCode());

			holder.tvTitle.setText(course.getName());
			holder.tvTeacher.setText(course.getTeacherStr());
			holder.tvTime.setText(getArrayStr(course.getTimes()));
		}
		return v;
	}
	
	/**
	 * Joins the times with a line break between each pair and none at the end, so the two times
	 * Mon 1-2 and Wed 3-4 become two lines with no trailing break, and an empty list gives empty
	 * text.
	 */
	private String getArrayStr (List<String> times) {
		String times_str = "";
		for (int i = 0; i < times.size(); i++) {
			if (i != times.size() - 1) {
				times_str += times.get(i) +"\n";
			} else {
				times_str += times.get(i);
			}
				
		}
		return times_str;
	}

	private class ViewHolder {
		
		TextView tvTitle;
		TextView tvTeacher;
		TextView tvTime;
		
		/**
		 * Hash code of the item last bound to this row; it starts at 0 and is compared in getView
		 * to decide whether the text must be rewritten.
		 */
		int code;
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}
	};
}
