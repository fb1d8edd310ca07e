/*
 * Shows report reasons in a list, one row per GroupModel, using the row layout passed to the
 * constructor and a check image that reflects each model's selected flag. New rows keep their
 * title and image views in a ViewHolder stored as the view's tag, and recycled rows reuse that
 * holder. getView reads the model on every call, so a changed selected flag appears once the list
 * rebinds its rows.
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

//报告原因adapter
public class ReportReasonAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GroupModel> mItems;
	/**
	 * Row layout inflated for each new row; it must contain the title and select-image ids that
	 * getView looks up.
	 */
	private int mItemResource;

	public ReportReasonAdapter(Context context, List<GroupModel> mItems, int mItemResource) {
		mInflater = LayoutInflater.from(context);
		this.mItemResource = mItemResource;
		this.mItems = mItems;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		if(mItems==null){
			return 0;
		}
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions return null instead of throwing; the list itself must not be null
		// here.
		if(position < 0 || position >= mItems.size()) {
			return null;
		}
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(mItemResource, null);
			holder.tvTitle = convertView.findViewById(R.id.report_reason_item_tv_title);
			holder.ivStatus = convertView.findViewById(R.id.report_reason_item_iv_select);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		GroupModel model = mItems.get(position);
		holder.tvTitle.setText(model.getGroupName());
		//若model中selected字段==true，则显示“√”，否则隐藏“√”
		if(model.getSelected()){
			holder.ivStatus.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the check image's space, so titles stay aligned
			// whether a row is selected or not.
			holder.ivStatus.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView tvTitle;
		ImageView ivStatus;
	}

}
