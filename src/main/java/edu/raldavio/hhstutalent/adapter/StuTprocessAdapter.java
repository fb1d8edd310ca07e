/*
 * Drives a two-level expandable list of process stages. Each group is one state entry, shown with
 * a title, its pass state in brackets colored by the entry's own color string, and an optional
 * action button. The group's children are the entry's child items, each shown with a title,
 * content and three status icons. Counts, items and views all read straight from parentDatas, so
 * every state entry needs a non-null children list. Tapping a group's button passes that entry's
 * button URL to the listener given at construction, which the handler calls without a null check.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnStuProcessListener;
import edu.raldavio.hhstutalent.model.StuTProcessModel;

import java.util.List;

/**
 * TProcessAdapter
 */
public class StuTprocessAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference, so group and child lookups always see the caller's current data.
     */
    private List<StuTProcessModel.DataBean.StateInfoBean> parentDatas;
    private OnStuProcessListener listener;

    public StuTprocessAdapter(Context context, List<StuTProcessModel.DataBean.StateInfoBean> parentDatas, OnStuProcessListener listener) {
        this.context = context;
        this.parentDatas = parentDatas;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return parentDatas.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return parentDatas.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentDatas.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return parentDatas.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child IDs are only unique within their group, and with hasStableIds false the list does
        // not treat them as lasting.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // IDs are plain positions that shift when the data changes, so they are not declared
        // stable.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_process_adapter_group_layout, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.stu_process_adapter_group_title);
            holder.mState = (TextView) convertView.findViewById(R.id.stu_process_adapter_group_state);
            holder.mPassButton = (TextView) convertView.findViewById(R.id.stu_process_adapter_group_button);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        holder.mTitle.setText(parentDatas.get(groupPosition).getTitle());
        // A pass string X is shown as "【X】".
        holder.mState.setText("【" + parentDatas.get(groupPosition).getPassStr() + "】");
        holder.mState.setTextColor(Color.parseColor(parentDatas.get(groupPosition).getPassStrColor()));

        // A new rounded drawable with a 10 px corner radius and a fixed fill color is built on
        // every bind where the button shows; when hidden, the button is GONE and takes no space.
        if (parentDatas.get(groupPosition).isBtn()) {
            holder.mPassButton.setVisibility(View.VISIBLE);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(10);
            drawable.setColor(Color.parseColor("#70DB93"));
            holder.mPassButton.setBackgroundDrawable(drawable);
        } else {
            holder.mPassButton.setVisibility(View.GONE);
        }

        // The handler is replaced on every bind, and it reads the URL at tap time from the group
        // at this position, so it matches what the row currently shows.
        holder.mPassButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onclick(parentDatas.get(groupPosition).getBtnUrl());
            }
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stu_process_adapter_child_layout, null);
            holder.childTitle = (TextView) convertView.findViewById(R.id.stu_process_adapter_child_title);
            holder.childDetail = (TextView) convertView.findViewById(R.id.stu_process_adapter_child_detail);
            holder.childFuJian = (ImageView) convertView.findViewById(R.id.stu_process_adapter_child_fujian);
            holder.childUpload = (ImageView) convertView.findViewById(R.id.stu_process_adapter_child_upload);
            holder.childConfirm = (ImageView) convertView.findViewById(R.id.stu_process_adapter_child_confirm);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        holder.childTitle.setText(parentDatas.get(groupPosition).getChildren().get(childPosition).getTitle());
        holder.childDetail.setText(parentDatas.get(groupPosition).getChildren().get(childPosition).getContent());

        // Each status field is matched only against the listed codes, and any other value leaves
        // the icon's visibility and image from the view's previous binding. INVISIBLE, unlike
        // GONE, keeps the space the icon takes.
        if (parentDatas.get(groupPosition).getChildren().get(childPosition).getDocumentStr() == 1) {
            holder.childFuJian.setVisibility(View.VISIBLE);
        } else if (parentDatas.get(groupPosition).getChildren().get(childPosition).getDocumentStr() == 0) {
            holder.childFuJian.setVisibility(View.INVISIBLE);
        }

        // Upload status: 1 shows upload_no, 2 shows upload_yes, and 0 hides the icon.
        if (parentDatas.get(groupPosition).getChildren().get(childPosition).getFileStr() == 1) {
            holder.childUpload.setVisibility(View.VISIBLE);
            holder.childUpload.setImageResource(R.drawable.upload_no);
        } else if (parentDatas.get(groupPosition).getChildren().get(childPosition).getFileStr() == 2) {
            holder.childUpload.setVisibility(View.VISIBLE);
            holder.childUpload.setImageResource(R.drawable.upload_yes);
        } else if (parentDatas.get(groupPosition).getChildren().get(childPosition).getFileStr() == 0) {
            holder.childUpload.setVisibility(View.INVISIBLE);
        }

        // Confirmation status follows the same scheme, with confirm_no for 1 and confirm_yes for
        // 2.
        if (parentDatas.get(groupPosition).getChildren().get(childPosition).getConfirmStr() == 1) {
            holder.childConfirm.setVisibility(View.VISIBLE);
            holder.childConfirm.setImageResource(R.drawable.confirm_no);
        } else if (parentDatas.get(groupPosition).getChildren().get(childPosition).getConfirmStr() == 2) {
            holder.childConfirm.setVisibility(View.VISIBLE);
            holder.childConfirm.setImageResource(R.drawable.confirm_yes);
        } else if (parentDatas.get(groupPosition).getChildren().get(childPosition).getConfirmStr() == 0) {
            holder.childConfirm.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the expandable list deliver child click events.
        return true;
    }

    private class GroupHolder {
        private TextView mPassButton;
        private TextView mTitle;
        private TextView mState;
    }

    private class ChildHolder {
        private TextView childTitle;
        private TextView childDetail;
        private ImageView childFuJian;
        private ImageView childUpload;
        private ImageView childConfirm;
    }
}
