package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ActivitiesMode;

import java.util.List;

/**
 * Adapter for activity cards, one ActivitiesMode per row.
 */
public class ActivitiesAdapter extends BaseAdapter {
    private Context context;
    private List<ActivitiesMode> datas;

    public ActivitiesAdapter(Context context, List<ActivitiesMode> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null or empty list shows no rows.
        if (datas != null && datas.size() > 0) {
            return datas.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ActivitiesHolder holder;
        if (convertView == null) {
            holder = new ActivitiesHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.acitvities_adapter_layout, null);
            holder.activitiesImg = (ImageView) convertView.findViewById(R.id.activities_adapter_img);
            holder.activitiesTitle = (TextView) convertView.findViewById(R.id.activities_adapter_title);
            holder.activitiesState = (TextView) convertView.findViewById(R.id.activities_adapter_state);
            holder.activitiesClass = (TextView) convertView.findViewById(R.id.activities_adapter_classification);
            holder.activitiesTime = (TextView) convertView.findViewById(R.id.activities_adapter_time);
            holder.activitiesSponsor = (TextView) convertView.findViewById(R.id.activities_adapter_sponsor);
            holder.activitiesScore = (TextView) convertView.findViewById(R.id.activities_adapter_score);
            holder.activitiesNumber = (TextView) convertView.findViewById(R.id.activities_adapter_people_number);
            convertView.setTag(holder);
        } else {
            holder = (ActivitiesHolder) convertView.getTag();
        }

        // Glide loads asynchronously into the reused ImageView. The placeholder image is shown if
        // the load fails.
        Glide.with(context).load(datas.get(position).getImg()).error(R.drawable.empty_photo).centerCrop().into(holder.activitiesImg);
        holder.activitiesTitle.setText(datas.get(position).getTitle());
        holder.activitiesState.setText(datas.get(position).getMessage());
        // A new background is built on every bind, so rows never share one drawable. The corner
        // radius is in pixels.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(10);
        // Color.parseColor throws IllegalArgumentException on an unrecognised string, so getColor
        // must return a form like "#FF8800".
        gd.setColor(Color.parseColor(datas.get(position).getColor()));
        holder.activitiesState.setBackgroundDrawable(gd);
        holder.activitiesClass.setText(datas.get(position).getType_name());
        // Shows the start and end joined by "至", for example "09:00至11:00".
        holder.activitiesTime.setText(datas.get(position).getBegin_time() + "至" + datas.get(position).getEnd_time());
        holder.activitiesSponsor.setText(datas.get(position).getHost_unit());
        holder.activitiesScore.setText(datas.get(position).getScore() + "分");
        // Registered over maximum, for example "12/50人".
        holder.activitiesNumber.setText(datas.get(position).getRegister_count() + "/" + datas.get(position).getMax_count() + "人");
        return convertView;
    }

    class ActivitiesHolder {
        private ImageView activitiesImg;
        private TextView activitiesTitle, activitiesState, activitiesClass, activitiesTime, activitiesSponsor, activitiesScore, activitiesNumber;
    }
}
