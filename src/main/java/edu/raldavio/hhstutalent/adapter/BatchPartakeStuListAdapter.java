/*
 * Binds a BatchStuModel list to rows showing a course name, the teacher name and whether that
 * evaluation is complete. The first call for a row inflates the layout and stores its views in a
 * holder in the tag; later calls read the holder back and overwrite every field.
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
import edu.raldavio.hhstutalent.model.BatchStuModel;

import java.util.List;

/**
 * 学生列表
 */
public class BatchPartakeStuListAdapter extends BaseAdapter {
    private Context mContext;
    private List<BatchStuModel> mDatas;


    public BatchPartakeStuListAdapter(Context mContext, List<BatchStuModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Null or empty data gives no rows, so getView is never asked to index a missing list.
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
        // Ids are positions, not values tied to an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchPartakeStuHolder batchPartakeStuHolder;
        View view;
        if (convertView==null){
            batchPartakeStuHolder = new BatchPartakeStuHolder();
            view =  LayoutInflater.from(mContext).inflate(R.layout.batch_partake_stu_list_adapter_layout,null);
            batchPartakeStuHolder.mCourseName = (TextView) view.findViewById(R.id.batch_partake_stu_list_adapter_course_title);
            batchPartakeStuHolder.mStuName = (TextView) view.findViewById(R.id.batch_partake_stu_list_adapter_name);
            batchPartakeStuHolder.mState = (TextView) view.findViewById(R.id.batch_partake_stu_list_adapter_state);
            view.setTag(batchPartakeStuHolder);
        }else{
            view = convertView;
            batchPartakeStuHolder = (BatchPartakeStuHolder) view.getTag();
        }
        batchPartakeStuHolder.mCourseName.setText(mDatas.get(position).getCourseName());
        batchPartakeStuHolder.mStuName.setText(mDatas.get(position).getTeacherName());
        // Status text and colour are both reset on each bind, so a recycled row that showed "已评"
        // switches back to "未评" for an incomplete item.
        if (mDatas.get(position).isComplete() == true){
            batchPartakeStuHolder.mState.setText("已评");
            batchPartakeStuHolder.mState.setTextColor(Color.parseColor("#45BCE4"));
        }else{
            batchPartakeStuHolder.mState.setText("未评");
            batchPartakeStuHolder.mState.setTextColor(Color.parseColor("#FDB869"));
        }
        return view;
    }

    private class BatchPartakeStuHolder{
        private TextView mCourseName, mStuName,mState;
    }
}
