/*
 * Lists items that show an image, name, summary, a read-only star rating, and the number of
 * ratings followed by a fixed suffix. Row views are inflated from the given resource and recycled
 * through a ViewHolder in the view tag. Every bind resets texts, rating and click listener, so
 * reused rows show only their current item. Taps go to an optional OnNewsListener. addItemLast
 * merges further items keyed by their code string and leaves the list refresh to the caller.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.TResponseOAMegazineListItemData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class OAMegazineListItemAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mItemResource;
    private final Context mContext;
    private List<TResponseOAMegazineListItemData> mItems;
    private OnNewsListener mOnNewsListener;

    public OAMegazineListItemAdapter(Context context, List<TResponseOAMegazineListItemData> items,
                                     int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside the list give null instead of throwing.
        if (position < 0 || position >= mItems.size()) return null;
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mItemResource, null);
            holder.newsImage = (ImageView) view
                    .findViewById(R.id.waterfall_experience_item_main_image_civ);
            holder.newsTitle = (TextView) view
                    .findViewById(R.id.waterfall_experience_item_title_tv);
            holder.newsSummary = (TextView) view
                    .findViewById(R.id.waterfall_experience_item_summary_tv);
            holder.Score = (RatingBar) view.findViewById(R.id.waterfall_experience_item_rb_grade_score);
            //设置为仅指示值
            holder.Score.setIsIndicator(true);
            holder.EvaluateNum = (TextView) view.findViewById(R.id.waterfall_experience_item_tv_had_readed);
            holder.newsLayout = (RelativeLayout) view.findViewById(R.id.waterfall_experience_item_rlyt_content);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.newsLayout.getLayoutParams();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Captured as final for the click listener. The listener is replaced on every bind, so a
        // recycled row opens the item it now shows.
        final TResponseOAMegazineListItemData summary = mItems.get(mPosition);
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewsListener != null) {
                    mOnNewsListener.onOpenNews(v, mPosition, summary);

                }
            }
        });
        ImageProvider.Loader.displayImage(summary.getImage(), holder.newsImage, ImageProvider.NormalOptions);
        holder.newsTitle.setText(summary.getName());
        holder.newsSummary.setText(summary.getSummary());
        // The rating is set on each bind, so a reused row never keeps the previous item's stars.
        holder.Score.setRating(summary.getScore());
        // String concatenation turns the count into text ahead of the fixed suffix.
        holder.EvaluateNum.setText(summary.getEvaluate_num() + "人已评");


        return view;
    }


    private int getItemHeight() {
        return Utils.dip2px(mContext, Utils.getFontHeight(15) * 2) + Utils.dip2px(mContext, 2.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(14) * 2) + Utils.dip2px(mContext, 3.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(13)) + Utils.dip2px(mContext, 2)
                + Utils.dip2px(mContext, 10);
    }

    /**
     * Compares codes with equals, so two separate objects with the same code text count as one
     * item. An incoming item is appended only if no held item, including ones added earlier in
     * this call, has its code. Held ["a"] plus incoming ["a", "b", "b"] gives ["a", "b"]. The list
     * passed to the constructor is changed in place.
     */
    public void addItemLast(List<TResponseOAMegazineListItemData> datas) {
        for (int i = 0; i < datas.size(); i++) {
            boolean flag = false;
            for (TResponseOAMegazineListItemData data : mItems) {
                if ((data.getCode()).equals(datas.get(i).getCode())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                mItems.add(datas.get(i));
            }
        }
    }

    private class ViewHolder {
        ImageView newsImage;
        TextView newsTitle;
        TextView newsSummary;
        RatingBar Score;
        TextView EvaluateNum;
        RelativeLayout newsLayout;
    }

    /**
     * Stores the listener that rows read at tap time; null means taps are ignored.
     */
    public void setOnNewsListener(OnNewsListener onItemClickListener) {
        mOnNewsListener = onItemClickListener;
    }
}
