/*
 * Shows a roll-call list of attendance records, one row per student with index, school id, name
 * and an attendance-state label. The label text is picked by enum case from a string array loaded
 * once from resources, so the array order must match the case order in getView. Taps on a row's
 * content area go to an OnStateChangeListener registered through setOnStateChangeListener, along
 * with the row position and its record. When no listener is set, taps do nothing.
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

public class LessonAbsentAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<LessonAttendModel> mItems;
    private Boolean status = false;

    private OnStateChangeListener mOnStateChangeListener;

    /**
     * Loaded in the constructor; getView indexes it from 0 to 6, so the array needs at least seven
     * entries.
     */
    private String[] reasons;

    public LessonAbsentAdapter(Context context, List<LessonAttendModel> items, int itemResource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = itemResource;
        this.mItems = items;
        this.reasons = this.mContext.getResources().getStringArray(R.array.data_picker_reason_arr);
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position yields null rather than an IndexOutOfBoundsException.
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int curPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated from the layout id given to the constructor, and that layout must
        // contain every id looked up below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);

            holder.tvIndex = (TextView) convertView.findViewById(R.id.rollcall_absent_list_item_tv_index);
            holder.tvNumber = (TextView) convertView.findViewById(R.id.rollcall_absent_list_item_tv_number);
            holder.tvName = (TextView) convertView.findViewById(R.id.rollcall_absent_list_item_tv_name);
            holder.tvState = (TextView) convertView.findViewById(R.id.rollcall_absent_list_item_tv_state);
            holder.llytState = (LinearLayout) convertView.findViewById(R.id.rollcall_absent_list_item_llyt_state);
            holder.llytContent = (LinearLayout) convertView.findViewById(R.id.rollcall_absent_list_item_llyt_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click listener created below can capture it along with curPosition.
        final LessonAttendModel attend = mItems.get(curPosition);
        holder.tvIndex.setText(String.valueOf(attend.getIndex()));
        holder.tvNumber.setText(attend.getStudent().getSchoolId());
        holder.tvName.setText(attend.getStudent().getName());
        // Each case maps to a fixed slot, for example Late shows reasons[4]; the default case sets
        // no text.
        switch (attend.getAttend()) {
            case Normal:
                holder.tvState.setText(reasons[0]);
                break;
            case Affair:
                holder.tvState.setText(reasons[1]);
                break;
            case Sick:
                holder.tvState.setText(reasons[2]);
                break;
            case Early:
                holder.tvState.setText(reasons[3]);
                break;
            case Late:
                holder.tvState.setText(reasons[4]);
                break;
            case Absent:
                holder.tvState.setText(reasons[5]);
                break;
            case Ignore:
                holder.tvState.setText(reasons[6]);
                break;
            default:
                break;
        }

        // A new listener is attached on every bind, so a recycled row reports its current position
        // and record, not the ones it was first built for.
        holder.llytContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so a listener registered after the rows were
                // drawn still receives taps.
                if (mOnStateChangeListener != null) {
                    mOnStateChangeListener.onStateChange(v, curPosition, attend);
                }
            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView tvIndex;
        TextView tvNumber;
        TextView tvName;
        TextView tvState;
        LinearLayout llytState;
        LinearLayout llytContent;
    }

    /**
     * Replaces any earlier listener; passing null turns the taps off.
     */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.mOnStateChangeListener = listener;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}
