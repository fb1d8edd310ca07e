/*
 * Feeds a RecyclerView grid from two parallel lists, drawable resource ids and labels, where index
 * i of each list belongs to the same cell. The item count comes from the image list alone, so the
 * text list must be at least as long. Taps go to an optional OnItemClickLitener attached at bind
 * time.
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

import java.util.List;

/**
 * 首页展示图像与文字的栅格布局适配器
 */
public class TRecyclerViewAdapter extends RecyclerView.Adapter<TRecyclerViewAdapter.ViewHolder>{

    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        TextView mTxt;

        public ViewHolder(View view) {
            super(view);
        }
    }
    // 需要加载的数据
    private List<Integer> mDataImages;
    private List<String> mDataTexts;
    // 布局文件加载类，可以更加方便的加载Layout
    private LayoutInflater mInflater;

    public TRecyclerViewAdapter(Context context, List<Integer> imageIds, List<String> texts) {
        mInflater = LayoutInflater.from(context);
        mDataImages = imageIds;
        mDataTexts = texts;
    }

    /**
     * 刷新数据列表
     */
    public void refreshItem(List<Integer> imagesIds, List<String> texts) {
        if (imagesIds != null && texts != null) {
            mDataImages.addAll(imagesIds);
            mDataTexts.addAll(texts);
        }
    }

    @Override
    public int getItemCount() {
        return mDataImages.size();
    }

    @Override
    public TRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.recyclerview_image_and_text_item_layout,
                viewGroup, false);
        ViewHolder holder = new ViewHolder(view);

        holder.mImg = (ImageView) view.findViewById(R.id.recyclerview_image_item);
        holder.mTxt = (TextView) view.findViewById(R.id.recyclerview_text_item);

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // 加载图片资源与文字
        viewHolder.mImg.setImageResource(mDataImages.get(i));
        viewHolder.mTxt.setText(mDataTexts.get(i));
        // 改变文本颜色
        viewHolder.mTxt.setTextColor(ColorStateList.valueOf(0xFF747474));

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null)
        {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });
        }
    }

    public interface OnItemClickLitener
    {
        /**
         * Receives the tapped item view and the adapter position it was bound at.
         */
        void onItemClick(View view, int position);
    }
}
