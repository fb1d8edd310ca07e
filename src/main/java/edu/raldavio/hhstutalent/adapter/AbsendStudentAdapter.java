/*
 * Shows one row per LessonAttendModel with the student's school ID, their name and a text label
 * for their attendance state, and passes two row actions to listeners the caller sets. getView
 * builds a row or reuses one through a ViewHolder, then wires a remove click and a state click.
 * Both clicks report the row position and its model. The adapter keeps the list reference it was
 * given, so the caller edits that list and refreshes the adapter to show changes.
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
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
import edu.raldavio.hhstutalent.model.LessonAttendModel;

import java.util.List;

public class AbsendStudentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<LessonAttendModel> mItems;
    private int mItemResource;
    /**
     * State labels are read once from the data_picker_reason_arr string array. getView picks a
     * label by a fixed index for each attendance value, so the resource order must match the order
     * used in the switch.
     */
    private String[] reasons;
    private OnRemoveItemListener mOnRemoveItemListener;
    private OnStateChangeListener mOnStateChangeListener;

    /**
     * itemResource is the row layout, and it must contain all five view IDs looked up in getView,
     * or those holder fields stay null.
     */
    public AbsendStudentAdapter(Context context, List<LessonAttendModel> items, int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
        reasons = mContext.getResources().getStringArray(R.array.data_picker_reason_arr);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        if (mItems == null) {
            return 0;
        }
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // A position outside the list gives null instead of an exception.
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the ID, so IDs change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int curPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row looks up its child views. A reused row takes the holder stored in its
        // tag, which avoids repeating findViewById on every scroll.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.tvNumber = convertView.findViewById(R.id.add_absent_students_item_tv_number);
            holder.tvName = convertView.findViewById(R.id.add_absent_students_item_tv_name);
            holder.tvRemove = convertView.findViewById(R.id.add_absent_students_item_tv_remove);
            holder.tvState = convertView.findViewById(R.id.add_absent_students_item_tv_state);
            holder.llytState = (LinearLayout) convertView.findViewById(R.id.add_absent_students_item_llyt_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LessonAttendModel attend = mItems.get(curPosition);
        holder.tvNumber.setText(attend.getStudent().getSchoolId()); // 编号 ID
        holder.tvName.setText(attend.getStudent().getName());  // 姓名 Name
        // A new listener replaces any earlier one on a reused row, so a click always reports the
        // position and model bound in this call.
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRemoveItemListener != null) {
                    mOnRemoveItemListener.onRemoveItem(AbsendStudentAdapter.this, curPosition, attend);
                }
            }
        });
        // Each attendance value maps to a fixed label index; for example, Sick shows reasons[2]. A
        // value with no case keeps whatever label the reused row already had.
        switch (attend.getAttend()) {
            case Normal:  //出勤
                holder.tvState.setText(reasons[0]);
                break;
            case Affair: //事假
                holder.tvState.setText(reasons[1]);
                break;
            case Sick:  //病假
                holder.tvState.setText(reasons[2]);
                break;
            case Early: //早退
                holder.tvState.setText(reasons[3]);
                break;
            case Late:  //迟到
                holder.tvState.setText(reasons[4]);
                break;
            case Absent: //旷课
                holder.tvState.setText(reasons[5]);
                break;
            case Ignore: //忽略
                holder.tvState.setText(reasons[6]);
                break;
            default:
        }
        // The state TextView is stored on the tappable layout so the click handler can pass it to
        // the listener, which can then update the label in place.
        holder.llytState.setTag(holder.tvState);
        holder.llytState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnStateChangeListener != null) {
                    mOnStateChangeListener.onStateChange((TextView) v.getTag(), curPosition, attend);
                }
            }
        });
        return convertView;
    }

    /**
     * Passing null clears the listener, and remove clicks then do nothing.
     */
    public void setOnRemoveItemListener(OnRemoveItemListener onRemoveItemListener) {
        mOnRemoveItemListener = onRemoveItemListener;
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = onStateChangeListener;
    }

    private class ViewHolder {
        TextView tvNumber;  // 编号
        TextView tvName;    // 姓名
        TextView tvRemove;  // 移除操作
        TextView tvState;   // 状态
        LinearLayout llytState;
    }
}
