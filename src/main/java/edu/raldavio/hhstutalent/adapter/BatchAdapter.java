/*
 * Shows batch list entries, each with a name, a date range and a status label whose text color and
 * rounded outline color are chosen from the status string. Row views always come from
 * R.layout.batch_list_adapter_layout, with the three text views cached in a BatchHolder kept in
 * the view tag. The list passed to the constructor is read but never modified here.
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
import edu.raldavio.hhstutalent.model.BatchListModel;

import java.util.List;

/**
 *  做业批降的列表适配器
 *
 */
public class BatchAdapter extends BaseAdapter{
    private Context mContext;
    private List<BatchListModel.BatchList.Content> mDatas;

    public BatchAdapter(Context mContext, List<BatchListModel.BatchList.Content> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Null and empty lists both give zero rows.
        if (mDatas!=null&&mDatas.size()>0){
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check is made here, unlike getCount.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchHolder mViewHolder = null;

        if (convertView==null){
            mViewHolder = new BatchHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.batch_list_adapter_layout, null);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.batch_list_adapter_title);
            mViewHolder.mDate = (TextView) convertView.findViewById(R.id.batch_list_adapter_date);
            mViewHolder.mState = (TextView) convertView.findViewById(R.id.batch_list_adapter_state);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (BatchHolder) convertView.getTag();
        }
        mViewHolder.mTitle.setText(mDatas.get(position).getName());
        // The date text is "周期：" followed by start and end time joined by a hyphen, e.g. start A
        // and end B give "周期：A-B".
        mViewHolder.mDate.setText(String.valueOf("周期："+mDatas.get(position).getStartTime()+"-"+mDatas.get(position).getEndTime()));
        mViewHolder.mState.setText(mDatas.get(position).getStatus());
        // A new drawable is created per bind, so no two rows share one background whose stroke
        // color another row could change.
        GradientDrawable gradientDrawable=new GradientDrawable();
        // GradientDrawable takes pixels here: 10 px corners, and below a 1 px outline.
        gradientDrawable.setCornerRadius(10);
        // Switches on the status text: "已结束" (ended), "进行中" (in progress) and "未开始" (not started)
        // each set one color used for both outline and text, and any other text falls to the
        // default with the not-started color.
        switch (mDatas.get(position).getStatus()){
            case "已结束":
                gradientDrawable.setStroke(1, Color.parseColor("#FD606F"));
                mViewHolder.mState.setTextColor(Color.parseColor("#FD606F"));
                break;
            case "进行中":
                gradientDrawable.setStroke(1, Color.parseColor("#33CCCC"));
                mViewHolder.mState.setTextColor(Color.parseColor("#33CCCC"));
                break;
            case "未开始":
                gradientDrawable.setStroke(1, Color.parseColor("#FDB869"));
                mViewHolder.mState.setTextColor(Color.parseColor("#FDB869"));
                break;
            default:
                //默认的为未开始
                gradientDrawable.setStroke(1, Color.parseColor("#FDB869"));
                mViewHolder.mState.setTextColor(Color.parseColor("#FDB869"));
                break;
        }
        mViewHolder.mState.setBackground(gradientDrawable);
        return convertView;
    }
    private class BatchHolder{
        private TextView mTitle;  //作业标题
        private TextView mDate;   //作业周期
        private TextView mState;  //作业状态
    }
}
