/*
 * Feeds a two-group expandable list of people split by sign-in status, where each group name in
 * parentDatas is the key to a list of rows in childDatas. Each group gets one extra child at
 * position 0 that serves as a column header, so child positions are shifted by one when data is
 * read. Group rows show that group's size over the combined size of the first two groups. Each
 * inner row list is read by index 0 to 3 for name, number, department and state.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;

import java.util.List;
import java.util.Map;

public class ActiveSingAdapter extends BaseExpandableListAdapter {

    private Context context;
    private String[] parentDatas;
    /**
     * Keyed by the strings in parentDatas, so every group name needs an entry here or the lookups
     * in this adapter get null.
     */
    private Map<String, List<List<String>>> childDatas;

    public ActiveSingAdapter(Context context, String[] parentDatas, Map<String, List<List<String>>> childDatas) {
        this.context = context;
        this.parentDatas = parentDatas;
        this.childDatas = childDatas;
    }

    @Override
    public int getGroupCount() {
        return parentDatas.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One more than the number of data rows, to make room for the header, so an empty group
        // still shows one child.
        return childDatas.get(parentDatas[groupPosition]).size() + 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This applies the same header offset as getChildView; the header row has no entry.
        if (childPosition == 0) {
            return null;
        }
        return childDatas.get(parentDatas[groupPosition]).get(childPosition - 1);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are positions, so they change whenever rows move.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.active_adapter_group_layout, null);
            groupHolder.groupText = (TextView) convertView.findViewById(R.id.active_group_title);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // Group 0 is labelled as signed in and every other group as not signed in. Both labels
        // read parentDatas[0] and parentDatas[1], so there must be at least two groups. For
        // example, with 3 and 5 rows the headers end in 3/8 and 5/8.
        if (groupPosition == 0) {
            groupHolder.groupText.setText("已签到" + childDatas.get(parentDatas[0]).size() + "/" + (childDatas.get(parentDatas[0]).size() + childDatas.get(parentDatas[1]).size()));
        } else {
            groupHolder.groupText.setText("未签到" + childDatas.get(parentDatas[1]).size() + "/" + (childDatas.get(parentDatas[0]).size() + childDatas.get(parentDatas[1]).size()));
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.active_adapter_child_layout, null);
            childHolder.name = (TextView) convertView.findViewById(R.id.active_adapter_child_name);
            childHolder.number = (TextView) convertView.findViewById(R.id.active_adapter_child_number);
            childHolder.department = (TextView) convertView.findViewById(R.id.active_adapter_child_department);
            childHolder.state = (TextView) convertView.findViewById(R.id.active_adapter_child_state);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The header row writes column titles and its own end icon. Both branches set every text
        // and the drawable because a reused row may come from the other kind.
        if (childPosition == 0) {
            childHolder.name.setText("姓名");
            childHolder.number.setText("学号");
            childHolder.department.setText("院系");
            childHolder.state.setText("状态");
            Drawable d = context.getResources().getDrawable(R.drawable.course_title_right);
            // setCompoundDrawables draws nothing without bounds, so the drawable's own minimum
            // size is used.
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            childHolder.state.setCompoundDrawables(null, null, d, null);
        } else {
            // childPosition - 1 skips the header row, and the inner list must hold at least four
            // entries.
            childHolder.name.setText(childDatas.get(parentDatas[groupPosition]).get(childPosition - 1).get(0));
            childHolder.number.setText(childDatas.get(parentDatas[groupPosition]).get(childPosition - 1).get(1));
            childHolder.department.setText(childDatas.get(parentDatas[groupPosition]).get(childPosition - 1).get(2));
            childHolder.state.setText(childDatas.get(parentDatas[groupPosition]).get(childPosition - 1).get(3));
            Drawable d = context.getResources().getDrawable(R.drawable.absent_reason_ico);
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            childHolder.state.setCompoundDrawables(null, null, d, null);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The header row cannot be selected, but data rows can.
        if (childPosition == 0) {
            return false;
        } else {
            return true;
        }
    }

    class GroupHolder {
        private TextView groupText;
    }

    /**
     * state is public, unlike the other fields, so code outside the adapter can reach it.
     */
    public class ChildHolder {
        private TextView name;
        private TextView number;
        private TextView department;
        public TextView state;
    }
}
