/*
 * Binds a list of student resume entries to rows that show an avatar, name, student number,
 * department and major. It reuses the alumni list's row layout and caches the row widgets in a
 * holder kept as the view tag. The avatar is loaded by Glide into the row's image view.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.PocketFilesModel;

import java.util.List;

/**
 * 口袋简历   适配器
 */
public class PocketFilesListAdapter extends BaseAdapter {
    private Context mContext;
    private List<PocketFilesModel.PocketFiles.ListBeanX> mDatas;

    public PocketFilesListAdapter(Context mContext, List<PocketFilesModel.PocketFiles.ListBeanX> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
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
        PocketFilesListHolder holder;
        if (convertView == null) {
            holder = new PocketFilesListHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pocket_per_list_layout, null);
            holder.mImg = convertView.findViewById(R.id.adapter_pocket_per_list_img);
            holder.mName = convertView.findViewById(R.id.adapter_pocket_per_list_name);
            holder.mNumber = convertView.findViewById(R.id.adapter_pocket_per_list_number);
            holder.mDepartment = convertView.findViewById(R.id.adapter_pocket_per_list_department);
            // The major goes into the layout's state view, because this adapter reuses a layout
            // built for the alumni list.
            holder.mMajor = convertView.findViewById(R.id.adapter_pocket_per_list_state);
            convertView.setTag(holder);
        } else
            holder = (PocketFilesListHolder) convertView.getTag();

        //设置信息
        Glide.with(mContext).load(mDatas.get(position).getAvg_img()).centerCrop().into(holder.mImg);
        holder.mName.setText(mDatas.get(position).getStudent_name());
        // String concatenation turns a null field into the text "null" after the label.
        holder.mNumber.setText(String.valueOf("学号：" + mDatas.get(position).getSchool_idcode()));
        holder.mDepartment.setText(String.valueOf("院系：" + mDatas.get(position).getDepartment_name()));
        holder.mMajor.setText(String.valueOf("专业：" + mDatas.get(position).getMajor_name()));

        return convertView;
    }

    private class PocketFilesListHolder {
        private ImageView mImg;
        private TextView mName;
        private TextView mNumber;
        private TextView mDepartment;
        private TextView mMajor;
    }

}
