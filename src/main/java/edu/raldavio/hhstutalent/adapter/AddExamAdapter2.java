/*
 * Feeds an expandable list where each AddExamListModel is a group and its children come from
 * childDatas, looked up by the group's name. Group rows and child rows inflate the same layout and
 * show a title plus a selected or unselected image, chosen by each model's isChecked flag. Tapping
 * a group's image sends the group position to the OnSelectListListener. The adapter changes no
 * state itself, so the caller updates the flags and refreshes the list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnSelectListListener;
import edu.raldavio.hhstutalent.model.AddExamChildList;
import edu.raldavio.hhstutalent.model.AddExamListModel;

import java.util.List;
import java.util.Map;

public class AddExamAdapter2 extends BaseExpandableListAdapter {

    private List<AddExamListModel> parentDatas;
    private Context context;
    /**
     * Keyed by group name, so two groups with the same name share one child list, and a name with
     * no entry makes the child lookups hit null.
     */
    private Map<String, List<AddExamChildList>> childDatas;
    private boolean openState = false;
    private OnSelectListListener mOnSelectListListener;


    public AddExamAdapter2(Context context, List<AddExamListModel> parentDatas, Map<String, List<AddExamChildList>> childDatas) {
        this.context = context;
        this.parentDatas = parentDatas;
        this.childDatas = childDatas;
    }

    /**
     * Must be called before any group image can be tapped, since the click handler calls this
     * listener directly.
     */
    public void setOnOpenListListener(OnSelectListListener onSelectListListener){
        mOnSelectListListener=onSelectListListener;
    }

    @Override
    public int getGroupCount() {
        return parentDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Child counts come from the map, not from the group model's own child list.
        return childDatas.get(parentDatas.get(groupPosition).getName()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike the count and the views, this reads the group model's getChildList, so both
        // sources must hold the same children in the same order for positions to line up.
        return parentDatas.get(groupPosition).getChildList().get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentHolder holder;
        if (convertView == null) {
            holder = new ParentHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_exam_adapter_layout, null);
            holder.parentTextView = (TextView) convertView.findViewById(R.id.add_exam_adapter_title);
            holder.parentCheckBox = (ImageView) convertView.findViewById(R.id.add_exam_adapter_select);
            convertView.setTag(holder);
        } else {
            holder = (ParentHolder) convertView.getTag();

        }
        holder.parentTextView.setText(parentDatas.get(groupPosition).getName());

        // The listener is set again on every bind so the captured groupPosition matches the group
        // now shown.
        holder.parentCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectListListener.openList(groupPosition);
            }
        });
        // Both branches set an image because a reused row may still show the previous group's
        // state.
        if (parentDatas.get(groupPosition).isChecked()) {
            holder.parentCheckBox.setImageResource(R.drawable.exam_selector);
        } else {
            holder.parentCheckBox.setImageResource(R.drawable.exam_unselector);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.add_exam_adapter_layout, null);
            holder.childSpace = (TextView) convertView.findViewById(R.id.add_exam_adapter_space);
            holder.childTextView = (TextView) convertView.findViewById(R.id.add_exam_adapter_title);
            holder.childCheckBox = (ImageView) convertView.findViewById(R.id.add_exam_adapter_select);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // Only child rows show the spacer, which indents them under their group. Group rows leave
        // the spacer at its layout setting.
        holder.childSpace.setVisibility(View.VISIBLE);
        holder.childTextView.setText(childDatas.get(parentDatas.get(groupPosition).getName()).get(childPosition).getName());
        if (childDatas.get(parentDatas.get(groupPosition).getName()).get(childPosition).isChecked()) {
            holder.childCheckBox.setImageResource(R.drawable.exam_selector);
        } else {
            holder.childCheckBox.setImageResource(R.drawable.exam_unselector);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ParentHolder {
        private TextView parentTextView;
        private ImageView parentCheckBox;
    }


    private class ChildHolder {
        private TextView childTextView;
        private TextView childSpace;
        private ImageView childCheckBox;
    }


}
