/*
 * Lists confirmed students. Each row shows an avatar loaded by Glide, the person's name, their
 * user name, a stage label and an optional red-dot marker. Rows come from the list given to the
 * constructor, read by position in getCount, getItem and getView. getView inflates a row only when
 * no recycled view is offered and caches its views in a holder stored as the tag. It then rebinds
 * every field on each call, including the marker's visibility.
 */
package edu.raldavio.hhstutalent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import edu.raldavio.hhstutalent.R;
import edu.raldavio.hhstutalent.model.TeaStuManageModel;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class TeaStuConfirmAdapter extends BaseAdapter {

    private List<TeaStuManageModel.TeaStuManage.ConfirmStudents> mDatas;

    private Context context;

    public TeaStuConfirmAdapter(Context context, List<TeaStuManageModel.TeaStuManage.ConfirmStudents> mDatas) {
        this.context = context;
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

    /**
     * Keeps one row's views so findViewById runs only once per inflated row; the marker view is
     * the only public field.
     */
    public class TeaStuConfirmManageHolder{

        private CircleImageView mUserImg;
        public CircleImageView mRedCount;
        private TextView mUserName, mNumber, mState;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeaStuConfirmManageHolder mHolder = null;
        if(convertView == null){
            mHolder = new TeaStuConfirmManageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tea_stu_confirm_manage_adapter_layout, null);
            mHolder.mUserImg = (CircleImageView) convertView.findViewById(R.id.tea_stu_confirm_manage_adapter_img);
            mHolder.mRedCount = (CircleImageView) convertView.findViewById(R.id.tea_stu_confirm_manage_adapter_redcount);
            mHolder.mUserName = (TextView) convertView.findViewById(R.id.tea_stu_confirm_manage_adapter_username);
            mHolder.mNumber = (TextView) convertView.findViewById(R.id.tea_stu_confirm_manage_adapter_number);
            mHolder.mState = (TextView) convertView.findViewById(R.id.tea_stu_confirm_manage_adapter_state);
            convertView.setTag(mHolder);
        }else{
            // A recycled row brings its holder back through the tag set when it was inflated.
            mHolder = (TeaStuConfirmManageHolder) convertView.getTag();
        }
        // Glide loads the avatar URL off the main thread and center-crops it into the circular
        // view. Targeting the same view again on a recycled row replaces the earlier request, so a
        // late image from the previous student does not land here.
        Glide.with(context).load(mDatas.get(position).getAvt_url()).centerCrop().into(mHolder.mUserImg);
        mHolder.mUserName.setText(mDatas.get(position).getName());
        // The user name goes in the number slot of the row.
        mHolder.mNumber.setText(mDatas.get(position).getUser_name());
        // Both branches set visibility because a recycled row may still carry the marker state of
        // the student it showed before.
        if(mDatas.get(position).isRedDot()){
            mHolder.mRedCount.setVisibility(View.VISIBLE);
        }else{
            mHolder.mRedCount.setVisibility(View.GONE);
        }
        // The stage label is taken as-is from the model's stage name.
        mHolder.mState.setText(mDatas.get(position).getStageName());
        return convertView;
    }
}
