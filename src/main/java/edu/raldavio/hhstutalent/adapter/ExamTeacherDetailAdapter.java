/*
 * Lists exam questions with numbered titles and a correct-rate text. Rows are inflated from
 * activity_exam_teacher_detail_adapter_layout, and their two text views are cached in a holder
 * stored on the row's tag. A null or empty list yields no rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ExamTeacherList;

import java.util.List;

public class ExamTeacherDetailAdapter extends BaseAdapter {

    private List<ExamTeacherList> mDatas;

    private Context context;

    public ExamTeacherDetailAdapter(List<ExamTeacherList> mDatas, Context context) {
        this.mDatas = mDatas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The size check returns the same 0 an empty list would give, so only null changes the
        // outcome.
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ExamTeacherDetailHolder examTeacherDetailHolder;
        if (convertView == null) {
            examTeacherDetailHolder = new ExamTeacherDetailHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_exam_teacher_detail_adapter_layout, null);
            examTeacherDetailHolder.mExamTitle = (TextView) convertView.findViewById(R.id.exam_teacher_detail_adapter_title);
            examTeacherDetailHolder.mExamCorrectRate = (TextView) convertView.findViewById(R.id.exam_teacher_detail_adapter_correct_rate);
            convertView.setTag(examTeacherDetailHolder);
        } else {
            // A reused row supplies its cached holder, so only the texts are rewritten.
            examTeacherDetailHolder = (ExamTeacherDetailHolder) convertView.getTag();
        }

        // position + 1 is evaluated as integer addition before the string is joined, so position 0
        // shows as 1. followed by the subject name.
        examTeacherDetailHolder.mExamTitle.setText(position + 1 + ". " + mDatas.get(position).getSubjectName());
        // The rate is shown exactly as the model formats it.
        examTeacherDetailHolder.mExamCorrectRate.setText(mDatas.get(position).getCorrectPercentStr());

        return convertView;
    }

     class ExamTeacherDetailHolder {
        private TextView mExamTitle;
        private TextView mExamCorrectRate;
    }
}
