/*
 * Binds VersionDataOfficialAccount items to a RecyclerView as image-and-text cells, passing each
 * item's getImage value to ImageProvider.Loader and showing its name. Each holder records the
 * bound item's id in tagId, so code holding a ViewHolder can tell which item it displays. Taps
 * reach an OnBannerAdapterItemClickLitener only if one was set before the cell was bound.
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
import edu.raldavio.hhstutalent.model.VersionDataOfficialAccount;
import edu.raldavio.hhstutalent.provider.ImageProvider;

import java.util.List;

/**
 * 公众号推文集适配器
 */
public class TOABannerAdapter extends RecyclerView.Adapter<TOABannerAdapter.ViewHolder> {

    private OnBannerAdapterItemClickLitener mOnItemClickLitener;

    public void setOnBannerAdapterItemClickLitener(OnBannerAdapterItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;
        /**
         * Id of the item last bound to this holder, updated in onBindViewHolder.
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
    private List<VersionDataOfficialAccount> mData;
    /**
     * 布局文件加载类，可以更加方便的加载Layout
     */
    private LayoutInflater mInflater;

    public TOABannerAdapter(Context context, List<VersionDataOfficialAccount> datas) {
        mInflater = LayoutInflater.from(context);
        this.mData = datas;
    }

    @Override
    public int getItemCount() {
        if (mData == null)
            return 0;
        return this.mData.size();
    }

    @Override
    public TOABannerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = mInflater.inflate(R.layout.recyclerview_image_and_text_item_layout,
                viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        holder.mImg = (ImageView) view.findViewById(R.id.recyclerview_image_item);
        holder.mTxt = (TextView) view.findViewById(R.id.recyclerview_text_item);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // URL加载图片与文字
        ImageProvider.Loader.displayImage(mData.get(i).getImage(), viewHolder.mImg, ImageProvider.NormalCoverOptions);

        viewHolder.mTxt.setText(mData.get(i).getName());
        // 改变文本颜色
        viewHolder.mTxt.setTextColor(ColorStateList.valueOf(0xFF747474));
        viewHolder.setTagId(mData.get(i).getId());

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }

            });
        }
    }
}
