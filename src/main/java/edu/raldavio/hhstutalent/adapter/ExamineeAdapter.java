/*
 * Shows examinees with avatar, seat number, name, school id code and an optional status tag,
 * inflating examinee_adapter_layout and reusing rows through a holder in the tag. Avatars load
 * through Glide with center cropping. The status text comes from status when exam_state is 1 and
 * from tmpStatus otherwise. The tag is visible only when that text is non-empty and not 正常.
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

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ExamineeModel;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class ExamineeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ExamineeModel.Examinee> mDatas;

    public ExamineeAdapter(Context context, List<ExamineeModel.Examinee> list) {
        this.mContext = context;
        this.mDatas = list;
    }

    @Override
    public int getCount() {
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
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExamineeHolder examineeHolder;
        if (convertView == null) {
            examineeHolder = new ExamineeHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.examinee_adapter_layout, null);
            examineeHolder.mImg = (CircleImageView) convertView.findViewById(R.id.examinee_adapter_img);
            examineeHolder.mSeatNumber = (TextView) convertView.findViewById(R.id.examinee_adapter_seat_number);
            examineeHolder.mName = (TextView) convertView.findViewById(R.id.examinee_adapter_name);
            examineeHolder.mStuId = (TextView) convertView.findViewById(R.id.examinee_adapter_stuid);
            examineeHolder.mState = (TextView) convertView.findViewById(R.id.examinee_adapter_state);
            convertView.setTag(examineeHolder);
        } else {
            examineeHolder = (ExamineeHolder) convertView.getTag();
        }
        // Glide loads the avatar from the model's image value, center-cropped into the circular
        // view.
        Glide.with(mContext).load(mDatas.get(position).getAvgImg()).centerCrop().into(examineeHolder.mImg);
        // A new oval background is built on every bind, so no two rows share one drawable.
        GradientDrawable gradientNumber = new GradientDrawable();
        gradientNumber.setShape(GradientDrawable.OVAL);
        gradientNumber.setColor(Color.parseColor("#fff3f1f1"));
        // String.valueOf keeps the seat number from being taken as a string resource id by
        // setText.
        examineeHolder.mSeatNumber.setText(String.valueOf(mDatas.get(position).getSeatNumber()));
        examineeHolder.mSeatNumber.setBackground(gradientNumber);
        examineeHolder.mName.setText(mDatas.get(position).getName());
        examineeHolder.mStuId.setText(mDatas.get(position).getSchoolIdcode());


        // A rounded tag background with a 20 px corner radius, created per bind so the stroke
        // added for one row never appears on another.
        GradientDrawable gradientState = new GradientDrawable();
        gradientState.setCornerRadius(20);

        // Exam state 1 takes the status field; any other state takes tmpStatus, with the same
        // display rules.
        if (mDatas.get(position).getExam_state() == 1) {
            // A non-empty value other than 正常 shows the tag with a 1 px orange border and orange
            // text; 正常 or an empty value hides it. Text and background are set in both cases.
            if (!"正常".equals(mDatas.get(position).getStatus()) && !(mDatas.get(position).getStatus().isEmpty())) {
                gradientState.setStroke(1, Color.parseColor("#FF9C37"));
                examineeHolder.mState.setTextColor(Color.parseColor("#FF9C37"));
                examineeHolder.mState.setVisibility(View.VISIBLE);
            } else {
                examineeHolder.mState.setVisibility(View.GONE);
            }
            examineeHolder.mState.setText(mDatas.get(position).getStatus());
            examineeHolder.mState.setBackground(gradientState);
        } else {
            // Same rule as above, applied to tmpStatus.
            if (!"正常".equals(mDatas.get(position).getTmpStatus()) && !(mDatas.get(position).getTmpStatus().isEmpty())) {
                gradientState.setStroke(1, Color.parseColor("#FF9C37"));
                examineeHolder.mState.setTextColor(Color.parseColor("#FF9C37"));
                examineeHolder.mState.setVisibility(View.VISIBLE);
            } else {
                examineeHolder.mState.setVisibility(View.GONE);
            }
            examineeHolder.mState.setText(mDatas.get(position).getTmpStatus());
            examineeHolder.mState.setBackground(gradientState);
        }
        return convertView;
    }

    /**
     * Caches the avatar and four text views of one row.
     */
    private class ExamineeHolder {
        private CircleImageView mImg;
        private TextView mSeatNumber;
        private TextView mName;
        private TextView mStuId;
        private TextView mState;
    }
}
