/*
 * RecyclerView adapter that pairs two parallel lists, drawable resource ids and labels, into items
 * of home_page_middle_b_edu_item_layout. onCreateViewHolder looks up the image and text views
 * once. onBindViewHolder fills them by position and, when a listener has been set by then,
 * attaches a click handler that reports the item view and its position.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnBannerAdapterItemClickLitener;

import java.util.List;

public class HomePageEduAdapter extends RecyclerView.Adapter<HomePageEduAdapter.ViewHolder> {

    private OnBannerAdapterItemClickLitener mOnItemClickLitener;
    private List<String> mDataTexts;
    private List<Integer> mDataImages;
    private LayoutInflater mInflater;


    public void setOnBannerAdapterItemClickLitener(OnBannerAdapterItemClickLitener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public HomePageEduAdapter(Context context, List<Integer> mDataImages, List<String> mDataTexts){
        this.mInflater = LayoutInflater.from(context);
        this.mDataImages = mDataImages;
        this.mDataTexts = mDataTexts;
    }

    @Override
    public int getItemCount() {
        // The count comes from the image list, so the text list must be at least as long, or
        // get(position) on it throws.
        return mDataImages.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item its layout params
        // while leaving attachment to the RecyclerView.
        final ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.home_page_middle_b_edu_item_layout, parent, false));
        viewHolder.mImg = (ImageView) viewHolder.itemView.findViewById(R.id.home_page_edu_item_image);
        viewHolder.mTxt = (TextView) viewHolder.itemView.findViewById(R.id.home_page_edu_item_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mImg.setImageResource(mDataImages.get(position));
        viewHolder.mTxt.setText(mDataTexts.get(position));
        // Fixed opaque grey, applied on every bind.
        viewHolder.mTxt.setTextColor(ColorStateList.valueOf(0xFF747474));
        // The listener is checked at bind time. Items bound before it is set get no click handler
        // until they are bound again.
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured when this item was bound.
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,position);
                }
            });
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
