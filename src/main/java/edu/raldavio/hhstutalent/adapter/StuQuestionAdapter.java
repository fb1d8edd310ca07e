/*
 * Shows common questions, one reused row per entry, with its title, creation time and content. The
 * list passed in is held by reference, so changes the caller makes to it appear once the adapter
 * is notified. It must not be null, because getCount reads its size directly.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.StuQuestionModel;

import java.util.List;

/**
 * 常见问题Adapter
 */
public class StuQuestionAdapter extends BaseAdapter {
    private Context context;
    private List<StuQuestionModel.StuQuestion> mDatas;

    public StuQuestionAdapter(Context context, List<StuQuestionModel.StuQuestion> mDatas) {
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
        StuQuestionHolder holder;
        // Inflation and the three lookups happen once per row view; recycled views bring their
        // holder back through the tag.
        if (convertView == null) {
            holder = new StuQuestionHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_question_adapter_layout, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.stu_question_adapter_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.stu_question_adapter_time);
            holder.mDetail = (TextView) convertView.findViewById(R.id.stu_question_adapter_detail);
            convertView.setTag(holder);
        } else {
            holder = (StuQuestionHolder) convertView.getTag();
        }
        // Each bind overwrites all three fields, so no text from a row's earlier entry is left
        // behind.
        holder.mTitle.setText(mDatas.get(position).getTitle());
        holder.mTime.setText(mDatas.get(position).getCreateTime());
        holder.mDetail.setText(mDatas.get(position).getContent());
        return convertView;
    }

    class StuQuestionHolder {
        private TextView mTitle;
        private TextView mTime;
        private TextView mDetail;
    }

}
