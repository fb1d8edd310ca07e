/*
 * Fills a list of application records, with the title, type name, creation time and a coloured
 * state pill for each row, and a score shown only to students for passed records. The userType
 * given to the constructor decides both whether the creator's name prefixes the title and whether
 * the score appears. Rows reuse an ApplyHolder stored as the view's tag.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ApplyModel;

import java.util.List;

/**
 * 申请列表Adapter
 */

public class ApplyListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ApplyModel.Apply.ApplyList> mDatas;
    /**
     * Compared with the literal Student; any other value, including null, is treated as a
     * non-student viewer.
     */
    private String userType;

    public ApplyListAdapter(Context mContext, List<ApplyModel.Apply.ApplyList> mDatas, String userType) {
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.userType = userType;
    }

    @Override
    public int getCount() {
        // Returns 0 for a null or empty list, so the list shows nothing instead of failing.
        if (mDatas != null && mDatas.size() > 0) {
            return mDatas.size();
        } else {
            return 0;
        }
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
        ApplyHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ApplyHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.apply_list_adapter_layout, null);
            mHolder.mTitle = (TextView) convertView.findViewById(R.id.apply_list_adapter_title);
            mHolder.mSource = (TextView) convertView.findViewById(R.id.apply_list_adapter_source);
            mHolder.mDate = (TextView) convertView.findViewById(R.id.apply_list_adapter_date);
            mHolder.mState = (TextView) convertView.findViewById(R.id.apply_list_adapter_state);
            mHolder.mScore = (TextView) convertView.findViewById(R.id.apply_list_adapter_score);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ApplyHolder) convertView.getTag();
        }
        if("Student".equals(userType)){
            mHolder.mTitle.setText(mDatas.get(position).getActivityName());
        }else {
            // Non-students see the creator's name, a dash and the activity name, so creator A and
            // activity B show as A—B.
            mHolder.mTitle.setText(mDatas.get(position).getCreateUserName() + "—" + mDatas.get(position).getActivityName());
        }
        mHolder.mSource.setText(mDatas.get(position).getActivityTypeName());
        mHolder.mDate.setText(mDatas.get(position).getCreateTime());
        // A fresh drawable per bind, so setting its colour affects only this row's state pill; the
        // radius of 10 pixels rounds its corners.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        // States 1, 2 and 3 each set the label, colours and score visibility; any other state
        // leaves the pill and score as the recycled row last showed them.
        switch (mDatas.get(position).getState()){
            case 1:
                mHolder.mState.setText("办理中");
                drawable.setColor(Color.parseColor("#FFF4E7"));
                mHolder.mState.setBackground(drawable);
                mHolder.mState.setTextColor(Color.parseColor("#FDB869"));
                mHolder.mScore.setVisibility(View.GONE);
                break;
            case 2:
                mHolder.mState.setText("已通过");
                drawable.setColor(Color.parseColor("#DFF7F7"));
                mHolder.mState.setBackground(drawable);
                mHolder.mState.setTextColor(Color.parseColor("#33CCCC"));
                mHolder.mScore.setVisibility(View.VISIBLE);
                mHolder.mScore.setText(String.valueOf(mDatas.get(position).getScore()));
                // For a passed record the score is visible only when userType is Student; other
                // viewers get it hidden even though its text is set.
                if("Student".equals(userType)){
                    mHolder.mScore.setVisibility(View.VISIBLE);
                }else{
                    mHolder.mScore.setVisibility(View.GONE);
                }
                break;
            case 3:
                mHolder.mState.setText("未通过");
                drawable.setColor(Color.parseColor("#FFE2E7"));
                mHolder.mState.setBackground(drawable);
                mHolder.mState.setTextColor(Color.parseColor("#FF5C76"));
                mHolder.mScore.setVisibility(View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Views looked up once per inflated row and reused through the row's tag.
     */
    private class ApplyHolder {
        private TextView mTitle;
        private TextView mSource;
        private TextView mDate;
        private TextView mState;
        private TextView mScore;
    }
}
