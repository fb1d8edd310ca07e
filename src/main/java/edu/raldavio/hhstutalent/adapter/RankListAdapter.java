/*
 * Fills ranking rows with a user's rank, real name, department and score. When jdMatch is 0, the
 * score appears in white with the 分 suffix and no icon. Any other value shows it in the golden-egg
 * color, with the golden-egg icon on its left and no suffix. Views are cached in a RankListHolder
 * kept as the row's tag and refilled on each bind.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.RankModel;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private Context mContext;
    private List<RankModel.RankListData.RankListBean> mDatas;

    public RankListAdapter(Context mContext, List<RankModel.RankListData.RankListBean> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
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
        RankListHolder mRankListHolder = null;
        View view = null;
        if (convertView == null) {
            mRankListHolder = new RankListHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.ranking_list_adapter_layout, null);
            mRankListHolder.mNumber = (TextView) view.findViewById(R.id.ranking_adapter_number);
            mRankListHolder.mUserName = (TextView) view.findViewById(R.id.ranking_adapter_user_name);
            mRankListHolder.mDepartment = (TextView) view.findViewById(R.id.ranking_adapter_user_department);
            mRankListHolder.mScore = (TextView) view.findViewById(R.id.ranking_adapter_user_score);
            view.setTag(mRankListHolder);
        } else {
            mRankListHolder = (RankListHolder) convertView.getTag();
            view = convertView;
        }

        // The rank is converted to a string because setText with a bare int would treat it as a
        // string resource id.
        mRankListHolder.mNumber.setText(String.valueOf(mDatas.get(position).getUserIndex()));
        mRankListHolder.mUserName.setText(mDatas.get(position).getUserTrueName());
        mRankListHolder.mDepartment.setText(mDatas.get(position).getDepartment());
        if (mDatas.get(position).getJdMatch() == 0) {
            // Both branches set the drawable and the color because a recycled row may still carry
            // the icon or color of another entry.
            mRankListHolder.mScore.setCompoundDrawables(null, null, null, null);
            mRankListHolder.mScore.setTextColor(mContext.getResources().getColor(R.color.white_color));
            mRankListHolder.mScore.setText(String.valueOf(mDatas.get(position).getScore() + "分"));
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ranking_list_golden_egg_icons);
            // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
            // first set to its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mRankListHolder.mScore.setCompoundDrawables(drawable, null, null, null);
            mRankListHolder.mScore.setTextColor(mContext.getResources().getColor(R.color.golden_egg_answer_money));
            mRankListHolder.mScore.setText(String.valueOf(mDatas.get(position).getScore()));
        }

        return view;
    }

    /**
     * Caches the four text views so a recycled row skips findViewById.
     */
    private class RankListHolder {
        private TextView mNumber, mUserName, mDepartment, mScore;
    }
}
