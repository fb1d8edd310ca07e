/*
 * Binds shop summaries into list rows for a waterfall-style list, recycling each row through a
 * ViewHolder stored in the view's tag. getView fills the image, name, distance, rating, review
 * count and address from the item at that position, and wires the row's content area to the click
 * listener set by setOnNewsListener. addItemLast appends a further page of items, skipping any
 * whose id is already in the list. The list passed to the constructor is the one read and appended
 * to, so it and this adapter share state.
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
import edu.raldavio.hhstutalent.model.ShopSummaryModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * 瀑布流适配器
 */
public class ShopsAdapter extends BaseAdapter {
    private Context mContext;
    private int mItemResource;
    private List<ShopSummaryModel> mItems;
    private LayoutInflater mInflater;
    /**
     * Computed once in the constructor by getItemHeight and not recomputed afterwards.
     */
    private int maxItemHeight;
    /**
     * Stays null until setOnNewsListener is called, and clicks are ignored while it is null.
     */
    private OnNewsListener mOnShopsListener;

    public ShopsAdapter(Context context, List<ShopSummaryModel> items, int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
        // mContext must already be set here, because getItemHeight converts dp values through it.
        maxItemHeight = getItemHeight();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions outside 0..size-1 return null instead of throwing.
        if (position < 0 || position >= mItems.size()) {
            return null;
        }
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // Views are looked up only when a row is first inflated, and recycled rows reuse the
        // holder kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mItemResource, null);
            holder.shopImage = (ImageView) view.findViewById(R.id.waterfall_shop_item_iv_view);
            holder.shopName = (TextView) view.findViewById(R.id.waterfall_shop_item_tv_title);
            holder.distance = (TextView) view.findViewById(R.id.waterfall_shop_item_tv_distance);
            holder.location = (TextView) view.findViewById(R.id.waterfall_shop_item_tv_location);
            holder.locationIV = (ImageView) view.findViewById(R.id.waterfall_shop_item_iv_location);
            holder.shopLayout = (RelativeLayout) view.findViewById(R.id.waterfall_shop_item_rlyt_content);
            holder.score = (RatingBar) view.findViewById(R.id.waterfall_shop_item_rb_grade_score);
            holder.score.setIsIndicator(true);
            // Fixes the bar's scale at 5, and setIsIndicator keeps the user from changing it.
            holder.score.setMax(5);
            holder.judgedCount = (TextView) view.findViewById(R.id.waterfall_shop_item_tv_had_readed);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final ShopSummaryModel summary = mItems.get(position);
        // The listener is replaced on every bind, so a recycled row reports its current position
        // and summary rather than those of the item it showed before.
        holder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShopsListener != null)
                    mOnShopsListener.onOpenNews(v, position, summary);
            }
        });

        ImageProvider.Loader.displayImage(summary.getImage(), holder.shopImage, ImageProvider.NormalOptions);
        holder.shopName.setText(summary.getName());
        //若距离为空，设置为空字符串
        if (summary.getDistance() == null || "".equals(summary.getDistance()) || "m".equals(summary.getDistance().trim()))
            holder.distance.setText("");
        else
            holder.distance.setText(summary.getDistance());

        // The model's score is converted to a float for the 5-point bar.
        holder.score.setRating(Float.valueOf(summary.getScore()));

        // Shows the evaluation count followed by the review suffix, e.g. 12 gives "12人已评价".
        holder.judgedCount.setText(String.format("%s人已评价", summary.getEvaluate_num()));

        //若地址为空则将定位图标隐藏
        if ("".equals(summary.getAddress()) || summary.getAddress() == null || Utils.isBlank(summary.getAddress().toString().replaceAll(" ", ""))) {
            holder.locationIV.setVisibility(View.GONE);
            holder.location.setVisibility(View.GONE);
        } else {
            holder.locationIV.setVisibility(View.VISIBLE);
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(summary.getAddress());
        }
        return view;
    }

    private class ViewHolder {
        ImageView shopImage;
        TextView shopName;
        TextView distance;
        TextView location;
        ImageView locationIV;
        RelativeLayout shopLayout;
        RatingBar score;
        TextView judgedCount;
    }

    /**
     * Adds up the row's text height in dp: two title lines at font size 15 plus 2.5, two lines at
     * 14 plus 3.5, one line at 13 plus 2, and 10 of bottom padding. Each term is converted to
     * pixels on its own, so rounding happens once per term.
     */
    private int getItemHeight() {
        return Utils.dip2px(mContext, Utils.getFontHeight(15) * 2) + Utils.dip2px(mContext, 2.5f)   //titleHeight
                + Utils.dip2px(mContext, Utils.getFontHeight(14) * 2) + Utils.dip2px(mContext, 3.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(13)) + Utils.dip2px(mContext, 2)
                + Utils.dip2px(mContext, 10);                                          //buttom padding 为10
    }

    /**
     * 加载下一页 添加数据
     */
    public void addItemLast(List<ShopSummaryModel> l) {
        // Each incoming item is checked against everything already in mItems, including items
        // added earlier in this same loop. So two entries with the same id in l add only the
        // first. Ids are compared with ==. The method does not call notifyDataSetChanged, so the
        // list refreshes only when the caller does so.
        for (int i = 0; i < l.size(); i++) {
            boolean is_add = true;//判断是否需要添加条目，若已有该id则不添加
            for (ShopSummaryModel summary : mItems) {
                if (summary.getId() == l.get(i).getId())
                    is_add = false;
            }

            if (is_add)
                mItems.add(l.get(i));
        }
    }

    public void setOnNewsListener(OnNewsListener onShopsListener) {
        this.mOnShopsListener = onShopsListener;
    }

}
