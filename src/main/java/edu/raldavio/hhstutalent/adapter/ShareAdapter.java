/*
 * Fills a grid of share targets from a list of groups. Each cell shows the group name and an image
 * whose drawable resource id is the group's id. Cells are recycled through a ViewHolder tag.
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

import java.util.List;

public class ShareAdapter extends BaseAdapter {
	private List<GroupModel> shareList;
	protected LayoutInflater mInflater;

	public ShareAdapter(Context context, List<GroupModel> shareList) {
		this.shareList = shareList;
		this.mInflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		public ImageView mImage;
		public TextView mTitle;
	}

	@Override
	public int getCount() {
		// shareList must not be null. getItem and getView also expect a position inside the list.
		return shareList.size();
	}

	@Override
	public Object getItem(int position) {
		return shareList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		View view;
		GroupModel group = shareList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.share_grid_item_layout, null);
			holder.mImage = (ImageView) view
					.findViewById(R.id.share_grid_item_image);
			holder.mTitle = (TextView) view
					.findViewById(R.id.share_grid_item_title);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		holder.mTitle.setText(group.getGroupName());
		// getGroupId is passed straight to setImageResource, so it must be a valid drawable
		// resource id.
		holder.mImage.setImageResource(group.getGroupId());
		return view;
	}

}
