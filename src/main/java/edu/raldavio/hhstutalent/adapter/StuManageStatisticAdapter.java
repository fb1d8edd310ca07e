/*
 * Lists attendance statistics, one reused row per LessonAttendRateModel, showing its date, total,
 * attended count and rate. When built with the five-argument constructor and an activityID of 1,
 * the adapter also highlights the row whose course time ID equals lessonID and gives every other
 * row a selector background. With the three-argument constructor, activityID stays 0 and row
 * backgrounds are left as inflated.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.LessonAttendRateModel;

import java.util.List;

/**
 * 点名统计Adapter
 */
public class StuManageStatisticAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonAttendRateModel> mItems;
    /**
     * Compared against each item's course time ID, and only when activityID is 1.
     */
    private String lessonID;//课序号ID
    /**
     * Defaults to 0, so the three-argument constructor never turns highlighting on and leaves
     * lessonID null.
     */
    private int activityID=0;//为1时高亮与lessonID相同的条目

    public StuManageStatisticAdapter(Context context, List<LessonAttendRateModel> items, int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemResource = itemResource;
        mItems = items;
    }
    public StuManageStatisticAdapter(Context context, List<LessonAttendRateModel> items, int itemResource,String lessonID,int activityID) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemResource = itemResource;
        mItems = items;
        this.lessonID=lessonID;
        this.activityID=activityID;
    }
    @Override
    public int getCount() {
        // A null list yields no rows.
        if (mItems == null) return 0;
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView;
        ViewHolder mViewHolder;
        // Views are looked up once per inflated row and cached in the tag for reuse.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            mView = mInflater.inflate(mItemResource, null);
            mViewHolder.tvDate = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_date);
            mViewHolder.tvLinearLayout=(LinearLayout)mView.findViewById(R.id.statistic_call_list_item_llyt_content);
            mViewHolder.tvTotal = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_total);
            mViewHolder.tvAttend = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_attend);
            mViewHolder.tvRate = (TextView) mView.findViewById(R.id.stu_manage_statistic_call_list_item_tv_rate);
            mView.setTag(mViewHolder);
        } else {
            mView = convertView;
            mViewHolder = (ViewHolder) mView.getTag();
        }
        LessonAttendRateModel mModel = mItems.get(position);
        mViewHolder.tvDate.setText(mModel.getDate());
        // Total and attended go through String.valueOf, so setText always receives text.
        mViewHolder.tvTotal.setText(String.valueOf(mModel.getTotal()));
        mViewHolder.tvAttend.setText(String.valueOf(mModel.getAttend()));
        mViewHolder.tvRate.setText(mModel.getRate());
        // Both branches set a background, so a recycled row that was highlighted before loses the
        // highlight when it now shows another lesson.
        if(activityID==1){
            // An empty course time ID never matches, even if lessonID is also empty; lessonID has
            // to be non-null here, which only the five-argument constructor can provide.
            if(!"".equals(mItems.get(position).getCourse_time_id())&&lessonID.equals(mItems.get(position).getCourse_time_id())){
                mViewHolder.tvLinearLayout.setBackgroundResource(R.color.course_help_list);
            }else{
                mViewHolder.tvLinearLayout.setBackgroundResource(R.drawable.course_detail_attend_info_item_background_selector);
            }
        }

        return mView;
    }

    private class ViewHolder {
        TextView tvDate;//统计日期
        LinearLayout tvLinearLayout;
        TextView tvTotal;//统计总数
        TextView tvAttend;//统计出勤数
        TextView tvRate;//统计出勤率

    }
}
