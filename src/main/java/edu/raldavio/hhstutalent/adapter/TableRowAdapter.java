/*
 * Flattens a grid of report cells into one list of label strings and shows each label in its own
 * cell view, so a grid-style list with num columns reads them back row by row. The constructor
 * does the flattening once through filterData, and getCount, getItem and getView all read that
 * flattened list. Later changes to the nested lists do not show up unless a new adapter is built.
 * Backgrounds alternate every num items, which gives striped rows.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.ReportItemTableCell;
import edu.raldavio.hhstutalent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格adapter
 */
public class TableRowAdapter extends BaseAdapter {

    /**
     * Labels in row-major order: all of row 0's cells, then all of row 1's, and so on.
     */
    private List<String> list;

    private List<List<ReportItemTableCell>> datas;

    private Context context;
    /**
     * Count of items per colour stripe. getView divides by it, so it must not be zero.
     */
    private int num;

    /**
     *
     * @param datas 数据
     * @param context 上下文
     * @param num 根据num决定每行背景颜色
     */
    public TableRowAdapter(List<List<ReportItemTableCell>> datas, Context context, int num) {
        this.datas = datas;
        this.context = context;
        this.num = num;
        if(datas!=null){
            filterData(datas);
        }
    }

    /**
     * 过滤数据
     */
    private void filterData(List<List<ReportItemTableCell>> datas){
        // Built fresh on each call. Rows of different lengths are simply joined end to end, and an
        // empty outer list gives zero items.
        list = new ArrayList<String>();
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < datas.get(i).size(); j++) {
                list.add(datas.get(i).get(j).getLabel());
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        private TextView rows;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.table_rows_item_layout, null);
        mHolder.rows = (TextView) convertView.findViewById(R.id.table_rows_textview);
        convertView.setTag(mHolder);
        // Division runs before the bitwise AND, so this tests whether the stripe index position /
        // num is even. With num 3, positions 0–2 are white, 3–5 grey, and 6–8 white again.
        if((position / num & 1) == 0)
            mHolder.rows.setBackgroundColor(Color.parseColor("#ffffff"));
        else
            mHolder.rows.setBackgroundColor(Color.parseColor("#e6e8e8"));
        mHolder.rows.setText(list.get(position));
        return convertView;
    }

}
