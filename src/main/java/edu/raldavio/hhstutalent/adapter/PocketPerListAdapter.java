/*
 * Binds alumni entries to rows with a thumbnail loaded by Glide, a name, a staff number, a
 * department and an employment-status badge. The badge background is a rounded GradientDrawable
 * built on each bind. Its outline and text colour depend on whether the status text equals "离职".
 * Row widgets are cached in a holder kept as the view tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.PocketPerModel;

import java.util.List;

/**
 * 口袋校友-->列表适配器
 */
public class PocketPerListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PocketPerModel.PocketPer.ListBeanX> mDatas;

    public PocketPerListAdapter(Context mContext, List<PocketPerModel.PocketPer.ListBeanX> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        if (mDatas == null || mDatas.size() <= 0)
            return 0;
        else
            return mDatas.size();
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
        PocketPerListHolder holder;
        if (convertView == null) {
            holder = new PocketPerListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pocket_per_list_layout, null);
            holder.mImg = convertView.findViewById(R.id.adapter_pocket_per_list_img);
            holder.mName = convertView.findViewById(R.id.adapter_pocket_per_list_name);
            holder.mNumber = convertView.findViewById(R.id.adapter_pocket_per_list_number);
            holder.mDepartment = convertView.findViewById(R.id.adapter_pocket_per_list_department);
            holder.mState = convertView.findViewById(R.id.adapter_pocket_per_list_state);
            convertView.setTag(holder);
        } else
            holder = (PocketPerListHolder) convertView.getTag();

        //设置数据
        Glide.with(mContext).load(mDatas.get(position).getMin_img_url()).into(holder.mImg);
        holder.mName.setText(mDatas.get(position).getName());
        holder.mNumber.setText(String.valueOf("工号：" + mDatas.get(position).getSchool_id_code()));
        holder.mDepartment.setText(mDatas.get(position).getDepartment_name());

        //状态
        //圆角背景
        GradientDrawable drawable = new GradientDrawable();
        // The corner radius, the stroke width and the padding below are raw pixel values, so they
        // look smaller on denser screens.
        drawable.setCornerRadius(10);
        // Calling equals on the literal sends a null status to the else branch. "离职" gets
        // org_color, and any other value, null included, gets blue_dark_color.
        if ("离职".equals(mDatas.get(position).getOnjob_type())) {
            drawable.setStroke(1, mContext.getResources().getColor(R.color.org_color));
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.org_color));
        } else {
            drawable.setStroke(1, mContext.getResources().getColor(R.color.blue_dark_color));
            holder.mState.setTextColor(mContext.getResources().getColor(R.color.blue_dark_color));

        }

        holder.mState.setBackground(drawable);
        holder.mState.setText(mDatas.get(position).getOnjob_type());
        // Padding is set after setBackground, since setting a background can change a view's
        // padding.
        holder.mState.setPadding(10, 0, 10, 0);
        return convertView;
    }

    private class PocketPerListHolder {
        private ImageView mImg;
        private TextView mName;
        private TextView mNumber;
        private TextView mDepartment;
        private TextView mState;
    }

}
