/*
 * Supplies HomePageEduModel entries to a list widget, each row showing an image resource and a
 * title. Every row's layout gets the same pixel height, computed once in the constructor from font
 * heights and fixed dp gaps. A click on a row's layout goes to an optional listener together with
 * the position and the model.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.listener.OnHomePageEduItemClickLitener;
import edu.raldavio.hhstutalent.model.HomePageEduModel;
import edu.raldavio.hhstutalent.provider.Utils;

import java.util.List;

public class HomeEduAdapter extends BaseAdapter {

    private OnHomePageEduItemClickLitener mOnHomePageEduItemClickLitener;
    private List<HomePageEduModel> mItems;
    private LayoutInflater mInflater;
    private int mItemResource;
    private Context mContext;
    /**
     * Pixel height given to every row layout, computed once at construction so that all rows are
     * the same height.
     */
    private int maxItemHeight;

    /**
     * The click handler reads this field when the click happens, so setting it after rows are
     * bound still takes effect.
     */
    public void setmOnHomePageEduItemClickLitener(OnHomePageEduItemClickLitener mOnHomePageEduItemClickLitener){
        this.mOnHomePageEduItemClickLitener = mOnHomePageEduItemClickLitener;
    }

    public HomeEduAdapter(Context context, List<HomePageEduModel> mItems, int ResId){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mItemResource = ResId;
        this.mItems = mItems;
        this.maxItemHeight = getItemHeight();
    }
    /**
     * Adds, each converted to pixels on its own: twice Utils.getFontHeight(15) plus 2.5dp, twice
     * getFontHeight(14) plus 3.5dp, once getFontHeight(13) plus 2dp, and a final 10dp.
     */
    private int getItemHeight() {
        return Utils.dip2px(mContext, Utils.getFontHeight(15.0f) * 2) + Utils.dip2px(mContext, 2.5f)
                + (Utils.dip2px(mContext, Utils.getFontHeight(14.0f) * 2) + Utils.dip2px(mContext, 3.5f))
                + (Utils.dip2px(mContext, Utils.getFontHeight(13.0f)) + Utils.dip2px(mContext, 2.0f))
                + Utils.dip2px(mContext, 10.0f);
    }
    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }
    @Override
    public Object getItem(int position) {
        return (position <0 || position >= mItems.size()) ? null : mItems.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int mPosition, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView ==null){ //滚动屏幕后item重新创建
            holder = new ViewHolder();
            convertView = mInflater.inflate(mItemResource, null);
            holder.mHomePageEduImage = (ImageView) convertView.findViewById(R.id.recyclerview_image_item);
            holder.mHomePageEduTitle = convertView.findViewById(R.id.recyclerview_text_item);
            holder.mHomePageEduLayout = convertView.findViewById(R.id.recyclerview_item_rlyt);
            // The cast requires recyclerview_item_rlyt to sit inside a RelativeLayout. The height
            // is set only on first inflation because recycled rows keep it.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.mHomePageEduLayout.getLayoutParams();
            layoutParams.height = maxItemHeight;
            holder.mHomePageEduLayout.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        final HomePageEduModel summary =  mItems.get(mPosition);
        // A new listener is attached on every bind, replacing the old one, so a recycled row
        // reports its current position and model.
        holder.mHomePageEduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mOnHomePageEduItemClickLitener) {
                    mOnHomePageEduItemClickLitener.onItemClick(v,mPosition,summary);
                }
            }
        });
        // The model's id is used directly as a drawable resource id.
        holder.mHomePageEduImage.setImageResource(summary.getId());
        holder.mHomePageEduTitle.setText(summary.getTitle());
        return convertView;
    }
    private class ViewHolder{
        ImageView mHomePageEduImage;
        TextView mHomePageEduTitle;
        RelativeLayout mHomePageEduLayout;
    }

}
