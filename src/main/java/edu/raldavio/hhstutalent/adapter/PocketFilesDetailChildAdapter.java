/*
 * Fills the nested ListView of a resume detail child with name/value rows, one per ChildModel.
 * Each row's two TextViews are cached in a holder kept as the view tag. The rows are for reading
 * only, since isEnabled and areAllItemsEnabled report every row as disabled.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.PocketFilesDetailsModel;

import java.util.List;

/**
 * @function 口袋简历详情列表子项适配器
 */
public class PocketFilesDetailChildAdapter extends BaseAdapter {
    private Context mContext;
    private List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel.ChildModel> mDatas;


    public PocketFilesDetailChildAdapter(Context mContext, List<PocketFilesDetailsModel.PocketFilesDetails.Student.Content.GroupModel.ChildModel> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the nested list shows no rows instead of failing.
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
        ChildHolder holder;
        if (convertView == null) {
            holder = new ChildHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pocket_files_detail_adapter_child_layout, null);
            holder.mName = convertView.findViewById(R.id.pocket_files_detail_adapter_child_name);
            holder.mValue = convertView.findViewById(R.id.pocket_files_detail_adapter_child_value);
            convertView.setTag(holder);
        } else
            holder = (ChildHolder) convertView.getTag();

        //设置信息
        holder.mName.setText(mDatas.get(position).getName());
        // The value goes through String.valueOf, so it is shown as text whatever its type.
        holder.mValue.setText(String.valueOf(mDatas.get(position).getValue()));

        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows cannot be clicked or selected, so tapping a detail row does nothing in the
        // list.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    private class ChildHolder {
        private TextView mValue;
        private TextView mName;
    }

}
