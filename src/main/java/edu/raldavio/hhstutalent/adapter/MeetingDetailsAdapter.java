/*
 * Backs an ExpandableListView that shows meeting details in groups titled from parentDatas, with
 * each group's rows taken from childDatas under the same title. Group 0 lists single-value rows,
 * while every other group gets an extra header row at child index 0 followed by three-column rows.
 * Group and child views inflate the same layout and show only the section they need, so
 * getChildView switches both child sections on every bind. Only rows of group 0 are selectable.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;

import java.util.List;
import java.util.Map;

/**
 * 会议详情 > ExpandableListView
 */
public class MeetingDetailsAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Group titles in display order; each title is also the key into childDatas.
     */
    private String[] parentDatas;
    /**
     * Each value is a list of rows, and each row is a list of column strings; group 0 rows use
     * column 0, and other rows use columns 0 to 2.
     */
    private Map<String, List<List<String>>> childDatas;

    public MeetingDetailsAdapter(Context mContext, String[] parentDatas, Map<String, List<List<String>>> childDatas) {
        this.mContext = mContext;
        this.parentDatas = parentDatas;
        this.childDatas = childDatas;
    }

    @Override
    public int getGroupCount() {
        return parentDatas.length;
    }

    @Override
    public int getChildrenCount(int i) {
        // Groups after the first add one row for the column header, so a group with 4 entries
        // reports 5 children.
        if (i == 0) {
            return childDatas.get(parentDatas[i]).size();
        } else {
            return childDatas.get(parentDatas[i]).size() + 1;
        }

    }

    @Override
    public Object getGroup(int i) {
        return parentDatas[i];
    }

    @Override
    public Object getChild(int i, int i1) {
        return childDatas.get(parentDatas[i]).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        GroupHolder holder = null;
        if (view == null) {
            holder = new GroupHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_details_layout, null);
            holder.mTitleLLyt = view.findViewById(R.id.adapter_meeting_details_title_llyt);
            holder.mTitle = view.findViewById(R.id.adapter_meeting_details_title);
            view.setTag(holder);
        } else {
            holder = (GroupHolder) view.getTag();
        }
        // Only the title block is switched on here; the group row fills in nothing else.
        holder.mTitleLLyt.setVisibility(View.VISIBLE);
        holder.mTitle.setText(parentDatas[i]);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ChildHolder holder = null;
        if (view == null) {
            holder = new ChildHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_meeting_details_layout, null);
            holder.mDataLLyt = view.findViewById(R.id.adapter_meeting_details_data_llyt);
            holder.mDataName = view.findViewById(R.id.adapter_meeting_details_data_name);

            holder.mNumberLLyt = view.findViewById(R.id.adapter_meeting_details_number_llyt);
            holder.mSNumber = view.findViewById(R.id.adapter_meeting_details_serial_number);
            holder.mJNumber = view.findViewById(R.id.adapter_meeting_details_job_number);
            holder.mName = view.findViewById(R.id.adapter_meeting_details_name);

            view.setTag(holder);
        } else {
            holder = (ChildHolder) view.getTag();
        }


        // A group 0 row with at least one column shows only the data section with its first
        // column; an empty row in group 0 falls through to the else branch.
        if (i == 0 && childDatas.get(parentDatas[i]).get(i1).size() > 0) {
            if (childDatas.get(parentDatas[i]).get(i1).size() > 0) {
                holder.mDataLLyt.setVisibility(View.VISIBLE);
                holder.mNumberLLyt.setVisibility(View.GONE);
                holder.mDataName.setText(childDatas.get(parentDatas[i]).get(i1).get(0));

            }
        } else {
            // This branch reads the list stored under parentDatas[1], whatever the group index,
            // and leaves the row untouched when that list is empty.
            if (childDatas.get(parentDatas[1]).size() > 0) {
                holder.mDataLLyt.setVisibility(View.GONE);
                holder.mNumberLLyt.setVisibility(View.VISIBLE);


                // Child 0 is the header, with column captions from string resources; child k shows
                // entry k-1, so child 1 shows entry 0.
                if (i1 == 0) {
                    holder.mSNumber.setText(R.string.meeting_details_adapter_serial_number_str);
                    holder.mJNumber.setText(R.string.meeting_details_adapter_job_number_str);
                    holder.mName.setText(R.string.meeting_details_adapter_name_str);
                } else {
                    holder.mSNumber.setText(childDatas.get(parentDatas[1]).get(i1 - 1).get(0));
                    holder.mJNumber.setText(childDatas.get(parentDatas[1]).get(i1 - 1).get(1));
                    holder.mName.setText(childDatas.get(parentDatas[1]).get(i1 - 1).get(2));
                }


            }
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        boolean result = false;
        // Only group 0 rows can be selected; header and data rows of later groups cannot.
        if (i == 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    private class GroupHolder {
        private TextView mTitle;
        private LinearLayout mTitleLLyt;
    }

    private class ChildHolder {
        private LinearLayout mDataLLyt;
        private TextView mDataName;

        private LinearLayout mNumberLLyt;
        private TextView mSNumber;
        private TextView mJNumber;
        private TextView mName;
    }
}
