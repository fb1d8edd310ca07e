/*
 * Binds meeting records to list rows showing a date, a coloured status badge, a name, an address
 * and a time range. getView recycles rows through a MeetingHolder kept in the view's tag, and
 * builds a fresh rounded background for the status badge on every bind. A null list is shown as an
 * empty list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.MeetingModel;

import java.util.List;

public class MeetingAdapter extends BaseAdapter {
    private List<MeetingModel> mDatas;
    private Context mContext;

    public MeetingAdapter(Context mContext, List<MeetingModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so getView is never called for a
        // position in a null list.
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
        MeetingHolder holder = null;
        if (convertView == null) {
            holder = new MeetingHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_layout, null);
            holder.mDate = convertView.findViewById(R.id.meeting_adapter_date);
            holder.mState = convertView.findViewById(R.id.meeting_adapter_state);
            holder.mName = convertView.findViewById(R.id.meeting_adapter_name);
            holder.mAddress = convertView.findViewById(R.id.meeting_adapter_address);
            holder.mTime = convertView.findViewById(R.id.meeting_adapter_time);
            convertView.setTag(holder);
        } else {
            holder = (MeetingHolder) convertView.getTag();
        }
        holder.mDate.setText(mDatas.get(position).getMeetingDate());

        // A new drawable per bind keeps badges from sharing one mutable background; the corner
        // radius is given in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);


        // Statuses 1, 2 and 3 each set their own fill colour and label. Any other status leaves
        // the drawable with no fill colour set and keeps whatever label a recycled row showed
        // last.
        switch (mDatas.get(position).getStatus()) {
            case 1:
                drawable.setColor(Color.parseColor("#F8B551"));
                holder.mState.setText("未开始");
                break;
            case 2:
                drawable.setColor(Color.parseColor("#8BD131"));
                holder.mState.setText("进行中");
                break;
            case 3:
                drawable.setColor(Color.parseColor("#7D7D7D"));
                holder.mState.setText("已结束");
                break;
        }

        holder.mState.setBackground(drawable);

        holder.mName.setText(mDatas.get(position).getMeetingName());

        // The address and time are prefixed with fixed captions, and the time reads as start and
        // end joined by " - ", for example "09:00 - 10:30" when those are the stored values.
        holder.mAddress.setText(String.valueOf("地点：" + mDatas.get(position).getMeetingAddress()));
        holder.mTime.setText(String.valueOf("时间：" + mDatas.get(position).getStartTime() + " - " + mDatas.get(position).getEndTime()));
        return convertView;
    }


    private class MeetingHolder {
        private TextView mDate;
        private TextView mState;
        private TextView mName;
        private TextView mAddress;
        private TextView mTime;
    }
}
