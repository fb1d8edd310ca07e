/*
 * Renders a week of task days, one cell per day, with a date label and a weekday label. Rows are
 * recycled through a WeekTaskHolder kept in the tag. The task state of each item picks the date's
 * text, weight, color and background. Colors and drawables are read from the context's resources
 * on each bind.
 */
package edu.raldavio.hhstutalent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SportsDynamicModel;

import java.util.List;

public class SportsWeekTaskAdapter extends BaseAdapter {

    private Context mContext;
    private List<SportsDynamicModel.SportsDetails.WeekTask> mDatas;

    public SportsWeekTaskAdapter(Context mContext, List<SportsDynamicModel.SportsDetails.WeekTask> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // Null or empty data gives zero cells.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"CheckResult", "SetTextI18n"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        WeekTaskHolder taskHolder;
        if (convertView == null) {
            taskHolder = new WeekTaskHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_week_task_adapter_layout, null);
            taskHolder.mDate = convertView.findViewById(R.id.sports_week_task_adapter_date);
            taskHolder.mWeek = convertView.findViewById(R.id.sports_week_task_adapter_week);
            convertView.setTag(taskHolder);
        } else {
            taskHolder = (WeekTaskHolder) convertView.getTag();
        }

        //根据任务状态设置日期样式
        switch (mDatas.get(position).getTaskState()) {
            case 0://未完成
                taskHolder.mDate.setText(String.valueOf(mDatas.get(position).getDayOfMonth()));
                taskHolder.mDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//字体样式为正常。
                taskHolder.mDate.setTextColor(mContext.getResources().getColor(R.color.common_font_color));
                taskHolder.mDate.setBackground(mContext.getResources().getDrawable(R.drawable.sports_week_task_uncomplete_background));

                break;
            case 1://完成
                // A completed day clears the number and shows only the completion icon as its
                // background. The bold white style applies to the empty text.
                taskHolder.mDate.setText("");
                taskHolder.mDate.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体样式加粗
                taskHolder.mDate.setTextColor(mContext.getResources().getColor(R.color.white_color));
                taskHolder.mDate.setBackground(mContext.getResources().getDrawable(R.drawable.sports_week_task_complete_icon));

                break;
            case 2://未开始执行
                taskHolder.mDate.setText(String.valueOf(mDatas.get(position).getDayOfMonth()));
                taskHolder.mDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//字体样式正常
                // Not-started days use a fixed light grey parsed from a literal, not a color
                // resource.
                taskHolder.mDate.setTextColor(Color.parseColor("#BBBBBB"));
                taskHolder.mDate.setBackground(mContext.getResources().getDrawable(R.drawable.sports_week_task_unstart_background));

                break;
            // The typeface is reset in this state so a recycled view does not keep a bold style.
            case 3://进行中未完成
                taskHolder.mDate.setText(String.valueOf(mDatas.get(position).getDayOfMonth()));
                taskHolder.mDate.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//字体样式正常
                // In-progress days use a fixed blue parsed from a literal.
                taskHolder.mDate.setTextColor(Color.parseColor("#24CCF4"));
                taskHolder.mDate.setBackground(mContext.getResources().getDrawable(R.drawable.sports_week_task_day_uncomplete_background));
                break;
        }
        // The weekday label is set whatever the state, and dayOfWeek is used as text as it comes.
        taskHolder.mWeek.setText(mDatas.get(position).getDayOfWeek());
        return convertView;

    }

    private class WeekTaskHolder {
        private TextView mDate;//日期
        private TextView mWeek;//星期几
    }
}
