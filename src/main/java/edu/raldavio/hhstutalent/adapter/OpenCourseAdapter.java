/*
 * Backs a ListView of course rows, each showing a course name and a formatted item count. getView
 * inflates the row once per new view and caches its widgets in a ViewHolder kept as the view tag.
 * On later binds, the text is rewritten only when the model's hash code differs from the one last
 * drawn into that holder. refreshItems and addItemLast change the list given to the constructor in
 * place and then notify the list. Row clicks go to the listener set through
 * setOnCustomItemClickListener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.OpenCourseModel;

import java.util.List;

/**
 * @function 课程列表数据适配器
 */
public class OpenCourseAdapter extends BaseAdapter{
    private LayoutInflater mInflater;
    private int mItemResource;//布局
    private List<OpenCourseModel> mItems;
    /**
     * Resource string used as a String.format pattern whose one argument is the course's item
     * count.
     */
    private String recordStr;//记录数格式
    private OnCustomItemClickListener mOnCustomItemClickListener;

    /**
     * The list is kept, not copied, so refreshItems and addItemLast also change the caller's list.
     */
    public OpenCourseAdapter(Context context,List<OpenCourseModel> items,int resource) {
        mInflater = LayoutInflater.from(context);
        mItemResource = resource;
        mItems = items;
        recordStr = context.getResources().getString(R.string.open_course_adapter_record_str);

    }
    @Override
    public int getCount() {
        if (mItems == null) return 0;
        else return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(mItemResource,null);
            viewHolder.rlytContent = view.findViewById(R.id.open_course_item_rlyt_layout);
            viewHolder.tvTitle = view.findViewById(R.id.open_course_item_tv_title);
            viewHolder.tvRecords = view.findViewById(R.id.open_course_item_tv_records);
            // The click listener is bound only once per holder; it reads curPosition when the
            // click happens, so it still works after the view is recycled.
            viewHolder.rlytContent.setOnClickListener(viewHolder.mOnClickListener);
            view.setTag(viewHolder);
        }
        else{
            view = convertView;
            viewHolder = (ViewHolder)view.getTag();
        }

        // Updated on every bind so that a recycled holder's click reports the row it shows now,
        // not the row it was created for.
        viewHolder.setPosition(position);
        OpenCourseModel model = mItems.get(position);
        // Skips setting text when the same model is drawn again into this holder; a holder that
        // last showed a different model has a different code and is rebound.
        if (viewHolder.getCode() != model.hashCode()) {
            viewHolder.setCode(model.hashCode());
            viewHolder.tvTitle.setText(model.getCourseName());
            viewHolder.tvRecords.setText(String.format(recordStr, model.getItemCount()));
        }
        return view;
    }

    /**
     * 刷新列表项
     * @param itemList 刷新后的列表项
     */
    public void refreshItems(List<OpenCourseModel> itemList) {
        // A null or empty list is ignored, so this method cannot be used to empty the list.
        if (itemList == null || itemList.size() <= 0) return;
        mItems.clear();
        mItems.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * 在集合最后追加列表项
     * @param itemList
     */
    public void addItemLast(List<OpenCourseModel> itemList){
        if(itemList != null && itemList.size() > 0 ) {
            mItems.addAll(itemList);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置事件处理接口
     * @param listener
     */
    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        mOnCustomItemClickListener = listener;
    }


    //控件持有者
    private class ViewHolder{
        RelativeLayout rlytContent;
        TextView tvTitle; //名称
        TextView tvRecords; //记录值
        int code;
        int curPosition;

        //点击事件
        View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomItemClickListener != null) {
                    // The position and the listener are both read when the click happens, so a
                    // listener set after rows are already shown still gets their clicks.
                    mOnCustomItemClickListener.onCustomItemClick(v, curPosition, mItems.get(curPosition));
                }
            }
        };

        public void setPosition(int pos) {
            curPosition = pos;
        }

        public void setCode(int value) {
            code = value;
        }

        public int getCode() {
            return code;
        }
    }

}
