/*
 * Binds course records to rows built from a layout resource chosen by the caller, showing a title,
 * a teacher and a status label picked by whether the record has a URL. getView recycles rows
 * through a ViewHolder that remembers the hash code of the record it last showed, and skips
 * rebinding when the next record has the same hash code. Status strings and colours are read from
 * resources once in the constructor.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.EstimateCourseModel;

import java.util.List;

public class MultipleEstimateCourseAdapter extends BaseAdapter {
    private List<EstimateCourseModel> mItems;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Layout resource used for each row; it must contain the three ids looked up in getView.
     */
    private int mItemResource;


    private String[] statuses;
    private int estimateColor;
    private int disestimateColor;


    public MultipleEstimateCourseAdapter(Context context, List<EstimateCourseModel> items, int mItemResource) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
        this.mItemResource = mItemResource;
        this.mItems = items;
        statuses = this.mContext.getResources().getStringArray(R.array.multiple_estimate_course_adapter_status_arr);
        estimateColor = this.mContext.getResources().getColor(R.color.common_hint_color);
        disestimateColor = this.mContext.getResources().getColor(R.color.common_footer_selected_color);
    }


    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return null instead of throwing, unlike getView, which indexes
        // mItems directly.
        if (i >= 0 && i < mItems.size()) {
            return mItems.get(i);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View tmp;
        if (view == null) {
            holder = new ViewHolder();
            tmp = mInflater.inflate(mItemResource, null);
            holder.tvTitle = (TextView) tmp.findViewById(R.id.multiple_estimate_course_item_tv_title);
            holder.tvTeacher = (TextView) tmp.findViewById(R.id.multiple_estimate_course_item_tv_teacher);
            holder.tvStatus = (TextView) tmp.findViewById(R.id.multiple_estimate_course_item_tv_state);
            tmp.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            tmp = view;
        }
        // skip rebinding when the holder already shows this model
        EstimateCourseModel lesson = mItems.get(i);
        // A new holder's code is 0, so a record whose hashCode is 0 leaves a new row unbound, and
        // a record with the same hash code as the last one keeps the earlier text.
        if (holder.getCode() != lesson.hashCode()) {
            holder.setCode(lesson.hashCode());
            holder.tvTitle.setText(lesson.getName());
            holder.tvTeacher.setText(lesson.getTeacher());
            String url = lesson.getUrl();
            // A null or empty URL gives statuses[0] in estimateColor, and any other URL gives
            // statuses[1] in disestimateColor, so the array needs at least two entries.
            if (url == null || url.equals("")) {
                holder.tvStatus.setText(statuses[0]);
                holder.tvStatus.setTextColor(estimateColor);
            } else {
                holder.tvStatus.setText(statuses[1]);
                holder.tvStatus.setTextColor(disestimateColor);
            }
        }
        return tmp;
    }

    private class ViewHolder {
        int code;

        TextView tvTitle;
        TextView tvTeacher;
        TextView tvStatus;

        public void setCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;
        }
    }

}
