/*
 * Shows StuWorksModel.DataBeanX.DataBean entries as list rows, each with a title, a creation time
 * and a state label colored from the item's own color string. The adapter keeps a reference to the
 * caller's list rather than a copy, so changes the caller makes appear once the list view is
 * notified. Rows are reused through a holder stored in the view's tag, so the three lookups happen
 * only when a row is first inflated.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.StuWorksModel;

import java.util.List;

public class StuWorksAdapter extends BaseAdapter {
    /**
     * The caller's list object itself; getCount reads its size directly, so it must be non-null.
     */
    private List<StuWorksModel.DataBeanX.DataBean> mDatas;
    private Context context;

    public StuWorksAdapter(Context context, List<StuWorksModel.DataBeanX.DataBean> data) {
        this.context = context;
        this.mDatas = data;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StuWorksHolder holder;
        if (view == null) {
            holder = new StuWorksHolder();
            view = LayoutInflater.from(context).inflate(R.layout.stu_works_adapter_layout, null);
            holder.mTitle = (TextView) view.findViewById(R.id.stu_works_adapter_title);
            holder.mTime = (TextView) view.findViewById(R.id.stu_works_adapter_time);
            holder.mState = (TextView) view.findViewById(R.id.stu_works_adapter_state);
            view.setTag(holder);
        } else {
            holder = (StuWorksHolder) view.getTag();
        }
        holder.mTitle.setText(mDatas.get(i).getTitle());
        holder.mTime.setText(mDatas.get(i).getCreate_time());
        holder.mState.setText(String.valueOf(mDatas.get(i).getState_str()));
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on anything else, so every item's state color string must be in
        // one of those forms.
        holder.mState.setTextColor(Color.parseColor(mDatas.get(i).getState_color()));
        return view;
    }

    class StuWorksHolder {
        private TextView mTitle;
        private TextView mTime;
        private TextView mState;
    }
}
