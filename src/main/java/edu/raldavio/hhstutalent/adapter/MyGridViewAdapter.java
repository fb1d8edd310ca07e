/*
 * Feeds a grid of label/value cells, one per ReportItemLabel, each inflated from the head grid
 * layout and filled with the item's value and label. Cells are recycled through a ViewHolder kept
 * in the view's tag, so the two view lookups run only once per inflated cell.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.ReportItemLabel;
import edu.raldavio.hhstutalent.R;

import java.util.List;

public class MyGridViewAdapter extends BaseAdapter {
    private List<ReportItemLabel> items;
    private Context context;

    public MyGridViewAdapter(List<ReportItemLabel> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //加载头部数据
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A given convertView is reused as is, and its tag must be a ViewHolder set by an earlier
        // call.
        View view = convertView;
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.statistics_detatils_headgrid_layout, null);
            holder.value = (TextView) view.findViewById(R.id.text_value);
            holder.label = (TextView) view.findViewById(R.id.text_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both texts are set on every call, so a recycled cell never shows the previous item's
        // data.
        holder.value.setText(items.get(position).getValue());
        holder.label.setText(items.get(position).getLabel());
        return view;
    }

    class ViewHolder {
        private TextView value, label;
    }
}
