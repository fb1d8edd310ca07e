/*
 * Binds a list of match entries to list rows, each showing a hidden title, an image, a day count
 * and a state name. The constructor reads the screen width once, and getView uses it to make every
 * image one third of the screen width tall. Rows are recycled through a MatchHolder kept as the
 * view's tag, so getView resets every property it binds on each call, including the image colour
 * filter.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.MatchModel;

import java.util.List;

public class MatchListAdapter extends BaseAdapter {
    private List<MatchModel.MatchListModel.MatchList> mDatas;
    private Context mContext;
    /**
     * Screen width in pixels, read once at construction; a later change in width is not picked up
     * by this adapter.
     */
    private final int widthPixels;


    public MatchListAdapter(List<MatchModel.MatchListModel.MatchList> mDatas, Context mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        widthPixels = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public int getCount() {
        // mDatas must be non-null here, as its size is returned directly.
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

        MatchHolder holder = null;
        if (convertView == null) {
            holder = new MatchHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.match_list_adapter_layout, null);
            holder.mMatchTitle = convertView.findViewById(R.id.match_list_title);
            holder.mMatchImg = convertView.findViewById(R.id.match_list_img);
            holder.dNum = convertView.findViewById(R.id.match_list_daynumber);
            holder.mState = convertView.findViewById(R.id.match_list_state);
            convertView.setTag(holder);
        } else {
            holder = (MatchHolder) convertView.getTag();
        }

        holder.mMatchTitle.setVisibility(View.GONE);
        holder.mMatchTitle.setText(mDatas.get(position).getName());
        // Color.parseColor throws IllegalArgumentException when getTextColor() is not a colour
        // string it can parse.
        holder.mMatchTitle.setTextColor(Color.parseColor(mDatas.get(position).getTextColor()));
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.mMatchImg.getLayoutParams();

        // For example, on a screen 1080 pixels wide the image is 360 pixels tall; the cast above
        // requires the image's parent to be a RelativeLayout.
        lp.height = widthPixels / 3;
        holder.mMatchImg.setLayoutParams(lp);
        // Glide loads getImage() asynchronously and centre-crops it into the fixed-height view.
        Glide.with(mContext).load(mDatas.get(position).getImage()).centerCrop().into(holder.mMatchImg);

        // 状态为 2 或 3 时图片去色显示
        if ((mDatas.get(position).getState() == 2) || (mDatas.get(position).getState() == 3)) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.mMatchImg.setColorFilter(filter);
        } else {
            // Saturation 1 is the identity matrix, and setting it explicitly clears a grey filter
            // left on a recycled row by an item in state 2 or 3.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(1);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            holder.mMatchImg.setColorFilter(filter);
        }

        holder.dNum.setText(mDatas.get(position).getDateLeft());
        holder.mState.setText(mDatas.get(position).getStateName());

        return convertView;
    }


    private class MatchHolder {
        private ImageView mMatchImg;
        private TextView mMatchTitle;
        private TextView dNum;
        private TextView mState;
    }
}
