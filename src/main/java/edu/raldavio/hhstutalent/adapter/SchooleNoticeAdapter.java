/*
 * Binds school notices to list rows. getView reuses row views through a ViewHolder kept in the
 * view tag, fills in the title and date, and wires the row's click to the optional OnNewsListener.
 * The item list belongs to the caller and is held by reference; addItemLast appends to it and the
 * caller then refreshes the list.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.TResponseNoticeListData;

import java.util.List;

/**
 * 学校公告列表适配器：每行显示公告标题和日期，点击整行回调 OnNewsListener
 */
public class SchooleNoticeAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private final int mItemResource;
    /**
     * getCount tolerates null and then reports no rows, but addItemLast needs a non-null,
     * modifiable list.
     */
    private List<TResponseNoticeListData> mItems;
    private OnNewsListener mOnNewsListener;

    public SchooleNoticeAdapter(Context context, List<TResponseNoticeListData> items, int itemResource) {
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id; appending at the end leaves the ids of earlier rows
        // unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {
            holder = new ViewHolder();
            // Because the parent is null here, layout params on the item layout's root are not
            // applied.
            view = mInflater.inflate(mItemResource, null);
            holder.content = view.findViewById(R.id.waterfall_notice_item_rlyt_content);
            holder.title = (TextView) view.findViewById(R.id.waterfall_notice_item_tv_title);
            holder.date = (TextView) view.findViewById(R.id.waterfall_notice_item_tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final TResponseNoticeListData notice = mItems.get(position);
        // 每次绑定都重设监听，复用的行回调的是它现在显示的公告
        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the rows were bound still
                // receives their clicks.
                if (mOnNewsListener != null) {
                    mOnNewsListener.onOpenNews(v, position, notice);
                }
            }
        });
        holder.title.setText(notice.getTitel());
        holder.date.setText(notice.getDate());
        return view;
    }

    /**
     * 追加下一页公告，调用者随后刷新列表
     */
    public void addItemLast(List<TResponseNoticeListData> datas) {
        mItems.addAll(datas);
    }

    public void setOnNewsListener(OnNewsListener onNewsListener) {
        mOnNewsListener = onNewsListener;
    }

    private class ViewHolder {
        View content;
        TextView title;
        TextView date;
    }
}
