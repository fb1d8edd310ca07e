/*
 * Feeds a list view with one row per class entry from a BatchInsModel list. Each row shows the
 * class name, how many evaluations are done out of the total, and a coloured status word. Rows are
 * recycled: getView inflates the layout only when no convertView is given, caches its text views
 * in a holder kept as the view's tag, and rebinds every field on each call.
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
import edu.raldavio.hhstutalent.model.BatchInsModel;

import java.util.List;

/**
 *
 * 班级评价进度列表
 */
public class BatchPartakeInsListAdapter extends BaseAdapter{
    private Context mContext;
    private List<BatchInsModel.BatchIns> mDatas;

    public BatchPartakeInsListAdapter(Context mContext, List<BatchInsModel.BatchIns> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so getItem and getView, which index the list
        // directly, are only reached with positions below this count.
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
        // Ids are just positions, so they do not stay with an entry if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchPartakeInsListHolder mHolder;
        View view;
        if (convertView==null){
            mHolder = new BatchPartakeInsListHolder();
            view =  LayoutInflater.from(mContext).inflate(R.layout.batch_partake_ins_list_adapter_layout,null);
            mHolder.mClassName = (TextView) view.findViewById(R.id.batch_partake_ins_list_adapter_classname);
            mHolder.mEvaluationNum = (TextView) view.findViewById(R.id.batch_partake_ins_list_adapter_evaluation_num);
            mHolder.mTotalNum = (TextView) view.findViewById(R.id.batch_partake_ins_list_adapter_total_num);
            mHolder.mState = (TextView) view.findViewById(R.id.batch_partake_ins_list_adapter_state);
            view.setTag(mHolder);
        }else{
            view = convertView;
            mHolder = (BatchPartakeInsListHolder) view.getTag();
        }

        mHolder.mClassName.setText(mDatas.get(position).getStudentClassName());
        mHolder.mEvaluationNum.setText(String.valueOf(mDatas.get(position).getEvaluationNum()));
        // The total is evaluated plus unevaluated; e.g. 12 done and 3 pending shows "12" and
        // "/15".
        mHolder.mTotalNum.setText(String.valueOf("/"+(mDatas.get(position).getEvaluationNum()+mDatas.get(position).getUnEvaluationNum())));
        // Text and colour are set in every branch so a recycled row never keeps the previous
        // class's state. A zero evaluated count is checked first, so an entry with 0 done and 0
        // pending shows "未评" rather than "已完成".
        if(mDatas.get(position).getEvaluationNum() == 0 ){
            mHolder.mState.setText("未评");
            mHolder.mState.setTextColor(Color.parseColor("#FDB869"));
        }else{
            if (mDatas.get(position).getUnEvaluationNum() == 0){
                mHolder.mState.setText("已完成");
                mHolder.mState.setTextColor(Color.parseColor("#F26868"));
            }else{
                mHolder.mState.setText("进行中");
                mHolder.mState.setTextColor(Color.parseColor("#33CCCC"));
            }
        }
        return view;
    }

    private class BatchPartakeInsListHolder{
        private TextView mClassName,mEvaluationNum, mTotalNum, mState;
    }
}
