/*
 * Backs a list of news summaries, where each row shows a cover image, title, digest and formatted
 * update time. Taps are forwarded to an optional OnNewsListener with the row's view, position and
 * summary. Each row's content area gets a fixed height that the constructor computes once from
 * font heights and spacing. addItemLast appends later pages of results and skips ids already held.
 * It does not notify the list, so the caller must refresh it afterward.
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
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.NewsSummaryModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.TimeFormater;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class NewsAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mItemResource;
    private final Context mContext;
    private List<NewsSummaryModel> mItems;
    private OnNewsListener mOnNewsListener;
    /**
     * Pixel height for each row's content layout, computed once in the constructor and never
     * updated.
     */
    private int maxItemHeight;

    public NewsAdapter(Context context, List<NewsSummaryModel> items,
                       int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
        maxItemHeight = getItemHeight();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing.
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
            // The fixed height is applied only here, on inflation; recycled rows already carry it.
            view = mInflater.inflate(mItemResource, null);

            holder.newsImage = (ImageView) view
                    .findViewById(R.id.waterfall_news_item_iv_view);
            holder.newsTitle = (TextView) view
                    .findViewById(R.id.waterfall_news_item_tv_title);
            holder.newsSummary = (TextView) view
                    .findViewById(R.id.waterfall_news_item_tv_summary);
            holder.newsTime = (TextView) view
                    .findViewById(R.id.waterfall_news_item_tv_time);
            holder.newsLayout = (RelativeLayout) view.findViewById(R.id.waterfall_news_item_rlyt_content);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.newsLayout.getLayoutParams();
            lp.height = maxItemHeight;
            holder.newsLayout.setLayoutParams(lp);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        final NewsSummaryModel summary = mItems.get(mPosition);
        // The click listener is rebound on each call, so a recycled row points at its current
        // summary and position.
        holder.newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewsListener != null) {
                    mOnNewsListener.onOpenNews(v, mPosition, summary);
                }
            }
        });

        ImageProvider.Loader.displayImage(summary.getCover().getImage(), holder.newsImage, ImageProvider.NormalOptions);

        holder.newsTime.setText(TimeFormater.getInstance().getFormatString(summary.getUpdateTime(), 2));
        holder.newsTitle.setText(summary.getTitle());
        holder.newsSummary.setText(summary.getDigest());

        return view;
    }


    /**
     * Adds seven terms, each passed through Utils.dip2px with this context: twice
     * getFontHeight(15), 2.5, twice getFontHeight(14), 3.5, getFontHeight(13), 2 and 10.
     */
    private int getItemHeight() {
        return Utils.dip2px(mContext, Utils.getFontHeight(15) * 2) + Utils.dip2px(mContext, 2.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(14) * 2) + Utils.dip2px(mContext, 3.5f)
                + Utils.dip2px(mContext, Utils.getFontHeight(13)) + Utils.dip2px(mContext, 2)
                + Utils.dip2px(mContext, 10);
    }

    /**
     * Appends each incoming item unless an entry with the same id is already held. Items added
     * earlier in the same call are checked as well, so held ids [1, 2] plus incoming [2, 3, 3]
     * give [1, 2, 3]. The list passed to the constructor is changed in place.
     */
    public void addItemLast(List<NewsSummaryModel> datas) {
        for (int i = 0; i < datas.size(); i++) {
            boolean flag = false;
            for (NewsSummaryModel data : mItems) {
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
        TextView newsTime;
        RelativeLayout newsLayout;
    }

    /**
     * Can be set at any time, because rows read the field when tapped, not when bound.
     */
    public void setOnNewsListener(OnNewsListener onNewsListener) {
        mOnNewsListener = onNewsListener;
    }
}
