/*
 * Binds a list of CourseModel entries to reused row views, each showing the entry's user name
 * followed by a colon and the school ID. Every row's content area is forced to one fixed height,
 * computed once at construction. The adapter keeps the caller's list by reference, so addItemLast
 * appends into that same list and skips any entry whose user ID is already present. Taps on a
 * row's content area go to the listener set through setOnNewsListener, with the row position and
 * its model.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnNewsListener;
import edu.raldavio.hhstutalent.model.CourseModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

/**
 * 课程助手Adapter
 */
public class StuCommonCourseHelperAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int mItemResource;
    private List<CourseModel> mItems;
    private ColorStateList blueColor;
    private ColorStateList blackColor;
    /**
     * Computed once in the constructor and applied only when a row is first inflated, so recycled
     * rows keep the height they were first given.
     */
    private int maxItemHeight;//itemLayout的最大高度
    private OnNewsListener mOnNewsListener;

    public StuCommonCourseHelperAdapter(Context context, List<CourseModel> items, int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mItemResource = itemResource;
        mItems = items;
        // Must run after mContext is assigned, because getItemHeight converts dp values through
        // it.
        maxItemHeight = getItemHeight();
        blueColor = ColorStateList.valueOf(0xff45bce3);
        blackColor = ColorStateList.valueOf(0xff000000);
    }

    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        if (mItems == null) return 0;
        return mItems.size();
    }

    public Object getItem(int positon) {
        if (positon >= 0 && positon < mItems.size()) {
            return mItems.get(positon);
        }
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        View view;
        // Row views are inflated only when none is offered for reuse; the holder stored as the tag
        // saves the four view lookups on later binds.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            view = mInflater.inflate(mItemResource, null);
            mViewHolder.name = (TextView) view.findViewById(R.id.waterfall_course_helper_item_tv_name);
            mViewHolder.number = (TextView) view.findViewById(R.id.waterfall_course_helper_item_tv_number);
            mViewHolder.delect = (TextView) view.findViewById(R.id.waterfall_course_helper_item_tv_delect);
            mViewHolder.layout = (RelativeLayout) view.findViewById(R.id.waterfall_course_helper_item_rlyt_content);
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) mViewHolder.layout.getLayoutParams();
            lp1.height = maxItemHeight;
            mViewHolder.layout.setLayoutParams(lp1);
            view.setTag(mViewHolder);
        } else {
            view = convertView;
            mViewHolder = (ViewHolder) view.getTag();
        }

        final CourseModel helper = mItems.get(mPosition);

        // The listener is attached on every bind, not only at inflation, so a recycled row reports
        // its current position and model rather than the ones it was first built for.
        mViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNewsListener != null) {
                    mOnNewsListener.onOpenNews(v, mPosition, helper);
                }
            }
        });

        // When the entry at this position is null, the row keeps whatever text its previous
        // binding left.
        if (helper != null) {
            mViewHolder.name.setText(helper.getUser().getName().toString() + ":");
            mViewHolder.number.setText(helper.getUser().getSchoolId() + "");
            mViewHolder.delect.setVisibility(View.GONE);
        }
        return view;
    }

    private class ViewHolder {
        TextView name;
        TextView number;
        TextView delect;
        RelativeLayout layout;
    }

    /**
     * 获取itemLayout的最大高度
     */
    private int getItemHeight() {
        // Sum of the converted height for font size 14, twice that for font size 10, and one extra
        // dp, all in pixels.
        return Utils.dip2px(mContext, Utils.getFontHeight(14)) +
                Utils.dip2px(mContext, Utils.getFontHeight(10)) * 2 +
                Utils.dip2px(mContext, 1);

    }

    /**
     * Walks datas in order and compares each new entry's user ID with every current item,
     * including ones appended earlier in this same call, so repeats inside datas are added once.
     * The list view is not told about the change here, so notifyDataSetChanged has to follow for
     * new rows to appear.
     */
    public void addItemLast(List<CourseModel> datas) {
        for (int i = 0; i < datas.size(); i++) {
            boolean same = false;
            for (CourseModel strData : mItems) {
                if (datas.get(i).getUser().getId() == strData.getUser().getId()) {
                    same = true;
                    break;
                }
            }
            if (!same) {
                mItems.add(datas.get(i));
            }
        }
    }

    /**
     * Reads the size directly, so unlike getCount it needs a non-null list.
     */
    public int getmItemsSize() {
        return mItems.size();
    }

    /**
     * Passing null turns row taps off, because the click handler checks for null before calling.
     */
    public void setOnNewsListener(OnNewsListener newsListener) {
        this.mOnNewsListener = newsListener;
    }
}
