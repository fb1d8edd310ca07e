/*
 * Binds a list of course-evaluation records to ListView rows showing course name, course time,
 * evaluation time and score. getView inflates the row layout only when no recycled view is given
 * and otherwise reuses the holder kept in the view tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.EstimateRecord2Model;

import java.util.List;

public class LessonEstimate2Adapter extends BaseAdapter {
    private Context mContext;
    private List<EstimateRecord2Model.EstimateRecord2> mDatas;

    public LessonEstimate2Adapter(List<EstimateRecord2Model.EstimateRecord2> mDatas, Context context) {
        super();
        this.mDatas = mDatas;
        mContext = context;
    }

    @Override
    public int getCount() {

        // A null or empty list counts as zero rows.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 0;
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
        LessonEstimateHolder leHolder;
        // The four lookups by id run only for a newly inflated row.
        if (convertView == null) {
            leHolder = new LessonEstimateHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lesson_estimate2_item_layout, null);
            leHolder.mCourseName = (TextView) convertView.findViewById(R.id.adapter_lesson_estimate2_course_name);
            leHolder.mCourseDate = (TextView) convertView.findViewById(R.id.adapter_lesson_estimate2_course_time);
            leHolder.mTime = (TextView) convertView.findViewById(R.id.adapter_lesson_estimate2_time);
            leHolder.mScore = (TextView) convertView.findViewById(R.id.adapter_lesson_estimate2_course_score);

            convertView.setTag(leHolder);
        } else {
            leHolder = (LessonEstimateHolder) convertView.getTag();
        }

        leHolder.mCourseName.setText(mDatas.get(position).getCourseName());
        leHolder.mCourseDate.setText(mDatas.get(position).getCourseTimeStr());
        // The creation time gets a fixed label prefix before it is shown.
        leHolder.mTime.setText(String.valueOf("评价时间：" + mDatas.get(position).getCreateTime()));
        // The score is followed by a unit suffix, so a score of 85 shows as "85分".
        leHolder.mScore.setText(String.valueOf(mDatas.get(position).getScore() + "分"));

        return convertView;
    }


    /**
     * Caches the four TextViews of a row so binding skips findViewById.
     */
    private class LessonEstimateHolder {
        private TextView mCourseName;
        private TextView mCourseDate;
        private TextView mTime;
        private TextView mScore;
    }
}
