/*
 * Lists users as rows showing index, name and school id, using an item layout chosen by the
 * caller. That layout must contain the three reader_item TextView ids. Each holder remembers the
 * hashCode of the UserModel it last showed and rewrites its texts only when the hash differs.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.UserModel;

import java.util.List;

public class ReaderAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<UserModel> mItems;
    private int mItemResource;

    public ReaderAdapter(Context context, List<UserModel> items, int itemResource) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
    }

    @Override
    public int getCount() {
        if (mItems == null) return 0;
        else return mItems.size();
    }

    @Override
    public Object getItem(int postion) {
        // A position outside the list gives null rather than an exception.
        if (postion>=0 && postion<mItems.size())
            return mItems.get(postion);
        else return null;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    private class ViewHolder {
        TextView tvNumber, tvName, tvIndex;
        /**
         * Starts at 0 and stores the hashCode of the last bound model.
         */
        int code;

        public void setCode(int code) { this.code=code; }
        public int getCode() { return code; }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mItemResource,null);

            holder.tvNumber = (TextView)view.findViewById(R.id.reader_item_tv_number);
            holder.tvName = (TextView)view.findViewById(R.id.reader_item_tv_name);
            holder.tvIndex = (TextView)view.findViewById(R.id.reader_item_tv_index);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        UserModel umUserModel = mItems.get(position);
        // A recycled row bound again to a model with the same hash keeps its current texts
        // untouched.
        if (holder.getCode() != umUserModel.hashCode()) {
            holder.setCode(umUserModel.hashCode());

            // The index is converted to a string so setText does not treat the int as a resource
            // id.
            holder.tvIndex.setText(String.valueOf(umUserModel.getIndex()));
            holder.tvName.setText(umUserModel.getName());
            holder.tvNumber.setText(umUserModel.getSchoolId());
        }

        return view;
    }
}
