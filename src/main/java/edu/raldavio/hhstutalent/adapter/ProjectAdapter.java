/*
 * Binds ProjectModel.Project entries to rows showing each project's logo, name, manager, member
 * count and description. getView inflates a row once and caches its child views in a ProjectHolder
 * stored as the view's tag. On every call it refills those cached views from the item at the given
 * position.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ProjectModel;

import java.util.List;

public class ProjectAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProjectModel.Project> mDatas;

    public ProjectAdapter(Context context, List<ProjectModel.Project> data) {
        mContext = context;
        mDatas = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows.
        if (mDatas != null && mDatas.size() > 0)
            return mDatas.size();
        return 0;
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

        ProjectHolder mProjectHolder = null;
        View view = null;
        if (convertView == null) {
            mProjectHolder = new ProjectHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.project_adapter_layout, null);
            mProjectHolder.mLogoImg = (ImageView) view.findViewById(R.id.project_adapter_company_img);
            mProjectHolder.mCorporateName = (TextView) view.findViewById(R.id.project_adapter_corporate_name_tv);
            mProjectHolder.mChargeTv = (TextView) view.findViewById(R.id.project_adapter_charge_tv);
            mProjectHolder.mCountTv = (TextView) view.findViewById(R.id.project_adapter_count_tv);
            mProjectHolder.mSynopsis = (TextView) view.findViewById(R.id.project_adapter_synopsis_tv);
            view.setTag(mProjectHolder);
        } else {
            mProjectHolder = (ProjectHolder) convertView.getTag();
            view = convertView;
        }


        // Glide replaces any earlier load on the same ImageView, so a recycled row switches to
        // this project's logo instead of finishing the previous one.
        Glide.with(mContext).load(mDatas.get(position).getLogo()).into(mProjectHolder.mLogoImg);
        mProjectHolder.mCorporateName.setText(mDatas.get(position).getProject_name());
        mProjectHolder.mChargeTv.setText(mDatas.get(position).getProject_manager());
        // The member count is concatenated with the 人 suffix, and the description below gets the
        // 简介： prefix, both as plain text.
        mProjectHolder.mCountTv.setText(String.valueOf(mDatas.get(position).getMember_count() + "人"));
        mProjectHolder.mSynopsis.setText(String.valueOf("简介：" + mDatas.get(position).getProject_instruction()));

        return view;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    private class ProjectHolder {
        private ImageView mLogoImg;
        private TextView mCorporateName, mChargeTv, mCountTv, mSynopsis;
    }
}
