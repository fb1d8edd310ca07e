/*
 * Shows a two-level list where each group is a title string and its children are name/value rows
 * looked up in a map keyed by that title. Every per-group method resolves a group by taking the
 * title at its position from parentDatas and looking it up in childDatas, so every title must have
 * a non-null list in the map. Group and child rows inflate the same layout and differ only in
 * which part is visible: the title for groups, the name/value block for children. A group whose
 * list is empty still reports one child, which is drawn as a placeholder row.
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
import edu.raldavio.hhstutalent.model.PocketPerModel;

import java.util.List;
import java.util.Map;

public class PocketPerPopFragmentAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> parentDatas;
    /**
     * Keyed by the exact strings in parentDatas, so the list and the map must be kept in step
     * whenever either changes.
     */
    private Map<String, List<PocketPerModel.PocketPer.ListBeanX.PocketPerPopHeader.PocketPerGrouping>> childDatas;

    public PocketPerPopFragmentAdapter(Context context,List<String> parentDatas,Map<String, List<PocketPerModel.PocketPer.ListBeanX.PocketPerPopHeader.PocketPerGrouping>> childDatas){
        this.mContext=context;
        this.parentDatas=parentDatas;
        this.childDatas=childDatas;
    }

    @Override
    public int getGroupCount() {
        return parentDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
       // An empty group reports one child rather than zero, so getChildView is called once and can
       // draw the placeholder. For example, a title mapped to an empty list expands to a single
       // row.
       if (childDatas.get(parentDatas.get(groupPosition)).size()==0){
           return 1;
       }
        return childDatas.get(parentDatas.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childDatas.get(parentDatas.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are only positions inside their group, so the same id repeats across groups;
        // hasStableIds below reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, final ViewGroup parent) {
        GroupHolder groupHolder=null;
        // The holder is stored as the view's tag so a recycled row skips the findViewById calls.
        if (convertView==null){
            groupHolder=new GroupHolder();
               convertView=LayoutInflater.from(mContext).inflate(R.layout.pocket_per_pop_fragment_adapter_layout,null);
            groupHolder.mTitle= (TextView) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_title);
            groupHolder.mGroupLlyt= (LinearLayout) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_group_llyt);
            convertView.setTag(groupHolder);
        }else{
           groupHolder= (GroupHolder) convertView.getTag();
        }
        //分组标题显示，数据内容隐藏
        groupHolder.mTitle.setVisibility(View.VISIBLE);
        groupHolder.mGroupLlyt.setVisibility(View.GONE);
        // The group text is the title string itself, which is also the key used to find its
        // children.
        groupHolder.mTitle.setText(parentDatas.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder=null;
        if (convertView==null){
            childHolder=new ChildHolder();
               convertView=LayoutInflater.from(mContext).inflate(R.layout.pocket_per_pop_fragment_adapter_layout,null);
            childHolder.mTitle= (TextView) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_title);
            childHolder.mGroupLlyt= (LinearLayout) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_group_llyt);
            childHolder.mName= (TextView) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_name);
            childHolder.mValue= (TextView) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_value);
            childHolder.mEmpty= (TextView) convertView.findViewById(R.id.pocket_per_pop_fragment_adapter_empty);
            convertView.setTag(childHolder);
        }else{
            childHolder= (ChildHolder) convertView.getTag();
        }
        //分组标题隐藏，数据内容显示
        childHolder.mTitle.setVisibility(View.GONE);
        childHolder.mGroupLlyt.setVisibility(View.VISIBLE);
        //如果分项数据为空，则设置数据内容为空
        if (childDatas.get(parentDatas.get(groupPosition)).size()==0){
            childHolder.mName.setVisibility(View.GONE);
            childHolder.mValue.setVisibility(View.GONE);
            childHolder.mEmpty.setVisibility(View.VISIBLE);
            childHolder.mEmpty.setText("暂无");
        }else{
            // Visibilities are reset in this branch too, because a recycled row may last have
            // shown the placeholder.
            childHolder.mEmpty.setVisibility(View.GONE);
            childHolder.mName.setVisibility(View.VISIBLE);
            childHolder.mValue.setVisibility(View.VISIBLE);
            // childPosition indexes the group's list directly; this branch is only reached when
            // that list is non-empty.
            childHolder.mName.setText(childDatas.get(parentDatas.get(groupPosition)).get(childPosition).getName());
            childHolder.mValue.setText(childDatas.get(parentDatas.get(groupPosition)).get(childPosition).getValue());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    /**
     * Group rows only touch the title and the content container.
     */
    private class GroupHolder{
        private TextView mTitle;
        private LinearLayout mGroupLlyt;
    }
    /**
     * Child rows also need the name, value and placeholder views, since they switch between
     * showing data and showing the placeholder.
     */
    private class ChildHolder{
        private TextView mTitle;//标题
        private LinearLayout mGroupLlyt;
        private TextView mName;//分项名称
        private TextView mValue;//分项数值
        private TextView mEmpty;//分项为空，占位
    }
}
