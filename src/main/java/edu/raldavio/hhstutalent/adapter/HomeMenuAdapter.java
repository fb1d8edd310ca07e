/*
 * Binds HomeMenuModel.HomeMenu entries to grid cells of common_gridview_item_layout, each showing
 * a name and an image. The constructor stores the context and the list. Images are loaded through
 * Glide into the cell's ImageView, from the remote image when the entry has one and from the local
 * image otherwise.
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
import edu.raldavio.hhstutalent.model.HomeMenuModel;

import java.util.List;

/**
 * 首页菜单适配器
 */
public class HomeMenuAdapter extends BaseAdapter {

    private Context mContext;
    private List<HomeMenuModel.HomeMenu> mDatas;

    public HomeMenuAdapter(Context context, List<HomeMenuModel.HomeMenu> datas) {
        mContext = context;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read without a check.
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.common_gridview_item_layout, null);
            holder.name = view.findViewById(R.id.common_gridview_item_text);
            holder.img = view.findViewById(R.id.common_gridview_item_image);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.name.setText(mDatas.get(i).getName());
        // When there is no remote image, the local image is loaded with no error placeholder and
        // no crop. Otherwise the remote image is centre-cropped, and
        // default_image_while_online_image_empty is shown if loading fails.
        if (mDatas.get(i).getImage() == null) {
            Glide.with(mContext)
                    .load(mDatas.get(i).getLocalImg())
                    .into(holder.img);
        }else {
            Glide.with(mContext)
                    .load(mDatas.get(i).getImage())
                    .error(R.drawable.default_image_while_online_image_empty)
                    .centerCrop()
                    .into(holder.img);
        }
        return view;
    }

    class ViewHolder {
        private TextView name;
        private ImageView img;
    }
}
