/*
 * Binds a list of invigilation records to ListView rows that show name, time, place, type and
 * status. getView inflates the row layout only when no recycled view is passed in, and it keeps
 * the row's five TextViews in an InvigilateHolder stored as the view tag. After the text is
 * filled, the type and status cells each get a new GradientDrawable. Its stroke or fill and the
 * text color are chosen by matching the record's type or status string against fixed labels.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.InvigilateModel;

import java.util.List;

public class InvigilateAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so getCount and getView read the caller's list directly.
     */
    private List<InvigilateModel.Invigilate> mDatas;

    public InvigilateAdapter(Context context, List<InvigilateModel.Invigilate> data) {
        super();
        mContext = context;
        mDatas = data;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView asks for no views.
        return (mDatas != null && mDatas.size() > 0) ? mDatas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        InvigilateHolder holder;
        // A null convertView means no row is available for reuse; the lookups by id then run once
        // per inflated row instead of on every bind.
        if (convertView == null) {
            holder = new InvigilateHolder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.invigilate_adapter_layout, null);
            holder.mName = (TextView) convertView.findViewById(R.id.invigilate_adapter_name);
            holder.mDate = (TextView) convertView.findViewById(R.id.invigilate_adapter_date);
            holder.mAdress = (TextView) convertView.findViewById(R.id.invigilate_adapter_adress);
            holder.mType = (TextView) convertView.findViewById(R.id.invigilate_adapter_type);
            holder.mState = (TextView) convertView.findViewById(R.id.invigilate_adapter_state);
            convertView.setTag(holder);
        } else {
            holder = (InvigilateHolder) convertView.getTag();
        }

        // 填充数据
        holder.mName.setText(mDatas.get(position).getName());
        holder.mDate.setText(mDatas.get(position).getTimeX());
        holder.mAdress.setText(mDatas.get(position).getPlace());
        holder.mType.setText(mDatas.get(position).getType());
        holder.mState.setText(mDatas.get(position).getStatus());



        /**
         * 设置Type的背景颜色与字体颜色
         * 比较复杂
         */
        GradientDrawable gdType = new GradientDrawable();
        // The radius is in pixels and applies to the outline drawn around the type label.
        gdType.setCornerRadius(5);//设置四个角的弧度，半径

        //设置TypeView的Visibility
        if (mDatas.get(position).getType().isEmpty()) {
            holder.mType.setVisibility(View.GONE);
        } else {
            holder.mType.setVisibility(View.VISIBLE);
            // A String switch compares with equals; any label other than the two listed falls to
            // default, which uses the same red stroke and text color as "闭卷".
            switch (mDatas.get(position).getType()) {
                case "开卷":
                    //设置描边宽度和颜色
                    gdType.setStroke(2, Color.parseColor("#33CCCC"));
                    //设置字体颜色
                    holder.mType.setTextColor(Color.parseColor("#33CCCC"));
                    break;

                case "闭卷":
                    //设置描边宽度颜色
                    gdType.setStroke(2, Color.parseColor("#FF0000"));
                    //设置字体颜色
                    holder.mType.setTextColor(Color.parseColor("#FF0000"));
                    break;

                default:
                    //设置描边宽度颜色
                    gdType.setStroke(2, Color.parseColor("#FF0000"));
                    //设置字体颜色
                    holder.mType.setTextColor(Color.parseColor("#FF0000"));
                    break;
            }
            // The drawable is a new object on every bind, so colors set here never reach other
            // rows through a shared background.
            holder.mType.setBackground(gdType);
        }


        /**
         * 设置State的颜色与背景颜色
         */
        GradientDrawable gdState = new GradientDrawable();
        gdState.setCornerRadius(10);//设置四个角的弧度，半径

        // Status labels get a filled background instead of an outline; an unlisted status hits
        // default and keeps a drawable with rounded corners but no fill.
        switch (mDatas.get(position).getStatus()) {
            case "已结束":
                //设置背景颜色
                gdState.setColor(Color.parseColor("#DFF7F7"));//设置Shape的背景填充颜色
                //设置字体颜色
                holder.mState.setTextColor(Color.parseColor("#33CCCC"));
                break;

            case "进行中":
                //设置背景颜色
                gdState.setColor(Color.parseColor("#FFF4E7"));//设置Shape的背景填充颜色
                //设置字体颜色
                holder.mState.setTextColor(Color.parseColor("#FDB869"));
                break;

            case "未开始":
                //设置背景颜色
                gdState.setColor(Color.parseColor("#FFE2E7"));//设置Shape的背景填充颜色
                //设置字体颜色
                holder.mState.setTextColor(Color.parseColor("#FF5C76"));
                break;

            default:
                break;
        }
        holder.mState.setBackground(gdState);

        return convertView;
    }

    /**
     * Caches the row's TextViews so a recycled row skips findViewById.
     */
    private class InvigilateHolder {
        private TextView mName;
        private TextView mDate;
        private TextView mAdress;
        private TextView mType;
        private TextView mState;
    }
}
