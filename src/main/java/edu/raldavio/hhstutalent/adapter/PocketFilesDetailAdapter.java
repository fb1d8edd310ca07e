/*
 * Drives an expandable list in which each group is a title string. A group's children are the
 * GroupModel entries that mDatas holds under that title. Each child row hosts a nested ListView,
 * filled by a new PocketFilesDetailChildAdapter on every bind. A group with no entries still
 * reports one child, and getChildView turns that row into an empty placeholder with no adapter and
 * a hidden title. Group and child views are inflated once, and their widgets are cached in holders
 * kept as view tags.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.PocketFilesDetailsModel;

import java.util.List;
import java.util.Map;

/**
 * @function 口袋简历详情列表适配器
 */
public class PocketFilesDetailAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<String> mTitles;
    /**
     * Keyed by the strings in mTitles. Every title must be present as a key, because the count and
     * view methods call size or isEmpty on the looked-up list without a null check.
     */
    private Map<String, List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel>> mDatas;

    public PocketFilesDetailAdapter(Context mContext, List<String> mTitles, Map<String, List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel>> mDatas) {
        this.mContext = mContext;
        this.mTitles = mTitles;
        this.mDatas = mDatas;
    }

    //标题数量
    @Override
    public int getGroupCount() {
        return mTitles.size();
    }

    //子项数量，为空时也返回 1
    @Override
    public int getChildrenCount(int groupPosition) {
        // Returning 1 for an empty group gives it a placeholder row. For example, a title mapped
        // to an empty list shows one blank child instead of none.
        if (mDatas.get(mTitles.get(groupPosition)).size() == 0) {
            return 1;
        } else
            return mDatas.get(mTitles.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTitles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mDatas.get(mTitles.get(groupPosition)).get(childPosition);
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
        // With false, the list does not count on these position-based ids staying tied to the same
        // data after a change.
        return false;
    }

    //标题
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder holder;
        if (convertView == null) {
            holder = new GroupHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pocket_files_detail_adapter_group_layout, null);
            holder.mTitleImg = convertView.findViewById(R.id.pocket_files_detail_adapter_group_img);
            holder.mTitle = convertView.findViewById(R.id.pocket_files_detail_adapter_group_title);
            convertView.setTag(holder);
        } else
            holder = (GroupHolder) convertView.getTag();


        //设置标题和显示图片
        switch (groupPosition) {
            // The icon is chosen by group position, not by title text. Positions 0 to 7 each have
            // their own drawable, so reordering mTitles changes which icon a title gets.
            case 0:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_0_img);
                break;
            case 1:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_1_img);
                break;
            case 2:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_2_img);
                break;
            case 3:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_3_img);
                break;
            case 4:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_4_img);
                break;
            case 5:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_5_img);
                break;
            case 6:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_6_img);
                break;
            case 7:
                holder.mTitleImg.setImageResource(R.drawable.pocket_files_details_adapter_7_img);
                break;
            // Positions above 7 set no image, so a recycled view keeps the icon it last showed.
            default:
                break;
        }
        holder.mTitle.setText(mTitles.get(groupPosition));

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pocket_files_details_adapter_child_layout, null);
            holder.mListView = convertView.findViewById(R.id.pocket_files_details_child_listview);
            holder.mTitle = convertView.findViewById(R.id.pocket_files_details_child_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildHolder) convertView.getTag();
        }
        // This is the placeholder row from getChildrenCount. Clearing the adapter removes nested
        // rows a recycled view may still hold, and the method returns before indexing into the
        // empty list.
        if (mDatas.get(mTitles.get(groupPosition)).isEmpty()) {
            holder.mListView.setAdapter(null);
            holder.mTitle.setVisibility(View.GONE);
            return convertView;
        }
        List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel.ChildModel> datas = mDatas.get(mTitles.get(groupPosition)).get(childPosition).getContent();
        // A new child adapter on each bind keeps the nested list matched to this child's content
        // even when the view is recycled.
        PocketFilesDetailChildAdapter adapter = new PocketFilesDetailChildAdapter(mContext, datas);
        holder.mListView.setAdapter(adapter);

        //获取标题
        if ("".equals(mDatas.get(mTitles.get(groupPosition)).get(childPosition).getTitle())) {
            holder.mTitle.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly, because a recycled view may have been hidden by
            // an earlier placeholder or empty title.
            holder.mTitle.setVisibility(View.VISIBLE);
            holder.mTitle.setText(mDatas.get(mTitles.get(groupPosition)).get(childPosition).getTitle());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the expandable list delivers child clicks for them.
        return true;
    }

    //子项
    private class ChildHolder {
        private TextView mTitle;
        private ListView mListView;
    }

    //标题
    private class GroupHolder {
        private ImageView mTitleImg;
        private TextView mTitle;
    }

}
