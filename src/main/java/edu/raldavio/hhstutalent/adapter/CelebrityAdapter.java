package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.TResponseCelebrityData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * <p>
 * CelebrityAdapter adapter.
 * </p>
 * 
 */
public class CelebrityAdapter extends BaseAdapter {

	private String		personTip;
	private String		timeTip;
	private String		timeFormat;

	private Context		mContext;
	private int			mItemResource;
	private List<TResponseCelebrityData>		mItems;
	private LayoutInflater mInflater;
	private OnCustomItemClickListener	mOnCustomItemClickListener;

	public CelebrityAdapter(Context context, List<TResponseCelebrityData> list, int itemResource) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mItemResource = itemResource;
		mItems = list;
		
		personTip = mContext.getResources().getString(R.string.association_adapter_person_tip_str);
		timeTip = mContext.getResources().getString(R.string.association_adapter_time_tip_str);
		timeFormat = mContext.getResources().getString(R.string.association_adapter_time_format_str);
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
		// Out-of-range positions return null instead of throwing.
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
		// The row id is just the position, so ids are not stable across inserts or removals.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		ViewHolder holder = null;
		
		// A holder is built only for a fresh view and kept in its tag, so recycled rows skip the
		// findViewById lookups.
		if(convertView == null) {
			holder = new ViewHolder();
			
			// With a null root, the list supplies the row's layout params.
			v = mInflater.inflate(mItemResource, null);
			
			holder.CelebrityImage = (ImageView) v.findViewById(R.id.celebrity_item_iv_view);
			holder.CelebrityName = (TextView) v.findViewById(R.id.celebrity_item_tv_name);
			holder.CelebrityPosition = (TextView) v.findViewById(R.id.celebrity_item_tv_position);
			holder.CelebrityWorkCompany = (TextView) v.findViewById( R.id.celebrity_item_tv_workcompany);
			holder.CelebrityLayout = (RelativeLayout) v.findViewById(R.id.celebrity_item_rlyt_content);
			
			// There is one listener per row view, and it reads the holder's position at click
			// time, not at creation.
			holder.CelebrityLayout.setOnClickListener(holder.mOnClickListener);
			
			v.setTag(holder);
		} else {
			v = convertView;
			holder = (ViewHolder) v.getTag();
		}
		
		TResponseCelebrityData data = mItems.get(position);
		
		// Set on every call, even when the rebind below is skipped, because a recycled view may
		// now stand for another row and the click listener reports this position.
		holder.setPosition(position);
		
		// Reloading the image and texts is skipped when the holder last showed an item with the
		// same hashCode.
		if(holder.getCode() != data.hashCode()) {
			holder.setCode(data.hashCode());
			
			ImageProvider.Loader.displayImage(data.getImage(), holder.CelebrityImage, ImageProvider.NormalOptions);
			holder.CelebrityName.setText(data.getName());
			holder.CelebrityPosition.setText(data.getPosition());
			holder.CelebrityWorkCompany.setText(data.getWorkCompany());
		}
		
		return v;
	}
	
	/**
	 * Appends only items whose getCode() matches no current item. Items added earlier in the same
	 * call are already in mItems, so duplicates within datas are dropped too. The adapter is not
	 * notified; the caller must call notifyDataSetChanged.
	 */
	public void addItemLast(List<TResponseCelebrityData> datas) {
		for (int i = 0; i < datas.size(); i ++) {
			boolean isFound = false;
			for (TResponseCelebrityData data : mItems) {
				if (data.getCode().equals(datas.get(i).getCode())) {
					isFound = true;
					break;
				}
			}
			if (!isFound) {
				mItems.add(datas.get(i));
			}
		}
	}

	/**
	 * A null or empty list is ignored and the current rows stay. Otherwise the list passed to the
	 * constructor is cleared and refilled in place, so every holder of that list sees the change.
	 */
	public void refreshItems(List<TResponseCelebrityData> list) {
		if(list != null && list.size() > 0) {
			mItems.clear();
			mItems.addAll(list);
			this.notifyDataSetChanged();
		}
	}

	/**
	 * Non-static so its click listener can reach mItems and the adapter's listener.
	 */
	private class ViewHolder {
		
		ImageView CelebrityImage;
		TextView CelebrityName;
		TextView CelebrityPosition;
		TextView CelebrityWorkCompany;

		RelativeLayout CelebrityLayout;
		
		int position;
		public void setPosition(int position) {
			this.position = position;
		}

		int code;
		public void setCode(int code) {
			this.code = code;
		}
		public int getCode() {
			return this.code;
		}
		
		public View.OnClickListener mOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Repeated taps within the fast-click window are dropped.
				if (Utils.isFastDoubleClick()) return;
				// Clicks are ignored until a listener is set.
				if (mOnCustomItemClickListener == null) return;
				mOnCustomItemClickListener.onCustomItemClick(v, position, mItems.get(position));
			}
		};
		
	};

	public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
		mOnCustomItemClickListener = listener;
	}
}
