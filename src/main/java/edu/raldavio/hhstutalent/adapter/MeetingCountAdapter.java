/*
 * Binds meeting roll-call statistics to list rows, each showing a creation time, a total count, an
 * attended count and an attendance rate. Rows are recycled through a MeetingCountHolder kept in
 * the view's tag, and a null or empty list shows no rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.MeetingCountModel;

import java.util.List;

// 会议考勤统计
public class MeetingCountAdapter extends BaseAdapter {
    private List<MeetingCountModel.DataBean.RollcallsBean> mDatas;
    private Context mContext;


    public MeetingCountAdapter(Context mContext, List<MeetingCountModel.DataBean.RollcallsBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Null and empty lists both yield zero, so getView only runs against a non-empty list.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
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
        MeetingCountHolder holder = null;
        if (convertView == null) {
            holder = new MeetingCountHolder();
            // Inflating with a null parent means the root layout parameters in the XML are not
            // applied against the list as parent.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.stu_manage_statistic_call_lv_students_item_layout, null);
            holder.mTime = convertView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_date);
            holder.mTotal = convertView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_total);
            holder.mReal = convertView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_attend);
            holder.mAttendance = convertView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_rate);
            convertView.setTag(holder);
        } else {
            holder = (MeetingCountHolder) convertView.getTag();
        }

        holder.mTime.setText(mDatas.get(position).getCreateTime());
        // String.valueOf ensures text is passed, since TextView.setText(int) would treat a number
        // as a string resource id.
        holder.mTotal.setText(String.valueOf(mDatas.get(position).getTotalCount()));
        holder.mReal.setText(String.valueOf(mDatas.get(position).getRealCount()));
        // The rate is shown as returned; no formatting or percent sign is added here.
        holder.mAttendance.setText(mDatas.get(position).getAttendanceRate());
        return convertView;
    }

    private class MeetingCountHolder {
        private TextView mTime;
        private TextView mTotal;
        private TextView mReal;
        private TextView mAttendance;
    }
}
