/*
 * Renders a time axis of history entries, one reused row each, showing the time, a title colored
 * per entry, and a detail line that joins the creator name and message with a space. The list is
 * kept by reference and must be non-null, since getCount reads its size directly.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.StuTimeAxisModel;

import java.util.List;

/**
 * 时间轴Adapter
 */
public class StuTimeAxisAdapter extends BaseAdapter {
    private Context context;
    private List<StuTimeAxisModel.StuTimeAxis.HistoryBean> mDatas;

    public StuTimeAxisAdapter(Context context, List<StuTimeAxisModel.StuTimeAxis.HistoryBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimeAxisHolder holder;
        // Views are inflated and looked up only for new rows; the holder in the tag serves
        // recycled ones.
        if (convertView == null) {
            holder = new TimeAxisHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_time_axis_adapter_layout, null);
            holder.mTime = (TextView) convertView.findViewById(R.id.stu_time_axis_adapter_time);
            holder.mTitle = (TextView) convertView.findViewById(R.id.stu_time_axis_adapter_title);
            holder.mDetail = (TextView) convertView.findViewById(R.id.stu_time_axis_adapter_detail);
            convertView.setTag(holder);
        } else {
            holder = (TimeAxisHolder) convertView.getTag();
        }
        // Appending an empty string turns the value into text, whatever its type, before it
        // reaches setText.
        holder.mTime.setText(mDatas.get(position).getCreatetimestr()+"");
        holder.mTitle.setText(mDatas.get(position).getTitle());
        // The color string must parse under Color.parseColor, which throws
        // IllegalArgumentException for forms it does not know.
        holder.mTitle.setTextColor(Color.parseColor(mDatas.get(position).getIsColor()));
        // For example, creator "A" and message "b" give the line "A b".
        holder.mDetail.setText(mDatas.get(position).getCreatorname() + " " + mDatas.get(position).getMessage());
        return convertView;
    }

    class TimeAxisHolder {
        private TextView mTime;
        private TextView mTitle;
        private TextView mDetail;
    }

}
