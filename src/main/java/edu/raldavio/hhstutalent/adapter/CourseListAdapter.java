/*
 * Binds a list of LessonModel entries to rows built from a caller-supplied layout resource for an
 * AdapterView. Each row shows the lesson name, the course's teacher string, select code and time
 * entries, and a ViewHolder kept in the row's tag lets recycled rows skip the findViewById
 * lookups.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonModel;

import java.util.List;

public class CourseListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonModel> mItems;

    public CourseListAdapter(Context context, List<LessonModel> mItems,
                             int mItemResource) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = mItemResource;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the AdapterView shows no rows.
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list return null instead of reaching the list.
        if (position < 0 || position >= mItems.size()) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id follows the slot, not the lesson, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.title = (TextView) convertView.findViewById(R.id.course_list_item_title_tv);
            holder.teacher = (TextView) convertView.findViewById(R.id.course_list_item_teahcer_tv);
            holder.course_no = (TextView) convertView.findViewById(R.id.course_list_item_course_no_tv);
            holder.time = (TextView) convertView.findViewById(R.id.course_list_item_time_tv);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder stored in its tag when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Every call rebinds all four fields, so a recycled row never keeps text from its earlier
        // lesson.
        LessonModel model = mItems.get(position);

        holder.title.setText(model.getName());
        holder.teacher.setText(model.getCourse().getTeacherStr());
        holder.course_no.setText(model.getCourse().getSelectCode());
        // Time entries are joined with no separator, e.g. ["Mon 1-2", "Wed 3-4"] becomes "Mon
        // 1-2Wed 3-4".
        StringBuilder timeString = new StringBuilder();
        for (int i = 0; i < model.getCourse().getTimes().size(); i++) {
            timeString.append(model.getCourse().getTimes().get(i));
        }
        holder.time.setText(timeString.toString());

        return convertView;
    }

    private class ViewHolder {
        TextView title;
        TextView teacher;
        TextView course_no;
        TextView time;
    }
}
