/*
 * Shows guide-record entries, one reused row per record, with its date, hours plus guide type,
 * content and a colored state label. The student-name view is shown only when the adapter was
 * built with isTeacher true; otherwise it is set to GONE, though its text is still filled in. The
 * list is held by reference and must be non-null, since getCount reads its size directly.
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
import edu.raldavio.hhstutalent.model.StuGuideRecordModel;

import java.util.List;

public class StuGuideRecordAdapter extends BaseAdapter {
    private Context context;
    private List<StuGuideRecordModel.StuGuideRecord> mDatas;
    /**
     * Fixed at construction; checked on every bind to decide whether the name view is shown.
     */
    private boolean isTeacher;

    public StuGuideRecordAdapter(Context context, List<StuGuideRecordModel.StuGuideRecord> mDatas, boolean isTeacher) {
        this.context = context;
        this.mDatas = mDatas;
        this.isTeacher = isTeacher;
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
        StuGuideRecordHolder holder;
        if (convertView == null) {
            holder = new StuGuideRecordHolder();
            // Inflation and the five view lookups happen only for a new row; recycled rows get
            // their holder back from the tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_guide_record_adapter_layout, null);
            holder.mName = (TextView) convertView.findViewById(R.id.stu_guide_record_adapter_name);
            holder.mTime = (TextView) convertView.findViewById(R.id.stu_guide_record_adapter_time);
            holder.mType = (TextView) convertView.findViewById(R.id.stu_guide_record_adapter_type);
            holder.mDetail = (TextView) convertView.findViewById(R.id.stu_guide_record_adapter_detail);
            holder.mState = (TextView) convertView.findViewById(R.id.stu_guide_record_adapter_state);
            convertView.setTag(holder);
        } else {
            holder = (StuGuideRecordHolder) convertView.getTag();
        }
        if (isTeacher) {
            holder.mName.setVisibility(View.VISIBLE);
        } else {
            holder.mName.setVisibility(View.GONE);
        }

        holder.mName.setText(mDatas.get(position).getStudentName());
        holder.mTime.setText(mDatas.get(position).getAppointDate());
        // Hours and guide type are joined with the unit and two spaces, so hours 2 and type X read
        // "2小时  X".
        holder.mType.setText(mDatas.get(position).getLearnHoursBak() + "小时  "
                + mDatas.get(position).getGuideType());
        holder.mDetail.setText(mDatas.get(position).getContent());
        holder.mState.setText(mDatas.get(position).getStateName());
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for anything else, so each record's color string must be in one
        // of those forms.
        holder.mState.setTextColor(Color.parseColor(mDatas.get(position).getColor()));
        return convertView;
    }

    class StuGuideRecordHolder {
        private TextView mName;
        private TextView mTime;
        private TextView mType;
        private TextView mDetail;
        private TextView mState;
    }

}
