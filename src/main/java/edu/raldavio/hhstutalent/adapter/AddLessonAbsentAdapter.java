/*
 * Feeds a list of lesson attendance rows, one per LessonAttendModel, showing each student's index,
 * school id and name, plus an attendance-type label taken from a string array resource. getView
 * inflates the caller-supplied row layout only when no recycled view is given, and caches the
 * row's text views in a ViewHolder stored as the view's tag. The status flag is checked on every
 * getView call to decide whether the label shows, so setStatus only affects rows bound after it is
 * called.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonAttendModel;

import java.util.List;

public class AddLessonAbsentAdapter extends BaseAdapter {
    private int mItemResource;
    /**
     * Held by reference, not copied; getCount returns 0 while it is null.
     */
    private List<LessonAttendModel> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    //是否显示考勤类型
    private Boolean status = false;
    /**
     * Labels indexed by attendance type as getView uses them: 0 Normal, 1 Late, 2 Early, 3 Affair,
     * 4 Sick, 5 Absent, so the resource array needs at least six entries.
     */
    private String[] distances;
    private int distanceColor;
    private int distanceQuestionColor;

    public AddLessonAbsentAdapter(Context context, List<LessonAttendModel> items, int itemResource) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mItemResource = itemResource;
        this.mItems = items;
        distances = mContext.getResources().getStringArray(R.array.lesson_attend_type_arr);
        distanceColor = mContext.getResources().getColor(R.color.lesson_attend_distance_color_color);
        distanceQuestionColor = mContext.getResources().getColor(R.color.common_footer_selected_color);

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
        // Out-of-range positions give null instead of throwing.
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
            convertView = mInflater.inflate(mItemResource, null);
            holder.tvIndex = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_index);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_number);
            holder.tvName = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_name);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call because a recycled row still shows the values of the
        // position it last displayed.
        LessonAttendModel model = mItems.get(position);
        holder.tvIndex.setText(String.valueOf(model.getIndex()));
        holder.tvNumber.setText(model.getStudent().getSchoolId());
        holder.tvName.setText(model.getStudent().getName());
        // Both branches set visibility, so a row hidden for an earlier position is shown again; an
        // attend value not listed below leaves the label text from the row's previous position.
        if(status) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            switch (model.getAttend()) {
                case Late:
                    holder.tvDistance.setText(distances[1]);
                    break;
                case Early:
                    holder.tvDistance.setText(distances[2]);
                    break;
                case Affair:
                    holder.tvDistance.setText(distances[3]);
                    break;
                case Sick:
                    holder.tvDistance.setText(distances[4]);
                    break;
                case Absent:
                    holder.tvDistance.setText(distances[5]);
                    break;
                case Normal:
                    holder.tvDistance.setText(distances[0]);
                    break;
            }
        }else {
            holder.tvDistance.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * 设置签到状态，显示考勤类型还是隐藏
     */

    public void setStatus(Boolean status) {
        // Only stored; rows already on screen keep their label visibility until the list rebinds
        // them, for example after notifyDataSetChanged.
        this.status = status;
    }

    /**
     * Cached on each row view through setTag so findViewById runs only when a row is first
     * inflated.
     */
    private class ViewHolder {
        TextView tvIndex;
        TextView tvNumber;
        TextView tvName;
        TextView tvDistance;
    }

}
