package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * Adapter for course helper rows, each with a delete control whose clicks go to the
 * OnNewsListener.
 */
public class CourseHelperAdapter extends BaseAdapter {


	private ColorStateList blueColor;
	private ColorStateList blackColor;


	private Context		mContext;
	private int			mItemResource;
	private List<CourseModel>		mItems;
	private LayoutInflater mInflater;
	private OnNewsListener mOnNewsListener;

	/**
	 * Fixed pixel height for each row's content layout, computed once in the constructor.
	 */
	private int maxItemHeight;

	public CourseHelperAdapter(Context context, List<CourseModel> items, int itemResource) {

		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = items;

		maxItemHeight = getItemHeight();

		blueColor = ColorStateList.valueOf(0xFF45BCE3);
		blackColor = ColorStateList.valueOf(0xFF000000);
	}

	/**
	 * How many items are in the data set represented by this Adapter.
	 * 
	 * @return Count of items, or 0 if there is no list.
	 */
	@Override
	public int getCount() {
		return mItems == null ? 0 : mItems.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 * 
	 * @param position Position of the item whose data we want within the adapter's data set.
	 * 
	 * @return The data at the specified position.
	 */
	@Override
	public Object getItem(int position) {
		return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
	}

	/**
	 * Get the row id associated with the specified position in the list.
	 *
	 * @param position The position of the item within the adapter's data set whose row id we want.
	 * 
	 * @return The id of the item at the specified position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Get a View that displays the data at the specified position
	 * in the data set. You can either create a View manually or
	 * inflate it from an XML layout file. When the View is inflated,
	 * the parent View (GridView, ListView...) willapply layout
	 * parameters using {@link android.widget.AbsListView.LayoutParams}
	 * internally.
	 * 
	 * @param position The position of the item within the adapter's data set of the item whose view we want.
	 * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null 
	 * and of an appropriate type before using. If it is not possible to convert this view to display the 
	 * correct data, this method can create a new view.
	 * @param parent The parent that this view will eventually be attached to
	 * 
	 * @return A View corresponding to the data at the specified position.
	 */
	@Override
	public View getView(final int mPosition, View convertView, ViewGroup parent) {

		View v = null;
		ViewHolder holder = null; 

		if (convertView == null) {
			holder = new ViewHolder();

			v = mInflater.inflate(mItemResource, null);

			holder.name = (TextView) v.findViewById(R.id.waterfall_course_helper_item_tv_name);
			holder.number = (TextView) v.findViewById(R.id.waterfall_course_helper_item_tv_number);
			holder.delect = (TextView) v.findViewById(R.id.waterfall_course_helper_item_tv_delect);
			holder.layout = (RelativeLayout) v.findViewById(R.id.waterfall_course_helper_item_rlyt_content);

			// The height is applied only when the view is inflated, and recycled views keep it.
			// The cast requires the content layout to sit inside a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.layout.getLayoutParams();
			layoutParams.height = maxItemHeight;
			holder.layout.setLayoutParams(layoutParams);

			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}

		final CourseModel helper = mItems.get(mPosition);
		//删除助教信息
		holder.delect.setOnClickListener(new View.OnClickListener () {
			@Override
			public void onClick(View v) {
				if(mOnNewsListener != null) {
					// This only reports the request with the position and item; removing the item
					// and notifying the adapter is up to the listener.
					mOnNewsListener.onOpenNews(v, mPosition, helper);
				}
			}
		});
		
		// Any non-null item must have a non-null getUser().
		if (helper != null) {
			// Shown with a trailing colon, e.g. "Name:".
			holder.name.setText(helper.getUser().getName().toString()+":");
			holder.number.setText(String.valueOf(helper.getUser().getSchoolId()));			
		}

		
		return v;
	}


	/**
	 * Sums one 14-unit font line, two 10-unit lines and 1dp, each converted to pixels separately.
	 */
	private int getItemHeight() {
		int height = 0;

		//三行文字高度 + 1dp
		height = Utils.dip2px(mContext, Utils.getFontHeight(14.0F))  + Utils.dip2px(mContext, Utils.getFontHeight(10.0F))  + Utils.dip2px(mContext, Utils.getFontHeight(10.0F))  + Utils.dip2px(mContext, 1.0F);
		return height;
	}

	/**
	 * Appends only items whose user id isn't already present, including ones added earlier in this
	 * call. The adapter is not notified.
	 */
	public void addItemLast(List<CourseModel> data) {
		for (int i = 0; i < data.size(); i ++) {
			boolean isFound = false;
			for (CourseModel _data : mItems) {
				if (data.get(i).getUser().getId() == _data.getUser().getId()) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				mItems.add(data.get(i));
			}
		}
	}

	/**
	 * Size of the backing list. Unlike getCount, it does not treat a null list as empty.
	 */
	public int getmItemsSize () {
		return mItems.size();
	}

	public void setOnNewsListener(OnNewsListener listener) {
		mOnNewsListener = listener;
	}

	private class ViewHolder {

		TextView name;
		TextView delect;
		TextView number;
		RelativeLayout layout;
	};
}
