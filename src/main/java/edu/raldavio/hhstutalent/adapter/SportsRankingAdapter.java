/*
 * Shows at most the first five entries of a team ranking list, one row each with the team leader's
 * avatar, the team name and a rank badge. getView recycles rows through a RankingHolder kept in
 * the view tag. Glide loads each avatar and falls back to a default portrait if the load fails.
 */
package edu.raldavio.hhstutalent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.SportsDynamicModel;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class SportsRankingAdapter extends BaseAdapter {

    private Context mContext;
    private List<SportsDynamicModel.SportsDetails.SportsRanking> mDatas;

    public SportsRankingAdapter(Context mContext, List<SportsDynamicModel.SportsDetails.SportsRanking> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, and longer lists are capped at 5. For example, 8
        // rankings show rows 0 to 4 only.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size() > 5 ? 5 : mDatas.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check here. getCount keeps positions below 5, so callers go through
        // it.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RankingHolder rankingHolder;
        if (convertView == null) {
            rankingHolder = new RankingHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_ranking_adapter_layout, null);
            rankingHolder.mImg = convertView.findViewById(R.id.sports_ranking_adapter_img);
            rankingHolder.mTeamName = convertView.findViewById(R.id.sports_ranking_adapter_name);
            rankingHolder.mRankingImg = convertView.findViewById(R.id.sports_ranking_adapter_number_img);
            convertView.setTag(rankingHolder);
        } else {
            rankingHolder = (RankingHolder) convertView.getTag();
        }
        // A new options object is built on each bind. The error drawable appears only when the
        // avatar load fails.
        RequestOptions options = new RequestOptions().error(R.drawable.sports_home_portrait_icon);
        Glide.with(mContext).load(mDatas.get(position).getTeamLeaderAvatarImage()).apply(options).into(rankingHolder.mImg);
        rankingHolder.mTeamName.setText(mDatas.get(position).getTeamName());
        // The badge is chosen from the model's own index, not from the row position. Row 0 with
        // index 3 gets the third-place icon. Only indexes 1 to 5 set an icon; for any other value
        // the ImageView is left as it was.
        switch (mDatas.get(position).getIndex()) {
            case 1:
                rankingHolder.mRankingImg.setImageResource(R.drawable.sports_ranking_first_icon);
                break;
            case 2:
                rankingHolder.mRankingImg.setImageResource(R.drawable.sports_ranking_second_icon);
                break;
            case 3:
                rankingHolder.mRankingImg.setImageResource(R.drawable.sports_ranking_third_icon);
                break;
            case 4:
                rankingHolder.mRankingImg.setImageResource(R.drawable.sports_ranking_fourth_icon);
                break;
            case 5:
                rankingHolder.mRankingImg.setImageResource(R.drawable.sports_ranking_fifth_icon);
                break;
        }
        return convertView;

    }

    private class RankingHolder {
        private CircleImageView mImg;//排名组队长头像
        private TextView mTeamName;//组队名字
        private CircleImageView mRankingImg;//排名图标
    }
}
