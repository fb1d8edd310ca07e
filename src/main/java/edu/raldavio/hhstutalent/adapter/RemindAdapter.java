/*
 * Shows daily reminders as rows with a module name, a message, an icon loaded by Glide and a
 * marker shown only for important reminders. The row layout comes from the caller and must hold
 * the four remind_activity_adapter ids looked up in getView.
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
import edu.raldavio.hhstutalent.model.DailyReminderModel;

import java.util.List;

public class RemindAdapter extends BaseAdapter {

    private Context context;
    private List<DailyReminderModel.DataBean.WapReminderBean> datas;
    private int mResource;
    private LayoutInflater inflater;

    public RemindAdapter(Context context, List<DailyReminderModel.DataBean.WapReminderBean> data, int mResource) {
        this.context = context;
        this.datas = data;
        inflater = LayoutInflater.from(context);
        this.mResource = mResource;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // For a null or empty list this returns the boxed Integer 0 instead of a reminder.
        if (datas != null && datas.size() > 0) {
            return datas.get(position);
        }
        return 0;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated every time; convertView is not reused
        RemindHolder mHodler = new RemindHolder();

        View view = inflater.inflate(mResource, null);

        mHodler.mTitle = (TextView) view.findViewById(R.id.remind_activity_adapter_title);
        mHodler.mTextView = (TextView) view.findViewById(R.id.remind_activity_adapter_message);
        mHodler.mImportantImg = (ImageView) view.findViewById(R.id.remind_activity_adapter_important_img);
        mHodler.mIcon = (ImageView) view.findViewById(R.id.remind_activity_adapter_icon);

        // Each call builds a new holder, so the tag set here is never read back by this adapter.
        view.setTag(mHodler);


        mHodler.mTitle.setText(datas.get(position).getModuleName());
        mHodler.mTextView.setText(datas.get(position).getMessage());
        // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it line up
        // the same.
        if (datas.get(position).isImportant())
            mHodler.mImportantImg.setVisibility(View.VISIBLE);
        else
            mHodler.mImportantImg.setVisibility(View.INVISIBLE);

        // centerCrop scales the icon to fill the ImageView and trims whatever overflows.
        Glide.with(context).load(datas.get(position).getIcon()).centerCrop().into(mHodler.mIcon);
        return view;
    }

    class RemindHolder {
        private ImageView mIcon, mImportantImg;
        private TextView mTitle, mTextView;
    }
}
