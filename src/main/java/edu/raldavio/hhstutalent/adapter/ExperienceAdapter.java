/*
 * Binds a list of experience records to item views, reusing inflated rows through a ViewHolder
 * stored as each view's tag. Callers supply the backing list, then grow it with addItemLast or
 * reconcile it with refreshItems. Both methods change that same list in place and call
 * notifyDataSetChanged only when something actually changed. Clicks and long clicks on a row's
 * content layout go to an optional OnCustomItemClickListener, along with the row's current
 * position and record; rows bound before that listener is set get no click handling until they are
 * bound again.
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
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.TResponseExperienceListNewsData;
import edu.raldavio.hhstutalent.provider.ImageProvider;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

    /**
     * Held by reference; addItemLast and refreshItems modify this list directly, so the caller's
     * list changes along with it.
     */
    private List<TResponseExperienceListNewsData> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    private int maxItemHeight;
    private int mItemResource;
    /**
     * Passed to setIsIndicator on every bind: true (the default) makes the rating bar
     * display-only.
     */
    private boolean enableRate = true;
    private String readedStr;
    private String unreadStr;

    public ExperienceAdapter(Context context,
                             List<TResponseExperienceListNewsData> items, int itemResourceId) {
        super();
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemResource = itemResourceId;
        this.mItems = items;
        // Pixel height estimate computed once at construction from fixed font sizes and margins.
        this.maxItemHeight = getItemHeight();
        readedStr = context.getResources().getString(
                R.string.experience_adapter_readed_tip_str);
        unreadStr = context.getResources().getString(
                R.string.experience_adapter_unread_tip_str);
    }

    @Override
    public int getCount() {
        if (mItems == null)
            return 0;
        else
            return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing; mItems itself must be non-null
        // here.
        if (position < 0 || position >= mItems.size())
            return null;
        else
            return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.experienceMainImage = (ImageView) convertView.findViewById(R.id.waterfall_experience_item_main_image_civ);
            holder.experienceTitle = (TextView) convertView.findViewById(R.id.waterfall_experience_item_title_tv);
            holder.experienceSummary = (TextView) convertView.findViewById(R.id.waterfall_experience_item_summary_tv);
            holder.experienceScore = (RatingBar) convertView.findViewById(R.id.waterfall_experience_item_rb_grade_score);
            // Overwritten on every bind by the enableRate value, so this initial setting does not
            // last.
            holder.experienceScore.setIsIndicator(true);
            holder.experienceEvaluateNum = (TextView) convertView.findViewById(R.id.waterfall_experience_item_tv_had_readed);
            holder.experienceLayout = (RelativeLayout) convertView.findViewById(R.id.waterfall_experience_item_rlyt_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Listeners are attached or cleared on every bind because a recycled view may still carry
        // the listeners from its earlier row.
        if (mOnCustomItemClickListener == null) {
            holder.experienceLayout.setOnClickListener(null);
            holder.experienceLayout.setOnLongClickListener(null);
        } else {
            holder.experienceLayout.setOnClickListener(holder.mOnClickListener);
            holder.experienceLayout.setOnLongClickListener(holder.mOnLongClickListener);
        }
        // The position is updated even when the contents below are skipped, so the holder's shared
        // click listeners always report the row now shown.
        holder.setPosition(position);
        TResponseExperienceListNewsData item = mItems.get(position);
        holder.experienceScore.setIsIndicator(enableRate);
        // Rebinds only when the holder last showed a record with a different hashCode; code starts
        // at 0, so a fresh holder binds unless the record's hash code happens to be 0.
        if (holder.getCode() != item.hashCode()) {
            holder.setCode(item.hashCode());
            ImageProvider.Loader.displayImage(
                    item.getImage(),
                    holder.experienceMainImage,
                    ImageProvider.NormalOptions
            );
            holder.experienceTitle.setText(item.getName());
            holder.experienceSummary.setText(item.getSummary());
            holder.experienceScore.setRating(item.getScore());
            // The evaluation count is followed by a fixed Chinese suffix meaning "people have
            // rated".
            holder.experienceEvaluateNum.setText(item.getEvaluate_num() + "人已评");
        }

        return convertView;
    }

    /**
     * Each term is converted to pixels separately, so rounding happens per term rather than once
     * on the total.
     */
    private int getItemHeight() {
        int height = 0;
        // two lines of 15sp text plus margin
        height += Utils.dip2px(mContext, Utils.getFontHeight(15) * 2);
        height += Utils.dip2px(mContext, 2.5f);
        // two lines of 13sp text plus margin
        height += Utils.dip2px(mContext, Utils.getFontHeight(13) * 2);
        height += Utils.dip2px(mContext, 3.5f);
        // one line of 12sp text plus margin
        height += Utils.dip2px(mContext, Utils.getFontHeight(12));
        height += Utils.dip2px(mContext, 2);
        return height;
    }

    public void setEnableRate(boolean enableRate) {
        // Stores the negation: setEnableRate(true) leaves enableRate false, and getView then calls
        // setIsIndicator(false), which lets the user change the rating.
        this.enableRate = !enableRate;
    }

    /**
     * 添加最后数目的item -- 防止重复添加
     */
    public void addItemLast(List<TResponseExperienceListNewsData> datas) {
        boolean isNeedToNotify = false;
        // Matches records by getCode against the current list. Each new record joins mItems before
        // the next one is checked, so duplicates inside datas are also added only once.
        for (int i = 0; i < datas.size(); i++) {
            boolean exist = false;
            for (TResponseExperienceListNewsData data : mItems) {
                if (data.getCode() == datas.get(i).getCode()) {
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                mItems.add(datas.get(i));
                isNeedToNotify = true;
            }
        }
        if (isNeedToNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新列表
     */
    public void refreshItems(List<TResponseExperienceListNewsData> newDatas) {
        // The overlap length is the smaller of the two sizes; only this many leading positions are
        // compared pair by pair.
        int newFrist = 0;
        boolean isNeedToNotify = false;
        if (newDatas.size() <= mItems.size()) {
            newFrist = newDatas.size();
        } else {
            newFrist = mItems.size();
        }
        int page = newFrist;
        for (int i = 0; i < newFrist; i++) {
            TResponseExperienceListNewsData oldItem = mItems.get(i);
            TResponseExperienceListNewsData newItem = newDatas.get(i);
            // Only same-index pairs are compared; a record is replaced only when checkUpdate
            // reports a changed read count.
            if (checkUpdate(oldItem, newItem)) {
                mItems.set(i, newItem);
                isNeedToNotify = true;
            }
        }

        // Old items past the overlap are dropped. For example, with 5 old and 3 new items, page is
        // 3, and indices 3 and 4 are removed one at a time.
        while (mItems.size() > (page)) {
            mItems.remove(page);
            isNeedToNotify = true;
        }

        // New items past the overlap are appended. For example, with 2 old and 4 new items, page
        // is 2, nothing is removed, and new[2] and new[3] are added.
        if (newDatas.size() >= page) {
            for (int i = 0; i < newDatas.size() - page; i++) {
                mItems.add(newDatas.get(i + page));
                isNeedToNotify = true;
            }
        }
        if (isNeedToNotify) {
            notifyDataSetChanged();
        }
    }

    private boolean checkUpdate(TResponseExperienceListNewsData oldItem,
                                TResponseExperienceListNewsData newItem) {
        // The read count alone decides the outcome; a record differing only in other fields keeps
        // the old object in place.
        if (oldItem.getRead_num() != newItem.getRead_num()) {
            return true;
        }
        return false;
    }

    private OnCustomItemClickListener mOnCustomItemClickListener;

    public void setOnCustonItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
        mOnCustomItemClickListener = onCustomItemClickListener;
    }

    /**
     * A non-static inner class, so its listeners can read mItems and mOnCustomItemClickListener
     * from the enclosing adapter.
     */
    private class ViewHolder {
        ImageView experienceMainImage;//经验主图
        TextView experienceTitle;//经验标题
        TextView experienceSummary;//经验概述
        RatingBar experienceScore;//经验评分
        TextView experienceEvaluateNum;//经验被评论人数
        RelativeLayout experienceLayout;

        /**
         * Hash code of the record last bound to this holder, used by getView to skip redundant
         * rebinding.
         */
        private int code;
        private int curPosition;

        public void setPosition(int position) {
            curPosition = position;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Created once per holder and reused across recycles; curPosition is read at click time,
         * not when the listener is created.
         */
        View.OnClickListener mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != mOnCustomItemClickListener) {
                    mOnCustomItemClickListener.onCustomItemClick(v, curPosition, mItems.get(curPosition));
                }
            }
        };
        View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (null != mOnCustomItemClickListener) {
                    mOnCustomItemClickListener.onCustomItemLongClick(v, curPosition, mItems.get(curPosition));
                }
                // Returning true consumes the long press, so a normal click is not also delivered
                // for the same gesture.
                return true;
            }
        };
    }
}
