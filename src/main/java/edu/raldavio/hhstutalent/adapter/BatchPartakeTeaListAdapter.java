/*
 * Shows one row per course from a BatchTeaModel list: the course name, the prefixed course code
 * and selection number, and a status area. The status area is either a plain "未评" label or a pair
 * of counts. getView recycles rows through a holder stored in the view tag. On every bind it picks
 * which of the two status views is visible from the evaluated count.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.BatchTeaModel;

import java.util.List;

/**
 * 测评课程列表
 */
public class BatchPartakeTeaListAdapter extends BaseAdapter{
    private Context mContext;
    private List<BatchTeaModel.BatchTea> mDatas;

    public BatchPartakeTeaListAdapter(Context mContext, List<BatchTeaModel.BatchTea> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Null or empty data yields zero rows; other methods index the list directly and rely on
        // positions below this count.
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchpartakeHolder batchpartakeHolder;
        // The initial null is always replaced, either by the inflated layout or by the recycled
        // convertView.
        View mView = null;
        if (convertView == null){
            batchpartakeHolder = new BatchpartakeHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.batch_partake_tea_list_adapter_layout,null);
            batchpartakeHolder.mCourseName = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_name);
            batchpartakeHolder.mCourseCode = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_code);
            batchpartakeHolder.mCourseNum = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_number);
            batchpartakeHolder.mState = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_unstate);
            batchpartakeHolder.mStateLlyt = (LinearLayout) mView.findViewById(R.id.batch_partake_tea_adapter_course_state_llyt);
            batchpartakeHolder.mUnEvaluationNum = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_unevaluation);
            batchpartakeHolder.mEvaluationNum = (TextView) mView.findViewById(R.id.batch_partake_tea_adapter_course_evaluation);
            mView.setTag(batchpartakeHolder);
        }else{
            mView = convertView;
            batchpartakeHolder = (BatchpartakeHolder) mView.getTag();
        }

        batchpartakeHolder.mCourseName.setText(mDatas.get(position).getCourseName());
        // The concatenation already yields a String, so String.valueOf only passes it through.
        batchpartakeHolder.mCourseCode.setText(String.valueOf("代码："+mDatas.get(position).getCourseCode()));
        batchpartakeHolder.mCourseNum.setText(String.valueOf("选课号："+mDatas.get(position).getCourseSelectCode()));
        // With nothing evaluated, the count layout is hidden and the label shown; otherwise it is
        // the reverse. Both visibilities are set in each branch because a recycled row may come
        // from the other case.
        if(mDatas.get(position).getEvaluationNum() == 0 ){
            batchpartakeHolder.mStateLlyt.setVisibility(View.GONE);
            batchpartakeHolder.mState.setVisibility(View.VISIBLE);
            batchpartakeHolder.mState.setText("未评");
            batchpartakeHolder.mState.setTextColor(Color.parseColor("#FDB869"));
        }else{
            batchpartakeHolder.mStateLlyt.setVisibility(View.VISIBLE);
            batchpartakeHolder.mState.setVisibility(View.GONE);
            // The first view gets the unevaluated count and the second a slash plus the total;
            // e.g. 5 pending and 20 done show "5" and "/25".
            batchpartakeHolder.mUnEvaluationNum.setText(String.valueOf(mDatas.get(position).getUnEvaluationNum()));
            batchpartakeHolder.mEvaluationNum.setText(String.valueOf("/"+(mDatas.get(position).getUnEvaluationNum()+mDatas.get(position).getEvaluationNum())));
        }

        return mView;
    }

    /**
     * Cached in the tag so findViewById runs once per inflated row, not once per bind.
     */
    private class BatchpartakeHolder{
        private TextView mCourseName, mCourseCode,mCourseNum,mState,mUnEvaluationNum,mEvaluationNum;
        private LinearLayout mStateLlyt;
    }
}
