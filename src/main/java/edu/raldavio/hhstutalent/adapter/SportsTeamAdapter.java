/*
 * Lists the user's teams, one row each with the team leader's avatar, the team name and a line of
 * details. Rows are recycled through a TeamHolder kept in the view tag. Glide loads the avatar and
 * uses a default portrait on error.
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
import edu.raldavio.hhstutalent.model.SportsStaticModel;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class SportsTeamAdapter extends BaseAdapter {

    private Context mContext;
    private List<SportsStaticModel.SportsUser.TeamDtos> mDatas;

    public SportsTeamAdapter(Context mContext, List<SportsStaticModel.SportsUser.TeamDtos> mDatas) {
        this.mContext = mContext;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so no rows are shown.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes a non-null list and a position that getCount allows.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeamHolder teamHolder;
        if (convertView == null) {
            teamHolder = new TeamHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.sports_team_adapter_layout, null);
            teamHolder.mTeamImg = convertView.findViewById(R.id.sports_team_adapter_img);
            teamHolder.mTeamName = convertView.findViewById(R.id.sports_team_adapter_name);
            teamHolder.mTeamDetails = convertView.findViewById(R.id.sports_team_adapter_details);
            convertView.setTag(teamHolder);
        } else {
            teamHolder = (TeamHolder) convertView.getTag();
        }
        // The error drawable replaces the avatar only when Glide fails to load the URL.
        RequestOptions options = new RequestOptions().error(R.drawable.sports_home_portrait_icon);
        Glide.with(mContext).load(mDatas.get(position).getTeamLeaderAvatarImage()).apply(options).into(teamHolder.mTeamImg);
        teamHolder.mTeamName.setText(mDatas.get(position).getTeamName());
        // Builds one details line from the leader name and the last week's achievement rate. A
        // leader X with a rate of 80 shows "组长 X | 上周完成率80%". String.valueOf on the already built
        // string returns its text unchanged.
        teamHolder.mTeamDetails.setText(String.valueOf("组长 " + mDatas.get(position).getTeamLeaderName() + " | 上周完成率" + mDatas.get(position).getLastWeekAchieveRate() + "%"));
        return convertView;

    }

    private class TeamHolder {
        private CircleImageView mTeamImg;//组队长头像
        private TextView mTeamName;//组队名字
        private TextView mTeamDetails;//组队详情
    }
}
