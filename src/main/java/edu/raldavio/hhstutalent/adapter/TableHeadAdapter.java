/*
 * Supplies header cells for a table, one TextView per ReportItemTableCell showing its label, each
 * built from table_head_item_layout.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.ReportItemTableCell;
import edu.raldavio.hhstutalent.R;

import java.util.List;

public class TableHeadAdapter extends BaseAdapter {
    /**
     * The caller's list; getCount and getItem read it directly, so it must be non-null.
     */
    private List<ReportItemTableCell> datas;
    private Context context;

    public TableHeadAdapter(List<ReportItemTableCell> datas, Context context) {
        super();
        this.datas = datas;
        this.context = context;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new header cell on every call instead of reusing the passed view, so the
        // holder set as the tag is never read back here.
        ViewHolder holder = new ViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.table_head_item_layout, null);
        holder.head = (TextView) view.findViewById(R.id.table_head_textview);
        view.setTag(holder);
        holder.head.setText(datas.get(i).getLabel());
        return view;
    }
    class ViewHolder {
        private TextView head;
    }
}
