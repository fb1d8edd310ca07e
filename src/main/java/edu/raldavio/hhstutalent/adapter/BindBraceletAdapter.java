/*
 * Shows BleDevices entries in a list, each row giving the device name and its RSSI reading as
 * text. Inflated rows are reused through a holder kept in the view tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.BleDevices;

import java.util.List;

public class BindBraceletAdapter extends BaseAdapter {
    private Context mContext;
    private List<BleDevices>mDatas;

    public BindBraceletAdapter(Context mContext, List<BleDevices> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no rows. The adapter holds the caller's list itself, so after
        // that list changes, notifyDataSetChanged is needed for the list view to redraw.
        if (mDatas!=null&&mDatas.size()>0){
            return mDatas.size();
        }else{
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BindBraceletHolder bindBraceletHolder;
        View mView;
        if (convertView==null){
            bindBraceletHolder = new BindBraceletHolder();
            mView = LayoutInflater.from(mContext).inflate(R.layout.bind_bracelet_adapter_layout,null);
            bindBraceletHolder.mDeviceName = (TextView) mView.findViewById(R.id.bind_bracelet_adapter_device_name);
            bindBraceletHolder.mDeviceRssi = (TextView) mView.findViewById(R.id.bind_bracelet_adapter_device_rssi);
            mView.setTag(bindBraceletHolder);
        }else {
            mView = convertView;
            bindBraceletHolder = (BindBraceletHolder) mView.getTag();
        }
        bindBraceletHolder.mDeviceName.setText(mDatas.get(position).getName());
        // String.valueOf turns the reading into text; an int passed straight to setText would be
        // taken as a string resource id.
        bindBraceletHolder.mDeviceRssi.setText(String.valueOf(mDatas.get(position).getRssi()));
        return mView;
    }

    private class BindBraceletHolder{
        private TextView mDeviceName,mDeviceRssi;
    }
}
