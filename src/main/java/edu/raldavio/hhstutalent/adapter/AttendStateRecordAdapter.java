/*
 * Shows one attendance record per row with its index, the student's school id and name, and a text
 * label for the attendance state, and hands taps on the row content to an optional
 * OnStateChangeListener. State labels come from a string array resource loaded once in the
 * constructor and indexed by attendance kind. Every bind rewrites all text fields and attaches a
 * new click listener; no hash-based skipping is done.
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
import edu.raldavio.hhstutalent.listener.OnStateChangeListener;
import edu.raldavio.hhstutalent.model.LessonAttendModel;

import java.util.List;

/**
 *  签到动态适配器
 *
 */
public class AttendStateRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private Boolean status = false;
    private List<LessonAttendModel> mItems;
    private OnStateChangeListener mOnStateChangeListener;
    /**
     * Labels from data_picker_reason_arr; getView reads entries 0 through 6, so the array needs at
     * least seven entries in the order the switch uses.
     */
    private String[] reasons;
    public void setOnStateChangeListener(
            OnStateChangeListener mOnStateChangeListener) {
        this.mOnStateChangeListener = mOnStateChangeListener;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public AttendStateRecordAdapter(Context context, List<LessonAttendModel> items, int resource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = resource;
        this.mItems = items;
        reasons = mContext.getResources().getStringArray(R.array.data_picker_reason_arr);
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

    /**
     * Caches one row's views only; no position is kept, because the click listener is rebuilt on
     * each bind.
     */
    private class ViewHolder {
        TextView tvIndex;
        TextView tvNumber;
        TextView tvName;
        TextView tvState;
        LinearLayout llytContent;
        LinearLayout llytState;
    }

    @Override
    public View getView(final int curPosition, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = view = mInflater.inflate(mItemResource, null);

            viewHolder.tvIndex = (TextView)convertView.findViewById(R.id.rollcall_absent_list_item_tv_index);
            viewHolder.tvNumber = (TextView)convertView.findViewById(R.id.rollcall_absent_list_item_tv_number);
            viewHolder.tvName = (TextView)convertView.findViewById(R.id.rollcall_absent_list_item_tv_name);
            viewHolder.tvState = (TextView)convertView.findViewById(R.id.rollcall_absent_list_item_tv_state);
            viewHolder.llytState = (LinearLayout) convertView.findViewById(R.id.rollcall_absent_list_item_llyt_state);
            viewHolder.llytContent = (LinearLayout) convertView.findViewById(R.id.rollcall_absent_list_item_llyt_content);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        final LessonAttendModel attend = mItems.get(curPosition);

        // The index shown is the model's own getIndex value, not the list position.
        viewHolder.tvIndex.setText(String.valueOf(attend.getIndex()));
        viewHolder.tvNumber.setText(attend.getStudent().getSchoolId());
        viewHolder.tvName.setText(attend.getStudent().getName());
        // Each attendance kind maps to a fixed array slot, e.g. Sick shows reasons[2] and Ignore
        // shows reasons[6]; a kind outside these seven cases leaves whatever label the recycled
        // row held before.
        switch (attend.getAttend()) {
            case Normal:
                viewHolder.tvState.setText(reasons[0]);
                break;
            case Affair:
                viewHolder.tvState.setText(reasons[1]);
                break;
            case Sick:
                viewHolder.tvState.setText(reasons[2]);
                break;
            case Early:
                viewHolder.tvState.setText(reasons[3]);
                break;
            case Late:
                viewHolder.tvState.setText(reasons[4]);
                break;
            case Absent:
                viewHolder.tvState.setText(reasons[5]);
                break;
            case Ignore:
                viewHolder.tvState.setText(reasons[6]);
                break;
            default:
                break;
        }
        // A new listener replaces the previous one on every bind, so the final curPosition and
        // attend captured here match what the row currently shows.
        viewHolder.llytContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(mOnStateChangeListener != null){
                    // The listener receives the tapped view, the position and the record itself.
                    mOnStateChangeListener.onStateChange(v,curPosition,attend);
                }
            }
        });

        return view;
    }

}
