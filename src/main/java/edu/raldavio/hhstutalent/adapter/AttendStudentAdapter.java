/*
 * Lists students in an attendance list, one row each with school id and name plus a remove
 * control, and reports remove taps to an optional OnRemoveItemListener. The adapter never edits
 * its list on a remove tap; it passes itself, the position and the record to the listener. Rows
 * are recycled through a holder stored in the view tag, and every bind resets the text and the
 * remove listener.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.model.LessonAttendModel;

import java.util.List;

/**
 *  签到动态适配器
 *
 */
public class AttendStudentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonAttendModel> mItems;
    /**
     * Null until setOnRemoveItemListener is called; remove taps are ignored while it is unset.
     */
    private OnRemoveItemListener mOnRemoveItemListener;
    public void setOnRemoveItemListener(
            OnRemoveItemListener mOnRemoveItemListener) {
        this.mOnRemoveItemListener = mOnRemoveItemListener;
    }

    public AttendStudentAdapter(Context context, List<LessonAttendModel> items, int resource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = resource;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        if(mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView tvNumber;
        TextView tvName;
        TextView tvRemove;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = view = mInflater.inflate(mItemResource, null);

            viewHolder.tvNumber = (TextView)convertView.findViewById(R.id.add_join_students_item_tv_number);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.add_join_students_item_tv_name);
            viewHolder.tvRemove = (TextView)convertView.findViewById(R.id.add_join_students_item_tv_remove);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        // Declared final so the click listener below can capture it.
        final LessonAttendModel attend = mItems.get(mPosition);

        viewHolder.tvNumber.setText(attend.getStudent().getSchoolId());
        viewHolder.tvName.setText(attend.getStudent().getName());
        // Rebuilt on each bind so a recycled row reports its current position and record;
        // mPosition is the getView parameter, not a field.
        viewHolder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnRemoveItemListener != null){
                    mOnRemoveItemListener.onRemoveItem(AttendStudentAdapter.this,mPosition,attend);
                }
            }
        });
        return view;
    }

}
