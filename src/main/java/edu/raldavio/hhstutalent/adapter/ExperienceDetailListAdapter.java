/*
 * Renders each ExperienceDetail as a row with a colored source badge, title, summary, a row of
 * colored labels, a read marker, and counts of usefulness votes and reads. Row views are inflated
 * once and found again through an ExperienceHolder tag. The label row is emptied and rebuilt on
 * every bind because the number of labels varies by record. Color strings from the model go
 * straight to Color.parseColor, which throws IllegalArgumentException for text it cannot parse.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ExperienceDetail;

import java.util.List;

/**
 * 经验详情列表适配器
 */
public class ExperienceDetailListAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount calls size() without a null check, so this list must be
     * non-null.
     */
    private List<ExperienceDetail> items;
    private Context context;
    /**
     * Scratch field reassigned for each label view created in getView; after a bind it holds only
     * the last label.
     */
    private TextView lableText;

    public ExperienceDetailListAdapter(Context context, List<ExperienceDetail> list) {
        this.context = context;
        this.items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer 0 when the list is null or empty; otherwise the position is not
        // range-checked, and List.get throws if it is out of range.
        if (items != null && items.size() > 0) {
            return items.get(position);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExperienceHolder mExperienceHolder;
        if (convertView == null) {
            mExperienceHolder = new ExperienceHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.experience_detail_list_layout, null);
            mExperienceHolder.lable = (TextView) convertView.findViewById(R.id.experience_adapter_classification);
            mExperienceHolder.title = (TextView) convertView.findViewById(R.id.experience_adapter_title);
            mExperienceHolder.describe = (TextView) convertView.findViewById(R.id.experience_adapter_describe);
            mExperienceHolder.lableLayout = (LinearLayout) convertView.findViewById(R.id.experience_adapter_lable_lyout);
            mExperienceHolder.useful = (TextView) convertView.findViewById(R.id.experience_adapter_userful);
            mExperienceHolder.readCount = (TextView) convertView.findViewById(R.id.experience_adapter_readcount);
            mExperienceHolder.isRead = (TextView) convertView.findViewById(R.id.experience_adapter_isread);
            convertView.setTag(mExperienceHolder);
        } else {
            mExperienceHolder = (ExperienceHolder) convertView.getTag();
        }

        // One params object is shared by every label in this bind. Because setMargins mutates that
        // shared object, each label ends up with a 10px right margin, including the first.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // 开始写入标签
        mExperienceHolder.lableLayout.removeAllViews();
        // getLabels() must return a non-null list; a record with no labels leaves the label row
        // empty.
        for (int i = 0; i < items.get(position).getLabels().size(); i++) {
            lableText = new TextView(context);
            lableText.setTextSize(13);
            lableText.setTextColor(Color.parseColor(items.get(position).getLabels().get(i).getColor()));
            lableText.setText(items.get(position).getLabels().get(i).getName());
            lableText.setLayoutParams(params);
            params.setMargins(0, 0, 10, 0);
            mExperienceHolder.lableLayout.addView(lableText);
        }

        // Visibility is set in both branches because a recycled row may still show the previous
        // record's state.
        if (items.get(position).isReaded()) {
            mExperienceHolder.isRead.setVisibility(View.VISIBLE);
        } else {
            mExperienceHolder.isRead.setVisibility(View.GONE);
        }

        mExperienceHolder.lable.setText(items.get(position).getSource());
        // Assumes the badge's background drawable is a GradientDrawable, then recolors it with the
        // record's source color.
        GradientDrawable myGrad = (GradientDrawable) mExperienceHolder.lable.getBackground();
        myGrad.setColor(Color.parseColor(items.get(position).getSourceColor()));
        mExperienceHolder.title.setText(items.get(position).getName());
        mExperienceHolder.describe.setText(items.get(position).getSummary());
        // Counts are followed by fixed Chinese suffixes: "people found it useful" and "reads".
        mExperienceHolder.useful.setText(items.get(position).getValueCount() + "人认为有用");
        mExperienceHolder.readCount.setText(items.get(position).getReadCount() + "次阅读");
        return convertView;
    }

    class ExperienceHolder {
        private TextView lable;
        private TextView title;
        private TextView describe;
        private LinearLayout lableLayout;
        private TextView useful;
        private TextView readCount;
        private TextView isRead;
    }
}
