/*
 * Feeds a list of SemesterModel entries to an Android list widget, one row per entry showing the
 * entry's name. The constructor takes the list and the row layout resource. getView inflates that
 * layout only when no recycled row is passed in, and stores the title view in a ViewHolder tag so
 * that reused rows skip the lookup.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SemesterModel;

import java.util.List;

/**
 * 历史课程适配器
 */
public class HistoryCoursesAdapter extends BaseAdapter {

    /**
     * 存储显示列表
     */
    private List<SemesterModel> mItems;

    /**
     * 布局
     */
    private int mItemResource;

    private LayoutInflater mInflater;

    public HistoryCoursesAdapter(Context context, List<SemesterModel> mItems, int ResId){
        mInflater = LayoutInflater.from(context);
        this.mItemResource = ResId;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 give null instead of an exception.
        return (position <0 || position >= mItems.size()) ? null : mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView ==null){//滚动屏幕后item重新创建
            holder = new ViewHolder();
            // The layout passed to the constructor must contain history_course_item_title_tv,
            // because the holder looks up only that id.
            convertView = mInflater.inflate(mItemResource,null);
            holder.title = convertView.findViewById(R.id.history_course_item_title_tv);
            convertView.setTag(holder);
        }else{
            // A recycled row still carries the holder attached with setTag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        SemesterModel model =  mItems.get(position);
        holder.title.setText(model.getName());
        return convertView;
    }

    private class ViewHolder{
        TextView title;
    }
}
