/*
 * Lists students awaiting confirmation, each with avatar, name and user name, plus two text
 * buttons. Both buttons pass the student's id to the OnTeaStuManageMent listener: one calls add,
 * the other delete. The adapter only reports the clicks; changing mDatas and refreshing the list
 * is left to whoever handles the callbacks. Rows are recycled through a holder kept in the view
 * tag, and both click listeners are replaced on every bind.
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
import edu.raldavio.hhstutalent.listener.OnTeaStuManageMent;
import edu.raldavio.hhstutalent.model.TeaStuManageModel;
import edu.raldavio.hhstutalent.view.CircleImageView;

import java.util.List;

public class TeaStuUnConfirmAdapter extends BaseAdapter {

    private List<TeaStuManageModel.TeaStuManage.UnConfirmStudents> mDatas;

    private Context context;

    /**
     * Receives both the add and the delete callbacks, not only deletes.
     */
    private OnTeaStuManageMent deleteListener;

    public TeaStuUnConfirmAdapter(Context context, List<TeaStuManageModel.TeaStuManage.UnConfirmStudents> mDatas, OnTeaStuManageMent deleteListener) {
        this.context = context;
        this.mDatas = mDatas;
        // Stored once and shared by every row's buttons.
        this.deleteListener = deleteListener;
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
    class TeaStuUnConfirmManageHolder{

        private CircleImageView mUserImg;
        private TextView mUserName, mNumber, mAdd, mDelete;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeaStuUnConfirmManageHolder mHolder = null;
        if(convertView == null){
            mHolder = new TeaStuUnConfirmManageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.tea_stu_unconfirm_manage_adapter_layout, null);
            mHolder.mUserImg = (CircleImageView) convertView.findViewById(R.id.tea_stu_unconfirm_manage_adapter_img);
            mHolder.mUserName = (TextView) convertView.findViewById(R.id.tea_stu_unconfirm_manage_adapter_username);
            mHolder.mNumber = (TextView) convertView.findViewById(R.id.tea_stu_unconfirm_manage_adapter_number);
            mHolder.mAdd = (TextView) convertView.findViewById(R.id.tea_stu_unconfirm_manage_adapter_add);
            mHolder.mDelete = (TextView) convertView.findViewById(R.id.tea_stu_unconfirm_manage_adapter_delete);
            convertView.setTag(mHolder);
        }else{
            // A recycled row still has its old click listeners; they are overwritten further down.
            mHolder = (TeaStuUnConfirmManageHolder) convertView.getTag();
        }
        mHolder.mUserName.setText(mDatas.get(position).getName());
        // Glide replaces any pending load for this image view, so a recycled row ends up with this
        // student's avatar.
        Glide.with(context).load(mDatas.get(position).getAvt_url()).centerCrop().into(mHolder.mUserImg);
        mHolder.mNumber.setText(mDatas.get(position).getUser_name());
        // A new listener on each bind replaces the one left from the row's previous position, so
        // the button reports the student now shown. The id is read from mDatas when the click
        // happens. If the list changed after binding and was not refreshed, the id now at that
        // index is the one sent.
        mHolder.mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.add(mDatas.get(position).getId());
            }
        });
        // Uses the same captured position as the add button but calls delete, so both buttons of a
        // row act on the same student.
        mHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the id goes out; the row stays in mDatas until the listener's owner removes
                // it and refreshes.
                deleteListener.delete(mDatas.get(position).getId());
            }
        });
        return convertView;
    }

}
