/*
 * Feeds a list view with one row per evaluation item: its index, its content text and its score.
 * getView reuses a recycled row's ViewHolder and rewrites the text only when the item's hashCode
 * differs from the code stored in the holder.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.EstimateItemModel;

import java.util.List;

/**
 * <p>
 * CourseEstimateAdapter 课程评价 adapter.
 * </p>
 * 
 */
public class CourseEstimateAdapter extends BaseAdapter {

	private int			mItemResource;
	private List<EstimateItemModel>		mItems;
	private LayoutInflater mInflater;

	public CourseEstimateAdapter(Context context, List<EstimateItemModel> list, int itemResource) {
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;

		// Only a call without a recycled view inflates a row and builds a holder; later calls read
		// the holder back from the view's tag.
		if(convertView == null) {
			holder = new ViewHolder();
			v = mInflater.inflate(mItemResource, null);
			holder.tvIndex = (TextView) v.findViewById(R.id.course_estimate_item_tv_index);
			holder.tvTitle = (TextView) v.findViewById(R.id.course_estimate_item_tv_title);
			holder.tvScore = (TextView) v.findViewById(R.id.course_estimate_item_tv_score);
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		EstimateItemModel estimate = mItems.get(position);

		if(holder.getCode() != estimate.hashCode()) {
			holder.setCode(estimate.hashCode());

			holder.tvIndex.setText(estimate.getIndex());
			holder.tvTitle.setText(estimate.getContent());
			// The cast to int drops any fractional part of the score, so 4.7 is shown as 4.
			holder.tvScore.setText(String.valueOf((int)estimate.getScore()));
		}
		return v;
	}

	private class ViewHolder {
		
		TextView tvIndex;
		TextView tvTitle;
		TextView tvScore;
		
		/**
		 * Hash code of the item this row last displayed; it starts at 0.
		 */
		int code;
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}
	};
}
