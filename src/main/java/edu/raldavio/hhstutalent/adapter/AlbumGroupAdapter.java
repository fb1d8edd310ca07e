/*
 * Lists photo album groups, each row showing the group name, a formatted item count, the group's
 * top image loaded from a local file path, and a marker when the group is selected. Rows are
 * recycled through a ViewHolder kept in the view's tag, and the count text comes from a format
 * string read once in the constructor.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.GroupModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

/**
 * 相册分组
 */
public class AlbumGroupAdapter extends BaseAdapter {

    private List<GroupModel> groupList;
    private LayoutInflater mInflater;
    private String countTip;

    public AlbumGroupAdapter(Context context, List<GroupModel> groupList) {
        this.groupList = groupList;
        this.mInflater = LayoutInflater.from(context);
        // Format pattern that getView fills with the group's count through String.format.
        countTip = context.getResources().getString(R.string.album_group_count_tip_str);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupModel groupModel = groupList.get(position);
        String path = groupModel.getTopPath();
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.album_group_item_layout, null);
            holder.mImage = (ImageView) convertView.findViewById(R.id.album_group_item_image);
            holder.mTitle = (TextView) convertView.findViewById(R.id.album_group_item_name);
            holder.mCount = (TextView) convertView.findViewById(R.id.album_group_item_count);
            holder.mChoose = (ImageView) convertView.findViewById(R.id.album_group_item_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTitle.setText(groupModel.getGroupName());
        holder.mCount.setText(String.format(countTip, groupModel.getCount()));
        ImageProvider.Loader.displayImage("file://" + path, holder.mImage, ImageProvider.NormalOptions);
        // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift
        // between selected and unselected groups.
        if (groupModel.getSelected()) {
            holder.mChoose.setVisibility(View.VISIBLE);
        } else {
            holder.mChoose.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // The list is held by reference; changes to it show only after the caller notifies the
        // adapter.
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        public TextView mTitle;
        public TextView mCount;
        public ImageView mImage;
        public ImageView mChoose;

    }
}
