/*
 * Lists classes, each with a name and a check icon chosen from the ClassModel's selected flag.
 * Rows use a layout resource given by the caller, which must contain the view ids looked up in
 * getView. Taps on a row are not handled here: they go to the OnSelectClassListener with the
 * tapped view, the position and the model. Nothing in getView or the listener wiring changes a
 * model's selected state.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ClassModel;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

/**
 * 所选班级的listview的适配器
 */

public class PostSelectClassAdapter extends BaseAdapter{

    private LayoutInflater mInflater;
    private Context mContext;
    private int mItemResource;
    private List<ClassModel> mItems;
    private OnSelectClassListener mOnSelectClassListener;
    public void setOnSelectClassListener(OnSelectClassListener listener) {
        mOnSelectClassListener = listener;
    }
    public PostSelectClassAdapter(Context context, List<ClassModel> items, int itemResource) {
        mContext = context;
        mInflater =LayoutInflater.from(context);
        mItemResource = itemResource;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems==null?0:mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= mItems.size()) return null;
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(mItemResource, null);
            holder.tvName = (TextView) view.findViewById(R.id.assistant_classes_item_tv_name);
            holder.ivCheck = (ImageView) view.findViewById(R.id.assistant_classes_item_check_iv);
            holder.selectLayout = (LinearLayout)view.findViewById(R.id.assistant_classes_item_ll);
            view.setTag(holder);
        }
        else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ClassModel attend = mItems.get(position);
        holder.tvName.setText(attend.getName());

        // The icon is set on every bind from isSelect, so a recycled row never keeps the previous
        // item's check state.
        if (attend.isSelect()){
            ImageProvider.Loader.displayImage("drawable://" + R.drawable.select_classes_item_check_iv, holder.ivCheck,ImageProvider.NormalOptions);
        }
        else{
            ImageProvider.Loader.displayImage("drawable://" + R.drawable.select_classes_item_uncheck_iv, holder.ivCheck,ImageProvider.NormalOptions);
        }

        // A new listener is attached on each bind so it captures this call's position and model.
        // mOnSelectClassListener must be set before any row is tapped.
        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnSelectClassListener.changeCheck(v,position,attend);
            }
        });

        return view;
    }
    /**
     * data receives the clicked row layout, and extra receives the ClassModel at that position.
     */
    public interface OnSelectClassListener{
        void changeCheck(Object data, int position, Object extra);
    }
    public void refreshCheckBtn(int position){
        ViewHolder holder = new ViewHolder();
        for (int i = 0; i<mItems.size();i++){
            if (i!=position){
                ImageProvider.Loader.displayImage("drawable://" + R.drawable.select_classes_item_uncheck_iv, holder.ivCheck,ImageProvider.NormalOptions);
            }
            else{
                ImageProvider.Loader.displayImage("drawable://" + R.drawable.select_classes_item_check_iv, holder.ivCheck,ImageProvider.NormalOptions);
            }
        }
    }
    /**
     * Stored as each inflated row's tag so recycled rows reuse the views already looked up.
     */
    private class ViewHolder {
        ImageView ivCheck;
        TextView tvName;
        LinearLayout selectLayout;
    }
}
