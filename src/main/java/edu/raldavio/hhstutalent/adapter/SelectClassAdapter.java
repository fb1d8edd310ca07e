package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

public class SelectClassAdapter extends BaseAdapter {
	private OnSelectClassListener mOnSelectClassListener;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ClassModel> mItems;
	private int mItemResource;

	/**
	 * Every row tap calls this listener, so set it before the list can be tapped.
	 */
	public void setOnSelectClassListener(
			OnSelectClassListener mOnSelectClassListener) {
		this.mOnSelectClassListener = mOnSelectClassListener;
	}

	public SelectClassAdapter(Context context, List<ClassModel> items,
			int itemResource) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mItemResource = itemResource;
		this.mItems = items;
	}

	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}
		return this.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		if ((position < 0) || (position >= this.mItems.size())) {
			return null;
		}
		return this.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {
		View view;
		ViewHolder holder;
		// Inflates the row and looks up its child views once. Recycled rows reuse the holder
		// stored in the tag.
		if (convertView == null) {
			holder = new ViewHolder();

			view = mInflater.inflate(mItemResource, null);
			holder.tvName = (TextView) view
					.findViewById(R.id.assistant_classes_item_tv_name);
			holder.ivCheck = (ImageView) view
					.findViewById(R.id.assistant_classes_item_check_iv);
			holder.selectLayout = (LinearLayout) view
					.findViewById(R.id.assistant_classes_item_ll);
			view.setTag(holder);

		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		final ClassModel attend = mItems.get(mPosition);

		holder.tvName.setText(attend.getName());
		// The icon follows isSelect on each bind, so changing the flag and then refreshing the
		// list changes the icon.
		if(attend.isSelect()){
			ImageProvider.Loader.displayImage(
					"drawable://" + R.drawable.select_classes_item_check_iv,
					holder.ivCheck, ImageProvider.NormalOptions);
		}else {
			ImageProvider.Loader.displayImage(
					"drawable://" + R.drawable.select_classes_item_uncheck_iv,
					holder.ivCheck, ImageProvider.NormalOptions);
		}
		// The listener is set again on each bind, so a recycled row reports its current position
		// and item.
		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mOnSelectClassListener.changeCheck(v, mPosition, attend);
			}
		});
		return view;
	}

	public interface OnSelectClassListener {
		public void changeCheck(Object v, int position, Object object);
	}

	private class ViewHolder {
		TextView tvName;
		LinearLayout selectLayout;
		ImageView ivCheck;
	}

	
	public void refreshCheckBtn(int mPosition){
		ViewHolder holder=new ViewHolder();
		for(int i=0;i<mItems.size();i++){
			if(i!=mPosition){
				ImageProvider.Loader.displayImage(
						"drawable://" + R.drawable.select_classes_item_uncheck_iv,
						holder.ivCheck, ImageProvider.NormalOptions);
			}else{
				ImageProvider.Loader.displayImage(
						"drawable://" + R.drawable.select_classes_item_check_iv,
						holder.ivCheck, ImageProvider.NormalOptions);
			}
		}
	}
	

}
