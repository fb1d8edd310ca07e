/*
 * Shows attendance records in a ListView with index, school id and name, plus an optional
 * location-check column. The column appears only while status is true. Its text comes from a
 * resource string array and its color from one of two resource colors, all loaded once in the
 * constructor and chosen by the record's valid code. setStatus changes the flag for later binds.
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

public class LessonAttendAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonAttendModel> mItems;
    private Boolean status = false;
    /**
     * getView reads slots 0 to 2, so the array needs at least three entries.
     */
    private String[] distances;
    /**
     * Text color for valid code 1; distanceQuestionColor is used for codes 0 and 2.
     */
    private int distanceColor;
    private int distanceQuestionColor;

    public LessonAttendAdapter(Context context, List<LessonAttendModel> items, int itemResource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = itemResource;
        this.mItems = items;
        this.distances = this.mContext.getResources().getStringArray(R.array.lesson_attend_adapter_arr);
        this.distanceColor = this.mContext.getResources().getColor(R.color.lesson_attend_distance_color_color);
        this.distanceQuestionColor = this.mContext.getResources().getColor(R.color.common_footer_selected_color);
    }

    @Override
    public int getCount() {
        // A null list means zero rows.
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null instead of throwing.
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout id comes from the constructor and must contain the four ids looked up
            // below.
            convertView = mInflater.inflate(mItemResource, null);

            holder.tvIndex = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_index);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_number);
            holder.tvName = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_name);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.rollcall_attend_list_item_tv_distance);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LessonAttendModel attend = mItems.get(position);
        holder.tvIndex.setText(String.valueOf(attend.getIndex()));
        holder.tvNumber.setText(attend.getStudent().getSchoolId());
        holder.tvName.setText(attend.getStudent().getName());

        // The flag is read on each bind, so a change made through setStatus shows only on rows
        // bound afterwards.
        if (status) {
            holder.tvDistance.setVisibility(View.VISIBLE);
            // The array order differs from the code order: 0 maps to distances[0], 1 to
            // distances[2] and 2 to distances[1]. Any other code changes neither the text nor the
            // color.
            switch (attend.getValid()) {
                case 0:
                    holder.tvDistance.setText(distances[0]);
                    holder.tvDistance.setTextColor(distanceQuestionColor);
                    break;
                case 1:
                    holder.tvDistance.setText(distances[2]);
                    holder.tvDistance.setTextColor(distanceColor);
                    break;
                case 2:
                    holder.tvDistance.setText(distances[1]);
                    holder.tvDistance.setTextColor(distanceQuestionColor);
                    break;
                default:
                    break;
            }
        } else {
            // GONE rather than INVISIBLE, so the hidden column gives its space back to the row.
            holder.tvDistance.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView tvIndex;
        TextView tvNumber;
        TextView tvName;
        TextView tvDistance;
    }

    /**
     * Takes a boxed Boolean that getView unboxes, so null must not be passed.
     */
    public void setStatus(Boolean status) {
        this.status = status;
    }
}
