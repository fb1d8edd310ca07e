/*
 * Shows CourseAttendModel entries as rows with the student's school id and name, plus remove and
 * details buttons that forward taps to listeners set through the two setters. Remove hands its
 * listener this adapter, the row position and the entry, while details hands only the student's id
 * as a string. Both listeners are optional and are read when a tap happens, so either may be set
 * after rows appear.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnDetailItemListener;
import edu.raldavio.hhstutalent.listener.OnRemoveItemListener;
import edu.raldavio.hhstutalent.model.CourseAttendModel;

import java.util.List;

/*
 * 修改器器管理学生列表数据Adapter
 */
public class StudentProfileAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int mItemResource;
    private List<CourseAttendModel> mItems;
    private Context mContext;
    private OnRemoveItemListener mOnRemoveItemListener;
    private OnDetailItemListener mOnDetailItemListener;

    public StudentProfileAdapter(Context context, List<CourseAttendModel> items,
                                 int resource) {
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mItemResource = resource;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        if (mItems == null) {
            return 0;
        } else {
            return mItems.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (position >= 0 && position < mItems.size()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses the caller-given layout, which must hold all four input_profile_students_item
            // ids.
            convertView = mInflater.inflate(mItemResource, null);
            holder.tvNumber = (TextView) convertView.
                    findViewById(R.id.input_profile_students_item_tv_number);
            holder.tvName = (TextView) convertView.
                    findViewById(R.id.input_profile_students_item_tv_name);
            holder.tvRemove = (TextView) convertView.
                    findViewById(R.id.input_profile_students_item_tv_remove);
            holder.tvDetails = (TextView) convertView.
                    findViewById(R.id.input_profile_students_item_tv_details);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //应用局部最终变量使内部类对象能获取该数据
        final CourseAttendModel attend = mItems.get(mPosition);
        // Every entry's getStudent must be non-null, since both text views and the details
        // callback read from it.
        holder.tvNumber.setText(attend.getStudent().getSchoolId());
        holder.tvName.setText(attend.getStudent().getName());
        // Rebound on each getView so a reused row reports its current position and entry;
        // mPosition is captured at bind time, so if items shift before the row is rebound, the
        // callback gets the older position.
        holder.tvRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnRemoveItemListener != null) {
                    mOnRemoveItemListener.onRemoveItem(StudentProfileAdapter.this, mPosition, attend);
                }
            }
        });
        holder.tvDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnDetailItemListener != null) {
                    // The detail callback receives the student's getId turned into a string, not
                    // the school id shown in tvNumber.
                    mOnDetailItemListener.onDetail(
                            String.valueOf(attend.getStudent().getId()));
                }
            }
        });
        return convertView;
    }

    public void setOnRemoveItemListener(OnRemoveItemListener mOnRemoveItemListener) {
        this.mOnRemoveItemListener = mOnRemoveItemListener;
    }

    public void setOnDetailItemListener(OnDetailItemListener mOnDetailItemListener) {
        this.mOnDetailItemListener = mOnDetailItemListener;
    }

    private class ViewHolder {
        TextView tvNumber;
        TextView tvName;
        TextView tvRemove;
        TextView tvDetails;
    }

}
