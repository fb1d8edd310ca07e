/*
 * Lists OA banner items as rows that show an image, the item's name and its remark. Row views are
 * recycled through a ViewHolder kept in the view tag. Taps on a row's content area go to an
 * optional OnOAItemClickListener declared here, which gets the tapped view, the position and the
 * item. addItemLast appends further items, skips ids already present and leaves the list refresh
 * to the caller.
 */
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
import edu.raldavio.hhstutalent.model.TResponseOABannerItemData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class OAMegazineListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mItemResource;
    private final Context mContext;
    private List<TResponseOABannerItemData> mItems;
    private OnOAItemClickListener mOnNewsListener;
    private int maxItemHeight;

    /**
     * Callback for row taps. The item arrives as Object and, when called from getView, is a
     * TResponseOABannerItemData.
     */
    public interface OnOAItemClickListener {
        public void onOpenNews(View view, int Position, Object object);
    }

    public OAMegazineListAdapter(Context context, List<TResponseOABannerItemData> items,
                                 int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
        maxItemHeight = getItemHeight();
    }

    @Override
    public int getCount() {
        // Zero rows when the list is null.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mItems.size()) return null;
        // Returns null rather than throwing for positions outside the list.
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
        // Child views are looked up once per inflated row; recycled rows reuse the holder from the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mItemResource, null);
            holder.newsImage = (ImageView) view
                    .findViewById(R.id.waterfall_oa_megazine_lists_item_main_image_civ);
            holder.newsTitle = (TextView) view
                    .findViewById(R.id.waterfall_oa_megazine_lists_item_title_tv);
            holder.newsSummary = (TextView) view
                    .findViewById(R.id.waterfall_oa_megazine_lists_item_summary_tv);
            holder.newsLayout = (RelativeLayout) view.findViewById(R.id.waterfall_oa_megazine_lists_item_rlyt_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The tap reports the final summary and position captured here. The listener is reset on
        // every bind, so a recycled row reports its current item.
        final TResponseOABannerItemData summary = mItems.get(mPosition);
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
        holder.newsSummary.setText(summary.getRemark());


        return view;
    }


    private int getItemHeight() {
        return Utils.dip2px(mContext, Utils.getFontHeight(15) * 2) + Utils.dip2px(mContext, 2.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(14) * 2) + Utils.dip2px(mContext, 3.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(13)) + Utils.dip2px(mContext, 2)
                + Utils.dip2px(mContext, 10);
    }

    /**
     * Adds each incoming item whose id matches no held entry, counting entries just added. Held
     * ids [1] plus incoming [1, 4, 4] give [1, 4]. The list passed to the constructor is changed
     * in place.
     */
    public void addItemLast(List<TResponseOABannerItemData> datas) {
        for (int i = 0; i < datas.size(); i++) {
            boolean flag = false;
            for (TResponseOABannerItemData data : mItems) {
                if (data.getId() == datas.get(i).getId()) {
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

        RelativeLayout newsLayout;
    }

    /**
     * Replaces any earlier listener, and null turns tap handling off.
     */
    public void setOnNewsListener(OnOAItemClickListener onItemClickListener) {
        mOnNewsListener = onItemClickListener;
    }
}
