/*
 * Shows task notices, one reused row per message, with its title, content and a state label
 * colored by the message's own color string. The rows use the works item layout and its view IDs,
 * so the content is written into the view that has the time ID. The list is held by reference and
 * must be non-null, because getCount reads its size directly.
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
import edu.raldavio.hhstutalent.model.StuNoticeModel;

import java.util.List;

/**
 * 任务通知Adapter
 */
public class StuNoticeAdapter extends BaseAdapter {
    private Context context;
    private List<StuNoticeModel.StuNotice.MessageInfoBean> mDatas;

    public StuNoticeAdapter(Context context, List<StuNoticeModel.StuNotice.MessageInfoBean> mDatas) {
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
        StuNoticeHolder holder;
        if (convertView == null) {
            holder = new StuNoticeHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_works_adapter_layout, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.stu_works_adapter_title);
            // The content goes into the layout's time view; the field name follows the content,
            // not the view ID.
            holder.mDetail = (TextView) convertView.findViewById(R.id.stu_works_adapter_time);
            holder.mState = (TextView) convertView.findViewById(R.id.stu_works_adapter_state);
            convertView.setTag(holder);
        } else {
            // Recycled rows bring their holder back from the tag, so no lookups repeat.
            holder = (StuNoticeHolder) convertView.getTag();
        }

        holder.mTitle.setText(mDatas.get(position).getTitle());
        holder.mDetail.setText(mDatas.get(position).getContent());
        holder.mState.setText(mDatas.get(position).getState_str());
        // Color.parseColor throws IllegalArgumentException unless the string is in a form such as
        // "#RRGGBB", so each message's color must be well formed.
        holder.mState.setTextColor(Color.parseColor(mDatas.get(position).getState_color()));
        return convertView;
    }

    public class StuNoticeHolder {
        private TextView mTitle;
        private TextView mDetail;
        public TextView mState;
    }

}
