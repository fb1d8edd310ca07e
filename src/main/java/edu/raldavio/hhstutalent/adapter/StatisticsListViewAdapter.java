/*
 * Renders statistics reports in a list, showing a colored type tag, the title, the update time and
 * a read-state label per row. Rows are recycled through a ViewHolder kept in the tag. The tag's
 * background color is picked by matching the type text against six fixed labels, and the read
 * label's color depends on whether the item is marked unread.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.Entity.ListOfForms;
import edu.raldavio.hhstutalent.R;

import java.util.ArrayList;

public class StatisticsListViewAdapter extends BaseAdapter {

    private ArrayList<ListOfForms> datas;
    private Context context;

    /**
     * Static, so the six parsed colors are shared by every instance and built once when the class
     * loads.
     */
    private static int color1 = Color.parseColor("#f99a2e");//综合
    private static int color2 = Color.parseColor("#5abdff");//月报
    private static int color3 = Color.parseColor("#38b38a");//周报
    private static int color4 = Color.parseColor("#ffc000");//学期
    private static int color5 = Color.parseColor("#e84c3c");//年报
    private static int color6 = Color.parseColor("#78bc02");//日报

    public StatisticsListViewAdapter(ArrayList<ListOfForms> listOfForms, Context context) {
        this.datas = listOfForms;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list passed in must not be null, since no null check is made.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.statistics_listview_item_layout, null);
            holder.type = (TextView) convertView.findViewById(R.id.list_type);
            holder.title = (TextView) convertView.findViewById(R.id.statistics_item_title);
            holder.time = (TextView) convertView.findViewById(R.id.statistics_item_time);
            holder.state = (TextView) convertView.findViewById(R.id.statistics_item_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.type.setText(datas.get(position).type);
        // Matching uses exact string equality. A type matching none of the six labels sets no
        // background, so a recycled row keeps its previous color.
        if ("综合".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color1);//设背景颜色
        } else if ("月报".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color2);
        } else if ("周报".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color3);
        } else if ("学期".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color4);
        } else if ("年报".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color5);
        } else if ("日报".equals(datas.get(position).type)) {
            holder.type.setBackgroundColor(color6);
        }

        holder.title.setText(datas.get(position).name);

        holder.time.setText(datas.get(position).update_date);

        // Only the exact value "未读" gets opaque red, and any other value, including null, gets
        // opaque grey.
        if ("未读".equals(datas.get(position).read)) {
            holder.state.setTextColor(0xffff0000);
        } else {
            holder.state.setText("已读");
            holder.state.setTextColor(0xff888888);
        }
        // This runs after both branches, so the label always ends up showing the item's own read
        // value. Only the color set above depends on the branch.
        holder.state.setText(datas.get(position).read);
        return convertView;
    }

    /**
     * Holds a row's four text views so that recycled rows skip the lookups.
     */
    public class ViewHolder {
        private TextView title;
        public TextView state;
        private TextView time;
        private TextView type;
    }
}
