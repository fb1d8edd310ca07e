/*
 * Binds VersionDataSecret items into image-and-text RecyclerView cells: the image comes from
 * getImage through ImageProvider.Loader with NormalCoverOptions, the label from getName, and the
 * item's id is stored on the holder. It shares its item layout and holder shape with
 * TOABannerAdapter but takes a different model type. Click handling is optional and wired per cell
 * during binding.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnBannerAdapterItemClickLitener;
import edu.raldavio.hhstutalent.model.VersionDataSecret;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

/**
 * 技艺表适配器
 */
public class TSecretBannerAdapter extends RecyclerView.Adapter<TSecretBannerAdapter.ViewHolder> {

    private OnBannerAdapterItemClickLitener mOnBannerAdapterItemClickLitener;

    public void setOnBannerAdapterItemClickLitener(OnBannerAdapterItemClickLitener onBannerAdapterItemClickLitener) {
        this.mOnBannerAdapterItemClickLitener = onBannerAdapterItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        /**
         * Holds getId of the item currently bound, refreshed on each onBindViewHolder so a
         * recycled holder does not keep the previous item's id.
         */
        int tagId;

        public ViewHolder(View view) {
            super(view);
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }
    }
    /**
     * 需要加载的数据
     */
    private List<VersionDataSecret> mData;
    /**
     * 布局文件加载类，可以更加方便的加载Layout
     */
    private LayoutInflater mInflater;

    public TSecretBannerAdapter(Context context, List<VersionDataSecret> datas) {
        mInflater = LayoutInflater.from(context);
        this.mData = datas;
    }

    @Override
    public int getItemCount() {
        // Reads mData directly, so the list passed to the constructor must not be null.
        return this.mData.size();
    }

    @Override
    public TSecretBannerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself; the
        // parent is still passed so the layout's size attributes apply.
        View view = mInflater.inflate(R.layout.recyclerview_image_and_text_item_layout,
                viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        holder.mImg = (ImageView) view.findViewById(R.id.recyclerview_image_item);
        holder.mTxt = (TextView) view.findViewById(R.id.recyclerview_text_item);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        ImageProvider.Loader.displayImage(mData.get(i).getImage(), viewHolder.mImg, ImageProvider.NormalCoverOptions);

        viewHolder.mTxt.setText(mData.get(i).getName());
        // 改变文本颜色
        viewHolder.mTxt.setTextColor(ColorStateList.valueOf(0xFF747474));
        viewHolder.setTagId(mData.get(i).getId());

        // 如果设置了回调，则设置点击事件
        if (mOnBannerAdapterItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnBannerAdapterItemClickLitener.onItemClick(viewHolder.itemView, i);
                }

            });
        }
    }
}
