/*
 * Shows sent messages as rows with a title, body text and creation time, each row filled from one
 * TeaMsgSend entry in the list passed to the constructor. getView inflates the row layout only
 * when there is no view to recycle. It caches the three text views in a holder kept as the view's
 * tag. On every call it overwrites all three fields, so a recycled row never keeps text from the
 * message it showed before.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.TeaMsgSendModel;

import java.util.List;

public class TeaMsgSendAdapter extends BaseAdapter {

    private List<TeaMsgSendModel.TeaMsgSend> mDatas;

    private Context context;

    public TeaMsgSendAdapter(Context context, List<TeaMsgSendModel.TeaMsgSend> mDatas) {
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
        // Ids are just positions, so they are not stable across changes to mDatas.
        return position;
    }

    class TeaMsgSendHolder{

        private TextView mTitle, mDetail, mTime;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeaMsgSendHolder mHolder = null;
        if(convertView == null){
            mHolder = new TeaMsgSendHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tea_msg_send_adapter_layout, null);
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.tea_msg_send_adapter_title);
            mHolder.mDetail = (TextView) convertView.findViewById(R.id.tea_msg_send_adapter_detail);
            mHolder.mTime = (TextView) convertView.findViewById(R.id.tea_msg_send_adapter_time);
            convertView.setTag(mHolder);
        }else{
            // Reuses the views found when this row was first inflated, so findViewById is skipped.
            mHolder = (TeaMsgSendHolder) convertView.getTag();
        }
        mHolder.mTitle.setText(mDatas.get(position).getTitle());
        mHolder.mDetail.setText(mDatas.get(position).getContent());
        // The creation time is shown exactly as the model returns it; no formatting happens here.
        mHolder.mTime.setText(mDatas.get(position).getCreate_time());
        return convertView;
    }
}
