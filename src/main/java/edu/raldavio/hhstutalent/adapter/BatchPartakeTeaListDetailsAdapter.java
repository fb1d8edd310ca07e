/*
 * Lists students from a BatchTeaDetailsModel content list. Each row shows the name, the student id
 * in parentheses, the class name and whether that student has finished the evaluation. getView
 * reuses rows via a holder in the view tag and rewrites every field, including the status colour,
 * on each call.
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
import edu.raldavio.hhstutalent.model.BatchTeaDetailsModel;

import java.util.List;

/**
 * 学生评价状态列表
 */
public class BatchPartakeTeaListDetailsAdapter extends BaseAdapter{

    private Context mContext;
    private List<BatchTeaDetailsModel.BatchTeaDetails.Content>mDatas;

    public BatchPartakeTeaListDetailsAdapter(Context mContext, List<BatchTeaDetailsModel.BatchTeaDetails.Content> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView and getItem are only called for
        // existing entries.
        if (mDatas!=null&&mDatas.size()>0){
            return mDatas.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        BatchPartakeTeaListDetailsHolder mHolder;
        if (convertView == null){
            mHolder = new BatchPartakeTeaListDetailsHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.batch_partake_tea_list_details_adapter_layout,null);
            mHolder.mName = (TextView) mView.findViewById(R.id.batch_partake_tea_list_details_adapter_name);
            mHolder.mStuId = (TextView) mView.findViewById(R.id.batch_partake_tea_list_details_adapter_number);
            mHolder.mClassName = (TextView) mView.findViewById(R.id.batch_partake_tea_list_details_adapter_classname);
            mHolder.mState = (TextView) mView.findViewById(R.id.batch_partake_tea_list_details_adapter_state);

            mView.setTag(mHolder);
        }else{
            mView = convertView;
            mHolder = (BatchPartakeTeaListDetailsHolder) mView.getTag();
        }

        mHolder.mName.setText(mDatas.get(position).getStudentName());
        // The id code is wrapped in parentheses, e.g. A123 shows "(A123)".
        mHolder.mStuId.setText(String.valueOf("("+mDatas.get(position).getStudentIdCode()+")"));
        mHolder.mClassName.setText(mDatas.get(position).getStudentClassName());
        // Both branches set text and colour, so a recycled row never keeps a stale status.
        if (mDatas.get(position).isComplete() == true){
            mHolder.mState.setText("已评");
            mHolder.mState.setTextColor(Color.parseColor("#45BCE4"));
        }else{
            mHolder.mState.setText("未评");
            mHolder.mState.setTextColor(Color.parseColor("#FDB869"));
        }

        return mView;
    }

    private class BatchPartakeTeaListDetailsHolder{
        private TextView mName,mClassName,mState,mStuId;
    }
}
