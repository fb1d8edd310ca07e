/*
 * Fills attendance rows from LessonAttendModel items: each row shows the item's index and date,
 * and then either an attend label or a reason text chosen by the item's attend value. Both kinds
 * of label text are loaded once in the constructor from resources, so getView only indexes into
 * cached values. The caller supplies the item layout, which must contain the four
 * attendance_detail_list_item view ids that getView looks up.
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

/**
 * 学生上课缺勤适配器，用户数据呈现
 */
public class StudentAttendsAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonAttendModel> mItems;
    private Context mContext;
    /**
     * Reason labels from R.array.data_picker_reason_arr; getView reads indices 1 to 6, so the
     * array needs at least seven entries, and entry 0 is never shown by this adapter.
     */
    private String[] reasons;
    private String attendStr;

    public StudentAttendsAdapter(Context context, List<LessonAttendModel> items,
                                 int resource) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mItemResource = resource;
        this.mItems = items;
        // Looked up once here so that binding a row needs no resource lookup.
        attendStr = mContext.getResources().getString(
                R.string.student_attend_adapter_attend_str);
        reasons = mContext.getResources().getStringArray(
                R.array.data_picker_reason_arr);
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions yield null instead of throwing, while getView indexes mItems
        // directly.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LessonAttendModel lessonAttendModel;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the item layout's root attributes such as layout_width are not
            // turned into layout params.
            convertView = mInflater.inflate(mItemResource, null);
            holder.tvIndex = (TextView) convertView.
                    findViewById(R.id.attendance_detail_list_item_tv_index);
            holder.tvDate = (TextView) convertView.
                    findViewById(R.id.attendance_detail_list_item_tv_date);
            holder.tvAttend = (TextView) convertView.
                    findViewById(R.id.attendance_detail_list_item_tv_attend);
            holder.tvAbsent = (TextView) convertView.
                    findViewById(R.id.attendance_detail_list_item_tv_absent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        lessonAttendModel = mItems.get(position);
        holder.tvIndex.setText(String.valueOf(lessonAttendModel.getIndex()));
        holder.tvDate.setText(lessonAttendModel.getDate());
        // 为每一个TextView进行赋值，防止复用时显示之前的数据
        switch (lessonAttendModel.getAttend()) {
            case Normal:
                holder.tvAttend.setText(attendStr);
                holder.tvAbsent.setText("");
                break;
            case Affair:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[1]);
                break;
            case Sick:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[2]);
                break;
            case Early:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[3]);
                break;
            case Late:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[4]);
                break;
            case Absent:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[5]);
                break;
            case Ignore:
                holder.tvAttend.setText("");
                holder.tvAbsent.setText(reasons[6]);
                break;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView tvIndex;
        TextView tvDate;
        TextView tvAttend;
        TextView tvAbsent;
    }

}
