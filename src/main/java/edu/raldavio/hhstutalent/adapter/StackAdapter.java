/*
 * Supplies cards for a stacked banner view from billboard items, each with top text, bottom text
 * and an image. getView recycles cards through a holder in the view tag. Glide loads the image
 * center-cropped and shows an empty-photo drawable if loading fails.
 */
package edu.raldavio.hhstutalent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SubjectModel;

import java.util.List;

public class StackAdapter extends BaseAdapter {

    private Context context;
    private List<SubjectModel.Subject.Billboard> mDatas;


    public StackAdapter(Context context, List<SubjectModel.Subject.Billboard> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // The list must not be null, since size() is called on it without a check.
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

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GuangGaohlder guangGaohlder;
        if (convertView == null) {
            guangGaohlder = new GuangGaohlder();
            // The holder keeps the layout's root container, image and two text views, so later
            // binds skip findViewById.
            convertView = LayoutInflater.from(context).inflate(R.layout.answer_goin_pop_advertisement_layout, null);
            guangGaohlder.mGGimg = convertView.findViewById(R.id.answer_goin_pop_gg_img);
            guangGaohlder.mLayout = convertView.findViewById(R.id.answer_goin_pop_gg_rlyout);
            guangGaohlder.mState = convertView.findViewById(R.id.answer_goin_pop_gg_state);
            guangGaohlder.mBottomText = convertView.findViewById(R.id.answer_goin_pop_gg_bottom_text);
            convertView.setTag(guangGaohlder);
        } else {
            guangGaohlder = (GuangGaohlder) convertView.getTag();
        }
        // The billboard's top text goes in the state label above the image, and its bottom text
        // goes in the lower detail label.
        guangGaohlder.mState.setText(mDatas.get(position).getTopText());
        guangGaohlder.mBottomText.setText(mDatas.get(position).getBottomText());
        // centerCrop fills the image view and trims overflow. The error drawable replaces a failed
        // load.
        RequestOptions options = new RequestOptions().error(R.drawable.empty_photo).centerCrop();
        Glide.with(context).load(mDatas.get(position).getImg()).apply(options).into(guangGaohlder.mGGimg);
        return convertView;

    }

    private class GuangGaohlder {
        private RelativeLayout mLayout;
        private ImageView mGGimg;//广告图片
        private TextView mState;//状态
        private TextView mBottomText;//详情

    }
}
