/*
 * Shows a list of rateable estimate items, each row with an index, a text and a RatingBar, and
 * writes rating changes back into the item models. Each row's ViewHolder is an inner-class
 * instance that remembers which position it shows. Its rating and click listeners are created once
 * per row and read that position when they fire. Text and rating are rebound only when the row
 * shows a different item, judged by hashCode. Row taps reach an OnCustomItemClickListener only
 * when one is registered.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnCustomItemClickListener;
import edu.raldavio.hhstutalent.model.EstimateItemModel;

import java.util.List;

public class LessonEstimateAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private int mItemResource;
    private List<EstimateItemModel> mItems;
    private OnCustomItemClickListener mOnCustomItemClickListener;

    /**
     * Holds the value passed to setIsIndicator, which is the opposite of what setEnableRate
     * receives.
     */
    private boolean enableRate = false;

    public LessonEstimateAdapter(Context context, List<EstimateItemModel> items, int itemResource) {
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = itemResource;
        this.mItems = items;
    }

    @Override
    public int getCount() {
        return (mItems == null) ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return (position >= 0 && position < mItems.size()) ? mItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);

            holder.llytContent = (LinearLayout) convertView.findViewById(R.id.lesson_estimate_item_llyt_content);
            holder.tvIndex = (TextView) convertView.findViewById(R.id.lesson_estimate_item_tv_index);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.lesson_estimate_item_tv_title);
            holder.rbScore = (RatingBar) convertView.findViewById(R.id.lesson_estimate_item_rb_score);
            // Attached once, when the row is created; it belongs to this holder, so after
            // recycling it follows the holder's current position.
            holder.rbScore.setOnRatingBarChangeListener(holder.mOnRatingBarChangeListener);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        EstimateItemModel item = mItems.get(position);
        // Set before setRating below, so any rating callback raised there writes into the item
        // this row now shows, not the one it showed before.
        holder.setPosition(position);
        // Applied on every bind, because the rebind below may be skipped while the rate mode can
        // change between binds.
        holder.rbScore.setIsIndicator(enableRate);
        // Text and rating are rewritten only when the item's hashCode differs from the one last
        // bound here. The listener keeps the bar's rating in the model, so a skipped rebind still
        // shows the same score.
        if (holder.getCode() != item.hashCode()) {
            holder.setCode(item.hashCode());
            holder.tvIndex.setText(item.getIndex());
            holder.tvTitle.setText(item.getContent());
            holder.rbScore.setRating(item.getScore());
        }
        // With no listener, the content area gets no click handler, so a recycled row does not
        // keep one from an earlier bind.
        if (mOnCustomItemClickListener == null) {
            holder.llytContent.setOnClickListener(null);
        } else {
            holder.llytContent.setOnClickListener(holder.mClickListener);
        }

        return convertView;
    }

    /**
     * Inverts its argument: true stores false, so setIsIndicator(false) leaves the bars editable,
     * and false makes them display-only.
     */
    public void setEnableRate(boolean enable) {
        this.enableRate = !enable;
    }

    private class ViewHolder {
        LinearLayout llytContent;
        TextView tvIndex;
        TextView tvTitle;
        RatingBar rbScore;

        int position;
        /**
         * The hashCode of the item last bound to this row; it starts at 0 for a new holder.
         */
        int code;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Every change, whether from the user or from setRating, is written into the item
                // at the holder's current position.
                mItems.get(position).setScore(rating);
            }
        };

        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCustomItemClickListener != null) {
                    // Reports the position this row shows at tap time together with its item.
                    mOnCustomItemClickListener.onCustomItemClick(v, position, mItems.get(position));
                }
            }
        };
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener listener) {
        this.mOnCustomItemClickListener = listener;
    }
}
