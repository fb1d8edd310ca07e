/*
 * Lists ImportantNoticeModel.ImportantNotice entries as rows showing a read-state badge, a title,
 * a send time and a business type. Each bind builds a new rounded-outline drawable coloured by
 * read state. It also puts an attachment icon at the right of the title unless the annex is an
 * empty string. The source text is hidden when the business type is an empty string.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.ImportantNoticeModel;

import java.util.List;

public class ImportantNoticeAdapter extends BaseAdapter {

    //存储数据
    private List<ImportantNoticeModel.ImportantNotice> mDatas;
    private Context mContext;

    public ImportantNoticeAdapter(Context context, List<ImportantNoticeModel.ImportantNotice> mDatas) {
        this.mContext = context;
        this.mDatas = mDatas;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return (mDatas != null && mDatas.size() > 0)?mDatas.size():0;
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImportantNoticeHolder holder;
        if (view == null) {
            holder = new ImportantNoticeHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.important_notice_adapter_layout,null);
            holder.mState = (TextView) view.findViewById(R.id.important_notice_adapter_state_tv);
            holder.mTitle = (TextView) view.findViewById(R.id.important_notice_adapter_title_tv);
            holder.mDate = (TextView) view.findViewById(R.id.important_notice_adapter_date_tv);
            holder.mSource = (TextView) view.findViewById(R.id.important_notice_adapter_source_tv);
            view.setTag(holder);
        } else {
            holder = (ImportantNoticeHolder) view.getTag();
        }
        // A new drawable on each bind means no two rows share one instance, so setting the stroke
        // here cannot change another row.
        GradientDrawable shape = new GradientDrawable();// 创建一个矩形形状的drawable
        // GradientDrawable takes the radius, and the stroke width below, in pixels.
        shape.setCornerRadius(10);// 设置四个角的弧度相等，实现圆角矩形
        // A read notice shows 已读 in #33CCCC and an unread one shows 未读 in #FF5C76, with the border
        // in the same colour as the text.
        if (mDatas.get(i).isRead()){
            holder.mState.setText("已读");
            shape.setStroke(1,Color.parseColor("#33CCCC"));// 设置边框宽度和颜色
            holder.mState.setTextColor(Color.parseColor("#33CCCC"));
        } else {
            holder.mState.setText("未读");
            shape.setStroke(1,Color.parseColor("#FF5C76"));// 设置边框宽度和颜色
            holder.mState.setTextColor(Color.parseColor("#FF5C76"));
        }
        holder.mState.setBackground(shape);
        holder.mTitle.setText(mDatas.get(i).getTitle());
        // setCompoundDrawables draws the icon at the bounds it is given, so the 30x30 pixel bounds
        // must be set first.
        Drawable drawable= mContext.getResources().getDrawable(R.drawable.fujian);
        drawable.setBounds(0, 0, 30, 30);
        // Only an exact empty string removes the icon. A null annex fails "".equals and still
        // shows the icon.
        if ("".equals(mDatas.get(i).getAnnex())){
            // Clearing is needed because a recycled row may still carry the icon from an earlier
            // notice.
            holder.mTitle.setCompoundDrawables(null,null,null,null);
        } else{
            holder.mTitle.setCompoundDrawables(null, null, drawable, null);
        }
        holder.mDate.setText(mDatas.get(i).getSend_time());
        // As with the annex, only an empty string hides the source. A null business type keeps it
        // visible.
        if ("".equals(mDatas.get(i).getBusiness_type())){
            holder.mSource.setVisibility(View.GONE);
        } else {
            // Visibility is reset here because a recycled row may have been hidden for an earlier
            // notice.
            holder.mSource.setVisibility(View.VISIBLE);
        }
        holder.mSource.setText(mDatas.get(i).getBusiness_type());
        return view;
    }

    private class ImportantNoticeHolder {
        private TextView mState;
        private TextView mTitle;
        private TextView mDate;
        private TextView mSource;
    }
}
