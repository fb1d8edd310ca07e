/*
 * Feeds CourseRecordModel rows to an AdapterView in one of two modes chosen through setMode.
 * Teacher mode shows the course name, the semester and a current-term marker, and student mode
 * shows the teacher through a format string. Both modes show the select code, a rating, an
 * evaluator count and the course times one per line. Each ViewHolder records the bound position
 * and the model's hashCode, so binding the same model again is skipped, and taps on the content
 * area reach the OnCustomItemClickListener with the row's current position and model. refreshItems
 * and addItemLast change the list passed to the constructor in place and then notify the view.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.CourseRecordModel;

import java.util.List;

public class CourseRecordAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<CourseRecordModel> mItems;

    private OnCustomItemClickListener mOnCustomItemClickListener;

    private String nameStr;//教师姓名
    private String countStr;//参评人数
    private String tipStr;//超过10000显示提示

    private Boolean isTeacher = false;//默认为学生模式

    public CourseRecordAdapter(Context context, List<CourseRecordModel> mItems,
                               int mItemResource) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = mItemResource;
        this.mItems = mItems;

        // The three texts are loaded once here: nameStr is a format string filled with the teacher
        // string, and countStr is filled with the evaluator count.
        nameStr = context.getResources().getString(R.string.course_record_adapter_name_str);
        countStr = context.getResources().getString(R.string.course_record_adapter_count_str);
        tipStr = context.getResources().getString(R.string.course_record_adapter_estimate_tip_str);
    }

    /**
     * This is read when rows are inflated and when they are bound, so it only affects rows bound
     * after the call. Rows already inflated keep the term-block visibility they were given at
     * inflation.
     */
    public void setMode(Boolean isTeacher) {
        this.isTeacher = isTeacher;
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener mOnCustomItemClickListener) {
        this.mOnCustomItemClickListener = mOnCustomItemClickListener;
    }

    /**
     * 更新课程列表
     */
    public void refreshItems(List<CourseRecordModel> list) {
        // Null or empty input is ignored, so this can never clear the list. Otherwise the list is
        // emptied and refilled in place, which also changes the caller's list.
        if (list != null && list.size() > 0) {
            mItems.clear();
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加课程列表
     */
    public void addItemLast(List<CourseRecordModel> list) {
        // Null or empty input is ignored and no redraw is requested.
        if (list != null && list.size() > 0) {
            mItems.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mItems.size()) {
            return null;
        } else {
            return mItems.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.rlytContent = (RelativeLayout) convertView.findViewById(R.id.course_record_item_rlyt_layout);

            holder.tvName = (TextView) convertView.findViewById(R.id.course_record_item_tv_name);
            holder.llytTerm = (LinearLayout) convertView.findViewById(R.id.course_record_item_llyt_term);
            holder.tvTerm = (TextView) convertView.findViewById(R.id.course_record_item_tv_term);
            holder.tvCurrent = (TextView) convertView.findViewById(R.id.course_record_item_tv_current);
            holder.tvCode = (TextView) convertView.findViewById(R.id.course_record_item_tv_code);
            holder.rbScore = (RatingBar) convertView.findViewById(R.id.course_record_item_rb_score);
            holder.tvCount = (TextView) convertView.findViewById(R.id.course_record_item_tv_count);
            holder.tvTime = (TextView) convertView.findViewById(R.id.course_record_item_tv_time);
            //区分界面
            if (isTeacher) {
                holder.llytTerm.setVisibility(View.VISIBLE);
            } else {
                holder.llytTerm.setVisibility(View.GONE);
            }
            //设置监听
            holder.rlytContent.setOnClickListener(holder.mOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // This runs on every bind, even when content is skipped below, so a tap on a recycled row
        // reports the position it now shows.
        holder.setPosition(position);

        CourseRecordModel model = mItems.get(position);
        // Content is rebound only when the stored code differs from the model's hashCode. A new
        // holder starts with code 0, so its first bind sets content unless the model hashes to 0.
        if (holder.getCode() != model.hashCode()) {
            //标记新数据
            holder.setCode(model.hashCode());
            if (isTeacher) {
                //教师模式
                holder.tvName.setText(model.getCourse().getName());
                holder.tvTerm.setText(model.getSemester());
                if (model.getStatus()) {//为当前学期
                    holder.tvCurrent.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCurrent.setVisibility(View.GONE);
                }
            } else {
                //学生模式
                holder.tvName.setText(String.format(nameStr, model.getCourse().getTeacherStr()));
            }
            //初始化内容
            holder.tvCode.setText(model.getCourse().getSelectCode());
            holder.rbScore.setRating(model.getScore());
            //是否超过10000
            if (model.getAssess() > 10000) {
                holder.tvCount.setText(tipStr);
            } else {
                holder.tvCount.setText(String.format(countStr, model.getAssess()));
            }
            holder.tvTime.setText(getArrayStr(model.getCourse().getTimes()));
        }

        return convertView;
    }

    private class ViewHolder {
        RelativeLayout rlytContent;
        TextView tvName;
        LinearLayout llytTerm;
        TextView tvTerm;
        TextView tvCurrent;
        TextView tvCode;
        RatingBar rbScore;
        TextView tvCount;
        TextView tvTime;

        /**
         * curPosition is the position last bound to this row. code is the hashCode of the model
         * whose content the row currently shows.
         */
        int curPosition;
        int code;

        public void setPosition(int curPosition) {
            this.curPosition = curPosition;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }

        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps do nothing.
                if (mOnCustomItemClickListener != null)
                    mOnCustomItemClickListener.onCustomItemClick(v, curPosition, mItems.get(curPosition));
            }
        };
    }

    /**
     * Joins the entries with newlines and no trailing newline, e.g. ["Mon 1-2", "Wed 3-4"] becomes
     * "Mon 1-2\nWed 3-4"; a one-entry list gives that entry unchanged.
     */
    private String getArrayStr(List<String> mLists){
        String resStr="";
        for(int i=0;i<mLists.size();i++){
            if(i!=mLists.size()-1)
                resStr+=mLists.get(i)+"\n";
            else
                resStr+=mLists.get(i);
        }
        return resStr;
    }

}
