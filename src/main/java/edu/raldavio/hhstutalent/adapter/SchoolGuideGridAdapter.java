/*
 * Shows news entries in a grid. Each cell has a name and either a remote image or a default
 * picture when the image string is empty. A tap on a cell goes to the OnGridItemClickListener set
 * by the caller. updateData swaps the list, and a pixel height computed once is offered to callers
 * through getMaxItemHeight.
 */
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
import edu.raldavio.hhstutalent.model.TResponseGridViewNewsData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class SchoolGuideGridAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<TResponseGridViewNewsData> mDatas;
    private OnGridItemClickListener mOnGridItemClickListener;
    private Context mContext;
    private int maxItemHeight;
    
    /**
     * Called for a tapped cell with the clicked view, its position and the data item behind it.
     */
    public interface OnGridItemClickListener{
    	public void onItemClick(View v,int position,Object item);
    }
    public void setOnGridItemClickListener(OnGridItemClickListener onGridItemClickListener){
    	this.mOnGridItemClickListener = onGridItemClickListener;
    }

	
	public SchoolGuideGridAdapter(Context context, List<TResponseGridViewNewsData> data,
			int itemResId) {
		this.mContext = context;
		this.mDatas = data;
		this.mLayoutInflater = LayoutInflater.from(context);
		maxItemHeight =getItemHeight();
	}

	/**
	 * Only swaps the list reference. Call notifyDataSetChanged afterwards so the grid is laid out
	 * again with the new data.
	 */
	public void updateData(List<TResponseGridViewNewsData> data){
		this.mDatas = data;		
	}
	
	/**
	 * Adds 40, 10, 12 and 15 dp, 77 dp in all. Each value is converted to pixels on its own before
	 * the sum.
	 */
	private int getItemHeight(){
		int title = Utils.dip2px(mContext, 40f);
		int space = Utils.dip2px(mContext, 10f);
		int image = Utils.dip2px(mContext, 12f);
		int summary = Utils.dip2px(mContext, 15f);
		return title + space + image + summary;
	}
	
	
	public int getMaxItemHeight() {
		return maxItemHeight;
	}
	/**
	 * Replaces the computed height; after this, getMaxItemHeight returns the caller's value.
	 */
	public void setMaxItemHeight(int maxItemHeight) {
		this.maxItemHeight = maxItemHeight;
	}
	@Override
	public int getCount() {
		if (mDatas == null) {
			return 0;
		}

		return mDatas.size();	}

	@Override
	public Object getItem(int pos) {
		if (pos < 0 || pos >= mDatas.size()) {
			return null;
		}

		return mDatas.get(pos);	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	class ViewHolder {
		public ImageView itemImage;
		public TextView itemTitle;
		public LinearLayout itemLayout;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup viewGroup) {
		ViewHolder holder;

		if (view == null) {
			// Passing the parent with false gives the cell the grid's layout params but does not
			// attach it; the grid attaches it itself.
			view = mLayoutInflater.inflate(R.layout.basic_image_and_text_item_gridview_layout, viewGroup, false);
			holder = new ViewHolder();
			holder.itemLayout = (LinearLayout) view.findViewById(R.id.gridview_image_item_ll);
			holder.itemTitle = (TextView) view.findViewById(R.id.gridview_text_item);
			holder.itemImage = (ImageView) view.findViewById(R.id.gridview_image_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		final TResponseGridViewNewsData itemData =mDatas.get(pos);
		// Set on each bind so that the captured position and data match what a recycled cell now
		// shows.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mOnGridItemClickListener.onItemClick(v, pos, itemData);
			}
		});
		holder.itemTitle.setText(mDatas.get(pos).getName());
		// An empty image string means there is no remote picture, so the placeholder drawable is
		// shown. This also replaces any picture left over from the cell's earlier use.
		if(!"".equals(mDatas.get(pos).getImage())){
			ImageProvider.Loader.displayImage(mDatas.get(pos).getImage(), holder.itemImage, ImageProvider.NormalCoverOptions);
		}else{
			holder.itemImage.setImageResource(R.drawable.default_image_while_online_image_empty);
		}
		
		return view;
	}
}
